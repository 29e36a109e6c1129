/*
 * Shows the user's orders as five OrdersFragment pages in a ViewPager linked to a TabLayout. The
 * "type" extra chooses the starting page, so getType must run before inItData. The search field
 * shows the cancel text only while it has focus; the delete and cancel controls clear the text and
 * the focus, which hides it again.
 */
package com.dd.ddyd.activity.drawer;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.ddyd.R;
import com.dd.ddyd.activity.BaseActivity;
import com.dd.ddyd.adapter.OrdersPagerAdapter;
import com.dd.ddyd.fragment.OrdersFragment;
import com.google.android.material.tabs.TabLayout;

/**
 * 用户订单
 */

public class UserOrdersActivity extends BaseActivity {


    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.iv_delete)
    ImageView ivDelete;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    /**
     * Index of the tab shown first; it stays 0 without extras or without a "type" key.
     */
    private int type;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_user_orders;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getType runs first because inItData uses type to select the starting page.
        getType();
        inItView();
        inItData();
    }


    @OnClick(R.id.rr_finsh)
    public void onViewClicked() {
        finish();
    }

    private void getType() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            type = extras.getInt("type", 0);
        }

    }

    private void inItView() {
        // Both clearing paths in onViewClicked rely on this listener to hide the cancel text when
        // focus is lost.
        etSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                tvCancel.setVisibility(View.VISIBLE);
            } else {
                tvCancel.setVisibility(View.GONE);
            }
        });
    }

    //初始化数据
    private void inItData() {
        // Array position equals tab index. The second argument is a fixed code per tab, and only
        // the last page also receives the intent's "flage" boolean, which defaults to false.
        OrdersFragment[] fragments = new OrdersFragment[]{
                new OrdersFragment(R.string.tb_dzs,20),
                new OrdersFragment(R.string.tb_dqj,2),
                new OrdersFragment(R.string.tb_dzf,3),
                new OrdersFragment(R.string.tb_ddy,4),
                new OrdersFragment(R.string.tb_ywc,5,getIntent().getBooleanExtra("flage", false))
        };
        OrdersPagerAdapter adapter = new OrdersPagerAdapter(getSupportFragmentManager(), fragments ,this);
        viewPager.setAdapter(adapter);
        tabs.setupWithViewPager(viewPager);
        // For example, type 2 opens the third page, the one built with R.string.tb_dzf; ViewPager
        // clamps values beyond the last page.
        viewPager.setCurrentItem(type);
    }


    //点击事件
    @OnClick({R.id.et_search, R.id.iv_delete, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.et_search:
                // Tapping the field does nothing here; the focus listener handles showing the
                // cancel text.
                break;
            case R.id.iv_delete:
                etSearch.setText("");
                etSearch.clearFocus();
                break;
            // Same effect as delete, with the steps reversed: losing focus hides the cancel text,
            // and the field is then emptied.
            case R.id.tv_cancel:
                etSearch.clearFocus();
                etSearch.setText("");
                break;
        }
    }

}
