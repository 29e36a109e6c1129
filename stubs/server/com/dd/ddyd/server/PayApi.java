// Replacement of the app's backend for this app: payment requests (billing stand-in: unpaid unless Store.paid) and the VIP waybill.
package com.dd.ddyd.server;

import com.alibaba.fastjson.JSONObject;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;

/**
 * /app_alipay and /wechat_pay ({"order_id"}: an order waiting for payment, status 3, or the
 * user's open VIP bill),
 * /orderPay/ali_depositpay and /orderPay/wechat_dep (the VIP deposit of the user's application
 * with is_pay 1): each records a payment and answers the Alipay order string (plain text) or the
 * WeChat pay request fields (bare JSON). The billing service is a stand-in: a payment is made
 * only when a test sets {@link Store#paid}; then the order moves on to 待打印 (4), or the deposit
 * makes the user a VIP member (role_id 2). /printWaybill ({"orderID", "printerName"}): the CPCL
 * label of the order; the first print gives it its waybill number and moves 4 / 6 to 13.
 */
final class PayApi {
    /** The VIP membership deposit in yuan. */
    static final String DEPOSIT = "500.00";
    private final Store store;

    PayApi(BackendServer server) {
        store = server.store();
        server.register("/app_alipay", req -> alipay(forOrder(req, "alipay")));
        server.register("/wechat_pay", req -> wechat(forOrder(req, "wechat")));
        server.register("/orderPay/ali_depositpay", req -> alipay(forDeposit(req, "alipay")));
        server.register("/orderPay/wechat_dep", req -> wechat(forDeposit(req, "wechat")));
        server.register("/printWaybill", this::print);
    }

    private JSONObject payment(int userId, String channel, String amount, String subject) {
        JSONObject p = new JSONObject(true);
        p.put("user_id", userId);
        p.put("channel", channel);
        p.put("amount", amount);
        p.put("subject", subject);
        p.put("paid", store.paid);
        store.insert("payments", p);
        p.put("out_trade_no", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + p.getIntValue("id"));
        return p;
    }

    private JSONObject forOrder(Req req, String channel) {
        int id = req.intParam("order_id", -1), userId = req.requireUser().getIntValue("id");
        JSONObject bill = store.get("bills", id), order = store.get("orders", id);
        // VipOrderMainActivity repays its day bill with the bill's id as order_id: an open bill of
        // the user, unless an order of that id is waiting for payment.
        if (bill != null && bill.getIntValue("user_id") == userId && bill.getIntValue("status") == 0
                && (order == null || order.getIntValue("status") != 3)) {
            JSONObject p = payment(userId, channel, bill.getString("price"), "VIP账单");
            p.put("bill_id", id);
            if (p.getBooleanValue("paid")) store.billRepaid(id);
            return p;
        }
        JSONObject o = OrderApi.own(store, req, id);
        if (o.getIntValue("status") != 3) throw Reply.error("订单无需支付");
        JSONObject p = payment(o.getIntValue("user_id"), channel, o.getString("price"), "订单" + o.getString("order_no"));
        p.put("order_id", o.getIntValue("id"));
        if (p.getBooleanValue("paid")) store.setOrderStatus(o.getIntValue("id"), 4, "订单已支付");
        return p;
    }

    private JSONObject forDeposit(Req req, String channel) {
        JSONObject user = req.requireUser();
        List<JSONObject> apps = store.list("applications", a -> a.getIntValue("user_id") == user.getIntValue("id") && a.getIntValue("is_pay") == 1);
        if (apps.isEmpty()) throw Reply.error("没有待缴纳的押金");
        JSONObject p = payment(user.getIntValue("id"), channel, DEPOSIT, "VIP会员押金");
        if (p.getBooleanValue("paid")) store.depositPaid(user.getIntValue("id"));
        return p;
    }

    private static MockResponse alipay(JSONObject p) throws Exception {
        JSONObject biz = new JSONObject(true);
        biz.put("out_trade_no", p.get("out_trade_no"));
        biz.put("total_amount", p.get("amount"));
        biz.put("subject", p.get("subject"));
        return new MockResponse().setHeader("Content-Type", "text/plain;charset=utf-8")
                .setBody("method=alipay.trade.app.pay&charset=utf-8&biz_content=" + URLEncoder.encode(biz.toJSONString(), "UTF-8"));
    }

    /** WeCharPlay: appid, partnerid, prepayid, package, noncestr, timestamp, sign (MD5 of the others). */
    private static JSONObject wechat(JSONObject p) throws Exception {
        JSONObject w = new JSONObject(true);
        w.put("appid", "wx-standin");
        w.put("noncestr", md5(p.getString("out_trade_no")).substring(0, 16));
        w.put("package", "Sign=WXPay");
        w.put("partnerid", "standin");
        w.put("prepayid", "wx" + p.getString("out_trade_no"));
        w.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
        StringBuilder s = new StringBuilder();
        for (String k : w.keySet()) s.append(k).append('=').append(w.get(k)).append('&');
        w.put("sign", md5(s.toString()).toUpperCase());
        return w;
    }

    private static String md5(String s) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
        return String.format("%032x", new BigInteger(1, d));
    }

    private Object print(Req req) {
        JSONObject o = OrderApi.own(store, req, req.intParam("orderID", -1));
        int status = o.getIntValue("status");
        if (!"HM-A300".equals(req.param("printerName"))) return Reply.fail("不支持的打印机型号");
        if (!(status == 1 || status == 2 || status == 4 || status == 5 || status == 6 || (status >= 13 && status <= 18))) {
            return Reply.fail("订单" + Store.statusText(status) + "，不能打印面单");
        }
        JSONObject e = store.get("expresses", o.getIntValue("express_id")), s = o.getJSONObject("order_shipper");
        if (e == null || s == null) return Reply.fail("订单缺少快递公司或收寄件信息");
        String no;
        synchronized (store) {
            if (o.getString("courier_no") == null || o.getString("courier_no").isEmpty()) {
                o.put("courier_no", e.getString("code") + (1000000000L + o.getIntValue("id")));
            }
            no = o.getString("courier_no");
        }
        String label = "! 0 200 200 640 1\r\nPAGE-WIDTH 576\r\n"
                + "TEXT 55 0 20 16 " + e.getString("name") + "\r\n"
                + "BARCODE 128 1 1 80 20 60 " + no + "\r\n"
                + "TEXT 7 0 20 148 " + no + "\r\n"
                + "TEXT 55 0 20 190 收件人: " + s.getString("to_name") + " " + s.getString("to_phone") + "\r\n"
                + "TEXT 55 0 20 220 " + s.getString("to_province") + s.getString("to_city") + s.getString("to_district") + s.getString("to_address") + "\r\n"
                + "TEXT 55 0 20 270 寄件人: " + s.getString("send_name") + " " + s.getString("send_phone") + "\r\n"
                + "TEXT 55 0 20 300 " + s.getString("send_province") + s.getString("send_city") + s.getString("send_district") + s.getString("send_address") + "\r\n"
                + "TEXT 55 0 20 350 订单号: " + o.getString("order_no") + "  重量: " + o.getString("weight") + "KG\r\n"
                + "FORM\r\nPRINT\r\n";
        if (status == 4 || status == 6) store.setOrderStatus(o.getIntValue("id"), 13, "电子面单已打印");
        return Reply.ok(Collections.singletonMap("cmdContent", label));
    }
}
