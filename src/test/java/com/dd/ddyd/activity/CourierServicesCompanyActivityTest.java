/*
 * Covers the steps after an order form: the drop-off station list, the quote list for each service
 * type, and placing the order. Each order is checked against the row the backend store then holds.
 * A helper builds the quote screen from a courier JSON passed as an extra. Another taps 确定, checks
 * which screen the started intent targets, and looks up the new order by the id it carries. The
 * target class and extra key differ per service type. Stored fields are compared as one list, so a
 * single assertion covers each order.
 */
package com.dd.ddyd.activity;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.orde_details.DetailsDZSActivity;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import static com.dd.ddyd.Backend.signIn;
import static com.dd.ddyd.Backend.started;
import static com.dd.ddyd.Shippers.*;
import static com.dd.ddyd.Ui.*;
import static org.junit.Assert.*;

/** The drop-off station (SelectStatinActivity), then quotes and order creation. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h2000dp")
public class CourierServicesCompanyActivityTest {

    /**
     * The quote screen takes the whole courier serialized as a JSON string under the "courier"
     * extra.
     */
    private static CourierServicesCompanyActivity quotes(JSONObject courier) {
        return Robolectric.buildActivity(CourierServicesCompanyActivity.class, new Intent().putExtra("courier", courier.toJSONString())).setup().get();
    }

    /** Taps 确定; the new order, whose id the next screen (of that class) holds under the key. */
    private static JSONObject order(CourierServicesCompanyActivity quotes, Class<?> next, String key) {
        click(quotes, R.id.bt_comit);
        Intent shown = started();
        // Checking the target class first means an order routed to the wrong screen fails here,
        // instead of failing later through a missing id. A missing key would read as 0.
        assertEquals(next.getName(), shown.getComponent().getClassName());
        return Backend.store().get("orders", shown.getIntExtra(key, 0));
    }

    @Test
    public void dropOffListsTheStationsNearestFirstAndOrdersAtTheChosenOneFromItsQuotes() {
        signIn("i7-drop");
        SelectStatinActivity stations = Robolectric.buildActivity(SelectStatinActivity.class,
                new Intent().putExtra("courier", courier(2, "北京市-北京市-海淀区").toJSONString())).setup().get();
        RecyclerView list = stations.findViewById(R.id.recyclerview);
        // Stations arrive asynchronously, so the test waits until all three titles are bound
        // before checking that they are listed nearest first.
        Backend.idleUntil(() -> texts(list, R.id.tv_title).size() == 3);
        assertEquals(Arrays.asList("东城服务站", "朝阳服务站", "海淀服务站"), texts(list, R.id.tv_title));
        assertEquals("营业时间：08:00:20:00(距你0.14KM)", texts(list, R.id.tv_time).get(0));
        // Tapping the second row finishes the station screen and starts the quote screen. That
        // started intent is then used to build the quote screen by hand.
        list.getChildAt(1).performClick();
        assertTrue(stations.isFinishing());
        CourierServicesCompanyActivity quotes = Robolectric.buildActivity(CourierServicesCompanyActivity.class, started()).setup().get();
        Backend.idleUntil(() -> texts(quotes.findViewById(R.id.recyclerview), R.id.tv_monty).size() == 6);
        assertEquals(" 9.00", texts(quotes.findViewById(R.id.recyclerview), R.id.tv_monty).get(0));
        JSONObject order = order(quotes, DetailsDZSActivity.class, "id");
        // Type 2 is the drop-off order. It carries the chosen station_id and a price of 14.0 with
        // no envelope taken off.
        assertEquals(Arrays.asList(2, 20, 3, 3, 14.0, 0), fields(order, "type", "status", "service_id", "station_id", "price", "envelope_amount"));
    }

    @Test
    public void pickupQuotesByWeightRouteAndValueAndTheOrderTakesTheCouponOff() {
        // The user gets an envelope of amount 5. After ordering, that envelope must have status 1
        // and the new order's id, and the order must record envelope_amount 5.
        JSONObject coupon = envelope(signIn("i7-quote", 1), 5);
        CourierServicesCompanyActivity quotes = quotes(courier(1, "浙江省-杭州市-西湖区").fluentPut("value_price", 2000));
        RecyclerView list = quotes.findViewById(R.id.recyclerview);
        // Twelve quote rows, one tv_monty each. Row index 6 quotes 25.00, and picking its radio
        // button gives price 25.0, express_price 20.00 and keep_price 10.00, with value_price 2000
        // on the courier.
        Backend.idleUntil(() -> texts(list, R.id.tv_monty).size() == 12);
        assertEquals(Arrays.asList("顺丰速运", "¥ 30.0", " 25.00", "¥ 30.0"), Arrays.asList(texts(list, R.id.tv_text_logit_name).get(0),
                texts(list, R.id.tv_monty).get(0), texts(list, R.id.tv_monty).get(6), texts(list, R.id.tv_monty_qian).get(0)));
        click(list.getChildAt(6).findViewById(R.id.radiobutton));
        JSONObject order = order(quotes, OrderstatusActivity.class, "order_id");
        assertEquals(Arrays.asList(1, 1, 2, 1, 25.0, "20.00", "10.00", 5, "东城区", "2030-01-02 08:00:00"),
                fields(order, "type", "status", "service_id", "express_id", "price", "express_price", "keep_price", "envelope_amount", "send_district", "start_time"));
        assertEquals(Arrays.asList(1, order.get("id")), Arrays.asList(coupon.get("status"), coupon.get("order_id")));
    }

    @Test
    public void cityDeliveryIsPricedByDistanceFromTheSendersDistrict() {
        envelope(signIn("i7-city", 1), 5);
        CourierServicesCompanyActivity quotes = quotes(courier(5, "北京市-北京市-朝阳区"));
        // City delivery shows a single card instead of the list, so the test waits for
        // card_tongcheng rather than for list rows.
        Backend.idleUntil(() -> quotes.findViewById(R.id.card_tongcheng).isShown());
        // The card shows 10.00 as the list price and ¥ 5.00 to pay. With the amount-5 envelope, 10
        // - 5 = 5.0 is the stored price.
        assertEquals(Arrays.asList("10.00", "¥ 5.00"), Arrays.asList(text(quotes, R.id.tv_monty_qian), text(quotes, R.id.tv_monty)));
        JSONObject order = order(quotes, OrderContTextActivity.class, "orderid");
        assertEquals(Arrays.asList(5, 1, 2, 3, 0, 5.0, "10.00"), fields(order, "type", "status", "service_id", "to_service_id", "express_id", "price", "express_price"));
    }

    @Test
    public void aVipOrderIsRefusedToAUserWhoIsNoMemberAndWaitsForItsWaybillForAMember() {
        signIn("i7-vip");
        CourierServicesCompanyActivity quotes = quotes(courier(4, "浙江省-杭州市-西湖区"));
        Backend.idleUntil(() -> texts(quotes.findViewById(R.id.recyclerview), R.id.tv_monty).size() == 6);
        // The first tap is refused with a toast while the user has no role_id.
        click(quotes, R.id.bt_comit);
        toast("您还不是配送会员");
        // Setting role_id 2 in the store lets the second tap on the same screen create the order.
        // It is stored with status 6 and price 20.0 taken from vip_price.
        Backend.store().userByWechat("i7-vip").put("role_id", 2);
        JSONObject order = order(quotes, OrderContTextActivity.class, "orderid");
        assertEquals(Arrays.asList(4, 6, 2, 20.0, "20.00"), fields(order, "type", "status", "service_id", "price", "vip_price"));
    }
}
