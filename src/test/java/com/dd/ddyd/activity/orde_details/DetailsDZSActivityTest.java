package com.dd.ddyd.activity.orde_details;

import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DetailsDZSActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Test
    public void showsTheStationNavigatesWithAnInstalledMapAppAndMovesOn() {
        Backend.grantLocation();
        JSONObject o = Orders.insert(Orders.signIn("w4-dropoff", 1), 2, 20);
        o.put("station_id", 2);
        int id = o.getIntValue("id");
        DetailsDZSActivity screen = Orders.open(DetailsDZSActivity.class, "id", id);
        Backend.idleUntil(() -> screen.tvDizhi.getText().toString().equals("网点地址:北京市东城区北京市东城区东直门南大街1号"));
        Orders.click(screen.btDaohang);
        Orders.click(Orders.dialog("高德地图导航"));
        String nav = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString();
        assertTrue(nav, nav.startsWith("amapuri://route/plan/?dlat=39.9298&dlon=116.417") && nav.contains("&dname=北京市东城区"));
        // no Baidu map app here
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Orders.click(screen.btDaohang);
        Orders.click(Orders.dialog("百度地图导航"));
        Orders.toast("导航失败请确保您的手机内装有百度地图APP");
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        Orders.click(screen.btXiangqing);
        Intent detail = Orders.started(OrderContTextActivity.class);
        assertEquals(id, detail.getIntExtra("orderid", 0));
        assertTrue(detail.getStringExtra("station").contains("东城服务站"));
        // a courier comes for it after all
        Orders.store().setOrderStatus(id, 2, "快递员已接单");
        Orders.click(screen.ivShuaxin);
        assertEquals(id, Orders.started(DeliveryActivity.class).getIntExtra("order_id", 0));
    }
}
