// Replacement of the app's backend for this app: stations, quotes and placing an order.
package com.dd.ddyd.server;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.PlaceTable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * /services (LocalStatin: stations near a point or of a city), /stations (Statins of a province
 * by distance), /serviceExpress (Logistics quotes from the seed's tariff), /order/city/city_price
 * (CityBaoJia from the seed's city_tariff), /order/courier/create, /order/station/create,
 * /order/vip/create, /order/city/create (the order as the shared schema holds it; answers its
 * id), /contents (articles of a type).
 */
final class PlaceApi {
    /** Stations nearer than this serve a point. */
    static final double NEAR_KM = 10;
    /** Share of the declared value charged for keeping it. */
    static final double KEEP_RATE = 0.005;
    private static final String[] SHIPPER = {"send_name", "send_phone", "send_province", "send_city", "send_district", "send_address",
            "to_name", "to_phone", "to_province", "to_city", "to_district", "to_address"};
    private final Store store;

    PlaceApi(BackendServer server) {
        store = server.store();
        server.register("/services", this::services);
        server.register("/stations", this::stations);
        server.register("/serviceExpress", this::quotes);
        server.register("/order/city/city_price", req -> Reply.ok(cityQuote(req)));
        server.register("/order/courier/create", req -> create(req, 1, 3));
        server.register("/order/station/create", req -> create(req, 2, 2));
        server.register("/order/vip/create", req -> create(req, 4, 4));
        server.register("/order/city/create", req -> create(req, 5, 5));
        server.register("/contents", req -> {
            List<JSONObject> list = store.list("contents", r -> r.getIntValue("type") == req.intParam("type", -1));
            list.sort(Comparator.comparing((JSONObject r) -> r.getString("create_time")).reversed());
            return Reply.ok(listOf(list));
        });
    }

    private static JSONObject listOf(List<JSONObject> list) {
        JSONObject out = new JSONObject(true);
        out.put("list", list);
        return out;
    }

    /** "12.50" */
    static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    static double round2(double v) {
        return Math.round(v * 100) / 100.0;
    }

    /** Copies of the stations that match, nearest to the point first, each with its "distance" in km ("1.25"). */
    private List<JSONObject> stationsBy(double lat, double lng, java.util.function.Predicate<JSONObject> where) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject s : store.list("stations", where)) {
            JSONObject c = new JSONObject(true);
            c.putAll(s);
            c.put("distance", money(Places.km(lat, lng, s.getDoubleValue("latitude"), s.getDoubleValue("longitude"))));
            out.add(c);
        }
        out.sort(Comparator.comparingDouble(c -> c.getDoubleValue("distance")));
        return out;
    }

    /** {"u_latitude", "u_longitude"}: the stations within NEAR_KM; {"city_name"}: the stations of that city. */
    private Object services(Req req) {
        double lat = req.doubleParam("u_latitude", 0), lng = req.doubleParam("u_longitude", 0);
        String city = req.param("city_name");
        boolean near = req.param("u_latitude") != null;
        return Reply.ok(listOf(stationsBy(lat, lng, s -> (city == null || city.equals(s.getString("city")))
                && (!near || Places.km(lat, lng, s.getDoubleValue("latitude"), s.getDoubleValue("longitude")) < NEAR_KM))));
    }

    /** {"province", "u_latitude", "u_longitude"}: the drop-off stations of the sender's province, nearest first. */
    private Object stations(Req req) {
        String province = req.param("province");
        return Reply.ok(listOf(stationsBy(req.doubleParam("u_latitude", 0), req.doubleParam("u_longitude", 0),
                s -> province == null || province.equals(s.getString("province")))));
    }

    /** The express company's price: first kg, each further kg, and the extra for another province. */
    private static double freight(JSONObject express, int weight, boolean sameProvince) {
        JSONObject t = express.getJSONObject("tariff");
        return t.getDoubleValue("first_price") + t.getDoubleValue("extra_price") * (weight - 1) + (sameProvince ? 0 : t.getDoubleValue("province_extra"));
    }

    private static int weight(Req req) {
        int weight = req.intParam("weight", 0);
        if (weight < 1 || weight > 150) throw Reply.error("重量须在1-150公斤之间");
        return weight;
    }

    /**
     * Every express company's quote from the official service (1) and from the station (station_id,
     * else service_id): estimate = freight by weight and route (send_province against province)
     * plus keep_value, the declared value times KEEP_RATE.
     */
    private Object quotes(Req req) {
        int weight = weight(req);
        String to = req.param("province"), from = req.param("send_province");
        if (to == null || from == null) return Reply.fail("请填写寄件人和收件人信息");
        double keep = round2(req.intParam("value_price", 0) * KEEP_RATE);
        List<Integer> services = new ArrayList<>();
        services.add(1);
        int station = req.intParam("station_id", req.intParam("service_id", 0));
        if (store.get("stations", station) != null) services.add(station);
        List<JSONObject> out = new ArrayList<>();
        for (int service : services) {
            for (JSONObject e : store.list("expresses", null)) {
                JSONObject q = new JSONObject(true);
                q.put("id", service * 1000 + e.getIntValue("id"));
                q.put("express_id", e.getIntValue("id"));
                q.put("service_id", service);
                q.put("status", e.getIntValue("status"));
                q.put("estimate_prices", round2(freight(e, weight, from.equals(to)) + keep));
                q.put("keep_value", keep);
                JSONObject ex = new JSONObject(true);
                for (String k : new String[]{"name", "describe", "logo"}) ex.put(k, e.get(k));
                q.put("express", ex);
                JSONObject prices = new JSONObject(true);
                prices.put("digest", e.getIntValue("digest"));
                prices.put("status", e.getIntValue("status"));
                q.put("express_prices", prices);
                out.add(q);
            }
        }
        return Reply.ok(out);
    }

    /**
     * CityBaoJia for send_* and to_* of one city: base_price up to base_km between the districts'
     * centres, per_km beyond; final_price less envelope_amount; admin and agent shares; the city
     * station nearest the recipient. Null when no station of the city delivers within it.
     */
    private JSONObject cityQuote(Req req) {
        PlaceTable.Place from = Places.of(req.param("send_province"), req.param("send_city"), req.param("send_district"));
        PlaceTable.Place to = Places.of(req.param("to_province"), req.param("to_city"), req.param("to_district"));
        if (from == null || to == null) throw Reply.error("无法识别寄件或收件地址");
        if (!from.city.equals(to.city)) throw Reply.error("同城配送仅限同一城市内寄送");
        List<JSONObject> stations = stationsBy(to.latitude, to.longitude, s -> s.getIntValue("is_city") == 1 && from.city.equals(s.getString("city")));
        if (stations.isEmpty()) return null;
        JSONObject t = store.seed().getJSONObject("city_tariff");
        double km = Places.km(from.latitude, from.longitude, to.latitude, to.longitude);
        double price = t.getDoubleValue("base_price") + t.getDoubleValue("per_km") * Math.max(0, Math.ceil(km - t.getDoubleValue("base_km")));
        JSONObject q = new JSONObject(true);
        q.put("city_price", money(price));
        q.put("final_price", money(Math.max(0, price - req.intParam("envelope_amount", 0))));
        q.put("admin_price", money(price * t.getDoubleValue("admin_rate")));
        q.put("agent_price", money(price * t.getDoubleValue("agent_rate")));
        q.put("to_service_id", stations.get(0).getIntValue("id"));
        return q;
    }

    /** "2024-5-3 8:00:00" as "2024-05-03 08:00:00" (kept as sent when it does not parse). */
    private static String time(String t) {
        try {
            return t == null ? null : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new SimpleDateFormat("yyyy-M-d H:mm:ss").parse(t));
        } catch (ParseException e) {
            return t;
        }
    }

    /**
     * The Courier posted: the order stored with the price computed here (the quote of its express
     * and service, or the city quote; less the user's usable envelope, which is then used) and
     * its first status: 1 待接单, 20 待自送 for a drop-off, 6 待打单 for a VIP order.
     */
    private Object create(Req req, int type, int otherType) {
        JSONObject user = req.requireUser();
        int userId = user.getIntValue("id"), orderType = req.intParam("type", 0);
        if (orderType != type && orderType != otherType) return Reply.fail("订单类型不正确");
        int weight = weight(req);
        JSONObject shipper = new JSONObject(true);
        for (String f : SHIPPER) {
            String v = req.param(f);
            if (v == null || v.trim().isEmpty()) return Reply.fail("请填写完整的寄件人和收件人信息");
            shipper.put(f, v.trim());
        }
        if (type == 4 && user.getIntValue("role_id") != 2) return Reply.fail("您还不是配送会员");
        JSONObject row = new JSONObject(true);
        double expressPrice = 0, keep = 0;
        int service = req.intParam("service_id", 0), station = req.intParam("station_id", 0);
        if (type == 5) {
            JSONObject q = cityQuote(req);
            if (q == null) return Reply.fail("当前寄件地址暂时没有可同城配送服务站");
            expressPrice = q.getDoubleValue("city_price");
            row.put("to_service_id", q.getIntValue("to_service_id"));
        } else {
            JSONObject e = store.get("expresses", req.intParam("express_id", 0));
            if (e == null) return Reply.fail("请选择快递公司");
            expressPrice = freight(e, weight, shipper.getString("send_province").equals(shipper.getString("to_province")));
            keep = round2(req.intParam("value_price", 0) * KEEP_RATE);
            row.put("express_id", e.getIntValue("id"));
        }
        if (service != 1 && store.get("stations", service) == null || type == 2 && store.get("stations", station) == null) return Reply.fail("请选择服务网点");
        int envelopeId = req.intParam("envelope_id", 0), amount = 0;
        synchronized (store) {
            JSONObject env = envelopeId == 0 ? null : store.get("envelopes", envelopeId);
            if (envelopeId != 0) {
                if (env == null || env.getIntValue("user_id") != userId || env.getIntValue("status") != 0
                        || env.getString("expire_time").compareTo(Store.now()) < 0) return Reply.fail("优惠券不可用");
                amount = env.getIntValue("amount");
            }
            double price = round2(Math.max(0, expressPrice + keep - amount));
            row.put("courier_no", null);
            row.put("type", orderType);
            row.put("status", type == 2 ? 20 : type == 4 ? 6 : 1);
            row.put("service_id", service);
            row.put("station_id", type == 2 ? station : null);
            row.putIfAbsent("express_id", 0);
            row.putIfAbsent("to_service_id", 0);
            row.put("courier_id", null);
            row.put("cate", req.intParam("cate", 0));
            row.put("weight", String.valueOf(weight));
            row.put("price", price);
            row.put("express_price", money(expressPrice));
            row.put("pack_price", "0.00");
            row.put("keep_price", money(keep));
            row.put("vip_price", money(type == 4 ? price : 0));
            row.put("value_price", req.intParam("value_price", 0));
            row.put("envelope_id", env == null ? null : envelopeId);
            row.put("envelope_amount", amount);
            row.put("comment", 1);
            row.put("start_time", time(req.param("start_time")));
            row.put("end_time", time(req.param("end_time")));
            row.put("user_id", userId);
            row.put("bill_id", null);
            row.put("order_shipper", shipper);
            store.insert("orders", row);
            row.put("order_no", "DD" + new SimpleDateFormat("yyyyMMdd").format(new java.util.Date()) + String.format("%06d", row.getIntValue("id")));
            if (env != null) {
                env.put("status", 1);
                env.put("order_id", row.getIntValue("id"));
            }
        }
        store.setOrderStatus(row.getIntValue("id"), row.getIntValue("status"), "订单已创建");
        return Reply.ok(row.getIntValue("id"));
    }
}
