/*
 * Binds courier price options to rows with a radio button for picking one. Each row shows the
 * courier name, logo and description, then branches on service_id. A value of 1 shows the estimate
 * with the iv_guanfang badge and sets the payment and tag badges by express_id. Any other value
 * shows the estimate less 5, the full estimate struck through, and the ll_youhuiquan block. The
 * radio state mirrors the item's isclick flag, and taps on it are reported through the adapter's
 * child click listener.
 */
package com.dd.ddyd.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dd.ddyd.R;
import com.dd.ddyd.entity.Logistics;

import java.text.DecimalFormat;
import java.util.List;

/**
 * 物流适配器
 */
public class LogisticsAdatabter extends BaseQuickAdapter<Logistics, BaseViewHolder> {
    /**
     * Context used only to load the logo with Glide.
     */
    Context mContext;

    /**
     * Two decimals with at least one integer digit: 12.5 gives 12.50 and 0.456 gives 0.46, using
     * the default half-even rounding.
     */
    DecimalFormat df = new DecimalFormat("######0.00");

    public LogisticsAdatabter(Context context, int layoutResId, List<Logistics> data) {
        super(layoutResId, data);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Logistics item) {
        TextView yuanjiaview = helper.getView(R.id.tv_monty_qian);
        // The strike-through flag is set on every row, but tv_monty_qian is visible only when
        // service_id is not 1.
        yuanjiaview.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        helper.setText(R.id.tv_text_logit_name, item.getExpress().getName());
        helper.setText(R.id.tv_text_logit_name, item.getExpress().getName());
        RadioButton radioButton = helper.getView(R.id.radiobutton);
        helper.setText(R.id.tv_jieshao, "" + item.getExpress().getDescribe());
        if (item.getExpress_prices().getDigest() == 1) {
            helper.setVisible(R.id.iv_tuijian, true);
        } else {
            helper.setGone(R.id.iv_tuijian, false);
        }
        if (item.getService_id() == 1) {
            helper.setText(R.id.tv_monty, "\u00A5 " + item.getEstimate_prices());
            helper.setVisible(R.id.iv_guanfang, true);
            helper.setGone(R.id.iv_ziying, false);
            helper.setVisible(R.id.iv_xxzf, true);
            helper.setGone(R.id.iv_xszf, false);
            helper.setGone(R.id.tv_jieshao, true);
            helper.setGone(R.id.ll_youhuiquan, false);
            yuanjiaview.setVisibility(View.GONE);
            // Each case sets both members of the badge pairs it changes, because rows are reused
            // and a previous item may have left the other badge showing; cases 1 and 467 keep the
            // payment badges set just above.
            switch (item.getExpress_id()) {
                case 1:
                    helper.setVisible(R.id.iv_biaokuai, true);
                    helper.setGone(R.id.iv_tehui, false);
                    break;
                case 10:
                    helper.setVisible(R.id.iv_xszf, true);
                    helper.setGone(R.id.iv_xxzf, false);
                    helper.setVisible(R.id.iv_tehui, true);
                    helper.setGone(R.id.iv_biaokuai, false);
                    break;
                case 14:
                    helper.setVisible(R.id.iv_xxzf, true);
                    helper.setGone(R.id.iv_xszf, false);
                    helper.setVisible(R.id.iv_tehui, true);
                    helper.setGone(R.id.iv_biaokuai, false);
                    break;
                case 467:
                    helper.setVisible(R.id.iv_tehui, true);
                    helper.setGone(R.id.iv_biaokuai, false);
                    break;
                case 468:
                    helper.setVisible(R.id.iv_xszf, true);
                    helper.setGone(R.id.iv_xxzf, false);
                    helper.setVisible(R.id.iv_biaokuai, true);
                    helper.setGone(R.id.iv_tehui, false);
                    break;
                case 469:
                    helper.setVisible(R.id.iv_xxzf, true);
                    helper.setGone(R.id.iv_xszf, false);
                    helper.setVisible(R.id.iv_biaokuai, true);
                    helper.setGone(R.id.iv_tehui, false);
                    break;
                default:
                    helper.setGone(R.id.iv_tehui, false);
                    helper.setGone(R.id.iv_biaokuai, false);
                    break;
            }
        } else {
            // Shows the estimate less 5 through jieQuDouble: 23 gives 18.00, and an estimate under
            // 5 gives a negative figure such as -2.00.
            helper.setText(R.id.tv_monty, " " + jieQuDouble(item.getEstimate_prices() - 5));
            helper.setGone(R.id.iv_guanfang, false);
            helper.setVisible(R.id.iv_ziying, true);
            helper.setVisible(R.id.iv_xszf, true);
            helper.setGone(R.id.iv_xxzf, false);
            helper.setGone(R.id.iv_tehui, false);
            helper.setGone(R.id.iv_biaokuai, false);
            helper.setGone(R.id.tv_jieshao, false);
            helper.setGone(R.id.ll_youhuiquan, true);
            yuanjiaview.setVisibility(View.VISIBLE);
            // The struck-through tv_monty_qian holds the full estimate, so the row shows both the
            // reduced and the original price.
            yuanjiaview.setText("\u00A5 " + item.getEstimate_prices());
        }
        // Set both ways so a reused row does not keep the previous item's check state.
        if (item.isIsclick()) {
            radioButton.setChecked(true);
        } else {
            radioButton.setChecked(false);
        }
        helper.addOnClickListener(R.id.radiobutton);
        Glide.with(mContext).load(item.getExpress().getLogo()).into((ImageView) helper.getView(R.id.iv_logist_img));
    }

    /**
     * Formats a price with df to two decimals.
     */
    public String jieQuDouble(double val) {
        return df.format(val);
    }
}
