/*
 * Tests the phone-binding screen. A user with no phone who orders from home is sent there. Sending
 * a code starts a countdown on the send button. Binding with the code from the store saves the
 * phone and real name to the user's row and to the locally kept user. Other inputs are refused: a
 * one-character name, a malformed phone and a wrong code. Location is granted before each test.
 */
package com.dd.ddyd.activity;

import android.app.Application;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.Ui;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BandPhoneActivityTest {
    /**
     * The store is the same one the backend server answers from; tests read issued SMS codes and
     * user rows from it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private final Store store = Backend.store();

    @Before
    public void device() {
        Backend.grantLocation();
    }

    /**
     * Sets all three fields each time, so passing "" clears the code field.
     */
    private static void type(BandPhoneActivity a, String name, String phone, String code) {
        ((EditText) a.findViewById(R.id.et_name)).setText(name);
        ((EditText) a.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) a.findViewById(R.id.et_code)).setText(code);
    }

    /**
     * Waits for the toast because it appears only after the code request returns.
     */
    private static void sendCode(BandPhoneActivity a) {
        Ui.click(a.findViewById(R.id.tv_sedcode));
        Ui.toast("发送成功");
    }

    @Test
    public void userWithoutPhoneBindsOneWhenOrderingFromHome() {
        // The access token is kept to look up this user's row after binding.
        String token = Backend.signIn("wx-ivy").getAccess_token();
        Ui.click(Robolectric.buildActivity(HomeActivity.class).setup().get().findViewById(R.id.bt_xiadan));
        // Tapping order on home goes to binding because this account has no phone yet.
        BandPhoneActivity a = Backend.next(BandPhoneActivity.class);
        type(a, "王小明", "13800138000", "");
        sendCode(a);
        TextView send = a.findViewById(R.id.tv_sedcode);
        // Two seconds after sending, the button shows the countdown instead of its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals("获取验证码", send.getText().toString());
        type(a, "王小明", "13800138000", store.smsCode("13800138000"));
        Ui.click(a.findViewById(R.id.bt_bandphone));
        Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("绑定成功", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals("13800138000", ConstantUser.getResponseUser(app).getUser().getPhone());
        JSONObject row = store.userByToken(token);
        assertEquals("13800138000", row.getString("phone"));
        assertEquals("王小明", row.getString("real_name"));
        // After 60 more seconds the label is back, so the countdown ends within 62 seconds of
        // sending.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("获取验证码", send.getText().toString());
    }

    @Test
    public void shortNameInvalidPhoneAndWrongCodeAreRefused() {
        Backend.signIn("wx-jack");
        BandPhoneActivity a = Robolectric.buildActivity(BandPhoneActivity.class).setup().get();
        type(a, "王", "13800138001", "123456");
        Ui.click(a.findViewById(R.id.bt_bandphone));
        // The one-character name is refused at once on the click, so the toast is read without
        // waiting.
        assertEquals("请您填写合法的姓名", ShadowToast.getTextOfLatestToast());
        type(a, "王五", "12345", "");
        Ui.click(a.findViewById(R.id.tv_sedcode));
        assertEquals("请填写合法手机号", ShadowToast.getTextOfLatestToast());
        // No code is issued for an invalid number.
        assertNull(store.smsCode("12345"));
        type(a, "王五", "13800138001", "");
        sendCode(a);
        // Picks a code that surely differs from the issued one: 111111 if that code is 000000,
        // otherwise 000000.
        type(a, "王五", "13800138001", store.smsCode("13800138001").equals("000000") ? "111111" : "000000");
        Ui.click(a.findViewById(R.id.bt_bandphone));
        // This refusal needs the sent code to be checked, so the toast is waited for rather than
        // read at once.
        Ui.toast("验证码错误");
    }
}
