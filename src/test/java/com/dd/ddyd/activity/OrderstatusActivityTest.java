/*
 * Robolectric tests for the order status screen, which opens with an order_id extra. The first
 * test cancels through a confirmation dialog. It then moves the stored order through status 2 to
 * status 3 and checks that the refresh button forwards to the order content screen. The second
 * test closes the screen, destroys it and advances the main looper, then checks that nothing else
 * starts and nothing stays scheduled.
 */
package com.dd.ddyd.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.dd.ddyd.*;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import java.time.Duration;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderstatusActivityTest {

    @Test
    public void cancelAsksFirstAndRefreshMovesOnOnceTheCourierHasTheParcel() {
        Backend.grantLocation();
        // Orders.insert returns the stored row; its id is the order_id the screen loads and the id
        // the cancel intent must carry back as a string.
        int id = Orders.insert(Backend.signIn("w4-waiting", 1), 1, 1).getIntValue("id");
        OrderstatusActivity waiting = Ui.open(OrderstatusActivity.class, "order_id", id);
        Ui.click(waiting.btQuxiao);
        Ui.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(String.valueOf(id), Backend.started(CancelOrderActivity.class).getStringExtra("id"));
        assertTrue(waiting.isFinishing());
        // the courier took the parcel and weighed it: it waits for payment
        Backend.store().setOrderStatus(id, 2, "快递员已接单");
        Backend.store().setOrderStatus(id, 3, "快递员已取件");
        Ui.click(Ui.open(OrderstatusActivity.class, "order_id", id).rlShuaxin);
        assertEquals(id, Backend.started(OrderContTextActivity.class).getIntExtra("orderid", 0));
    }

    @Test
    public void leavingStopsTheRippleAndTheMoveToTheDeliveryScreen() {
        Backend.grantLocation();
        Ui.locateAt(39.93, 116.45);
        int id = Orders.insert(Backend.signIn("w4-leave", 1), 1, 1).getIntValue("id");
        Intent i = new Intent(RuntimeEnvironment.getApplication(), OrderstatusActivity.class).putExtra("order_id", id);
        ActivityController<OrderstatusActivity> c = Robolectric.buildActivity(OrderstatusActivity.class, i).setup();
        Ui.click(c.get().rrFinsh);
        c.pause().stop().destroy();
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // Three seconds of simulated time give any delayed move the chance to fire if leaving did
        // not remove it; the asserts below then require no started activity and an empty queue,
        // which getNextScheduledTaskTime reports as zero.
        main.idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(Duration.ZERO, main.getNextScheduledTaskTime());
    }
}
