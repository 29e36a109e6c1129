/*
 * Binds article items to list rows, showing title, creation time and summary, and opens
 * HtmlActivity with the item's content when its card is tapped.
 */
package com.dd.ddyd.adapter;

import android.content.Context;
import android.content.Intent;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.drawer.HtmlActivity;
import com.dd.ddyd.entity.Contents;

import java.util.List;

/**
 * 文章列表适配器
 */
public class ContentsAdatapter extends BaseQuickAdapter<Contents.ListBean, BaseViewHolder> {

    /**
     * Context passed in by the caller; used to start HtmlActivity from the row click.
     */
    Context context;

    public ContentsAdatapter(Context context, int layoutResId, List<Contents.ListBean> data) {
        super(layoutResId, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, Contents.ListBean item) {
        helper.setText(R.id.tv_title, item.getTitle());
        helper.setText(R.id.tv_time, item.getCreate_time());
        helper.setText(R.id.tv_msg, item.getSummary());
        // The lambda captures this row's item, so a tap passes that item's content as the "html"
        // extra.
        helper.setOnClickListener(R.id.card_itemview, view -> {
            Intent intent = new Intent(context, HtmlActivity.class);
            intent.putExtra("html", item.getContent());
            context.startActivity(intent);
        });
    }
}
