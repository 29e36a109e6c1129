package com.dd.ddyd.activity.orde_details;

import android.content.Intent;

import com.dd.ddyd.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeliveryActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Test
    public void showsTheServiceStationDialsItOpensTheDetailAndMovesOn() {
        Backend.grantLocation();
        int id = Orders.insert(Orders.signIn("w4-delivery", 1), 1, 2).getIntValue("id");
        DeliveryActivity screen = Orders.open(DeliveryActivity.class, "order_id", id);
        Backend.idleUntil(() -> screen.tvStationName.getText().toString().equals("朝阳服务站"));
        assertEquals("李秀英", screen.tvStationUsername.getText().toString());
        Orders.click(screen.btDadianhua);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13800000003", dial.getAction() + " " + dial.getData());
        Orders.click(screen.btXiangqing);
        assertEquals(id, Orders.started(OrderContTextActivity.class).getIntExtra("orderid", 0));
        Orders.store().setOrderStatus(id, 20, "请送往服务站");
        Orders.click(screen.ivShuaxin);
        assertEquals(id, Orders.started(DetailsDZSActivity.class).getIntExtra("id", 0));
    }
}
