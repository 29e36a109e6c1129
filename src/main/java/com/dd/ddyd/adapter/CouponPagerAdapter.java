/*
 * Serves a fixed array of coupon fragments to a ViewPager, one page per fragment, and titles each
 * page from TAB_TITLES at the same index.
 */
package com.dd.ddyd.adapter;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.dd.ddyd.R;
import com.dd.ddyd.fragment.CouponFragment;

/**
 * 优惠券页面ViewPageAdatper
 */
public class CouponPagerAdapter extends FragmentPagerAdapter {

    /**
     * Titles match fragments by index, so the fragment array must hold no more than three entries
     * or getPageTitle goes out of bounds.
     */
    private static final int[] TAB_TITLES = new int[]{R.string.coupon_title1,
            R.string.coupon_title2,
            R.string.coupon_title3
    };

    CouponFragment[] couponFragments;

    Context mContext;

    public CouponPagerAdapter(FragmentManager fm, CouponFragment[] couponFragments, Context context) {
        super(fm);
        this.couponFragments = couponFragments;
        mContext = context;
    }

    @Override
    public Fragment getItem(int position) {
        return couponFragments[position];
    }


    @Override
    public int getCount() {
        return couponFragments.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mContext.getResources().getString(TAB_TITLES[position]);
    }
}
