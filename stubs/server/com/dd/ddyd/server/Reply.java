// Replacement of the app's backend for this app: the reply shape that the app's CallBackBean reads.
package com.dd.ddyd.server;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

/** {"status": 1 (success, as the app checks) or 0, "msg": "...", "data": ...}. */
public final class Reply {
    public static final int OK = 1;
    public static final int FAIL = 0;

    private Reply() {
    }

    public static Map<String, Object> ok() {
        return ok(null);
    }

    public static Map<String, Object> ok(Object data) {
        return body(OK, "成功", data);
    }

    public static Map<String, Object> fail(String msg) {
        return body(FAIL, msg, null);
    }

    public static Map<String, Object> body(int status, String msg, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", status);
        m.put("msg", msg);
        m.put("data", data);
        return m;
    }

    /** {@code throw Reply.error("...")} from a route answers {@link #fail} with that message. */
    public static Failure error(String msg) {
        return new Failure(HttpURLConnection.HTTP_OK, msg);
    }

    /** A failure answer; http is the HTTP code (200 for the app's own failures, 401 unsigned). */
    public static final class Failure extends RuntimeException {
        public final int http;

        public Failure(int http, String msg) {
            super(msg);
            this.http = http;
        }
    }
}
