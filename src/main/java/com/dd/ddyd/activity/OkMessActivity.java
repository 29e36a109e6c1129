/*
 * Shows a simple confirmation screen whose back area and OK button both just close the activity.
 * It sets its own layout and binds its views itself, instead of extending the BaseActivity used by
 * the other screens.
 */
package com.dd.ddyd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.ddyd.R;

public class OkMessActivity extends AppCompatActivity {

  @BindView(R.id.tv_title)
  TextView tvTitle;
  @BindView(R.id.rr_finsh)
  RelativeLayout rrFinsh;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ok_mess);
    ButterKnife.bind(this);
  }

  /**
   * Both ids close the screen the same way. bt_ok has no bound field and is looked up only to
   * attach the listener.
   */
  @OnClick({R.id.rr_finsh, R.id.bt_ok})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.rr_finsh:
        finish();
        break;
      case R.id.bt_ok:
        finish();
        break;
    }
  }
}
