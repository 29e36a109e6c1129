/*
 * Serves a fixed array of order fragments to a ViewPager; each page title is the string resource
 * that its fragment's getTitle returns.
 */
package com.dd.ddyd.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dd.ddyd.fragment.OrdersFragment;

/**
 * 订单列表ViewPageAdatper
 */

public class OrdersPagerAdapter extends FragmentPagerAdapter {

    /**
     * The array order is the page order, and its length is the page count.
     */
    OrdersFragment[] ordersFragments;

    Context mContext;

    public OrdersPagerAdapter(FragmentManager fm, OrdersFragment[] ordersFragments, Context context) {
        super(fm);
        this.ordersFragments = ordersFragments;
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return ordersFragments[position];
    }


    @Override
    public int getCount() {
        return ordersFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getTitle must return a string resource id, since it is passed straight to getString.
        return mContext.getResources().getString(ordersFragments[position].getTitle());
    }
}
