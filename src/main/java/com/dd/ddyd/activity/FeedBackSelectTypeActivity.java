/*
 * Offers three feedback categories. The first opens UserOrdersActivity with an int type of 4 and
 * flage true; the other two open FeedbackActivity directly with a string type of "2" or "3" and
 * order_id "0".
 */
package com.dd.ddyd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.ddyd.R;
import com.dd.ddyd.activity.drawer.UserOrdersActivity;

public class FeedBackSelectTypeActivity extends BaseActivity {

    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rl_feedback_type1)
    RelativeLayout rlFeedbackType1;
    @BindView(R.id.rl_feedback_type2)
    RelativeLayout rlFeedbackType2;
    @BindView(R.id.rl_feedback_type3)
    RelativeLayout rlFeedbackType3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back_select_type;
    }


    @OnClick({R.id.rr_finsh, R.id.rl_feedback_type1, R.id.rl_feedback_type2, R.id.rl_feedback_type3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr_finsh:
                finish();
                break;
            case R.id.rl_feedback_type1:

                // These extras are an int and a boolean, unlike the string extras FeedbackActivity
                // reads.
                startActivity(new Intent(FeedBackSelectTypeActivity.this, UserOrdersActivity.class).putExtra("type", 4).putExtra("flage", true));
                break;
            case R.id.rl_feedback_type2:
                // type is put as a String because FeedbackActivity reads it with getString; an int
                // would be ignored there and the default "2" used.
                startActivity(new Intent(FeedBackSelectTypeActivity.this, FeedbackActivity.class).putExtra("type", "2").putExtra("order_id", "0"));
                break;
            case R.id.rl_feedback_type3:
                startActivity(new Intent(FeedBackSelectTypeActivity.this, FeedbackActivity.class).putExtra("type", "3").putExtra("order_id", "0"));
                break;
        }
    }
}
