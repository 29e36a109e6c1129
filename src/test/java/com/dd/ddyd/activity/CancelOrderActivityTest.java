/*
 * Drives the cancel-order screen under Robolectric against the in-process backend. One test picks
 * the last reason, is refused until a remark is typed, and then checks the status, reason and
 * remark stored on the order. The other opens the screen without an order id and expects the
 * not-found toast and the screen finishing.
 */
package com.dd.ddyd.activity;

import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class CancelOrderActivityTest {

    @Before
    public void user() {
        Backend.grantLocation();
    }

    @Test
    public void theLastReasonNeedsItsRemarkAndCancels() {
        JSONObject o = Orders.insert(Backend.signIn("w4-cancel", 1), 1, 1);
        CancelOrderActivity screen = Ui.open(CancelOrderActivity.class, "id", o.getString("id"));
        // The last reason, rb_6, is the one that reveals the remark box, so it is the one whose
        // send is refused while the box is empty.
        Ui.click(screen.findViewById(R.id.rb_6));
        assertEquals(View.VISIBLE, screen.etFankui.getVisibility());
        Ui.click(screen.btCancel);
        Ui.toast("请填写取消原因");
        screen.etFankui.setText("不想寄了");
        Ui.click(screen.btCancel);
        Ui.dialog("取消成功");
        Backend.idleUntil(screen::isFinishing);
        // The order object is read only after the screen finishes. The cancel must have written
        // status -1, reason 6 and the typed remark into it by then.
        assertEquals("-1 6 不想寄了", o.get("status") + " " + o.get("cancel_reason") + " " + o.get("cancel_remark"));
    }

    @Test
    public void withoutAnOrderItIsNotFound() {
        CancelOrderActivity none = Robolectric.buildActivity(CancelOrderActivity.class).setup().get();
        Ui.toast("找不到订单");
        assertTrue(none.isFinishing());
    }
}
