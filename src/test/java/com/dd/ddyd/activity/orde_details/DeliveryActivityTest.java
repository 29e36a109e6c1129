/*
 * Tests the delivery screen for an order. It shows the order's service station, dials the station,
 * opens the order detail, and on refresh moves to the drop-off screen once the order's status has
 * changed. The screen() helper sets service_id on the inserted order object before building the
 * activity, and the tests rely on that change reaching the screen. The other tests check the route
 * line drawn once a fix exists, release of the location when the screen is destroyed before a fix,
 * and how often a denied location permission is raised again.
 */
package com.dd.ddyd.activity.orde_details;

import android.Manifest;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.model.Polyline;
import com.dd.ddyd.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class DeliveryActivityTest {

    /**
     * Returns the controller without starting it, so each test picks the lifecycle steps it needs:
     * setup, or create then destroy.
     */
    private static ActivityController<DeliveryActivity> screen(String user, int service) {
        JSONObject o = Orders.insert(Backend.signIn(user, 1), 1, 2);
        o.put("service_id", service);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DeliveryActivity.class).putExtra("order_id", o.getIntValue("id"));
        return Robolectric.buildActivity(DeliveryActivity.class, i);
    }

    @Test
    public void showsTheServiceStationDialsItOpensTheDetailAndMovesOn() {
        Backend.grantLocation();
        int id = Orders.insert(Backend.signIn("w4-delivery", 1), 1, 2).getIntValue("id");
        DeliveryActivity screen = Ui.open(DeliveryActivity.class, "order_id", id);
        // The station name appears only after the backend answers.
        Backend.idleUntil(() -> screen.tvStationName.getText().toString().equals("朝阳服务站"));
        assertEquals("李秀英", screen.tvStationUsername.getText().toString());
        Ui.click(screen.btDadianhua);
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Action and data are compared as one string; the data is a tel: URI with the station's
        // phone.
        assertEquals(Intent.ACTION_DIAL + " tel:13800000003", dial.getAction() + " " + dial.getData());
        Ui.click(screen.btXiangqing);
        assertEquals(id, Backend.started(OrderContTextActivity.class).getIntExtra("orderid", 0));
        // After the backend changes the order's status, refresh sends the user to the drop-off
        // detail for the same id.
        Backend.store().setOrderStatus(id, 20, "请送往服务站");
        Ui.click(screen.ivShuaxin);
        assertEquals(id, Backend.started(DetailsDZSActivity.class).getIntExtra("id", 0));
    }

    @Test
    public void theLineToTheStationShowsWhenTheOrderComesAfterTheFix() {
        Backend.grantLocation();
        // The fix is set before the screen starts, so the order arrives after the fix; one
        // polyline to the station is expected.
        Ui.locateAt(39.93, 116.45);
        DeliveryActivity s = screen("w4-line", 3).setup().get();
        Backend.idleUntil(() -> s.tvStationName.getText().toString().equals("朝阳服务站"));
        assertEquals(1, Ui.overlays(s.aMap).stream().filter(v -> v instanceof Polyline).count());
    }

    @Test
    public void anOrderWithoutServiceStationDialsNothing() {
        Backend.grantLocation();
        DeliveryActivity s = screen("w4-noservice", 0).setup().get();
        // Waits for the pending answers with no further condition, so the order is loaded before
        // dial is tapped.
        Backend.idleUntilAnswered(() -> true);
        Ui.click(s.btDadianhua);
        // With service id 0 there is no station to call, so no activity is started.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void leavingBeforeTheFirstFixReleasesTheMapsLocation() {
        Backend.grantLocation();
        Ui.locateAt(39.93, 116.45);
        // Destroyed right after create, before any fix arrives; the screen's location field must
        // end up null.
        ActivityController<DeliveryActivity> c = screen("w4-leave", 3).create().destroy();
        Backend.idleUntilAnswered(() -> true);
        assertNull(c.get().mLocation);
    }

    @Test
    public void locationIsAskedAgainOnlyWhileTheUserCanStillBeAsked() {
        String coarse = Manifest.permission.ACCESS_COARSE_LOCATION;
        // Coarse location is denied from the start, so every resume meets a missing permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(coarse);
        ActivityController<DeliveryActivity> c = screen("w4-deny", 3).setup();
        // The rationale flag is flipped between resumes; exactly two toasts are expected across
        // setup and the three later resumes.
        shadowOf(c.get().getPackageManager()).setShouldShowRequestPermissionRationale(coarse, true);
        c.pause().resume();
        shadowOf(c.get().getPackageManager()).setShouldShowRequestPermissionRationale(coarse, false);
        c.pause().resume();
        c.pause().resume();
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
