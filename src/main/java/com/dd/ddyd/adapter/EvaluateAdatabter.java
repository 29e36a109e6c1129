/*
 * Shows each string of the given list, in order, as the tv_evaluate text of one
 * list_item_evaluate_text row; nothing else is bound.
 */
package com.dd.ddyd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dd.ddyd.R;

import java.util.List;

/**
 * 评价适配器
 */
public class EvaluateAdatabter extends BaseQuickAdapter<String, BaseViewHolder> {


    public EvaluateAdatabter(List<String> data) {
        super(R.layout.list_item_evaluate_text, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_evaluate, item);
    }
}
