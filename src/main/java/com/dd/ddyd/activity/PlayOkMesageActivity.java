/*
 * Shows a success screen whose close button and OK button both just finish the activity; onCreate
 * adds nothing beyond the base class, and the views are declared with ButterKnife annotations.
 */
package com.dd.ddyd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.ddyd.R;

public class PlayOkMesageActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);





    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_play_ok_mesage;
    }

    /**
     * Both ids end the screen the same way, and no result is set for the caller.
     */
    @OnClick({R.id.rr_finsh, R.id.bt_ok})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr_finsh://关闭
               finish();
                break;
            case R.id.bt_ok:
                finish();
                break;
        }
    }
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.bt_ok)
    Button btOk;

}
