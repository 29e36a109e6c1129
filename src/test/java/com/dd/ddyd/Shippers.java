package com.dd.ddyd;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.activity.PlaceAnOrderActivity;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;


import static org.robolectric.Shadows.shadowOf;

/** Test support for addresses and orders: rows in the stand-in's store, the order form's extras, taps and shown texts. */
public final class Shippers {

    /** Signs in as that WeChat identity (Backend.signIn); returns the user's id. */
    public static int signIn(String wechat) {
        Backend.signIn(wechat);
        return Backend.server.store().userByWechat(wechat).getIntValue("id");
    }

    /** A saved address; place is "province-city-district". */
    public static JSONObject add(int user, int type, String name, String phone, String place, String address) {
        String[] p = place.split("-");
        return Backend.server.store().insert("shippers", JSON.parseObject(String.format("{'user_id':%d,'type':%d,'name':'%s','phone':'%s','province':'%s',"
                + "'city':'%s','district':'%s','address':'%s','latitude':0,'longitude':0}", user, type, name, phone, p[0], p[1], p[2], address)));
    }

    /** A usable coupon of the user. */
    public static JSONObject envelope(int user, int amount) {
        return Backend.server.store().insert("envelopes", JSON.parseObject(String.format("{'user_id':%d,'amount':%d,'status':0,'expire_time':'2999-01-01 00:00:00'}", user, amount)));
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

    /** The next activity that the app starts (waiting for it), not created. */
    public static Intent started() {
        Intent[] next = new Intent[1];
        Backend.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** Taps in a new frame: ButterKnife takes one tap a frame (turned on again by a main-looper turn that an earlier test's end may drop). */
    public static void click(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        view.performClick();
    }

    public static void click(Activity a, int id) {
        click(a.findViewById(id));
    }

    /** Taps the dialog's views that show that text. */
    public static void tap(Dialog dialog, String text) {
        for (TextView t : views(dialog.getWindow().getDecorView(), TextView.class, new ArrayList<>())) {
            if (t.getText().toString().equals(text)) t.performClick();
        }
    }

    /** The views of that class under v, in order. */
    public static <T extends View> List<T> views(View v, Class<T> type, List<T> out) {
        if (type.isInstance(v)) out.add(type.cast(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) views(((ViewGroup) v).getChildAt(i), type, out);
        return out;
    }

    /** The texts of the shown TextViews with that id under v, in order. */
    public static List<String> texts(View v, int id) {
        List<String> out = new ArrayList<>();
        for (TextView t : views(v, TextView.class, new ArrayList<>())) if (t.getId() == id && t.isShown()) out.add(t.getText().toString());
        return out;
    }

    public static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The texts of the screen's views with those ids. */
    public static List<String> texts(Activity a, int... ids) {
        List<String> out = new ArrayList<>();
        for (int id : ids) out.add(text(a, id));
        return out;
    }

    /** The row's values of those keys (send_* and to_* from its order_shipper). */
    public static List<Object> fields(JSONObject row, String... keys) {
        List<Object> out = new ArrayList<>();
        for (String k : keys) out.add(k.matches("(send|to)_[a-z]+") && row.containsKey("order_shipper") ? row.getJSONObject("order_shipper").get(k) : row.get(k));
        return out;
    }
}
