package com.dd.ddyd.wxapi;

import android.content.Intent;

import com.dd.ddyd.Backend;
import com.dd.ddyd.Orders;
import com.dd.ddyd.activity.applyvip.VipMessgeActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    private static WXPayEntryActivity answer(int payer, int errCode, String toast) {
        WXPayEntryActivity.setId(payer);
        WXPayEntryActivity.setType(payer);
        WXPayEntryActivity.setStatus(payer);
        WXPayEntryActivity s = Robolectric.buildActivity(WXPayEntryActivity.class, Orders.wechatAnswers(errCode)).setup().get();
        Orders.toast(toast);
        assertTrue(s.isFinishing());
        return s;
    }

    @Test
    public void paidDepositOpensTheMembershipAndAPaidBillGoesBack() {
        Backend.grantLocation();
        Orders.signIn("w4-wxpay", 1);
        answer(9, 0, "支付成功");
        Orders.started(VipMessgeActivity.class);
        answer(10, 0, "支付成功");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void cancelledFailedOrForeignAnswersOnlyClose() {
        answer(7, -2, "支付已取消");
        answer(7, -1, "支付失败");
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        ShadowToast.reset();
        Intent foreign = new Intent(RuntimeEnvironment.getApplication(), WXPayEntryActivity.class).putExtra("_wxapi_baseresp_errcode", 0);
        assertTrue(Robolectric.buildActivity(WXPayEntryActivity.class, foreign).setup().get().isFinishing());
        assertNull(ShadowToast.getTextOfLatestToast());
    }
}
