package com.dd.ddyd.activity;

import android.app.AlertDialog;

import com.dd.ddyd.*;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OrderstatusActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Test
    public void cancelAsksFirstAndRefreshMovesOnOnceTheCourierHasTheParcel() {
        Backend.grantLocation();
        int id = Orders.insert(Orders.signIn("w4-waiting", 1), 1, 1).getIntValue("id");
        OrderstatusActivity waiting = Orders.open(OrderstatusActivity.class, "order_id", id);
        Orders.click(waiting.btQuxiao);
        Orders.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(String.valueOf(id), Orders.started(CancelOrderActivity.class).getStringExtra("id"));
        assertTrue(waiting.isFinishing());
        // the courier took the parcel and weighed it: it waits for payment
        Orders.store().setOrderStatus(id, 2, "快递员已接单");
        Orders.store().setOrderStatus(id, 3, "快递员已取件");
        Orders.click(Orders.open(OrderstatusActivity.class, "order_id", id).rlShuaxin);
        assertEquals(id, Orders.started(OrderContTextActivity.class).getIntExtra("orderid", 0));
    }
}
