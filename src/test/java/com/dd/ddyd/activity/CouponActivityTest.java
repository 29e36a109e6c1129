/*
 * Tests the coupon list screen. Envelope rows are inserted straight into the backend store for a
 * user, and the screen is reached through the profile or built directly. Each tab's fragment is
 * polled until its first coupon row or its empty view appears. The tests check which envelopes
 * land on the usable, used and expired tabs, that another user's envelope is left out, and that
 * tapping use finishes the screen. They also check that the used tab still lists used coupons
 * after the activity is recreated.
 */
package com.dd.ddyd.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.dd.ddyd.Ui.click;
import static com.dd.ddyd.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {
    private CouponActivity coupons;

    /**
     * Stores one envelope row for the user of that wechat id. Judging by the tests below, status 0
     * with a past expire_time belongs on the expired tab and status 1 on the used tab.
     */
    private static void envelope(String wechat, int amount, int status, String created, String expires) {
        JSONObject e = new JSONObject();
        e.put("user_id", Backend.store().userByWechat(wechat).getIntValue("id"));
        e.put("amount", amount);
        e.put("status", status);
        e.put("create_time", created);
        e.put("expire_time", expires);
        Backend.store().insert("envelopes", e);
    }

    /** Signs in and opens my coupons from the profile's 优惠券. */
    private void open(String wechat) {
        Backend.signIn(wechat);
        // The profile screen is given a city_name extra, and its ll_yhj row starts CouponActivity,
        // which Backend.next then returns.
        click(Robolectric.buildActivity(MeActivity.class, new Intent().putExtra("city_name", "北京市")).setup().get(), R.id.ll_yhj);
        coupons = Backend.next(CouponActivity.class);
    }

    /** The tab's first row (or its empty view) once the user has selected it and the answer has come back. */
    private View tab(int tab) {
        ((TabLayout) coupons.findViewById(R.id.tabs)).getTabAt(tab).select();
        // A one-slot array lets the lambda hand the found view back out, since locals captured by
        // a lambda must be effectively final.
        View[] shown = new View[1];
        Backend.idleUntil(() -> {
            // FragmentPagerAdapter tags its pages "android:switcher:<pager id>:<position>", so
            // this finds the tab's fragment. It stays null until the pager has created that page.
            Fragment f = coupons.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + tab);
            View page = f == null ? null : f.getView();
            if (page == null) return false;
            // The empty view wins when it is visible. Otherwise the list's first child is taken,
            // and it is null until rows are bound, so the poll keeps waiting.
            shown[0] = page.findViewById(R.id.ll_nocoupon).getVisibility() == View.VISIBLE ? page.findViewById(R.id.ll_nocoupon)
                    : ((ViewGroup) page.findViewById(R.id.rc_coupon)).getChildAt(0);
            return shown[0] != null;
        });
        return shown[0];
    }

    @Test
    public void theThreeTabsShowUsableUsedAndExpiredCouponsAndUseGoesBack() {
        envelope("coupon-tabs", 20, 0, "2024-05-01 10:00:00", "2099-05-31 10:00:00");
        envelope("coupon-tabs", 5, 1, "2024-04-01 10:00:00", "2099-04-30 10:00:00");
        envelope("coupon-tabs", 10, 0, "2019-12-01 08:00:00", "2020-01-01 08:00:00");
        envelope("coupon-other", 30, 0, "2024-05-01 10:00:00", "2099-01-01 00:00:00");
        open("coupon-tabs");
        View expired = tab(2), used = tab(1), usable = tab(0);
        // One usable row only: the status-0 envelope that expired in 2020 and the envelope of
        // coupon-other are both kept out.
        assertEquals(1, ((ViewGroup) usable.getParent()).getChildCount());
        assertEquals("20 2024-05-01 至 2099-05-31", text(usable, R.id.tv_coupon_money) + " " + text(usable, R.id.tv_coupon_time));
        assertEquals("5 已使用", text(used, R.id.tv_coupon_money) + " " + text(used, R.id.tv_status));
        assertEquals("10 已过期 2019-12-01 至 2020-01-01", text(expired, R.id.tv_coupon_money) + " "
                + text(expired, R.id.tv_status) + " " + text(expired, R.id.tv_coupon_time));
        // Expired coupons hide the use button, while on the usable coupon the same button finishes
        // the screen and goes back.
        assertEquals(View.GONE, expired.findViewById(R.id.tv_ljsy).getVisibility());
        click(usable.findViewById(R.id.tv_ljsy));
        assertTrue(coupons.isFinishing());
    }

    @Test
    public void aUserWithoutCouponsSeesTheEmptyViewOnEveryTab() {
        open("coupon-none");
        // Tabs are visited from last to first, and each must show ll_nocoupon rather than a coupon
        // row.
        for (int tab = 2; tab >= 0; tab--) assertEquals(R.id.ll_nocoupon, tab(tab).getId());
    }

    @Test
    public void theUsedTabKeepsItsKindWhenTheScreenIsRecreated() {
        envelope("coupon-again", 20, 0, "2024-05-01 10:00:00", "2099-05-31 10:00:00");
        envelope("coupon-again", 5, 1, "2024-04-01 10:00:00", "2099-04-30 10:00:00");
        Backend.signIn("coupon-again");
        // recreate() rebuilds the activity after setup. The used tab must then still load used
        // coupons, with 5 and 已使用, rather than another kind.
        coupons = Robolectric.buildActivity(CouponActivity.class).setup().recreate().get();
        View used = tab(1);
        assertEquals("5 已使用", text(used, R.id.tv_coupon_money) + " " + text(used, R.id.tv_status));
    }
}
