/*
 * Exercises the about screen, the notice list for each article type, the agreement and privacy
 * pages, and the list of local stations, all against seeded backend content. Screens pass a "type"
 * int extra that decides what loads: the about links send 1 to the notice list and 5 and 6 to the
 * web view screen, and the notice list maps types 0 to 4 to its titles. Lists fill asynchronously,
 * so each test waits until the RecyclerView has an adapter before reading rows.
 */
package com.dd.ddyd.activity.drawer;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.MeActivity;
import com.dd.ddyd.activity.X5VebViewActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static com.dd.ddyd.Ui.click;
import static com.dd.ddyd.Ui.rows;
import static com.dd.ddyd.Ui.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** About, the notices and articles, the user agreement and the privacy policy, the local stations. */
@RunWith(RobolectricTestRunner.class)
public class NoticeActivityTest {

    @Before
    public void user() {
        // Every test runs as this signed-in user.
        Backend.signIn("w5-notice");
    }

    @Test
    public void aboutShowsTheIconAndOpensProfileJoiningAgreementAndPrivacy() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The icon loads asynchronously; a non-null drawable shows that it arrived.
        Backend.idleUntil(() -> ((ImageView) about.findViewById(R.id.head_imageView)).getDrawable() != null);
        click(about.findViewById(R.id.rr_guanyuwomen));
        // The about-us row opens the notice list as type 1, the company profile in the titles
        // table below.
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
        // Reached from the profile's notice row; the title check shows it opens the platform
        // notices.
        click(Robolectric.buildActivity(MeActivity.class).setup().get().findViewById(R.id.ll_ptgg));
        NoticeActivity notice = Backend.next(NoticeActivity.class);
        assertEquals("平台公告", text(notice, R.id.tv_title));
        RecyclerView list = notice.findViewById(R.id.rcview_notice);
        Backend.idleUntil(() -> list.getAdapter() != null);
        List<View> rows = rows(list);
        // Two notices are seeded; the second row is identified by its time text.
        assertEquals(2, rows.size());
        assertEquals("同城配送服务上线", text(rows.get(0), R.id.tv_title));
        assertEquals("支持同城配送的服务站现已开放下单", text(rows.get(0), R.id.tv_msg));
        assertEquals("2024-02-01 12:00:00", text(rows.get(1), R.id.tv_time));
        // Tapping a card opens the article body in HtmlActivity.
        click(rows.get(0).findViewById(R.id.card_itemview));
        assertTrue(text(Backend.next(HtmlActivity.class), R.id.tv_headline_content).contains("可直接下单同城配送，按距离计价"));
    }

    @Test
    public void eachTypeHasItsTitleAndItsOwnArticles() {
        // Each entry is the expected title, a space and the expected article count, matching the
        // string built in the assertion; the VIP entry's two spaces mean that title itself ends
        // with a space.
        String[] titles = {"文章列表 2", "公司简介 1", "平台公告 2", "VIP说明  1", "寄件承诺 1"};
        for (int type = 0; type < titles.length; type++) {
            NoticeActivity notice = Robolectric.buildActivity(NoticeActivity.class, new Intent().putExtra("type", type)).setup().get();
            RecyclerView list = notice.findViewById(R.id.rcview_notice);
            Backend.idleUntil(() -> list.getAdapter() != null);
            assertEquals(titles[type], text(notice, R.id.tv_title) + " " + list.getAdapter().getItemCount());
            // Only type 3 shows the apply-VIP button.
            assertEquals(type == 3, notice.findViewById(R.id.apply_vip).getVisibility() == View.VISIBLE);
        }
    }

    @Test
    public void agreementAndPrivacyShowTheirArticleUnderTheirTitle() {
        // Type 5 opens the agreement and type 6 the privacy policy, each with its own title and
        // article text.
        X5VebViewActivity agreement = Robolectric.buildActivity(X5VebViewActivity.class, new Intent().putExtra("type", 5)).setup().get();
        assertEquals("用户协议", text(agreement, R.id.tv_title));
        Backend.idleUntil(() -> text(agreement, R.id.tv_headline_content).contains("不得寄递禁寄物品"));
        X5VebViewActivity privacy = Robolectric.buildActivity(X5VebViewActivity.class, new Intent().putExtra("type", 6)).setup().get();
        assertEquals("隐私政策", text(privacy, R.id.tv_title));
        Backend.idleUntil(() -> text(privacy, R.id.tv_headline_content).contains("不会向无关第三方提供"));
        // The back row finishes the page.
        click(privacy.findViewById(R.id.rr_finsh));
        assertTrue(privacy.isFinishing());
    }

    @Test
    public void theProfileListsTheStationsOfTheCityWithAddressAndPhone() {
        // Position and city name come in as extras, and the station list opened from the profile
        // is expected to show that city's stations.
        MeActivity me = Robolectric.buildActivity(MeActivity.class, new Intent().putExtra("longitude", 120.13)
                .putExtra("latitude", 30.26).putExtra("city_name", "杭州市")).setup().get();
        click(me.findViewById(R.id.ll_ddfwz));
        RecyclerView list = Backend.next(LocalStatinActivity.class).findViewById(R.id.recyclerview);
        Backend.idleUntil(() -> list.getAdapter() != null);
        List<View> rows = rows(list);
        // Two stations are expected in this order, the first with its full address and phone.
        assertEquals(2, rows.size());
        assertEquals("西湖服务站", text(rows.get(0), R.id.tv_statinname));
        assertEquals("浙江省杭州市西湖区文三路90号", text(rows.get(0), R.id.tv_station_addre));
        assertEquals("13800000011", text(rows.get(0), R.id.tv_station_phone));
        assertEquals("上城服务站", text(rows.get(1), R.id.tv_statinname));
    }
}
