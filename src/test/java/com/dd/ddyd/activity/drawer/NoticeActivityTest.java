package com.dd.ddyd.activity.drawer;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.X5VebViewActivity;
import com.dd.ddyd.server.Reply;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About, the notices and articles, the user agreement and the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
        // /contents {"type"}: the articles of that type (another part of the stand-in provides it)
        Backend.standIn("/contents", req -> {
            JSONObject data = new JSONObject();
            data.put("list", Backend.server.store().list("contents", c -> c.getIntValue("type") == req.intParam("type", -1)));
            return Reply.ok(data);
        });
    }

    @Before
    public void user() {
        Backend.grantLocation();
        Backend.signIn("w5-notice");
    }

    public static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** A tap; then the main looper runs what it posted (ButterKnife takes no second tap before that). */
    public static void click(View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The view and all views inside it. */
    public static List<View> views(View v) {
        List<View> out = new ArrayList<>(java.util.Collections.singletonList(v));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(views(((ViewGroup) v).getChildAt(i)));
        return out;
    }

    /** True when the dialog shown last is open and holds this text. */
    public static boolean showing(String text) {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() && views(d.getWindow().getDecorView()).stream()
                .anyMatch(v -> v instanceof TextView && text.contentEquals(((TextView) v).getText()));
    }

    public static List<View> rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, 4000);
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) out.add(list.getChildAt(i));
        return out;
    }

    @Test
    public void aboutShowsTheIconAndOpensProfileJoiningAgreementAndPrivacy() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        Backend.idleUntil(() -> ((android.widget.ImageView) about.findViewById(R.id.head_imageView)).getDrawable() != null);
        click(about.findViewById(R.id.rr_guanyuwomen));
        assertEquals(1, Backend.next(NoticeActivity.class).getIntent().getIntExtra("type", -1));
        click(about.findViewById(R.id.rr_jiariwomen));
        Backend.next(JoinActivity.class);
        click(about.findViewById(R.id.rr_yonghuxieyi));
        assertEquals(5, Backend.next(X5VebViewActivity.class).getIntent().getIntExtra("type", -1));
        click(about.findViewById(R.id.rr_yinsizhengce));
        assertEquals(6, Backend.next(X5VebViewActivity.class).getIntent().getIntExtra("type", -1));
    }

    @Test
    public void noticesListTheirArticlesAndATapRendersOne() {
        NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class,
                new Intent().putExtra("type", 2)).setup().get();
        assertEquals("平台公告", text(notice, R.id.tv_title));
        RecyclerView list = notice.findViewById(R.id.rcview_notice);
        Backend.idleUntil(() -> list.getAdapter() != null);
        List<View> rows = rows(list);
        assertEquals(2, rows.size());
        assertEquals("春节期间寄件服务安排", ((TextView) rows.get(0).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("春节期间部分服务站营业时间调整", ((TextView) rows.get(0).findViewById(R.id.tv_msg)).getText().toString());
        assertEquals("2024-03-15 15:00:00", ((TextView) rows.get(1).findViewById(R.id.tv_time)).getText().toString());
        click(rows.get(1).findViewById(R.id.card_itemview));
        HtmlActivity html = Backend.next(HtmlActivity.class);
        assertTrue(text(html, R.id.tv_headline_content).contains("可直接下单同城配送，按距离计价"));
    }

    @Test
    public void eachTypeHasItsTitleAndItsOwnArticles() {
        String[] titles = {"文章列表", "公司简介", "平台公告", "VIP说明 ", "寄件承诺"};
        int[] counts = {2, 1, 2, 1, 1};
        for (int type = 0; type < titles.length; type++) {
            NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, new Intent().putExtra("type", type)).setup().get();
            assertEquals(titles[type], text(notice, R.id.tv_title));
            assertEquals(type == 3 ? View.VISIBLE : View.GONE, notice.findViewById(R.id.apply_vip).getVisibility());
            RecyclerView list = notice.findViewById(R.id.rcview_notice);
            Backend.idleUntil(() -> list.getAdapter() != null);
            assertEquals(counts[type], list.getAdapter().getItemCount());
        }
    }

    @Test
    public void agreementAndPrivacyShowTheirArticleUnderTheirTitle() {
        X5VebViewActivity agreement = Robolectric.buildActivity(X5VebViewActivity.class, new Intent().putExtra("type", 5)).setup().get();
        assertEquals("用户协议", text(agreement, R.id.tv_title));
        Backend.idleUntil(() -> text(agreement, R.id.tv_headline_content).contains("不得寄递禁寄物品"));
        X5VebViewActivity privacy = Robolectric.buildActivity(X5VebViewActivity.class, new Intent().putExtra("type", 6)).setup().get();
        assertEquals("隐私政策", text(privacy, R.id.tv_title));
        Backend.idleUntil(() -> text(privacy, R.id.tv_headline_content).contains("不会向无关第三方提供"));
        click(privacy.findViewById(R.id.rr_finsh));
        assertTrue(privacy.isFinishing());
    }
}
