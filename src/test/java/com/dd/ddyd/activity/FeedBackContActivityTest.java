/*
 * Tests the feedback thread screen reached from the feedback list. A feedback row is inserted into
 * the store for a signed-in user, its list row is tapped, and the thread's first row shows the
 * original feedback. Replies go through a dialog with a text box and an optional picture. The
 * tests check the validation toast, the backend's refusal for a closed feedback, and that an
 * uploaded picture's bytes are stored and open in the image viewer. They also check that a picture
 * picked before closing the dialog is not sent later, and that binding the first row again keeps
 * its header.
 */
package com.dd.ddyd.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.Ui;
import com.dd.ddyd.adapter.FeedBackXQAdatapter;
import com.chad.library.adapter.base.BaseViewHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.dd.ddyd.Ui.click;
import static com.dd.ddyd.Ui.opened;
import static com.dd.ddyd.Ui.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedBackContActivityTest {
    private FeedBackContActivity thread;

    /** A feedback of the user as the stand-in keeps it after /feedback/create. */
    private static JSONObject feedback(String wechat, int status) {
        // real_name is set on the store's user before signing in, and reply rows are then expected
        // to be headed with that name.
        JSONObject user = Backend.store().userByWechat(wechat);
        user.put("real_name", "张三");
        Backend.signIn(wechat);
        JSONObject f = new JSONObject();
        f.put("user_id", user.getIntValue("id"));
        f.put("user_name", "张三");
        // Reason 1 is listed as 退款 on both the list row and the thread's first row.
        f.put("reason", 1);
        f.put("content", "退款没到账");
        f.put("image", "");
        // Status 1 is shown as 审核中, and status 2 as 已完成, which also hides the reply button.
        f.put("status", status);
        // Posted replies are read back from this array on the returned object, so it must exist
        // before the first reply.
        f.put("replies", new JSONArray());
        return Backend.store().insert("feedbacks", f);
    }

    /** The list shows the feedback; a tap opens its thread. */
    private void openThread(String state) {
        ViewGroup rows = Robolectric.buildActivity(FeedbackListActivity.class).setup().get().findViewById(R.id.feedback_recyclerview);
        // Exactly one row is expected, because each test signs in its own wechat id with a single
        // feedback.
        Backend.idleUntil(() -> rows.getChildCount() == 1);
        assertEquals("退款 " + state + " 退款没到账", text(rows.getChildAt(0), R.id.tv_feedback_type) + " "
                + text(rows.getChildAt(0), R.id.tv_feedback_status) + " " + text(rows.getChildAt(0), R.id.tv_feedback_xiangqing));
        rows.getChildAt(0).performClick();
        thread = Backend.next(FeedBackContActivity.class);
        // rows() reads the thread's own recycler, which has the same id as the list screen's.
        Backend.idleUntil(() -> rows().getChildCount() > 0);
        assertEquals("反馈详情 " + state + " 退款没到账", text(row(0), R.id.tv_fkxq_title) + " "
                + text(row(0), R.id.tv_feedback_type) + " " + text(row(0), R.id.tv_feedback_xiangqing));
        // The original feedback has an empty image, so its look-picture link stays hidden.
        assertEquals(View.GONE, row(0).findViewById(R.id.tv_look_img).getVisibility());
    }

    private ViewGroup rows() {
        return thread.findViewById(R.id.feedback_recyclerview);
    }

    private View row(int i) {
        return rows().getChildAt(i);
    }

    @Test
    public void aReplyWithAPictureJoinsTheThreadAndItsPictureOpens() throws Exception {
        JSONObject f = feedback("fb-thread", 1);
        openThread("审核中");
        click(thread, R.id.bt_huifu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The reply box spans the screen, as its layout asks (match_parent).
        assertEquals(thread.getResources().getDisplayMetrics().widthPixels, dialog.findViewById(R.id.et_miaoshu).getRootView().getWidth());
        click(dialog.findViewById(R.id.bt_huifu));
        // An empty reply box is refused by the dialog before anything is sent.
        assertEquals("请您输入回复内容", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.findViewById(R.id.et_miaoshu)).setText("还是没有到账");
        // pickPicture returns the bytes of the picked picture so they can be compared with the
        // uploaded file.
        byte[] picture = Ui.pickPicture(thread, dialog.findViewById(R.id.iv_selectimg));
        click(dialog.findViewById(R.id.bt_huifu));
        Backend.idleUntil(() -> rows().getChildCount() == 2);
        assertEquals("回复成功", ShadowToast.getTextOfLatestToast());
        // A successful reply closes the dialog and adds a second row under the header row.
        assertFalse(dialog.isShowing());
        assertEquals("张三 还是没有到账", text(row(1), R.id.tv_fkxq_title) + " " + text(row(1), R.id.tv_feedback_xiangqing));
        String image = f.getJSONArray("replies").getJSONObject(0).getString("image");
        // The reply's image URL ends, after its last slash, with the stored file's numeric id.
        // That file's bytes must equal the picked picture.
        assertArrayEquals(picture, Backend.store().file(Integer.parseInt(image.substring(image.lastIndexOf('/') + 1))).bytes);
        click(row(1).findViewById(R.id.tv_look_img));
        Intent show = opened(ShowImgActivity.class);
        // The look-picture link passes the reply's image URL unchanged as img_url, and tapping the
        // picture finishes the viewer.
        assertEquals(image, show.getStringExtra("img_url"));
        ShowImgActivity picture1 = Robolectric.buildActivity(ShowImgActivity.class, show).setup().get();
        click(picture1, R.id.iv_img);
        assertTrue(picture1.isFinishing());
    }

    @Test
    public void aRefusedReplyKeepsItsPictureAndAClosedReplyBoxDropsIt() throws Exception {
        JSONObject f = feedback("fb-retry", 1);
        openThread("审核中");
        click(thread, R.id.bt_huifu);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.et_miaoshu)).setText("截图在这");
        byte[] picture = Ui.pickPicture(thread, dialog.findViewById(R.id.iv_selectimg));
        // Setting the stored status to 2 makes the backend refuse the reply. Setting it back to 1
        // lets the same dialog send again with its picture still attached.
        f.put("status", 2);
        click(dialog.findViewById(R.id.bt_huifu));
        Ui.toast("反馈已处理完成");
        f.put("status", 1);
        click(dialog.findViewById(R.id.bt_huifu));
        Backend.idleUntil(() -> rows().getChildCount() == 2);
        String image = f.getJSONArray("replies").getJSONObject(0).getString("image");
        assertArrayEquals(picture, Backend.store().file(Integer.parseInt(image.substring(image.lastIndexOf('/') + 1))).bytes);
        // a picture picked, then the box closed: the box opened again sends no picture
        click(thread, R.id.bt_huifu);
        Ui.pickPicture(thread, ShadowDialog.getLatestDialog().findViewById(R.id.iv_selectimg));
        // iv_finsh closes the dialog. The next bt_huifu tap opens a new one, found again through
        // getLatestDialog.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.iv_finsh));
        click(thread, R.id.bt_huifu);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_miaoshu)).setText("只有文字");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_huifu));
        // Waits on the stored replies rather than on the rows, because the second reply is checked
        // in the store.
        Backend.idleUntil(() -> f.getJSONArray("replies").size() == 2);
        // An empty image on the text-only reply shows that the picture picked in the closed box
        // was not uploaded.
        assertEquals("", f.getJSONArray("replies").getJSONObject(1).getString("image"));
    }

    @Test
    public void aClosedThreadOffersNoReply() {
        feedback("fb-closed", 2);
        openThread("已完成");
        assertEquals(View.GONE, thread.findViewById(R.id.bt_huifu).getVisibility());
    }

    @Test
    public void theFirstRowKeepsItsHeaderWhenBoundAgain() {
        feedback("fb-again", 1);
        openThread("审核中");
        RecyclerView list = (RecyclerView) rows();
        ((FeedBackXQAdatapter) list.getAdapter()).onBindViewHolder((BaseViewHolder) list.findViewHolderForAdapterPosition(0), 0);
        assertEquals("反馈详情 审核中", text(row(0), R.id.tv_fkxq_title) + " " + text(row(0), R.id.tv_feedback_type));
    }
}
