// Replacement of the app's backend for this app: the HTTP and WebSocket server and its routing.
package com.dd.ddyd.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * In-memory backend on a MockWebServer. Endpoint classes register their routes in their
 * constructor ({@code server.register("/path", this::handler)}); they are listed once in
 * {@link #registerApis()}. A path ending in "/" is a prefix route ("/order/" + id, the rest is
 * {@link Req#id}); exact paths win, then the longest prefix. Unknown paths answer 404.
 * Tests: {@code start()} on a free port; the start command: {@code main(port)}.
 */
public final class BackendServer {
    private final MockWebServer server = new MockWebServer();
    private final Store store = new Store();
    private final Map<String, Route> routes = new HashMap<>();
    private final Map<Integer, Set<WebSocket>> sockets = new ConcurrentHashMap<>();

    public BackendServer() {
        registerApis();
        register("/ws", this::webSocket);
        register("/files/", req -> {
            Req.Part f = store.file(req.idInt());
            if (f == null) return new MockResponse().setResponseCode(HttpURLConnection.HTTP_NOT_FOUND);
            return new MockResponse().setHeader("Content-Type", f.contentType != null ? f.contentType : "application/octet-stream")
                    .setBody(new okio.Buffer().write(f.bytes));
        });
        store.pusher = this::push;
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return BackendServer.this.dispatch(request);
            }
        });
    }

    /** Every endpoint class, one line each. */
    private void registerApis() {
        new AppApi(this);
        new AccountApi(this);
        new HomeApi(this);
        new FeedbackApi(this);
        new ShipperApi(this);
        new PlaceApi(this);
        new ApplicationApi(this);
        new VipApi(this);
        new OrderApi(this);
        new PayApi(this);
    }

    public void register(String path, Route route) {
        routes.put(path, route);
    }

    public Store store() {
        return store;
    }

    /** Starts on a free local port (tests). */
    public BackendServer start() throws IOException {
        return start(0);
    }

    public BackendServer start(int port) throws IOException {
        server.start(InetAddress.getByName("127.0.0.1"), port);
        return this;
    }

    /** e.g. http://127.0.0.1:8080 */
    public String url() {
        return "http://127.0.0.1:" + server.getPort();
    }

    public void shutdown() throws IOException {
        for (Set<WebSocket> s : sockets.values()) for (WebSocket ws : s) ws.close(1001, "shutdown");
        server.shutdown();
    }

    private MockResponse dispatch(RecordedRequest request) {
        String path = request.getRequestUrl() != null ? request.getRequestUrl().encodedPath() : request.getPath();
        Route route = routes.get(path);
        String id = null;
        if (route == null) {
            String best = null;
            for (String p : routes.keySet()) {
                if (p.endsWith("/") && path.startsWith(p) && path.length() > p.length()
                        && (best == null || p.length() > best.length())) best = p;
            }
            if (best != null) {
                route = routes.get(best);
                id = path.substring(best.length());
            }
        }
        if (route == null) return json(HttpURLConnection.HTTP_NOT_FOUND, Reply.fail("not found: " + path));
        try {
            Object out = route.handle(new Req(request, id, store));
            return out instanceof MockResponse ? (MockResponse) out : json(HttpURLConnection.HTTP_OK, out);
        } catch (Reply.Failure f) {
            return json(f.http, Reply.fail(f.getMessage()));
        } catch (Exception e) {
            e.printStackTrace();
            return json(HttpURLConnection.HTTP_INTERNAL_ERROR, Reply.fail("服务器错误: " + e));
        }
    }

    private static MockResponse json(int code, Object body) {
        return new MockResponse().setResponseCode(code)
                .setHeader("Content-Type", "application/json;charset=utf-8")
                .setBody(JSON.toJSONString(body, SerializerFeature.WriteMapNullValue, SerializerFeature.DisableCircularReferenceDetect));
    }

    // ---- push: the WebSocket at Urls.WEB_SOCKET_URL (/ws?token=...) ----

    private Object webSocket(Req req) {
        int userId = req.requireUser().getIntValue("id");
        return new MockResponse().withWebSocketUpgrade(new WebSocketListener() {
            @Override
            public void onOpen(WebSocket ws, Response response) {
                sockets.computeIfAbsent(userId, k -> ConcurrentHashMap.newKeySet()).add(ws);
            }

            @Override
            public void onClosing(WebSocket ws, int code, String reason) {
                ws.close(1000, null);
                sockets.getOrDefault(userId, ConcurrentHashMap.newKeySet()).remove(ws);
            }

            @Override
            public void onFailure(WebSocket ws, Throwable t, Response response) {
                sockets.getOrDefault(userId, ConcurrentHashMap.newKeySet()).remove(ws);
            }
        });
    }

    private void push(int userId, JSONObject msg) {
        for (WebSocket ws : sockets.getOrDefault(userId, ConcurrentHashMap.newKeySet())) ws.send(msg.toJSONString());
    }

    /** The start command: serves on the given port (default 8080) until stopped. */
    public static void main(String[] args) throws Exception {
        BackendServer s = new BackendServer().start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("backend stand-in on " + s.url());
        Thread.currentThread().join();
    }
}
