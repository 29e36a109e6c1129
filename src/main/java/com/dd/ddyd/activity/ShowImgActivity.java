/*
 * Loads the image at the "img_url" extra into a single ImageView with Glide and closes when that
 * image is tapped.
 */
package com.dd.ddyd.activity;

import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dd.ddyd.R;

/**
 * 查看图片：显示img_url的图片，点击关闭
 */
public class ShowImgActivity extends BaseActivity {

    @BindView(R.id.iv_img)
    ImageView ivImg;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_show_img;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Glide.with(this) ties the request to this activity's lifecycle, so the load is cancelled
        // when the screen finishes.
        Glide.with(this).load(getIntent().getStringExtra("img_url")).into(ivImg);
    }

    @OnClick(R.id.iv_img)
    public void onViewClicked() {
        finish();
    }
}
