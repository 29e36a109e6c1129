package com.dd.ddyd.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.drawer.UserOrdersActivity;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;
import com.dd.ddyd.server.Reply;
import com.dd.ddyd.server.Store;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private final Store store = Backend.server.store();
    private JSONObject user;

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    private void signIn(String wechat) {
        user = store.userByWechat(wechat);
        user.put("phone", "13800138000");
        Backend.signIn(wechat);
    }

    private static Intent started(Class<?> type) {
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The user allows storage, taps the picture, picks a file in the system picker, and it comes back to the screen. */
    static byte[] pickPicture(Activity a, View button) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".png");
        byte[] bytes = ("\u0089PNG picture " + png.getName()).getBytes("ISO-8859-1");
        Files.write(png.toPath(), bytes);
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        return bytes;
    }

    private JSONObject onlyFeedback() {
        List<JSONObject> rows = store.listOf("feedbacks", user.getIntValue("id"));
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void feedbackWithAPictureIsSentFromTheListAndShowsThere() throws Exception {
        signIn("fb-send");
        ActivityController<FeedbackListActivity> list = Robolectric.buildActivity(FeedbackListActivity.class).setup();
        click(list.get(), R.id.bt_wyfk);
        FeedBackSelectTypeActivity select = Backend.next(FeedBackSelectTypeActivity.class);
        click(select, R.id.rl_feedback_type2);
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, started(FeedbackActivity.class)).setup().get();
        MaterialSpinner reasons = form.findViewById(R.id.spinner_type);
        assertEquals(Arrays.asList("退款", "支付问题", "下单问题"), reasons.getItems());
        assertEquals("13800138000", ((EditText) form.findViewById(R.id.et_phone)).getText().toString());
        reasons.setSelectedIndex(2);
        byte[] picture = pickPicture(form, form.findViewById(R.id.iv_selectimg));
        ((EditText) form.findViewById(R.id.et_miaoshu)).setText("下单后价格不对");
        click(form, R.id.bt_feedback);
        Backend.next(OkMessActivity.class);
        assertTrue(form.isFinishing());
        JSONObject f = onlyFeedback();
        assertEquals("2 5 下单后价格不对 13800138000 0 1", f.get("type") + " " + f.get("reason") + " " + f.get("content") + " "
                + f.get("phone") + " " + f.get("order_id") + " " + f.get("status"));
        String image = f.getString("image");
        assertArrayEquals(picture, store.file(Integer.parseInt(image.substring(image.lastIndexOf('/') + 1))).bytes);
        // back on the list, it shows the new feedback
        list.pause().stop().restart().resume();
        ViewGroup rows = list.get().findViewById(R.id.feedback_recyclerview);
        Backend.idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("下单问题 审核中 下单后价格不对", text(rows.getChildAt(0), R.id.tv_feedback_type) + " "
                + text(rows.getChildAt(0), R.id.tv_feedback_status) + " " + text(rows.getChildAt(0), R.id.tv_feedback_xiangqing));
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void orderFeedbackGoesThroughTheFinishedOrderAndCarriesItsId() {
        signIn("fb-order");
        FeedBackSelectTypeActivity select = Robolectric.buildActivity(FeedBackSelectTypeActivity.class).setup().get();
        click(select, R.id.rl_feedback_type1);
        Intent orders = started(UserOrdersActivity.class);
        assertEquals(4, orders.getIntExtra("type", 0));
        assertTrue(orders.getBooleanExtra("flage", false));
        JSONObject o = new JSONObject();
        o.put("user_id", user.getIntValue("id"));
        o.put("status", 5);
        o.put("type", 1);
        o.put("service_id", 2);
        o.put("comment", 1);
        int id = store.insert("orders", o).getIntValue("id");
        Backend.server.register("/order/" + id, req -> Reply.ok(o));
        // the finished orders' tab opens the order with its feedback button
        OrderContTextActivity order = Robolectric.buildActivity(OrderContTextActivity.class,
                new Intent().putExtra("orderid", id).putExtra("flage", true)).setup().get();
        Backend.idleUntil(() -> order.findViewById(R.id.rr_ddfk).getVisibility() == View.VISIBLE);
        click(order, R.id.bt_ddfk);
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, started(FeedbackActivity.class)).setup().get();
        MaterialSpinner reasons = form.findViewById(R.id.spinner_type);
        assertEquals(Arrays.asList("其它", "退款", "支付问题"), reasons.getItems());
        reasons.setSelectedIndex(1);
        ((EditText) form.findViewById(R.id.et_miaoshu)).setText("取件迟到");
        click(form, R.id.bt_feedback);
        Backend.next(OkMessActivity.class);
        JSONObject f = onlyFeedback();
        assertEquals("1 1 " + id + " ", f.get("type") + " " + f.get("reason") + " " + f.get("order_id") + " " + f.get("image"));
    }

    @Test
    public void theScreenRefusesAnEmptyDescriptionOrShortPhoneAndShowsTheBackendsRefusal() {
        signIn("fb-rules");
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent().putExtra("type", "1").putExtra("order_id", "999999")).setup().get();
        click(form, R.id.bt_feedback);
        assertEquals("请您填写描述", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_miaoshu)).setText("没有取件");
        ((EditText) form.findViewById(R.id.et_phone)).setText("123456");
        click(form, R.id.bt_feedback);
        assertEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
        assertEquals(0, store.listOf("feedbacks", user.getIntValue("id")).size());
        // an order that is not the user's
        ((EditText) form.findViewById(R.id.et_phone)).setText("1234567");
        click(form, R.id.bt_feedback);
        Backend.idleUntil(() -> "提交失败0订单不存在".equals(ShadowToast.getTextOfLatestToast()));
        // the other kind's 打印机 reason is stored as the printer's code
        FeedbackActivity other = Robolectric.buildActivity(FeedbackActivity.class,
                new Intent().putExtra("type", "3").putExtra("order_id", "0")).setup().get();
        ((MaterialSpinner) other.findViewById(R.id.spinner_type)).setSelectedIndex(3);
        ((EditText) other.findViewById(R.id.et_miaoshu)).setText("打印不出来");
        click(other, R.id.bt_feedback);
        Backend.idleUntil(other::isFinishing);
        assertEquals(9, onlyFeedback().getIntValue("reason"));
    }
}
