// Replacement of the app's backend for this app: everything the backend holds, in memory.
package com.dd.ddyd.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.utils.StringTransformation;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.function.BiConsumer;
import java.util.function.Predicate;

/**
 * Tables of rows (fastjson JSONObjects whose keys are the JSON names the app reads), ids from one
 * counter per table. Tables in use: users, orders, order_events, shippers, envelopes, feedbacks,
 * applications, comments, bills; every array of seed.json (expresses, stations, couriers,
 * contents, ...) is loaded as a table of the same name with its own ids. Non-array seed values
 * (appversion, city_tariff, ...) are read with {@link #seed()}.
 * Stand-ins of services the backend calls: SMS (code kept and logged), WeChat sign-in (the auth
 * code names the user), payment ({@link #paid}: unpaid unless a test sets it), tracking (the
 * order's own events).
 */
public final class Store {
    public static final String SEED_PATH = "stubs/server/com/dd/ddyd/server/seed.json";
    public static final long TOKEN_TTL_SECONDS = 30L * 24 * 3600;
    /** Order statuses that are still open: a user's "current order" has one of them. */
    public static final Set<Integer> OPEN_STATUSES = new HashSet<>(Arrays.asList(0, 1, 2, 3, 4, 6, 20, 100));

    private final JSONObject seed;
    private final Map<String, Map<Integer, JSONObject>> tables = new HashMap<>();
    private final Map<String, Integer> counters = new HashMap<>();
    private final Map<String, Integer> tokens = new HashMap<>();
    private final Map<String, Long> tokenExpiry = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<Integer, Req.Part> files = new HashMap<>();
    private final Random random = new Random();
    /** Payment stand-in: every payment is unpaid unless a test sets this. */
    public volatile boolean paid;
    /** Set by BackendServer: sends a message to a user's open sockets. */
    volatile BiConsumer<Integer, JSONObject> pusher = (user, msg) -> { };

    public Store() {
        seed = JSON.parseObject(readSeed());
        for (Map.Entry<String, Object> e : seed.entrySet()) {
            if (!(e.getValue() instanceof JSONArray)) continue;
            for (Object row : (JSONArray) e.getValue()) put(e.getKey(), (JSONObject) row);
        }
    }

    /** The seed file: system property ddyd.seed, else SEED_PATH under the working directory, else the class path. */
    private static String readSeed() {
        try {
            File f = new File(System.getProperty("ddyd.seed", SEED_PATH));
            if (f.isFile()) return new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8);
            try (InputStream in = Store.class.getResourceAsStream("seed.json")) {
                if (in == null) throw new IllegalStateException("seed.json not found: " + f.getAbsolutePath());
                ByteArrayOutputStream all = new ByteArrayOutputStream();
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) all.write(buf, 0, n);
                return new String(all.toByteArray(), StandardCharsets.UTF_8);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public JSONObject seed() {
        return seed;
    }

    public static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    // ---- tables ----

    private void put(String table, JSONObject row) {
        tables.computeIfAbsent(table, t -> new LinkedHashMap<>()).put(row.getIntValue("id"), row);
        counters.merge(table, row.getIntValue("id"), Math::max);
    }

    public synchronized int nextId(String table) {
        return counters.merge(table, 1, Integer::sum);
    }

    /** Adds the row with a new "id" (and "create_time" unless set); returns it. */
    public synchronized JSONObject insert(String table, JSONObject row) {
        row.put("id", nextId(table));
        if (!row.containsKey("create_time")) row.put("create_time", now());
        put(table, row);
        return row;
    }

    public synchronized JSONObject get(String table, int id) {
        Map<Integer, JSONObject> t = tables.get(table);
        return t == null ? null : t.get(id);
    }

    /** Rows in insertion order that match (a copy of the list; the rows are live). */
    public synchronized List<JSONObject> list(String table, Predicate<JSONObject> where) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : tables.getOrDefault(table, new LinkedHashMap<>()).values()) {
            if (where == null || where.test(row)) out.add(row);
        }
        return out;
    }

    public synchronized List<JSONObject> listOf(String table, int userId) {
        return list(table, r -> r.getIntValue("user_id") == userId);
    }

    public synchronized boolean delete(String table, int id) {
        Map<Integer, JSONObject> t = tables.get(table);
        return t != null && t.remove(id) != null;
    }

    // ---- users, WeChat sign-in, tokens ----

    /** WeChat sign-in stand-in: the auth code is the WeChat identity; finds or creates its user. */
    public synchronized JSONObject userByWechat(String code) {
        for (JSONObject u : list("users", r -> code.equals(r.getString("openid")))) return u;
        JSONObject u = new JSONObject(true);
        u.put("openid", code);
        u.put("nick_name", code);
        u.put("real_name", "");
        u.put("phone", "");
        u.put("role_id", 1);
        u.put("identify", false);
        u.put("identifys", new JSONObject(Collections.singletonMap("num", "")));  // the ID number: no OCR here, stays empty
        insert("users", u);
        u.put("only_id", String.valueOf(10000000 + u.getIntValue("id")));
        return u;
    }

    public synchronized String issueToken(int userId) {
        String token = StringTransformation.getUUID();
        tokens.put(token, userId);
        tokenExpiry.put(token, System.currentTimeMillis() + TOKEN_TTL_SECONDS * 1000);
        return token;
    }

    /** The user of a token that has not expired, or null. */
    public synchronized JSONObject userByToken(String token) {
        Integer id = tokens.get(token);
        return id == null || tokenExpiry.get(token) < System.currentTimeMillis() ? null : get("users", id);
    }

    /** The user bean as the app reads it (ResponseUser.UserBean): the row's fields, envelope_count, the current order. */
    public synchronized JSONObject userBean(JSONObject user) {
        JSONObject bean = new JSONObject(true);
        for (String k : new String[]{"id", "only_id", "nick_name", "real_name", "phone", "role_id", "identify", "identifys"}) {
            bean.put(k, user.get(k));
        }
        int id = user.getIntValue("id");
        bean.put("envelope_count", listOf("envelopes", id).size());
        JSONObject order = currentOrder(id);
        if (order != null) {
            JSONObject o = new JSONObject(true);
            for (String k : new String[]{"id", "status", "type", "vip_status"}) o.put(k, order.getIntValue(k));
            order = o;
        }
        bean.put("order", order);
        return bean;
    }

    // ---- SMS stand-in ----

    /** Keeps a new 6-digit code for the phone and logs it. */
    public synchronized String sendSms(String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(phone, code);
        System.out.println("[sms] code for " + phone + ": " + code);
        return code;
    }

    /** The code kept for the phone (what the SMS would have brought), or null. */
    public synchronized String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    /** True when the code is the one kept for the phone; a matching code is used up. */
    public synchronized boolean checkSms(String phone, String code) {
        boolean ok = phone != null && code != null && code.equals(smsCodes.get(phone));
        if (ok) smsCodes.remove(phone);
        return ok;
    }

    // ---- orders, their events, push ----

    /** The user's latest order whose status is open, or null. */
    public synchronized JSONObject currentOrder(int userId) {
        JSONObject found = null;
        for (JSONObject o : listOf("orders", userId)) {
            if (OPEN_STATUSES.contains(o.getIntValue("status"))) found = o;
        }
        return found;
    }

    /**
     * Records the status change as an event (tracking stand-in; desc, or the status in words when
     * null) and pushes it to the user's sockets.
     */
    public void setOrderStatus(int orderId, int status, String desc) {
        JSONObject msg = new JSONObject(true);
        int userId;
        synchronized (this) {
            JSONObject order = get("orders", orderId);
            if (order == null) throw Reply.error("订单不存在");
            order.put("status", status);
            JSONObject ev = new JSONObject(true);
            ev.put("order_id", orderId);
            ev.put("status", status);
            ev.put("desc", desc != null ? desc : statusText(status));
            ev.put("time", now());
            insert("order_events", ev);
            userId = order.getIntValue("user_id");
            msg.put("order_id", orderId);
            msg.put("status", status);
            msg.put("order_num", order.get("order_no"));
        }
        pusher.accept(userId, msg);
    }

    /** The order's recorded events, oldest first. */
    public synchronized List<JSONObject> events(int orderId) {
        return list("order_events", r -> r.getIntValue("order_id") == orderId);
    }

    /** The app's order status codes in words (the words that the app shows for them). */
    public static String statusText(int status) {
        return StringTransformation.getStatus(status);
    }

    // ---- applications, the VIP deposit and bills ----

    /** The user's latest application of the type (1 courier, 2 outlet, 3 station, 4 VIP), or null. */
    public synchronized JSONObject application(int userId, int type) {
        List<JSONObject> found = list("applications", r -> r.getIntValue("user_id") == userId && r.getIntValue("type") == type);
        return found.isEmpty() ? null : found.get(found.size() - 1);
    }

    /** The VIP deposit is paid (the deposit pay endpoints call this): the user becomes a VIP (role 2), the application accepted. */
    public synchronized void depositPaid(int userId) {
        get("users", userId).put("role_id", 2);
        JSONObject application = application(userId, 4);
        if (application != null) {
            application.put("is_pay", 0);
            application.put("status", 2);
        }
    }

    /** The VIP bill is repaid (the pay endpoints call this with the bill's id): its orders leave the day bill. False when no open bill has that id. */
    public synchronized boolean billRepaid(int billId) {
        JSONObject bill = get("bills", billId);
        if (bill == null || bill.getIntValue("status") != 0) return false;
        bill.put("status", 1);
        for (Object id : JSON.parseArray(bill.getString("vip_orders"))) {
            JSONObject order = get("orders", Integer.parseInt(id.toString()));
            if (order != null) order.put("bill_id", billId);
        }
        return true;
    }

    // ---- uploaded files ----

    /** Keeps an uploaded file; returns its id (served at /files/ID). */
    public synchronized int saveFile(Req.Part part) {
        int id = nextId("files");
        files.put(id, part);
        return id;
    }

    public synchronized Req.Part file(int id) {
        return files.get(id);
    }
}
