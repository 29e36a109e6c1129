/*
 * Member-information screen, opened after a successful Alipay deposit. The back row and finish
 * button only close it, while the apply button opens HomeActivity and then closes this screen.
 */
package com.dd.ddyd.activity.applyvip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.ddyd.R;
import com.dd.ddyd.activity.HomeActivity;

public class VipMessgeActivity extends AppCompatActivity {

    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bt_finsh)
    Button btFinsh;
    @BindView(R.id.bt_apply_vip)
    Button btApplyVip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This screen sets its own layout and binds ButterKnife itself, so setContentView must
        // come before bind, or the lookups would find no views.
        setContentView(R.layout.activity_vip_messge);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.bt_finsh, R.id.bt_apply_vip, R.id.rr_finsh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_finsh:
                finish();
                break;
            case R.id.bt_apply_vip:
                Intent intent = new Intent(VipMessgeActivity.this, HomeActivity.class);
                startActivity(intent);
                //关闭当前页面
                finish();
                break;
            case R.id.rr_finsh:
                finish();
                break;
        }
    }
}
