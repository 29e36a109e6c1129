package com.dd.ddyd.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dd.ddyd.R;
import com.dd.ddyd.entity.FeedXiangQing;

import java.util.List;

public class FeedBackXQAdatapter extends BaseQuickAdapter<FeedXiangQing, BaseViewHolder> {
    /**
     * Set by the screen before each new list. convert does not read it: the header is the row at
     * position 0, however often it is bound.
     */
    public boolean flage = true;

    public FeedBackXQAdatapter(List<FeedXiangQing> data) {
        super(R.layout.list_fankui_xiangqiang, data);

    }

    public void setFlage(boolean flage) {
        this.flage = flage;
    }

    @Override
    protected void convert(BaseViewHolder helper, FeedXiangQing item) {

        helper.setText(R.id.tv_feedback_xiangqing, item.getRemark());
        String img = item.getImage();
        // The view-image link is shown only when an image path is present. Taps on it go to the
        // item-child click listener.
        if (img != null && !img.equals("")) {
            helper.setVisible(R.id.tv_look_img, true);
            helper.addOnClickListener(R.id.tv_look_img);
        } else {
            helper.setGone(R.id.tv_look_img, false);
        }

        // Only the first item shows the feedback header and review status
        if (helper.getAdapterPosition() == 0) {
            helper.setText(R.id.tv_fkxq_title, "反馈详情");
            helper.setVisible(R.id.ll_shenhezhuangtai, true);
            // Status 1 shows "under review"; any other value shows "completed".
            if (item.getStatus() == 1) {
                helper.setText(R.id.tv_feedback_type, "审核中");
            } else {
                helper.setText(R.id.tv_feedback_type, "已完成");
            }
        } else {
            // Rows after the first are titled with the replying user's name.
            helper.setText(R.id.tv_fkxq_title, item.getUser_name());
            helper.setGone(R.id.ll_shenhezhuangtai, false);
        }

        helper.setText(R.id.tv_feedback_time, item.getCreate_time());
    }
}
