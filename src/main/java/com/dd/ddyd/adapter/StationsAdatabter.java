/*
 * Binds service stations to rows that show a name, an address, opening hours with distance, and a
 * photo loaded by Glide into the row's image view.
 */
package com.dd.ddyd.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dd.ddyd.R;
import com.dd.ddyd.entity.Statins;

import java.util.List;

public class StationsAdatabter extends BaseQuickAdapter<Statins, BaseViewHolder> {
    Context mContext;
    public StationsAdatabter(Context mContext, int layoutResId, @Nullable List<Statins> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, Statins item) {
        helper.setText(R.id.tv_title,item.getName());
        helper.setText(R.id.tv_address,"地点:"+item.getAddress());
        // The opening and closing values are joined with ":" and the distance is appended in km,
        // so for example 8, 18 and 2.5 read "营业时间：8:18(距你2.5KM)".
        helper.setText(R.id.tv_time,"营业时间："+item.getTo_work()+":"+item.getOff_work()+"(距你"+item.getDistance()+"KM)");
        ImageView view = helper.getView(R.id.iv_img);
        // Glide is tied to the stored context and loads the station's image value straight into
        // the row's ImageView.
        Glide.with(mContext).load(item.getStation_img()).into(view);
    }
}
