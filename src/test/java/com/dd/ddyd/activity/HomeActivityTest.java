/*
 * Tests the home screen against the in-process backend. It covers location permission and the
 * system location switch, and the reverse-geocoded address of the fix or map centre in tv_dizhi.
 * It also covers courier markers near the fix, the current-order bar and pay card fed by /user,
 * the new-user red envelope dialog, the order-type chips and the shortcut buttons. Each test picks
 * a user by a distinct wechat id and may insert orders for it. start() then signs in and builds
 * HomeActivity through a kept controller, so pause and resume can replay onResume. Assertions read
 * views, started intents, toasts, dialogs and the user bean the screen saved through ConstantUser.
 */
package com.dd.ddyd.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.Ui;
import com.dd.ddyd.activity.drawer.NoticeActivity;
import com.dd.ddyd.activity.orde_details.DeliveryActivity;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;
import com.dd.ddyd.activity.orde_details.OrderPlayActivity;
import com.dd.ddyd.activity.viporder.VipOrderMainActivity;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.entity.ResponseUser;
import com.dd.ddyd.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;


import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.dd.ddyd.Ui.click;
import static com.dd.ddyd.Ui.locateAt;
import static com.dd.ddyd.Ui.opened;
import static com.dd.ddyd.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * The backend's store. Orders inserted or changed through it here are what the screen's next
     * requests answer with.
     */
    private final Store store = Backend.store();
    private JSONObject user;
    /**
     * Kept so a test can pause and resume the same activity to rerun onResume, instead of starting
     * a new one.
     */
    private ActivityController<HomeActivity> controller;
    private HomeActivity home;

    @Before
    public void location() {
        // Location is granted by default. Tests about asking for it deny it again as their first
        // step.
        Backend.grantLocation();
    }

    private static LocationManager locations() {
        // The system location service, whose enabled flag the shadow switches off and on.
        return (LocationManager) RuntimeEnvironment.getApplication().getSystemService("location");
    }

    /** Signs the user in and starts the home screen as the welcome screen does. */
    private void start() {
        Backend.signIn(user.getString("openid"));
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    /**
     * Every inserted order has courier 1 and price 18.5. The pay-card test expects them back as
     * 赵师傅 and 18.5.
     */
    private JSONObject order(int status, int type) {
        JSONObject o = new JSONObject();
        o.put("user_id", user.getIntValue("id"));
        o.put("status", status);
        o.put("type", type);
        o.put("courier_id", 1);
        o.put("price", 18.5);
        return store.insert("orders", o);
    }

    private View view(int id) {
        return home.findViewById(id);
    }
    private ResponseUser.UserBean stored() {
        // The user bean the screen saved from its last /user answer, read back through
        // ConstantUser.
        return ConstantUser.getResponseUser(home).getUser();
    }

    /** Back on the screen (onResume): waits until /user has answered the order in this status. */
    private void resumed(int status) {
        controller.pause().resume();
        // Polls the saved bean, so a status changed in the store only counts once the resume has
        // fetched /user again.
        Backend.idleUntil(() -> stored().getOrder() != null && stored().getOrder().getStatus() == status);
    }

    private int markers() {
        // Counts the overlays on the map, which are the courier markers in the nearby test.
        return Ui.overlays(((MapView) view(R.id.map)).getMap()).size();
    }

    @Test
    public void locationIsAskedAndTheFixShowsItsAddressAndTheCouriersNearIt() {
        // Both location permissions start denied, so the screen has to ask, and the first
        // permission it requests is the coarse one.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        locateAt(39.9288, 116.4160);
        user = store.userByWechat("home-ask");
        start();
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        Backend.grantLocation();
        // After the grant, a resume lets the screen locate at 39.9288, 116.4160, whose address
        // resolves to 北京市东城区.
        controller.pause().resume();
        Backend.idleUntil(() -> text(home, R.id.tv_dizhi).equals("北京市东城区"));
        // 赵师傅 and 钱师傅 work within 5 km of 东城区; the other nine seed couriers are farther
        Backend.idleUntil(() -> markers() == 2);
    }

    @Test
    public void aRefusedLocationIsAskedAgainOnlyWhileTheUserCanStillBeAsked() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        // With the rationale flag true, the screen may ask again on resume.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, true);
        user = store.userByWechat("home-refuse");
        start();
        controller.pause().resume();
        // refused again, now for good ("don't ask again")
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION, false);
        // With the rationale false, two more resumes follow. Across all three resumes after the
        // first refusal, only two toasts are shown.
        controller.pause().resume();
        controller.pause().resume();
        assertEquals(2, ShadowToast.shownToastCount());
    }

    @Test
    public void beforeAFixTheMovedMapShowsItsPlaceAndOrderingAsksForLocation() {
        user = store.userByWechat("home-nofix");
        user.put("phone", "13800138000");
        start();
        ((MapView) view(R.id.map)).getMap().moveCamera(CameraUpdateFactory.zoomTo(15));
        Backend.idleUntil(() -> text(home, R.id.tv_dizhi).equals("北京市东城区"));
        click(view(R.id.bt_xiadan));
        // A phone is set, so the order button's refusal here comes from the missing fix, not from
        // an unbound phone.
        assertEquals("请您打开位置权限", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationOffOffersTheSettingsAndLocatesOnReturn() {
        // With location switched off, start() shows a dialog whose positive button starts the
        // system location settings.
        shadowOf(locations()).setLocationEnabled(false);
        user = store.userByWechat("home-off");
        start();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您当前设备未开启定位，请您前往开启定位功能", shadowOf(dialog).getMessage().toString());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());
        shadowOf(locations()).setLocationEnabled(true);
        locateAt(30.2424, 120.1693);
        // Coming back from settings with location on and a new fix makes the screen locate again,
        // to the 杭州 address.
        shadowOf(home).receiveResult(settings, 0, null);
        Backend.idleUntil(() -> text(home, R.id.tv_dizhi).equals("浙江省杭州市上城区"));
    }

    @Test
    public void theCurrentOrderShowsTheBarThatOpensTheScreenForItsStatus() {
        user = store.userByWechat("home-order");
        // Status 2 opens DeliveryActivity with order_id, and status 6 opens OrderContTextActivity
        // with orderid. Status 20 hides the bar.
        int id = order(2, 1).getIntValue("id");
        start();
        Backend.idleUntil(() -> view(R.id.rr_order_cont).getVisibility() == View.VISIBLE);
        assertEquals(id, stored().getOrder().getId());
        click(view(R.id.rr_order_cont));
        assertEquals(id, opened(DeliveryActivity.class).getIntExtra("order_id", 0));
        store.setOrderStatus(id, 6, null);
        resumed(6);
        click(view(R.id.rr_order_cont));
        assertEquals(id, opened(OrderContTextActivity.class).getIntExtra("orderid", 0));
        store.setOrderStatus(id, 20, null);
        resumed(20);
        assertEquals(View.GONE, view(R.id.rr_order_cont).getVisibility());
        // Status 3 is passed through before the order is closed with status 5.
        store.setOrderStatus(id, 3, null);
        resumed(3);
        store.setOrderStatus(id, 5, null);
        // A type 4 order with status 100 and vip_status 3 becomes the current order once the
        // previous one is closed.
        order(100, 4).put("vip_status", 3);
        resumed(100);
        // the pay card of the order before gives way to the order card
        assertEquals(View.GONE + " " + View.VISIBLE, view(R.id.card_zhifu).getVisibility() + " " + view(R.id.card_xiadan).getVisibility());
        click(view(R.id.rr_order_cont));
        opened(VipOrderMainActivity.class);
        // While a VIP order is current, the order button also leads to the VIP order screen
        // instead of the order form.
        click(view(R.id.bt_xiadan));
        opened(VipOrderMainActivity.class);
    }

    @Test
    public void anUnpaidOrderShowsThePayCardWithItsPriceAndCourier() {
        user = store.userByWechat("home-pay");
        JSONObject o = order(3, 1);
        int id = o.getIntValue("id");
        o.put("courier_id", 1);
        start();
        // 18.5 is the price inserted by order(). Courier 1 is expected to show as 赵师傅 with 320
        // orders and a 4.9 score.
        Backend.idleUntil(() -> text(home, R.id.tv_play_zongji).equals("18.5"));
        assertEquals(View.VISIBLE + " " + View.GONE, view(R.id.card_zhifu).getVisibility() + " " + view(R.id.card_xiadan).getVisibility());
        assertEquals("赵师傅320单4.9分", text(home, R.id.tv_gfkdy_name) + text(home, R.id.tv_dan) + text(home, R.id.tv_fen));
        click(view(R.id.bt_play));
        assertEquals(id, opened(OrderPlayActivity.class).getIntExtra("id", 0));
        // Ordering while an order is unpaid shows a dialog whose positive button opens payment for
        // that same order id.
        click(view(R.id.bt_xiadan));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您有一个订单待支付支付完成后即可出单", shadowOf(dialog).getMessage().toString());
        dialog.getButton(BUTTON_POSITIVE).performClick();
        assertEquals(id, opened(OrderPlayActivity.class).getIntExtra("id", 0));
        // Cancelled, the order ends: back on Home the pay card gives way to the order card.
        click(Ui.open(CancelOrderActivity.class, "id", String.valueOf(id)).btCancel);
        // Waits on the order object in the store until the cancel has set it to -1, before Home is
        // resumed.
        Backend.idleUntil(() -> o.getIntValue("status") == -1);
        controller.pause().resume();
        Backend.idleUntil(() -> view(R.id.card_xiadan).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, view(R.id.card_zhifu).getVisibility());
    }

    @Test
    public void aNewUserClaimsTheRedEnvelopeOnce() {
        user = store.userByWechat("home-envelope");
        start();
        // On the first start this user has no envelope, so one of amount 20 is granted and the
        // claim dialog appears. The poll waits for both.
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && store.listOf("envelopes", user.getIntValue("id")).size() == 1);
        assertEquals(20, store.listOf("envelopes", user.getIntValue("id")).get(0).getIntValue("amount"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.rl_lingqu));
        assertFalse(dialog.isShowing());
        assertEquals("红包领取成功", ShadowToast.getTextOfLatestToast());
        // with an envelope the next start shows no dialog
        ShadowDialog.reset();
        user.put("real_name", "李四");
        start();
        // Waiting for the changed real_name proves the second /user answer has arrived before
        // asserting that no dialog followed.
        Backend.idleUntil(() -> "李四".equals(stored().getReal_name()));
        assertEquals(1, stored().getEnvelope_count());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void theChipSetsTheTypeThatTheOrderButtonOpens() {
        locateAt(39.9288, 116.4160);
        user = store.userByWechat("home-type");
        start();
        Backend.idleUntil(() -> text(home, R.id.tv_dizhi).equals("北京市东城区"));
        click(view(R.id.bt_xiadan));
        // Without a phone, the order button sends the user to bind one first.
        opened(BandPhoneActivity.class);
        user.put("phone", "13800138000");
        controller.pause().resume();
        // The resume fetches /user again, so the saved bean gains the phone set in the store.
        Backend.idleUntil(() -> "13800138000".equals(stored().getPhone()));
        click(view(R.id.tv_select_item3));
        click(view(R.id.bt_xiadan));
        Intent place = opened(PlaceAnOrderActivity.class);
        // Chip 3 sets place_type 3. The extras carry the fix and the geocoded province, city and
        // district, with juti empty.
        assertEquals(3, place.getIntExtra("place_type", 0));
        assertEquals("39.9288,116.416 北京市东城区 北京市 北京市 东城区 ", place.getDoubleExtra("latitude", 0) + "," + place.getDoubleExtra("longitude", 0)
                + " " + place.getStringExtra("address") + " " + place.getStringExtra("sheng") + " " + place.getStringExtra("shi")
                + " " + place.getStringExtra("qu") + " " + place.getStringExtra("juti"));
        click(view(R.id.tv_select_item4));
        click(view(R.id.bt_xiadan));
        // Chip 4 opens the notice screen instead of the order form, passing type 3 and the
        // district.
        Intent notice = opened(NoticeActivity.class);
        assertEquals("3 东城区", notice.getIntExtra("type", 0) + " " + notice.getStringExtra("qu"));
    }

    @Test
    public void shortcutsDialRelocateAndOpenTheProfile() {
        user = store.userByWechat("home-shortcuts");
        start();
        click(view(R.id.iv_usericon));
        // Before any fix, the profile button is refused with the location-permission toast.
        assertEquals("请您打开位置权限", ShadowToast.getTextOfLatestToast());
        click(view(R.id.iv_kefu));
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:400-000-0000", dial.getAction() + " " + dial.getDataString());
        locateAt(31.2317, 121.4846);
        click(view(R.id.iv_dingwei));
        // The relocate button takes the new fix at 31.2317, 121.4846 and updates the address to
        // 上海市黄浦区.
        Backend.idleUntil(() -> text(home, R.id.tv_dizhi).equals("上海市黄浦区"));
        click(view(R.id.iv_usericon));
        Intent me = opened(MeActivity.class);
        // The profile receives the fix's latitude and the city name from the geocoded address.
        assertEquals("31.2317 上海市", me.getDoubleExtra("latitude", 0) + " " + me.getStringExtra("city_name"));
        home.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // A single back press only shows this toast, so leaving takes a second press.
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
    }
}
