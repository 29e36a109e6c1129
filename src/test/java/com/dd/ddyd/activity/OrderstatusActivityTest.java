package com.dd.ddyd.activity;

import android.app.AlertDialog;

import com.dd.ddyd.Backend;
import com.dd.ddyd.Orders;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrderstatusActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Test
    public void refreshMovesOnOnceTheCourierHasTheParcelAndCancelAsksFirst() {
        Backend.grantLocation();
        int id = Orders.insert(Orders.signIn("w4-waiting", 1), 1, 1).getIntValue("id");
        OrderstatusActivity waiting = Orders.open(OrderstatusActivity.class, "order_id", id);
        Orders.click(waiting.findViewById(R.id.bt_quxiao));
        Orders.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(String.valueOf(id), Orders.started(CancelOrderActivity.class).getStringExtra("id"));
        assertTrue(waiting.isFinishing());

        // the courier took the parcel and weighed it: now it waits for payment
        Orders.store().setOrderStatus(id, 2, "快递员已接单");
        Orders.store().setOrderStatus(id, 3, "快递员已取件，待付款");
        OrderstatusActivity screen = Orders.open(OrderstatusActivity.class, "order_id", id);
        Orders.click(screen.findViewById(R.id.rl_shuaxin));
        assertEquals(id, Orders.started(OrderContTextActivity.class).getIntExtra("orderid", 0));
    }
}
