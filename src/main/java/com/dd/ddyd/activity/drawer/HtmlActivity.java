/*
 * Shows HTML from the html extra as rich text, with the screen title from the title extra. The
 * rich text cache directory is set up in onCreate before initData renders anything, and both
 * extras are optional.
 */
package com.dd.ddyd.activity.drawer;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.ddyd.R;
import com.dd.ddyd.activity.BaseActivity;
import com.zzhoujay.richtext.RichText;

/**
 * 富文本内容展示界面
 */

public class HtmlActivity extends BaseActivity {

    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_headline_content)
    TextView tvHeadlineContent;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_html;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RichText.initCacheDir(this);
        initData();
    }

    private void initData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            String html = bundle.getString("html");
            // Without an html extra the content view stays empty.
            if (html != null){
                // 图片宽度铺满，高度自适应
                RichText.from(html)
                        .bind(this)
                        .showBorder(false)
                        .size(Integer.MAX_VALUE, Integer.MIN_VALUE)
                        .into(tvHeadlineContent);
            }
            String title = bundle.getString("title");
            // A missing or empty title keeps the layout's own title text.
            if (title != null && !title.equals(""))
                tvTitle.setText(title);
        }


    }


    @OnClick(R.id.rr_finsh)
    public void onViewClicked() {
        finish();
    }
}
