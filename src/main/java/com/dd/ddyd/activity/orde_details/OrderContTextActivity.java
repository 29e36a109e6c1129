/*
 * Shows the full details of one order. inIt reads the launch extras (order id, an optional station
 * JSON with the viewer's coordinates, and a feedback flag), draws the station card, and asks the
 * server for the order; the success callback then fills the sender, receiver, courier and price
 * rows and uses the order status to pick the action buttons. For statuses 4 and 5, and for type-5
 * orders from status 13, getWLGJ loads a tracking history into listGuiji, choosing a request by
 * order type and express id. Printing runs in a fixed order: the SettingPrintf button turns on
 * Bluetooth and asks for location permission. If the printer is not open it opens the device list;
 * otherwise MyStatusTask reads the printer status off the main thread and, on status 0,
 * GetPrintData fetches the waybill commands and sends them to the printer. The fields task and
 * dialog carry state between those steps.
 */
package com.dd.ddyd.activity.orde_details;

import android.Manifest;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.Activity_DeviceList;
import com.dd.ddyd.activity.BaseActivity;
import com.dd.ddyd.activity.CancelOrderActivity;
import com.dd.ddyd.activity.FeedbackActivity;
import com.dd.ddyd.adapter.GuiJiAdatapter;
import com.dd.ddyd.adapter.TCGJAdatapter;
import com.dd.ddyd.constant.AppData;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.DbBean;
import com.dd.ddyd.entity.JdBean;
import com.dd.ddyd.entity.OrdersXiangQing;
import com.dd.ddyd.entity.PrintEntity;
import com.dd.ddyd.entity.ResponseUser;
import com.dd.ddyd.entity.SfBean;
import com.dd.ddyd.entity.TongChengWuLiuBean;
import com.dd.ddyd.entity.WuLiuGuiJi;
import com.dd.ddyd.request.JsonCallback;
import com.dd.ddyd.utils.StringTransformation;
import com.dd.ddyd.utils.TimeUtils;
import com.google.gson.Gson;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.permissions.RxPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.socks.library.KLog;

import cpcl.PrinterHelper;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderContTextActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_courier_icon)
    ImageView ivCourierIcon;
    @BindView(R.id.iv_courier_name)
    TextView ivCourierName;
    @BindView(R.id.iv_courier_phone)
    ImageView ivCourierPhone;
    @BindView(R.id.iv_courier_pingjia)
    TextView ivCourierPingjia;
    @BindView(R.id.tv_gfkdy_name)
    TextView tvGfkdyName;
    @BindView(R.id.iv_gfkdy_phone)
    ImageView ivGfkdyPhone;
    @BindView(R.id.tv_gfkdy_playtype)
    TextView tvGfkdyPlaytype;
    @BindView(R.id.tv_lxkdy)
    TextView tvLxkdy;
    @BindView(R.id.tv_ji_phone)
    TextView tvJiPhone;
    @BindView(R.id.tv_ji_city)
    TextView tvJiCity;
    @BindView(R.id.tv_shou_phone)
    TextView tvShouPhone;
    @BindView(R.id.tv_shou_city)
    TextView tvShouCity;
    @BindView(R.id.tv_kuaidi_name)
    TextView tvKuaidiName;
    @BindView(R.id.tv_kuaidin_type)
    TextView tvKuaidinType;
    @BindView(R.id.tv_kuaidi_jiage)
    TextView tvKuaidiJiage;
    @BindView(R.id.tv_dingdan_zhuangtai)
    TextView tvDingdanZhuangtai;
    @BindView(R.id.tv_dingdan_bianhao)
    TextView tvDingdanBianhao;
    @BindView(R.id.tv_dingdan_time)
    TextView tvDingdanTime;
    @BindView(R.id.iv_jiicon)
    TextView ivJiicon;
    @BindView(R.id.iv_shouicon)
    TextView ivShouicon;
    @BindView(R.id.ll_courier)
    RelativeLayout llCourier;
    @BindView(R.id.tv_wldh)
    TextView tvWldh;
    @BindView(R.id.tv_wlgs)
    TextView tvWlgs;
    @BindView(R.id.iv_wuliuicon)
    ImageView ivWuliuicon;
    @BindView(R.id.rr_wuliu_cont)
    RelativeLayout rrWuliuCont;
    @BindView(R.id.wuliu_null)
    TextView wuliuNull;
    @BindView(R.id.list_guiji)
    RecyclerView listGuiji;
    @BindView(R.id.rr_wuliu)
    LinearLayout rrWuliu;
    @BindView(R.id.rr_gfkdy)
    RelativeLayout rrGfkdy;
    @BindView(R.id.ll_xiadanchenggong)
    LinearLayout llXiadanchenggong;
    @BindView(R.id.bt_qzf)
    Button btQzf;
    @BindView(R.id.rr_qzf)
    RelativeLayout rrQzf;
    @BindView(R.id.bt_typecomit)
    Button btTypecomit;
    @BindView(R.id.tv_cjrq)
    TextView tvCjrq;
    @BindView(R.id.iv_img)
    ImageView ivImg;
    @BindView(R.id.tv_stationtitle)
    TextView tvStationtitle;
    @BindView(R.id.tv_address)
    TextView tvAddress;
    @BindView(R.id.tv_juli)
    TextView tvJuli;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.rl_stationcont)
    LinearLayout rlStationcont;
    @BindView(R.id.bt_ddfk)
    Button btDdfk;
    @BindView(R.id.rr_ddfk)
    RelativeLayout rrDdfk;
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.iv_copy_ddbh)
    ImageView ivCopyDDBH;
    @BindView(R.id.iv_copy)
    ImageView ivCopy;

    /**
     * Set from the "flage" extra in inIt; only getHttpData's callback reads it, to decide whether
     * the order-feedback row is shown.
     */
    private boolean flage = false;
    /**
     * Kept between clicks so that a task that has finished is replaced by a new one before execute
     * is called again.
     */
    private MyStatusTask task;
    /**
     * The wait dialog opened by GetPrintData; each of its success, failure and exception paths
     * dismisses it if it is still showing.
     */
    private TipDialog dialog;
    /**
     * Parsed from the "station" extra in inIt and passed on to dataToStationView for the station
     * card.
     */
    private OrdersXiangQing.StationBean stationBean;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_cont_text;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // inIt already reads and changes bound views such as rlStationcont, so it stays after
        // super.onCreate.
        inIt();

        // Copies whatever tvWldh shows at click time. When the order has a tracking number,
        // getHttpData's callback sets an equivalent listener; when it has none, it hides this
        // icon.
        ivCopy.setOnClickListener(view -> {
            ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cbm.setText(tvWldh.getText());
            Toast.makeText(this, "物流单号复制成功", Toast.LENGTH_SHORT).show();

        });
        // Copies the order number as displayed, which getHttpData's callback writes into
        // tvDingdanBianhao.
        ivCopyDDBH.setOnClickListener(view -> {
            ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            cbm.setText(tvDingdanBianhao.getText());
            Toast.makeText(this, "订单号复制成功", Toast.LENGTH_SHORT).show();

        });


    }

    /**
     * Does nothing when the intent has no extras, so no request is made and the station card keeps
     * its layout visibility. A missing "orderid" defaults to 0 and is still requested.
     */
    private void inIt() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String station_json_string = extras.getString("station");
            int orderid = extras.getInt("orderid", 0);
            flage = extras.getBoolean("flage", false);

            // The request is asynchronous; its result is handled later in the callback,
            // independently of the station card set up below.
            getHttpData(orderid);
            // A null or empty "station" extra means there is no station to show, so the card is
            // hidden.
            if (station_json_string == null || station_json_string.equals("")) {
                rlStationcont.setVisibility(View.GONE);
            } else {
                // Gson gives null for a JSON null literal; the check below then hides the card
                // just as for an empty extra.
                stationBean = new Gson().fromJson(station_json_string, OrdersXiangQing.StationBean.class);
                if (stationBean != null) {
                    rlStationcont.setVisibility(View.VISIBLE);
                    // The coordinates arrive as floats under "location" (latitude) and
                    // "longcation" (longitude). A missing key reads as 0, which dataToStationView
                    // takes to mean no position, so no distance is shown.
                    double latitude = extras.getFloat("location");
                    double longitude = extras.getFloat("longcation");
                    dataToStationView(stationBean, latitude, longitude);
                } else {
                    rlStationcont.setVisibility(View.GONE);
                }
            }


        }
    }

    /**
     * Posts the order id in the path with a JSON body of four true flags. Every view on the screen
     * except the station card is filled from this one response.
     */
    private void getHttpData(int orderid) {
        String url = "https://api.courier.example/order/" + orderid;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("express", true);
        jsonObject.put("orderPay", true);
        jsonObject.put("orderShipper", true);
        jsonObject.put("toUser", true);
        OkGo.<CallBackBean<OrdersXiangQing>>post(url)
                .upJson(jsonObject.toJSONString())
                .execute(new JsonCallback<CallBackBean<OrdersXiangQing>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<OrdersXiangQing>> response) {
                        // An answer that comes after the user left has no screen to fill.
                        if (isDestroyed()) {
                            return;
                        }
                        // Status 1 is the only accepted result; any other status shows the
                        // server's message at the end of the callback.
                        if (response.body().getStatus() == 1) {
                            OrdersXiangQing ordersXiangQing = response.body().getData();
                            // A successful status with no data stops here, before any row is
                            // filled. The feedback row below is then not set up either.
                            if (ordersXiangQing == null) {
                                Toast.makeText(OrderContTextActivity.this, "订单异常", Toast.LENGTH_SHORT).show();
                                return;
                            }
                            /*
                               官方快递员开始
                             */
                            if (ordersXiangQing.getService_id() == 1) {

                                //订单创建信息
                                if (ordersXiangQing.getStatus() == 1 || ordersXiangQing.getStatus() == 2) {
                                    llXiadanchenggong.setVisibility(View.VISIBLE);
                                    // ACTION_DIAL only opens the dialer with AppData.PHONE filled
                                    // in, so no call permission is needed.
                                    tvLxkdy.setOnClickListener(view -> {
                                        Intent intent = new Intent(Intent.ACTION_DIAL);
                                        Uri data = Uri.parse("tel:" + AppData.PHONE);
                                        intent.setData(data);
                                        startActivity(intent);
                                    });
                                    String createTime = ordersXiangQing.getCreate_time();
                                    // create_time must match "yyyy-MM-dd HH:mm:ss". If it does
                                    // not, the exception is printed and tvCjrq keeps its previous
                                    // text.
                                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    Date date = null;
                                    try {
                                        date = simpleDateFormat.parse(createTime);
                                        // TimeUtils.getDatePoor turns the gap between the creation
                                        // time and now into the text shown after "已经下单".
                                        String datePoor = TimeUtils.getDatePoor(date, new Date(System.currentTimeMillis()));
                                        tvCjrq.setText("已经下单" + datePoor);
                                    } catch (ParseException e) {
                                        e.printStackTrace();
                                    }

                                } else {
                                    llXiadanchenggong.setVisibility(View.GONE);
                                }
                                //快递员信息
                                // Without an express object the same-city delivery label stands in,
                                // as for the carrier name below.
                                tvGfkdyName.setText("官方寄件-" + (ordersXiangQing.getExpress() != null ? ordersXiangQing.getExpress().getName() : "云雀快送同城配送"));
                                rrGfkdy.setVisibility(View.VISIBLE);
                                ivGfkdyPhone.setOnClickListener(view -> {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + AppData.PHONE);
                                    intent.setData(data);
                                    startActivity(intent);
                                });
                            } else {
                                llXiadanchenggong.setVisibility(View.GONE);
                                rrGfkdy.setVisibility(View.GONE);
                            }
                            //寄件信息
                            OrdersXiangQing.OrderShipperBean order_shipper = ordersXiangQing.getOrder_shipper();
                            // With no shipper object the four address rows keep their layout text.
                            // Otherwise name and phone are joined by four spaces, and province,
                            // city, district and address are joined with no separator.
                            if (order_shipper != null) {
                                tvJiPhone.setText(order_shipper.getSend_name() + "    " + order_shipper.getSend_phone());
                                tvJiCity.setText(order_shipper.getSend_province() + order_shipper.getSend_city() + order_shipper.getSend_district() + order_shipper.getSend_address());
                                tvShouPhone.setText(order_shipper.getTo_name() + "    " + order_shipper.getTo_phone());
                                tvShouCity.setText(order_shipper.getTo_province() + order_shipper.getTo_city() + order_shipper.getTo_district() + order_shipper.getTo_address());
                            }
                            // Same fallback as the official courier name: without an express
                            // object the same-city delivery label is shown.
                            if (ordersXiangQing.getExpress() != null) {
                                tvKuaidiName.setText(ordersXiangQing.getExpress().getName());
                            } else {
                                tvKuaidiName.setText("云雀快送同城配送");
                            }
                            //类型
                            tvKuaidinType.setText(StringTransformation.getCatType(ordersXiangQing.getCate()) + ordersXiangQing.getWeight() + "KG");
                            //价格
                            tvKuaidiJiage.setText(ordersXiangQing.getPrice() + "");
                            //订单编号
                            tvDingdanBianhao.setText(ordersXiangQing.getOrder_no() + "");
                            //下单时间
                            tvDingdanTime.setText(ordersXiangQing.getCreate_time() + "");
                            //订单状态
                            if (ordersXiangQing.getType() == 5 && ordersXiangQing.getStatus() >= 5) {
                                tvDingdanZhuangtai.setText("已完成");
                            } else {
                                tvDingdanZhuangtai.setText(StringTransformation.getStatus(ordersXiangQing.getStatus()));
                            }
                            /*
                             快递员信息
                             */
                            OrdersXiangQing.CourierBean courier = ordersXiangQing.getCourier();
                            // Without a courier the courier row is hidden. Otherwise the avatar is
                            // loaded by Glide with a circle crop, and the phone icon dials the
                            // courier's own number, captured in the lambda.
                            if (courier != null) {
                                llCourier.setVisibility(View.VISIBLE);
                                Glide.with(OrderContTextActivity.this)
                                        .load(courier.getHead_img())
                                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                        .into(ivCourierIcon);
                                ivCourierName.setText(courier.getReal_name());
                                ivCourierPingjia.setText("接单数 " + courier.getTotal_num() + "   " + "评分 " + courier.getPositive_rate() + "");
                                ivCourierPhone.setOnClickListener(v -> {
                                    Intent intent = new Intent(Intent.ACTION_DIAL);
                                    Uri data = Uri.parse("tel:" + courier.getPhone());
                                    intent.setData(data);
                                    startActivity(intent);
                                });
                            } else {
                                llCourier.setVisibility(View.GONE);
                            }
                            /*
                             获取用户自己的情况，进行对应的操作
                             */
                            ResponseUser responseUser = ConstantUser.getResponseUser(OrderContTextActivity.this);

                            // The pay and print actions share btQzf and rrQzf, so when a branch
                            // sets both, the one set last decides the click action. For example,
                            // status 3 shows the pay button plus the cancel button, while status 6
                            // shows cancel plus print for any user.
                            switch (ordersXiangQing.getStatus()) {
                                case 1:
                                case 2:
                                    QuXiaoDingDan(ordersXiangQing.getId());
                                    //再次打印
                                    if (responseUser.getRole_id() == 2 && ordersXiangQing.getType() == 4) {
                                        SettingPrintf(ordersXiangQing.getId(), "再次打印电子面单");
                                    }
                                    break;
                                case 3:
                                    // ShowPlay(int) does not set the button text, so the pay
                                    // button keeps whatever text btQzf already has.
                                    ShowPlay(ordersXiangQing.getId());
                                    QuXiaoDingDan(ordersXiangQing.getId());
                                    break;
                                case 4:
                                    //打印面单
                                    if (responseUser.getRole_id() == 2 && ordersXiangQing.getType() == 4) {
                                        SettingPrintf(ordersXiangQing.getId(), "打印电子面单");
                                    }
                                    break;
                                case 5:
                                    //点击跳转到评价
                                    ResponseUser responseUser1 = ConstantUser.getResponseUser(OrderContTextActivity.this);
                                    if (responseUser1.getRole_id() == 2 && ordersXiangQing.getType() == 4) {
                                        SettingPrintf(ordersXiangQing.getId(), "再次打印电子面单");
                                    }
                                    // Tapping the courier row opens EvaluateCourierActivity with
                                    // the courier serialized by fastjson, the order id and the
                                    // comment value. The row is only made tappable for status 5.
                                    llCourier.setOnClickListener(v -> startActivity(new Intent(OrderContTextActivity.this, EvaluateCourierActivity.class).putExtra("courier", JSON.toJSONString(ordersXiangQing.getCourier())).putExtra("order_id", ordersXiangQing.getId()).putExtra("comment", ordersXiangQing.getComment())));
                                    // A comment value of 0 shows "已评价" and any other value shows
                                    // "待评价". Either way it replaces the status text set above.
                                    if (ordersXiangQing.getComment() == 0) {
                                        tvDingdanZhuangtai.setText("已评价");


                                    } else {
                                        tvDingdanZhuangtai.setText("待评价");
                                    }
                                    break;
                                case 6:
                                    QuXiaoDingDan(ordersXiangQing.getId());
                                    //打印面单
                                    SettingPrintf(ordersXiangQing.getId(), "打印电子面单");

                                    break;
                                case 20:
                                    QuXiaoDingDan(ordersXiangQing.getId());
                                    break;
                                default:
                                    break;

                            }

                            /*
                              物流信息
                             */
                            int orderStatus = ordersXiangQing.getStatus();
                            // Tracking is shown only for statuses 4 and 5, and only when the order
                            // has an express object; status 5 also loads the trace history.
                            if (orderStatus == 4 || orderStatus == 5) {
                                OrdersXiangQing.ExpressBean express = ordersXiangQing.getExpress();
                                if (express != null) {
                                    rrWuliu.setVisibility(View.VISIBLE);
                                    rrWuliuCont.setVisibility(View.VISIBLE);

                                    //物流单号
                                    if (ordersXiangQing.getCourier_no() == null || ordersXiangQing.getCourier_no().equals("")) {
                                        tvWldh.setText("暂无");
                                        ivCopy.setVisibility(View.GONE);
                                    } else {
                                        tvWldh.setText(ordersXiangQing.getCourier_no());
                                        ivCopy.setOnClickListener(view -> {
                                            ClipboardManager cbm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                            cbm.setText(tvWldh.getText());
                                            Toast.makeText(OrderContTextActivity.this, "物流单号复制成功", Toast.LENGTH_SHORT).show();

                                        });
                                    }
                                    //物流公司
                                    tvWlgs.setText(express.getName());
                                    //物流公司icon
                                    Glide.with(OrderContTextActivity.this).load(express.getLogo()).into(ivWuliuicon);
                                    //显示动态图
                                    if (orderStatus == 5) {
                                        // cainiao_code, the order number and the carrier name are
                                        // passed on. For a type-5 order getWLGJ ignores the first
                                        // two and uses only the order id.
                                        getWLGJ(express.getCainiao_code(), ordersXiangQing.getOrder_no(), express.getName(), ordersXiangQing);
                                    }
                                } else {
                                    rrWuliu.setVisibility(View.GONE);
                                    rrWuliuCont.setVisibility(View.GONE);
                                }
                            }
                            // Type-5 orders at status 13 or above always load the same-city trace,
                            // even without an express object. The empty strings are never used for
                            // the request, but an empty carrier name ends up in the no-data text.
                            if (ordersXiangQing.getType() == 5 && ordersXiangQing.getStatus() >= 13) {
                                getWLGJ("", "", "", ordersXiangQing);
                            }
                        } else {
                            Toast.makeText(OrderContTextActivity.this, response.body().getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                        // This runs after both the success and the failed-status branches, so with
                        // flage set the feedback row appears whatever status the server returned.
                        if (flage) {
                            rrDdfk.setVisibility(View.VISIBLE);
                            // The feedback screen gets type "1" and the order id, both as strings (it reads them with getString).
                            btDdfk.setOnClickListener(view -> startActivity(new Intent(OrderContTextActivity.this, FeedbackActivity.class).putExtra("type", "1").putExtra("order_id", orderid + "")));
                        }
                    }


                    // Only delegates to JsonCallback; this screen shows nothing extra when the
                    // order request fails.
                    @Override
                    public void onError(Response<CallBackBean<OrdersXiangQing>> response) {
                        super.onError(response);
                    }
                });
    }

    /**
     * 获取物流轨迹
     *
     * @param shipperCode    需要传阿里的物流代码
     * @param logisticCode   需要传物流单号
     * @param expressname    快递公司名称
     * @param ordersXiangQing 物流数据（主要是同城物流）
     */
    private void getWLGJ(String shipperCode, String logisticCode, String expressname, OrdersXiangQing ordersXiangQing) {
        //这里获取物流数据,判断是否同城物流
        if (ordersXiangQing.getType() == 5) {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("order_id", ordersXiangQing.getId());
            OkGo.<CallBackBean<List<TongChengWuLiuBean>>>post("https://api.courier.example/order/citytrace")
                    .upJson(jsonObject.toJSONString())
                    .execute(new JsonCallback<CallBackBean<List<TongChengWuLiuBean>>>() {
                        @Override
                        public void onSuccess(Response<CallBackBean<List<TongChengWuLiuBean>>> response) {
                            // The list is shown only when the status is 1 and the data is a
                            // non-empty list; then the tracking number text is also set from the
                            // order.
                            if (response.body().getStatus() == 1 && response.body().getData() != null && response.body().getData().size() != 0) {
                                listGuiji.setLayoutManager(new LinearLayoutManager(OrderContTextActivity.this));
                                TCGJAdatapter tcgjAdatapter = new TCGJAdatapter(response.body().getData());
                                listGuiji.setAdapter(tcgjAdatapter);
                                rrWuliu.setVisibility(View.VISIBLE);
                                tvWldh.setText(ordersXiangQing.getCourier_no());

                            } else {
                                // In every no-data case the placeholder names expressname. Called
                                // from the status-13 path that name is "", so the text reads
                                // "请到官网查询".
                                wuliuNull.setText("暂无物流信息!（请到" + expressname + "官网查询）");

                            }
                        }

                        @Override
                        public void onError(Response<CallBackBean<List<TongChengWuLiuBean>>> response) {
                            super.onError(response);
                            Toast.makeText(OrderContTextActivity.this, "获取物流轨迹" + response.getException().toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
            return;
        }
        //这里应该判断是否有物流公司代码和物流单号
        if (shipperCode == null || logisticCode == null) {
            wuliuNull.setText("暂无物流信息!（请到" + expressname + "官网查询）");
            return;
        }
        // The express id picks the request: ids 1 and 467 query by order number, 10 and 468 by
        // tracking number as "pickUpCode", and 14, 469 and 470 by tracking number as "mail_no".
        // Any other id uses GetGuijiForZiYing with the shipper code and tracking number. All three
        // named paths convert their records to WuLiuGuiJi.TracesBean so that a single
        // GuiJiAdatapter can show them.
        switch (ordersXiangQing.getExpress_id()) {
            //顺丰
            case 1:
            case 467:
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("order_no", ordersXiangQing.getOrder_no());
                OkGo.<SfBean>post("https://api.courier.example/sf_route_service")
                        .upJson(jsonObject.toJSONString())
                        .execute(new JsonCallback<SfBean>() {
                            @Override
                            public void onSuccess(Response<SfBean> response) {
                                if (response.body().getStatus() == 1) {
                                    if (response.body().getStatus() == 1) {
                                        if (response.body().getData() != null) {
                                            List<SfBean.DataBean> data = response.body().getData();
                                            List<WuLiuGuiJi.TracesBean> traces = new ArrayList<>();
                                            for (SfBean.DataBean datum : data) {
                                                WuLiuGuiJi.TracesBean tracesBean = new WuLiuGuiJi.TracesBean();
                                                // Each SfBean record becomes "[address]remark" with
                                                // its accept time. For example, address "A" and
                                                // remark "B" give "[A]B".
                                                tracesBean.setAcceptStation("[" + datum.getAttributes().getAccept_address() + "]" + datum.getAttributes().getRemark());
                                                tracesBean.setAcceptTime(datum.getAttributes().getAccept_time());
                                                traces.add(tracesBean);
                                            }
                                            GuiJiAdatapter guiJiAdatapter = new GuiJiAdatapter(traces);
                                            listGuiji.setLayoutManager(new LinearLayoutManager(OrderContTextActivity.this));
                                            listGuiji.setAdapter(guiJiAdatapter);
                                        } else {
                                            wuliuNull.setText("暂无物流信息!（请到" + expressname + "官网查询）");

                                        }
                                    } else {
                                        wuliuNull.setText("暂无物流信息!（请到" + expressname + "官网查询）");

                                    }
                                } else {
                                    wuliuNull.setText("暂无物流信息!（请到" + expressname + "官网查询）");
                                }
                            }

                            @Override
                            public void onError(Response<SfBean> response) {
                                super.onError(response);
                                // A failed request here shows the placeholder text, while the two
                                // other carrier paths show the exception in a toast instead.
                                wuliuNull.setText("暂无物流信息!（请到" + expressname + "官网查询）");
                            }
                        });
                break;
            case 10:
            case 468:
                JSONObject jsonObject_jd = new JSONObject();
                jsonObject_jd.put("pickUpCode", ordersXiangQing.getCourier_no());
                OkGo.<JdBean>post("https://api.courier.example/trace_get")
                        .upJson(jsonObject_jd.toJSONString())
                        .execute(new JsonCallback<JdBean>() {
                            @Override
                            public void onSuccess(Response<JdBean> response) {
                                if (response.body().getStatus() == 1) {
                                    if (response.body().getData() == null || response.body().getData().size() == 0) {
                                        wuliuNull.setText("暂无物流信息!（请到" + expressname + "官网查询）");
                                    } else {
                                        List<JdBean.DataBean> data = response.body().getData();
                                        List<WuLiuGuiJi.TracesBean> traces = new ArrayList<>();
                                        for (JdBean.DataBean datum : data) {
                                            WuLiuGuiJi.TracesBean tracesBean = new WuLiuGuiJi.TracesBean();
                                            // The remark is preferred; the title is used only when
                                            // the remark is null or empty.
                                            if (datum.getOpeRemark() != null && !datum.getOpeRemark().equals("")) {
                                                tracesBean.setAcceptStation(datum.getOpeRemark());
                                            } else {
                                                tracesBean.setAcceptStation(datum.getOpeTitle());
                                            }
                                            tracesBean.setAcceptTime(datum.getOpeTime());
                                            traces.add(tracesBean);
                                        }
                                        GuiJiAdatapter guiJiAdatapter = new GuiJiAdatapter(traces);
                                        listGuiji.setLayoutManager(new LinearLayoutManager(OrderContTextActivity.this));
                                        listGuiji.setAdapter(guiJiAdatapter);

                                    }
                                } else {
                                    wuliuNull.setText("暂无物流信息!（请到" + expressname + "官网查询）");
                                }
                            }

                            @Override
                            public void onError(Response<JdBean> response) {
                                super.onError(response);
                                Toast.makeText(OrderContTextActivity.this, response.getException().toString() + "", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case 14:
            case 469:
            case 470:
                JSONObject jsonObject_db = new JSONObject();
                jsonObject_db.put("mail_no", ordersXiangQing.getCourier_no());
                OkGo.<DbBean>post("https://api.courier.example/query_trace")
                        .upJson(jsonObject_db.toJSONString())
                        .execute(new JsonCallback<DbBean>() {
                            @Override
                            public void onSuccess(Response<DbBean> response) {
                                if (response.body().getStatus() == 1) {
                                    // Null data, or data whose text form is empty, shows the
                                    // placeholder; a non-empty list becomes traces of site plus
                                    // description with the record time.
                                    if (response.body().getData() == null || response.body().getData().toString().equals("")) {
                                        wuliuNull.setText("暂无物流信息!（请到" + expressname + "官网查询）");
                                    } else {
                                        if (response.body().getData() == null || response.body().getData().size() == 0) {
                                            wuliuNull.setText("暂无物流信息!（请到" + expressname + "官网查询）");
                                        } else {
                                            List<DbBean.DataBean> data = response.body().getData();
                                            List<WuLiuGuiJi.TracesBean> traces = new ArrayList<>();
                                            for (DbBean.DataBean datum : data) {
                                                WuLiuGuiJi.TracesBean tracesBean = new WuLiuGuiJi.TracesBean();
                                                tracesBean.setAcceptStation(datum.getSite() + datum.getDescription());
                                                tracesBean.setAcceptTime(datum.getTime());
                                                traces.add(tracesBean);
                                            }
                                            GuiJiAdatapter guiJiAdatapter = new GuiJiAdatapter(traces);
                                            listGuiji.setLayoutManager(new LinearLayoutManager(OrderContTextActivity.this));
                                            listGuiji.setAdapter(guiJiAdatapter);

                                        }
                                    }
                                } else {
                                    wuliuNull.setText("暂无物流信息!（请到" + expressname + "官网查询）");
                                }
                            }

                            @Override
                            public void onError(Response<DbBean> response) {
                                super.onError(response);
                                Toast.makeText(OrderContTextActivity.this, response.getException().toString() + "", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            default:
                GetGuijiForZiYing(shipperCode, logisticCode, expressname);
                break;
        }

    }

    /**
     * 获取自营快递物流轨迹
     */
    private void GetGuijiForZiYing(String shipperCode, String logisticCode, String expressname) {
        // The shipper code and tracking number are posted as given. The response data is a JSON
        // string, parsed a second time below into WuLiuGuiJi.
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("shipperCode", shipperCode);
        jsonObject.put("logisticCode", logisticCode);
        OkGo.<CallBackBean<String>>post("https://api.courier.example/logisticsInfo")
                .upJson(jsonObject.toJSONString())
                .execute(new JsonCallback<CallBackBean<String>>() {

                    @Override
                    public void onSuccess(Response<CallBackBean<String>> response) {
                        if (response.body().getStatus() == 1) {
                            if (response.body().getData() == null || response.body().getData().toString().equals("")) {
                                wuliuNull.setText("暂无物流信息!（请到" + expressname + "官网查询）");
                            } else {
                                // Gson returns null when the string holds only a JSON null; that
                                // case and an empty trace list both fall back to the placeholder.
                                WuLiuGuiJi wuLiuGuiJi = new Gson().fromJson(response.body().getData().toString(), WuLiuGuiJi.class);
                                if (wuLiuGuiJi == null) {
                                    wuliuNull.setText("暂无物流信息!（请到" + expressname + "官网查询）");
                                } else {
                                    if (wuLiuGuiJi.getTraces() == null || wuLiuGuiJi.getTraces().size() == 0) {
                                        wuliuNull.setText("暂无物流信息!（请到" + expressname + "官网查询）");
                                    } else {
                                        // The parsed traces go straight to GuiJiAdatapter without
                                        // conversion, since they already have the shape the other
                                        // paths build by hand.
                                        GuiJiAdatapter guiJiAdatapter = new GuiJiAdatapter(wuLiuGuiJi.getTraces());
                                        listGuiji.setLayoutManager(new LinearLayoutManager(OrderContTextActivity.this));
                                        listGuiji.setAdapter(guiJiAdatapter);
                                    }
                                }
                            }
                        } else {
                            wuliuNull.setText("暂无物流信息!（请到" + expressname + "官网查询）");
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean<String>> response) {
                        super.onError(response);
                        Toast.makeText(OrderContTextActivity.this, response.getException().toString() + "", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick(R.id.tv_back)
    public void onViewClicked() {
        finish();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("蓝牙连接", "onActivityResult: " + requestCode + ":" + resultCode);
        // 11038 matches the request code used to open Activity_DeviceList in SettingPrintf.
        // Success is judged by PrinterHelper.IsOpened, not by resultCode, which is only logged.
        if (requestCode == 11038) {
            if (PrinterHelper.IsOpened()) {
                Toast.makeText(OrderContTextActivity.this, "蓝牙连接成功", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(OrderContTextActivity.this, "蓝牙连接失败！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Shows the print row with the given label. Printing takes two taps when no printer is open
     * yet: the first tap only connects through the device list, and a later tap runs the status
     * check and the print.
     */
    private void SettingPrintf(int id, String bttext) {
        btQzf.setText(bttext);
        rrQzf.setVisibility(View.VISIBLE);
        btQzf.setOnClickListener(v -> {
            // The return value is not used, so the permission request goes ahead even if Bluetooth
            // did not turn on within enableBluetooth's wait.
            enableBluetooth();
            RxPermissions permissions = new RxPermissions(this);
            // Coarse location is requested before any Bluetooth device work; a refusal leads to
            // the dialog below instead of a scan or a print.
            permissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                    .subscribe(aBoolean -> {
                        try {
                            if (aBoolean) {
                                if (!PrinterHelper.IsOpened()) {
                                    Intent serverIntent = new Intent(this,
                                            Activity_DeviceList.class);
                                    startActivityForResult(serverIntent, 11038);// 连接蓝牙
                                } else {
                                    // 一个 AsyncTask 只能执行一次，执行完后重新创建
                                    if (task == null || task.getStatus() == AsyncTask.Status.FINISHED) {
                                        // The order id is passed as a String and turned back into
                                        // an int in GetPrintData's success path.
                                        task = new MyStatusTask(String.valueOf(id));
                                    }

                                    task.execute();
                                }
                            } else {
                                // Cancel does nothing. Settings opens this app's details page so
                                // the permission can be granted there.
                                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                                builder.setTitle("提示");
                                builder.setMessage("当前应用缺少权限。\n\n请点击\"设置\"-\"权限\"-打开所需权限");
                                builder.setNegativeButton("取消", (dialog1, which) -> {
                                });
                                builder.setPositiveButton("设置", (dialog1, which) -> {
                                    Intent intent = new Intent(
                                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    intent.setData(Uri.parse("package:" + getPackageName()));
                                    startActivity(intent);
                                });

                                builder.setCancelable(false);
                                builder.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    });

        });
    }

    /**
     * Called from MyStatusTask only when the printer reports status 0. The dialog style and theme
     * are global DialogSettings values, so they also apply to dialogs opened elsewhere afterwards.
     */
    private void GetPrintData(final String id) {
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.theme = DialogSettings.THEME.DARK;
        dialog = WaitDialog.show(this, "请稍等...");
        JSONObject jsonObject = new JSONObject();
        // The server expects the id as a string under "orderID", together with a fixed printer
        // name.
        jsonObject.put("orderID", String.valueOf(id));
        jsonObject.put("printerName", "HM-A300");
        OkGo.<CallBackBean<PrintEntity>>post("https://api.courier.example/printWaybill")
                .upJson(jsonObject.toJSONString())
                .execute(new JsonCallback<CallBackBean<PrintEntity>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<PrintEntity>> response) {
                        if (response.body().getStatus() == 1) {
                            try {
                                // The returned command content goes straight to the connected
                                // printer; any exception from this line, including missing data,
                                // is caught below and reported as a print error.
                                PrinterHelper.printText(response.body().getData().getCmdContent());
                                if (dialog != null && dialog.isShow) {
                                    dialog.doDismiss();
                                }
                                Toast.makeText(OrderContTextActivity.this, "开始打印...", Toast.LENGTH_SHORT).show();
                                // After printing, a fresh copy of this screen is started with only
                                // the order id, and this one finishes so the order is loaded
                                // again. Extras such as "station" and "flage" are not carried
                                // over.
                                Intent intent = new Intent(OrderContTextActivity.this, OrderContTextActivity.class);
                                intent.putExtra("orderid", Integer.valueOf(id));
                                startActivity(intent);
                                finish();
                            } catch (Exception e) {
                                if (dialog != null && dialog.isShow) {
                                    dialog.doDismiss();
                                }
                                e.printStackTrace();
                                Toast.makeText(OrderContTextActivity.this, "打印异常。。。", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            if (dialog != null && dialog.isShow) {
                                dialog.doDismiss();
                            }
                            Toast.makeText(OrderContTextActivity.this, response.body().getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean<PrintEntity>> response) {
                        super.onError(response);
                        if (dialog != null && dialog.isShow) {
                            dialog.doDismiss();
                        }
                        Toast.makeText(OrderContTextActivity.this, "请求失败", Toast.LENGTH_SHORT).show();

                    }
                });
    }

    /**
     * Shows the pay row; the button opens OrderPlayActivity with the order id under "id".
     */
    private void ShowPlay(int id) {
        rrQzf.setVisibility(View.VISIBLE);
        btQzf.setOnClickListener(v -> {
            Intent intent = new Intent(this, OrderPlayActivity.class);
            intent.putExtra("id", id);
            startActivity(intent);
        });
    }

    /**
     * Same as ShowPlay(int), but it also labels the button "支付差价" and passes difference_id.
     */
    private void ShowPlay(int id, int difference_id) {
        btQzf.setText("支付差价");
        rrQzf.setVisibility(View.VISIBLE);
        btQzf.setOnClickListener(v -> {
            Intent intent = new Intent(this, OrderPlayActivity.class);
            intent.putExtra("id", id);
            intent.putExtra("difference_id", difference_id);
            startActivity(intent);
        });
    }

    /**
     * Shows the cancel button; CancelOrderActivity gets the id as a String extra. This screen
     * finishes on click, so going back from the cancel screen does not return to these details.
     */
    private void QuXiaoDingDan(int id) {
        btTypecomit.setVisibility(View.VISIBLE);
        btTypecomit.setText("取消订单");
        btTypecomit.setOnClickListener(v -> {
            this.startActivity(new Intent(this, CancelOrderActivity.class).putExtra("id", String.valueOf(id)));
            finish();
        });
    }

    /**
     * Reads the printer status in doInBackground, away from the main thread, then reacts on the
     * main thread in onPostExecute.
     */
    public class MyStatusTask extends AsyncTask<Void, Integer, Integer> {
        private String order_Id;

        public MyStatusTask(String orderId) {
            order_Id = orderId;
        }

        @Override
        protected Integer doInBackground(Void... params) {
            try {
                return PrinterHelper.getstatus();
            } catch (Exception e) {
                Log.e("TAG", "Activity_Status->REfresh"
                        + e.getMessage());
                // A failed status read returns -1, which onPostExecute reports as a printer error.
                return -1;
            }
        }

        @Override
        protected void onPostExecute(Integer status) {
            super.onPostExecute(status);

            KLog.d("蓝牙状态: " + status);
            // Only 0 starts printing. 2 is reported as out of paper and 6 as cover open, and every
            // other value, including the -1 from a failed read, is reported as a general printer
            // error.
            switch (status) {
                case 0:
                    try {
                        // Printing continues with the order id saved when the task was created.
                        GetPrintData(order_Id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 2:
                    Toast.makeText(OrderContTextActivity.this, "打印机缺纸!", Toast.LENGTH_SHORT).show();
                    break;
                case 6:
                    Toast.makeText(OrderContTextActivity.this, "打印机开盖!", Toast.LENGTH_SHORT).show();
                    break;
                default:
                    Toast.makeText(OrderContTextActivity.this, "打印机出错!", Toast.LENGTH_SHORT).show();
                    break;
            }
        }
    }

    /**
     * 打开蓝牙
     *
     * @return 蓝牙打开状态
     */
    private boolean enableBluetooth() {
        boolean bRet = false;
        BluetoothAdapter mBluetoothAdapter = null;
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                return true;
            }
            mBluetoothAdapter.enable();
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (mBluetoothAdapter.isEnabled()) {
                bRet = true;
                KLog.d("BTO_EnableBluetooth --> Open OK");
            }
        } else {
            Toast.makeText(this, "抱歉,您的设备不支持蓝牙功能", Toast.LENGTH_SHORT).show();
        }
        return bRet;
    }

    /**
     * Fills the station card from the parsed StationBean. The opening hours are shown as
     * to_work-off_work, for example "营业时间:9:00-18:00" when those fields hold 9:00 and 18:00.
     */
    private void dataToStationView(OrdersXiangQing.StationBean stationBean, double latitude, double longitude) {
        Glide.with(this).load(stationBean.getStation_img()).into(ivImg);
        tvStationtitle.setText(stationBean.getName());
        tvAddress.setText(stationBean.getAddress());
        tvTime.setText("营业时间:" + stationBean.getTo_work() + "-" + stationBean.getOff_work());

        // The distance is computed only when both coordinates are non-zero; otherwise tvJuli keeps
        // its layout text.
        if (latitude != 0 && longitude != 0) {
            // AMapUtils.calculateLineDistance gives the straight-line distance in metres between
            // the station and the given position.
            float distance = AMapUtils.
                    calculateLineDistance(new LatLng(new Double(stationBean.getLatitude()), new Double(stationBean.getLongitude())), new LatLng(latitude, longitude));
            // The distance comes in metres and is shown in kilometres, rounded half up to two
            // decimals, so 1234.5678 m becomes 1.23.
            BigDecimal b = new BigDecimal(distance / 1000);
            tvJuli.setText("距离当前:" + b.setScale(2, BigDecimal.ROUND_HALF_UP).floatValue() + "KM");
        }
        // Tapping the card opens the dialer with the station's phone number filled in.
        rlStationcont.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            Uri data = Uri.parse("tel:" + stationBean.getPhone());
            intent.setData(data);
            startActivity(intent);
        });

    }
}
