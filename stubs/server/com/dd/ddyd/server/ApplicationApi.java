// Replacement of the app's backend for this app: applications to join (courier, outlet, station) and for VIP delivery membership.
package com.dd.ddyd.server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * /applications (the user's application of a type, or null) and /application/create. Types: 1
 * courier, 2 outlet, 3 station, 4 VIP delivery member. A new application is under review (status
 * 1); a VIP one also waits for its deposit (is_pay 1, see {@link Store#depositPaid}) and may be
 * sent again until then.
 */
final class ApplicationApi {
    static final String[] TYPES = {"", "成为快递员", "网点入驻", "服务站加盟", "VIP配送会员"};
    private final Store store;

    ApplicationApi(BackendServer server) {
        store = server.store();
        server.register("/applications", req -> Reply.ok(store.application(req.requireUser().getIntValue("id"), req.intParam("type", 0))));
        server.register("/application/create", this::create);
    }

    private Object create(Req req) {
        int userId = req.requireUser().getIntValue("id"), type = req.intParam("type", 0);
        if (type < 1 || type >= TYPES.length) return Reply.fail("申请类型不正确");
        JSONObject row = new JSONObject(true);
        for (String k : new String[]{"name", "phone", "province", "city", "district", "address"}) {
            String v = req.param(k);
            if (v == null || v.trim().isEmpty()) return Reply.fail("请填写完整的申请信息");
            row.put(k, v.trim());
        }
        synchronized (store) {
            JSONObject old = store.application(userId, type);
            if (old != null && !(type == 4 && old.getIntValue("is_pay") == 1)) return Reply.fail("您已提交过该申请，请查看申请进度");
            if (old != null) store.delete("applications", old.getIntValue("id"));
            row.put("user_id", userId);
            row.put("type", type);
            row.put("type_def", TYPES[type]);
            row.put("u_longitude", req.doubleParam("u_longitude", 0));
            row.put("u_latitude", req.doubleParam("u_latitude", 0));
            row.put("status", 1);
            row.put("is_pay", type == 4 ? 1 : 0);
            return Reply.ok(store.insert("applications", row));
        }
    }
}
