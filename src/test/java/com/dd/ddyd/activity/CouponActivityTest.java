package com.dd.ddyd.activity;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.adapter.CouponPagerAdapter;
import com.dd.ddyd.server.Store;
import com.google.android.material.tabs.TabLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CouponActivityTest {
    private CouponActivity coupons;

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    private static void envelope(JSONObject user, int amount, int status, String created, String expires) {
        JSONObject e = new JSONObject();
        e.put("user_id", user.getIntValue("id"));
        e.put("amount", amount);
        e.put("status", status);
        e.put("create_time", created);
        e.put("expire_time", expires);
        Backend.server.store().insert("envelopes", e);
    }

    /** Signs in and opens my coupons from the profile's 优惠券 as the user does. */
    private void open(String wechat) {
        Backend.signIn(wechat);
        Intent fromHome = new Intent().putExtra("longitude", 116.416).putExtra("latitude", 39.9288).putExtra("city_name", "北京市");
        MeActivity me = Robolectric.buildActivity(MeActivity.class, fromHome).setup().get();
        me.findViewById(R.id.ll_yhj).performClick();
        assertTrue(me.isFinishing());
        coupons = Backend.next(CouponActivity.class);
    }

    /** The tab's page once the user has selected it and its answer has come back. */
    private View page(int tab) {
        ((TabLayout) coupons.findViewById(R.id.tabs)).getTabAt(tab).select();
        ViewPager pager = coupons.findViewById(R.id.view_pager);
        View[] page = new View[1];
        Backend.idleUntil(() -> (page[0] = ((CouponPagerAdapter) pager.getAdapter()).getItem(tab).getView()) != null
                && (((RecyclerView) page[0].findViewById(R.id.rc_coupon)).getChildCount() > 0
                || page[0].findViewById(R.id.ll_nocoupon).getVisibility() == View.VISIBLE));
        return page[0];
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static View row(View page) {
        return ((ViewGroup) page.findViewById(R.id.rc_coupon)).getChildAt(0);
    }

    @Test
    public void theThreeTabsShowUsableUsedAndExpiredCouponsAndUseGoesBack() {
        JSONObject user = Backend.server.store().userByWechat("coupon-tabs");
        envelope(user, 20, 0, "2024-05-01 10:00:00", "2099-05-31 10:00:00");
        envelope(user, 5, 1, "2024-04-01 10:00:00", "2099-04-30 10:00:00");
        envelope(user, 10, 0, "2019-12-01 08:00:00", "2020-01-01 08:00:00");
        envelope(Backend.server.store().userByWechat("coupon-other"), 30, 0, Store.now(), "2099-01-01 00:00:00");
        open("coupon-tabs");
        View expired = page(2), used = page(1), usable = page(0);
        assertEquals(1, ((ViewGroup) usable.findViewById(R.id.rc_coupon)).getChildCount());
        assertEquals("20 2024-05-01 至 2099-05-31", text(row(usable), R.id.tv_coupon_money) + " " + text(row(usable), R.id.tv_coupon_time));
        assertEquals("5 已使用", text(row(used), R.id.tv_coupon_money) + " " + text(row(used), R.id.tv_status));
        assertEquals("10 已过期 2019-12-01 至 2020-01-01", text(row(expired), R.id.tv_coupon_money) + " "
                + text(row(expired), R.id.tv_status) + " " + text(row(expired), R.id.tv_coupon_time));
        assertEquals(View.GONE, row(expired).findViewById(R.id.tv_ljsy).getVisibility());
        row(usable).findViewById(R.id.tv_ljsy).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(coupons.isFinishing());
    }

    @Test
    public void aUserWithoutCouponsSeesTheEmptyViewOnEveryTab() {
        open("coupon-none");
        for (int tab = 2; tab >= 0; tab--) {
            assertEquals(View.VISIBLE, page(tab).findViewById(R.id.ll_nocoupon).getVisibility());
        }
    }
}
