/*
 * Shows a list of type names as buttons and marks the one equal to the selection passed to the
 * constructor. A tap on any button goes to the shared listener along with that button, and the
 * listener decides what happens next.
 */
package com.dd.ddyd.adapter;

import android.graphics.Color;
import android.util.Log;
import android.widget.Button;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dd.ddyd.R;
import com.dd.ddyd.widget.SelectitemOnclickListent;

import java.util.List;

public class SelectTypeAdatapter extends BaseQuickAdapter<String, BaseViewHolder> {
    SelectitemOnclickListent mSelectitemOnclickListent;
    /**
     * Fixed when the adapter is created and compared with each item on every bind.
     */
    String selectitem;
    public SelectTypeAdatapter(int layoutResId, @Nullable List<String> data,SelectitemOnclickListent mSelectitemOnclickListent,String selectitem) {
        super(layoutResId, data);
        this.mSelectitemOnclickListent = mSelectitemOnclickListent;
        this.selectitem = selectitem;
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.bt_type,item);
        Log.i(TAG, "convert: "+selectitem);
        // Matching uses String.equals on the item, so a null selectitem highlights no row.
        if (item.equals(selectitem)){
            Button view = helper.getView(R.id.bt_type);
            view.setBackgroundResource(R.drawable.shaper_btbg_select);
            // The highlight changes the background drawable and sets a red text colour.
            view.setTextColor(Color.parseColor("#f05d5d"));
        }
        helper.getView(R.id.bt_type).setOnClickListener(view -> {
            // The button is fetched again inside the click, and the listener gets both the text
            // and that view so it can restyle it.
            mSelectitemOnclickListent.selectview(item, helper.getView(R.id.bt_type));
        });
    }
}
