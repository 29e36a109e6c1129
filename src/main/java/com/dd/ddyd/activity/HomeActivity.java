/*
 * Runs the home map screen. It centres a map on the device, turns the point under the map centre
 * into an address, places courier markers near that point, and loads the user's profile and
 * current order to decide which bottom card is shown and what the order button does. onCreate
 * forwards state to the map view, asks for location permission, sets up the map and drawer, then
 * loads the profile; onResume loads the profile again, so the order state refreshes each time the
 * screen returns. Several callbacks share state through fields: mLocation, the address parts,
 * FLAGET, dzf_order_id and place_type. The map view's lifecycle calls are forwarded from the
 * matching activity methods.
 */
package com.dd.ddyd.activity;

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
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapOptions;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.drawer.AboutActivity;
import com.dd.ddyd.activity.drawer.DrawAddressActivity;
import com.dd.ddyd.activity.drawer.LocalStatinActivity;
import com.dd.ddyd.activity.drawer.NoticeActivity;
import com.dd.ddyd.activity.drawer.UserOrdersActivity;
import com.dd.ddyd.activity.orde_details.DeliveryActivity;
import com.dd.ddyd.activity.orde_details.DetailsDZSActivity;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;
import com.dd.ddyd.activity.orde_details.OrderPlayActivity;
import com.dd.ddyd.activity.viporder.VipOrderMainActivity;
import com.dd.ddyd.constant.AppData;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.KuaiDiYuan;
import com.dd.ddyd.entity.OrdersXiangQing;
import com.dd.ddyd.entity.ResponseUser;
import com.dd.ddyd.entity.User;
import com.dd.ddyd.entity.WeCharUser;
import com.dd.ddyd.request.JsonCallback;
import com.google.android.material.navigation.NavigationView;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.permissions.RxPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * 主页面
 */
public class HomeActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {


    /**
     * Map view whose onCreate, onResume, onPause, onSaveInstanceState and onDestroy are forwarded
     * from this activity.
     */
    @BindView(R.id.map)
    MapView mMapView;
    @BindView(R.id.drawer_layout)
    DrawerLayout drawerLayout;
    @BindView(R.id.nav_view)
    NavigationView mNavigationView;
    @BindView(R.id.tv_dizhibiaoti)
    TextView tvDizhibiaoti;
    @BindView(R.id.tv_dizhi)
    TextView tvDizhi;
    @BindView(R.id.tv_feiyongmingxi)
    TextView tvFeiyongmingxi;
    @BindView(R.id.bt_play)
    Button btPlay;
    @BindView(R.id.tv_play_zongji)
    TextView tvPlayZongji;
    @BindView(R.id.tv_gfkdy_name)
    TextView tvGfkdyName;
    @BindView(R.id.tv_dan)
    TextView tvDan;
    @BindView(R.id.tv_fen)
    TextView tvFen;
    @BindView(R.id.iv_gfkdy_phone)
    ImageView ivGfkdyPhone;
    @BindView(R.id.rr_gfkdy)
    RelativeLayout rrGfkdy;
    /**
     * Payment card. getUserOrder shows it only for an order with status 3 whose type is not 4, and
     * setPlayUi fills it.
     */
    @BindView(R.id.card_zhifu)
    CardView cardZhifu;
    /**
     * Ordering card holding the order button. getUserOrder shows it whenever the payment card is
     * hidden.
     */
    @BindView(R.id.card_xiadan)
    LinearLayout cardXiadan;
    @BindView(R.id.iv_kefu)
    ImageView ivKefu;
    @BindView(R.id.iv_dingwei)
    ImageView ivDingwei;
    @BindView(R.id.iv_usericon)
    ImageView ivUsericon;
    @BindView(R.id.uericon_cont)
    RelativeLayout uericonCont;
    @BindView(R.id.kd_icon)
    ImageView kdIcon;
    @BindView(R.id.bt_xiadan)
    Button btXiadan;
    /**
     * Bar for the current order. Its click listener is replaced on each refresh and opens either
     * the VIP page or the screen chosen by goToOrderContextByidBytype.
     */
    @BindView(R.id.rr_order_cont)
    RelativeLayout rr_order_cont;
    /**
     * The five selector tabs map to place_type values 1 to 5 in onViewClicked.
     */
    @BindView(R.id.tv_select_item1)
    TextView tvSelectItem1;
    @BindView(R.id.tv_select_item2)
    TextView tvSelectItem2;
    @BindView(R.id.tv_select_item3)
    TextView tvSelectItem3;
    @BindView(R.id.tv_select_item4)
    TextView tvSelectItem4;
    @BindView(R.id.tv_select_item5)
    TextView tvSelectItem5;



    /**
     * Taken from mMapView on the first initMap call and reused afterwards.
     */
    AMap aMap;

    /**
     * Wait dialog shown after a marker drag. Either geocode callback dismisses it.
     */
    private TipDialog mDingweidialog;
    /**
     * City name from the last successful reverse geocode. It is passed to the station list and
     * profile screens and stays empty until the first success.
     */
    private String city = "";
    /**
     * sheng, shi and qu take the province, city and district from the last successful reverse
     * geocode; juti takes the formatted address with those three removed. All four are sent to the
     * order form.
     */
    private String sheng="";
    private String shi="";
    private String qu="";
    private String juti="";
    /**
     * Starts at 0 until the first successful profile fetch. The order button treats 0 like 1,
     * because it tests only for 4 and 2.
     */
    private int FLAGET=0;//1.下单 2.待支付 4.VIP订单
    private ImageView mHeadimg;
    private TextView mHeadname;
    private TextView mHeadphone;
    /**
     * Set in getUserOrder just before any bar listener that can route a status-3 order, so the pay
     * screen opened from the bar or from the pay dialog gets that order's id.
     */
    private int dzf_order_id;

    /**
     * Request code for the location settings screen. onActivityResult matches it to run the
     * permission check again.
     */
    int GPS_REQUEST_CODE=998;
    private IWXAPI iwxapi;
    /**
     * getUserOrder runs on create and on every resume, so this flag limits the envelope dialog to
     * once per activity instance.
     */
    private boolean isshowhongbao=true;
    private String mAddress;
    /**
     * Defaults to 1, matching the first tab. The value 4 must pass the role check in isvip before
     * the order form opens.
     */
    private int place_type=1;//发货方式
    /**
     * Null until the first location fix. After that the camera listener overwrites its
     * coordinates. The station, profile and order entries all check it for null first.
     */
    Location mLocation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_home;
    }

    /**
     * Defaults to true. Only an "islogin" extra changes it, and an extras bundle that lacks the
     * key yields false, because Bundle.getBoolean returns false for a missing key.
     */
    private boolean islogin=true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before initUI, because initMap reads the map object from this view.
        mMapView.onCreate(savedInstanceState);
        // Locking the drawer closed stops an edge swipe from opening it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        Bundle extras = getIntent().getExtras();
        if (extras!=null){
            islogin = extras.getBoolean("islogin");
        }

        if (!islogin){
            drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        // The permission request completes asynchronously. initUI still calls initMap at once, so
        // the map is set up whether or not the permission is granted yet.
        Permissions();
        initUI();
        initData();
    }

    /**
     * Creates the messaging SDK client and registers the app id. If the client app is installed,
     * this method closes the activity, sends an auth request with scope snsapi_userinfo and shows
     * a wait dialog. If it is not installed, only a toast appears and no request is sent.
     */
    public void WeCharLogin(){
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");
        if (!iwxapi.isWXAppInstalled()) {
            Toast.makeText(this,"请您在手机内安装微信应用",Toast.LENGTH_SHORT).show();
        }else {
            this.finish();
            final SendAuth.Req req =new SendAuth.Req();
            req.scope="snsapi_userinfo";
            req.state="wechat_sdk_demo_test";
            iwxapi.sendReq(req);
            // DialogSettings holds static, global style values, so each place that shows a dialog
            // sets them just before it.
            DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
            DialogSettings.theme = DialogSettings.THEME.DARK;
            WaitDialog.show(this, "微信登录...");
        }
    }

    /**
     * Asks for coarse location. On a grant it sets up the map; if no location provider is on, it
     * shows a dialog that opens the location settings for a result. onActivityResult then calls
     * this method again, so the check repeats until a provider is enabled or the user stops.
     */
    private void Permissions() {
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(aBoolean -> {
                    if (aBoolean){
                        // A repeated initMap call reuses the existing map and clears its overlays
                        // before setting it up again.
                        initMap();
                        if (!isLocServiceEnable(this)){
                            DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL;
                            DialogSettings.theme = DialogSettings.THEME.LIGHT;
                            MessageDialog messageddialog = MessageDialog.show(this, "温馨提示", "您当前设备未开启定位，请您前往开启定位功能", "前往");
                            messageddialog.setOnOkButtonClickListener((baseDialog, v) -> {
                                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, GPS_REQUEST_CODE);
                                return false;
                            });
                            // Because the dialog cannot be cancelled, the settings button is the
                            // only way to dismiss it.
                            messageddialog.setCancelable(false);
                        }else {
                            initMap();
                        }
                    }else {
                        // A denial requests the permission again while the user can still be
                        // asked. After a permanent denial only the toast shows.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)){
                            Permissions();
                        }
                        Toast.makeText(this,"拒绝权限后，您将无法正常使用APP，请在应用管理中打开相应的权限",Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 检测GPS是否打开
     * @param context
     * @return
     */
    public static boolean isLocServiceEnable(Context context) {
        // Returns true when either the GPS or the network provider is enabled; one provider is
        // enough.
        LocationManager locationManager = (LocationManager) context
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean network = locationManager
                .isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }

        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the return from the location settings screen triggers the check again; other
        // request codes go only to super.
        if (requestCode==GPS_REQUEST_CODE){
            Permissions();
        }
    }

    /**
     * Sets up the map, then handles drawer menu taps. Each tap marks the item checked, closes the
     * drawer, then opens the matching screen.
     */
    private void initUI() {
        initMap();
        mNavigationView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {
                menuItem.setCheckable(true);
                menuItem.setChecked(true);
                drawerLayout.closeDrawers();
                switch (menuItem.getItemId()) {
                    case R.id.nav_item1:
                        //我的订单
                        startActivity(new Intent(HomeActivity.this, UserOrdersActivity.class));
                        break;

                    case R.id.nav_item2:
                        //收货地址
                        startActivity(new Intent(HomeActivity.this, DrawAddressActivity.class));
                        break;

                    case R.id.nav_item3:
                        //同城驿站
                        if (mLocation!=null){
                            Intent localstatin_intent = new Intent(HomeActivity.this, LocalStatinActivity.class);
                            localstatin_intent.putExtra("longitude", mLocation.getLongitude());
                            localstatin_intent.putExtra("latitude", mLocation.getLatitude());
                            localstatin_intent.putExtra("city_name", city);
                            startActivity(localstatin_intent);
                        }else {
                            Toast.makeText(HomeActivity.this,"请您打开位置权限",Toast.LENGTH_SHORT).show();
                        }

                        break;

                    case R.id.nav_item4:
                        //客服
                        Intent intent = new Intent(Intent.ACTION_DIAL);
                        Uri data = Uri.parse("tel:"+AppData.PHONE);
                        intent.setData(data);
                        startActivity(intent);
                        break;

                    case R.id.nav_item5:
                        //关于我们
                        startActivity(new Intent(HomeActivity.this, AboutActivity.class));
                        break;

                    case R.id.nav_item6:
                        Intent intent6 = new Intent(HomeActivity.this, NoticeActivity.class);
                        // This entry opens the notice page with type 2. The order button opens the
                        // same page with type 3 when the role check fails.
                        intent6.putExtra("type",2);
                        startActivity(intent6);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

    }

    /**
     * When a saved messaging-account user exists, this fills the drawer header and the avatar
     * button. The phone is shown only if the cached profile holds a non-empty one. The profile and
     * order fetch runs either way.
     */
    void initData() {
        WeCharUser weChaerUser = ConstantUser.getWeChaerUser(this);
        if (weChaerUser!=null){
            View headerView = mNavigationView.getHeaderView(0);
            mHeadimg= headerView.findViewById(R.id.head_imageView);
            mHeadname= headerView.findViewById(R.id.head_name);
            mHeadphone= headerView.findViewById(R.id.headpohone);
            ResponseUser user = ConstantUser.getResponseUser(this);
            if (user!=null){
                ResponseUser.UserBean resultbean = user.getUser();
                if (resultbean!=null){
                    String phone = resultbean.getPhone();
                    if (phone!=null && !phone.equals("")){
                        mHeadphone.setText(phone);
                    }
                }
            }
            // Gives the avatar button its round white backing once a user picture is loaded.
            uericonCont.setBackgroundResource(R.drawable.shape_white_yuan);
            Glide.with(this).load(weChaerUser.getHeadimgurl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivUsericon);
            Glide.with(this).load(weChaerUser.getHeadimgurl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(mHeadimg);
            mHeadname.setText(weChaerUser.getNickname());
        }
        getUserOrder();
    }

    /**
     * First copies any cached phone into the header. It then posts to the user endpoint; on
     * success it stores the returned user in the cached profile, may show the envelope dialog, and
     * sets the cards, FLAGET, dzf_order_id and the bar's click target from the current order.
     */
    private void getUserOrder() {
        ResponseUser user = ConstantUser.getResponseUser(this);
        if (user!=null){
            ResponseUser.UserBean resultbean = user.getUser();
            if (resultbean!=null){
                String phone = resultbean.getPhone();
                if (phone!=null && !phone.equals("")){
                    mHeadphone.setText(phone);
                }
            }
        }
        //获取用户信息
        OkGo.<CallBackBean<ResponseUser.UserBean>> post("https://api.service.example/user")
                .execute(new JsonCallback<CallBackBean<ResponseUser.UserBean>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<ResponseUser.UserBean>> response) {
                        // The cached profile is read, changed and written back, so fields not in
                        // this response, such as role_id read by isvip, are kept.
                        ResponseUser responseUser = ConstantUser.getResponseUser(HomeActivity.this);
                        responseUser.setUser(response.body().getData());
                        ConstantUser.setReponseUser(HomeActivity.this, JSON.toJSONString(responseUser));
                        int envelope_count = response.body().getData().getEnvelope_count();//红包信息
                        // Example: on the first resume the count is 0, so the dialog opens and the
                        // flag turns false; on later resumes with a count of 0 it is skipped.
                        if (envelope_count==0&&isshowhongbao){
                            isshowhongbao = false;
                            showEnvelopeDialog();
                        }
                        User.OrderBean order = response.body().getData().getOrder();//用户的订单
                        // No current order: the order bar and the pay card are hidden and a new order may be placed.
                        if (order==null){
                            rr_order_cont.setVisibility(View.GONE);
                            cardZhifu.setVisibility(View.GONE);
                            cardXiadan.setVisibility(View.VISIBLE);
                            FLAGET=1;
                            return;
                        }else if (order.getStatus()==100&&order.getVip_status()==3){
                            FLAGET=4;
                            cardZhifu.setVisibility(View.GONE);
                            cardXiadan.setVisibility(View.VISIBLE);
                            rr_order_cont.setVisibility(View.VISIBLE);
                            rr_order_cont.setOnClickListener(v -> startActivity(new Intent(HomeActivity.this, VipOrderMainActivity.class)));
                        }else {
                            // Rules in this branch: only status 3 with a type other than 4 swaps
                            // the ordering card for the payment card; status 3 sets FLAGET 2;
                            // statuses 2 and 6 show the bar with FLAGET 1; any other status hides
                            // the bar. Example: status 2 with type 1 reaches the outer else, shows
                            // the bar, and a tap opens the delivery screen.
                            if (order.getStatus()==3){
                                    if (order.getType()!=4){
                                        cardXiadan.setVisibility(View.GONE);
                                        cardZhifu.setVisibility(View.VISIBLE);
                                        /**
                                         * 设置支付页面的样式
                                         */
                                        btPlay.setOnClickListener(view -> {
                                            //前往支付
                                            Intent intent = new Intent(HomeActivity.this, OrderPlayActivity.class);
                                            intent.putExtra("id",order.getId());
                                            startActivity(intent);
                                        });
                                        tvFeiyongmingxi.setOnClickListener(view -> {
                                            //费用明细
                                            Intent intent5 = new Intent(HomeActivity.this, OrderContTextActivity.class);
                                            intent5.putExtra("orderid",order.getId());
                                            startActivity(intent5);
                                        });
                                        // Fetches the order details asynchronously to fill the
                                        // price and contact row of the card just shown.
                                        setPlayUi(order);
                                        if (order.getStatus()==3 || order.getStatus()==6){
                                            FLAGET=2;
                                            dzf_order_id = order.getId();
                                            rr_order_cont.setVisibility(View.VISIBLE);
                                            rr_order_cont.setOnClickListener(v -> {
                                                goToOrderContextByidBytype(order.getId(),order.getStatus(),order.getType());
                                            });
                                        }else {
                                            FLAGET=1;
                                            rr_order_cont.setVisibility(View.GONE);
                                        }
                                    }else {
                                        cardXiadan.setVisibility(View.VISIBLE);
                                        cardZhifu.setVisibility(View.GONE);
                                        if (order.getStatus()==3 ){
                                            FLAGET=2;
                                            dzf_order_id = order.getId();
                                            rr_order_cont.setVisibility(View.VISIBLE);
                                            rr_order_cont.setOnClickListener(v -> {
                                                goToOrderContextByidBytype(order.getId(),order.getStatus(),order.getType());
                                            });
                                        }else {
                                            if (order.getStatus()==2 || order.getStatus()==6){
                                                FLAGET=1;
                                                dzf_order_id = order.getId();
                                                rr_order_cont.setVisibility(View.VISIBLE);
                                                rr_order_cont.setOnClickListener(v -> {
                                                    goToOrderContextByidBytype(order.getId(),order.getStatus(),order.getType());
                                                });
                                            }else {
                                                FLAGET=1;
                                                rr_order_cont.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                            }else {
                                cardZhifu.setVisibility(View.GONE);
                                cardXiadan.setVisibility(View.VISIBLE);
                                if (order.getStatus()==3){
                                    FLAGET=2;
                                    dzf_order_id = order.getId();
                                    rr_order_cont.setVisibility(View.VISIBLE);
                                    rr_order_cont.setOnClickListener(v -> {
                                        goToOrderContextByidBytype(order.getId(),order.getStatus(),order.getType());
                                    });
                                }else {
                                    if (order.getStatus()==2 || order.getStatus()==6){
                                        FLAGET=1;
                                        dzf_order_id = order.getId();
                                        rr_order_cont.setVisibility(View.VISIBLE);
                                        rr_order_cont.setOnClickListener(v -> {
                                            goToOrderContextByidBytype(order.getId(),order.getStatus(),order.getType());
                                        });
                                    }else {
                                        FLAGET=1;
                                        rr_order_cont.setVisibility(View.GONE);
                                    }
                                }
                            }
                        }
                    }

                    // Posts a body with four keys, all true, to the endpoint for this order's id.
                    // On status 1 it fills the total and the contact row: service_id 1 gives an
                    // express label with a fixed 5.0 rating; otherwise the courier is used if
                    // present, else the station. If neither is present, the row keeps its earlier
                    // text.
                    private void setPlayUi(User.OrderBean order) {
                        JSONObject jsonObject=new JSONObject();
                        jsonObject.put("express" ,true);
                        jsonObject.put("orderPay"  ,true);
                        jsonObject.put("orderShipper"   ,true);
                        jsonObject.put("toUser"  ,true);
                        OkGo.<CallBackBean<OrdersXiangQing>>post("https://api.service.example/order/"+ order.getId())
                                .upJson(jsonObject.toJSONString())
                                .execute(new JsonCallback<CallBackBean<OrdersXiangQing>>() {
                                    @Override
                                    public void onSuccess(Response<CallBackBean<OrdersXiangQing>> response) {
                                        // Only status 1 counts as success; any other status shows
                                        // the server message as a toast.
                                        if (response.body().getStatus()==1){
                                            OrdersXiangQing ordersXiangQing = response.body().getData();
                                            if (ordersXiangQing==null){
                                                Toast.makeText(HomeActivity.this,"订单异常",Toast.LENGTH_SHORT).show();
                                                return;
                                            }
                                            // Concatenation hands setText a String, so the
                                            // CharSequence overload is used rather than the
                                            // resource-id one.
                                            tvPlayZongji.setText(""+ ordersXiangQing.getPrice());
                                            // The default dial target is the service number. The
                                            // courier and station branches below replace this
                                            // listener with their own phone.
                                            ivGfkdyPhone.setOnClickListener(view -> {
                                                Intent intent_phone = new Intent(Intent.ACTION_DIAL);
                                                Uri data = Uri.parse("tel:"+AppData.PHONE);
                                                intent_phone.setData(data);
                                                startActivity(intent_phone);
                                            });
                                            if (ordersXiangQing.getService_id()==1){
                                                tvGfkdyName.setText("官方寄件-"+ordersXiangQing.getExpress().getName());
                                                tvDan.setText("");
                                                tvFen.setText("5.0分");
                                            }else {
                                                OrdersXiangQing.CourierBean courier = ordersXiangQing.getCourier();
                                                if (courier!=null){
                                                    Glide.with(HomeActivity.this).load(courier.getHead_img()).into(kdIcon);
                                                    tvGfkdyName.setText(courier.getReal_name());
                                                    tvDan.setText(courier.getTotal_num()+"单");
                                                    tvFen.setText(courier.getPositive_rate()+"分");
                                                    ivGfkdyPhone.setOnClickListener(view -> {
                                                        Intent intent_phone = new Intent(Intent.ACTION_DIAL);
                                                        Uri data = Uri.parse("tel:"+courier.getPhone());
                                                        intent_phone.setData(data);
                                                        startActivity(intent_phone);
                                                    });
                                                }else {
                                                    OrdersXiangQing.StationBean station = ordersXiangQing.getStation();
                                                    if (station!=null){
                                                        Glide.with(HomeActivity.this).load(station.getStation_img()).into(kdIcon);
                                                        tvGfkdyName.setText(""+station.getName());
                                                        tvDan.setText("");
                                                        tvFen.setText("5.0分");
                                                        ivGfkdyPhone.setOnClickListener(view -> {
                                                            Intent intent_phone = new Intent(Intent.ACTION_DIAL);
                                                            Uri data = Uri.parse("tel:"+station.getPhone());
                                                            intent_phone.setData(data);
                                                            startActivity(intent_phone);
                                                        });
                                                    }
                                                }
                                            }
                                        }else {
                                            Toast.makeText(HomeActivity.this,""+response.body().getMsg(),Toast.LENGTH_SHORT).show();
                                        }

                                    }

                                    @Override
                                    public void onError(Response<CallBackBean<OrdersXiangQing>> response) {
                                        super.onError(response);
                                        // The toast text includes the request's exception.
                                        Toast.makeText(HomeActivity.this,"获取订单详情失败"+response.getException(),Toast.LENGTH_SHORT).show();
                                    }
                                });
                    }

                    @Override
                    public void onError(Response<CallBackBean<ResponseUser.UserBean>> response) {
                        // On failure the cards and FLAGET keep their previous values; on the first
                        // load FLAGET stays 0.
                        super.onError(response);
                    }
                });
    }

    /**
     * 领取红包的DIALOG
     */
    private CustomDialog mEnvelopedialog;
    /**
     * Posts an envelope create request with num 20 and shows the custom dialog right away, filled
     * with the cached real name and avatar. The claim button sends no request of its own; it
     * closes the dialog and shows a toast.
     */
    private void showEnvelopeDialog() {
        // The dialog below opens at once. It closes again when the create request fails, so no
        // envelope is claimed that was not created.
        OkGo.<CallBackBean<String>> post("https://api.service.example/envelope/create")
                .params("num",20)
                .execute(new JsonCallback<CallBackBean<String>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<String>> response) {
                        if (response.body().getStatus()!=1){
                            mEnvelopedialog.doDismiss();
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean<String>> response) {
                        super.onError(response);
                        mEnvelopedialog.doDismiss();
                    }
                });
        // The field is assigned during the same main-thread call that started the request, so it
        // is set before the network callbacks above use it.
        mEnvelopedialog = CustomDialog.show(this, R.layout.layout_envelope, (dialog, v) -> {
            //这里的v对应布局文件最外层的view

            //点叉叉,关闭
            v.findViewById(R.id.dialog_fish).setOnClickListener(v1 -> dialog.doDismiss());
            WeCharUser spUser = ConstantUser.getWeChaerUser(this);
            ResponseUser responseUser = ConstantUser.getResponseUser(this);
            TextView username = v.findViewById(R.id.tv_name);
            ImageView usericon = v.findViewById(R.id.iv_icon);
            // Reads the real name from the cached profile, which getUserOrder has just updated.
            username.setText(responseUser.getUser().getReal_name());
            Glide.with(this).load(spUser.getHeadimgurl()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(usericon);

            v.findViewById(R.id.rl_lingqu).setOnClickListener(v1 -> {
                //领取红包
                dialog.doDismiss();
                Toast.makeText(this,"红包领取成功",Toast.LENGTH_SHORT).show();
            });

        });
    }



    /**
     * Routes by status. 2 opens the delivery screen with order_id; 3 opens the pay screen with
     * dzf_order_id rather than id; 20 opens the station pickup screen with id; 4, 5 and every
     * other status open the order detail screen with orderid. The extra key differs per target,
     * and type is not read.
     */
    private void goToOrderContextByidBytype(int id, int status, int type) {
        if (status==2){//待发货
            Intent intent = new Intent(HomeActivity.this, DeliveryActivity.class);
            intent.putExtra("order_id",id);
            startActivity(intent);
            return;
        }
        if (status==3){//待支付
            Intent intent = new Intent(HomeActivity.this, OrderPlayActivity.class);
            intent.putExtra("id",dzf_order_id);
            startActivity(intent);
            return;
        }
        if (status==4){//配送中
            Intent intent6 = new Intent(HomeActivity.this, OrderContTextActivity.class);
            intent6.putExtra("orderid",id);
            startActivity(intent6);
            return;
        }
        if (status==20){//站点提货
            //待站点提货
            Intent intent = new Intent(HomeActivity.this, DetailsDZSActivity.class);
            intent.putExtra("id",id);
            startActivity(intent);
            return;
        }
        if (status==5){//完成
            Intent intent5 = new Intent(HomeActivity.this, OrderContTextActivity.class);
            intent5.putExtra("orderid",id);
            startActivity(intent5);
            return;
        }
        Intent intentdef = new Intent(HomeActivity.this, OrderContTextActivity.class);
        intentdef.putExtra("orderid",id);
        startActivity(intentdef);
    }


    /**
     * Takes the map on the first call and clears its overlays, including courier markers, on later
     * calls. It then applies the location-dot style and UI settings, starts the location layer,
     * sets the zoom and tilt, and registers two listeners. A location fix stores the fix and
     * geocodes it; the end of a camera move moves mLocation, loads couriers and geocodes the
     * centre.
     */
    void initMap() {
        if(aMap == null){
            aMap= mMapView.getMap();
        }else {
            aMap.clear();//清空之前的标记
        }
        MyLocationStyle myLocationStyle;
        myLocationStyle = new MyLocationStyle();//初始化定位蓝点样式类
        // 20000 ms, so a location update arrives at most every 20 seconds.
        myLocationStyle.interval(20000);//定位间隔20秒
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATE);//定位蓝点展示模式

        // An alpha of 0 makes the accuracy circle's border and fill fully transparent.
        myLocationStyle.strokeColor(Color.argb(0, 0, 0, 0));//自定义精度范围的圆形边框颜色 都为0则透明
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));//自定义精度范围的圆形填充颜色 都为0则透明
        aMap.setMyLocationStyle(myLocationStyle);
        aMap.getUiSettings().setMyLocationButtonEnabled(false);
        aMap.setMyLocationEnabled(true);//设置为true表示显示定位层并可触发定位
        aMap.showIndoorMap(true);//显示室内地图
        UiSettings mUiSettings=aMap.getUiSettings();//实例化UiSettings类对象
        mUiSettings.setCompassEnabled(true);//控制指南针控件是否显示
        mUiSettings.setZoomControlsEnabled(false);//控制缩放按钮控件是否显示。
        mUiSettings.setLogoPosition(AMapOptions.LOGO_POSITION_BOTTOM_CENTER);//设置高德地图logo位置
        mUiSettings.setMyLocationButtonEnabled(false);//设置是否显示定位按钮

        // Each fix replaces mLocation with the new Location object and starts a reverse geocode
        // within a 200-metre radius; onRegeocodeSearched receives the result.
        aMap.setOnMyLocationChangeListener(location -> {
            mLocation = location;
            GeocodeSearch geocoderSearch = new GeocodeSearch(this);
            geocoderSearch.setOnGeocodeSearchListener(this);
            RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(mLocation.getLatitude(), mLocation.getLongitude()), 200, GeocodeSearch.AMAP);
            geocoderSearch.getFromLocationAsyn(query);
        });

        // Zoom level 18 is applied each time initMap runs, including the relocate button.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(18));
        aMap.moveCamera(CameraUpdateFactory.changeTilt(160));
        aMap.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {

            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                DialogSettings.theme = DialogSettings.THEME.DARK;

                // When the camera stops moving, its centre is written into mLocation. Every later
                // use of mLocation (order placement, station list, profile) therefore gets the
                // point under the map centre, not the raw device fix. Before the first fix there is
                // no mLocation to move.
                double wei = cameraPosition.target.latitude;
                // Example: after a pan ending at latitude 30.1 and longitude 120.2, mLocation
                // reports those values, couriers are requested for them, and the address text
                // updates when the geocode returns.
                double jing = cameraPosition.target.longitude;
                if (mLocation!=null){
                    mLocation.setLatitude(wei);
                    mLocation.setLongitude(jing);
                }
                // Markers are added on each camera stop without removing earlier ones; only the
                // clear in initMap removes them.
                getHttpcouriers(wei, jing);
                GeocodeSearch geocoderSearch = new GeocodeSearch(HomeActivity.this);
                geocoderSearch.setOnGeocodeSearchListener(HomeActivity.this);
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(wei, jing), 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);
            }
        });
    }

    /**
     * Adds a draggable red marker at mLocation, so mLocation must not be null. When a drag ends,
     * it shows a wait dialog and geocodes the marker's new position; mLocation itself is not
     * changed by the drag.
     */
    private void addMarker(){
        LatLng latLng = new LatLng(mLocation.getLatitude(),mLocation.getLongitude());
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);//覆盖物位置点，第一个参数为 纬度，第二个参数为经度
        markerOption.draggable(true);//设置Marker可拖动

        markerOption.icon(BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_redmap)));//设置 Marker 覆盖物的图标
        markerOption.setFlat(false);//设置 marker 平贴地图效果

        aMap.addMarker(markerOption);

        AMap.OnMarkerDragListener markerDragListener = new AMap.OnMarkerDragListener() {
            @Override
            public void onMarkerDragStart(Marker marker) {
            }
            // 在marker拖动完成后按新位置重新定位
            @Override
            public void onMarkerDragEnd(Marker marker) {
                DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                DialogSettings.theme = DialogSettings.THEME.DARK;
                // onRegeocodeSearched and onGeocodeSearched both close this dialog when it is
                // showing.
                mDingweidialog = WaitDialog.show(HomeActivity.this, "重新定位中...");
                LatLng lating = marker.getPosition();
                double wei = lating.latitude;
                double jing = lating.longitude;
                GeocodeSearch geocoderSearch = new GeocodeSearch(HomeActivity.this);
                geocoderSearch.setOnGeocodeSearchListener(HomeActivity.this);
                RegeocodeQuery query = new RegeocodeQuery(new LatLonPoint(wei, jing), 200, GeocodeSearch.AMAP);
                geocoderSearch.getFromLocationAsyn(query);

            }
            @Override
            public void onMarkerDrag(Marker marker) {
            }
        };
        aMap.setOnMarkerDragListener(markerDragListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
    }

    @Override
    protected void onResume() {
        // After resuming the map, the profile and order are refetched, so returning from the pay
        // or order screens updates the cards and FLAGET.
        mMapView.onResume();
        super.onResume();
        getUserOrder();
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
     * Handles the five selector tabs, the order button, the service phone, relocation and the
     * avatar button.
     */
    @OnClick({R.id.iv_kefu, R.id.iv_dingwei, R.id.iv_usericon, R.id.bt_xiadan,R.id.tv_select_item1,R.id.tv_select_item2,R.id.tv_select_item3,R.id.tv_select_item4,R.id.tv_select_item5})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_select_item1:
                // inititem resets all five tabs, including the chosen one, so it must run before
                // the chosen tab is highlighted.
                place_type = 1;
                inititem();
                tvSelectItem1.setBackgroundResource(R.drawable.shaper_home_tiemselect);
                tvSelectItem1.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.tv_select_item2:
                place_type = 2;
                inititem();
                tvSelectItem2.setBackgroundResource(R.drawable.shaper_home_tiemselect);
                tvSelectItem2.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.tv_select_item3:
                place_type = 3;
                inititem();
                tvSelectItem3.setBackgroundResource(R.drawable.shaper_home_tiemselect);
                tvSelectItem3.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.tv_select_item4:
                place_type = 4;
                inititem();
                tvSelectItem4.setBackgroundResource(R.drawable.shaper_home_tiemselect);
                tvSelectItem4.setTextColor(Color.parseColor("#ffffff"));
                break;
            case R.id.tv_select_item5:
                place_type = 5;
                inititem();
                tvSelectItem5.setBackgroundResource(R.drawable.shaper_home_tiemselect);
                tvSelectItem5.setTextColor(Color.parseColor("#ffffff"));
                break;

            case R.id.bt_xiadan:
                /**
                 * 去下单
                 * */
                if (islogin){
                    // FLAGET 4 opens the VIP page and FLAGET 2 prompts payment of dzf_order_id.
                    // Any other value goes through the phone check, the role check and the
                    // location check, in that order, before the order form opens.
                    if (FLAGET==4){//VIP订单
                        startActivity(new Intent(HomeActivity.this, VipOrderMainActivity.class));
                    }else if (FLAGET==2){//未支付的订单
                        /**
                         * 有一个订单待支付
                         * */
                        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                        DialogSettings.theme = DialogSettings.THEME.LIGHT;
                        MessageDialog messagedialog = MessageDialog.show(this, "温馨提示", "您有一个订单待支付支付完成后即可出单", "确定");
                        messagedialog.setOnOkButtonClickListener((baseDialog, v) -> {
                            Intent intent = new Intent(HomeActivity.this, OrderPlayActivity.class);
                            intent.putExtra("id",dzf_order_id);
                            startActivity(intent);

                            return false;
                        });

                    }else {
                        // Returns early once the phone-binding screen has been started.
                        if (checkTheBoundcellPhone())return;
                        //没有异常订单
                        if (isvip(place_type)){
                            // Like the profile and station entries, the order form needs a
                            // location fix.
                            if (mLocation==null){
                                Toast.makeText(HomeActivity.this,"请您打开位置权限",Toast.LENGTH_SHORT).show();
                                return;
                            }
                            Intent intent_place = new Intent(HomeActivity.this, PlaceAnOrderActivity.class);
                            intent_place.putExtra("place_type",place_type);
                            // Passes the address shown on screen and the province, city and
                            // district from the last successful geocode. These are empty strings
                            // if no geocode has succeeded yet.
                            intent_place.putExtra("address",tvDizhi.getText().toString());
                            intent_place.putExtra("latitude",mLocation.getLatitude());
                            intent_place.putExtra("longitude",mLocation.getLongitude());
                            intent_place.putExtra("sheng",sheng);
                            intent_place.putExtra("shi",shi);
                            intent_place.putExtra("qu",qu);
                            intent_place.putExtra("juti",juti);
                            startActivity(intent_place);
                        }else {
                            // If the role check fails for the chosen type, the notice page opens
                            // with type 3 and the region parts instead of the order form.
                            Intent intent_notice = new Intent(HomeActivity.this, NoticeActivity.class);
                            intent_notice.putExtra("type",3);
                            intent_notice.putExtra("sheng",sheng);
                            intent_notice.putExtra("shi",shi);
                            intent_notice.putExtra("qu",qu);
                            startActivity(intent_notice);
                        }
                    }
                }else {
                    // Without a login, the button starts the messaging-account login instead.
                    WeCharLogin();
                }
                break;


            case R.id.iv_kefu:
                /**
                 * 客服电话
                 * */
                Intent intent = new Intent(Intent.ACTION_DIAL);
                Uri data = Uri.parse("tel:"+AppData.PHONE);
                intent.setData(data);
                startActivity(intent);
                break;

            case R.id.iv_dingwei:
                /**
                 * 重新定位
                 * */
                initMap();
                break;
            case R.id.iv_usericon:
                /**
                 * 个人中心
                 * */
                if (islogin){
                    if (mLocation!=null){
                        Intent localstatin_intent = new Intent(HomeActivity.this, MeActivity.class);
                        localstatin_intent.putExtra("longitude", mLocation.getLongitude());
                        localstatin_intent.putExtra("latitude", mLocation.getLatitude());
                        localstatin_intent.putExtra("city_name", city);
                        startActivity(localstatin_intent);
                    }else {
                        Toast.makeText(HomeActivity.this,"请您打开位置权限",Toast.LENGTH_SHORT).show();
                    }
                }else {
                    WeCharLogin();
                }

                break;
            default:
                break;
        }
    }

    /**
     * 对应的发货方式时候有权限
     * */
    private boolean isvip(int place_type) {
        if (place_type==4){
            ResponseUser responseUser = ConstantUser.getResponseUser(this);
            return responseUser.getRole_id()==2;
        }
        return true;
    }

    /**
     * Returns true after starting the phone-binding screen when the cached phone is null or empty;
     * otherwise returns false. It reads the cached profile and its user, so both must be present.
     */
    private boolean checkTheBoundcellPhone() {
        ResponseUser responseUser = ConstantUser.getResponseUser(this);
        String phone = responseUser.getUser().getPhone();
        Log.i("用户的手机号为", "checkTheBoundcellPhone: "+phone);
        if (phone==null||phone.equals("")){
            startActivity(new Intent(HomeActivity.this,BandPhoneActivity.class));
            return true;
        }
        return false;
    }

    /**
     * Sets all five tabs back to the unselected background and grey text; callers then highlight
     * one tab.
     */
    private void inititem() {
        tvSelectItem1.setBackgroundResource(R.drawable.shaper_home_tiem_unselect);
        tvSelectItem1.setTextColor(Color.parseColor("#484F61"));
        tvSelectItem2.setBackgroundResource(R.drawable.shaper_home_tiem_unselect);
        tvSelectItem2.setTextColor(Color.parseColor("#484F61"));
        tvSelectItem3.setBackgroundResource(R.drawable.shaper_home_tiem_unselect);
        tvSelectItem3.setTextColor(Color.parseColor("#484F61"));
        tvSelectItem4.setBackgroundResource(R.drawable.shaper_home_tiem_unselect);
        tvSelectItem4.setTextColor(Color.parseColor("#484F61"));
        tvSelectItem5.setBackgroundResource(R.drawable.shaper_home_tiem_unselect);
        tvSelectItem5.setTextColor(Color.parseColor("#484F61"));
    }

    /*
    逆地理编码回调，解析当前位置的地址信息
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        if (mDingweidialog!=null&&mDingweidialog.isShow){
            mDingweidialog.doDismiss();
        }
        if (rCode==1000){
            RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
            city = regeocodeAddress.getCity();//市区域

            tvDizhi.setText(regeocodeAddress.getFormatAddress());

            sheng = regeocodeAddress.getProvince();//省
            shi = regeocodeAddress.getCity();//市
            qu = regeocodeAddress.getDistrict();//区
            // Example: with formatted address "ProvCityDistStreet 5", province "Prov", city "City"
            // and district "Dist", juti becomes "Street 5". replace removes every occurrence of
            // each part, not only the leading one.
            juti = regeocodeAddress.getFormatAddress().replace(sheng,"");
            juti = juti.replace(shi,"");
            juti = juti.replace(qu,"");
            mAddress = regeocodeAddress.getFormatAddress();
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        if (mDingweidialog!=null&&mDingweidialog.isShow){
            mDingweidialog.doDismiss();
        }
    }



    /**
     * Time in milliseconds of the last back press that showed the exit toast; 0 before any press.
     */
    private long firstTime = 0;


    /**
     * A back press within 2000 ms of the previous toast ends the process; otherwise it shows the
     * toast and records the time. Example: a press at 10000 shows the toast, a press at 11500
     * exits, and a press at 12500 would have shown the toast again. The first press always shows
     * the toast, because firstTime starts at 0.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            long secondTime = System.currentTimeMillis();
            if (secondTime - firstTime > 2000) {
                Toast.makeText(HomeActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                firstTime = secondTime;
                return true;
            } else {
                System.exit(0);
            }
        }
        // Keys other than back go to the default handling.
        return super.onKeyUp(keyCode, event);
    }

    /**
     * 在指定位置添加自定义图标的标记
     */
    private void addMarker(int img_res,double lat,double longs){
        LatLng latLng = new LatLng(lat,longs);
        MarkerOptions markerOption = new MarkerOptions();
        markerOption.position(latLng);//覆盖物位置点，第一个参数为 纬度，第二个参数为经度
        markerOption.draggable(false);//设置Marker不可拖动

        BitmapFactory.decodeResource(getResources(), img_res);//拿到bitmap

        View view = LayoutInflater.from(HomeActivity.this).inflate(R.layout.icon_url_img, null);
        ImageView imageView = view.findViewById(R.id.iv_maicon);
        imageView.setImageResource(img_res);

        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                .fromView(view);

        markerOption.icon(bitmapDescriptor);
        markerOption.setFlat(false);//设置 marker 平贴地图效果
        aMap.addMarker(markerOption);
    }


    /**
     * Posts the given coordinates to the courier endpoint and adds one courier marker for each
     * item returned. A null list adds nothing, and errors add nothing.
     */
    private void getHttpcouriers(double latitude, double longitude) {
        //请求网络获取快递员的数据
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("u_latitude",latitude);
        jsonObject.put("u_longitude",longitude);
        OkGo.<CallBackBean<KuaiDiYuan>> post("https://api.service.example/couriers")
                .upJson(jsonObject.toJSONString())
                .execute(new JsonCallback<CallBackBean<KuaiDiYuan>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<KuaiDiYuan>> response) {
                        // Assumes the response body and its data are present; only a null list is
                        // checked.
                        List<KuaiDiYuan.ListBean> courier_list = response.body().getData().getList();
                        if (courier_list!=null){
                            for (KuaiDiYuan.ListBean item : courier_list) {
                                addMarker(R.drawable.courier,new Double(item.getLatitude()),new Double(item.getLongitude()));
                            }
                        }

                    }

                    @Override
                    public void onError(Response<CallBackBean<KuaiDiYuan>> response) {
                        super.onError(response);
                    }
                });


    }
}
