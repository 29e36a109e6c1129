package com.dd.ddyd;

import android.app.Activity;
import android.app.Dialog;
import android.content.*;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.server.Store;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test support for orders: rows of the shared order schema, the user's taps, the WeChat app. */
public final class Orders {
    public static Store store() {
        return Backend.server.store();
    }

    /** Signs in the WeChat identity (role 2: a VIP member); returns the user's id. */
    public static int signIn(String wechat, int role) {
        JSONObject user = store().userByWechat(wechat);
        user.put("role_id", role);
        Backend.signIn(wechat);
        return user.getIntValue("id");
    }

    private static JSONObject row(Object... kv) {
        JSONObject r = new JSONObject(true);
        for (int i = 0; i < kv.length; i += 2) r.put((String) kv[i], kv[i + 1]);
        return r;
    }

    /** The user's order (shared schema) from 北京 to 上海 by 顺丰速运, service station 3; courier_no, station_id, courier_id unset. */
    public static JSONObject insert(int userId, int type, int status) {
        JSONObject o = store().insert("orders", row("type", type, "status", status, "service_id", 3, "express_id", 1, "to_service_id", 6,
                "cate", 2, "weight", "1.5", "price", 18.5, "express_price", "12", "pack_price", "3", "keep_price", "1", "vip_price", "0",
                "value_price", "0", "envelope_id", 0, "envelope_amount", 0, "comment", 1, "user_id", userId, "order_shipper", row(
                        "send_name", "张三", "send_phone", "13800001111", "send_province", "北京市", "send_city", "北京市", "send_district", "朝阳区",
                        "send_address", "建国路1号", "to_name", "李四", "to_phone", "13900002222", "to_province", "上海市", "to_city", "上海市",
                        "to_district", "浦东新区", "to_address", "世纪大道100号")));
        o.put("order_no", String.format("DD%08d", o.getIntValue("id")));
        return o;
    }

    /** Starts the screen with one int or String extra, as the app does. */
    public static <T extends Activity> T open(Class<T> type, String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (value instanceof Integer) intent.putExtra(key, (Integer) value);
        else intent.putExtra(key, (String) value);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The next started activity of that class (others on the way are skipped). */
    public static Intent started(Class<?> type) {
        Intent[] found = new Intent[1];
        Backend.idleUntil(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** A tap, the main looper idle around it (ButterKnife lets one click through per looper turn). */
    public static void click(View v) {
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void toast(String text) {
        Backend.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The view of the latest dialog that shows this text, once it shows. */
    public static View dialog(String text) {
        Backend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text) != null);
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** The WeChat app answers a payment: it hands its PayResp to .wxapi.WXPayEntryActivity. */
    public static Intent wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        args.targetPkgName = "com.dd.ddyd";
        args.targetClassName = "com.dd.ddyd.wxapi.WXPayEntryActivity";
        args.content = "weixin://sendresp";
        assertTrue(MMessageActV2.send(new ContextWrapper(RuntimeEnvironment.getApplication()) {
            @Override
            public String getPackageName() {
                return "com.tencent.mm";
            }
        }, args));
        return started(com.dd.ddyd.wxapi.WXPayEntryActivity.class);
    }
}
