/*
 * Tests the drop-off detail screen for an order sent to a station. It shows the station address
 * and offers navigation through map apps chosen in a dialog. It also opens the order detail with
 * the station and the device fix, and on refresh moves to the delivery screen once a courier takes
 * the order.
 */
package com.dd.ddyd.activity.orde_details;

import android.content.Intent;
import android.net.Uri;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsDZSActivityTest {

    @Test
    public void showsTheStationNavigatesWithAnInstalledMapAppAndMovesOn() {
        Backend.grantLocation();
        JSONObject o = Orders.insert(Backend.signIn("w4-dropoff", 1), 2, 20);
        // Points the order at station 2 before the screen opens.
        o.put("station_id", 2);
        int id = o.getIntValue("id");
        DetailsDZSActivity screen = Ui.open(DetailsDZSActivity.class, "id", id);
        // Waits until the station address has loaded into the label.
        Backend.idleUntil(() -> screen.tvDizhi.getText().toString().equals("网点地址:北京市东城区北京市东城区东直门南大街1号"));
        Ui.click(screen.btDaohang);
        Ui.click(Ui.dialog("高德地图导航"));
        String nav = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        // The navigation URI starts with the station's coordinates and carries its address as the
        // dname query parameter.
        assertTrue(nav, nav.startsWith("amapuri://route/plan/?dlat=39.9298&dlon=116.417") && "北京市东城区北京市东城区东直门南大街1号".equals(Uri.parse(nav).getQueryParameter("dname")));
        // no Baidu map app here
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With activity checking on, the intent for the second map app resolves to nothing, so the
        // screen shows its failure toast.
        Ui.click(screen.btDaohang);
        Ui.click(Ui.dialog("百度地图导航"));
        Ui.toast("导航失败请确保您的手机内装有百度地图APP");
        // Turned off again so the intents started below are recorded normally.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        Ui.click(screen.btXiangqing);
        Intent detail = Backend.started(OrderContTextActivity.class);
        assertEquals(id, detail.getIntExtra("orderid", 0));
        // The station travels as a string extra that contains its name.
        assertTrue(detail.getStringExtra("station").contains("东城服务站"));
        // a courier comes for it after all
        Backend.store().setOrderStatus(id, 2, "快递员已接单");
        // After this status change, refresh leads to the delivery screen for the same id.
        Ui.click(screen.ivShuaxin);
        assertEquals(id, Backend.started(DeliveryActivity.class).getIntExtra("order_id", 0));
    }

    @Test
    public void theDetailMeasuresTheStationFromTheDevicesFix() {
        Backend.grantLocation();
        Ui.locateAt(39.9225, 116.4441);
        JSONObject o = Orders.insert(Backend.signIn("w4-far", 1), 2, 20);
        o.put("station_id", 2);
        DetailsDZSActivity screen = Ui.open(DetailsDZSActivity.class, "id", o.getIntValue("id"));
        Backend.idleUntil(() -> screen.tvDizhi.getText().toString().startsWith("网点地址"));
        Ui.click(screen.btXiangqing);
        Intent detail = Backend.started(OrderContTextActivity.class);
        // The extras are floats, so both sides are narrowed to float and compared as strings.
        assertEquals(39.9225f + " " + 116.4441f, detail.getFloatExtra("location", 0) + " " + detail.getFloatExtra("longcation", 0));
    }
}
