/*
 * Shows a fixed title and the text passed as the "cont" extra, and closes when rr_finsh or bt_ok
 * is tapped. Both text fields are protected so that a subclass can overwrite them after this
 * onCreate has run.
 */
package com.dd.ddyd.activity;

import android.os.Bundle;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.ddyd.R;

/**
 * 暂无同城配送服务：显示传入的cont说明，点击后关闭
 */
public class NoCityServiceActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    protected TextView tvTitle;
    @BindView(R.id.tv_cont)
    protected TextView tvCont;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_no_service;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("同城配送");
        tvCont.setText(getIntent().getStringExtra("cont"));
    }

    @OnClick({R.id.rr_finsh, R.id.bt_ok})
    public void onViewClicked() {
        finish();
    }
}
