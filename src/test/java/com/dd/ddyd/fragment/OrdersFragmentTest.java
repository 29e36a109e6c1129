package com.dd.ddyd.fragment;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.Backend;
import com.dd.ddyd.Orders;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.MeActivity;
import com.dd.ddyd.activity.drawer.UserOrdersActivity;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;
import com.dd.ddyd.adapter.OreadersAdatapter;
import com.dd.ddyd.adapter.OrdersPagerAdapter;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class OrdersFragmentTest {

    @BeforeClass
    public static void backend() throws Exception {
        Backend.start();
    }

    @Test
    public void finishedTabPagesSearchesDeletesAndOpensTheDetail() {
        Backend.grantLocation();
        int uid = Orders.signIn("w4-list", 1);
        Orders.insert(Orders.store().userByWechat("w4-list-other").getIntValue("id"), 1, 5);
        JSONObject first = Orders.insert(uid, 1, -1), last = first;
        for (int i = 0; i < 11; i++) last = Orders.insert(uid, 1, 5);
        Orders.insert(uid, 1, 1);
        Orders.click(Robolectric.buildActivity(MeActivity.class).setup().get().findViewById(R.id.rr_dfx));
        UserOrdersActivity screen = Backend.next(UserOrdersActivity.class);
        OrdersFragment tab = (OrdersFragment) ((OrdersPagerAdapter) ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter()).getItem(4);
        OreadersAdatapter rows = (OreadersAdatapter) tab.recyclerviewOrders.getAdapter();
        Backend.idleUntil(() -> rows.getData().size() == 10);
        assertEquals(last.getIntValue("id"), rows.getData().get(0).getId());
        tab.refreshLayout.autoLoadMore();
        Backend.idleUntil(() -> rows.getData().size() == 12);
        assertEquals(first.getIntValue("id"), rows.getData().get(11).getId());
        android.view.View row = tab.recyclerviewOrders.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("未评价 张三 上海市", Orders.text(row, R.id.tv_ordertype) + " " + Orders.text(row, R.id.tv_formuser) + " " + Orders.text(row, R.id.tv_sendcity));

        tab.etSearch.setText(last.getString("order_no"));
        Orders.click(tab.tvCancel);
        Backend.idleUntil(() -> rows.getData().size() == 1);
        Orders.click(tab.recyclerviewOrders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delect));
        Orders.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Orders.toast("删除成功");
        assertTrue(rows.getData().isEmpty());
        assertTrue(Orders.store().get("orders", last.getIntValue("id")).getBooleanValue("deleted"));

        tab.refreshLayout.autoRefresh();
        Backend.idleUntil(() -> rows.getData().size() == 10);
        assertEquals(last.getIntValue("id") - 1, rows.getData().get(0).getId());
        Orders.click(tab.recyclerviewOrders.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = Orders.started(OrderContTextActivity.class);
        assertEquals(last.getIntValue("id") - 1, detail.getIntExtra("orderid", 0));
        assertTrue(detail.hasExtra("flage"));
    }
}
