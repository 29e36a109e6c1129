/*
 * Draws tracking entries as a timeline: each row shows the station text and time, and the row's
 * position decides which connector views are hidden and how the row is colored.
 */
package com.dd.ddyd.adapter;

import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dd.ddyd.R;
import com.dd.ddyd.entity.WuLiuGuiJi;

import java.util.List;

public class GuiJiAdatapter extends BaseQuickAdapter<WuLiuGuiJi.TracesBean, BaseViewHolder> {
    /**
     * Taken from the list size at construction and not updated when the data changes later; an
     * empty list gives -1, so no row is highlighted.
     */
    private int lastIndex;

    public GuiJiAdatapter(List<WuLiuGuiJi.TracesBean> data) {
        super(R.layout.item_list_wlgjlayout, data);
        lastIndex = data.size() - 1;
    }

    @Override
    protected void convert(BaseViewHolder helper, WuLiuGuiJi.TracesBean item) {
        // The first row hides tv_xianshang and the last row hides tv_xianxia; the else branches
        // restore them because rows are reused.
        if (helper.getAdapterPosition() == 0) {
            helper.getView(R.id.tv_xianshang).setVisibility(View.INVISIBLE);
        } else {
            helper.getView(R.id.tv_xianshang).setVisibility(View.VISIBLE);
        }
        // The last row gets #F05D5D text and the shaper_vip_rend_select background on tv_yuan;
        // other rows reset both, since a reused view may carry that highlight.
        if (lastIndex == helper.getAdapterPosition()) {
            helper.getView(R.id.tv_xianxia).setVisibility(View.INVISIBLE);

            TextView contview = helper.getView(R.id.tv_wuliuxinxi);
            contview.setTextColor(Color.parseColor("#F05D5D"));

            TextView timeview = helper.getView(R.id.tv_time);
            timeview.setTextColor(Color.parseColor("#F05D5D"));

            helper.getView(R.id.tv_yuan).setBackgroundResource(R.drawable.shaper_vip_rend_select);
        } else {
            helper.getView(R.id.tv_xianxia).setVisibility(View.VISIBLE);
            helper.setTextColor(R.id.tv_wuliuxinxi, Color.parseColor("#333333"));
            helper.setTextColor(R.id.tv_time, Color.parseColor("#888888"));
            helper.getView(R.id.tv_yuan).setBackgroundResource(R.color.text_grey);
        }

        helper.setText(R.id.tv_wuliuxinxi, item.getAcceptStation());
        helper.setText(R.id.tv_time, item.getAcceptTime());
    }

}
