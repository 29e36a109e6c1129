/*
 * Tests the payment screen for an unpaid order against the test backend. The setup signs in,
 * inserts an order, sets a 2 red-envelope deduction and waits until the screen shows the 18.5
 * payable. Each test then pays by Alipay or WeChat and checks the outcome in three places: the
 * dialog or toast, the payment row recorded by payment(), and the order's status. The paid flag on
 * the shared store decides whether a payment succeeds, so the @After method turns it back off.
 */
package com.dd.ddyd.activity.orde_details;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.*;
import com.dd.ddyd.wxapi.WXPayEntryActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.*;

import java.lang.reflect.Field;
import java.util.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")
public class OrderPlayActivityTest {

    private JSONObject order;
    private OrderPlayActivity screen;

    @Before
    public void unpaidOrder() {
        Backend.grantLocation();
        order = Orders.insert(Backend.signIn("w4-pay", 1), 1, 3);
        // Set on the inserted row before the screen opens, so the fees it loads carry the 2
        // deduction shown as "-2元".
        order.put("envelope_amount", 2);
        screen = Ui.open(OrderPlayActivity.class, "id", order.getIntValue("id"));
        // Fees arrive asynchronously. Once the total reads 18.5, every label asserted in the tests
        // has been filled.
        Backend.idleUntil(() -> screen.tvPlayZongji.getText().toString().equals("18.5"));
    }

    @After
    public void billing() {
        // The store outlives a single test, so a paid flag left on would make the next test's
        // payment succeed.
        Backend.store().paid = false;
    }

    private String payment() {
        // Takes the first payment recorded for this order, and get(0) throws if none was recorded.
        // It renders that payment as "channel amount paid", for example "alipay 18.5 false".
        JSONObject p = Backend.store().list("payments", r -> r.getIntValue("order_id") == order.getIntValue("id")).get(0);
        return p.get("channel") + " " + p.get("amount") + " " + p.get("paid");
    }

    @Test
    public void showsTheFeesAndAlipayUnpaidShowsTheFailureTip() {
        // The cumulative 20.5 minus the 2 envelope gives the 18.5 payable.
        assertEquals("12.0元 3.0元 3.5元 1.0元 -2元 累计费用合计 20.5元 支付费用18.5元", screen.tvKdf.getText() + " " + screen.tvBzf.getText() + " "
                + screen.tvFwf.getText() + " " + screen.tvBjf.getText() + " " + screen.tvHongbaofeiyong.getText() + " "
                + screen.tvLeijifeiyong.getText() + " " + screen.tvZhifufeiyong.getText());
        // The two radio buttons exclude each other, and ending on Alipay makes it the channel that
        // is used.
        Ui.click(screen.rbWx);
        assertFalse(screen.rbZfb.isChecked());
        Ui.click(screen.rbZfb);
        assertFalse(screen.rbWx.isChecked());
        Ui.click(screen.btComit);
        Ui.dialog("支付失败");
        assertEquals("alipay 18.5 false", payment());
        // An unpaid attempt leaves the status at 3, while the paid tests below see it become 4.
        assertEquals(3, order.getIntValue("status"));
    }

    @Test
    public void alipayPaidOpensTheOrderDetail() {
        // With the flag on, the Alipay payment ends in the success dialog.
        Backend.store().paid = true;
        Ui.click(screen.btComit);
        Ui.dialog("支付成功");
        assertEquals(order.getIntValue("id"), Backend.started(OrderContTextActivity.class).getIntExtra("orderid", 0));
        assertTrue(screen.isFinishing());
        assertEquals(4, order.getIntValue("status"));
    }

    @Test
    public void wechatPaidAnswersThroughTheWeChatPayResult() throws Exception {
        Backend.store().paid = true;
        Ui.click(screen.rbWx);
        Ui.click(screen.btComit);
        // the payer hands its order to the pay result before it sends the request to WeChat
        Field payer = WXPayEntryActivity.class.getDeclaredField("id");
        payer.setAccessible(true);
        Backend.idleUntil(() -> {
            try {
                return payer.getInt(null) == order.getIntValue("id");
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        });
        // The payment is recorded as paid before any WeChat answer arrives. The answer delivered
        // below only drives the result screen.
        assertEquals("wechat 18.5 true", payment());
        // Delivers WeChat's answer with errCode 0 to the pay result screen, which acts on the
        // order id stored in it earlier.
        Robolectric.buildActivity(WXPayEntryActivity.class, Backend.wechatAnswers(0)).setup();
        Ui.toast("支付成功");
        assertEquals(order.getIntValue("id"), Backend.started(OrderContTextActivity.class).getIntExtra("orderid", 0));
        assertEquals(4, order.getIntValue("status"));
    }
}
