/*
 * Shows a waiting screen for one order while a courier is sought: a map follows the device's
 * location, draws pulsing circles and a marker titled "waiting for courier" there, and after three
 * seconds a timer opens DeliveryActivity and closes this screen. The order id comes from the
 * starting intent and is reused by every outgoing screen and by the refresh request. Refresh posts
 * to the order endpoint and passes any status other than waiting-for-pickup to GotoIntent, which
 * picks the next screen. The ripple loop shares radius, listCircle and handler between setDongHua,
 * clearCircle and onDestroy. Location permission and location services are checked on start and
 * again after returning from system settings.
 */
package com.dd.ddyd.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.orde_details.DeliveryActivity;
import com.dd.ddyd.activity.orde_details.DetailsDZSActivity;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.OrdersXiangQing;
import com.dd.ddyd.request.JsonCallback;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.permissions.RxPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class OrderstatusActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.rl_shuaxin)
    RelativeLayout rlShuaxin;
    @BindView(R.id.bt_quxiao)
    Button btQuxiao;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.gif_view)
    GifImageView gifView;


    AMap aMap;
    /**
     * Stays 0 when the intent carries no "order_id" extra, and that 0 then goes into the request
     * URL and every outgoing intent.
     */
    private int mOrder_id = 0;

    /**
     * Over one cycle radius climbs from minRadius by gap per tick and resets once it is no longer
     * below maxRadius: 100, 108, ... 244, 252, then back to 100, so the outer circle peaks at 252.
     */
    private int minRadius = 100;//最小半径
    private int maxRadius = 250;//最大半径

    // 初始化半径
    private int radius = minRadius;
    /**
     * At 8 per tick and 100 ms per tick, one full pulse takes 20 ticks, about 2 seconds.
     */
    private int gap = 8;
    //扩散动画刷新间隔（毫秒）
    private int duration = 100;
    //存储圆圈的数组
    private List<Circle> listCircle = new ArrayList<>();
    //扩散动画的循环，清除圆圈或离开页面时停止
    private final Handler handler = new Handler();
    //跳转倒计时，离开页面时取消
    private CountDownTimer myCountDownTimer;
    //等待接单的标记，新的定位换掉旧的
    private Marker marker;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_orderstatus;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取地图控件引用
        mMapView.onCreate(savedInstanceState);
        getIntentData();
        Permissions();
        initMap();

        // The cast works only while the layout gives this view a GIF drawable; any other drawable
        // throws ClassCastException.
        GifDrawable gifDrawable = (GifDrawable) gifView.getDrawable();
        gifDrawable.start();


        //倒计时 结束
        //创建CountDownTimer对象
        myCountDownTimer = new CountDownTimer(3000, 3000) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                Intent intent = new Intent(OrderstatusActivity.this, DeliveryActivity.class);
                intent.putExtra("order_id", mOrder_id);
                startActivity(intent);
                // Finishing here keeps Back from the delivery screen from returning to this
                // waiting screen.
                finish();
            }
        };    //启动定时器
        myCountDownTimer.start();


    }


    /**
     * 接收上个页面数据
     */
    private void getIntentData() {
        Bundle extraData = getIntent().getExtras();
        if (null != extraData) {
            // getInt returns 0 when the key is absent from the bundle.
            mOrder_id = extraData.getInt("order_id");

        }
    }


    void initMap() {
        //初始化地图控制器对象
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        myLocationStyle.interval(20000);//定位间隔（毫秒）
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);//定位一次，且将视角移动到地图中心点
        // Both colours have alpha 0, so the default accuracy circle around the blue dot is
        // invisible and only the ripple circles show.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));// 设置圆形的边框颜色
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));// 设置圆形的填充颜色
        BitmapDescriptor des = myLocationStyle.getMyLocationIcon();
        myLocationStyle.myLocationIcon(des);
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);// 设置默认定位按钮是否显示,
        aMap.setMyLocationEnabled(true);//显示定位蓝点
        aMap.showIndoorMap(true);//显示室内楼层信息
        UiSettings mUiSettings = aMap.getUiSettings();
        mUiSettings.setCompassEnabled(true);//右上角指南针，false隐藏\true显示
        mUiSettings.setZoomControlsEnabled(false);//缩放按钮 左下角
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_CENTER);
        //设置默认定位按钮是否显示 false为不显示，左下角那个，所以这个也不要了
        mUiSettings.setMyLocationButtonEnabled(false);
        // Zoom 17 is set once here; the locate-once style then moves the camera onto the found
        // position.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(17));  //进入地图定位到中心位置


        // Runs on each location update from the blue dot. It redraws the ripple circles and puts
        // the marker with the waiting text at that point, in place of the one before.
        aMap.setOnMyLocationChangeListener(location -> {
            setDongHua(location);

            // 使用默认点标记
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            MarkerOptions markerOption = new MarkerOptions();
            markerOption.position(latLng);
            markerOption.title("等待快递员接单...");
            markerOption.setFlat(false);
            // Removing the old marker first keeps exactly one marker on the map across repeated
            // updates.
            if (marker != null) {
                marker.remove();
            }
            marker = aMap.addMarker(markerOption);
            // Opens the title bubble right away so the waiting text shows without a tap.
            marker.showInfoWindow();


        });

    }


    //设置扩散圆圈
    private void setDongHua(Location location) {
        //设置圆心
        LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
        // Clearing first cancels the previous ripple runnable and deletes its circles, so each
        // location update leaves one loop and one set of three circles.
        clearCircle();
        // Three concentric circles 50 apart share a centre; only the outer one has a visible fill,
        // and with radius at 100 the innermost starts at 0.
        final Circle circle = aMap.addCircle(new CircleOptions().center(latLng)
                .radius(radius)
                .strokeColor(Color.argb(100, 100, 149, 237))
                .fillColor(Color.argb(100, 135, 206, 250))
                .strokeWidth(3));
        final Circle circle2 = aMap.addCircle(new CircleOptions().center(latLng)
                .radius(radius - 50)
                .strokeColor(Color.argb(100, 100, 149, 237))
                .fillColor(Color.argb(0, 135, 206, 250))
                .strokeWidth(3));
        final Circle circle3 = aMap.addCircle(new CircleOptions().center(latLng)
                .radius(radius - 100)
                .strokeColor(Color.argb(100, 100, 149, 237))
                .fillColor(Color.argb(0, 135, 206, 250))
                .strokeWidth(3));

        // Keeping the circles here is what lets clearCircle remove them later.
        listCircle.add(circle);
        listCircle.add(circle2);
        listCircle.add(circle3);


        // radius is a field and is not reset here, so a new location continues the pulse from its
        // current size.
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                //设计半径增长规则，可自行调试
                if (radius < maxRadius) {//半径在最小与最大半径之间变化
                    // Example: at 244 the check passes and radius becomes 252; on the next tick
                    // 252 fails the check and radius drops to 100.
                    radius += gap;
                } else {
                    radius = minRadius;
                }
                //设置半径
                circle.setRadius(radius);
                circle2.setRadius(radius - 50);
                circle3.setRadius(radius - 100);
                // Re-posting itself keeps the loop running until someone calls
                // removeCallbacksAndMessages on this handler.
                handler.postDelayed(this, duration);
            }
        };
        handler.postDelayed(runnable, duration);
    }


    /**
     * Stops the ripple loop, removes every circle from the map and empties the list. An empty list
     * is a no-op.
     */
    private void clearCircle() {
        // Passing null removes every pending runnable on the handler, which here means the ripple
        // loop.
        handler.removeCallbacksAndMessages(null);
        for (int i = 0; i < listCircle.size(); i++) {
            listCircle.get(i).remove();
        }
        listCircle.clear();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        // A user who left no longer jumps to the delivery screen, and the ripple stops.
        myCountDownTimer.cancel();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    protected void onResume() {
        mMapView.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mMapView.onPause();

    }

    /**
     * 保存地图当前的状态
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Map state goes into the same bundle that onCreate later passes to mMapView.onCreate.
        mMapView.onSaveInstanceState(outState);
    }


    @OnClick({R.id.rr_finsh, R.id.rl_shuaxin, R.id.bt_quxiao})
    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.rr_finsh:
                finish();
                break;

            case R.id.rl_shuaxin:
                // DialogSettings is global, so style and theme are set again right before each
                // dialog is shown.
                DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                DialogSettings.theme = DialogSettings.THEME.DARK;

                // Kept in a field so both the success and error callbacks can close it.
                mDialog = WaitDialog.show(this, "刷新订单中...");

                // The request body is these four boolean flags sent as JSON.
                JSONObject object = new JSONObject();
                object.put("express", true);
                object.put("orderPay", true);
                object.put("orderShipper", true);
                object.put("toUser", true);


                //最新数据地址
                PostRequest<CallBackBean<OrdersXiangQing>> requestOrdersXiangQing = OkGo.post("https://api.orders.example/order/" + mOrder_id);
                requestOrdersXiangQing.upJson(object.toJSONString()).execute(new JsonCallback<CallBackBean<OrdersXiangQing>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<OrdersXiangQing>> response) {
                        if (mDialog != null && mDialog.isShow) {
                            mDialog.doDismiss();
                        }
                        // An outer status of 1 means the request succeeded; any other value shows
                        // the server's message instead.
                        if (1 == (response.body().getStatus())) {//获取订单成功
                            int order_status = response.body().getData().getStatus();//订单状态
                            // A status of 1 means still waiting, so the screen stays as it is; for
                            // example status 4 goes on to GotoIntent and opens the order details
                            // screen.
                            if (1 != order_status) {//非待接单时跳转
                                GotoIntent(order_status);
                            }

                        } else {

                            Toast.makeText(OrderstatusActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean<OrdersXiangQing>> response) {
                        if (mDialog != null && mDialog.isShow) {
                            mDialog.doDismiss();
                        }
                        // The base callback runs before the toast, which adds the HTTP code to the
                        // message.
                        super.onError(response);
                        Toast.makeText(OrderstatusActivity.this, "网络出了点问题" + response.code(), Toast.LENGTH_SHORT).show();

                    }
                });

                break;
            case R.id.bt_quxiao:

                DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                DialogSettings.theme = DialogSettings.THEME.LIGHT;
                MessageDialog messageddialog = MessageDialog
                        .show(this, "温馨提示", "您确定要取消该订单吗？", "确定", "取消");
                messageddialog.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // The id is sent as a String under "id", unlike the int "order_id" used
                        // for the other screens.
                        startActivity(new Intent(OrderstatusActivity.this, CancelOrderActivity.class).putExtra("id",
                                String.valueOf(mOrder_id)));

                        finish();
                        return false;
                    }
                });
                break;
        }
    }

    /**
     * 订单状态
     *
     * @param order_status
     */
    private void GotoIntent(int order_status) {
        switch (order_status) {


            case -1://已取消 返回
                Toast.makeText(OrderstatusActivity.this, "订单已取消", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 0://待发布 返回
                Toast.makeText(OrderstatusActivity.this, "订单待发布", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 1://待接单
                Toast.makeText(OrderstatusActivity.this, "刷新成功", Toast.LENGTH_SHORT).show();
                break;
            case 2://已接单
                // This screen stays open, so the three-second timer, if it has not fired yet, can
                // still open a second DeliveryActivity.
                Intent intent = new Intent(this, DeliveryActivity.class);
                intent.putExtra("order_id", mOrder_id);
                startActivity(intent);
                break;
            case 3://配送中
            case 4://已到店
            case 5://配送中（已取货，配送中）
            case 6://已完成
                Intent contIntent = new Intent(this, OrderContTextActivity.class);
                contIntent.putExtra("orderid", mOrder_id);
                startActivity(contIntent);
                finish();
                break;
            case 11://已送达
                Intent deliveredIntent = new Intent(this, OrderContTextActivity.class);
                deliveredIntent.putExtra("orderid", mOrder_id);
                startActivity(deliveredIntent);
                finish();
                break;
            case 12://已退款 返回
                Toast.makeText(OrderstatusActivity.this, "订单已退款", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 20://待送达
                Intent dzsintent = new Intent(this, DetailsDZSActivity.class);
                dzsintent.putExtra("id", mOrder_id);
                startActivity(dzsintent);
                break;
            default://未知状态
                Toast.makeText(OrderstatusActivity.this, "订单未知状态" + order_status, Toast.LENGTH_SHORT).show();

                break;

        }


    }

    /**
     * Holds the wait dialog shown while a refresh request is in flight.
     */
    private TipDialog mDialog;


    /**
     * Requests coarse location through RxPermissions. When it is granted and location services are
     * off, a dialog sends the user to system settings with request code 998, and onActivityResult
     * calls back in here. When it is denied but can still be asked, it asks again at once.
     */
    private void Permissions() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.request(Manifest.permission.ACCESS_COARSE_LOCATION)// 申请的权限
                .subscribe((Boolean aBoolean) -> {
                    if (aBoolean) {//判断是否获取定位权限
                        initMap();
                        boolean isOPen = isLocServiceEnable(OrderstatusActivity.this);
                        if (!isOPen) {
                            DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL;
                            DialogSettings.theme = DialogSettings.THEME.LIGHT;
                            MessageDialog messageddialog = MessageDialog.show(OrderstatusActivity.this, "温馨提示",
                                    "您当前设备未开启定位，请您前往开启定位功能", "前往");
                            messageddialog.setOnOkButtonClickListener((baseDialog, v) -> {
                                Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(settingsIntent, 998);
                                return false;
                            });
                            // Not cancelable, so the only way out of the dialog is the settings
                            // screen.
                            messageddialog.setCancelable(false);
                        } else {
                            initMap();
                        }

                    } else {
                        //没有定位权限
                        // A denial asks again while the user can still be asked; after a permanent
                        // denial only the toast shows.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(OrderstatusActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            Permissions();
                        }
                        Toast.makeText(OrderstatusActivity.this, "拒绝权限后，您将无法正常使用APP，请在应用管理中打开相应的权限", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * @return true 表示开启
     */
    public static boolean isLocServiceEnable(Context context) {
        boolean gps = false;
        boolean network = false;

        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        // 获取GPS信息
        gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // 通过WLAN或移动网络(3G/2G)确定的位置（也称作AGPS，辅助GPS定位。主要用于在室内或遮盖物（建筑群或茂密的深林等）密集的地方定位）
        network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

        if (gps || network) {
            return true;
        }

        return false;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // 998 matches the settings request in Permissions, so coming back re-runs the whole
            // check and shows the dialog again if location is still off.
            case 998:
                //定位打开回调
                Permissions();
                break;
        }
    }
}
