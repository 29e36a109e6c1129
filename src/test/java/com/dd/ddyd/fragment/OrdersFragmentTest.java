/*
 * Tests the finished-orders tab, the fifth page of the user's order pager, against the test
 * backend. Orders are inserted straight into the store, and the tab is reached from the profile
 * screen. Its adapter's data is then checked through paging in pages of 10, search, deletion,
 * refresh, row binding and recreation of the screen. The helper finished() opens the tab and waits
 * for its first page to arrive.
 */
package com.dd.ddyd.fragment;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.*;
import com.dd.ddyd.activity.MeActivity;
import com.dd.ddyd.activity.drawer.UserOrdersActivity;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;
import com.dd.ddyd.adapter.*;
import com.chad.library.adapter.base.BaseViewHolder;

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
        // Another user's finished order must not appear in this user's list.
        Orders.insert(Backend.store().userByWechat("w4-list-other").getIntValue("id"), 1, 5);
        // The status -1 order is inserted first, so it is the oldest and ends up last in the list.
        JSONObject first = Orders.insert(uid, 1, -1), last = first;
        // Eleven finished orders plus the -1 one make 12 rows: 10 on the first page and 2 more
        // after loading more.
        for (int i = 0; i < 11; i++) last = Orders.insert(uid, 1, 5);
        int newest = last.getIntValue("id");
        // A status 1 order is never shown on this tab, as the row counts prove.
        Orders.insert(uid, 1, 1);
        Ui.click(Robolectric.buildActivity(MeActivity.class).setup().get().findViewById(R.id.rr_dfx));
        UserOrdersActivity screen = Backend.next(UserOrdersActivity.class);
        // Pager position 4 is the finished tab.
        OrdersFragment tab = (OrdersFragment) ((OrdersPagerAdapter) ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter()).getItem(4);
        OreadersAdatapter rows = (OreadersAdatapter) tab.recyclerviewOrders.getAdapter();
        Backend.idleUntilAnswered(() -> rows.getData().size() == 10);
        assertEquals(newest, rows.getData().get(0).getId());
        // The newest row's status label reads "未评价".
        assertEquals("未评价", Ui.text(tab.recyclerviewOrders.findViewHolderForAdapterPosition(0).itemView, R.id.tv_ordertype));
        tab.refreshLayout.autoLoadMore();
        Backend.idleUntil(() -> rows.getData().size() == 12);
        assertEquals(first.getIntValue("id"), rows.getData().get(11).getId());

        // Searching for the newest order's number narrows the list to that one order.
        tab.etSearch.setText(last.getString("order_no"));
        Ui.click(tab.tvCancel);
        Backend.idleUntil(() -> rows.getData().size() == 1);
        Ui.click(tab.recyclerviewOrders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delect));
        Ui.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Ui.toast("删除成功");
        assertTrue(rows.getData().isEmpty());
        // Deleting marks the stored row as deleted rather than removing it.
        assertTrue(last.getBooleanValue("deleted"));

        // The refresh is not limited by the earlier search: it returns a full page of 10 rows. The
        // newest order is gone, so the top row is the order inserted just before it, as the test
        // takes ids to be assigned one apart.
        tab.refreshLayout.autoRefresh();
        Backend.idleUntil(() -> rows.getData().size() == 10 && rows.getData().get(0).getId() == newest - 1);
        Ui.click(tab.recyclerviewOrders.findViewHolderForAdapterPosition(0).itemView);
        Intent detail = Backend.started(OrderContTextActivity.class);
        assertEquals(newest - 1, detail.getIntExtra("orderid", 0));
        assertTrue(detail.hasExtra("flage"));
    }

    /** The finished-orders tab opened from the profile, once its first page of rows has come. */
    private static OrdersFragment finished(int rows) {
        Ui.click(Robolectric.buildActivity(MeActivity.class).setup().get().findViewById(R.id.rr_dfx));
        UserOrdersActivity screen = Backend.next(UserOrdersActivity.class);
        OrdersFragment tab = (OrdersFragment) ((OrdersPagerAdapter) ((ViewPager) screen.findViewById(R.id.view_pager)).getAdapter()).getItem(4);
        Backend.idleUntilAnswered(() -> tab.recyclerviewOrders.getAdapter().getItemCount() == rows);
        return tab;
    }

    @Test
    public void moreSearchResultsStillMatchTheSearch() {
        int uid = Backend.signIn("w4-more", 1);
        JSONObject last = null;
        for (int i = 0; i < 12; i++) last = Orders.insert(uid, 1, 5);
        OrdersFragment tab = finished(10);
        tab.etSearch.setText(last.getString("order_no"));
        Ui.click(tab.tvCancel);
        Backend.idleUntil(() -> tab.recyclerviewOrders.getAdapter().getItemCount() == 1);
        tab.refreshLayout.autoLoadMore();
        // Waits for the load-more answer to arrive. The count must still be 1, so a loaded page
        // keeps the search filter.
        Backend.idleUntilAnswered(() -> true);
        assertEquals(1, tab.recyclerviewOrders.getAdapter().getItemCount());
    }

    @Test
    public void aRowBoundToAnotherOrderShowsThatOrdersIcon() {
        int uid = Backend.signIn("w4-icon", 1);
        Orders.insert(uid, 1, 5);
        Orders.insert(uid, 6, 5);
        OrdersFragment tab = finished(2);
        BaseViewHolder row = (BaseViewHolder) tab.recyclerviewOrders.findViewHolderForAdapterPosition(0);
        // Position 0's order hides the icon.
        assertEquals(View.GONE, row.getView(R.id.iv_order_icon).getVisibility());
        ((OreadersAdatapter) tab.recyclerviewOrders.getAdapter()).onBindViewHolder(row, 1);
        // Binding the same holder to position 1 shows it, so each bind sets the icon's visibility
        // again instead of keeping it.
        assertEquals(View.VISIBLE, row.getView(R.id.iv_order_icon).getVisibility());
    }

    @Test
    public void aDeleteTheBackendRefusesKeepsTheRow() {
        JSONObject city = Orders.insert(Backend.signIn("w4-refused", 1), 5, 17);
        OrdersFragment tab = finished(1);
        // The status is changed after the row has loaded, so the row is still listed when the
        // backend refuses the delete.
        Backend.store().setOrderStatus(city.getIntValue("id"), 18, null);
        Ui.click(tab.recyclerviewOrders.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_delect));
        Ui.click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        Ui.toast("订单未完成，不能删除");
        // After the refusal toast, the row is still there.
        assertEquals(1, tab.recyclerviewOrders.getAdapter().getItemCount());
    }

    @Test
    public void theFinishedTabKeepsItsFilterWhenTheScreenIsRecreated() {
        int uid = Backend.signIn("w4-again", 1);
        Orders.insert(uid, 1, -1);
        int done = Orders.insert(uid, 1, 5).getIntValue("id");
        Orders.insert(uid, 1, 1);
        // Opens the finished tab directly with the type and flage extras, then recreates the
        // screen.
        UserOrdersActivity screen = Robolectric.buildActivity(UserOrdersActivity.class, new Intent().putExtra("type", 4).putExtra("flage", true)).setup().recreate().get();
        // The pager's fragment is found by the tag a FragmentPagerAdapter gives it: the pager view
        // id and the position.
        OrdersFragment tab = (OrdersFragment) screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":4");
        OreadersAdatapter rows = (OreadersAdatapter) tab.recyclerviewOrders.getAdapter();
        Backend.idleUntilAnswered(() -> rows.getItemCount() == 1);
        // After recreation, only the status 5 order is listed. The status -1 and status 1 orders
        // stay out.
        assertEquals(done, rows.getData().get(0).getId());
    }
}
