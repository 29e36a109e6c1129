// Replacement of the app's backend for this app: the user's feedback threads and their replies.
package com.dd.ddyd.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * /feedback/create, /feedback/fd_lists, /feedback/fk_detail, /feedback/edit. Rows of "feedbacks":
 * user_id, type (1 order, 2 payment and ordering, 3 other), reason (StringTransformation's code),
 * content, phone, order_id, image, status (1 under review, 2 done: staff closes it), replies.
 */
final class FeedbackApi {
    private final Store store;

    FeedbackApi(BackendServer server) {
        store = server.store();
        server.register("/feedback/create", this::create);
        server.register("/feedback/fd_lists", this::list);
        server.register("/feedback/fk_detail", this::detail);
        server.register("/feedback/edit", this::reply);
    }

    /** content, reason, type, phone, order_id (type 1: one of the user's orders), optional file "image". */
    private Object create(Req req) {
        JSONObject user = req.requireUser();
        String content = req.param("content"), phone = req.param("phone");
        int type = req.intParam("type", 0), orderId = req.intParam("order_id", 0);
        if (content == null || content.trim().isEmpty()) return Reply.fail("请填写描述");
        if (type < 1 || type > 3) return Reply.fail("反馈类型不正确");
        if (phone == null || phone.trim().length() < 7) return Reply.fail("手机号码不合法");
        JSONObject order = store.get("orders", orderId);
        if (type == 1 && (order == null || order.getIntValue("user_id") != user.getIntValue("id"))) return Reply.fail("订单不存在");
        JSONObject f = new JSONObject(true);
        f.put("user_id", user.getIntValue("id"));
        f.put("user_name", name(user));
        f.put("type", type);
        f.put("reason", req.intParam("reason", 10));
        f.put("content", content.trim());
        f.put("phone", phone.trim());
        f.put("order_id", type == 1 ? orderId : 0);
        f.put("image", image(req));
        f.put("status", 1);
        f.put("replies", new JSONArray());
        store.insert("feedbacks", f);
        return Reply.ok();
    }

    /** FeedBackBean list of the user's feedback, newest first: id, type (the reason), remark, statuss. */
    private Object list(Req req) {
        JSONObject user = req.requireUser();
        List<Object> out = new ArrayList<>();
        for (JSONObject f : store.listOf("feedbacks", user.getIntValue("id"))) {
            JSONObject b = new JSONObject(true);
            b.put("id", f.get("id"));
            b.put("type", f.get("reason"));
            b.put("remark", f.get("content"));
            b.put("statuss", f.getIntValue("status") == 1 ? "审核中" : "已完成");
            b.put("create_time", f.get("create_time"));
            out.add(b);
        }
        Collections.reverse(out);
        return Reply.ok(out);
    }

    /** {"fb_id"}: FeedXiangQing list, the feedback itself first, then the replies in order. */
    private Object detail(Req req) {
        JSONObject f = own(req, "fb_id");
        List<Object> out = new ArrayList<>();
        out.add(entry(f, f.getString("user_name"), f.getString("content"), f.getString("image"), f.getString("create_time")));
        for (Object r : f.getJSONArray("replies")) {
            JSONObject reply = (JSONObject) r;
            out.add(entry(f, reply.getString("user_name"), reply.getString("remark"), reply.getString("image"), reply.getString("create_time")));
        }
        return Reply.ok(out);
    }

    /** {"fd_id", "remark", optional file "image"}: adds the user's reply while the thread is open. */
    private Object reply(Req req) {
        JSONObject f = own(req, "fd_id");
        String remark = req.param("remark");
        if (remark == null || remark.trim().isEmpty()) return Reply.fail("请您输入回复内容");
        if (f.getIntValue("status") != 1) return Reply.fail("反馈已处理完成");
        JSONObject r = new JSONObject(true);
        r.put("user_name", name(req.user));
        r.put("remark", remark.trim());
        r.put("image", image(req));
        r.put("create_time", Store.now());
        synchronized (store) {
            f.getJSONArray("replies").add(r);
        }
        return Reply.ok();
    }

    private JSONObject own(Req req, String idParam) {
        JSONObject user = req.requireUser();
        JSONObject f = store.get("feedbacks", req.intParam(idParam, 0));
        if (f == null || f.getIntValue("user_id") != user.getIntValue("id")) throw Reply.error("反馈不存在");
        return f;
    }

    private static String name(JSONObject user) {
        String name = user.getString("real_name");
        return name == null || name.isEmpty() ? user.getString("nick_name") : name;
    }

    private static JSONObject entry(JSONObject f, String userName, String remark, String image, String time) {
        JSONObject e = new JSONObject(true);
        e.put("status", f.getIntValue("status"));
        e.put("user_name", userName);
        e.put("remark", remark);
        e.put("image", image);
        e.put("create_time", time);
        return e;
    }

    /** The uploaded "image" kept as a file, as a URL on the host the app called; "" without one. */
    private String image(Req req) {
        Req.Part p = req.parts.get("image");
        if (p == null || p.filename == null || p.bytes.length == 0) return "";
        return "http://" + req.header("Host") + "/files/" + store.saveFile(p);
    }
}
