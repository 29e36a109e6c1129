/*
 * Tests the order status service. An order is inserted for a WeChat user and that user is signed
 * in. The service is then started and the order's status is changed in the store, repeating the
 * change until a notification appears. The test checks the notification's title and text, and that
 * its content intent opens the order's detail.
 */
package com.dd.ddyd.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.Ui;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OrderstatusServersTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Inserts a type 1, status 1 order for the user with the given WeChat id and returns the new
     * order id.
     */
    private static int order(String wechat, String orderNo) {
        JSONObject row = new JSONObject();
        row.put("user_id", Backend.store().userByWechat(wechat).getIntValue("id"));
        row.put("order_no", orderNo);
        row.put("type", 1);
        row.put("status", 1);
        return Backend.store().insert("orders", row).getIntValue("id");
    }

    @Test
    public void statusChangeOfOwnOrderIsNotifiedAndOpensTheOrder() throws Exception {
        int own = order("wx-gina", "DD0001");
        Backend.signIn("wx-gina");
        ServiceController<OrderstatusServers> service = Robolectric.buildService(OrderstatusServers.class,
                new Intent(app, OrderstatusServers.class)).create().startCommand(0, 1);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // the status change is pushed again until the service's socket is open and has shown it
        Backend.idleUntil(() -> {
            Backend.store().setOrderStatus(own, 2, null);
            return shadowOf(manager).size() > 0;
        });
        // Although the change is pushed repeatedly, exactly one notification is shown.
        assertEquals(1, shadowOf(manager).size());
        Notification n = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("订单DD0001", shadowOf(n).getContentTitle().toString());
        assertEquals("您的订单待取单", shadowOf(n).getContentText().toString());
        // Sending the pending intent must open the detail screen for this order.
        n.contentIntent.send();
        assertEquals(own, Ui.opened(OrderContTextActivity.class).getIntExtra("orderid", -1));
        // Destroying the service ends its connection so it does not carry into later tests.
        service.destroy();
    }
}
