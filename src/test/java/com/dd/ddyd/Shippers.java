package com.dd.ddyd;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.activity.PlaceAnOrderActivity;
import com.dd.ddyd.server.Reply;
import com.dd.ddyd.server.Store;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Test data for addresses and orders: saved addresses and coupons in the stand-in's store, and the texts that a list shows. */
public final class Shippers {

    /** Signs in as that WeChat identity (Backend.signIn); returns the user's id. */
    public static int signIn(String wechat) {
        Backend.signIn(wechat);
        return Backend.server.store().userByWechat(wechat).getIntValue("id");
    }

    /** The extras that HomeActivity gives PlaceAnOrderActivity, for a location at 东城区, Beijing (or at the given point). */
    public static Intent home(int type, double lat, double lng) {
        return new Intent(RuntimeEnvironment.getApplication(), PlaceAnOrderActivity.class).putExtra("place_type", type)
                .putExtra("address", "北京市东城区东直门南大街5号").putExtra("latitude", lat).putExtra("longitude", lng)
                .putExtra("sheng", "北京市").putExtra("shi", "北京市").putExtra("qu", "东城区").putExtra("juti", "东直门南大街5号");
    }

    public static Intent home(int type) {
        return home(type, 39.9288, 116.4160);
    }

    /** A saved address; place is "province-city-district". */
    public static JSONObject add(int userId, int type, String name, String phone, String place, String address) {
        String[] p = place.split("-");
        JSONObject r = new JSONObject(true);
        r.put("user_id", userId);
        r.put("type", type);
        r.put("name", name);
        r.put("phone", phone);
        r.put("province", p[0]);
        r.put("city", p[1]);
        r.put("district", p[2]);
        r.put("address", address);
        r.put("latitude", 0);
        r.put("longitude", 0);
        return Backend.server.store().insert("shippers", r);
    }

    /**
     * A usable coupon of the user. /envelope/list belongs to another part of the backend; while
     * the stand-in does not answer it, a minimal route lists the user's usable, unexpired coupons.
     */
    public static JSONObject envelope(int userId, int amount) throws Exception {
        try (okhttp3.Response r = new OkHttpClient().newCall(new Request.Builder().url(Backend.server.url() + "/envelope/list").build()).execute()) {
            if (r.code() == 404) Backend.server.register("/envelope/list", req -> {
                int id = req.requireUser().getIntValue("id");
                List<JSONObject> list = Backend.server.store().list("envelopes", e -> e.getIntValue("user_id") == id
                        && e.getIntValue("status") == 0 && e.getString("expire_time").compareTo(Store.now()) > 0);
                JSONObject out = new JSONObject(true);
                out.put("count", list.size());
                out.put("list", list);
                return Reply.ok(out);
            });
        }
        JSONObject e = new JSONObject(true);
        e.put("user_id", userId);
        e.put("amount", amount);
        e.put("status", 0);
        e.put("expire_time", "2999-01-01 00:00:00");
        return Backend.server.store().insert("envelopes", e);
    }

    /** The texts of the shown TextViews with that id under the view, in order. */
    public static List<String> texts(View view, int id) {
        List<String> out = new ArrayList<>();
        if (view.getVisibility() != View.VISIBLE) return out;
        if (view.getId() == id && view instanceof TextView) out.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) out.addAll(texts(((ViewGroup) view).getChildAt(i), id));
        }
        return out;
    }
}
