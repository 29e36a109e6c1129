/*
 * Binds DeliveryActivity's view fields to the layout by id and sends clicks on five of those views
 * to onViewClicked. It keeps those five views so unbind can detach their listeners later. The
 * constructor finds each view in the source tree and casts it to the field's type. unbind then
 * clears every field and listener, and can run only once.
 */
package com.dd.ddyd.activity.orde_details;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dd.ddyd.R;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pl.droidsonroids.gif.GifImageView;

public class DeliveryActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared in unbind; null marks the bindings as already released.
   */
  private DeliveryActivity target;

  /**
   * Kept only so unbind can remove the click listeners from these views.
   */
  private View rrFinshView;
  private View btDadianhuaView;
  private View btXiangqingView;
  private View ivShuaxinView;
  private View ivDingweiView;

  /**
   * Uses the activity window's decor view as the root, so the layout must already be set on the
   * window.
   */
  public DeliveryActivity_ViewBinding(DeliveryActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DeliveryActivity_ViewBinding(final DeliveryActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is missing from the tree. The description string names
    // the field and the method in that error.
    view = Utils.findRequiredView(source, R.id.rr_finsh, "field 'rrFinsh' and method 'onViewClicked'");
    target.rrFinsh = Utils.castView(view, R.id.rr_finsh, "field 'rrFinsh'", RelativeLayout.class);
    rrFinshView = view;
    // The debouncing listener drops a repeat click that arrives before it is re-enabled on the
    // main thread. After a successful load, the activity's own setOnClickListener calls replace
    // this listener on the two buttons.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views that have no click handling are found and cast in a single call.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    target.tvKuaidiyuanname = Utils.findRequiredViewAsType(source, R.id.tv_kuaidiyuanname, "field 'tvKuaidiyuanname'", TextView.class);
    target.tvPingfenname = Utils.findRequiredViewAsType(source, R.id.tv_pingfenname, "field 'tvPingfenname'", TextView.class);
    target.barPingfen = Utils.findRequiredViewAsType(source, R.id.bar_pingfen, "field 'barPingfen'", MaterialRatingBar.class);
    target.ivKuaidiyuan = Utils.findRequiredViewAsType(source, R.id.iv_kuaidiyuan, "field 'ivKuaidiyuan'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.bt_dadianhua, "field 'btDadianhua' and method 'onViewClicked'");
    target.btDadianhua = Utils.castView(view, R.id.bt_dadianhua, "field 'btDadianhua'", Button.class);
    btDadianhuaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_xiangqing, "field 'btXiangqing' and method 'onViewClicked'");
    target.btXiangqing = Utils.castView(view, R.id.bt_xiangqing, "field 'btXiangqing'", Button.class);
    btXiangqingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    target.gifView = Utils.findRequiredViewAsType(source, R.id.gif_view, "field 'gifView'", GifImageView.class);
    target.tvStationName = Utils.findRequiredViewAsType(source, R.id.tv_station_name, "field 'tvStationName'", TextView.class);
    target.tvStationUsername = Utils.findRequiredViewAsType(source, R.id.tv_station_username, "field 'tvStationUsername'", TextView.class);
    target.ivStationIcon = Utils.findRequiredViewAsType(source, R.id.iv_station_icon, "field 'ivStationIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_shuaxin, "field 'ivShuaxin' and method 'onViewClicked'");
    target.ivShuaxin = Utils.castView(view, R.id.iv_shuaxin, "field 'ivShuaxin'", ImageView.class);
    ivShuaxinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dingwei, "field 'ivDingwei' and method 'onViewClicked'");
    target.ivDingwei = Utils.castView(view, R.id.iv_dingwei, "field 'ivDingwei'", ImageView.class);
    ivDingweiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DeliveryActivity target = this.target;
    // A second call throws instead of clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rrFinsh = null;
    target.tvTitle = null;
    target.mMapView = null;
    target.tvKuaidiyuanname = null;
    target.tvPingfenname = null;
    target.barPingfen = null;
    target.ivKuaidiyuan = null;
    target.btDadianhua = null;
    target.btXiangqing = null;
    target.gifView = null;
    target.tvStationName = null;
    target.tvStationUsername = null;
    target.ivStationIcon = null;
    target.ivShuaxin = null;
    target.ivDingwei = null;

    // Removing the listeners ends the views' references to the target through the click callbacks.
    rrFinshView.setOnClickListener(null);
    rrFinshView = null;
    btDadianhuaView.setOnClickListener(null);
    btDadianhuaView = null;
    btXiangqingView.setOnClickListener(null);
    btXiangqingView = null;
    ivShuaxinView.setOnClickListener(null);
    ivShuaxinView = null;
    ivDingweiView.setOnClickListener(null);
    ivDingweiView = null;
  }
}
