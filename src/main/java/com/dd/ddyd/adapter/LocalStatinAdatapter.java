/*
 * Fills a caller-chosen row layout with each station's name, phone, address and its
 * business_license and business_permit values.
 */
package com.dd.ddyd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dd.ddyd.R;
import com.dd.ddyd.entity.LocalStatin;

import java.util.List;

/**
 * 网点Adatapter
 */
public class LocalStatinAdatapter extends BaseQuickAdapter<LocalStatin.ListBean, BaseViewHolder> {
    /**
     * The layout comes from the caller, so it must hold all five text views that convert sets.
     */
    public LocalStatinAdatapter(int layoutResId, List<LocalStatin.ListBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, LocalStatin.ListBean item) {
        helper.setText(R.id.tv_statinname, item.getName());
        helper.setText(R.id.tv_station_phone, item.getPhone());
        helper.setText(R.id.tv_station_addre, item.getAddress());
        helper.setText(R.id.tv_station_yyzz_code, item.getBusiness_license());
        helper.setText(R.id.tv_station_yyzz_yyxkz_code, item.getBusiness_permit());
    }
}
