/*
 * Shows two tabbed pages of saved addresses, senders first and recipients second, each page an
 * AddressFragment. The adapter turns page positions 0 and 1 into address types 1 and 2 by adding
 * one. It takes both the page count and the tab labels from titles, so the pages and the tabs stay
 * in step.
 */
package com.dd.ddyd.activity.drawer;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.ddyd.R;
import com.dd.ddyd.activity.BaseActivity;
import com.dd.ddyd.fragment.AddressFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * 地址簿：寄件人(type 1)与收件人(type 2)两页常用地址
 */
public class DrawAddressActivity extends BaseActivity {

    @BindView(R.id.tabs)
    TabLayout tabLayout;
    @BindView(R.id.view_pager)
    ViewPager viewPager;

    private final String[] titles = {"寄件人", "收件人"};

    @Override
    protected int getLayoutId() {
        return R.layout.activity_draw_address;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page is resumed; the other
        // page stays started.
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return new AddressFragment(position + 1);
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        // Creates one tab per page from getPageTitle and keeps the selected tab and the visible
        // page in sync.
        tabLayout.setupWithViewPager(viewPager);
    }

    @OnClick(R.id.rr_finsh)
    public void onViewClicked() {
        finish();
    }
}
