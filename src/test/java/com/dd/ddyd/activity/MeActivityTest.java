/*
 * Robolectric tests for the profile screen that opens from the home screen's user icon. A @Before
 * hook grants location and places the device at a fixed Beijing coordinate, and the profile later
 * passes that coordinate on to the station screen. The profile helper writes a name and phone into
 * the user's store row, signs in with a role, and clicks through from HomeActivity once the
 * located district shows. The opens helper clicks a profile view and returns the intent that click
 * started, so each test checks the extras sent to the next screen.
 */
package com.dd.ddyd.activity;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.Ui;
import com.dd.ddyd.activity.drawer.AboutActivity;
import com.dd.ddyd.activity.drawer.DrawAddressActivity;
import com.dd.ddyd.activity.drawer.LocalStatinActivity;
import com.dd.ddyd.activity.drawer.NoticeActivity;
import com.dd.ddyd.activity.drawer.UserOrdersActivity;
import com.dd.ddyd.activity.viporder.VipOrderMainActivity;
import com.dd.ddyd.constant.AppData;
import com.google.android.material.tabs.TabLayout;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeActivityTest {
    /**
     * Shared application, used to read the next started activity when the click leaves the app and
     * no screen class can be checked.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        Backend.grantLocation();
        // These coordinates come back as the latitude and longitude extras of the station entry,
        // so changing them means changing those expected values.
        Ui.locateAt(39.9215, 116.4431);
    }

    /** A signed-in user opens the profile from the home screen's user icon once located. */
    private MeActivity profile(String wechat, int role) {
        // Edits to this row are what the profile later shows, so they must happen before signIn.
        JSONObject row = Backend.store().userByWechat(wechat);
        row.put("real_name", "赵六");
        row.put("phone", "13900139000");
        Backend.signIn(wechat, role);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The user icon is clicked only after the home screen shows the located district, because
        // the station entry's city_name extra is asserted later.
        Backend.idleUntil(() -> ((TextView) home.findViewById(R.id.tv_dizhi)).getText().toString().contains("朝阳区"));
        Ui.click(home.findViewById(R.id.iv_usericon));
        return Backend.next(MeActivity.class);
    }

    private Intent opens(MeActivity me, int id, Class<?> screen) {
        Ui.click(me.findViewById(id));
        // A null screen marks the dial entry, so the raw next started activity is read instead of
        // one checked against a class.
        return screen == null ? shadowOf(app).getNextStartedActivity() : Ui.opened(screen);
    }

    @Test
    public void profileShowsTheUserAndEachEntryOpensItsScreen() {
        MeActivity me = profile("wx-mia", 1);
        String onlyId = Backend.store().userByWechat("wx-mia").getString("only_id");
        assertEquals("赵六", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("13900139000", ((TextView) me.findViewById(R.id.tv_phone)).getText().toString());
        assertEquals("ID:" + onlyId, ((TextView) me.findViewById(R.id.phone_id)).getText().toString());
        assertEquals(View.GONE, me.findViewById(R.id.ll_vip).getVisibility());
        // Row order matters: the loop index is the type extra each row must send, from 0 for
        // ll_dqj up to 4 for rr_dfx.
        int[] tabs = {R.id.ll_dqj, R.id.ll_dzf, R.id.ll_yqj, R.id.ll_yqs, R.id.rr_dfx};
        for (int type = 0; type < tabs.length; type++) {
            Intent orders = opens(me, tabs[type], UserOrdersActivity.class);
            assertEquals(type, orders.getIntExtra("type", -1));
            // The row's label names the page that opens.
            TabLayout pages = Robolectric.buildActivity(UserOrdersActivity.class, orders).setup().get().findViewById(R.id.tabs);
            // Builds UserOrdersActivity from the captured intent and compares the row's own texts
            // with the selected tab's title, so a type that points at the wrong page fails here.
            assertEquals(Ui.texts(me.findViewById(tabs[type]), View.NO_ID), Arrays.asList(pages.getTabAt(pages.getSelectedTabPosition()).getText().toString()));
        }
        Intent stations = opens(me, R.id.ll_ddfwz, LocalStatinActivity.class);
        assertEquals(39.9215, stations.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(116.4431, stations.getDoubleExtra("longitude", 0), 1e-6);
        assertEquals("北京市", stations.getStringExtra("city_name"));
        assertEquals(2, opens(me, R.id.ll_ptgg, NoticeActivity.class).getIntExtra("type", -1));
        opens(me, R.id.tv_dzb, DrawAddressActivity.class);
        opens(me, R.id.ll_wtfk, FeedbackListActivity.class);
        opens(me, R.id.tv_gywm, AboutActivity.class);
        opens(me, R.id.bandphone, BandPhoneActivity.class);
        Intent dial = opens(me, R.id.ll_qgkfzx, null);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + AppData.PHONE, dial.getDataString());
        opens(me, R.id.ll_yhj, CouponActivity.class);
    }

    @Test
    public void vipUserHasTheBillRow() {
        // Role 2 is the role that shows ll_vip; the role 1 user in the other test has it hidden.
        MeActivity me = profile("wx-noah", 2);
        assertEquals(View.VISIBLE, me.findViewById(R.id.ll_vip).getVisibility());
        opens(me, R.id.ll_vip, VipOrderMainActivity.class);
    }
}
