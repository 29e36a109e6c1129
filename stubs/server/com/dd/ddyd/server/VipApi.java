// Replacement of the app's backend for this app: the VIP delivery member's bills.
package com.dd.ddyd.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * /order/day_bill: the open bill, i.e. the user's VIP orders (type 4, not cancelled) not yet
 * repaid, with their sum (null when there are none); /order/his_bill: the repaid bills, newest
 * first. Bills rows: id, user_id, price, vip_orders (the order ids as JSON array text), status (0
 * open, 1 repaid, see {@link Store#billRepaid}), create_time.
 */
final class VipApi {
    private final Store store;

    VipApi(BackendServer server) {
        store = server.store();
        server.register("/order/day_bill", this::dayBill);
        server.register("/order/his_bill", this::pastBills);
    }

    private Object dayBill(Req req) {
        int userId = req.requireUser().getIntValue("id");
        synchronized (store) {
            List<JSONObject> orders = store.list("orders", o -> o.getIntValue("user_id") == userId && o.getIntValue("type") == 4
                    && o.getIntValue("status") != -1 && o.getIntValue("bill_id") == 0);
            if (orders.isEmpty()) return Reply.ok();
            List<JSONObject> open = store.list("bills", b -> b.getIntValue("user_id") == userId && b.getIntValue("status") == 0);
            JSONObject bill = open.isEmpty() ? new JSONObject(true) : open.get(0);
            double sum = 0;
            JSONArray ids = new JSONArray(), items = new JSONArray();
            for (JSONObject o : orders) {
                sum += o.getDoubleValue("price");
                ids.add(o.getString("id"));
                JSONObject item = new JSONObject(true);
                for (String k : new String[]{"id", "order_no", "weight", "create_time", "order_shipper"}) item.put(k, o.get(k));
                item.put("price", PlaceApi.money(o.getDoubleValue("price")));
                JSONObject express = store.get("expresses", o.getIntValue("express_id")), e = new JSONObject(true);
                if (express != null) {
                    e.put("name", express.get("name"));
                    e.put("logo", express.get("logo"));
                    e.put("cainiao_code", express.get("code"));
                }
                item.put("express", e);
                items.add(item);
            }
            bill.put("user_id", userId);
            bill.put("price", PlaceApi.money(sum));
            bill.put("vip_orders", ids.toJSONString());
            bill.put("status", 0);
            if (open.isEmpty()) store.insert("bills", bill);
            JSONObject out = new JSONObject(true);
            out.put("id", bill.getIntValue("id"));
            out.put("price", bill.getString("price"));
            out.put("orders", items);
            return Reply.ok(out);
        }
    }

    private Object pastBills(Req req) {
        int userId = req.requireUser().getIntValue("id");
        List<JSONObject> bills = new ArrayList<>(store.list("bills", b -> b.getIntValue("user_id") == userId && b.getIntValue("status") == 1));
        Collections.reverse(bills);
        return Reply.body(Reply.OK, bills.isEmpty() ? "暂无往期账单" : "成功", bills);
    }
}
