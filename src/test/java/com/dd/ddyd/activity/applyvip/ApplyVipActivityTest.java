/*
 * Robolectric tests for the VIP membership flow: applying from the notice screen, the application
 * form, signing, and paying the deposit. Alipay is replaced by the PaidAlipay shadow, and the
 * store's paid flag decides whether a payment succeeds; @After sets the flag back to false. Each
 * user call creates a new signed-in user with a unique wechat key and keeps its id, which
 * application then uses to insert a type 4 row with a chosen is_pay. Tests check which screen
 * apply opens and what the store holds.
 */
package com.dd.ddyd.activity.applyvip;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.PaidAlipay;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.ApplyProgressActivity;
import com.dd.ddyd.activity.HomeActivity;
import com.dd.ddyd.activity.RealNameActivity;
import com.dd.ddyd.activity.drawer.NoticeActivity;
import com.dd.ddyd.server.Store;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static com.dd.ddyd.Ui.click;
import static com.dd.ddyd.Ui.pick;
import static com.dd.ddyd.Ui.showing;
import static com.dd.ddyd.Ui.opened;
import static com.dd.ddyd.Ui.text;
import static com.dd.ddyd.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** VIP delivery membership: apply, sign, pay the deposit. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")
public class ApplyVipActivityTest {
    private final Store store = Backend.store();
    /**
     * Id of the most recent user made by user(); application and the store checks read it, so user
     * must run first.
     */
    private int userId;

    @After
    public void unpaid() {
        store.paid = false;
    }

    /** A signed-in user with a name; identified or not. */
    private void user(boolean identified) {
        // nanoTime keeps every key unique, so one test can call user several times and get
        // separate rows.
        String wechat = "w5-vip-" + System.nanoTime();
        JSONObject row = store.userByWechat(wechat);
        row.put("real_name", "李雷");
        row.put("phone", "13811112222");
        row.put("identify", identified);
        userId = row.getIntValue("id");
        Backend.grantLocation();
        Backend.signIn(wechat);
    }

    /** HomeActivity's order button for the VIP type, then 申请. */
    private void apply() {
        // The place extras become the form's city line 北京市-北京市-朝阳区 and the qu extra checked later.
        click(Robolectric.buildActivity(NoticeActivity.class, new Intent().putExtra("type", 3).putExtra("sheng", "北京市")
                .putExtra("shi", "北京市").putExtra("qu", "朝阳区")).setup().get().findViewById(R.id.apply_vip));
    }

    private void application(int isPay) {
        // An is_pay of 1 makes apply reopen the form, and 0 makes it open the progress screen, as
        // theApplicationDecidesWhereApplyLeads checks.
        store.insert("applications", JSON.parseObject("{\"user_id\":" + userId + ",\"type\":4,\"status\":1,\"is_pay\":" + isPay + "}"));
    }

    @Test
    public void applyingFindsTheServingStationAndOpensTheContract() {
        user(true);
        apply();
        ApplyVipActivity form = Backend.next(ApplyVipActivity.class);
        assertEquals("李雷", text(form, R.id.et_name));
        assertEquals("13811112222", text(form, R.id.et_phone));
        assertEquals("北京市-北京市-朝阳区", text(form, R.id.et_city));
        ((EditText) form.findViewById(R.id.et_address)).setText("建国路90号");
        click(form.findViewById(R.id.bt_apply_vip));
        VipSigningActivity signing = Backend.next(VipSigningActivity.class);
        JSONObject stored = store.application(userId, 4);
        // A new application is stored with is_pay 1 and the located latitude 39.9215.
        assertEquals(1, stored.getIntValue("is_pay"));
        assertEquals(39.9215, stored.getDoubleValue("u_latitude"), 1e-9);
        assertEquals("李雷()", text(signing, R.id.tv_jfname));
        assertEquals("北京市北京市朝阳区建国路90号", text(signing, R.id.tv_jfdizhi));
        assertEquals("李秀英", text(signing, R.id.tv_yf_name));
        assertEquals("京邮许0003", text(signing, R.id.tv_kdjyxkz));
        // The account number is 10000000 plus the user id; for example, id 7 gives 10000007.
        assertEquals("VIP会员账号为" + (10000000 + userId), text(signing, R.id.tv_zhanghao));
    }

    @Test
    public void theApplicationDecidesWhereApplyLeads() {
        user(false);
        apply();
        // An unidentified user is sent to the real-name screen with flage set to true.
        assertTrue(Backend.next(RealNameActivity.class).getIntent().getBooleanExtra("flage", false));
        user(true);
        application(1);
        apply();
        assertEquals("朝阳区", Backend.next(ApplyVipActivity.class).getIntent().getStringExtra("qu"));
        user(true);
        application(0);
        apply();
        ApplyProgressActivity progress = Backend.next(ApplyProgressActivity.class);
        assertEquals("VIP申请", text(progress, R.id.tv_title));
        Backend.idleUntil(() -> text(progress, R.id.tv_status).equals("审核中"));
    }

    @Test
    public void theFormIsCheckedAndAnAddressWithoutStationSaysSo() {
        user(true);
        ApplyVipActivity form = Robolectric.buildActivity(ApplyVipActivity.class, new Intent().putExtra("sheng", "天津市")
                .putExtra("shi", "天津市").putExtra("qu", "和平区")).setup().get();
        click(form.findViewById(R.id.bt_apply_vip));
        // An empty address is stopped with a toast before any lookup happens.
        assertEquals("请填写详细地址", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_address)).setText("南京路1号");
        click(form.findViewById(R.id.bt_apply_vip));
        toast("找不到您输入的地点，请您重新尝试~");
        click(form.findViewById(R.id.ll_select_city));
        pick(3, 0, 0);
        ((EditText) form.findViewById(R.id.et_address)).setText("文三路1号");
        List<JSONObject> stations = store.list("stations", s -> "杭州市".equals(s.getString("city")));
        // A JSON copy is kept so that the finally block can restore every field after the rows are
        // changed in place.
        String saved = JSON.toJSONString(stations);
        for (JSONObject s : stations) s.putAll(JSON.parseObject("{\"city\":\"-\",\"district\":\"-\",\"latitude\":0}"));  // none serves Hangzhou
        try {
            click(form.findViewById(R.id.bt_apply_vip));
            NoStationActivity none = Backend.next(NoStationActivity.class);
            assertTrue(text(none, R.id.tv_cont).contains("还没有服务站"));
            click(none.findViewById(R.id.bt_ok));
            assertTrue(none.isFinishing());
        } finally {
            // Each row is restored from its copy in the same order, even when an assert fails,
            // because the store rows are shared with later tests.
            for (int i = 0; i < stations.size(); i++) stations.get(i).putAll(JSON.parseArray(saved).getJSONObject(i));
        }
        // No application row is saved when no station serves the address.
        assertNull(store.application(userId, 4));
    }

    @Test
    public void signingThenPayingTheDepositMakesAVip() {
        user(true);
        Intent extras = new Intent().putExtra("vipbean", "{\"province\":\"北京市\",\"city\":\"北京市\",\"district\":\"朝阳区\",\"address\":\"建国路90号\"}")
                .putExtra("stationbean", JSON.toJSONString(store.get("stations", 3)));
        VipSigningActivity signing = Robolectric.buildActivity(VipSigningActivity.class, extras).setup().get();
        click(signing.findViewById(R.id.bt_apply_vip));
        // Paying before signing is refused with a toast.
        assertEquals("请您先签约~", ShadowToast.getTextOfLatestToast());
        click(signing.findViewById(R.id.tv_qianyue));
        assertEquals("李雷", text(signing, R.id.tv_jfqm));
        assertTrue(text(signing, R.id.tv_riqi).matches("\\d{4}年\\d\\d月\\d\\d日"));
        click(signing.findViewById(R.id.bt_apply_vip));
        VipDepositActivity deposit = Backend.next(VipDepositActivity.class);
        // The deposit is paid against an application with is_pay 1, the state a new apply leaves.
        application(1);
        click(deposit.findViewById(R.id.bt_apply_vip));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.zf));
        // With store.paid false the payment fails and role_id stays at 1.
        Backend.idleUntil(() -> showing("支付失败"));
        assertEquals(1, store.get("users", userId).getIntValue("role_id"));
        store.paid = true;
        click(deposit.findViewById(R.id.bt_apply_vip));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.zf));
        VipMessgeActivity done = Backend.next(VipMessgeActivity.class);
        // A paid deposit raises role_id to 2 and sets is_pay to 0.
        assertEquals(2, store.get("users", userId).getIntValue("role_id"));
        assertEquals(0, store.application(userId, 4).getIntValue("is_pay"));
        click(done.findViewById(R.id.bt_apply_vip));
        opened(HomeActivity.class);
    }
}
