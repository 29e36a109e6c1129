// Replacement of the app's backend for this app: sign-in, the user, phone binding, identity upload.
package com.dd.ddyd.server;

import com.alibaba.fastjson.JSONObject;

/**
 * /client_login (WeChat auth code, stand-in: the code names the WeChat identity), /user,
 * /msg/sendWithLogin (SMS stand-in), /user/info/update, /identify/upload.
 */
final class AccountApi {
    private final Store store;

    AccountApi(BackendServer server) {
        store = server.store();
        server.register("/client_login", this::login);
        server.register("/user", req -> Reply.ok(store.userBean(req.requireUser())));
        server.register("/msg/sendWithLogin", this::sendCode);
        server.register("/user/info/update", this::updateInfo);
        server.register("/identify/upload", this::identify);
    }

    /** ResponseUser: access_token, expires_in (seconds), role_id, user; and WeCharUser: nickname, headimgurl. */
    private Object login(Req req) {
        String code = req.param("code");
        if (code == null || code.trim().isEmpty()) return Reply.fail("微信授权失败");
        JSONObject user = store.userByWechat(code.trim());
        JSONObject out = new JSONObject(true);
        out.put("access_token", store.issueToken(user.getIntValue("id")));
        out.put("expires_in", Store.TOKEN_TTL_SECONDS);
        out.put("role_id", user.getIntValue("role_id"));
        out.put("user", store.userBean(user));
        // the WeChat profile (WeCharUser) that the WeChat stand-in knows: the identity's name, no picture
        out.put("nickname", user.getString("nick_name"));
        out.put("headimgurl", "");
        return Reply.ok(out);
    }

    /** {"phone", "template_id"}: keeps and logs a 6-digit code for the phone. */
    private Object sendCode(Req req) {
        req.requireUser();
        String phone = req.param("phone");
        if (phone == null || !phone.trim().matches("1\\d{10}")) return Reply.fail("手机号格式不正确");
        store.sendSms(phone.trim());
        return Reply.ok();
    }

    /** {"phone", "code", "real_name"}: binds the phone once the code matches. */
    private Object updateInfo(Req req) {
        JSONObject user = req.requireUser();
        String phone = req.param("phone");
        if (!store.checkSms(phone, req.param("code"))) return Reply.fail("验证码错误");
        String name = req.param("real_name");
        synchronized (store) {
            user.put("phone", phone);
            if (name != null && !name.trim().isEmpty()) user.put("real_name", name.trim());
        }
        return Reply.ok(store.userBean(user));
    }

    /** Multipart files "face" and "back" (front and back of the identity card). */
    private Object identify(Req req) {
        JSONObject user = req.requireUser();
        Req.Part face = req.parts.get("face"), back = req.parts.get("back");
        if (face == null || back == null || face.filename == null || back.filename == null || face.bytes.length == 0 || back.bytes.length == 0) {
            return Reply.fail("请上传身份证正反面照片");
        }
        int faceId = store.saveFile(face), backId = store.saveFile(back);
        synchronized (store) {
            user.put("face_file", faceId);
            user.put("back_file", backId);
            user.put("identify", true);
        }
        return Reply.ok();
    }
}
