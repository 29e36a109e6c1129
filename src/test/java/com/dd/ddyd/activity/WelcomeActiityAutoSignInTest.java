package com.dd.ddyd.activity;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.service.OrderstatusServers;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActiityAutoSignInTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void device() {
        Backend.grantLocation();
    }

    /** A user as the last sign-in stored it, with a token the stand-in issued that lives expiresIn seconds. */
    private String stored(String wechat, long expiresIn) {
        JSONObject user = Backend.store().userByWechat(wechat);
        JSONObject data = new JSONObject();
        data.put("access_token", Backend.store().issueToken(user.getIntValue("id")));
        data.put("expires_in", expiresIn);
        data.put("role_id", 1);
        data.put("user", Backend.store().userBean(user));
        data.put("nickname", wechat);
        ConstantUser.setReponseUser(app, data.toJSONString());
        ConstantUser.setWeChaerUser(app, data.toJSONString());
        return data.getString("access_token");
    }

    @Test
    public void storedValidUserOpensHomeWithItsToken() {
        String token = stored("wx-erin", 3600);
        Robolectric.buildActivity(WelcomeActiity.class).setup();
        Backend.next(HomeActivity.class);
        assertEquals("Bearer " + token, OkGo.getInstance().getCommonHeaders().headersMap.get("Authorization"));
        assertEquals(OrderstatusServers.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void expiredTokenGoesToLogin() {
        stored("wx-frank", 0);
        Robolectric.buildActivity(WelcomeActiity.class).setup();
        Backend.next(LoginActivity.class);
        assertNull(shadowOf(app).getNextStartedService());
    }
}
