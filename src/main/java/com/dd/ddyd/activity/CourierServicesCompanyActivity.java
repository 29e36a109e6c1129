/*
 * Lets the user pick a delivery company, or for same-city delivery review a price quote, then
 * creates the order and opens the matching order screen. The order draft arrives as JSON in the
 * "courier" extra and is parsed into mCourier. Every later request reads mCourier, and the order
 * request finally sends it whole. onCreate loads quotes through getHttpData. A tap on submit goes
 * through onViewClicked, may fetch a coupon in getHongBao, and posts the order in goToHttpKDY. The
 * flag isflage blocks submitting until quotes have loaded and while an order request is pending.
 */
package com.dd.ddyd.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.orde_details.DetailsDZSActivity;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;
import com.dd.ddyd.adapter.LogisticsAdatabter;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.CityBaoJia;
import com.dd.ddyd.entity.Coupon;
import com.dd.ddyd.entity.Courier;
import com.dd.ddyd.entity.Logistics;
import com.dd.ddyd.request.JsonCallback;
import com.google.gson.Gson;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class CourierServicesCompanyActivity extends BaseActivity {

    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bt_comit)
    Button btComit;
    @BindView(R.id.tv_monty)
    TextView tvMonty;
    @BindView(R.id.tv_monty_qian)
    TextView tvMontyQian;
    @BindView(R.id.card_tongcheng)
    CardView cardTongcheng;
    @BindView(R.id.tv_youhui)
    TextView youhuijine;

    /**
     * Order draft parsed from the intent. It stays null when the intent carries no extras, and
     * onCreate then stops before any view setup.
     */
    private Courier mCourier;
    private List<Logistics> mLogisticsList;
    private LogisticsAdatabter mLogisticsAdatabter;
    private int limit = 10;
    private int offest = 0;
    /**
     * Index into mLogisticsList of the company the user picked. It starts at 0, matching the first
     * item that getHttpData marks as selected on the first load.
     */
    private int select_item = 0;
    private TipDialog loodingdialog;
    private GifImageView gifView;
    /**
     * Becomes true once the first quote response, success or error, has arrived, and again
     * whenever a failed order attempt can be retried. onViewClicked ignores submit taps while it
     * is false.
     */
    private boolean isflage = false;
    private CustomDialog mDialog;
    /**
     * Set only for types other than 5, which is why the success handler in goToHttpKDY null-checks
     * it before reading service_id.
     */
    private Logistics logistics;
    /**
     * Same-city quote kept from the type 5 response so goToHttpKDY can copy its prices into the
     * order.
     */
    private CityBaoJia citybaojia;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_courier_services_company;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getData may finish the activity and leave mCourier null. The check below then skips all
        // setup, since every request reads mCourier.
        getData();
        if (mCourier == null) {
            return;
        }
        gifView = findViewById(R.id.lodingview);
        // The loading view's drawable is cast to an animated GIF and started here. The first
        // response callback hides the view.
        pl.droidsonroids.gif.GifDrawable gifDrawable = (pl.droidsonroids.gif.GifDrawable) gifView.getDrawable();
        gifDrawable.start();
        initList();
        getHttpData(true);
        // Strikes through the original-price text so it reads as the pre-discount amount beside
        // the final price.
        tvMontyQian.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
    }

    private void initList() {
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        mLogisticsAdatabter = new LogisticsAdatabter(this, R.layout.list_item_logistics, mLogisticsList);
        // Selection is single-choice. The previous item is cleared before the tapped one is set,
        // and the whole list is redrawn so both rows update.
        mLogisticsAdatabter.setOnItemChildClickListener((adapter, view, position) -> {
            mLogisticsList.get(select_item).setIsclick(false);
            mLogisticsList.get(position).setIsclick(true);
            mLogisticsAdatabter.notifyDataSetChanged();
            select_item = position;
        });
        recyclerview.setAdapter(mLogisticsAdatabter);
        // Further pages reuse getHttpData with isFirst false, so the first item is not marked as
        // selected again.
        mLogisticsAdatabter.setOnLoadMoreListener(() -> getHttpData(false));
    }

    /**
     * isFirst is true only for the first load from onCreate. Type 5 asks for a city price. Every
     * other type fetches the list of companies.
     */
    private void getHttpData(boolean isFirst) {
        String url;
        // Both request kinds share the sender fields. Each branch adds the destination fields its
        // endpoint expects.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("type", mCourier.getType());
        map.put("weight", mCourier.getWeight());
        map.put("send_city", mCourier.getSend_city());
        map.put("send_province", mCourier.getSend_province());
        map.put("send_district", mCourier.getSend_district());
        map.put("send_address", mCourier.getSend_address());
        // Type 5 is same-city delivery and asks for a single price quote instead of a company
        // list.
        if (mCourier.getType() == 5) {
            // The submit button stays hidden until a quote arrives, so no type 5 order can be
            // submitted without citybaojia.
            btComit.setVisibility(View.GONE);
            url = "https://api.courier-app.example/order/city/city_price";
            map.put("to_province", mCourier.getTo_province());
            map.put("to_city", mCourier.getTo_city());
            map.put("to_district", mCourier.getTo_district());
            map.put("to_address", mCourier.getTo_address());
            // A fixed coupon amount of 5 goes with the quote request. The same 5 is shown as the
            // discount when the quote arrives.
            map.put("envelope_amount", 5);
            map.put("keep_price", mCourier.getKeep_price());
            JSONObject jsonObject = new JSONObject(map);
            PostRequest<CallBackBean<CityBaoJia>> cityBaoJiaPostRequest = OkGo
                    .<CallBackBean<CityBaoJia>>post(url)
                    .upJson(jsonObject);
            cityBaoJiaPostRequest
                    .execute(new JsonCallback<CallBackBean<CityBaoJia>>() {

                        @Override
                        public void onSuccess(Response<CallBackBean<CityBaoJia>> response) {
                            if (mDialog != null && mDialog.isShow) {
                                mDialog.doDismiss();
                            }
                            // Hiding the animation also sets isflage, which is what first enables
                            // submitting. Success and error alike do this.
                            if (gifView != null) {
                                gifView.setVisibility(View.GONE);
                                isflage = true;
                            }
                            if (response.body().getStatus() == 1) {
                                citybaojia = response.body().getData();
                                // A successful response with no data means no same-city service
                                // covers the sender. The user is sent to the no-service screen and
                                // this one closes.
                                if (citybaojia != null) {
                                    btComit.setVisibility(View.VISIBLE);
                                    cardTongcheng.setVisibility(View.VISIBLE);
                                    // city_price is shown struck through as the original amount,
                                    // and final_price as the amount to pay.
                                    tvMontyQian.setText(citybaojia.getCity_price());
                                    tvMonty.setText("¥ " + citybaojia.getFinal_price());
                                    youhuijine.setText("5");
                                } else {
                                    //转跳到无服务网点界面
                                    startActivity(new Intent(CourierServicesCompanyActivity.this, NoCityServiceActivity.class)
                                            .putExtra("cont", "当前寄件地址暂时没有可同城配送服务站"));
                                    finish();
                                }
                            } else {
                                Toast.makeText(CourierServicesCompanyActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                            }

                        }

                        @Override
                        public void onError(Response<CallBackBean<CityBaoJia>> response) {
                            super.onError(response);
                            if (mDialog != null && mDialog.isShow) {
                                mDialog.doDismiss();
                            }
                            if (gifView != null) {
                                gifView.setVisibility(View.GONE);
                                isflage = true;
                            }
                            // The adapter already exists because initList runs before the first
                            // request. Ending load-more stops the list from asking for another
                            // page.
                            mLogisticsAdatabter.loadMoreEnd(true);
                            Toast.makeText(CourierServicesCompanyActivity.this, "网络出了点问题" + response.code() + response.getException().toString(), Toast.LENGTH_SHORT).show();
                        }
                    });

        } else {
            // Other types fetch company quotes, sending the user's coordinates and the destination
            // fields, plus station_id when present.
            url = "https://api.courier-app.example/serviceExpress";
            map.put("u_longitude", mCourier.getLongitude());
            map.put("u_latitude", mCourier.getLatitude());
            map.put("province", mCourier.getTo_province());
            map.put("service_id", mCourier.getService_id());
            map.put("express", true);
            map.put("district", mCourier.getTo_district());
            map.put("city", mCourier.getTo_city());
            map.put("address", mCourier.getTo_address());
            map.put("value_price", mCourier.getValue_price());
            //同城不需要
            if (mCourier.getStation_id() != null) {
                map.put("station_id", mCourier.getStation_id());
            }
            JSONObject jsonObject = new JSONObject(map);

            PostRequest<CallBackBean<List<Logistics>>> logisticsPostRequest = OkGo
                    .<CallBackBean<List<Logistics>>>post(url)
                    .upJson(jsonObject);
            logisticsPostRequest
                    .execute(new JsonCallback<CallBackBean<List<Logistics>>>() {

                        @Override
                        public void onSuccess(Response<CallBackBean<List<Logistics>>> response) {
                            if (mDialog != null && mDialog.isShow) {
                                mDialog.doDismiss();
                            }
                            if (gifView != null) {
                                gifView.setVisibility(View.GONE);
                                isflage = true;
                            }
                            // On the first load the first remaining company is marked selected.
                            // GuoLv returns a new list on each call, but it holds the same
                            // Logistics objects in the same order. The mark therefore carries into
                            // the list built below and matches select_item 0.
                            if (isFirst) {
                                List<Logistics> logistics = GuoLv(response.body().getData());
                                if (logistics == null || logistics.size() == 0) {
                                    Toast.makeText(CourierServicesCompanyActivity.this, "暂无快递公司报价", Toast.LENGTH_SHORT).show();
                                } else {
                                    logistics.get(0).setIsclick(true);
                                }
                            }
                            if (response.body().getData() != null) {
                                // mLogisticsList is replaced by the filtered page rather than
                                // extended, while the adapter appends it. select_item and the
                                // submit path index into this latest list.
                                mLogisticsList = GuoLv(response.body().getData());
                                mLogisticsAdatabter.addData(mLogisticsList);
                                mLogisticsAdatabter.notifyDataSetChanged();
                                // A status other than 1 still shows the returned companies, with
                                // the server message as a toast.
                                if (1 != response.body().getStatus()) {
                                    Toast.makeText(CourierServicesCompanyActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                                // Load-more is ended after each page, so the list does not request
                                // another one.
                                mLogisticsAdatabter.loadMoreEnd(true);
                            } else {
                                Toast.makeText(CourierServicesCompanyActivity.this, "暂无快递公司报价", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Response<CallBackBean<List<Logistics>>> response) {
                            super.onError(response);
                            if (mDialog != null && mDialog.isShow) {
                                mDialog.doDismiss();
                            }
                            if (gifView != null) {
                                gifView.setVisibility(View.GONE);
                                isflage = true;
                            }
                            mLogisticsAdatabter.loadMoreEnd(true);
                            Toast.makeText(CourierServicesCompanyActivity.this, "网络出了点问题" + response.code() + response.getException().toString(), Toast.LENGTH_SHORT).show();
                        }
                    });
        }

    }

    /**
     * Filters a quote list: null in gives null out, otherwise a new list of the same objects. A
     * company is dropped when estimate_prices is 0, or when its status and its express_prices
     * status are both 2. express_prices is read only when status is 2. For order types 2 and 4,
     * companies with service_id 1 are also dropped. Example: for type 4, (price 12, service 1) and
     * (price 15, service 3) keep only the second; for type 1 both stay.
     */
    public List<Logistics> GuoLv(List<Logistics> log) {
        List<Logistics> loglist = null;
        if (log == null) {
            return null;
        }
        loglist = new ArrayList<>();
        for (Logistics l : log) {
            if (l.getEstimate_prices() == 0) {
                continue;
            }
            if (l.getStatus() == 2 && l.getExpress_prices().getStatus() == 2) {
                continue;
            }
            if (mCourier.getType() == 2 || mCourier.getType() == 4) {
                if (l.getService_id() != 1) {
                    loglist.add(l);
                }
            } else {
                loglist.add(l);
            }
        }
        return loglist;
    }


    private void getData() {
        Intent intent = getIntent();
        // Without extras there is no order draft. The user is told to order again, the activity
        // finishes, and mCourier stays null.
        if (intent.getExtras() == null) {
            Toast.makeText(this, "订单异常请重新下单", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String string_courier = intent.getExtras().getString("courier");
        // Gson returns null for a null string, so a missing "courier" extra also leaves mCourier
        // null, which onCreate handles.
        mCourier = new Gson().fromJson(string_courier, Courier.class);
    }

    @OnClick({R.id.rr_finsh, R.id.bt_comit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_comit:
                //点击按钮.与转跳快递确认信息界面
                if (!isflage) {
                    return;
                }
                isflage = false;
                // Material light style is set globally on DialogSettings before the wait dialog is
                // shown.
                DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL;
                DialogSettings.theme = DialogSettings.THEME.LIGHT;
                loodingdialog = WaitDialog.show(this, "创建订单中...");
                // For types other than 5 a company must be picked. Its id is stored as express_id
                // here and later replaced in goToHttpKDY by the company's express_id.
                if (mCourier.getType() != 5) {
                    // A missing or empty list leaves nothing to order, so the dialog is dismissed
                    // and submitting is re-enabled.
                    if (mLogisticsList == null || mLogisticsList.size() == 0) {
                        Toast.makeText(CourierServicesCompanyActivity.this, "您所在区域暂无快递公司报价", Toast.LENGTH_SHORT).show();
                        if (loodingdialog != null && loodingdialog.isShow) {
                            loodingdialog.doDismiss();
                            isflage = true;
                        }
                        return;
                    }
                    logistics = mLogisticsList.get(select_item);
                    mCourier.setExpress_id(logistics.getId());
                }
                // For types 1 to 4, a company with service_id 1 is ordered without a coupon
                // lookup, and any other company first goes through getHongBao. Same-city orders
                // always check for a coupon.
                switch (mCourier.getType()) {
                    case 1:
                        if (logistics.getService_id() == 1) {
                            goToHttpKDY(1, null, null);
                        } else {
                            getHongBao(1);
                        }
                        break;
                    case 2:
                        if (logistics.getService_id() == 1) {
                            goToHttpKDY(2, null, null);
                        } else {
                            getHongBao(2);
                        }
                        break;
                    case 3:
                        if (logistics.getService_id() == 1) {
                            goToHttpKDY(3, null, null);
                        } else {
                            getHongBao(3);
                        }
                        break;
                    case 4:
                        if (logistics.getService_id() == 1) {
                            goToHttpKDY(4, null, null);
                        } else {
                            getHongBao(4);
                        }
                        break;
                    case 5:
                        //同城配送
                        getHongBao(5);
                        break;

                    // An unknown type creates no order, so the wait dialog is dismissed and
                    // submitting re-enabled.
                    default:
                        Toast.makeText(CourierServicesCompanyActivity.this, "没有找到您的订单类型" + mCourier.getType(), Toast.LENGTH_SHORT).show();
                        if (loodingdialog != null && loodingdialog.isShow) {
                            loodingdialog.doDismiss();
                            isflage = true;
                        }
                        break;
                }
                break;
            case R.id.rr_finsh:
                finish();
                break;
        }
    }

    /**
     * Queries coupons with status 0 and is_expire 0 and passes the first listed coupon's id and
     * amount to goToHttpKDY. With no data, a count of 0 or an empty list, the order is created
     * without a coupon. A failed lookup creates no order.
     */
    private void getHongBao(int type) {
        PostRequest<CallBackBean<Coupon>> postRequest = OkGo.<CallBackBean<Coupon>>post("https://api.courier-app.example/envelope/list");
        postRequest = postRequest.params("status", 0)
                .params("is_expire", 0);
        postRequest.execute(new JsonCallback<CallBackBean<Coupon>>() {

            @Override
            public void onSuccess(Response<CallBackBean<Coupon>> response) {
                if (response.body().getData() != null) {
                    // Both the count and the list size must show a coupon before the first entry
                    // is read.
                    if (response.body().getData().getCount() > 0 && response.body().getData().getList().size() != 0) {
                        goToHttpKDY(type,
                                response.body().getData().getList().get(0).getId(),
                                response.body().getData().getList().get(0).getAmount());
                    } else {
                        goToHttpKDY(type, null, null);
                    }
                } else {
                    goToHttpKDY(type, null, null);
                }
            }

            @Override
            public void onError(Response<CallBackBean<Coupon>> response) {
                super.onError(response);
                if (loodingdialog != null && loodingdialog.isShow) {
                    loodingdialog.doDismiss();
                    isflage = true;
                }
                // The body is null-checked because an error response may carry no parsed body.
                Toast.makeText(CourierServicesCompanyActivity.this, "查询用户优惠券失败" + (response.body() != null ? response.body().getMsg() : "") + response.getException().toString(), Toast.LENGTH_SHORT).show();
            }
        });

    }

    /**
     * Completes mCourier and posts it as JSON to the create endpoint for its type. The server
     * returns the new order id as an Integer.
     */
    private void goToHttpKDY(int type, Integer envelope_id, Integer envelope_amount) {
        // The selected company's express_id, keep_value and service_id are copied in only when
        // quotes were loaded, so type 5 orders keep their own values.
        if (mLogisticsList != null && mLogisticsList.size() != 0) {
            Logistics logistics = mLogisticsList.get(select_item);
            mCourier.setExpress_id(logistics.getExpress_id());
            mCourier.setKeep_price(logistics.getKeep_value());
            mCourier.setService_id(logistics.getService_id());
        }
        // A coupon is attached only when both id and amount are present. Otherwise the envelope
        // fields parsed from the intent are left as they were.
        if (envelope_id != null && envelope_amount != null) {
            mCourier.setEnvelope_id(envelope_id);
            mCourier.setEnvelope_amount(envelope_amount);
        }
        String url = "";
        // The endpoint is chosen by mCourier's type, not the type parameter. Called from
        // onViewClicked, both hold the same value. Types 1 and 3 also take their price from the
        // selected company's estimate.
        if (mCourier.getType() == 1 || mCourier.getType() == 3) {
            url = "https://api.courier-app.example/order/courier/create";
            mCourier.setPrice("" + logistics.getEstimate_prices());
        }
        if (mCourier.getType() == 4) {
            url = "https://api.courier-app.example/order/vip/create";
        }
        if (mCourier.getType() == 2) {
            url = "https://api.courier-app.example/order/station/create";
        }
        // Same-city orders take price, admin_price, agent_price and to_service_id from the quote
        // loaded in getHttpData.
        if (mCourier.getType() == 5) {
            url = "https://api.courier-app.example/order/city/create";
            mCourier.setPrice(citybaojia.getCity_price());
            mCourier.setAdmin_price(citybaojia.getAdmin_price());
            mCourier.setAgent_price(citybaojia.getAgent_price());
            mCourier.setTo_service_id(citybaojia.getTo_service_id());
        }

        // fastjson serialises the whole draft, so every field set above and every field from the
        // intent JSON is sent.
        PostRequest<CallBackBean<Integer>> postRequest = OkGo.<CallBackBean<Integer>>post(url).upJson(JSON.toJSONString(mCourier));
        postRequest.execute(new JsonCallback<CallBackBean<Integer>>() {
            // Shared by the switch cases below. The service_id 1 branch uses its own local
            // variable instead.
            private Intent intent;

            @Override
            public void onSuccess(Response<CallBackBean<Integer>> response) {
                if (1 == response.body().getStatus()) {
                    if (loodingdialog != null && loodingdialog.isShow) {
                        loodingdialog.doDismiss();
                        // isflage stays false on success because this screen finishes right after
                        // opening the next one.
                        isflage = false;
                    }
                    // A company with service_id 1 always leads to the order content screen,
                    // whatever the type.
                    if (logistics != null && logistics.getService_id() == 1) {
                        Intent intent = new Intent(CourierServicesCompanyActivity.this, OrderContTextActivity.class);
                        intent.putExtra("orderid", response.body().getData());
                        startActivity(intent);
                        finish();
                        return;
                    }
                    // Each type opens its own screen under its own extra key for the order id: id
                    // for type 2, order_id for types 1 and 3, orderid for types 4 and 5.
                    switch (type) {
                        case 2:
                            Toast.makeText(CourierServicesCompanyActivity.this, "发布成功，请尽快送往网点...", Toast.LENGTH_SHORT).show();
                            intent = new Intent(CourierServicesCompanyActivity.this, DetailsDZSActivity.class);
                            intent.putExtra("id", response.body().getData());
                            startActivity(intent);
                            finish();
                            break;
                        case 3:
                        case 1:
                            Toast.makeText(CourierServicesCompanyActivity.this, "发布成功，等待快递员接单...", Toast.LENGTH_SHORT).show();
                            intent = new Intent(CourierServicesCompanyActivity.this, OrderstatusActivity.class);
                            intent.putExtra("order_id", response.body().getData());
                            startActivity(intent);
                            finish();
                            break;
                        case 4:
                        case 5:
                            intent = new Intent(CourierServicesCompanyActivity.this, OrderContTextActivity.class);
                            intent.putExtra("orderid", response.body().getData());
                            startActivity(intent);
                            finish();
                            break;
                    }
                } else {
                    // A status other than 1 keeps the user here with the server message and
                    // re-enables submitting.
                    if (loodingdialog != null && loodingdialog.isShow) {
                        loodingdialog.doDismiss();
                        isflage = true;
                    }
                    Toast.makeText(CourierServicesCompanyActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<CallBackBean<Integer>> response) {
                // Network failures also re-enable submitting so the user can retry.
                super.onError(response);
                if (loodingdialog != null && loodingdialog.isShow) {
                    loodingdialog.doDismiss();
                    isflage = true;
                }
                Toast.makeText(CourierServicesCompanyActivity.this, "网络出了点问题" + response.code(), Toast.LENGTH_SHORT).show();
            }
        });

    }
}
