/*
 * Robolectric tests for the order form and the address list it opens through
 * SelectReceiveActivity. Helpers seed a verified user with one saved recipient, build the form
 * from a home intent and wait for that recipient to show, tick the agreement and press next, and
 * play a screen started for result by returning a given intent. Most tests parse the courier JSON
 * extra the form starts with and check its time, station and parcel fields, or the screen chosen
 * when no station serves the sender. The last two tests work the address list itself.
 */
package com.dd.ddyd.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.drawer.HtmlActivity;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Arrays;

import static com.dd.ddyd.Backend.signIn;
import static com.dd.ddyd.Backend.started;
import static com.dd.ddyd.Shippers.*;
import static com.dd.ddyd.Ui.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The order form, with choosing a sender or recipient (SelectReceiveActivity). */
@RunWith(RobolectricTestRunner.class)
public class PlaceAnOrderActivityTest {

    /** Signs in a verified user named 张三 with a saved recipient. */
    private static void verified(String wechat) {
        // With identify set to true, next goes straight to the quotes and skips the real-name
        // screen that the unverified test has to answer.
        Backend.store().userByWechat(wechat).fluentPut("real_name", "张三").fluentPut("phone", "13800000001").put("identify", true);
        // Type 2 saves this row as a recipient, and form waits until exactly this name and phone
        // appear.
        add(signIn(wechat, 1), 2, "李收", "13800000002", "浙江省-杭州市-西湖区", "文三路90号");
    }

    private static PlaceAnOrderActivity form(Intent home) {
        PlaceAnOrderActivity order = Robolectric.buildActivity(PlaceAnOrderActivity.class, home).setup().get();
        // Waiting for the recipient keeps a test from pressing next before it loads, which would
        // bring up the missing-recipient tip instead.
        Backend.idleUntil(() -> text(order, R.id.tv_shou_phone).equals("李收    13800000002"));
        return order;
    }

    /** Agrees and taps 下一步; the screen that the app opens. */
    private static Intent next(PlaceAnOrderActivity order) {
        click(order, R.id.checkbox);
        click(order, R.id.bt_next);
        // Returns whatever activity started last, so callers check its class themselves.
        return started();
    }

    /** The screen started for a result is of that class; it answers with that data. */
    private static void answer(Activity from, Class<?> screen, Intent data) {
        assertEquals(screen.getName(), started().getComponent().getClassName());
        // receiveResult needs the exact intent that was started for result, so the intent is taken
        // from the shadow and not rebuilt.
        shadowOf(from).receiveResult(shadowOf(from).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    private static String tip() {
        // Gathers every text in the latest dialog's window into one list string, so callers can
        // test it with contains.
        return texts(ShadowDialog.getLatestDialog().getWindow().getDecorView(), View.NO_ID).toString();
    }

    @Test
    public void theFormTakesTheParcelsDetailsAndGoesOnToTheQuotes() {
        verified("i7-send");
        PlaceAnOrderActivity order = form(home(1));
        assertEquals(Arrays.asList("专人闪取", "张三    13800000001", "北京市东城区东直门南大街5号"), texts(order, R.id.tv_title, R.id.tv_ji_phone, R.id.tv_ji_city));
        click(order, R.id.rl_electtype);
        Dialog grid = ShadowDialog.getLatestDialog();
        // The category buttons fill in after a request, so the grid is tapped only once 数码家电 is
        // among them.
        Backend.idleUntil(() -> texts(grid.getWindow().getDecorView(), R.id.bt_type).contains("数码家电"));
        tap(grid, "数码家电");
        click(order, R.id.rl_electbaojia);
        Dialog value = ShadowDialog.getLatestDialog();
        TextView amount = value.findViewById(R.id.inpubaojia);
        amount.setText("500");
        value.findViewById(R.id.bt_baojia).performClick();
        // 500 is below the 1000 to 200000 range given in the toast, so the dialog stays open for a
        // second amount.
        assertEquals("请输入正确的报价金额1000-200000元", ShadowToast.getTextOfLatestToast());
        amount.setText("2000");
        assertEquals("￥10.0元", ((TextView) value.findViewById(R.id.tv_feiyong)).getText().toString());
        value.findViewById(R.id.bt_baojia).performClick();
        click(order, R.id.rl_smsj);
        Dialog time = ShadowDialog.getLatestDialog();
        TabLayout days = time.findViewById(R.id.tabs_selecttime);
        // The last tab is the furthest day, shown as 后天 and sent as today plus two days.
        days.getTabAt(days.getTabCount() - 1).select();
        RecyclerView hours = time.findViewById(R.id.rc_timelist);
        Backend.idleUntil(() -> hours.getChildCount() > 2);
        // The third hour row is 10:00 to 11:00, as both the shown text and start_time assert
        // below.
        hours.getChildAt(2).performClick();
        // Plus, plus, minus moves the weight counter from 1 to 2.
        for (int id : new int[]{R.id.tv_jia, R.id.tv_jia, R.id.tv_jian}) click(order, id);
        assertEquals(Arrays.asList("数码家电", "2000元", "后天   10:00  ~  11:00", "2"), texts(order, R.id.tv_type_name, R.id.tv_type_baojia, R.id.tv_smsj, R.id.tv_kgnub));

        Intent quotes = next(order);
        assertEquals(CourierServicesCompanyActivity.class.getName(), quotes.getComponent().getClassName());
        // 2 * 86400000 ms is two days ahead, which matches the 后天 tab; the pattern has no leading
        // zeros, the same format start_time uses.
        String day = new SimpleDateFormat("yyyy-M-d").format(System.currentTimeMillis() + 2 * 86400000L);
        // The values pair up with the keys listed below: type 1 from home(1), station 2 near the
        // sender, weight 2, category 2, declared value 2000, then the names, districts and chosen
        // start.
        assertEquals(Arrays.asList(1, 2, 2, 2, 2000, "张三", "东城区", "李收", "西湖区", day + " 10:00:00"), fields(JSON.parseObject(quotes.getStringExtra("courier")),
                "type", "service_id", "weight", "cate", "value_price", "send_name", "send_district", "to_name", "to_district", "start_time"));
    }

    @Test
    public void nextNeedsTheAgreementARecipientAndAVerifiedUserOrALaterCheck() {
        // This user is unverified and has no saved recipient, so each check behind next shows up
        // in turn.
        signIn("i7-later");
        PlaceAnOrderActivity order = Robolectric.buildActivity(PlaceAnOrderActivity.class, home(1)).setup().get();
        click(order, R.id.bt_next);
        // With the box unticked, next shows a dialog asking for the 寄件承诺 agreement before it
        // checks anything else.
        assertTrue(tip().contains("请您同意勾选《寄件承诺》"));
        click(order, R.id.tv_chengnuo);
        Intent promise = started();
        assertEquals(Arrays.asList(HtmlActivity.class.getName(), "寄件承诺"), Arrays.asList(promise.getComponent().getClassName(), promise.getStringExtra("title")));
        click(order, R.id.checkbox);
        click(order, R.id.bt_next);
        assertTrue(tip().contains("请您填写收件人信息"));
        click(order, R.id.rr_shou);
        // The addres extra is the JSON the picker returns; single quotes are swapped for double
        // quotes so that the literal stays readable.
        answer(order, SelectReceiveActivity.class, new Intent().putExtra("addres", "{'type':2,'name':'李收','phone':'13800000002',"
                + "'province':'浙江省','city':'杭州市','district':'西湖区','address':'文三路90号'}".replace('\'', '"')));
        click(order, R.id.bt_next);
        // Answering the real-name screen with 下次认证 lets the unverified user go on, so the next
        // press reaches the quotes.
        answer(order, RealNameActivity.class, new Intent().putExtra("name", "下次认证"));
        click(order, R.id.bt_next);
        Intent quotes = started();
        assertEquals(CourierServicesCompanyActivity.class.getName(), quotes.getComponent().getClassName());
        // Untouched, the pick-up window sent is the one shown ("今天   14:00  ~  15:00").
        String[] shown = text(order, R.id.tv_smsj).split("\\s+");
        // The first word is a day label; 今天 means today, and any other label is taken as tomorrow,
        // one day of ms later.
        String day = new SimpleDateFormat("yyyy-M-d").format(System.currentTimeMillis() + (shown[0].equals("今天") ? 0 : 86400000L));
        JSONObject courier = JSON.parseObject(quotes.getStringExtra("courier"));
        // start_time and end_time are joined so one assert covers both; for example, a shown 14:00
        // ~ 15:00 becomes day 14:00:00 and day 15:00:00.
        assertEquals(day + " " + shown[1] + ":00 " + day + " " + shown[3] + ":00", courier.getString("start_time") + " " + courier.getString("end_time"));
    }

    @Test
    public void theStationNearTheSenderDecidesTheNextScreen() {
        verified("i7-near");
        // For order type 2 next opens the station picker, and the courier extra carries station 2.
        Intent dropOff = next(form(home(2)));
        assertEquals(SelectStatinActivity.class.getName(), dropOff.getComponent().getClassName());
        assertEquals(2, JSON.parseObject(dropOff.getStringExtra("courier")).getIntValue("service_id"));
        // At Chengdu coordinates, type 1 still sends a courier extra, but with service_id 0.
        assertEquals(0, JSON.parseObject(next(form(home(1, 30.5728, 104.0668))).getStringExtra("courier")).getIntValue("service_id"));
        // Type 5 at the same spot starts a screen whose cont extra says the sender's address has
        // no same-city station.
        assertEquals("当前寄件地址暂时没有可同城配送服务站", next(form(home(5, 30.5728, 104.0668))).getStringExtra("cont"));
        // Coordinates in Pudong find a station without same-city delivery, and the message names
        // that station.
        NoCityServiceActivity noCity = Robolectric.buildActivity(NoCityServiceActivity.class, next(form(home(5, 31.2215, 121.5447)))).setup().get();
        assertEquals("当前寄件地址服务站浦东服务站不支持同城配送", text(noCity, R.id.tv_cont));
        click(noCity, R.id.bt_ok);
        assertTrue(noCity.isFinishing());
    }

    @Test
    public void aSenderWithNoStationNearIsSentWithoutTheStationOfTheTryBefore() {
        verified("i7-again");
        PlaceAnOrderActivity order = form(home(1));
        // The first press records station 2 for the Beijing sender.
        assertEquals(2, JSON.parseObject(next(order).getStringExtra("courier")).getIntValue("service_id"));
        click(order, R.id.rr_jijianren);
        // A type 1 sender in Chengdu, with coordinates, replaces the Beijing sender.
        answer(order, SelectReceiveActivity.class, new Intent().putExtra("addres", "{'type':1,'name':'张三','phone':'13800000001','province':'四川省',"
                + "'city':'成都市','district':'武侯区','address':'天府大道1号','latitude':30.5728,'longitude':104.0668}".replace('\'', '"')));
        click(order, R.id.bt_next);
        // service_id must fall to 0 and not keep the 2 from the earlier press.
        assertEquals(0, JSON.parseObject(started().getStringExtra("courier")).getIntValue("service_id"));
    }

    @Test
    public void theOrderFormPicksARecipientFromTheSavedOnes() {
        int me = signIn("i7-pick", 1);
        add(me, 2, "李收", "13800000002", "浙江省-杭州市-西湖区", "文三路90号");
        add(me, 2, "赵收", "13800000003", "上海市-上海市-黄浦区", "南京东路100号");
        PlaceAnOrderActivity order = Robolectric.buildActivity(PlaceAnOrderActivity.class, home(1)).setup().get();
        Backend.idleUntil(() -> text(order, R.id.tv_shou_phone).equals("李收    13800000002"));
        click(order, R.id.rr_shou);
        ShadowActivity.IntentForResult pick = shadowOf(order).getNextStartedActivityForResult();
        // The picker is started with request code 11156; receiveResult below hands the result back
        // through the same pick.intent.
        assertEquals(11156, pick.requestCode);
        SelectReceiveActivity select = Robolectric.buildActivity(SelectReceiveActivity.class, pick.intent).setup().get();
        assertEquals("选择收件人", text(select, R.id.tv_title));
        RecyclerView list = select.findViewById(R.id.rcview_select_address_msg);
        Backend.idleUntil(() -> texts(list, R.id.tv_name).equals(Arrays.asList("李收", "赵收")));
        // The second row is 赵收; clicking it finishes the picker with that address as its result
        // intent.
        list.getChildAt(1).performClick();
        assertTrue(select.isFinishing());
        shadowOf(order).receiveResult(pick.intent, Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // The city line joins province, city, district and street with no separators.
        assertEquals(Arrays.asList("赵收    13800000003", "上海市上海市黄浦区南京东路100号"), texts(order, R.id.tv_shou_phone, R.id.tv_shou_city));
    }

    @Test
    public void aRowIsDeletedAfterAskingAndOpensTheFormToEditOrAdd() {
        int me = signIn("i7-rows", 1);
        // Type 1 rows are senders, and they are listed because the picker opens below with type 1.
        int gone = add(me, 1, "王寄", "13800000001", "北京市-北京市-东城区", "东直门南大街5号").getIntValue("id");
        add(me, 1, "孙寄", "13800000006", "北京市-北京市-海淀区", "中关村大街27号");
        SelectReceiveActivity select = Robolectric.buildActivity(SelectReceiveActivity.class, new Intent().putExtra("type", 1)).setup().get();
        RecyclerView list = select.findViewById(R.id.rcview_select_address_msg);
        Backend.idleUntilAnswered(() -> texts(list, R.id.tv_name).size() == 2);
        list.getChildAt(0).findViewById(R.id.ll_delect).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您确定要删除吗", shadowOf(ask).getMessage().toString());
        ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.idleUntil(() -> texts(list, R.id.tv_name).equals(Arrays.asList("孙寄")));
        // The deleted row must be gone from the store's shippers table, not only from the list.
        assertNull(Backend.store().get("shippers", gone));

        list.getChildAt(0).findViewById(R.id.ll_xiugai).performClick();
        Intent edit = started();
        // Editing opens AddressManageActivity with address_type 3 and the row as data_bean JSON;
        // adding, below, sends address_type 1.
        assertEquals(Arrays.asList(AddressManageActivity.class.getName(), 3, "孙寄"), Arrays.asList(edit.getComponent().getClassName(),
                edit.getIntExtra("address_type", 0), JSON.parseObject(edit.getStringExtra("data_bean")).get("name")));
        click(select, R.id.bt_add_address);
        assertEquals(1, started().getIntExtra("address_type", 0));
    }
}
