// Replacement of the app's backend for this app: the user's orders, their detail and tracking, cancelling, rating the courier.
package com.dd.ddyd.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.BiFunction;

/**
 * /orders (a page of the user's orders by status and keyword), /order/{id} (the detail),
 * /order/update (deletes a finished order from the user's list), /order/cancel/{id},
 * carriers' tracking (stand-in: the order's recorded events) by /sf_route_service (order_no),
 * /trace_get (pickUpCode), /query_trace (mail_no), /logisticsInfo (shipperCode, logisticCode),
 * /order/citytrace (order_id); /courier/{id} (its comments), /comment/create.
 */
final class OrderApi {
    private final Store store;

    OrderApi(BackendServer server) {
        store = server.store();
        server.register("/orders", this::list);
        server.register("/order/", req -> Reply.ok(detail(own(store, req, req.idInt()))));
        server.register("/order/update", this::delete);
        server.register("/order/cancel/", this::cancel);
        server.register("/sf_route_service", req -> trace(req, "order_no", "order_no", (o, e) -> {
            JSONObject a = new JSONObject(true);
            a.put("accept_address", place(o, e));
            a.put("accept_time", e.get("time"));
            a.put("remark", e.get("desc"));
            return new JSONObject(Collections.singletonMap("attributes", a));
        }));
        server.register("/trace_get", req -> trace(req, "pickUpCode", "courier_no", (o, e) ->
                row("opeTitle", Store.statusText(e.getIntValue("status")), "opeRemark", e.get("desc"), "opeTime", e.get("time"))));
        server.register("/query_trace", req -> trace(req, "mail_no", "courier_no", (o, e) ->
                row("site", place(o, e), "description", e.get("desc"), "time", e.get("time"))));
        server.register("/order/citytrace", req -> trace(req, "order_id", "id", (o, e) -> row("remark", e.get("desc"), "create_time", e.get("time"))));
        server.register("/logisticsInfo", this::logisticsInfo);
        server.register("/courier/", this::courier);
        server.register("/comment/create", this::comment);
    }

    /** For a signed-in user, the order of that id (the app asks only for the user's own), or the failure "订单不存在". */
    static JSONObject own(Store store, Req req, int id) {
        req.requireUser();
        JSONObject o = store.get("orders", id);
        if (o == null) throw Reply.error("订单不存在");
        return o;
    }

    private static JSONObject row(Object... kv) {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    private static JSONObject pick(JSONObject from, String... keys) {
        if (from == null) return null;
        JSONObject r = new JSONObject(true);
        for (String k : keys) r.put(k, from.get(k));
        return r;
    }

    /** The row with express {name, logo, cainiao_code}, courier, station and service joined. */
    JSONObject detail(JSONObject o) {
        JSONObject d = new JSONObject(true);
        synchronized (store) {
            d.putAll(o);
            JSONObject express = pick(store.get("expresses", o.getIntValue("express_id")), "name", "logo", "code");
            if (express != null) express.put("cainiao_code", express.remove("code"));
            d.put("express", express);
            d.put("courier", pick(store.get("couriers", o.getIntValue("courier_id")), "id", "real_name", "phone", "head_img", "total_num", "positive_rate"));
            d.put("station", pick(store.get("stations", o.getIntValue("station_id")), "name", "phone", "city", "district", "address", "latitude", "longitude", "to_work", "off_work", "station_img"));
            d.put("service", pick(store.get("stations", o.getIntValue("service_id")), "name", "owner", "phone", "latitude", "longitude"));
        }
        return d;
    }

    /** {"status": one code or a list, "keyword", "offset", "limit"}: newest first. */
    private Object list(Req req) {
        int uid = req.requireUser().getIntValue("id");
        Object status = req.jsonObject().get("status");
        Set<Integer> statuses = new HashSet<>();
        if (status instanceof JSONArray) for (Object s : (JSONArray) status) statuses.add(((Number) s).intValue());
        else if (status != null) statuses.add(req.intParam("status", 0));
        String keyword = req.param("keyword");
        JSONArray ids = req.jsonObject().getJSONArray("ids");  // a past VIP bill's orders (WangQiActivity)
        List<JSONObject> rows = store.list("orders", o -> o.getIntValue("user_id") == uid && !o.getBooleanValue("deleted")
                && (ids == null || ids.contains(o.getString("id"))) && (status == null || statuses.contains(o.getIntValue("status"))) && (keyword == null || matches(o, keyword.trim())));
        Collections.reverse(rows);
        int from = Math.min(Math.max(req.intParam("offset", 0), 0), rows.size()), to = Math.min(from + Math.max(req.intParam("limit", 10), 0), rows.size());
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject o : rows.subList(from, to)) page.add(detail(o));
        return Reply.ok(Collections.singletonMap("list", page));
    }

    /** The order number, the waybill number, or any sender or recipient value contains it. */
    private static boolean matches(JSONObject o, String keyword) {
        List<Object> values = new ArrayList<>(Arrays.asList(o.get("order_no"), o.get("courier_no")));
        if (o.getJSONObject("order_shipper") != null) values.addAll(o.getJSONObject("order_shipper").values());
        for (Object v : values) if (v != null && v.toString().contains(keyword)) return true;
        return false;
    }

    /** {"id"}: only finished orders (as the list offers 删除) leave the user's list. */
    private Object delete(Req req) {
        JSONObject o = own(store, req, req.intParam("id", -1));
        int s = o.getIntValue("status");
        if (!(s == 5 || s == -1 || s == 11 || s == 12 || (o.getIntValue("type") == 5 && s == 17))) return Reply.fail("订单未完成，不能删除");
        synchronized (store) {
            o.put("deleted", true);
        }
        return Reply.ok();
    }

    /** {"cancel_reason": 1..6, "cancel_remark" (needed for 6)}: the order is cancelled. */
    private Object cancel(Req req) {
        JSONObject o = own(store, req, req.idInt());
        int reason = req.intParam("cancel_reason", 0);
        String remark = req.param("cancel_remark");
        if (reason == 6 && (remark == null || remark.trim().isEmpty())) return Reply.fail("请填写取消原因");
        synchronized (store) {
            o.put("cancel_reason", reason);
            o.put("cancel_remark", remark);
        }
        store.setOrderStatus(o.getIntValue("id"), -1, "用户取消订单");
        return Reply.ok();
    }

    // ---- tracking stand-in: the order's recorded events, oldest first ----

    /** Where an event happened: the sender's city until the parcel reaches the destination station. */
    private static String place(JSONObject o, JSONObject e) {
        JSONObject s = o.getJSONObject("order_shipper");
        if (s == null) return "";
        int st = e.getIntValue("status");
        return st >= 16 || st == 5 ? s.getString("to_city") : s.getString("send_city");
    }

    /** The user's order whose field equals the request's parameter, or null. */
    private JSONObject find(Req req, String param, String field) {
        int uid = req.requireUser().getIntValue("id");
        String value = req.param(param);
        for (JSONObject o : store.list("orders", r -> r.getIntValue("user_id") == uid)) {
            if (value != null && value.equals(o.getString(field))) return o;
        }
        return null;
    }

    private Object trace(Req req, String param, String field, BiFunction<JSONObject, JSONObject, JSONObject> shape) {
        JSONObject o = find(req, param, field);
        List<JSONObject> events = o == null ? Collections.emptyList() : store.events(o.getIntValue("id"));
        if (events.isEmpty()) return Reply.fail("暂无物流信息");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject e : events) out.add(shape.apply(o, e));
        return Reply.ok(out);
    }

    /** {"shipperCode", "logisticCode"}: data is the trace {"traces": [{acceptStation, acceptTime}]} as a JSON string. */
    private Object logisticsInfo(Req req) {
        JSONObject o = find(req, "logisticCode", "order_no");
        if (o == null) o = find(req, "logisticCode", "courier_no");
        JSONObject express = o == null ? null : store.get("expresses", o.getIntValue("express_id"));
        List<JSONObject> events = express == null || !express.getString("code").equals(req.param("shipperCode")) ? Collections.emptyList() : store.events(o.getIntValue("id"));
        if (events.isEmpty()) return Reply.fail("暂无物流信息");
        List<JSONObject> traces = new ArrayList<>();
        for (JSONObject e : events) traces.add(row("acceptStation", e.get("desc"), "acceptTime", e.get("time")));
        return Reply.ok(JSON.toJSONString(Collections.singletonMap("traces", traces)));
    }

    // ---- couriers and their comments ----

    /** The courier with "comments": the texts users left, newest first. */
    private Object courier(Req req) {
        req.requireUser();
        JSONObject c = store.get("couriers", req.idInt());
        if (c == null) return Reply.fail("快递员不存在");
        List<String> texts = new ArrayList<>();
        for (JSONObject m : store.list("comments", r -> r.getIntValue("courier_id") == c.getIntValue("id"))) {
            if (!m.getString("text").isEmpty()) texts.add(0, m.getString("text"));
        }
        JSONObject out = new JSONObject(true);
        synchronized (store) {
            out.putAll(c);
        }
        out.put("comments", texts);
        return Reply.ok(out);
    }

    /** {"text", "type": stars, "order_id"}: once per finished order. */
    private Object comment(Req req) {
        JSONObject o = own(store, req, req.intParam("order_id", -1));
        String text = req.param("text") == null ? "" : req.param("text").trim();
        JSONObject c = store.get("couriers", o.getIntValue("courier_id"));
        if (o.getIntValue("status") != 5 || c == null) return Reply.fail("订单未完成，不能评价");
        if (o.getIntValue("comment") == 0) return Reply.fail("订单已评价");
        synchronized (store) {
            store.insert("comments", row("order_id", o.getIntValue("id"), "courier_id", c.getIntValue("id"), "user_id", o.getIntValue("user_id"), "type", req.intParam("type", 0), "text", text));
            o.put("comment", 0);
        }
        return Reply.ok();
    }
}
