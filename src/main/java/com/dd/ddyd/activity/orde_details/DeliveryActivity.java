/*
 * Shows a delivery-tracking map for one order. The order id comes from the launching intent, and
 * the order is fetched from the server; the service station's name and owner fill the card, and
 * its position becomes a map marker. The device's location fix adds a start marker, and drawLine
 * joins the two points once both the station fields and mLocation are set, whichever arrives last.
 * The MapView is driven by hand through each activity lifecycle call. The refresh icon fetches the
 * order again and routes by its status, while location permission and the device's location switch
 * are checked on start and again after returning from the settings screen.
 */
package com.dd.ddyd.activity.orde_details;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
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
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RidePath;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RideStep;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.BaseActivity;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.OrdersXiangQing;
import com.dd.ddyd.request.JsonCallback;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.luck.picture.lib.permissions.RxPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class DeliveryActivity extends BaseActivity {
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.tv_kuaidiyuanname)
    TextView tvKuaidiyuanname;
    @BindView(R.id.tv_pingfenname)
    TextView tvPingfenname;
    @BindView(R.id.bar_pingfen)
    MaterialRatingBar barPingfen;
    @BindView(R.id.iv_kuaidiyuan)
    ImageView ivKuaidiyuan;
    @BindView(R.id.bt_dadianhua)
    Button btDadianhua;
    @BindView(R.id.bt_xiangqing)
    Button btXiangqing;
    @BindView(R.id.gif_view)
    GifImageView gifView;
    @BindView(R.id.tv_station_name)
    TextView tvStationName;
    @BindView(R.id.tv_station_username)
    TextView tvStationUsername;
    @BindView(R.id.iv_station_icon)
    ImageView ivStationIcon;
    @BindView(R.id.iv_shuaxin)
    ImageView ivShuaxin;
    @BindView(R.id.iv_dingwei)
    ImageView ivDingwei;
    /**
     * Stays 0 when the intent carries no order id. It goes straight into the request URL and into
     * the intents this screen starts.
     */
    private int mOrder_id = 0;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delivery;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // mMapView is used right after super.onCreate, so the views must already be bound by then.
        // getIntentData must run before getHtppData, because the request URL needs mOrder_id.
        mMapView.onCreate(savedInstanceState);
        getIntentData();
        //设置动图
        GifDrawable gifDrawable = (GifDrawable) gifView.getDrawable();
        gifDrawable.start();
        Permissions();
        initMap(true);
        getHtppData();

    }

    /**
     * Posts the four flags as a JSON body to the order endpoint. On status 1 it fills the station
     * card, rewires the two buttons, and places the station's marker and line; any other status
     * shows the server's message in a toast.
     */
    private void getHtppData() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("express", true);
        jsonObject.put("orderPay", true);
        jsonObject.put("orderShipper", true);
        jsonObject.put("toUser", true);
        PostRequest<CallBackBean<OrdersXiangQing>> request =
                OkGo.<CallBackBean<OrdersXiangQing>>post("https://api.example/order/" + mOrder_id).
                        upJson(jsonObject.toJSONString());
        request.execute(new JsonCallback<CallBackBean<OrdersXiangQing>>() {
            @Override
            public void onSuccess(Response<CallBackBean<OrdersXiangQing>> response) {
                // An answer that comes after the user left has no screen to fill.
                if (isDestroyed()) {
                    return;
                }
                if (response.body().getStatus() == 1) {
                    final OrdersXiangQing.Service service = response.body().getData().getService();
                    Glide.with(DeliveryActivity.this)
                            .load(getDrawable(R.drawable.icon_didi_logo))
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .into(ivStationIcon);
                    // These listeners replace the ones ButterKnife set. After a successful load,
                    // the bt_dadianhua and bt_xiangqing cases in onViewClicked no longer run.
                    // Without a service there is no number, so the call button does nothing.
                    btDadianhua.setOnClickListener((v) -> {
                        if (service == null) {
                            return;
                        }
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:" + service.getPhone());
                        intent.setData(data);
                        startActivity(intent);
                    });
                    btXiangqing.setOnClickListener((v -> {
                        Intent intent = new Intent(DeliveryActivity.this, OrderContTextActivity.class);
                        // Uses the id from the response rather than mOrder_id, so the details
                        // screen gets the order the server returned.
                        intent.putExtra("orderid", response.body().getData().getId());
                        startActivity(intent);
                    }));
                    if (service != null) {
                        tvStationName.setText("" + service.getName());
                        tvStationUsername.setText("" + service.getOwner());
                        stationLatitude = new Float(service.getLatitude());
                        stationLongitude = new Float(service.getLongitude());
                        // drawLine treats 0 as not yet loaded. It is called here in case a location
                        // fix has already come in; otherwise the next fix draws the line.
                        drawLine();
                        addMarker(R.drawable.icon_zhongdain, stationLatitude, stationLongitude);
                    }
                } else {
                    Toast.makeText(DeliveryActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<CallBackBean<OrdersXiangQing>> response) {
                super.onError(response);
            }
        });


    }

    /**
     * Bundle.getInt returns 0 for a missing key, so mOrder_id is 0 both with no extras and with
     * extras that lack order_id.
     */
    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mOrder_id = extras.getInt("order_id");
        }
    }

    /**
     * Fetched from the MapView on first use and reused by addMarker, drawLine and the route
     * search, so initMap must have run before any of them.
     */
    AMap aMap;

    /**
     * With isFirst true, it also sets the UI controls and registers the location listener. With
     * false, from the locate icon, only the style, zoom and tilt are applied again.
     */
    void initMap(boolean isFirst) {
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();
        // Type 1 locates once, so the 20 * 1000 ms interval brings no further updates; the fix
        // runs the listener below.
        myLocationStyle.interval(20 * 1000);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);
        // Alpha 0 makes both the outline and the fill of the accuracy circle invisible.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        aMap.setMyLocationStyle(myLocationStyle);
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);
        aMap.showIndoorMap(true);
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.moveCamera(CameraUpdateFactory.changeTilt(160));
        if (isFirst) {
            uiSettings.setCompassEnabled(true);
            uiSettings.setZoomControlsEnabled(false);
            uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_CENTER);
            uiSettings.setMyLocationButtonEnabled(false);
            aMap.moveCamera(CameraUpdateFactory.zoomTo(18));


            // Each fix stores mLocation, tries the line and adds a start marker. Nothing here
            // removes markers, so every fix that reaches the listener adds one more.
            aMap.setOnMyLocationChangeListener((location) -> {
                mLocation = location;
                drawLine();
                addMarker(R.drawable.icon_qidian, mLocation.getLatitude(), mLocation.getLongitude());
            });
        }
    }

    /**
     * Builds the icon by inflating icon_url_img and putting the given resource into its iv_maicon
     * view. It then adds a non-draggable, upright marker at lat/longs.
     */
    private void addMarker(int img_res, double lat, double longs) {
        LatLng latLng = new LatLng(lat, longs);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);
        markerOption.draggable(false); // 设置Marker不可拖动
        BitmapFactory.decodeResource(DeliveryActivity.this.getResources(), img_res);
        View markerView = LayoutInflater.from(this).inflate(R.layout.icon_url_img, null);
        ImageView iconView = markerView.findViewById(R.id.iv_maicon);
        iconView.setImageResource(img_res);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(markerView);
        markerOption.icon(bitmapDescriptor);
        markerOption.setFlat(false); // 设置marker不平贴地图
        aMap.addMarker(markerOption);

    }

    /**
     * Set only by the location listener; null until the first fix.
     */
    Location mLocation;
    /**
     * 0 means the station has not loaded yet. The success callback overwrites both fields.
     */
    float stationLatitude = 0;
    float stationLongitude = 0;

    /**
     * Draws a straight two-point line from the station to the current location. Both the fetch
     * callback and the location listener call it, so whichever comes second draws the line. A
     * station lying exactly on latitude 0 or longitude 0 is taken as not loaded and gets no line.
     */
    private void drawLine() {
        if (stationLatitude == 0 || stationLongitude == 0 || mLocation == null) {
            return;

        }
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(new LatLng(stationLatitude, stationLongitude));
        latLngs.add(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
        // Alpha 100 of 255 makes the line partly see-through.
        aMap.addPolyline(new PolylineOptions().
                addAll(latLngs).width(20).color(Color.argb(100, 233, 30, 99)));
    }

    /**
     * Routes the refreshed order status. 1 or 2 shows a toast and stays. 20 opens
     * DetailsDZSActivity with key id and keeps this screen. 0, -1 and 12 show a toast and close. 3
     * to 6 and 11 open OrderContTextActivity with key orderid and close. For example, status 4
     * opens the details screen for mOrder_id and then finishes this one.
     */
    private void GotoIntent(int status) {
        if (status == 2 || status == 1) {
            Toast.makeText(this, "刷新成功", Toast.LENGTH_SHORT).show();

            return;
        }
        if (status == 20) {
            Intent intent = new Intent(this, DetailsDZSActivity.class);
            intent.putExtra("id", mOrder_id);
            startActivity(intent);
            return;
        }

        if (status == 0) {
            Toast.makeText(this, "订单待发布", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (status == 3 || status == 4 || status == 5 || status == 6) {
            Intent intent = new Intent(this, OrderContTextActivity.class);
            intent.putExtra("orderid", mOrder_id);
            startActivity(intent);
            finish();
            return;
        }
        if (status == 11) {
            Intent intent = new Intent(this, OrderContTextActivity.class);
            intent.putExtra("orderid", mOrder_id);
            startActivity(intent);
            finish();
            return;
        }
        if (status == -1) {
            Toast.makeText(this, "订单已取消", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (status == 12) {
            Toast.makeText(this, "订单已退款", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }


        // Reached for any status not matched above; this screen stays open and the toast shows the
        // raw value.
        Toast.makeText(this, "订单未知状态" + status, Toast.LENGTH_SHORT).show();

    }

    /**
     * 路径规划
     */
    private void LuJingGuiHua(Location mLocation, float stationLatitude, float stationLongitude) {
        // Same guard as drawLine. The parameters shadow the fields of the same names.
        if (stationLatitude == 0 || stationLongitude == 0 || mLocation == null) {
            return;
        }
        // Asks for a riding route from the station to the current location. Only the ride callback
        // acts; the bus, drive and walk callbacks are empty.
        RouteSearch mRouteSearch = new RouteSearch(this);
        mRouteSearch.setRouteSearchListener(new RouteSearch.OnRouteSearchListener() {
            @Override
            public void onBusRouteSearched(BusRouteResult busRouteResult, int i) {

            }

            @Override
            public void onDriveRouteSearched(DriveRouteResult driveRouteResult, int i) {

            }

            @Override
            public void onWalkRouteSearched(WalkRouteResult walkRouteResult, int i) {

            }

            @Override
            public void onRideRouteSearched(RideRouteResult rideRouteResult, int errorCode) {
                // Only error code 1000 reaches the drawing branch; any other code shows a toast
                // with that code. A non-null but empty path list draws nothing and shows nothing.
                if (errorCode == 1000) {
                    if (rideRouteResult != null && rideRouteResult.getPaths() != null) {
                        if (rideRouteResult.getPaths().size() > 0) {
                            List<RidePath> pathList = rideRouteResult.getPaths();
                            List<LatLng> ridePoints = new ArrayList<>();
                            // Only the first path is drawn. The points of each step's polyline are
                            // appended in step order to form one continuous line.
                            RidePath path = pathList.get(0);
                            List<RideStep> stepList = path.getSteps();

                            for (RideStep step : stepList) {
                                List<LatLonPoint> points = step.getPolyline();
                                for (LatLonPoint point : points) {
                                    ridePoints.add(new LatLng(point.getLatitude(), point.getLongitude()));
                                }
                            }

                            aMap.addPolyline(new PolylineOptions().addAll(ridePoints)
                                    .width(20)
                                    .setUseTexture(true)
                                    .geodesic(true)
                                    .color(Color.argb(100, 19, 106, 255)));

                        } else if (rideRouteResult != null && rideRouteResult.getPaths() == null) {
                            Toast.makeText(DeliveryActivity.this, "骑手路线规划失败" + errorCode, Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(DeliveryActivity.this, "骑手路线规划失败" + errorCode, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(DeliveryActivity.this, "骑手路线规划失败" + errorCode, Toast.LENGTH_SHORT).show();
                }
            }
        });
        RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(stationLatitude, stationLongitude), new LatLonPoint(mLocation.getLatitude(), mLocation.getLongitude()));
        RouteSearch.RideRouteQuery query = new RouteSearch.RideRouteQuery(fromAndTo);
        mRouteSearch.calculateRideRouteAsyn(query);

    }


    /**
     * The MapView gets every lifecycle call by hand: it resumes before the activity and pauses and
     * is destroyed after it.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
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

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * Handles clicks from the five views wired in DeliveryActivity_ViewBinding. The refresh case
     * sends the same request body as getHtppData but only routes by the order's status through
     * GotoIntent.
     */
    @OnClick({R.id.iv_shuaxin, R.id.rr_finsh, R.id.bt_dadianhua, R.id.bt_xiangqing, R.id.iv_dingwei})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_shuaxin:
                //请求订单状态
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("express", true);
                jsonObject.put("orderPay", true);
                jsonObject.put("orderShipper", true);
                jsonObject.put("toUser", true);
                PostRequest<CallBackBean<OrdersXiangQing>> request =
                        OkGo.<CallBackBean<OrdersXiangQing>>post("https://api.example/order/" + mOrder_id).
                                upJson(jsonObject.toJSONString());
                request.execute(new JsonCallback<CallBackBean<OrdersXiangQing>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<OrdersXiangQing>> response) {

                        if (response.body().getStatus() == 1) {
                            GotoIntent(response.body().getData().getStatus());
                        } else {
                            Toast.makeText(DeliveryActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean<OrdersXiangQing>> response) {
                        super.onError(response);
                    }
                });
                break;
            case R.id.rr_finsh:
                finish();
                break;
            // Both button cases are empty, so before the order loads, tapping either button does
            // nothing.
            case R.id.bt_dadianhua:
                break;
            case R.id.bt_xiangqing:


                break;
            case R.id.iv_dingwei:
                // Passing false re-applies style, zoom and tilt without registering the location
                // listener again.
                initMap(false);
                break;
        }
    }

    /**
     * 权限问题
     */
    private void Permissions() {
        // Requests coarse location. On grant, initMap(true) runs first. Then, if both providers
        // are off, a non-cancelable dialog sends the user to the location settings; otherwise
        // initMap(true) runs a second time.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe((aBoolean -> {
                    if (aBoolean) {
                        initMap(true);
                        if (!isLocServiceEnable(this)) {
                            DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL;
                            DialogSettings.theme = DialogSettings.THEME.LIGHT;
                            MessageDialog messageddialog = MessageDialog.show(
                                    this, "温馨提示", "您当前设备未开启定位，请您前往开启定位功能", "前往");
                            messageddialog.setOnOkButtonClickListener((baseDialog, v) -> {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                // Request code 998 is matched in onActivityResult, which runs this
                                // whole check again when the user comes back.
                                startActivityForResult(intent, 998);
                                return false;
                            });
                            messageddialog.setCancelable(false);
                        } else {
                            initMap(true);
                        }
                    } else {
                        // A denial asks again while the user can still be asked; after a permanent
                        // denial only the toast shows.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            Permissions();
                        }
                        Toast.makeText(this, "拒绝权限后，您将无法正常使用APP，请在应用管理中打开相应的权限", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    /**
     * 判断定位服务是否开启
     */
    public static boolean isLocServiceEnable(Context context) {
        // True when either the GPS or the network provider is enabled; false only when both are
        // off.
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);

        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);//判断GPS是否正常启动
        boolean network = locationManager
                .isProviderEnabled(LocationManager.NETWORK_PROVIDER);//判断网络定位是否正常开启
        return gps || network;


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the settings screen re-runs the permission and provider check;
        // resultCode and data are not read.
        switch (requestCode) {
            case 998:
                Permissions();
                break;
        }
    }
}
