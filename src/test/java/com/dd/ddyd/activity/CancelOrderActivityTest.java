package com.dd.ddyd.activity;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.Orders;
import com.dd.ddyd.R;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CancelOrderActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Before
    public void user() {
        Backend.grantLocation();
    }

    @Test
    public void theLastReasonNeedsItsRemarkAndCancels() {
        JSONObject o = Orders.insert(Orders.signIn("w4-cancel", 1), 1, 1);
        CancelOrderActivity screen = Orders.open(CancelOrderActivity.class, "id", o.getString("id"));
        Orders.click(screen.findViewById(R.id.rb_6));
        EditText remark = screen.findViewById(R.id.et_fankui);
        assertEquals(View.VISIBLE, remark.getVisibility());
        Orders.click(screen.findViewById(R.id.bt_cancel));
        Orders.toast("请填写取消原因");
        assertEquals(1, o.getIntValue("status"));
        remark.setText("不想寄了");
        Orders.click(screen.findViewById(R.id.bt_cancel));
        Orders.dialog("取消成功");
        Backend.idleUntil(screen::isFinishing);
        assertEquals(-1, o.getIntValue("status"));
        assertEquals("6 不想寄了", o.get("cancel_reason") + " " + o.get("cancel_remark"));
    }

    @Test
    public void onlyAnOpenOrderOfTheUserCancelsAndNoOrderIsNotFound() {
        int uid = Orders.signIn("w4-cancel-rules", 1);
        CancelOrderActivity done = Orders.open(CancelOrderActivity.class, "id", Orders.insert(uid, 1, 5).getString("id"));
        Orders.click(done.findViewById(R.id.bt_cancel));
        Orders.toast("订单已完成，不能取消");
        int other = Orders.insert(Orders.store().userByWechat("w4-cancel-other").getIntValue("id"), 1, 1).getIntValue("id");
        Orders.click(Orders.open(CancelOrderActivity.class, "id", String.valueOf(other)).findViewById(R.id.bt_cancel));
        Orders.toast("订单不存在");
        assertEquals(1, Orders.store().get("orders", other).getIntValue("status"));
        CancelOrderActivity none = Robolectric.buildActivity(CancelOrderActivity.class).setup().get();
        Orders.toast("找不到订单");
        assertTrue(none.isFinishing());
    }
}
