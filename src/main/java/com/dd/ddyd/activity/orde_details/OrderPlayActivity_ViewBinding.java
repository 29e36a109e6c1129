/*
 * Wires OrderPlayActivity's annotated fields and click handler to its layout, in the manner of
 * ButterKnife's binding classes. The constructor finds each required view by id in the source
 * view, casts it to the field's type and assigns it. The four clickable views also get a
 * debouncing listener that forwards to onViewClicked. unbind releases everything: it nulls the
 * fields and removes those four listeners, and the target reference is cleared so that a second
 * call fails.
 */
package com.dd.ddyd.activity.orde_details;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dd.ddyd.R;

public class OrderPlayActivity_ViewBinding implements Unbinder {
  private OrderPlayActivity target;

  /**
   * The four clickable views are kept here so that unbind can remove their listeners.
   */
  private View viewRrFinsh;

  private View viewRbZfb;

  private View viewRbWx;

  private View viewBtComit;

  public OrderPlayActivity_ViewBinding(OrderPlayActivity target) {
    // Without an explicit source view, the activity's decor view is used as the root for all
    // lookups.
    this(target, target.getWindow().getDecorView());
  }

  public OrderPlayActivity_ViewBinding(final OrderPlayActivity target, View source) {
    this.target = target;

    View view;
    // The description string names the field and the method, and appears in the error if the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.rr_finsh, "field 'rrFinsh' and method 'onViewClicked'");
    target.rrFinsh = Utils.castView(view, R.id.rr_finsh, "field 'rrFinsh'", RelativeLayout.class);
    viewRrFinsh = view;
    // DebouncingOnClickListener passes the click through doClick, sending every bound click to the
    // single onViewClicked switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvPlayZongji = Utils.findRequiredViewAsType(source, R.id.tv_play_zongji, "field 'tvPlayZongji'", TextView.class);
    target.tvKdf = Utils.findRequiredViewAsType(source, R.id.tv_kdf, "field 'tvKdf'", TextView.class);
    target.tvBzf = Utils.findRequiredViewAsType(source, R.id.tv_bzf, "field 'tvBzf'", TextView.class);
    target.tvFwf = Utils.findRequiredViewAsType(source, R.id.tv_fwf, "field 'tvFwf'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rb_zfb, "field 'rbZfb' and method 'onViewClicked'");
    target.rbZfb = Utils.castView(view, R.id.rb_zfb, "field 'rbZfb'", RadioButton.class);
    viewRbZfb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_wx, "field 'rbWx' and method 'onViewClicked'");
    target.rbWx = Utils.castView(view, R.id.rb_wx, "field 'rbWx'", RadioButton.class);
    viewRbWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_comit, "field 'btComit' and method 'onViewClicked'");
    target.btComit = Utils.castView(view, R.id.bt_comit, "field 'btComit'", Button.class);
    viewBtComit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.llContPlay = Utils.findRequiredViewAsType(source, R.id.ll_cont_play, "field 'llContPlay'", LinearLayout.class);
    target.tvBjf = Utils.findRequiredViewAsType(source, R.id.tv_bjf, "field 'tvBjf'", TextView.class);
    target.tvLeijifeiyong = Utils.findRequiredViewAsType(source, R.id.tv_leijifeiyong, "field 'tvLeijifeiyong'", TextView.class);
    target.tvZhekou = Utils.findRequiredViewAsType(source, R.id.tv_zhekou, "field 'tvZhekou'", TextView.class);
    target.tvZhifufeiyong = Utils.findRequiredViewAsType(source, R.id.tv_zhifufeiyong, "field 'tvZhifufeiyong'", TextView.class);
    target.rrZhekou = Utils.findRequiredViewAsType(source, R.id.rr_zhekou, "field 'rrZhekou'", LinearLayout.class);
    target.tvHongbaofeiyong = Utils.findRequiredViewAsType(source, R.id.tv_hongbaofeiyong, "field 'tvHongbaofeiyong'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderPlayActivity target = this.target;
    // The target is cleared first, so a second unbind throws here instead of nulling the fields
    // twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rrFinsh = null;
    target.tvTitle = null;
    target.tvPlayZongji = null;
    target.tvKdf = null;
    target.tvBzf = null;
    target.tvFwf = null;
    target.rbZfb = null;
    target.rbWx = null;
    target.btComit = null;
    target.llContPlay = null;
    target.tvBjf = null;
    target.tvLeijifeiyong = null;
    target.tvZhekou = null;
    target.tvZhifufeiyong = null;
    target.rrZhekou = null;
    target.tvHongbaofeiyong = null;

    // Removing the listeners drops their reference back to the activity through the captured
    // target.
    viewRrFinsh.setOnClickListener(null);
    viewRrFinsh = null;
    viewRbZfb.setOnClickListener(null);
    viewRbZfb = null;
    viewRbWx.setOnClickListener(null);
    viewRbWx = null;
    viewBtComit.setOnClickListener(null);
    viewBtComit = null;
  }
}
