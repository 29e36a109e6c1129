/*
 * Lists the orders on a VIP daily bill. Each row has a summary line: courier, recipient name,
 * recipient city and price. It also has a detail area, hidden at first, that a tap shows or hides.
 */
package com.dd.ddyd.adapter;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dd.ddyd.R;
import com.dd.ddyd.entity.VipDayBill;

import java.util.List;

public class VipZdmxAdatapter extends BaseQuickAdapter<VipDayBill.Orders, BaseViewHolder> {
    public VipZdmxAdatapter(List<VipDayBill.Orders> data) {
        super(R.layout.list_zdmx_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipDayBill.Orders item) {
        // Each summary field goes through the nested express or order_shipper objects, so a row
        // needs both of them to be present.
        helper.setText(R.id.tv_jjrkd,item.getExpress().getName());
        helper.setText(R.id.tv_jjrname,item.getOrder_shipper().getTo_name());
        helper.setText(R.id.tv_jjrcity,item.getOrder_shipper().getTo_city());
        helper.setText(R.id.tv_money,"￥"+item.getPrice());

        // Detail lines are filled on every bind.
        helper.setText(R.id.tv_ddxq_item1,"寄件人："+item.getOrder_shipper().getSend_name());
        // The recipient's phone is put in brackets after the name, for example "收件人：Li(138...)".
        helper.setText(R.id.tv_ddxq_item2,"收件人："+item.getOrder_shipper().getTo_name()+"("+item.getOrder_shipper().getTo_phone()+")");
        helper.setText(R.id.tv_ddxq_item3,"重量："+item.getWeight()+"KG");
        helper.setText(R.id.tv_ddxq_item4,"运单号："+item.getOrder_no());
        helper.setText(R.id.tv_ddxq_item5,"下单时间："+item.getCreate_time());

        // Each bind shows the row collapsed. Tapping the row toggles the detail area. icon_shang
        // marks collapsed and icon_xia marks expanded.
        helper.setGone(R.id.ll_dibuview, false);
        helper.setBackgroundRes(R.id.iv_zhankaiicon, R.drawable.icon_shang);
        // The toggle reads the detail view's visibility at tap time, so it stays correct no matter
        // how many taps came before.
        helper.setOnClickListener(R.id.ll_item,view -> {
            View dibuview = helper.getView(R.id.ll_dibuview);
            if (dibuview.getVisibility()==View.VISIBLE){
                dibuview.setVisibility(View.GONE);
                helper.setBackgroundRes(R.id.iv_zhankaiicon,R.drawable.icon_shang);
            }else {
                dibuview.setVisibility(View.VISIBLE);
                helper.setBackgroundRes(R.id.iv_zhankaiicon,R.drawable.icon_xia);
            }
        });
    }
}
