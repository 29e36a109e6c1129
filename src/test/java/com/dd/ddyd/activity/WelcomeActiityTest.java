/*
 * Robolectric tests for the welcome screen with no stored user, each ending on LoginActivity. The
 * paths are a plain start, a seeded app version that differs from 1.4.1 and brings an update offer
 * that gets declined, and a backend that cannot be reached, which first shows a network toast. The
 * @After hook sets the seeded version back to 1.4.1, so later tests see no update offer.
 */
package com.dd.ddyd.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.request.OkGoUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActiityTest {

    @Before
    public void user() {
        Backend.grantLocation();
    }

    @After
    public void version() {
        Backend.store().seed().getJSONObject("appversion").put("version", "1.4.1");
    }

    @Test
    public void startWithoutUserEndsOnLogin() {
        Robolectric.buildActivity(WelcomeActiity.class).setup();
        Backend.next(LoginActivity.class);
    }

    @Test
    public void anotherVersionOffersTheUpdateAndCancelGoesOnToLogin() {
        JSONObject version = Backend.store().seed().getJSONObject("appversion");
        version.put("version", "1.5.0");
        Robolectric.buildActivity(WelcomeActiity.class).setup();
        Backend.idleUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The message names the new version read from the seed.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("检测到新版本1.5.0"));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Backend.next(LoginActivity.class);
    }

    @Test
    public void backendDownShowsTheErrorAndStillOpensLogin() {
        // OkGo is set up while the API property points at port 1 on localhost, where nothing
        // answers; the property is then put back so later setup uses the test server again.
        System.setProperty("ddyd.api", "http://127.0.0.1:1");
        OkGoUtils.inItOkGo(RuntimeEnvironment.getApplication());
        System.setProperty("ddyd.api", Backend.server.url());
        Robolectric.buildActivity(WelcomeActiity.class).setup();
        Backend.idleUntil(() -> ShadowToast.getTextOfLatestToast() != null);
        // Only the start of the toast is checked, since the rest of the message is not fixed by
        // the test.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("网络出了点问题"));
        assertNotNull(Backend.next(LoginActivity.class));
    }
}
