/*
 * Binds feedback entries to rows, showing the type turned into text by
 * StringTransformation.getFeedBackType, the remark, the creation time and the status.
 */
package com.dd.ddyd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dd.ddyd.R;
import com.dd.ddyd.entity.FeedBackBean;
import com.dd.ddyd.utils.StringTransformation;

import java.util.List;

public class FeedBackAdatabter extends BaseQuickAdapter<FeedBackBean, BaseViewHolder> {

    public FeedBackAdatabter(List<FeedBackBean> data) {
        super(R.layout.list_item_feedback, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedBackBean item) {
        // Each value is prefixed with "", so every value, null included, becomes a String; a null
        // field shows as the text "null".
        helper.setText(R.id.tv_feedback_type, "" + StringTransformation.getFeedBackType(item.getType()));
        helper.setText(R.id.tv_feedback_xiangqing, "" + item.getRemark());
        helper.setText(R.id.tv_feedback_time, "" + item.getCreate_time());
        helper.setText(R.id.tv_feedback_status, "" + item.getStatuss());
    }
}
