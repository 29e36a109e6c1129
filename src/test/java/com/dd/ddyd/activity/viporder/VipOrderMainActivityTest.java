/*
 * Tests the VIP bill screens against the test backend. Each test signs in a fresh user and inserts
 * four orders, of which only the two of type 4 with status 5 and 100 count towards the bill: 12.5
 * + 8 = 20.50. The helpers main() and repay() open the bill screen and drive its repayment dialog.
 * The tests cover showing and expanding the bill, moving a paid bill into the past bills, and the
 * empty states that follow when a payment fails or no orders are left.
 */
package com.dd.ddyd.activity.viporder;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.PaidAlipay;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.FeedbackActivity;
import com.dd.ddyd.activity.MeActivity;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;
import com.dd.ddyd.server.Store;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static com.dd.ddyd.Ui.click;
import static com.dd.ddyd.Ui.rows;
import static com.dd.ddyd.Ui.showing;
import static com.dd.ddyd.Ui.opened;
import static com.dd.ddyd.Ui.text;
import static com.dd.ddyd.Ui.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The VIP bill: today's bill and its orders, repayment, past bills, the appeal. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")
public class VipOrderMainActivityTest {
    /**
     * One store shared across tests, so each user and its orders are kept apart by user id.
     */
    private final Store store = Backend.store();
    private int userId;
    private JSONObject first, second;

    @Before
    public void vip() {
        Backend.grantLocation();
        // The nanoTime suffix gives every run a new WeChat id, so orders left by earlier tests
        // never join this user's bill.
        userId = Backend.signIn("w5-bill-" + System.nanoTime(), 2);
        first = order(4, 5, 12.5);
        second = order(4, 100, 8);
        // These two are left out of the bill: type 4 with status -1, and type 1.
        order(4, -1, 30);
        order(1, 5, 50);
    }

    @After
    public void unpaid() {
        store.paid = false;
    }

    private JSONObject order(int type, int status, double price) {
        // The order number is "SF10" plus the status, so status 5 gives "SF105" and status 100
        // gives "SF10100".
        JSONObject o = JSON.parseObject("{\"express_id\":1,\"order_no\":\"SF10" + status + "\",\"weight\":\"2\",\"order_shipper\":{\"send_name\":\"李雷\","
                + "\"send_city\":\"北京市\",\"to_name\":\"韩梅梅\",\"to_phone\":\"13900001111\",\"to_city\":\"杭州市\"}}");
        o.put("user_id", userId);
        o.put("type", type);
        o.put("status", status);
        o.put("price", price);
        // Returns the stored row. Tests later read bill_id on it, so changes the backend makes to
        // the row show up there.
        return store.insert("orders", o);
    }

    private VipOrderMainActivity main() {
        VipOrderMainActivity main = Robolectric.buildActivity(VipOrderMainActivity.class).setup().get();
        Backend.idleUntil(() -> text(main, R.id.tv_jine).equals("20.50元"));
        return main;
    }

    /**
     * Opens the repayment dialog, picks the channel view passed as way, then confirms. Each click
     * asks for the latest dialog again.
     */
    private void repay(VipOrderMainActivity main, int way) {
        click(main.findViewById(R.id.bt_huankuan));
        click(ShadowDialog.getLatestDialog().findViewById(way));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.zf));
    }

    @Test
    public void theBillSumsTheOpenVipOrdersAndItsDetailsExpand() {
        MeActivity me = Robolectric.buildActivity(MeActivity.class, new Intent().putExtra("city_name", "北京市")).setup().get();
        Backend.idleUntil(() -> text(me, R.id.tv_zuorimoney).equals("20.50"));
        click(me.findViewById(R.id.ll_vip));
        VipOrderMainActivity main = Backend.next(VipOrderMainActivity.class);
        Backend.idleUntil(() -> text(main, R.id.tv_jine).equals("20.50元"));
        // The shown ID is 10000000 plus the user id, so user 7 reads "ID:10000007".
        assertEquals("ID:" + (10000000 + userId), text(main, R.id.tv_userid));
        assertEquals(View.VISIBLE, main.findViewById(R.id.bt_huankuan).getVisibility());
        click(main.findViewById(R.id.ll_zdmx));
        VipDdmxActivity details = Backend.next(VipDdmxActivity.class);
        RecyclerView list = details.findViewById(R.id.rectlerview);
        Backend.idleUntil(() -> list.getAdapter() != null);
        List<View> rows = rows(list);
        // Only the two billed orders are listed: the SF105 order first and the 8.00 one second.
        assertEquals(2, rows.size());
        assertEquals("顺丰速运", text(rows.get(0), R.id.tv_jjrkd));
        assertEquals("￥8.00", text(rows.get(1), R.id.tv_money));
        click(rows.get(0).findViewById(R.id.ll_item));
        // Tapping a row expands its hidden details, which include the waybill number.
        assertEquals(View.VISIBLE, rows.get(0).findViewById(R.id.ll_dibuview).getVisibility());
        assertEquals("运单号：SF105", text(rows.get(0), R.id.tv_ddxq_item4));
        // The bill screen is still open behind the details, so its appeal entry can be tapped
        // directly.
        click(main.findViewById(R.id.ll_ycss));
        opened(FeedbackActivity.class);
    }

    @Test
    public void repayingMovesTheBillToThePastBillsWithItsOrders() {
        store.paid = true;
        VipOrderMainActivity main = main();
        repay(main, R.id.rr_zfb);
        Backend.idleUntil(main::isFinishing);
        // After a paid repayment, both billed orders carry the same positive bill id.
        assertTrue(first.getIntValue("bill_id") > 0 && first.getIntValue("bill_id") == second.getIntValue("bill_id"));
        click(main.findViewById(R.id.ll_wqzd));
        VipWQZDActivity past = Backend.next(VipWQZDActivity.class);
        RecyclerView bills = past.findViewById(R.id.rectlerview);
        Backend.idleUntil(() -> bills.getAdapter() != null);
        View bill = rows(bills).get(0);
        assertEquals("￥20.50", text(bill, R.id.tv_jinqian));
        click(bill);
        WangQiActivity orders = Backend.next(WangQiActivity.class);
        RecyclerView list = orders.findViewById(R.id.rectlerview);
        Backend.idleUntil(() -> list.getAdapter() != null);
        assertEquals(2, rows(list).size());
        click(rows(list).get(0));  // newest first
        assertEquals(second.getIntValue("id"), opened(OrderContTextActivity.class).getIntExtra("orderid", -1));
    }

    @Test
    public void anUnpaidRepaymentKeepsTheBillAndWithoutOrdersThereIsNone() {
        VipOrderMainActivity main = main();
        repay(main, R.id.rr_zfb);
        // An unpaid Alipay attempt shows the failure tip and leaves the screen open for a second
        // try.
        Backend.idleUntil(() -> showing("支付失败"));
        repay(main, R.id.rr_wx);
        // A bill row exists even though nothing was paid, and get(0) throws if it does not.
        int bill = store.list("bills", b -> b.getIntValue("user_id") == userId).get(0).getIntValue("id");
        // Waits for the WeChat payment to be recorded against that bill before checking the
        // orders.
        Backend.idleUntil(() -> !store.list("payments", p -> "wechat".equals(p.getString("channel")) && p.getIntValue("bill_id") == bill).isEmpty());
        // Unpaid, the orders stay off any bill.
        assertEquals(0, first.getIntValue("bill_id"));
        // These two edits move both orders into the excluded cases from setup, leaving no open VIP
        // orders.
        first.put("status", -1);
        second.put("type", 1);
        VipDdmxActivity details = Robolectric.buildActivity(VipDdmxActivity.class).setup().get();
        Backend.idleUntil(() -> details.findViewById(R.id.tv_null).getVisibility() == View.VISIBLE);
        Robolectric.buildActivity(VipWQZDActivity.class).setup();
        // No bill was ever paid, so the past bills screen has nothing to list and shows this
        // toast.
        toast("暂无往期账单");
    }
}
