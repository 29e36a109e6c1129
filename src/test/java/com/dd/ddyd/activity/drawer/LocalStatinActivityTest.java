package com.dd.ddyd.activity.drawer;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.MeActivity;
import com.dd.ddyd.server.Reply;
import com.dd.ddyd.server.Route;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Comparator;
import java.util.List;
import java.util.function.ToDoubleFunction;

import static com.dd.ddyd.Ui.click;
import static com.dd.ddyd.Ui.rows;
import static com.dd.ddyd.Ui.text;
import static org.junit.Assert.assertEquals;

/** The stations of the user's city, from the profile's 附近服务站. */
@RunWith(RobolectricTestRunner.class)
public class LocalStatinActivityTest {

    /** /services: the stations of {"city_name"}, or those within 15 km of {"u_latitude", "u_longitude"}, nearest first (another part of the stand-in provides it). */
    public static Route services() {
        return req -> {
            String city = req.param("city_name");
            double lat = req.doubleParam("u_latitude", 0), lng = req.doubleParam("u_longitude", 0);
            ToDoubleFunction<JSONObject> km = s -> Math.hypot(s.getDoubleValue("latitude") - lat,
                    (s.getDoubleValue("longitude") - lng) * Math.cos(Math.toRadians(lat))) * 111;
            List<JSONObject> found = Backend.server.store().list("stations", s -> city != null ? city.equals(s.getString("city")) : km.applyAsDouble(s) < 15);
            if (city == null) found.sort(Comparator.comparingDouble(km));
            JSONObject data = new JSONObject();
            data.put("list", found);
            return Reply.ok(data);
        };
    }

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
        Backend.standIn("/services", services());
    }

    @Test
    public void theProfileListsTheStationsOfTheCityWithAddressAndPhone() {
        Backend.grantLocation();
        Backend.signIn("w5-stations");
        MeActivity me = Robolectric.buildActivity(MeActivity.class, new Intent().putExtra("longitude", 120.13)
                .putExtra("latitude", 30.26).putExtra("city_name", "杭州市")).setup().get();
        click(me.findViewById(R.id.ll_ddfwz));
        RecyclerView list = Backend.next(LocalStatinActivity.class).findViewById(R.id.recyclerview);
        Backend.idleUntil(() -> list.getAdapter() != null);
        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals("西湖服务站", text(rows.get(0), R.id.tv_statinname));
        assertEquals("浙江省杭州市西湖区文三路90号", text(rows.get(0), R.id.tv_station_addre));
        assertEquals("13800000011", text(rows.get(0), R.id.tv_station_phone));
        assertEquals("上城服务站", text(rows.get(1), R.id.tv_statinname));
    }
}
