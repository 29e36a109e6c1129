/*
 * Binds order items to rows of list_item_oreaders: a type icon, the creation time, sender and
 * receiver names and cities from the order's shipper data, a status label and, for some statuses,
 * a delete button. The label comes from StringTransformation.getStatus unless type 5 or status 5
 * replaces it.
 */
package com.dd.ddyd.adapter;

import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dd.ddyd.R;
import com.dd.ddyd.entity.OrdersBean;
import com.dd.ddyd.utils.StringTransformation;

import java.util.List;

/**
 * 所有订单adatpter
 */
public class OreadersAdatapter extends BaseQuickAdapter<OrdersBean.ListBean, BaseViewHolder> {

    int title;


    public OreadersAdatapter(List<OrdersBean.ListBean> data, int title) {
        super(R.layout.list_item_oreaders, data);
        this.title = title;
    }

    @Override
    protected void convert(BaseViewHolder helper, OrdersBean.ListBean item) {


        ImageView iv_icon = helper.getView(R.id.iv_order_icon);
        // Made visible first because a reused row may have been hidden by the default case.
        iv_icon.setVisibility(View.VISIBLE);
        switch (item.getType()) {
            case 1:
                iv_icon.setImageResource(R.drawable.ic_type_zrqj);
                break;
            case 2:
                iv_icon.setImageResource(R.drawable.ic_type_zzjj);
                break;
            case 3:
                iv_icon.setImageResource(R.drawable.ic_type_dbg);
                break;
            case 4:
                iv_icon.setImageResource(R.drawable.ic_type_vip);
                break;
            case 5:
                iv_icon.setImageResource(R.drawable.type_5);
                break;
            default:
                iv_icon.setVisibility(View.GONE);
                break;
        }
        helper.setText(R.id.tv_stringtime, item.getCreate_time());
        helper.setText(R.id.tv_formuser, item.getOrder_shipper().getSend_name());
        helper.setText(R.id.tv_senduser, item.getOrder_shipper().getTo_name());
        helper.setText(R.id.tv_formcity, item.getOrder_shipper().getSend_city());
        helper.setText(R.id.tv_sendcity, item.getOrder_shipper().getTo_city());
        // Statuses 5, -1, 11 and 12 show tv_delect for any type, and status 17 shows it only for
        // type 5; taps on it go to the adapter's child click listener.
        if (item.getStatus() == 5 || item.getStatus() == -1 || item.getStatus() == 11 || item.getStatus() == 12) {
            helper.setVisible(R.id.tv_delect, true);

            helper.addOnClickListener(R.id.tv_delect);
        } else if (item.getType() == 5 && item.getStatus() == 17) {
            helper.setVisible(R.id.tv_delect, true);
            helper.addOnClickListener(R.id.tv_delect);
        } else {
            helper.setGone(R.id.tv_delect, false);
        }
        // Type 5 with any status of 5 or more is labelled 已完成 in place of the mapped status text.
        if (item.getType() == 5 && item.getStatus() >= 5) {
            helper.setText(R.id.tv_ordertype, "已完成");
        } else {
            helper.setText(R.id.tv_ordertype, StringTransformation.getStatus(item.getStatus()));
        }

        // Runs last, so for status 5 this label replaces both choices above, type 5 included:
        // comment 0 gives 已评价 and any other value gives 未评价.
        if (item.getStatus() == 5) {
            if (item.getComment() == 0) {
                helper.setText(R.id.tv_ordertype, "已评价");
            } else {
                helper.setText(R.id.tv_ordertype, "未评价");
            }
        }


    }


}
