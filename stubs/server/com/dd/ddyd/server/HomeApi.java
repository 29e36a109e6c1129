// Replacement of the app's backend for this app: the home screen's nearby couriers and the red envelopes (coupons).
package com.dd.ddyd.server;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** /couriers, /envelope/create, /envelope/list. */
final class HomeApi {
    /** Couriers within this distance of the map's centre are near it. */
    static final double NEAR_METRES = 5000;
    /** A new envelope can be used for this many days. */
    static final int ENVELOPE_DAYS = 30;
    private final Store store;

    HomeApi(BackendServer server) {
        store = server.store();
        server.register("/couriers", this::couriers);
        server.register("/envelope/create", this::createEnvelope);
        server.register("/envelope/list", this::listEnvelopes);
    }

    /** {"u_latitude","u_longitude"}: KuaiDiYuan {list} of the couriers near the point, nearest first. */
    private Object couriers(Req req) {
        req.requireUser();
        double lat = req.doubleParam("u_latitude", Double.NaN), lng = req.doubleParam("u_longitude", Double.NaN);
        if (Double.isNaN(lat) || Double.isNaN(lng)) return Reply.fail("缺少位置");
        List<JSONObject> near = store.list("couriers", c -> metres(lat, lng, c) <= NEAR_METRES);
        near.sort((a, b) -> Double.compare(metres(lat, lng, a), metres(lat, lng, b)));
        return Reply.ok(Collections.singletonMap("list", near));
    }

    private static double metres(double lat, double lng, JSONObject row) {
        return AMapUtils.calculateLineDistance(new LatLng(lat, lng), new LatLng(row.getDoubleValue("latitude"), row.getDoubleValue("longitude")));
    }

    /** {"num"}: the new user's red envelope of num yuan, valid ENVELOPE_DAYS days; once per user. */
    private Object createEnvelope(Req req) {
        JSONObject user = req.requireUser();
        int amount = req.intParam("num", 0);
        if (amount <= 0) return Reply.fail("红包金额不正确");
        synchronized (store) {
            if (!store.listOf("envelopes", user.getIntValue("id")).isEmpty()) return Reply.fail("红包已领取");
            JSONObject e = new JSONObject(true);
            e.put("user_id", user.getIntValue("id"));
            e.put("amount", amount);
            e.put("status", 0);
            e.put("expire_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(new Date().getTime() + ENVELOPE_DAYS * 86400000L)));
            store.insert("envelopes", e);
        }
        return Reply.ok("领取成功");
    }

    /** {"status"?, "is_expire"?}: Coupon {count, list} of the user's envelopes, newest first. */
    private Object listEnvelopes(Req req) {
        JSONObject user = req.requireUser();
        String status = req.param("status"), expire = req.param("is_expire");
        String now = Store.now();
        List<JSONObject> rows = store.list("envelopes", e -> e.getIntValue("user_id") == user.getIntValue("id")
                && (status == null || status.equals(e.getString("status")))
                && (expire == null || expire.equals(e.getString("expire_time").compareTo(now) < 0 ? "1" : "0")));
        Collections.reverse(rows);
        JSONObject out = new JSONObject(true);
        out.put("count", rows.size());
        out.put("list", rows);
        return Reply.ok(out);
    }
}
