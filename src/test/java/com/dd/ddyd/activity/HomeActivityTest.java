package com.dd.ddyd.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.MapView;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.drawer.NoticeActivity;
import com.dd.ddyd.activity.orde_details.DeliveryActivity;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;
import com.dd.ddyd.activity.orde_details.OrderPlayActivity;
import com.dd.ddyd.activity.viporder.VipOrderMainActivity;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.server.Reply;
import com.dd.ddyd.server.Store;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private final Store store = Backend.server == null ? null : Backend.server.store();
    private JSONObject user;
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Before
    public void location() {
        Backend.grantLocation();
    }

    private static LocationManager locationManager() {
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
    }

    /** The device's location fix. */
    private static void fix(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        shadowOf(locationManager()).simulateLocation(l);
    }

    private JSONObject user(String wechat) {
        user = Backend.server.store().userByWechat(wechat);
        return user;
    }

    /** Signs the user in and starts the home screen as the welcome screen does. */
    private HomeActivity start() {
        Backend.signIn(user.getString("openid"));
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        return home = controller.get();
    }

    private JSONObject order(int status, int type) {
        JSONObject o = new JSONObject();
        o.put("user_id", user.getIntValue("id"));
        o.put("status", status);
        o.put("type", type);
        o.put("service_id", 2);
        o.put("courier_id", 1);
        o.put("price", 18.5);
        return Backend.server.store().insert("orders", o);
    }

    private <T extends View> T view(int id) {
        return home.findViewById(id);
    }

    /** A tap; then the looper runs (ButterKnife takes one tap per frame). */
    private void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private static Intent started(Class<?> type) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    /** The markers on the stand-in's map. */
    private int markers() {
        Object map = ((MapView) view(R.id.map)).getMap();
        try {
            Field f = map.getClass().getDeclaredField("overlays");
            f.setAccessible(true);
            return ((List<?>) f.get(map)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits until the home screen has taken the /user answer with the order in this status. */
    private void refreshed(int status) {
        Backend.idleUntil(() -> ConstantUser.getResponseUser(home).getUser().getOrder() != null
                && ConstantUser.getResponseUser(home).getUser().getOrder().getStatus() == status);
    }

    @Test
    public void locationIsAskedAndTheFixShowsItsAddress() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        fix(39.9288, 116.4160);
        user("home-ask");
        start();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        Backend.grantLocation();
        controller.pause().resume();
        Backend.idleUntil(() -> text(R.id.tv_dizhi).equals("北京市东城区"));
    }

    @Test
    public void locationOffOffersTheSettingsAndLocatesOnReturn() {
        shadowOf(locationManager()).setLocationEnabled(false);
        user("home-off");
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您当前设备未开启定位，请您前往开启定位功能", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(locationManager()).setLocationEnabled(true);
        fix(30.2424, 120.1693);
        shadowOf(home).receiveResult(settings, 0, null);
        Backend.idleUntil(() -> text(R.id.tv_dizhi).equals("浙江省杭州市上城区"));
    }

    @Test
    public void theCouriersNearTheMapCentreGetMarkers() {
        fix(39.9288, 116.4160);
        user("home-couriers");
        start();
        // 赵师傅 and 钱师傅 work within 5 km of 东城区; the other nine seed couriers are farther
        Backend.idleUntil(() -> markers() == 2);
    }

    @Test
    public void theCurrentOrderShowsTheBarThatOpensTheScreenForItsStatus() {
        user("home-order");
        int id = order(2, 1).getIntValue("id");
        start();
        refreshed(2);
        assertEquals(View.VISIBLE, view(R.id.rr_order_cont).getVisibility());
        click(R.id.rr_order_cont);
        assertEquals(id, started(DeliveryActivity.class).getIntExtra("order_id", 0));
        store.setOrderStatus(id, 6);
        controller.pause().resume();
        refreshed(6);
        click(R.id.rr_order_cont);
        assertEquals(id, started(OrderContTextActivity.class).getIntExtra("orderid", 0));
        store.setOrderStatus(id, 20);
        controller.pause().resume();
        refreshed(20);
        assertEquals(View.GONE, view(R.id.rr_order_cont).getVisibility());
        store.setOrderStatus(id, 5);
        JSONObject vip = order(100, 4);
        vip.put("vip_status", 3);
        controller.pause().resume();
        refreshed(100);
        click(R.id.rr_order_cont);
        started(VipOrderMainActivity.class);
        click(R.id.bt_xiadan);
        started(VipOrderMainActivity.class);
    }

    @Test
    public void anUnpaidOrderShowsThePayCardWithItsPriceAndCourier() {
        user("home-pay");
        JSONObject o = order(3, 1);
        int id = o.getIntValue("id");
        Backend.server.register("/order/" + id, req -> {
            JSONObject detail = new JSONObject();
            detail.putAll(o);
            detail.put("courier", store.get("couriers", 1));
            return Reply.ok(detail);
        });
        start();
        Backend.idleUntil(() -> text(R.id.tv_play_zongji).equals("18.5"));
        assertEquals(View.VISIBLE, view(R.id.card_zhifu).getVisibility());
        assertEquals(View.GONE, view(R.id.card_xiadan).getVisibility());
        assertEquals("赵师傅 320单 4.9分", text(R.id.tv_gfkdy_name) + " " + text(R.id.tv_dan) + " " + text(R.id.tv_fen));
        click(R.id.bt_play);
        assertEquals(id, started(OrderPlayActivity.class).getIntExtra("id", 0));
        click(R.id.tv_feiyongmingxi);
        assertEquals(id, started(OrderContTextActivity.class).getIntExtra("orderid", 0));
        click(R.id.rr_order_cont);
        assertEquals(id, started(OrderPlayActivity.class).getIntExtra("id", 0));
        // the order button first asks for the payment
        click(R.id.bt_xiadan);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有一个订单待支付支付完成后即可出单", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(id, started(OrderPlayActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void aNewUserClaimsTheRedEnvelopeOnce() {
        user("home-envelope");
        start();
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && store.listOf("envelopes", user.getIntValue("id")).size() == 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(20, store.listOf("envelopes", user.getIntValue("id")).get(0).getIntValue("amount"));
        dialog.findViewById(R.id.rl_lingqu).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("红包领取成功", ShadowToast.getTextOfLatestToast());
        controller.pause().resume();
        Backend.idleUntil(() -> ConstantUser.getResponseUser(home).getUser().getEnvelope_count() == 1);
        // with an envelope the next start shows no dialog
        ShadowDialog.reset();
        user.put("real_name", "李四");
        start();
        Backend.idleUntil(() -> "李四".equals(ConstantUser.getResponseUser(home).getUser().getReal_name()));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theChipSetsTheTypeThatTheOrderButtonOpens() {
        fix(39.9288, 116.4160);
        user("home-type");
        start();
        Backend.idleUntil(() -> text(R.id.tv_dizhi).equals("北京市东城区"));
        click(R.id.bt_xiadan);
        started(BandPhoneActivity.class);
        user.put("phone", "13800138000");
        controller.pause().resume();
        Backend.idleUntil(() -> "13800138000".equals(ConstantUser.getResponseUser(home).getUser().getPhone()));
        click(R.id.tv_select_item3);
        click(R.id.bt_xiadan);
        Intent place = started(PlaceAnOrderActivity.class);
        assertEquals(3, place.getIntExtra("place_type", 0));
        assertEquals("北京市东城区", place.getStringExtra("address"));
        assertEquals(39.9288, place.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals(116.4160, place.getDoubleExtra("longitude", 0), 1e-6);
        assertEquals("北京市/北京市/东城区/", place.getStringExtra("sheng") + "/" + place.getStringExtra("shi") + "/"
                + place.getStringExtra("qu") + "/" + place.getStringExtra("juti"));
        click(R.id.tv_select_item4);
        click(R.id.bt_xiadan);
        Intent notice = started(NoticeActivity.class);
        assertEquals(3, notice.getIntExtra("type", 0));
        assertEquals("东城区", notice.getStringExtra("qu"));
    }

    @Test
    public void shortcutsDialRelocateAndOpenTheProfile() {
        user("home-shortcuts");
        start();
        click(R.id.iv_usericon);
        assertEquals("请您打开位置权限", ShadowToast.getTextOfLatestToast());
        click(R.id.iv_kefu);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-000-0000", dial.getDataString());
        fix(31.2317, 121.4846);
        click(R.id.iv_dingwei);
        Backend.idleUntil(() -> text(R.id.tv_dizhi).equals("上海市黄浦区"));
        click(R.id.iv_usericon);
        Intent me = started(MeActivity.class);
        assertEquals(31.2317, me.getDoubleExtra("latitude", 0), 1e-6);
        assertEquals("上海市", me.getStringExtra("city_name"));
        assertTrue(home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK)));
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }
}
