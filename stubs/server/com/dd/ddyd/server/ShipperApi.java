// Replacement of the app's backend for this app: the user's saved addresses, and reading an address out of text or a photo.
package com.dd.ddyd.server;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.PlaceTable;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * /shippers (SelectAddress: list), /shipper/create, /shipper/update/{id}, /shipper/delete/{id},
 * /shipper/pregText (PregText from free text), /shipper/picOrc (the photo's text read by
 * Debian's tesseract OCR, then parsed as pregText).
 */
final class ShipperApi {
    private static final String[] FIELDS = {"name", "phone", "province", "city", "district", "address"};
    private static final Pattern LABEL = Pattern.compile("(收件人|寄件人|收货人|发件人|联系人|姓名|名字|联系电话|手机号码|手机号|手机|电话|所在地区|详细地址|收货地址|地址)\\s*[:：]?");
    private static final Pattern PHONE = Pattern.compile("(?<!\\d)1[3-9]\\d[\\s-]?\\d{4}[\\s-]?\\d{4}(?!\\d)");
    private final Store store;

    ShipperApi(BackendServer server) {
        store = server.store();
        server.register("/shippers", this::list);
        server.register("/shipper/create", req -> save(req, null));
        server.register("/shipper/update/", req -> save(req, own(req)));
        server.register("/shipper/delete/", req -> {
            store.delete("shippers", own(req).getIntValue("id"));
            return Reply.ok();
        });
        server.register("/shipper/pregText", req -> {
            String text = req.param("text");
            if (text == null || text.trim().isEmpty()) return Reply.fail("请输入地址信息");
            return Reply.ok(parse(text));
        });
        server.register("/shipper/picOrc", this::ocr);
    }

    /** {"type", "name"?}: the user's addresses of that type, those whose name contains the given name. */
    private Object list(Req req) {
        int id = req.requireUser().getIntValue("id"), type = req.intParam("type", 0);
        String name = req.param("name");
        JSONObject out = new JSONObject(true);
        out.put("list", store.list("shippers", r -> r.getIntValue("user_id") == id && r.getIntValue("type") == type
                && (name == null || r.getString("name").contains(name))));
        return Reply.ok(out);
    }

    /** The signed-in user's address named by the path's id. */
    private JSONObject own(Req req) {
        JSONObject row = store.get("shippers", req.idInt());
        if (row == null || row.getIntValue("user_id") != req.requireUser().getIntValue("id")) throw Reply.error("地址不存在");
        return row;
    }

    /** Addres {name, phone, type, province, city, district, address, latitude, longitude}: a new address or the given one changed. */
    private Object save(Req req, JSONObject row) {
        int userId = req.requireUser().getIntValue("id"), type = req.intParam("type", 0);
        for (String f : FIELDS) {
            String v = req.param(f);
            if (v == null || v.trim().isEmpty()) throw Reply.error("请填写完整的地址信息");
        }
        if (type != 1 && type != 2) return Reply.fail("地址类型不正确");
        synchronized (store) {
            JSONObject r = row != null ? row : new JSONObject(true);
            r.put("user_id", userId);
            r.put("type", type);
            for (String f : FIELDS) r.put(f, req.param(f).trim());
            r.put("latitude", req.doubleParam("latitude", 0));
            r.put("longitude", req.doubleParam("longitude", 0));
            if (row == null) store.insert("shippers", r);
            return Reply.ok(r.getIntValue("id"));
        }
    }

    /** Multipart "file": the image's text by `tesseract FILE stdout -l chi_sim`; data null when nothing is recognised. */
    private Object ocr(Req req) throws Exception {
        req.requireUser();
        Req.Part file = req.parts.get("file");
        if (file == null || file.bytes.length == 0) return Reply.fail("请上传图片");
        File image = File.createTempFile("ocr", ".img"), log = new File(image.getPath() + ".log");
        try {
            Files.write(image.toPath(), file.bytes);
            Process p = new ProcessBuilder("tesseract", image.getPath(), "stdout", "-l", "chi_sim").redirectError(log).start();
            String text = new String(readAll(p), StandardCharsets.UTF_8);
            if (!p.waitFor(60, TimeUnit.SECONDS) || p.exitValue() != 0) return Reply.fail("图片识别失败");
            JSONObject data = parse(text);
            return Reply.ok(data.isEmpty() ? null : data);
        } finally {
            image.delete();
            log.delete();
        }
    }

    private static byte[] readAll(Process p) throws Exception {
        try (java.io.InputStream in = p.getInputStream()) {
            java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
            return out.toByteArray();
        }
    }

    /**
     * PregText out of free text: labels (收件人, 电话, 地址...) are dropped; a mobile number is the
     * phone; the first piece naming a place of the region table gives province, city, district
     * and, after the place names, the detail address; the first other short piece (or what
     * stands before the place names) is the name. Fields not found are left out.
     */
    static JSONObject parse(String text) {
        String t = LABEL.matcher(text).replaceAll(" ");
        JSONObject out = new JSONObject(true);
        Matcher m = PHONE.matcher(t);
        if (m.find()) {
            out.put("phone", m.group().replaceAll("\\D", ""));
            t = t.substring(0, m.start()) + " " + t.substring(m.end());
        }
        List<String> rest = new ArrayList<>();
        String prefix = "";
        for (String piece : t.split("[\\s,，;；、|]+")) {
            PlaceTable.Place p = out.containsKey("address") ? null : Places.locate(piece);
            if (p == null) {
                if (!piece.isEmpty()) rest.add(piece);
                continue;
            }
            int[] at = Places.find(piece, p.name());
            int start = at[0];
            for (String n : new String[]{p.province, p.city}) {
                int[] before = Places.find(piece.substring(0, at[0]), n);
                if (before != null) start = Math.min(start, before[0]);
            }
            prefix = piece.substring(0, start);
            out.put("province", p.province);
            if (!p.city.isEmpty()) out.put("city", p.city);
            if (!p.district.isEmpty()) out.put("district", p.district);
            out.put("address", piece.substring(at[1]));
        }
        for (String r : rest) {
            if (r.length() <= 8 && !r.matches(".*\\d.*")) {
                prefix = r;
                break;
            }
        }
        if (!prefix.isEmpty()) out.put("real_name", prefix);
        if ("".equals(out.get("address"))) out.remove("address");
        return out;
    }
}
