/*
 * Shows one order's station on a map and offers navigation to it or a jump to the order's detail
 * screen. onCreate binds the map to the saved state, reads the order id from the Intent, asks for
 * coarse location, sets up the map and posts the order request. A successful response stores the
 * station coordinates, adds a round image marker and attaches the navigation and details button
 * handlers. drawLine is called both from that response and from every location fix, and draws only
 * once both have arrived, so either may come first. The refresh icon posts the same request again
 * and leaves for another screen according to the order's status.
 */
package com.dd.ddyd.activity.orde_details;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.BaseActivity;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.OrdersXiangQing;
import com.dd.ddyd.request.JsonCallback;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.MessageDialog;
import com.luck.picture.lib.permissions.RxPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * 待自送的详情
 */


public class DetailsDZSActivity extends BaseActivity {

    @BindView(R.id.map)
    MapView map;
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_shuaxin)
    ImageView ivShuaxin;
    @BindView(R.id.iv_dingwei)
    ImageView ivDingwei;
    @BindView(R.id.tv_dizhi)
    TextView tvDizhi;
    @BindView(R.id.bt_daohang)
    Button btDaohang;
    @BindView(R.id.bt_xiangqing)
    Button btXiangqing;
    /**
     * Taken from the MapView once in initMap and reused by the marker, location and polyline code.
     */
    AMap aMap;
    /**
     * Order id read from the "id" extra; it forms the request URL and is passed on by GotoIntent.
     */
    private int id;

    /**
     * Latest fix from the location-change listener; it stays null until the first fix, which
     * drawLine and the details button both check.
     */
    Location mLocation;

    /**
     * Station coordinates; 0 means the order has not loaded yet, and drawLine treats either one
     * being 0 as absent.
     */
    float  stationLatitude=0;
    float  stationLongitude=0;
    //网点与当前位置之间的线，重新定位时换成新的
    private Polyline polyline;

    /**
     * 加载布局
     *
     * @return
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_details_dzs;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The MapView gets the saved state before initMap asks it for its AMap.
        map.onCreate(savedInstanceState);
        // Must run before getHttpID, because the request URL is built from id.
        getIntentData();
        // The permission result arrives later through a callback, so initMap also runs here
        // directly and the map is set up without waiting for it.
        Permissions();
        initMap();
        getHttpID();
    }

    private void getHttpID() {
        // The body sets four flags to true; the refresh click sends the same body to the same URL.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("express", true);
        jsonObject.put("orderPay", true);
        jsonObject.put("orderShipper", true);
        jsonObject.put("toUser", true);

        // The URL is the base path plus the id, for example id 42 gives "/order/42".
        OkGo.<CallBackBean<OrdersXiangQing>>post("https://api.orders.example/order/" + id).upJson(jsonObject.toJSONString()).execute(new JsonCallback<CallBackBean<OrdersXiangQing>>() {

            // Kept on the callback object so that the menu's own item listener can dismiss the
            // menu it belongs to.
            BottomMenu bottomMenu;

            @Override
            public void onSuccess(Response<CallBackBean<OrdersXiangQing>> response) {
                // Only status 1 is handled as success; any other status shows the server's message
                // in a toast and leaves the buttons without handlers from this class.
                if (response.body().getStatus() == 1) {
                    OrdersXiangQing.StationBean station = response.body().getData().getStation();
                    // The coordinates are stored for drawLine, which is called here in case a
                    // location fix has already come in.
                    stationLatitude = new Float(station.getLatitude());
                    stationLongitude = new Float(station.getLongitude());
                    drawLine();
                    tvDizhi.setText("网点地址:" + station.getCity() + station.getDistrict() + station.getAddress());
                    addMarker(new Float(station.getLatitude()), new Float(station.getLongitude()), station.getStation_img());

                    btDaohang.setOnClickListener(v -> {
                        // DialogSettings style and theme are static, so each dialog site in this
                        // class sets them again right before showing its dialog.
                        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                        DialogSettings.theme = DialogSettings.THEME.LIGHT;
                        bottomMenu = BottomMenu.show(DetailsDZSActivity.this, new String[]{"高德地图导航", "百度地图导航"}, new OnMenuItemClickListener() {
                            @Override
                            public void onClick(String text, int index) {
                                if (bottomMenu != null && bottomMenu.isShow) {
                                    bottomMenu.doDismiss();
                                }

                                // The index follows the order of the menu's strings: 0 opens the
                                // AMap route URI and 1 opens the Baidu direction URI.
                                switch (index) {
                                    case 0:
                                        try {
                                            Uri uri_GAODE = Uri.parse("amapuri://route/plan/?dlat=" + station.getLatitude() + "&dlon=" + station.getLongitude() + "&dname=" + Uri.encode(station.getCity() + station.getDistrict() + station.getAddress()) + "&dev=0&t=0");
                                            startActivity(new Intent(Intent.ACTION_VIEW, uri_GAODE));
                                        } catch (Exception e) {
                                            Toast.makeText(DetailsDZSActivity.this, "导航失败请确保您的手机内装有高德地图APP", Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                    case 1:
                                        try {
                                            // Baidu takes the destination as
                                            // "latlng:lat,lng|name:address" in one parameter, with
                                            // driving mode.
                                            Uri uri_BAIDU = Uri.parse("baidumap://map/direction?destination=latlng:" + station.getLatitude() + "," + station.getLongitude() + "|name:" + Uri.encode(station.getCity() + station.getDistrict() + station.getAddress()) + "&mode=driving");
                                            DetailsDZSActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, uri_BAIDU));
                                        } catch (Exception e) {
                                            Toast.makeText(DetailsDZSActivity.this, "导航失败请确保您的手机内装有百度地图APP", Toast.LENGTH_SHORT).show();
                                        }
                                        break;
                                }
                            }
                        }).setTitle("选择导航方式");
                    });
                    btXiangqing.setOnClickListener(v -> {
                        Intent intent = new Intent(DetailsDZSActivity.this, OrderContTextActivity.class);
                        // The station goes over as a JSON string, and the device's fix as float
                        // extras for the distance to it; without a fix they are 0 and no distance
                        // shows.
                        intent.putExtra("station", JSON.toJSONString(station));
                      // The order id here comes from the response data, not from the id field.
                      intent.putExtra("orderid",response.body().getData().getId());
                        intent.putExtra("location",mLocation == null ? 0f : (float) mLocation.getLatitude());
                        intent.putExtra("longcation",mLocation == null ? 0f : (float) mLocation.getLongitude());
                        startActivity(intent);
                    });
                } else {
                    Toast.makeText(DetailsDZSActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<CallBackBean<OrdersXiangQing>> response) {
                super.onError(response);
                Toast.makeText(DetailsDZSActivity.this, "网络出了点问题" + response.code(), Toast.LENGTH_SHORT).show();
            }
        });
    }


    //获取Intent里面的数据
    private void getIntentData() {
        // Requires the launching Intent to carry extras; if the "id" key is missing, getInt gives
        // 0.
        id = getIntent().getExtras().getInt("id");
    }

    //初始化地图
    private void initMap() {
        // Later calls, from the permission callback and the locate button, reuse the same AMap and
        // apply the style and camera settings again.
        if (aMap == null) {
            aMap = map.getMap();
        }

        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        //定位间隔20秒，定位后将视角移动到地图中心点
        myLocationStyle.interval(20000);
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);

        // Fully transparent stroke and fill hide the accuracy circle, so only the icon marks the
        // device position.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_redmap)));
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);//设置默认定位按钮是否显示，非必需设置。
        aMap.setMyLocationEnabled(true);// 设置为true表示启动显示定位蓝点，false表示隐藏定位蓝点并不进行定位，默认是false。
        aMap.showIndoorMap(true);


        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setCompassEnabled(true);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_CENTER);
        uiSettings.setMyLocationButtonEnabled(false);//不显示默认的定位按钮

        // Zoom and tilt are two separate camera moves, applied in this order.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18f));//设置缩放级别
        aMap.moveCamera(CameraUpdateFactory.changeTilt(160f));//设置倾斜角度

        // Every fix replaces mLocation and redraws the station line.
        aMap.setOnMyLocationChangeListener(location -> {
            mLocation = location;
            drawLine();
        });

    }


    /**
     * 增加地图标记点
     *
     * @param latitude
     * @param longitude
     */
    final void addMarker(float latitude, float longitude, String image) {

        // Glide's submit().get() blocks until the image is ready, so the load runs in
        // doInBackground, and the marker is added in onPostExecute on the main thread.
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... voids) {
                Bitmap bitmap = null;
                try {
                    // The image is circle-cropped at 100 by 100 px; if the load fails, the stack
                    // trace prints and the bitmap stays null.
                    bitmap = Glide.with(DetailsDZSActivity.this)
                            .asBitmap()
                            .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                            .load(image)
                            .submit(100, 100)
                            .get();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            }


            @Override
            protected void onPostExecute(Bitmap bitmap) {
                LatLng latLng = new LatLng(latitude, longitude);
                MarkerOptions markerOption = new MarkerOptions();
                markerOption.position(latLng);
                markerOption.draggable(false);//设置Marker不可拖动
                markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap));
                markerOption.setFlat(false);//设置marker不平贴地图
                // Every call of addMarker adds one more marker to the map.
                aMap.addMarker(markerOption);

                AMap.OnMarkerDragListener markerDragListener = new AMap.OnMarkerDragListener() {
                    // 当marker开始被拖动时回调此方法, 这个marker的位置可以通过getPosition()方法返回。
                    // 这个位置可能与拖动的之前的marker位置不一样。
                    // marker 被拖动的marker对象。
                    @Override
                    public void onMarkerDragStart(Marker marker) {

                    }

                    // 在marker拖动完成后回调此方法, 这个marker的位置可以通过getPosition()方法返回。
                    // 这个位置可能与拖动的之前的marker位置不一样。
                    // marker 被拖动的marker对象。
                    @Override
                    public void onMarkerDragEnd(Marker marker) {
                        // Uses the dark theme, unlike the light theme of the menu and the
                        // permission dialog.
                        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                        DialogSettings.theme = DialogSettings.THEME.DARK;
                        LatLng position = marker.getPosition();
                        GeocodeSearch geocodeSearch = new GeocodeSearch(DetailsDZSActivity.this);
                        RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(position.latitude, position.longitude), 200, GeocodeSearch.AMAP);// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系
                        geocodeSearch.getFromLocationAsyn(query);// 设置异步逆地理编码请求
                    }

                    // 在marker拖动过程中回调此方法, 这个marker的位置可以通过getPosition()方法返回。
                    // 这个位置可能与拖动的之前的marker位置不一样。
                    // marker 被拖动的marker对象。
                    @Override
                    public void onMarkerDrag(Marker marker) {

                    }
                };
                aMap.setOnMarkerDragListener(markerDragListener);
            }
        }.execute();


    }


    /**
     * 绘制出网点与当前位置之间的线线
     */
    final void drawLine() {
        // Nothing is drawn until both parts exist: if the response comes first, this returns, and
        // the first fix later draws the line; if the fix comes first, the response's call draws
        // it.
        if (stationLatitude!=0&&stationLongitude!=0 &&mLocation!=null) {
        List<LatLng> latLngs = new ArrayList<LatLng>();
        latLngs.add(new LatLng(stationLatitude, stationLongitude));
        latLngs.add(new LatLng(mLocation.getLatitude(), mLocation.getLongitude()));
        // A new fix (the locate button) replaces the line drawn before. Alpha 100 of 255 makes the
        // line about 39% opaque, and the width is 20 px.
        if (polyline != null) {
            polyline.remove();
        }
        // The returned handle is kept so that the next call can remove this line before adding a
        // new one.
        polyline = aMap.addPolyline(new PolylineOptions().addAll(latLngs).width(20).color(Color.argb(100, 233, 30, 99)));
        }
    }


    /**
     * 重写mactivity 生命周期方法，以便更好的处理地图
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The MapView follows the activity through destroy, resume, pause and state saving in the
        // overrides below.
        map.onDestroy();
    }

    @Override
    protected void onResume() {
        map.onResume();
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        map.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        map.onSaveInstanceState(outState);
    }


    //申请需要的权限
    private void Permissions() {
        // The callback gets true when the location permission is granted.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        initMap();
                        // Granted but both GPS and network providers are off: a non-cancelable
                        // dialog sends the user to the location settings with request code 998.
                        if (!isLocServiceEnable(this)) {
                            DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL;
                            DialogSettings.theme = DialogSettings.THEME.LIGHT;
                            MessageDialog messageddialog = MessageDialog.show(DetailsDZSActivity.this, "温馨提示", "您当前设备未开启定位，请您前往开启定位功能", "前往");
                            messageddialog.setOnOkButtonClickListener((baseDialog, v) -> {
                                //引导用户到设置中去进行设置
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, 998);
                                return false;//false会立即return掉这个dialog
                            });
                            messageddialog.setCancelable(false);
                        } else {
                            initMap();
                        }
                    } else {
                        // A denial asks again while the user can still be asked; after a permanent
                        // denial only the toast shows.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                            // Each call opens a new request, so this repeats until the permission
                            // is granted or denied permanently.
                            Permissions();
                        }
                        Toast.makeText(this, "拒绝权限后，您将无法正常使用APP，请在应用管理中打开相应的权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Returns true when either the GPS or the network provider is on.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return (gps || network);
    }

    //从定位设置页返回后重新检查权限
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 998, the return from the location settings, is handled: Permissions runs
        // again and checks the providers once more.
        switch (requestCode) {
            case 998:
                Permissions();
                break;
        }
    }


    /**
     * ButterKnife routes clicks on the refresh, locate and back views here.
     */
    @OnClick({R.id.iv_shuaxin, R.id.iv_dingwei, R.id.rr_finsh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_shuaxin:
                //刷新
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("express", true);
                jsonObject.put("orderPay", true);
                jsonObject.put("orderShipper", true);
                jsonObject.put("toUser", true);
                // Refresh redraws nothing; it only reads the order's current status and passes it
                // to GotoIntent.
                OkGo.<CallBackBean<OrdersXiangQing>>post("https://api.orders.example/order/" + id).upJson(jsonObject.toJSONString()).execute(new JsonCallback<CallBackBean<OrdersXiangQing>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<OrdersXiangQing>> response) {
                        if (response.body().getStatus() == 1) {
                            GotoIntent(response.body().getData().getStatus());
                        } else {
                            Toast.makeText(DetailsDZSActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean<OrdersXiangQing>> response) {
                        super.onError(response);
                        Toast.makeText(DetailsDZSActivity.this, "网络出了点问题" + response.code(), Toast.LENGTH_SHORT).show();
                    }
                });


                break;
            case R.id.iv_dingwei:
                // Runs the map setup again, which starts another locate-type fix and moves the
                // camera to it.
                initMap();
                break;
            case R.id.rr_finsh:
                // The back area closes this screen.
                finish();
                break;
        }
    }

    //根据订单状态跳转
    private void GotoIntent(int status) {
        // Statuses -1, 0 and 12 show a toast and close; 1 and 2 open DeliveryActivity; 3 to 6 and
        // 11 open OrderContTextActivity; 20 and any unknown status only show a toast and keep this
        // screen open.
        switch (status) {
            case -1:
                Toast.makeText(this, "订单已取消", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 0:
                Toast.makeText(this, "订单待发布", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 1:
            case 2:
                Intent intent = new Intent(DetailsDZSActivity.this, DeliveryActivity.class);
                // DeliveryActivity gets the id under the "order_id" key, not "orderid".
                intent.putExtra("order_id", id);
                startActivity(intent);
                finish();
                break;
            case 3:
            case 4:
            case 5:
            case 6:
            case 11:
                Intent detailsIntent = new Intent(DetailsDZSActivity.this, OrderContTextActivity.class);
                // Only the order id is passed here, without the station and location extras that
                // the details button sends.
                detailsIntent.putExtra("orderid", id);
                startActivity(detailsIntent);
                finish();
                break;
            case 12:
                Toast.makeText(this, "订单已退款", Toast.LENGTH_SHORT).show();
                finish();
                break;
            case 20:
                Toast.makeText(this, "刷新成功", Toast.LENGTH_SHORT).show();
                break;
            default:
                Toast.makeText(this, "订单未知状态" + status, Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
