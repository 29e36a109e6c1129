/*
 * Shows two agreement links that open the same web-view screen, each with its own "type" extra,
 * plus a back button.
 */
package com.dd.ddyd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.ddyd.R;

public class SettingActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.ll_yhxy)
    LinearLayout llYhxy;
    @BindView(R.id.ll_yszc)
    LinearLayout llYszc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_xie_yi;
    }

    @OnClick({R.id.rr_finsh, R.id.ll_yhxy, R.id.ll_yszc})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr_finsh:
                finish();
                break;
            case R.id.ll_yhxy:
                // Both rows start X5VebViewActivity; only the "type" extra differs, 6 here and 5
                // for the other row.
                startActivity(new Intent(this, X5VebViewActivity.class).putExtra("type",6));
                break;
            case R.id.ll_yszc:
                startActivity(new Intent(this, X5VebViewActivity.class).putExtra("type",5));
                break;
        }
    }
}
