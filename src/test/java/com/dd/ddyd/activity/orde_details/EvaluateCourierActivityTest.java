/*
 * Tests rating a courier. The order detail shows the courier, and tapping it opens the rating
 * screen with the courier's earlier comments, name and score. Rating through the dialog adds a
 * comment at the top of the list, and a second rating of the same order is refused with the
 * server's message.
 */
package com.dd.ddyd.activity.orde_details;

import android.app.Dialog;
import android.widget.*;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.*;
import com.dd.ddyd.adapter.EvaluateAdatabter;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class EvaluateCourierActivityTest {

    /** 评价 opens the menu with stars and text; 提交 posts them. */
    private static void rate(EvaluateCourierActivity screen, float stars, String text) {
        Ui.click(screen.btEvaluate);
        // The dialog is found among all shown dialogs by its submit button, keeping the last
        // match; d stays null if none is showing.
        Dialog d = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) if (shown.isShowing() && shown.findViewById(R.id.bt_comit) != null) d = shown;
        ((RatingBar) d.findViewById(R.id.bar_pingfen)).setRating(stars);
        ((EditText) d.findViewById(R.id.edit_evaluate)).setText(text);
        Ui.click(d.findViewById(R.id.bt_comit));
    }

    private static List<String> comments(EvaluateCourierActivity screen) {
        return ((EvaluateAdatabter) screen.recyclerviewPingjia.getAdapter()).getData();
    }

    @Test
    public void ratingTheCourierOfAFinishedOrderOnceWithStars() {
        Backend.grantLocation();
        JSONObject o = Orders.insert(Backend.signIn("w4-rate", 1), 1, 5), earlier = new JSONObject();
        // Courier 11 is put on both the order and an earlier comment, so that comment is listed
        // for this courier.
        o.put("courier_id", 11);
        earlier.put("courier_id", 11);
        earlier.put("text", "很准时");
        Backend.store().insert("comments", earlier);
        OrderContTextActivity detail = Ui.open(OrderContTextActivity.class, "orderid", o.getIntValue("id"));
        Backend.idleUntil(() -> detail.ivCourierName.getText().toString().equals("褚师傅"));
        Ui.click(detail.llCourier);
        // Backend.started yields the intent, which is replayed into a real activity here.
        EvaluateCourierActivity screen = Robolectric.buildActivity(EvaluateCourierActivity.class, Backend.started(EvaluateCourierActivity.class)).setup().get();
        Backend.idleUntil(() -> screen.recyclerviewPingjia.getAdapter() != null);
        // One string checks the earlier comment list, the name and the score together; the spaces
        // are part of the displayed texts.
        assertEquals("[很准时] 褚师傅   4.6", comments(screen) + " " + screen.tvName.getText() + screen.tvHaopinglv.getText());

        rate(screen, 4, "服务很好");
        // The new comment is expected first in the list.
        Backend.idleUntil(() -> comments(screen).size() == 2);
        assertEquals("服务很好", comments(screen).get(0));
        // a refusal shows the server's message
        rate(screen, 5, "再评一次");
        Ui.toast("订单已评价");
    }
}
