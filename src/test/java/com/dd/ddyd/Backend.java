package com.dd.ddyd;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.app.AppAplication;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.entity.ResponseUser;
import com.dd.ddyd.request.OkGoUtils;
import com.dd.ddyd.server.BackendServer;
import com.dd.ddyd.server.Store;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import okhttp3.Dispatcher;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Test support: the backend stand-in in this process, with ddyd.api pointing the app at it (set
 * by TestAppAplication before the app's onCreate), the signed-in user, and waiting on the main
 * looper until a request has come back or a screen was started.
 */
public final class Backend {
    public static BackendServer server;

    public static BackendServer start() throws Exception {
        if (server == null) server = new BackendServer().start();
        // each Robolectric sandbox (another @Config) has its own server: point the app at this one
        System.setProperty("ddyd.api", server.url());
        return server;
    }

    /** The user lets the app use the location, and location is on. */
    public static void grantLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION");
        shadowOf((android.location.LocationManager) RuntimeEnvironment.getApplication().getSystemService("location"))
                .setLocationEnabled(true);
    }

    /** Runs the main looper until the condition holds (requests come back on other threads). */
    public static void idleUntil(BooleanSupplier done) {
        idleUntil(10000, done);
    }

    /** Like idleUntil(done), for work that takes longer (e.g. the OCR stand-in), up to millis. */
    public static void idleUntil(long millis, BooleanSupplier done) {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (done.getAsBoolean()) return;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out");
    }

    /**
     * Like idleUntil(done), once no request but the push socket is on its way and every answer is
     * handed on: screens that load twice on opening must not replace the list after a step.
     */
    public static void idleUntilAnswered(BooleanSupplier done) {
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        idleUntil(() -> calls.queuedCallsCount() == 0 && done.getAsBoolean()
                && calls.runningCalls().stream().allMatch(c -> c.request().url().encodedPath().equals("/ws")));
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static Store store() {
        return server.store();
    }

    /** The next activity that the app starts (waiting for it), not created. */
    public static Intent started() {
        Intent[] next = new Intent[1];
        idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null);
        return next[0];
    }

    /** The next started activity of that class (waiting for it; others on the way are skipped), not created. */
    public static Intent started(Class<?> type) {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && i.getComponent().getClassName().equals(type.getName())) found[0] = i;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Waits for the next activity that the app starts, checks its class and creates it. */
    public static <T extends Activity> T next(Class<T> type) {
        Intent intent = started();
        assertNotNull(intent.getComponent());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The stand-in's user for that WeChat identity as the WeChat sign-in stores it, with a token
     * that the stand-in issued and that lives expiresIn seconds; returns the token.
     */
    public static String stored(String wechat, long expiresIn) {
        JSONObject user = store().userByWechat(wechat);
        JSONObject data = new JSONObject();
        data.put("access_token", store().issueToken(user.getIntValue("id")));
        data.put("expires_in", expiresIn);
        data.put("role_id", user.getIntValue("role_id"));
        data.put("user", store().userBean(user));
        data.put("nickname", wechat);
        data.put("headimgurl", "");
        ConstantUser.setReponseUser(RuntimeEnvironment.getApplication(), data.toJSONString());
        ConstantUser.setWeChaerUser(RuntimeEnvironment.getApplication(), data.toJSONString());
        return data.getString("access_token");
    }

    /**
     * A signed-in user as the WeChat sign-in leaves it: the user stored with its token, the
     * headers set, and the welcome screen passed.
     */
    public static ResponseUser signIn(String wechat) {
        HttpHeaders headers = new HttpHeaders();
        headers.put("Authorization", "Bearer " + stored(wechat, 3600));
        OkGoUtils.OkGoAndHeads(RuntimeEnvironment.getApplication(), headers);
        AppAplication.flag = 0;
        return ConstantUser.getResponseUser(RuntimeEnvironment.getApplication());
    }

    /** Signs in the WeChat identity with that role (2: a VIP member); returns the user's id. */
    public static int signIn(String wechat, int role) {
        JSONObject user = store().userByWechat(wechat);
        user.put("role_id", role);
        signIn(wechat);
        return user.getIntValue("id");
    }

    /**
     * The WeChat app's answer (e.g. a SendAuth.Resp) handed to the app's entry activity, as the
     * served SDK's own public sender builds it: the answer's toBundle plus WeChat's token extra
     * (ConstantsAPI.Token), which the SDK's handleIntent accepts. Returns the Intent to start the entry with.
     */
    public static Intent wechatAnswer(BaseResp resp, Class<? extends Activity> entry) {
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = RuntimeEnvironment.getApplication().getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = new android.os.Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        assertTrue(MMessageActV2.send(RuntimeEnvironment.getApplication(), args));
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The WeChat app answers a payment: it hands its PayResp to .wxapi.WXPayEntryActivity. */
    public static Intent wechatAnswers(int errCode) {
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        return wechatAnswer(resp, com.dd.ddyd.wxapi.WXPayEntryActivity.class);
    }
}
