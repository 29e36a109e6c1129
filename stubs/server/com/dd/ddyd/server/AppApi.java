// Replacement of the app's backend for this app: the app version check and its download.
package com.dd.ddyd.server;

import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;

import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

/** /appversion (UpdataEntity: version, flage "1" = forced, url) and the file that url names. */
final class AppApi {
    private final Store store;

    AppApi(BackendServer server) {
        store = server.store();
        server.register("/appversion", this::version);
        server.register("/download/app.apk", req -> new MockResponse()
                .setHeader("Content-Type", "application/vnd.android.package-archive")
                .setBody(new Buffer().write("PK\u0003\u0004 stand-in apk".getBytes(StandardCharsets.ISO_8859_1))));
    }

    /** The seed's appversion; a url starting with "/" is made absolute on the host the app called. */
    private Object version(Req req) {
        JSONObject v = new JSONObject(true);
        v.putAll(store.seed().getJSONObject("appversion"));
        String url = v.getString("url");
        if (url != null && url.startsWith("/") && req.header("Host") != null) v.put("url", "http://" + req.header("Host") + url);
        return Reply.ok(v);
    }
}
