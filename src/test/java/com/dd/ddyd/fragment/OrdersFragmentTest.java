package com.dd.ddyd.fragment;

import android.app.AlertDialog;
import android.content.Intent;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.*;
import com.dd.ddyd.activity.MeActivity;
import com.dd.ddyd.activity.drawer.UserOrdersActivity;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;
import com.dd.ddyd.adapter.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class OrdersFragmentTest {

    @Test
    public void finishedTabPagesSearchesDeletesAndOpensTheDetail() {
        Backend.grantLocation();
        int uid = Backend.signIn("w4-list", 1);
        Orders.insert(Backend.store().userByWechat("w4-list-other").getIntValue("id"), 1, 5);
        JSONObject first = Orders.insert(uid, 1, -1), last = first;
        for (int i = 0; i < 11; i++) last = Orders.insert(uid, 1, 5);
        int newest = last.getIntValue("id");
        Orders.insert(uid, 1, 1);
        Ui.click(Robolectric.buildActivity(MeActivity.class).setup().get().findViewById(R.id.rr_dfx));
        UserOrdersActivity screen = Backend.next(UserOrdersActivity.class);
        OrdersFragment tab = (OrdersFragment) ((OrdersPagerAdapter) ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter()).getItem(4);
        OreadersAdatapter rows = (OreadersAdatapter) tab.recyclerviewOrders.getAdapter();
        Backend.idleUntilAnswered(() -> rows.getData().size() == 10);
        assertEquals(newest, rows.getData().get(0).getId());
        assertEquals("未评价", Ui.text(tab.recyclerviewOrders.findViewHolderForAdapterPosition(0).itemView, R.id.tv_ordertype));
        tab.refreshLayout.autoLoadMore();
        Backend.idleUntil(() -> rows.getData().size() == 12);
        assertEquals(first.getIntValue("id"), rows.getData().get(11).getId());

        tab.etSearch.setText(last.getString("order_no"));
        Ui.click(tab.tvCancel);
        Backend.idleUntil(() -> rows.getData().size() == 1);
        Ui.click(tab.recyclerviewOrders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delect));
        Ui.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Ui.toast("删除成功");
        assertTrue(rows.getData().isEmpty());
        assertTrue(last.getBooleanValue("deleted"));

        tab.refreshLayout.autoRefresh();
        Backend.idleUntil(() -> rows.getData().size() == 10 && rows.getData().get(0).getId() == newest - 1);
        Ui.click(tab.recyclerviewOrders.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = Backend.started(OrderContTextActivity.class);
        assertEquals(newest - 1, detail.getIntExtra("orderid", 0));
        assertTrue(detail.hasExtra("flage"));
    }
}
