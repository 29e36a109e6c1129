/*
 * Connects VipDdmxActivity to its layout: each required view is found by id under a root view,
 * cast and stored in the matching activity field, and clicks on rr_finsh are routed to
 * onViewClicked. unbind reverses every assignment and may run only once per binding object.
 */
package com.dd.ddyd.activity.viporder;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dd.ddyd.R;

public class VipDdmxActivity_ViewBinding implements Unbinder {
  private VipDdmxActivity target;

  private View rrFinshView;

  public VipDdmxActivity_ViewBinding(VipDdmxActivity target) {
    // With only the activity given, the window's decor view is the root that is searched for the
    // ids.
    this(target, target.getWindow().getDecorView());
  }

  public VipDdmxActivity_ViewBinding(final VipDdmxActivity target, View source) {
    this.target = target;

    View view;
    // The description string names both the field and the method, so a missing rr_finsh view
    // reports both in its error.
    view = Utils.findRequiredView(source, R.id.rr_finsh, "field 'rrFinsh' and method 'onViewClicked'");
    target.rrFinsh = Utils.castView(view, R.id.rr_finsh, "field 'rrFinsh'", RelativeLayout.class);
    rrFinshView = view;
    // The debouncing listener drops rapid repeat clicks, so a double tap does not call finish
    // twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rectlerview = Utils.findRequiredViewAsType(source, R.id.rectlerview, "field 'rectlerview'", RecyclerView.class);
    target.tvNull = Utils.findRequiredViewAsType(source, R.id.tv_null, "field 'tvNull'", TextView.class);
  }

  @Override
  public void unbind() {
    VipDdmxActivity target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rrFinsh = null;
    target.tvTitle = null;
    target.rectlerview = null;
    target.tvNull = null;

    // Removing the listener drops its hold on the activity through the captured target.
    rrFinshView.setOnClickListener(null);
    rrFinshView = null;
  }
}
