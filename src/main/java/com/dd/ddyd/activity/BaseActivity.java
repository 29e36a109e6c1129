/*
 * Common base for the app's screens: it inflates the subclass's layout, sends the user to the
 * welcome screen while the app is not yet initialized, sets up the status bar and binds views with
 * ButterKnife.
 */
package com.dd.ddyd.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.ButterKnife;

import com.dd.ddyd.R;
import com.dd.ddyd.app.AppAplication;
import com.gyf.immersionbar.ImmersionBar;

public abstract class BaseActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks up the annotated views in
        // it.
        setContentView(getLayoutId());
        // APP尚未初始化时跳转到欢迎页
        if (AppAplication.flag == -1) {
            protectApp();
        }
        IsImmerse(true);
        ButterKnife.bind(this);
    }

    protected abstract int getLayoutId();

    /**
     * 跳转到欢迎页给予初始化APP，并关闭当前页面
     */
    protected void protectApp() {
        Intent intent = new Intent(this, WelcomeActiity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


    /**
     * Only true gives a white status bar with dark font; false does nothing.
     */
    public void IsImmerse(Boolean immerse) {
        if (immerse) {
            ImmersionBar.with(this).statusBarColor(R.color.coloer_white)
                    .statusBarDarkFont(true).statusBarView(getLayoutId())
                    .keyboardEnable(false)
                    .fitsSystemWindows(true).init();
        }
    }
}
