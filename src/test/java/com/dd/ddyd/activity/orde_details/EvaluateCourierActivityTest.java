package com.dd.ddyd.activity.orde_details;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RatingBar;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.Orders;
import com.dd.ddyd.R;
import com.dd.ddyd.adapter.EvaluateAdatabter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class EvaluateCourierActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    private static Dialog rate(EvaluateCourierActivity screen, float stars, String text) {
        Orders.click(screen.btEvaluate);
        Dialog d = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown.isShowing() && shown.findViewById(R.id.bt_comit) != null) d = shown;
        ((RatingBar) d.findViewById(R.id.bar_pingfen)).setRating(stars);
        ((EditText) d.findViewById(R.id.edit_evaluate)).setText(text);
        Orders.click(d.findViewById(R.id.bt_comit));
        return d;
    }

    @Test
    public void ratingTheCourierOfAFinishedOrderOnceWithStars() {
        Backend.grantLocation();
        JSONObject o = Orders.insert(Orders.signIn("w4-rate", 1), 1, 5);
        o.put("courier_id", 11);
        JSONObject earlier = new JSONObject();
        earlier.put("courier_id", 11);
        earlier.put("type", 5);
        earlier.put("text", "很准时");
        Orders.store().insert("comments", earlier);
        OrderContTextActivity detail = Orders.open(OrderContTextActivity.class, "orderid", o.getIntValue("id"));
        Backend.idleUntil(() -> detail.ivCourierName.getText().toString().equals("褚师傅"));
        Orders.click(detail.llCourier);
        EvaluateCourierActivity screen = Robolectric.buildActivity(EvaluateCourierActivity.class, Orders.started(EvaluateCourierActivity.class)).setup().get();
        Backend.idleUntil(() -> screen.recyclerviewPingjia.getAdapter() != null);
        assertEquals(Arrays.asList("很准时"), ((EvaluateAdatabter) screen.recyclerviewPingjia.getAdapter()).getData());
        assertEquals("褚师傅   4.6", screen.tvName.getText() + "" + screen.tvHaopinglv.getText());

        rate(screen, 0, "服务很好");
        Orders.toast("请选择评分");
        Dialog d = rate(screen, 4, "服务很好");
        assertEquals("好", Orders.text(d.getWindow().getDecorView(), R.id.tv_pingfencont));
        Backend.idleUntil(() -> ((EvaluateAdatabter) screen.recyclerviewPingjia.getAdapter()).getData().size() == 2);
        assertEquals("服务很好", ((EvaluateAdatabter) screen.recyclerviewPingjia.getAdapter()).getData().get(0));
        JSONObject courier = Orders.store().get("couriers", 11);
        assertEquals(4.59, courier.getDoubleValue("positive_rate"), 0.001);
        assertEquals(0, o.getIntValue("comment"));
        rate(screen, 5, "再评一次");
        Orders.toast("订单已评价");
    }
}
