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

    @Test
    public void showsTheServiceStationDialsItOpensTheDetailAndMovesOn() {
        Backend.grantLocation();
        int id = Orders.insert(Backend.signIn("w4-delivery", 1), 1, 2).getIntValue("id");
        DeliveryActivity screen = Ui.open(DeliveryActivity.class, "order_id", id);
        Backend.idleUntil(() -> screen.tvStationName.getText().toString().equals("朝阳服务站"));
        assertEquals("李秀英", screen.tvStationUsername.getText().toString());
        Ui.click(screen.btDadianhua);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL + " tel:13800000003", dial.getAction() + " " + dial.getData());
        Ui.click(screen.btXiangqing);
        assertEquals(id, Backend.started(OrderContTextActivity.class).getIntExtra("orderid", 0));
        Backend.store().setOrderStatus(id, 20, "请送往服务站");
        Ui.click(screen.ivShuaxin);
        assertEquals(id, Backend.started(DetailsDZSActivity.class).getIntExtra("id", 0));
    }
}
