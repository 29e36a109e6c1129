/*
 * Binds HomeActivity's layout views into the activity's fields and sends clicks on nine of them to
 * the activity's single onViewClicked handler. The constructor looks up each view by resource id
 * under a root view, casts it to the field's declared type and assigns it. Views that take clicks
 * are also kept in this object's own fields. unbind reverses this: it nulls the activity's fields
 * and detaches the retained click listeners. It may run only once per binding, because the target
 * reference is cleared on the first call.
 */
package com.dd.ddyd.activity;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.maps.MapView;
import com.dd.ddyd.R;
import com.google.android.material.navigation.NavigationView;

public class HomeActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity. It stays non-null from construction until unbind, which uses its null
   * value to detect a repeated call.
   */
  private HomeActivity target;

  /**
   * Each of these fields keeps a clickable view found in the constructor, so unbind can still
   * remove its listener after the activity's own field has been nulled.
   */
  private View viewIvKefu;

  private View viewIvDingwei;

  private View viewIvUsericon;

  private View viewTvSelectItem1;

  private View viewTvSelectItem2;

  private View viewTvSelectItem3;

  private View viewTvSelectItem4;

  private View viewBtXiadan;

  private View viewTvSelectItem5;

  /**
   * For an activity whose content is already set, this searches from the window's decor view. It
   * must therefore run after the layout is inflated, or the required lookups fail.
   */
  public HomeActivity_ViewBinding(HomeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Binds against any root view. Every lookup is required: a missing id or a view of another type
   * makes the Utils calls throw, with the quoted field description in the message. The layout and
   * these fields must therefore change together.
   */
  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    this.target = target;

    View view;
    // Views that take no clicks use a single lookup-and-cast call. Clickable views below split
    // this into findRequiredView and castView, so the untyped view can be kept and given a
    // listener.
    target.mMapView = Utils.findRequiredViewAsType(source, R.id.map, "field 'mMapView'", MapView.class);
    view = Utils.findRequiredView(source, R.id.iv_kefu, "field 'ivKefu' and method 'onViewClicked'");
    target.ivKefu = Utils.castView(view, R.id.iv_kefu, "field 'ivKefu'", ImageView.class);
    viewIvKefu = view;
    // All nine clickable views share the activity's onViewClicked, so that method must tell them
    // apart by view id. The debouncing listener filters rapid repeated clicks before it delegates.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dingwei, "field 'ivDingwei' and method 'onViewClicked'");
    target.ivDingwei = Utils.castView(view, R.id.iv_dingwei, "field 'ivDingwei'", ImageView.class);
    viewIvDingwei = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_usericon, "field 'ivUsericon' and method 'onViewClicked'");
    target.ivUsericon = Utils.castView(view, R.id.iv_usericon, "field 'ivUsericon'", ImageView.class);
    viewIvUsericon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_item1, "field 'tvSelectItem1' and method 'onViewClicked'");
    target.tvSelectItem1 = Utils.castView(view, R.id.tv_select_item1, "field 'tvSelectItem1'", TextView.class);
    viewTvSelectItem1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_item2, "field 'tvSelectItem2' and method 'onViewClicked'");
    target.tvSelectItem2 = Utils.castView(view, R.id.tv_select_item2, "field 'tvSelectItem2'", TextView.class);
    viewTvSelectItem2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_item3, "field 'tvSelectItem3' and method 'onViewClicked'");
    target.tvSelectItem3 = Utils.castView(view, R.id.tv_select_item3, "field 'tvSelectItem3'", TextView.class);
    viewTvSelectItem3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_select_item4, "field 'tvSelectItem4' and method 'onViewClicked'");
    target.tvSelectItem4 = Utils.castView(view, R.id.tv_select_item4, "field 'tvSelectItem4'", TextView.class);
    viewTvSelectItem4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvDizhibiaoti = Utils.findRequiredViewAsType(source, R.id.tv_dizhibiaoti, "field 'tvDizhibiaoti'", TextView.class);
    target.tvDizhi = Utils.findRequiredViewAsType(source, R.id.tv_dizhi, "field 'tvDizhi'", TextView.class);
    view = Utils.findRequiredView(source, R.id.bt_xiadan, "field 'btXiadan' and method 'onViewClicked'");
    target.btXiadan = Utils.castView(view, R.id.bt_xiadan, "field 'btXiadan'", Button.class);
    viewBtXiadan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.drawerLayout = Utils.findRequiredViewAsType(source, R.id.drawer_layout, "field 'drawerLayout'", DrawerLayout.class);
    target.mNavigationView = Utils.findRequiredViewAsType(source, R.id.nav_view, "field 'mNavigationView'", NavigationView.class);
    target.uericonCont = Utils.findRequiredViewAsType(source, R.id.uericon_cont, "field 'uericonCont'", RelativeLayout.class);
    target.rr_order_cont = Utils.findRequiredViewAsType(source, R.id.rr_order_cont, "field 'rr_order_cont'", RelativeLayout.class);
    target.kdIcon = Utils.findRequiredViewAsType(source, R.id.kd_icon, "field 'kdIcon'", ImageView.class);
    target.tvGfkdyName = Utils.findRequiredViewAsType(source, R.id.tv_gfkdy_name, "field 'tvGfkdyName'", TextView.class);
    target.tvFen = Utils.findRequiredViewAsType(source, R.id.tv_fen, "field 'tvFen'", TextView.class);
    target.tvDan = Utils.findRequiredViewAsType(source, R.id.tv_dan, "field 'tvDan'", TextView.class);
    target.ivGfkdyPhone = Utils.findRequiredViewAsType(source, R.id.iv_gfkdy_phone, "field 'ivGfkdyPhone'", ImageView.class);
    target.rrGfkdy = Utils.findRequiredViewAsType(source, R.id.rr_gfkdy, "field 'rrGfkdy'", RelativeLayout.class);
    target.tvPlayZongji = Utils.findRequiredViewAsType(source, R.id.tv_play_zongji, "field 'tvPlayZongji'", TextView.class);
    target.tvFeiyongmingxi = Utils.findRequiredViewAsType(source, R.id.tv_feiyongmingxi, "field 'tvFeiyongmingxi'", TextView.class);
    target.btPlay = Utils.findRequiredViewAsType(source, R.id.bt_play, "field 'btPlay'", Button.class);
    target.cardZhifu = Utils.findRequiredViewAsType(source, R.id.card_zhifu, "field 'cardZhifu'", CardView.class);
    target.cardXiadan = Utils.findRequiredViewAsType(source, R.id.card_xiadan, "field 'cardXiadan'", LinearLayout.class);
    // tvSelectItem5 is bound after the plain fields, but it follows the same keep-and-listen
    // pattern as the other select items.
    view = Utils.findRequiredView(source, R.id.tv_select_item5, "field 'tvSelectItem5' and method 'onViewClicked'");
    target.tvSelectItem5 = Utils.castView(view, R.id.tv_select_item5, "field 'tvSelectItem5'", TextView.class);
    viewTvSelectItem5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    // A cleared target means unbind already ran. Throwing exposes the duplicate call instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference here means this binding no longer holds the activity once unbind
    // returns.
    this.target = null;

    // Nulls every field the constructor assigned, so the activity holds no references into the old
    // view tree.
    target.mMapView = null;
    target.ivKefu = null;
    target.ivDingwei = null;
    target.ivUsericon = null;
    target.tvSelectItem1 = null;
    target.tvSelectItem2 = null;
    target.tvSelectItem3 = null;
    target.tvSelectItem4 = null;
    target.tvDizhibiaoti = null;
    target.tvDizhi = null;
    target.btXiadan = null;
    target.drawerLayout = null;
    target.mNavigationView = null;
    target.uericonCont = null;
    target.rr_order_cont = null;
    target.kdIcon = null;
    target.tvGfkdyName = null;
    target.tvFen = null;
    target.tvDan = null;
    target.ivGfkdyPhone = null;
    target.rrGfkdy = null;
    target.tvPlayZongji = null;
    target.tvFeiyongmingxi = null;
    target.btPlay = null;
    target.cardZhifu = null;
    target.cardXiadan = null;
    target.tvSelectItem5 = null;

    // Each listener reaches the activity through the captured target. The listener is therefore
    // removed from each retained view before that view reference is dropped.
    viewIvKefu.setOnClickListener(null);
    viewIvKefu = null;
    viewIvDingwei.setOnClickListener(null);
    viewIvDingwei = null;
    viewIvUsericon.setOnClickListener(null);
    viewIvUsericon = null;
    viewTvSelectItem1.setOnClickListener(null);
    viewTvSelectItem1 = null;
    viewTvSelectItem2.setOnClickListener(null);
    viewTvSelectItem2 = null;
    viewTvSelectItem3.setOnClickListener(null);
    viewTvSelectItem3 = null;
    viewTvSelectItem4.setOnClickListener(null);
    viewTvSelectItem4 = null;
    viewBtXiadan.setOnClickListener(null);
    viewBtXiadan = null;
    viewTvSelectItem5.setOnClickListener(null);
    viewTvSelectItem5 = null;
  }
}
