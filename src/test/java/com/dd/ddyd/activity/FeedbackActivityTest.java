/*
 * Tests the feedback form, reached from the feedback list through the type chooser or from a
 * finished order's feedback button. Each entry path gives the spinner its own reason list. Sending
 * stores one feedback row for the user, which onlyFeedback reads back. That row holds the stored
 * reason code for the chosen spinner index, the prefilled phone, any order id and any uploaded
 * picture. The last test covers the screen's own checks and the backend's refusal text.
 */
package com.dd.ddyd.activity;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.Ui;
import com.dd.ddyd.activity.drawer.UserOrdersActivity;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;
import com.jaredrummler.materialspinner.MaterialSpinner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.dd.ddyd.Ui.click;
import static com.dd.ddyd.Ui.opened;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private JSONObject user;

    /**
     * The store's user gets a phone before signing in, so the form can show it in et_phone.
     */
    private void signIn(String wechat) {
        user = Backend.store().userByWechat(wechat);
        user.put("phone", "13800138000");
        Backend.signIn(wechat);
    }

    private static FeedbackActivity form(Intent intent, String... reasons) {
        FeedbackActivity form = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        // The reason list is checked first, because each test's spinner index only means something
        // against that list.
        assertEquals(Arrays.asList(reasons), ((MaterialSpinner) form.findViewById(R.id.spinner_type)).getItems());
        return form;
    }

    /** The user picks a reason, writes the description and sends. */
    private static void send(FeedbackActivity form, int reason, String text) {
        ((MaterialSpinner) form.findViewById(R.id.spinner_type)).setSelectedIndex(reason);
        ((EditText) form.findViewById(R.id.et_miaoshu)).setText(text);
        click(form, R.id.bt_feedback);
    }

    private JSONObject onlyFeedback() {
        // Each test signs in its own wechat id, so the user's feedback list must hold exactly the
        // one sent.
        List<JSONObject> rows = Backend.store().listOf("feedbacks", user.getIntValue("id"));
        assertEquals(1, rows.size());
        return rows.get(0);
    }

    @Test
    public void feedbackWithAPictureIsSentFromTheList() throws Exception {
        signIn("fb-send");
        click(Robolectric.buildActivity(FeedbackListActivity.class).setup().get(), R.id.bt_wyfk);
        click(Backend.next(FeedBackSelectTypeActivity.class), R.id.rl_feedback_type2);
        FeedbackActivity form = form(opened(FeedbackActivity.class), "退款", "支付问题", "下单问题");
        assertEquals("13800138000", ((EditText) form.findViewById(R.id.et_phone)).getText().toString());
        byte[] picture = Ui.pickPicture(form, form.findViewById(R.id.iv_selectimg));
        send(form, 2, "下单后价格不对");
        Backend.next(OkMessActivity.class);
        assertTrue(form.isFinishing());
        JSONObject f = onlyFeedback();
        // Index 2 of 退款, 支付问题, 下单问题 is stored as reason 5. Type 2 follows the second type tile,
        // order_id is 0, and status starts at 1.
        assertEquals("2 5 下单后价格不对 13800138000 0 1", f.get("type") + " " + f.get("reason") + " " + f.get("content") + " "
                + f.get("phone") + " " + f.get("order_id") + " " + f.get("status"));
        String image = f.getString("image");
        // The image URL's last path segment is the stored file id, whose bytes must match the
        // picked picture.
        assertArrayEquals(picture, Backend.store().file(Integer.parseInt(image.substring(image.lastIndexOf('/') + 1))).bytes);
    }

    @Test
    public void orderFeedbackGoesThroughTheFinishedOrderAndCarriesItsId() {
        signIn("fb-order");
        click(Robolectric.buildActivity(FeedBackSelectTypeActivity.class).setup().get(), R.id.rl_feedback_type1);
        Intent orders = opened(UserOrdersActivity.class);
        // The order-feedback tile does not open the form. It opens the user's orders on type 4
        // with flage true.
        assertEquals("4 true", orders.getIntExtra("type", 0) + " " + orders.getBooleanExtra("flage", false));
        JSONObject o = new JSONObject();
        o.put("user_id", user.getIntValue("id"));
        // A status-5 order opened with flage true shows the feedback bar rr_ddfk, which is what
        // the test waits for.
        o.put("status", 5);
        o.put("type", 1);
        o.put("service_id", 2);
        int id = Backend.store().insert("orders", o).getIntValue("id");
        // the finished orders' tab opens the order with its feedback button
        OrderContTextActivity order = Robolectric.buildActivity(OrderContTextActivity.class,
                new Intent().putExtra("orderid", id).putExtra("flage", true)).setup().get();
        Backend.idleUntil(() -> order.findViewById(R.id.rr_ddfk).getVisibility() == View.VISIBLE);
        click(order, R.id.bt_ddfk);
        send(form(opened(FeedbackActivity.class), "其它", "退款", "支付问题"), 1, "取件迟到");
        Backend.next(OkMessActivity.class);
        JSONObject f = onlyFeedback();
        // Index 1 of 其它, 退款, 支付问题 is stored as reason 1. The order's id is carried, and image is
        // empty because no picture was picked.
        assertEquals("1 1 " + id + " ", f.get("type") + " " + f.get("reason") + " " + f.get("order_id") + " " + f.get("image"));
    }

    @Test
    public void theScreenRefusesAnEmptyDescriptionOrShortPhoneAndShowsTheBackendsRefusal() {
        signIn("fb-rules");
        // order_id 999999 does not belong to the user, so the backend refuses the later send.
        FeedbackActivity form = form(new Intent().putExtra("type", "1").putExtra("order_id", "999999"), "其它", "退款", "支付问题");
        send(form, 0, "");
        assertEquals("请您填写描述", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_phone)).setText("123456");
        send(form, 0, "没有取件");
        assertEquals("手机号码不合法", ShadowToast.getTextOfLatestToast());
        // seven digits pass the screen; the order is not the user's
        ((EditText) form.findViewById(R.id.et_phone)).setText("1234567");
        send(form, 0, "没有取件");
        Ui.toast("提交失败0订单不存在");
        // the other kind's 打印机 reason is kept as the printer's code
        FeedbackActivity other = form(new Intent().putExtra("type", "3").putExtra("order_id", "0"), "其它", "日账单", "退押金", "打印机");
        send(other, 3, "打印不出来");
        // The form finishes only after a successful send, so waiting for that makes sure the row
        // is stored before it is read.
        Backend.idleUntil(other::isFinishing);
        assertEquals(9, onlyFeedback().getIntValue("reason"));
    }
}
