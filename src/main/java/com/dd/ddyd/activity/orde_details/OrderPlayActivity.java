/*
 * Shows the payment breakdown for one order and starts an Alipay or WeChat payment for it. The
 * order id, and an optional difference id that switches the screen into "pay the difference" mode,
 * come from the launching intent. getHttpID then fetches the order details and fills the fee
 * views, and it also stores type and status for later routing. On submit, onViewClicked asks the
 * server for payment parameters and hands them to AliZFBPay or WeCharPlay, each of which runs the
 * SDK call on a new thread. The Alipay result comes back to the main thread through mHandler,
 * which shows a dialog and, on success, opens OrderContTextActivity.
 */
package com.dd.ddyd.activity.orde_details;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alipay.sdk.app.PayTask;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.BaseActivity;
import com.dd.ddyd.entity.AliPayResult;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.OrdersXiangQing;
import com.dd.ddyd.entity.WeCharPlay;
import com.dd.ddyd.request.JsonCallback;
import com.dd.ddyd.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.math.BigDecimal;
import java.util.Map;

import org.json.JSONObject;

public class OrderPlayActivity extends BaseActivity {

    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_play_zongji)
    TextView tvPlayZongji;
    @BindView(R.id.tv_kdf)
    TextView tvKdf;
    @BindView(R.id.tv_bzf)
    TextView tvBzf;
    @BindView(R.id.tv_fwf)
    TextView tvFwf;
    @BindView(R.id.rb_zfb)
    RadioButton rbZfb;
    @BindView(R.id.rb_wx)
    RadioButton rbWx;
    @BindView(R.id.bt_comit)
    Button btComit;
    @BindView(R.id.ll_cont_play)
    LinearLayout llContPlay;
    @BindView(R.id.tv_bjf)
    TextView tvBjf;
    @BindView(R.id.tv_leijifeiyong)
    TextView tvLeijifeiyong;
    @BindView(R.id.tv_zhekou)
    TextView tvZhekou;
    @BindView(R.id.tv_zhifufeiyong)
    TextView tvZhifufeiyong;
    @BindView(R.id.rr_zhekou)
    LinearLayout rrZhekou;
    @BindView(R.id.tv_hongbaofeiyong)
    TextView tvHongbaofeiyong;
    /**
     * Order id read from the intent. It is used in the detail URL and in both payment request
     * bodies, and it is passed on to WXPayEntryActivity and OrderContTextActivity.
     */
    int id = 0;
    private OrdersXiangQing data;
    /**
     * Wait dialog opened on submit. Each payment callback dismisses it only while it is still
     * showing.
     */
    private TipDialog show;
    /**
     * Order type and status are copied from the detail response and stay 0 until that response
     * arrives. A type of 4 sets isvip, and both values are handed to WXPayEntryActivity before a
     * WeChat payment.
     */
    private int type;
    private int status;
private   boolean  isvip=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The calls run in this order because getIntentData sets id and difference_id, which
        // getHttpID then uses to build its request, and getIntentData also writes to the bound
        // views.
        super.onCreate(savedInstanceState);
        getIntentData();
        getHttpID();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_order_play;
    }

    private void getIntentData() {
        // Bundle.getInt returns 0 when the key is absent, so a missing id leads to a request for
        // order 0.
        id = getIntent().getExtras().getInt("id");
        difference_id = getIntent().getExtras().getInt("difference_id", 0);
        // A nonzero difference id retitles the screen and hides llContPlay. The same id later
        // changes both the price display and the payment request bodies.
        if (difference_id != 0) {
            tvTitle.setText("支付差价");
            llContPlay.setVisibility(View.GONE);
        }
    }

    /**
     * Zero means the normal full-payment mode, and any other value is the difference id that is
     * sent to the payment endpoints.
     */
    private int difference_id = 0;

    /**
     * Posts the four boolean flags as a JSON body to the order URL built from id, then renders the
     * returned OrdersXiangQing into the fee views.
     */
    private void getHttpID() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("express", true);
        jsonObject.put("orderPay", true);
        jsonObject.put("orderShipper", true);
        jsonObject.put("toUser", true);
        OkGo.<CallBackBean<OrdersXiangQing>>post("https://api.delivery.example/" + "order" + "/" + id)
                .upJson(jsonObject.toJSONString())
                .execute(new JsonCallback<CallBackBean<OrdersXiangQing>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<OrdersXiangQing>> response) {
                        // A body status of 1 means success; any other status only shows the
                        // server's message in a toast.
                        if (response.body().getStatus() == 1) {
                            data = response.body().getData();
                            double price = data.getPrice();
                            double express = new Double(data.getExpress_price());
                            double packproce = new Double(data.getPack_price());
                            double bjf = new Double(data.getKeep_price());
                            int hongbao = 0;
                            // A nonzero envelope amount is shown as a deduction, and a zero amount
                            // hides the whole rrZhekou row.
                            if (data.getEnvelope_amount() != 0) {
                                hongbao = data.getEnvelope_amount();
                                tvHongbaofeiyong.setText("-" + hongbao + "元");
                            } else {
                                rrZhekou.setVisibility(View.GONE);
                            }
                            // In normal mode the payable amount is the rounded price, and the
                            // cumulative total adds the envelope back. For example, a price of
                            // 18.0 with an envelope of 2 shows "18.0" to pay and a total of 20.0.
                            if (difference_id == 0) {
                                tvPlayZongji.setText(getpice(price) + "");
                                tvZhifufeiyong.setText("支付费用" + getpice(price) + "元");
                                tvLeijifeiyong.setText("累计费用合计 " + (hongbao + price) + "元");
                            } else {
                                // In difference mode the payable amount comes from vip_price,
                                // which is parsed from a string and is not rounded, while the
                                // total shows the plain price.
                                tvPlayZongji.setText(Double.parseDouble(data.getVip_price()) + "");
                                tvZhifufeiyong.setText("支付费用" + Double.parseDouble(data.getVip_price()) + "元");
                                tvLeijifeiyong.setText("累计费用合计 " + (price) + "元");
                            }
                            tvKdf.setText(getpice(express) + "元");
                            tvBzf.setText(getpice(packproce) + "元");
                            // The service fee is whatever remains of the price after the express
                            // and packing fees. For example, 20.0 − 12.0 − 3.0 gives 5.0.
                            tvFwf.setText(getpice(price - express - packproce) + "元");
                            tvBjf.setText(getpice(bjf) + "元");
                            type = data.getType();
                            status = data.getStatus();
                            // The isvip flag only chooses a branch in the Alipay success listener.
                            if (type==4){
                                isvip=true;
                            }
                        } else {
                            Toast.makeText(OrderPlayActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }


                    @Override
                    public void onError(Response<CallBackBean<OrdersXiangQing>> response) {
                        super.onError(response);
                        Toast.makeText(OrderPlayActivity.this, "网络出了点问题" + response.code(), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * Handles the back button, both radio buttons and submit; the clicks are forwarded by the
     * binding class.
     */
    @OnClick({R.id.rr_finsh, R.id.rb_zfb, R.id.rb_wx, R.id.bt_comit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr_finsh:
                finish();
                break;
            case R.id.rb_zfb:
                // Each radio button clears the other by hand, so at most one payment method stays
                // checked.
                rbWx.setChecked(false);
                break;
            case R.id.rb_wx:
                rbZfb.setChecked(false);
                break;
            case R.id.bt_comit:
                // Only the branch for the checked method sends a request. The dialog is kept in
                // the show field so that the callbacks can close it.
                show = WaitDialog.show(this, "请稍候...");
                if (rbZfb.isChecked()) {
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    // The Alipay body always carries pay_type 2 and order_id. is_vip and
                    // difference_id are added only in difference mode; the WeChat body below
                    // follows the same rule, but without pay_type.
                    jsonObject.put("pay_type", 2);
                    jsonObject.put("order_id", id);
                    if (difference_id != 0) {
                        jsonObject.put("is_vip", 1);
                        jsonObject.put("difference_id", difference_id);
                    }
                    OkGo.<String>post("https://api.delivery.example/" + "app_alipay")
                            .upJson(jsonObject.toJSONString())
                            .execute(new StringCallback() {
                                @Override
                                public void onSuccess(Response<String> response) {
                                    if (show != null && show.isShow) {
                                        show.doDismiss();
                                    }
                                    // The raw response text is passed unchanged to PayTask as the
                                    // order string.
                                    AliZFBPay(response.body());
                                }


                                @Override
                                public void onError(Response<String> response) {
                                    super.onError(response);
                                    if (show != null && show.isShow) {
                                        show.doDismiss();
                                    }
                                    Toast.makeText(OrderPlayActivity.this, "" + response.getException().toString(), Toast.LENGTH_SHORT).show();
                                }
                            });
                } else if (rbWx.isChecked()) {
                    com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
                    jsonObject.put("order_id", id);
                    if (difference_id != 0) {
                        jsonObject.put("is_vip", 1);
                        jsonObject.put("difference_id", difference_id);
                    }
                    OkGo.<WeCharPlay>post("https://api.delivery.example/" + "wechat_pay")
                            .upJson(jsonObject.toJSONString())
                            .execute(new JsonCallback<WeCharPlay>() {
                                @Override
                                public void onSuccess(Response<WeCharPlay> response) {
                                    if (show != null && show.isShow) {
                                        show.doDismiss();
                                    }

                                    // The server's JSON is parsed into WeCharPlay, which supplies
                                    // every field of the PayReq.
                                    WeCharPlay(response.body());
                                }

                                @Override
                                public void onError(Response<WeCharPlay> response) {
                                    super.onError(response);
                                    if (show != null && show.isShow) {
                                        show.doDismiss();
                                    }

                                    Toast.makeText(OrderPlayActivity.this, "" + response.code(), Toast.LENGTH_SHORT).show();
                                }
                            });
                }
                break;
        }
    }

    /**
     * Message tag matched by mHandler, so that only Alipay results are handled there.
     */
    private int SDK_PAY_FLAG = 192265;

    /**
     * PayTask.payV2 blocks until the user finishes paying, so it runs on a new thread. Its result
     * map is posted to mHandler so that the dialogs and navigation run on the main thread.
     */
    private void AliZFBPay(String orderInfo) {
        final Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(this);
            Map<String, String> result = alipay.payV2(orderInfo.toString(), true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);

        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * This Handler is created with the activity instance and therefore binds to the looper of the
     * thread that builds the activity. That is how results posted from the pay thread reach the
     * UI.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                Map<String, String> result = (Map<String, String>) msg.obj;
                // Turns the result map into JSON text so that Gson can fill AliPayResult.
                JSONObject jsonObject = new JSONObject(result);
                Gson gson = new Gson();
                AliPayResult aliPayResult = gson.fromJson(jsonObject.toString(), AliPayResult.class);
                String message = aliPayResult.getMemo();
                String resultStatus = aliPayResult.getResultStatus();
                // Each result status leads to its own dialog. Only the first branch navigates, and
                // it does so after its dialog is dismissed.
                if (resultStatus.equals("9000")) {
                    DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL;
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    TipDialog play_ok_dialog = TipDialog.show(OrderPlayActivity.this, "支付成功", TipDialog.TYPE.SUCCESS);
                    // The navigation waits for the success dialog to close. Every branch opens
                    // OrderContTextActivity with the order id and then finishes this screen; the
                    // isvip branches also show a toast first.
                    play_ok_dialog.setOnDismissListener(() -> {
                        if (isvip){
                            if (status == 6) {
                                Toast.makeText(OrderPlayActivity.this, "订单完成", Toast.LENGTH_SHORT).show();
                                Intent intent4 = new Intent(OrderPlayActivity.this, OrderContTextActivity.class);
                                intent4.putExtra("orderid", id);
                                startActivity(intent4);
                                finish();
                            } else {
                                Toast.makeText(OrderPlayActivity.this, "订单完成", Toast.LENGTH_SHORT).show();
                                Intent intent4 = new Intent(OrderPlayActivity.this, OrderContTextActivity.class);
                                intent4.putExtra("orderid", id);
                                startActivity(intent4);
                                finish();
                            }
                        }else {
                            Intent intent4 = new Intent(OrderPlayActivity.this, OrderContTextActivity.class);
                            intent4.putExtra("orderid", id);
                            startActivity(intent4);
                            finish();
                        }

                    });
                } else if (resultStatus.equals("8000")) {
                    DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL;
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    TipDialog.show(OrderPlayActivity.this, "支付结果确认中", TipDialog.TYPE.WARNING);
                } else if (resultStatus.equals("4000")) {
                    DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL;
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    TipDialog.show(OrderPlayActivity.this, "支付失败", TipDialog.TYPE.WARNING);
                } else {
                    // Any status not matched above also shows the memo and the raw status in a
                    // toast.
                    Toast.makeText(OrderPlayActivity.this, "支付失败" + message + resultStatus, Toast.LENGTH_SHORT).show();
                    DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL;
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    TipDialog.show(OrderPlayActivity.this, "支付失败", TipDialog.TYPE.WARNING);
                }
            }
        }


    };

    private IWXAPI iwxapi;

    /**
     * Builds the WeChat PayReq from the server's fields and sends it on a new thread. Before
     * sending, it stores id, type and status in WXPayEntryActivity's static setters, where the
     * payment result screen can read them.
     */
    private void WeCharPlay(WeCharPlay weCharPlay) {
        final Runnable payRunnable = () -> {
            // The API object is created and registered on every payment; the app id string here is
            // used for both steps.
            iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true); // 初始化微信api
            iwxapi.registerApp("YOUR_WECHAT_APP_ID"); // 注册appid
            PayReq request = new PayReq();

            WXPayEntryActivity.setId(id);
            WXPayEntryActivity.setType(type);
            WXPayEntryActivity.setStatus(status);
            request.appId = weCharPlay.getAppid();
            request.partnerId = weCharPlay.getPartnerid();
            request.prepayId = weCharPlay.getPrepayid();
            request.packageValue = weCharPlay.getPackageX();
            request.nonceStr = weCharPlay.getNoncestr();
            request.timeStamp = weCharPlay.getTimestamp();
            request.sign = weCharPlay.getSign();
            iwxapi.sendReq(request);
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();

    }

    /**
     * Rounds a price to two decimals, with halves rounded up, by way of BigDecimal. new
     * BigDecimal(double) takes the exact binary value, so 7.456 (stored as 7.45599999…) becomes
     * 7.46.
     */
    public double getpice(double pice) {
        BigDecimal bigDecimal = null;
        bigDecimal = new BigDecimal(pice);
        return bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

}
