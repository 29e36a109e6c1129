/*
 * Lists past VIP bills. Each row shows a creation time and a price.
 */
package com.dd.ddyd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dd.ddyd.R;
import com.dd.ddyd.entity.VipOldList;

import java.util.List;

public class VipWqzdAdatapter extends BaseQuickAdapter<VipOldList, BaseViewHolder> {
    public VipWqzdAdatapter(List<VipOldList> data) {
        super(R.layout.list_wqzd_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, VipOldList item) {
        helper.setText(R.id.tv_time,item.getCreate_time());
        // The price is shown with a yuan sign in front, in whatever form getPrice returns.
        helper.setText(R.id.tv_jinqian,"￥"+item.getPrice());
    }
}
