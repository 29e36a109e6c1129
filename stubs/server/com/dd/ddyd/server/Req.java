// Replacement of the app's backend for this app: one parsed request.
package com.dd.ddyd.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The id after a prefix route ("/order/" + id), query, form fields, multipart parts,
 * JSON body, headers and the signed-in user (from "Authorization: Bearer TOKEN" as the app sends
 * it, a bare token, or the query's "token" as the WebSocket URL carries it).
 */
public final class Req {
    /** The path's rest after a prefix route, e.g. "42" for "/order/42"; null on exact routes. */
    public final String id;
    public final Headers headers;
    public final byte[] body;
    public final Map<String, String> query = new LinkedHashMap<>();
    public final Map<String, String> form = new LinkedHashMap<>();
    public final Map<String, Part> parts = new LinkedHashMap<>();
    /** The parsed JSON body (JSONObject or JSONArray), or null. */
    public final Object json;
    /** The signed-in user's row, or null. */
    public final JSONObject user;

    /** One multipart part; filename is null for a text field. */
    public static final class Part {
        public final String name, filename, contentType;
        public final byte[] bytes;

        Part(String name, String filename, String contentType, byte[] bytes) {
            this.name = name;
            this.filename = filename;
            this.contentType = contentType;
            this.bytes = bytes;
        }

        public String text() {
            return new String(bytes, StandardCharsets.UTF_8);
        }
    }

    Req(RecordedRequest r, String id, Store store) {
        HttpUrl url = r.getRequestUrl();
        this.id = id;
        headers = r.getHeaders();
        body = r.getBody().readByteArray();
        if (url != null) {
            for (String n : url.queryParameterNames()) query.put(n, url.queryParameter(n));
        }
        String type = header("Content-Type") == null ? "" : header("Content-Type").toLowerCase();
        String text = new String(body, StandardCharsets.UTF_8).trim();
        if (type.startsWith("application/x-www-form-urlencoded")) {
            parseForm(text);
        } else if (type.startsWith("multipart/")) {
            Matcher m = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(header("Content-Type"));
            if (m.find()) parseMultipart(m.group(1));
        }
        Object parsed = null;
        if (type.contains("json") || text.startsWith("{") || text.startsWith("[")) {
            try {
                parsed = JSON.parse(text);
            } catch (RuntimeException ignored) {
                // not JSON after all
            }
        }
        json = parsed;
        String auth = header("Authorization");
        if (auth != null && auth.startsWith("Bearer ")) auth = auth.substring(7);
        String token = auth != null && !auth.trim().isEmpty() ? auth.trim() : query.get("token");
        user = token == null ? null : store.userByToken(token);
    }

    public String header(String name) {
        return headers.get(name);
    }

    /** The JSON body as an object (empty when the body is not a JSON object). */
    public JSONObject jsonObject() {
        return json instanceof JSONObject ? (JSONObject) json : new JSONObject();
    }

    /** A named value from the JSON body, the form, a multipart text field or the query. */
    public String param(String name) {
        Object v = jsonObject().get(name);
        if (v == null) v = form.get(name);
        if (v == null && parts.containsKey(name) && parts.get(name).filename == null) v = parts.get(name).text();
        if (v == null) v = query.get(name);
        return v == null ? null : v.toString();
    }

    public int intParam(String name, int def) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? def : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double doubleParam(String name, double def) {
        String v = param(name);
        try {
            return v == null || v.isEmpty() ? def : Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The id after a prefix route as a number (-1 when missing or not a number). */
    public int idInt() {
        try {
            return Integer.parseInt(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** The signed-in user; answers HTTP 401 with the failure shape when there is none. */
    public JSONObject requireUser() {
        if (user == null) throw new Reply.Failure(HttpURLConnection.HTTP_UNAUTHORIZED, "请先登录");
        return user;
    }

    private void parseForm(String text) {
        for (String pair : text.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            form.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads "--boundary CRLF headers CRLF CRLF content CRLF" parts up to "--boundary--". */
    private void parseMultipart(String boundary) {
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int p = indexOf(body, delim, 0);
        while (p >= 0) {
            int start = p + delim.length;
            if (start + 2 > body.length || (body[start] == '-' && body[start + 1] == '-')) break;
            int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headEnd < 0) break;
            int end = indexOf(body, next, headEnd + 4);
            if (end < 0) break;
            String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
            String name = null, filename = null, ctype = null;
            for (String line : head.split("\r\n")) {
                String lower = line.toLowerCase();
                if (lower.startsWith("content-disposition:")) {
                    name = attr(line, "name");
                    filename = attr(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    ctype = line.substring(13).trim();
                }
            }
            byte[] content = new byte[end - headEnd - 4];
            System.arraycopy(body, headEnd + 4, content, 0, content.length);
            if (name != null) parts.put(name, new Part(name, filename, ctype, content));
            p = end + 2;
        }
    }

    private static String attr(String line, String key) {
        Matcher m = Pattern.compile("(?:^|;)\\s*" + key + "=\"([^\"]*)\"").matcher(line.substring(line.indexOf(':') + 1));
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }
}
