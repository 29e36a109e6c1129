/*
 * Binds coupons to rows of layout_coupon_item, showing the amount and a from–to range of two
 * dates, and styles each row by the type given at construction.
 */
package com.dd.ddyd.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dd.ddyd.R;
import com.dd.ddyd.entity.Coupon;

import java.util.List;

/**
 * 优惠券适配器
 */
public class CouponAdatapter extends BaseQuickAdapter<Coupon.ListBean, BaseViewHolder> {
    /**
     * Chosen per list: 1 shows tv_ljsy and hides tv_status; any other value recolors the text,
     * shows tv_status and hides tv_ljsy, with 2 and 3 setting the tv_status label.
     */
    int type = 0;

    public CouponAdatapter(int type, List<Coupon.ListBean> data) {
        super(R.layout.layout_coupon_item, data);
        this.type = type;
    }

    @Override
    protected void convert(BaseViewHolder helper, Coupon.ListBean item) {
        helper.setText(R.id.tv_coupon_money, "" + item.getAmount());
        // Keeps the first ten characters of each time string; a string shorter than ten characters
        // makes substring throw.
        helper.setText(R.id.tv_coupon_time, item.getCreate_time().substring(0, 10) + " 至 " + item.getExpire_time().substring(0, 10));
        if (type != 1) {
            int greyColor = Color.parseColor("#dd393a3e");
            helper.setTextColor(R.id.tv_qian, greyColor);
            helper.setTextColor(R.id.tv_coupon_money, greyColor);
            helper.setTextColor(R.id.tv_fanwei, greyColor);
            helper.setTextColor(R.id.tv_name, greyColor);
            helper.setGone(R.id.tv_status, true);
            helper.setGone(R.id.tv_ljsy, false);
        } else {
            helper.setGone(R.id.tv_status, false);
            helper.setGone(R.id.tv_ljsy, true);
        }
        if (type == 3) {
            helper.setText(R.id.tv_status, "已过期");
        }
        if (type == 2) {
            helper.setText(R.id.tv_status, "已使用");
        }
        // Registered for every row whatever the type, so a child click listener set on this
        // adapter receives tv_ljsy taps.
        helper.addOnClickListener(R.id.tv_ljsy);
    }
}
