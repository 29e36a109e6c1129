/*
 * Lists whole-hour pickup slots. Each Integer is a starting hour, and its row shows the range from
 * that hour to the next one.
 */
package com.dd.ddyd.adapter;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dd.ddyd.R;

import java.util.List;

public class SelectTimeAdatapter extends BaseQuickAdapter<Integer, BaseViewHolder> {
    public SelectTimeAdatapter( @Nullable List<Integer> data) {
        super(R.layout.list_selecttime_item, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Integer item) {
        // The label is built only from the hour, with no wrap past midnight: 9 gives "9:00 ~
        // 10:00" and 23 gives "23:00 ~ 24:00".
        helper.setText(R.id.tv_selecttime_item,item+":00 ~ "+(item+1)+":00");
    }
}
