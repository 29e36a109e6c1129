/*
 * Tests WeChat sign-in. A test builds a SendAuth answer with answer() and delivers it to the
 * WeChat entry screen. When the answer's code is accepted, the test checks that home opens on a
 * cleared task and that the order status service starts. It also checks that the stored user
 * matches the backend's row and that OkGo sends the bearer token. Denied, cancelled or refused
 * answers must leave no stored user and start nothing.
 */
package com.dd.ddyd.wxapi;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.Ui;
import com.dd.ddyd.activity.HomeActivity;
import com.dd.ddyd.activity.LoginActivity;
import com.dd.ddyd.activity.WelcomeActiity;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.entity.ResponseUser;
import com.dd.ddyd.service.OrderstatusServers;
import com.lzy.okgo.OkGo;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        Backend.grantLocation();
    }

    /**
     * Builds the answer WeChat would return for an auth request, with the given error code and
     * code. The state is the one the request carries.
     */
    private static Intent answer(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "wechat_sdk_demo_test";
        return Backend.wechatAnswer(resp, WXEntryActivity.class);
    }

    @Test
    public void wechatLoginFromStartOpensHomeSignedIn() {
        Robolectric.buildActivity(WelcomeActiity.class).setup();
        LoginActivity login = Backend.next(LoginActivity.class);
        Ui.click(login.findViewById(R.id.bt_shouquandenglu));
        // the served SDK sends only to a WeChat signed with WeChat's own certificate, which no test can install
        assertEquals("请您在手机内安装微信应用", ShadowToast.getTextOfLatestToast());

        // The code "wx-alice" becomes the new user's openid and nickname.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(BaseResp.ErrCode.ERR_OK, "wx-alice")).setup().get();
        Backend.idleUntil(entry::isFinishing);
        Intent home = Ui.opened(HomeActivity.class);
        // Home clears the task, so back does not return to the login screens.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals(OrderstatusServers.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        JSONObject user = Backend.store().list("users", u -> "wx-alice".equals(u.getString("openid"))).get(0);
        ResponseUser stored = ConstantUser.getResponseUser(app);
        // The stored access token must resolve to the same user row on the backend.
        assertEquals(user, Backend.store().userByToken(stored.getAccess_token()));
        assertEquals(user.getString("only_id"), stored.getUser().getOnly_id());
        assertEquals("wx-alice", ConstantUser.getWeChaerUser(app).getNickname());
        // OkGo's common headers carry the token, so later requests are authorised without passing
        // it each time.
        assertEquals("Bearer " + stored.getAccess_token(), OkGo.getInstance().getCommonHeaders().headersMap.get("Authorization"));
        assertEquals("application/json", OkGo.getInstance().getCommonHeaders().headersMap.get("Accept"));
        HomeActivity shown = Robolectric.buildActivity(HomeActivity.class, home).setup().get();
        assertEquals("wx-alice", ((TextView) shown.findViewById(R.id.head_name)).getText().toString());
    }

    @Test
    public void deniedOrCancelledAuthOrRefusedCodeStaysOnLogin() {
        // A denied or cancelled answer finishes at once, before any backend call, and shows the
        // failure toast.
        for (int err : new int[]{BaseResp.ErrCode.ERR_AUTH_DENIED, BaseResp.ErrCode.ERR_USER_CANCEL}) {
            WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(err, null)).setup().get();
            assertTrue(entry.isFinishing());
            assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
        }
        // An ERR_OK answer whose code the backend refuses finishes only after the backend replies.
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, answer(BaseResp.ErrCode.ERR_OK, " ")).setup().get();
        Backend.idleUntil(entry::isFinishing);
        assertEquals("微信授权失败", ShadowToast.getTextOfLatestToast());
        // No activity was started and no user was stored.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(ConstantUser.getResponseUser(app));
    }
}
