/*
 * Tests the WeChat pay result screen. answer() sets the screen's static id, type and status to the
 * same payer number, delivers WeChat's answer and expects the screen to finish and toast. The
 * tests check which screen opens next, if any.
 */
package com.dd.ddyd.wxapi;

import com.dd.ddyd.*;
import com.dd.ddyd.activity.applyvip.VipMessgeActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    /** The payer (9 the VIP deposit, 10 a VIP bill, else an order) sent its request; WeChat answers. */
    private static void answer(int payer, int errCode, String toast) {
        // The three static fields are read by the screen when the answer arrives, so they are set
        // first.
        WXPayEntryActivity.setId(payer);
        WXPayEntryActivity.setType(payer);
        WXPayEntryActivity.setStatus(payer);
        // The screen finishes during setup on every answer.
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, Backend.wechatAnswers(errCode)).setup().get().isFinishing());
        Ui.toast(toast);
    }

    @Test
    public void paidDepositOpensTheMembershipAndAPaidBillGoesBack() {
        Backend.signIn("w4-wxpay", 1);
        answer(9, 0, "支付成功");
        Backend.started(VipMessgeActivity.class);
        answer(10, 0, "支付成功");
        // A paid bill opens nothing.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cancelledOrFailedPaymentOnlyCloses() {
        // Error code -2 counts as cancelled and -1 as failed. Both only close the screen.
        answer(7, -2, "支付已取消");
        answer(7, -1, "支付失败");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}
