package com.dd.ddyd;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.activity.PlaceAnOrderActivity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** Test support for addresses and orders: rows in the stand-in's store, the order form's extras. */
public final class Shippers {

    /** A saved address; place is "province-city-district". */
    public static JSONObject add(int user, int type, String name, String phone, String place, String address) {
        String[] p = place.split("-");
        return Backend.store().insert("shippers", JSON.parseObject(String.format("{'user_id':%d,'type':%d,'name':'%s','phone':'%s','province':'%s',"
                + "'city':'%s','district':'%s','address':'%s','latitude':0,'longitude':0}", user, type, name, phone, p[0], p[1], p[2], address)));
    }

    /** A usable coupon of the user. */
    public static JSONObject envelope(int user, int amount) {
        return Backend.store().insert("envelopes", JSON.parseObject(String.format("{'user_id':%d,'amount':%d,'status':0,'expire_time':'2999-01-01 00:00:00'}", user, amount)));
    }

    /** The extras that HomeActivity gives PlaceAnOrderActivity, with the location at that point (东城区, Beijing, by default). */
    public static Intent home(int type, double lat, double lng) {
        return new Intent(RuntimeEnvironment.getApplication(), PlaceAnOrderActivity.class).putExtra("place_type", type)
                .putExtra("address", "北京市东城区东直门南大街5号").putExtra("latitude", lat).putExtra("longitude", lng)
                .putExtra("sheng", "北京市").putExtra("shi", "北京市").putExtra("qu", "东城区").putExtra("juti", "东直门南大街5号");
    }

    public static Intent home(int type) {
        return home(type, 39.9288, 116.4160);
    }

    /** The Courier that the order form passes on: 2 kg of documents from 东城区, Beijing, to the place. */
    public static JSONObject courier(int type, String place) {
        String[] p = place.split("-");
        return JSON.parseObject(String.format("{'type':%d,'service_id':2,'weight':2,'cate':1,'latitude':39.9288,'longitude':116.416,'send_name':'张三',"
                + "'send_phone':'13800000001','send_province':'北京市','send_city':'北京市','send_district':'东城区','send_address':'东直门南大街5号',"
                + "'to_name':'李收','to_phone':'13800000002','to_province':'%s','to_city':'%s','to_district':'%s','to_address':'文三路90号',"
                + "'start_time':'2030-1-2 8:00:00','end_time':'2030-1-2 9:00:00','value_price':0}", type, p[0], p[1], p[2]));
    }

    /** The row's values of those keys (send_* and to_* from its order_shipper). */
    public static List<Object> fields(JSONObject row, String... keys) {
        List<Object> out = new ArrayList<>();
        for (String k : keys) out.add(k.matches("(send|to)_[a-z]+") && row.containsKey("order_shipper") ? row.getJSONObject("order_shipper").get(k) : row.get(k));
        return out;
    }
}
