/*
 * Binds VipSigningActivity's views and clicks. The constructor looks up each required view in the
 * given root, casts it into the matching activity field, and sends clicks on the four clickable
 * views to target.onViewClicked. unbind undoes this by clearing the fields and removing the
 * listeners, and it can run only once. The one-argument constructor uses the window's decor view
 * as the root, so the content view must already be set.
 */
package com.dd.ddyd.activity.applyvip;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dd.ddyd.R;

public class VipSigningActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null is how a second unbind call is detected.
   */
  private VipSigningActivity target;

  /**
   * The clickable views are kept apart from the activity fields so unbind can still remove their
   * listeners after those fields are cleared.
   */
  private View rrFinshView;

  private View tvQianyueView;

  private View btFinshView;

  private View btApplyVipView;

  public VipSigningActivity_ViewBinding(VipSigningActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public VipSigningActivity_ViewBinding(final VipSigningActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, so a
    // missing view stops binding instead of leaving a null field.
    view = Utils.findRequiredView(source, R.id.rr_finsh, "field 'rrFinsh' and method 'onViewClicked'");
    target.rrFinsh = Utils.castView(view, R.id.rr_finsh, "field 'rrFinsh'", RelativeLayout.class);
    rrFinshView = view;
    // DebouncingOnClickListener ignores repeat clicks in quick succession, so a fast double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views without click handlers only need a typed lookup and are not kept for unbinding.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvJfname = Utils.findRequiredViewAsType(source, R.id.tv_jfname, "field 'tvJfname'", TextView.class);
    target.tvJfdizhi = Utils.findRequiredViewAsType(source, R.id.tv_jfdizhi, "field 'tvJfdizhi'", TextView.class);
    target.tvYfName = Utils.findRequiredViewAsType(source, R.id.tv_yf_name, "field 'tvYfName'", TextView.class);
    target.tvYyzz = Utils.findRequiredViewAsType(source, R.id.tv_yyzz, "field 'tvYyzz'", TextView.class);
    target.tvKdjyxkz = Utils.findRequiredViewAsType(source, R.id.tv_kdjyxkz, "field 'tvKdjyxkz'", TextView.class);
    target.tvZhanghao = Utils.findRequiredViewAsType(source, R.id.tv_zhanghao, "field 'tvZhanghao'", TextView.class);
    target.tvJfqm = Utils.findRequiredViewAsType(source, R.id.tv_jfqm, "field 'tvJfqm'", TextView.class);
    target.tvYfqm = Utils.findRequiredViewAsType(source, R.id.tv_yfqm, "field 'tvYfqm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_qianyue, "field 'tvQianyue' and method 'onViewClicked'");
    // castView checks that the sign view really is a Button; a different widget type under this id
    // fails here.
    target.tvQianyue = Utils.castView(view, R.id.tv_qianyue, "field 'tvQianyue'", Button.class);
    tvQianyueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_finsh, "field 'btFinsh' and method 'onViewClicked'");
    target.btFinsh = Utils.castView(view, R.id.bt_finsh, "field 'btFinsh'", Button.class);
    btFinshView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_apply_vip, "field 'btApplyVip' and method 'onViewClicked'");
    target.btApplyVip = Utils.castView(view, R.id.bt_apply_vip, "field 'btApplyVip'", Button.class);
    btApplyVipView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvRiqi = Utils.findRequiredViewAsType(source, R.id.tv_riqi, "field 'tvRiqi'", TextView.class);
  }

  @Override
  public void unbind() {
    VipSigningActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rrFinsh = null;
    target.tvTitle = null;
    target.tvJfname = null;
    target.tvJfdizhi = null;
    target.tvYfName = null;
    target.tvYyzz = null;
    target.tvKdjyxkz = null;
    target.tvZhanghao = null;
    target.tvJfqm = null;
    target.tvYfqm = null;
    target.tvQianyue = null;
    target.btFinsh = null;
    target.btApplyVip = null;
    target.tvRiqi = null;

    // The anonymous listeners capture the activity, so removing them stops the views from keeping
    // it reachable after unbinding.
    rrFinshView.setOnClickListener(null);
    rrFinshView = null;
    tvQianyueView.setOnClickListener(null);
    tvQianyueView = null;
    btFinshView.setOnClickListener(null);
    btFinshView = null;
    btApplyVipView.setOnClickListener(null);
    btApplyVipView = null;
  }
}
