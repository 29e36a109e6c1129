/*
 * Covers joining: a join item either opens the application form for its type or, when the backend
 * already holds that user's application of that type, opens its progress screen. Each test grants
 * location and signs in a new user whose name carries nanoTime, so applications left by other
 * tests do not match. The form submits the device fix with the application, and the stored
 * latitude is checked. Validation is checked one field at a time through toasts, and the backend's
 * refusal of a second application of the same type is checked last.
 */
package com.dd.ddyd.activity.drawer;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.Ui;
import com.dd.ddyd.activity.ApplyProgressActivity;
import com.dd.ddyd.server.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dd.ddyd.Ui.click;
import static com.dd.ddyd.Ui.pick;
import static com.dd.ddyd.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** Joining: the application of a type, its form and its progress. */
@RunWith(RobolectricTestRunner.class)
public class JoinActivityTest {
    /**
     * Shared handle on the backend store, used to seed application rows and to read back what the
     * form submitted.
     */
    private final Store store = Backend.store();
    /**
     * Set before each test; the store is queried by this id together with an application type.
     */
    private int userId;

    @Before
    public void user() {
        Backend.grantLocation();
        userId = Backend.signIn("w5-join-" + System.nanoTime(), 1);
    }

    /**
     * Fills the three text fields and taps submit; the city comes from the picker, so callers pick
     * it before calling this.
     */
    private void fill(ApplyActivity apply, String name, String address, String phone) {
        ((EditText) apply.findViewById(R.id.et_name)).setText(name);
        ((EditText) apply.findViewById(R.id.et_cityjuti)).setText(address);
        ((EditText) apply.findViewById(R.id.et_phone)).setText(phone);
        click(apply.findViewById(R.id.bt_appley));
    }

    @Test
    public void becomingACourierWithoutApplicationFillsTheFormAndShowsTheProgress() {
        // This fix is what the submitted application later carries as its latitude.
        Ui.locateAt(30.26, 120.1305);
        // The third join item leads to the form whose stored application is type 1, as the store
        // lookup at the end shows.
        click(Robolectric.buildActivity(JoinActivity.class).setup().get().findViewById(R.id.join_item3));
        ApplyActivity apply = Backend.next(ApplyActivity.class);
        click(apply.findViewById(R.id.et_city));
        // The indices choose province, city and district in the picker; the assertion below pins
        // which region they yield.
        pick(3, 0, 0);
        assertEquals("浙江省-杭州市-西湖区", text(apply, R.id.et_city));
        fill(apply, "小周", "文三路100号", "13712345678");
        // The success dialog appears only after the backend answers, so the test polls for it.
        Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals("申请成功", org.robolectric.Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        ApplyProgressActivity progress = Backend.next(ApplyProgressActivity.class);
        assertEquals("成为快递员", text(progress, R.id.tv_title));
        // The status loads asynchronously; the other fields are read only after it shows 审核中.
        Backend.idleUntil(() -> text(progress, R.id.tv_status).equals("审核中"));
        assertEquals("小周", text(progress, R.id.tv_applyname));
        assertEquals("成为快递员", text(progress, R.id.tv_appltype));
        assertEquals("浙江省杭州市西湖区文三路100号", text(progress, R.id.tv_addres));
        assertEquals("13712345678", text(progress, R.id.tv_phone));
        // The time depends on when the application was submitted, so only its yyyy-MM-dd HH:mm:ss
        // shape is checked.
        assertTrue(text(progress, R.id.tv_time).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        assertEquals(30.26, store.application(userId, 1).getDoubleValue("u_latitude"), 1e-9);
    }

    @Test
    public void anExistingApplicationOpensItsProgress() {
        // A type 2 application with status 3 already exists; its progress screen must show 审核不通过.
        JSONObject row = JSON.parseObject("{\"type\":2,\"type_def\":\"网点入驻\",\"name\":\"老王\",\"province\":\"北京市\",\"city\":\"北京市\","
                + "\"district\":\"朝阳区\",\"address\":\"建国路1号\",\"status\":3}");
        row.put("user_id", userId);
        store.insert("applications", row);
        // Because that type 2 row exists, the first join item goes straight to progress instead of
        // the form.
        click(Robolectric.buildActivity(JoinActivity.class).setup().get().findViewById(R.id.join_item1));
        ApplyProgressActivity progress = Backend.next(ApplyProgressActivity.class);
        assertEquals("网点入驻", text(progress, R.id.tv_title));
        Backend.idleUntil(() -> text(progress, R.id.tv_status).equals("审核不通过"));
        assertEquals("北京市北京市朝阳区建国路1号", text(progress, R.id.tv_addres));
    }

    @Test
    public void missingFieldsAreRefusedOnTheScreenAndASecondApplicationByTheBackend() {
        // Built directly with applytype 3, without going through the join screen.
        ApplyActivity apply = Robolectric.buildActivity(ApplyActivity.class, new Intent().putExtra("applytype", 3)).setup().get();
        click(apply.findViewById(R.id.bt_appley));
        // With no city chosen, submit stops at the city check before any text field is looked at.
        assertEquals("请您选择意向工作城市", ShadowToast.getTextOfLatestToast());
        pick(0, 0, 1);
        // Each step fills one more field and expects the next toast: empty name, then empty
        // address, then a six-digit number that fails the phone check.
        String[][] steps = {{"", "", "", "请您填写昵称"}, {"小李", "", "", "请您填写详细地址"}, {"小李", "建国路2号", "123456", "请您填写合法的手机号"}};
        for (String[] s : steps) {
            fill(apply, s[0], s[1], s[2]);
            assertEquals(s[3], ShadowToast.getTextOfLatestToast());
        }
        // None of the refused submissions may have reached the backend.
        assertNull(store.application(userId, 3));
        fill(apply, "小李", "建国路2号", "13712345678");
        Backend.idleUntil(() -> store.application(userId, 3) != null);
        // Submitting the same type again passes the screen's checks, and the refusal toast that
        // follows comes from the backend.
        click(apply.findViewById(R.id.bt_appley));
        Ui.toast("您已提交过该申请，请查看申请进度");
    }
}
