/*
 * Binds OrderContTextActivity's view fields to views looked up by id, and releases them again. The
 * two-argument constructor finds each required view under source, casts it to the field's type and
 * assigns it to target. It also gives rr_finsh a debouncing click listener that calls
 * target.onViewClicked(). The one-argument constructor uses the window's decor view as source.
 * unbind may run only once: it clears the target reference, nulls every field the constructor set,
 * and detaches the listener kept in view7f08019b.
 */
package com.dd.ddyd.activity.orde_details;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dd.ddyd.R;

public class OrderContTextActivity_ViewBinding implements Unbinder {
    /**
     * Held until unbind; when it is null, unbind treats the bindings as already cleared.
     */
    private OrderContTextActivity target;

    /**
     * Keeps the rr_finsh view so unbind can still detach its listener after target.rrFinsh has
     * been nulled.
     */
    private View view7f08019b;

    /**
     * Searches the whole window content, so the activity's layout must already be set; any view
     * missing at that point makes the lookups below fail.
     */
    public OrderContTextActivity_ViewBinding(OrderContTextActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public OrderContTextActivity_ViewBinding(final OrderContTextActivity target, View source) {
        this.target = target;

        View view;
        // The description string becomes part of the exception message when the id is missing or
        // the view has the wrong type.
        view = Utils.findRequiredView(source, R.id.rr_finsh, "field 'rrFinsh' and method 'onViewClicked'");
        target.rrFinsh = Utils.castView(view, R.id.rr_finsh, "field 'rrFinsh'", RelativeLayout.class);
        view7f08019b = view;
        // The debouncing listener ignores further clicks on any debounced view until the main
        // thread runs the re-enable it posts.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // Calls the no-argument onViewClicked; rr_finsh is the only view here that gets a
                // listener, and all other views are bound as fields only.
                target.onViewClicked();
            }
        });
        // Each lookup both requires the view and casts it, so the layout and the field's declared
        // type must agree for every id below.
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivImg = Utils.findRequiredViewAsType(source, R.id.iv_img, "field 'ivImg'", ImageView.class);
        target.tvStationtitle = Utils.findRequiredViewAsType(source, R.id.tv_stationtitle, "field 'tvStationtitle'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvJuli = Utils.findRequiredViewAsType(source, R.id.tv_juli, "field 'tvJuli'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", TextView.class);
        target.rlStationcont = Utils.findRequiredViewAsType(source, R.id.rl_stationcont, "field 'rlStationcont'", LinearLayout.class);
        target.tvJiPhone = Utils.findRequiredViewAsType(source, R.id.tv_ji_phone, "field 'tvJiPhone'", TextView.class);
        target.tvJiCity = Utils.findRequiredViewAsType(source, R.id.tv_ji_city, "field 'tvJiCity'", TextView.class);
        target.tvShouPhone = Utils.findRequiredViewAsType(source, R.id.tv_shou_phone, "field 'tvShouPhone'", TextView.class);
        target.tvShouCity = Utils.findRequiredViewAsType(source, R.id.tv_shou_city, "field 'tvShouCity'", TextView.class);
        target.tvKuaidiName = Utils.findRequiredViewAsType(source, R.id.tv_kuaidi_name, "field 'tvKuaidiName'", TextView.class);
        target.tvKuaidinType = Utils.findRequiredViewAsType(source, R.id.tv_kuaidin_type, "field 'tvKuaidinType'", TextView.class);
        target.tvKuaidiJiage = Utils.findRequiredViewAsType(source, R.id.tv_kuaidi_jiage, "field 'tvKuaidiJiage'", TextView.class);
        target.tvDingdanBianhao = Utils.findRequiredViewAsType(source, R.id.tv_dingdan_bianhao, "field 'tvDingdanBianhao'", TextView.class);
        target.tvDingdanTime = Utils.findRequiredViewAsType(source, R.id.tv_dingdan_time, "field 'tvDingdanTime'", TextView.class);
        target.tvDingdanZhuangtai = Utils.findRequiredViewAsType(source, R.id.tv_dingdan_zhuangtai, "field 'tvDingdanZhuangtai'", TextView.class);
        target.btTypecomit = Utils.findRequiredViewAsType(source, R.id.bt_typecomit, "field 'btTypecomit'", Button.class);
        // Bound as a TextView despite the iv prefix, so the layout must declare a TextView (or a
        // subclass) under this id.
        target.ivJiicon = Utils.findRequiredViewAsType(source, R.id.iv_jiicon, "field 'ivJiicon'", TextView.class);
        target.ivShouicon = Utils.findRequiredViewAsType(source, R.id.iv_shouicon, "field 'ivShouicon'", TextView.class);
        target.rrQzf = Utils.findRequiredViewAsType(source, R.id.rr_qzf, "field 'rrQzf'", RelativeLayout.class);
        target.btQzf = Utils.findRequiredViewAsType(source, R.id.bt_qzf, "field 'btQzf'", Button.class);
        target.ivCourierIcon = Utils.findRequiredViewAsType(source, R.id.iv_courier_icon, "field 'ivCourierIcon'", ImageView.class);
        target.ivCourierName = Utils.findRequiredViewAsType(source, R.id.iv_courier_name, "field 'ivCourierName'", TextView.class);
        target.ivCourierPingjia = Utils.findRequiredViewAsType(source, R.id.iv_courier_pingjia, "field 'ivCourierPingjia'", TextView.class);
        target.ivCourierPhone = Utils.findRequiredViewAsType(source, R.id.iv_courier_phone, "field 'ivCourierPhone'", ImageView.class);
        // Bound as a RelativeLayout, while rlStationcont and rrWuliu are bound as LinearLayouts; a
        // layout change to any of these containers needs a matching field type.
        target.llCourier = Utils.findRequiredViewAsType(source, R.id.ll_courier, "field 'llCourier'", RelativeLayout.class);
        target.ivWuliuicon = Utils.findRequiredViewAsType(source, R.id.iv_wuliuicon, "field 'ivWuliuicon'", ImageView.class);
        target.tvWlgs = Utils.findRequiredViewAsType(source, R.id.tv_wlgs, "field 'tvWlgs'", TextView.class);
        target.tvWldh = Utils.findRequiredViewAsType(source, R.id.tv_wldh, "field 'tvWldh'", TextView.class);
        target.rrWuliu = Utils.findRequiredViewAsType(source, R.id.rr_wuliu, "field 'rrWuliu'", LinearLayout.class);
        target.wuliuNull = Utils.findRequiredViewAsType(source, R.id.wuliu_null, "field 'wuliuNull'", TextView.class);
        target.rrWuliuCont = Utils.findRequiredViewAsType(source, R.id.rr_wuliu_cont, "field 'rrWuliuCont'", RelativeLayout.class);
        // The track list's RecyclerView is bound here; setting its adapter and layout manager is
        // left to the activity.
        target.listGuiji = Utils.findRequiredViewAsType(source, R.id.list_guiji, "field 'listGuiji'", RecyclerView.class);
        target.tvCjrq = Utils.findRequiredViewAsType(source, R.id.tv_cjrq, "field 'tvCjrq'", TextView.class);
        target.tvLxkdy = Utils.findRequiredViewAsType(source, R.id.tv_lxkdy, "field 'tvLxkdy'", TextView.class);
        target.llXiadanchenggong = Utils.findRequiredViewAsType(source, R.id.ll_xiadanchenggong, "field 'llXiadanchenggong'", LinearLayout.class);
        target.tvGfkdyName = Utils.findRequiredViewAsType(source, R.id.tv_gfkdy_name, "field 'tvGfkdyName'", TextView.class);
        target.tvGfkdyPlaytype = Utils.findRequiredViewAsType(source, R.id.tv_gfkdy_playtype, "field 'tvGfkdyPlaytype'", TextView.class);
        target.ivGfkdyPhone = Utils.findRequiredViewAsType(source, R.id.iv_gfkdy_phone, "field 'ivGfkdyPhone'", ImageView.class);
        target.rrGfkdy = Utils.findRequiredViewAsType(source, R.id.rr_gfkdy, "field 'rrGfkdy'", RelativeLayout.class);
        target.rrDdfk = Utils.findRequiredViewAsType(source, R.id.rr_ddfk, "field 'rrDdfk'", RelativeLayout.class);
        target.btDdfk = Utils.findRequiredViewAsType(source, R.id.bt_ddfk, "field 'btDdfk'", Button.class);
        target.ivCopy = Utils.findRequiredViewAsType(source, R.id.iv_copy, "field 'ivCopy'", ImageView.class);
        // The last field bound; unbind nulls the same set of fields, so any field added here needs
        // a matching line there.
        target.ivCopyDDBH = Utils.findRequiredViewAsType(source, R.id.iv_copy_ddbh, "field 'ivCopyDDBH'", ImageView.class);
    }

    @Override
    public void unbind() {
        OrderContTextActivity target = this.target;
        // A second call, or a call after the constructor failed to set target, throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The reference is cleared before the fields are nulled, so a repeated call is caught even
        // when it arrives part-way through.
        this.target = null;

        // Nulling the fields lets the activity drop its references to the views once unbind has
        // run.
        target.rrFinsh = null;
        target.tvTitle = null;
        target.ivImg = null;
        target.tvStationtitle = null;
        target.tvTime = null;
        target.tvJuli = null;
        target.tvAddress = null;
        target.rlStationcont = null;
        target.tvJiPhone = null;
        target.tvJiCity = null;
        target.tvShouPhone = null;
        target.tvShouCity = null;
        target.tvKuaidiName = null;
        target.tvKuaidinType = null;
        target.tvKuaidiJiage = null;
        target.tvDingdanBianhao = null;
        target.tvDingdanTime = null;
        target.tvDingdanZhuangtai = null;
        target.btTypecomit = null;
        target.ivJiicon = null;
        target.ivShouicon = null;
        target.rrQzf = null;
        target.btQzf = null;
        target.ivCourierIcon = null;
        target.ivCourierName = null;
        target.ivCourierPingjia = null;
        target.ivCourierPhone = null;
        target.llCourier = null;
        target.ivWuliuicon = null;
        target.tvWlgs = null;
        target.tvWldh = null;
        target.rrWuliu = null;
        target.wuliuNull = null;
        target.rrWuliuCont = null;
        target.listGuiji = null;
        target.tvCjrq = null;
        target.tvLxkdy = null;
        target.llXiadanchenggong = null;
        target.tvGfkdyName = null;
        target.tvGfkdyPlaytype = null;
        target.ivGfkdyPhone = null;
        target.rrGfkdy = null;
        target.rrDdfk = null;
        target.btDdfk = null;
        target.ivCopy = null;
        target.ivCopyDDBH = null;

        // The listener captured target, so detaching it stops the rr_finsh view from keeping the
        // activity reachable.
        view7f08019b.setOnClickListener(null);
        view7f08019b = null;
    }
}
