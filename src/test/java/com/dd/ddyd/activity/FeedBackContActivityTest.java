package com.dd.ddyd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.server.Store;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedBackContActivityTest {
    private final Store store = Backend.server.store();

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    /** A feedback of the user as the stand-in keeps it after /feedback/create. */
    private JSONObject feedback(String wechat, int status) {
        JSONObject user = store.userByWechat(wechat);
        user.put("real_name", "张三");
        Backend.signIn(wechat);
        JSONObject f = new JSONObject();
        f.put("user_id", user.getIntValue("id"));
        f.put("user_name", "张三");
        f.put("type", 2);
        f.put("reason", 1);
        f.put("content", "退款没到账");
        f.put("phone", "13800138000");
        f.put("image", "");
        f.put("status", status);
        f.put("replies", new JSONArray());
        return store.insert("feedbacks", f);
    }

    /** The list, then a tap on its only row opens the thread. */
    private FeedBackContActivity openThread(String state) {
        FeedbackListActivity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        ViewGroup rows = list.findViewById(R.id.feedback_recyclerview);
        Backend.idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("退款 " + state + " 退款没到账", text(rows.getChildAt(0), R.id.tv_feedback_type) + " "
                + text(rows.getChildAt(0), R.id.tv_feedback_status) + " " + text(rows.getChildAt(0), R.id.tv_feedback_xiangqing));
        rows.getChildAt(0).performClick();
        FeedBackContActivity thread = Backend.next(FeedBackContActivity.class);
        Backend.idleUntil(() -> rows(thread).getChildCount() > 0);
        assertEquals("反馈详情 " + state + " 退款没到账", text(row(thread, 0), R.id.tv_fkxq_title) + " "
                + text(row(thread, 0), R.id.tv_feedback_type) + " " + text(row(thread, 0), R.id.tv_feedback_xiangqing));
        assertEquals(View.GONE, row(thread, 0).findViewById(R.id.tv_look_img).getVisibility());
        return thread;
    }

    private static ViewGroup rows(FeedBackContActivity thread) {
        return thread.findViewById(R.id.feedback_recyclerview);
    }

    private static View row(FeedBackContActivity thread, int i) {
        return rows(thread).getChildAt(i);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void aReplyWithAPictureJoinsTheThreadAndItsPictureOpens() throws Exception {
        JSONObject f = feedback("fb-thread", 1);
        FeedBackContActivity thread = openThread("审核中");
        thread.findViewById(R.id.bt_huifu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.bt_huifu).performClick();
        assertEquals("请您输入回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_miaoshu)).setText("还是没有到账");
        byte[] picture = FeedbackActivityTest.pickPicture(thread, dialog.findViewById(R.id.iv_selectimg));
        dialog.findViewById(R.id.bt_huifu).performClick();
        Backend.idleUntil(() -> rows(thread).getChildCount() == 2);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!dialog.isShowing());
        assertEquals("张三 还是没有到账", text(row(thread, 1), R.id.tv_fkxq_title) + " " + text(row(thread, 1), R.id.tv_feedback_xiangqing));
        String image = f.getJSONArray("replies").getJSONObject(0).getString("image");
        assertArrayEquals(picture, store.file(Integer.parseInt(image.substring(image.lastIndexOf('/') + 1))).bytes);
        row(thread, 1).findViewById(R.id.tv_look_img).performClick();
        Intent show = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(image, show.getStringExtra("img_url"));
        ShowImgActivity picture1 = Robolectric.buildActivity(ShowImgActivity.class, show).setup().get();
        picture1.findViewById(R.id.iv_img).performClick();
        assertTrue(picture1.isFinishing());
    }

    @Test
    public void aClosedThreadOffersNoReply() {
        feedback("fb-closed", 2);
        FeedBackContActivity thread = openThread("已完成");
        assertEquals(View.GONE, thread.findViewById(R.id.bt_huifu).getVisibility());
    }
}
