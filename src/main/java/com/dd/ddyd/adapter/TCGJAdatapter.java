/*
 * Shows tracking entries for local deliveries. Each row holds one remark and its creation time.
 */
package com.dd.ddyd.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dd.ddyd.R;
import com.dd.ddyd.entity.TongChengWuLiuBean;

import java.util.List;

public class TCGJAdatapter extends BaseQuickAdapter<TongChengWuLiuBean, BaseViewHolder> {
    public TCGJAdatapter( @Nullable List<TongChengWuLiuBean> data) {
        super(R.layout.list_wlgj_ite, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TongChengWuLiuBean item) {
        // Adding "" turns any value into text, and a null value shows as "null" instead of
        // throwing.
        helper.setText(R.id.tv_guiji,item.getRemark()+"");
        helper.setText(R.id.tv_shijian,item.getCreate_time()+"");
    }
}
