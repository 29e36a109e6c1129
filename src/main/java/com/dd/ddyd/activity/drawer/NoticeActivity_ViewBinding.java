/*
 * Connects NoticeActivity's annotated fields to the views in its layout and sends clicks on
 * rr_finsh to onViewClicked. unbind reverses this by clearing the fields and the listener, and it
 * may be called only once.
 */
package com.dd.ddyd.activity.drawer;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dd.ddyd.R;

public class NoticeActivity_ViewBinding implements Unbinder {
  private NoticeActivity target;

  private View rrFinshView;

  public NoticeActivity_ViewBinding(NoticeActivity target) {
    // Without an explicit root view, the window's decor view is searched, so every bound id must
    // exist somewhere in the activity's view tree.
    this(target, target.getWindow().getDecorView());
  }

  public NoticeActivity_ViewBinding(final NoticeActivity target, View source) {
    this.target = target;

    View view;
    // A required view that is missing causes an exception, and the description string names the
    // field and method in that message.
    view = Utils.findRequiredView(source, R.id.rr_finsh, "field 'rrFinsh' and method 'onViewClicked'");
    target.rrFinsh = Utils.castView(view, R.id.rr_finsh, "field 'rrFinsh'", RelativeLayout.class);
    rrFinshView = view;
    // The debouncing listener ignores clicks that arrive in quick succession, so a double tap
    // finishes the activity only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rcviewNotice = Utils.findRequiredViewAsType(source, R.id.rcview_notice, "field 'rcviewNotice'", RecyclerView.class);
    target.applyVip = Utils.findRequiredViewAsType(source, R.id.apply_vip, "field 'applyVip'", Button.class);
  }

  @Override
  public void unbind() {
    NoticeActivity target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rrFinsh = null;
    target.tvTitle = null;
    target.rcviewNotice = null;
    target.applyVip = null;

    rrFinshView.setOnClickListener(null);
    rrFinshView = null;
  }
}
