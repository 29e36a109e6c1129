/*
 * Shows an about screen with a round launcher icon and sends taps to other screens. The layout
 * comes from getLayoutId and the views are bound in onCreate. One click handler switches on the
 * tapped view's id, then either closes the screen or starts NoticeActivity, JoinActivity or
 * X5VebViewActivity with an integer type extra.
 */
package com.dd.ddyd.activity.drawer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.BaseActivity;
import com.dd.ddyd.activity.X5VebViewActivity;

/**
 * 关于我们的界面
 */

public class AboutActivity extends BaseActivity {



    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rr_guanyuwomen)
    LinearLayout rrGuanyuwomen;
    @BindView(R.id.rr_jiariwomen)
    LinearLayout rrJiariwomen;
    @BindView(R.id.headpohone)
    TextView headpohone;
    @BindView(R.id.head_imageView)
    ImageView headImageView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        // Glide loads the launcher drawable and applies CircleCrop, so the icon is drawn round
        // whatever its source shape. This runs after ButterKnife.bind, so headImageView is already
        // set.
        Glide.with(this).load(getDrawable(R.mipmap.ic_launcher)).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(headImageView);
    }


    @OnClick({R.id.rr_finsh, R.id.rr_guanyuwomen, R.id.rr_jiariwomen,R.id.rr_yonghuxieyi,R.id.rr_yinsizhengce})
    public void onViewClicked(View view) {
        // Declared once and assigned in each branch that opens a screen; the close branch never
        // uses it.
        Intent intent ;
        switch (view.getId()) {
            case R.id.rr_finsh:
                finish();
                break;
            case R.id.rr_guanyuwomen:
                intent = new Intent(this,NoticeActivity.class);
                intent.putExtra("type",1);
                startActivity(intent);
                break;
            case R.id.rr_jiariwomen:
                 intent = new Intent(this,JoinActivity.class);
                 startActivity(intent);
                break;
            case R.id.rr_yonghuxieyi:
                // Both agreement rows open the same web view screen and differ only in the type
                // extra: 5 here, 6 in the next case.
                intent = new Intent(this,X5VebViewActivity.class).putExtra("type",5);
                startActivity(intent);
                break;
            case R.id.rr_yinsizhengce:
                intent = new Intent(this,X5VebViewActivity.class).putExtra("type",6);
                startActivity(intent);
                break;

            default:
                break;
        }
    }
}
