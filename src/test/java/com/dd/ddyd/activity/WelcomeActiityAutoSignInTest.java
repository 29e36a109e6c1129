/*
 * Robolectric tests for the welcome screen's start-up with a user already stored. Backend.stored
 * takes a token lifetime: 3600 leads to HomeActivity, with the token set as a Bearer Authorization
 * header and OrderstatusServers started, while 0 leads to LoginActivity with no service started.
 */
package com.dd.ddyd.activity;

import android.app.Application;

import com.dd.ddyd.Backend;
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

    @Test
    public void storedValidUserOpensHomeWithItsToken() {
        String token = Backend.stored("wx-erin", 3600);
        Robolectric.buildActivity(WelcomeActiity.class).setup();
        Backend.next(HomeActivity.class);
        // The header is read from OkGo's common headers, which is where every later request gets
        // the stored token.
        assertEquals("Bearer " + token, OkGo.getInstance().getCommonHeaders().headersMap.get("Authorization"));
        assertEquals(OrderstatusServers.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void expiredTokenGoesToLogin() {
        Backend.stored("wx-frank", 0);
        Robolectric.buildActivity(WelcomeActiity.class).setup();
        Backend.next(LoginActivity.class);
        // An expired token must not start the order status service.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
