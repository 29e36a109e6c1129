package com.dd.ddyd.activity.orde_details;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.Orders;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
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
        // only the Baidu map app is installed
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        ComponentName baidu = new ComponentName("com.baidu.BaiduMap", "com.baidu.BaiduMap.Route");
        pm.addActivityIfNotPresent(baidu);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("baidumap");
        pm.addIntentFilterForActivity(baidu, filter);
        Orders.click(screen.btDaohang);
        Orders.click(Orders.find(Orders.dialog("高德地图导航").getWindow().getDecorView(), "高德地图导航"));
        Orders.toast("导航失败请确保您的手机内装有高德地图APP");
        Orders.click(screen.btDaohang);
        Orders.click(Orders.find(Orders.dialog("百度地图导航").getWindow().getDecorView(), "百度地图导航"));
        Intent nav = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertTrue(nav.getDataString(), nav.getDataString().startsWith("baidumap://map/direction?destination=latlng:39.9298,116.417") && nav.getDataString().contains("|name:北京市东城区"));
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
