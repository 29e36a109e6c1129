/*
 * Shows the user's coupons on three swipeable pages under a tab strip, each page a CouponFragment
 * built with 1, 2 or 3. BaseActivity takes the layout from getLayoutId. Tapping the back area
 * closes the screen.
 */
package com.dd.ddyd.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.ddyd.R;
import com.dd.ddyd.adapter.CouponPagerAdapter;
import com.dd.ddyd.fragment.CouponFragment;
import com.google.android.material.tabs.TabLayout;

/*
 * 我的优惠券界面
 * */
public class CouponActivity extends BaseActivity {


    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tabs)
    TabLayout tabs;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_coupon;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inItView();
    }

    private void inItView() {
        CouponFragment[] couponFragments = {new CouponFragment(1), new CouponFragment(2), new CouponFragment(3)};
        CouponPagerAdapter ordersPagerAdapter = new CouponPagerAdapter(getSupportFragmentManager(), couponFragments, this);
        viewPager.setAdapter(ordersPagerAdapter);
        // Linking the tabs to the pager fills the tab strip from the adapter's pages and keeps the
        // selected tab and page in step.
        tabs.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @OnClick({R.id.rr_finsh})
    public void onViewClicked() {
        finish();
    }
}
