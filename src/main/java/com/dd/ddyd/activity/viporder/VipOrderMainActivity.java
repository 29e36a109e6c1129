/*
 * Shows the signed-in user's ID and the current day bill amount, and lets the user repay that bill
 * by Alipay or WeChat Pay. getHttpData posts to order/day_bill on create and again on every
 * restart; when the bill has a price, the repay button appears and opens a bottom sheet built by
 * HuanKuan, whose pay button calls ZfbPlay or WxPlay with the bill id. ZfbPlay gets an order
 * string from the server, runs the Alipay PayTask on a worker thread and posts the result map to
 * mHandler, which shows a tip dialog and closes the screen after success. WxPlay gets signed
 * parameters from the server and hands them to the WeChat API.
 */
package com.dd.ddyd.activity.viporder;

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
import com.dd.ddyd.activity.FeedbackActivity;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.entity.AliPayResult;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.VipDayBill;
import com.dd.ddyd.entity.WeCharPlay;
import com.dd.ddyd.request.JsonCallback;
import com.dd.ddyd.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/**
 * 会员订单
 */

public class VipOrderMainActivity extends BaseActivity {


    @BindView(R.id.tv_userid)
    TextView tvUserid;
    @BindView(R.id.tv_jine)
    TextView tvJine;
    @BindView(R.id.bt_huankuan)
    Button btHuankuan;
    @BindView(R.id.tv_zhangdan)
    TextView tvZhangdan;
    @BindView(R.id.ll_zdmx)
    LinearLayout llZdmx;
    @BindView(R.id.ll_wqzd)
    LinearLayout llWqzd;
    @BindView(R.id.ll_ycss)
    LinearLayout llYcss;
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    /**
     * Built on the first HuanKuan call and kept for reuse; also read by the pay button to dismiss
     * itself.
     */
    private BottomMenu playdialog;

    /**
     * Message code that ZfbPlay puts on its result message and handleMessage checks, so any other
     * message on this handler is ignored.
     */
    private int SDK_PAY_FLAG = 192265;
    /**
     * The no-argument constructor ties the handler to the looper of the thread that creates the
     * activity, so handleMessage runs there; the Alipay worker thread sends its result here
     * instead of touching views itself.
     */
    private Handler mHandler = new Handler() {
        @Override
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                @SuppressWarnings("unchecked")
                Map<String, String> result = (Map<String, String>) msg.obj;

                // The map goes through JSONObject and Gson so AliPayResult is filled from the keys
                // it recognises.
                JSONObject jsonObject = new JSONObject(result);

                AliPayResult aliPayResult = new Gson().fromJson(jsonObject.toString(), AliPayResult.class);
                String resultInfo = aliPayResult.getMemo();//同步调用的结果
                String resultStatus = aliPayResult.getResultStatus();


                //如果支付成功
                if (resultStatus.equals("9000")) {
                    // DialogSettings style and theme are static, library-wide settings, so each
                    // branch sets them again just before its TipDialog.
                    DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL;
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    TipDialog play_ok_dialog = TipDialog.show(VipOrderMainActivity.this, "支付成功", TipDialog.TYPE.SUCCESS);
                    // finish runs only when the success tip is dismissed, so the user sees the tip
                    // before the screen closes.
                    play_ok_dialog.setOnDismissListener(() -> finish());

                } else if (resultStatus.equals("8000")) {
                    //支付结果确认中
                    DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL;
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    TipDialog.show(VipOrderMainActivity.this, "支付结果确认中", TipDialog.TYPE.WARNING);
                } else if (resultStatus.equals("4000")) {
                    //支付失败
                    DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL;
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    TipDialog.show(VipOrderMainActivity.this, "支付失败", TipDialog.TYPE.WARNING);

                } else {
                    Toast.makeText(VipOrderMainActivity.this, "支付失败" + resultInfo + resultStatus, Toast.LENGTH_SHORT).show();
                    DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL;
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    TipDialog.show(VipOrderMainActivity.this, "支付失败", TipDialog.TYPE.WARNING);
                }
            }
        }
    };


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_order_main;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The ID label is filled once here; restarts only refresh the bill.
        tvUserid.setText("ID:" + ConstantUser.getResponseUser(this).getUser().getOnly_id());
        getHttpData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches the bill whenever the activity comes back to the front, such as after the
        // detail, history or feedback screen, so the amount and repay button follow any change.
        getHttpData();
    }

    /**
     * 获取数据
     */
    private void getHttpData() {
        OkGo.<CallBackBean<VipDayBill>>post("https://api.orders.example/order/day_bill")
                .execute(new JsonCallback<CallBackBean<VipDayBill>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<VipDayBill>> response) {
                        if (response.body().getStatus() == 1) {
                            VipDayBill vipDayBill = response.body().getData();
                            // Only a non-null price counts as a bill to repay; e.g. a price of
                            // "12.50" shows "12.50元". Without one, the button is hidden but tvJine
                            // and tvZhangdan keep their previous text.
                            if (vipDayBill != null && vipDayBill.getPrice() != null) {
                                String price = response.body().getData().getPrice();
                                tvJine.setText(price + "元");
                                tvZhangdan.setText("完成还款后可继续下单");
                                btHuankuan.setVisibility(View.VISIBLE);

                                // The id is read from this response at click time and appended to
                                // "" to pass a String; WxPlay later parses it as an Integer.
                                btHuankuan.setOnClickListener(view -> HuanKuan(response.body().getData().getId() + ""));

                            } else {
                                btHuankuan.setVisibility(View.GONE);

                            }


                        } else {
                            // A non-1 status leaves the amount, label and button exactly as they
                            // were.
                            Toast.makeText(VipOrderMainActivity.this, response.body().getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean<VipDayBill>> response) {
                        super.onError(response);
                        Toast.makeText(VipOrderMainActivity.this, response.getException() + "", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * bt_huankuan has no case, so a click that reaches this method for it does nothing; repay
     * clicks are handled by the listener that getHttpData sets.
     */
    @OnClick({R.id.tv_zhangdan, R.id.bt_huankuan, R.id.ll_zdmx, R.id.rr_finsh, R.id.ll_wqzd, R.id.ll_ycss})
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.tv_zhangdan:
                startActivity(new Intent(VipOrderMainActivity.this, VipDdmxActivity.class));
                break;
            case R.id.ll_zdmx:
                startActivity(new Intent(VipOrderMainActivity.this, VipDdmxActivity.class));
                break;
            case R.id.rr_finsh:
                finish();
                break;
            case R.id.ll_wqzd:
                startActivity(new Intent(VipOrderMainActivity.this, VipWQZDActivity.class));
                break;
            case R.id.ll_ycss:
                // Opens the feedback screen with type 2 and order_id "0" as extras.
                startActivity(new Intent(VipOrderMainActivity.this, FeedbackActivity.class).putExtra("type", 2).putExtra("order_id", "0"));
                break;
        }
    }

    /**
     * 还款
     *
     * @param playid 订单id
     */
    private void HuanKuan(String playid) {
        // The sheet and its listeners are built only once; later calls just re-show it, so the pay
        // button keeps the playid captured on the first call.
        if (playdialog == null) {

            View dialogview = getLayoutInflater().inflate(R.layout.dialog_play_layout, null);
            RadioButton rb_zfb = dialogview.findViewById(R.id.rb_zfb);
            RadioButton rb_wx = dialogview.findViewById(R.id.rb_wx);
            // Each row and each radio button checks its own option and clears the other, keeping
            // exactly one payment choice selected.
            dialogview.findViewById(R.id.rr_zfb).setOnClickListener(view -> {
                rb_zfb.setChecked(true);
                rb_wx.setChecked(false);
            });
            rb_zfb.setOnClickListener(view -> {
                rb_zfb.setChecked(true);
                rb_wx.setChecked(false);
            });
            rb_wx.setOnClickListener(view -> {
                rb_zfb.setChecked(false);
                rb_wx.setChecked(true);
            });
            dialogview.findViewById(R.id.rr_wx).setOnClickListener(view -> {
                rb_zfb.setChecked(false);
                rb_wx.setChecked(true);
            });

            dialogview.findViewById(R.id.zf).setOnClickListener(view -> {

                // When Alipay is not checked, including when neither is, the else branch picks
                // WeChat Pay.
                if (rb_zfb.isChecked()) {
                    ZfbPlay(playid);
                } else {
                    WxPlay(playid);
                }
                // The sheet closes as soon as the payment request has started; the request carries
                // on in its own callback.
                if (playdialog != null && playdialog.isShow) {
                    playdialog.doDismiss();
                }

            });

            // The empty item list and no-op callback leave only the custom view, and the cancel
            // button is hidden, so the sheet is closed by the pay button or by dismissing it.
            playdialog = BottomMenu.show(this, new ArrayList<>(), (text, index) -> {
            }).setCustomView(dialogview).setShowCancelButton(false);

        } else {
            playdialog.show();
        }


    }

    /**
     * 微信支付
     *
     * @param playid 订单id
     */
    private void WxPlay(String playid) {
        // The wait dialog is captured by both callbacks so each can dismiss it before doing
        // anything else.
        TipDialog show = WaitDialog.show(this, "请稍候...");

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // new Integer parses the id, so a non-numeric playid throws NumberFormatException before
        // any request is sent; the id goes out as a JSON number.
        jsonObject.put("order_id", new Integer(playid));
        OkGo.<WeCharPlay>post("https://api.orders.example/wechat_pay").upJson(jsonObject.toJSONString())
                .execute(new JsonCallback<WeCharPlay>() {
                    @Override
                    public void onSuccess(Response<WeCharPlay> response) {
                        if (show != null && show.isShow) {
                            show.doDismiss();
                        }
                        // Runs on a new thread: creates and registers the WeChat API with the app
                        // id, then copies the server's WeCharPlay fields one for one into PayReq
                        // before sendReq.
                        Runnable payRunnable = () -> {
                            final IWXAPI iwxapi = WXAPIFactory.createWXAPI(VipOrderMainActivity.this, "WX_APP_ID_PLACEHOLDER", true); // 初始化微信api
                            iwxapi.registerApp("WX_APP_ID_PLACEHOLDER"); // 注册appid
                            PayReq request = new PayReq();
                            // Sets WXPayEntryActivity's static id, type and status to 10 before
                            // sendReq.
                            WXPayEntryActivity.setId(10);
                            WXPayEntryActivity.setType(10);
                            WXPayEntryActivity.setStatus(10);

                            WeCharPlay weCharPlay = response.body();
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

                    @Override
                    public void onError(Response<WeCharPlay> response) {
                        super.onError(response);
                        if (show != null && show.isShow) {
                            show.doDismiss();
                        }
                        // Shows the HTTP status code of the failed response.
                        Toast.makeText(VipOrderMainActivity.this, "网络出了点问题" + response.code(), Toast.LENGTH_SHORT).show();
                    }
                });


    }

    /**
     * 支付宝支付
     *
     * @param playid 为订单id
     */
    private void ZfbPlay(String playid) {
        // The wait dialog is captured by both callbacks and dismissed when the server answers.
        TipDialog show = WaitDialog.show(this, "请稍候...");

        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        // Unlike WxPlay, this body sends order_id as the string it was given, together with
        // pay_type 2.
        jsonObject.put("pay_type", 2);
        jsonObject.put("order_id", playid);

        OkGo.<String>post("https://api.orders.example/app_alipay").upJson(jsonObject.toJSONString())
                .execute(new StringCallback() {
                    @Override
                    public void onSuccess(Response<String> response) {
                        if (show != null && show.isShow) {
                            show.doDismiss();
                        }
                        Runnable payRunnable = () -> {
                            PayTask alipay = new PayTask(VipOrderMainActivity.this);
                            // payV2 blocks until the Alipay flow ends, which is why it runs on its
                            // own thread; the server's body is passed unchanged as the order
                            // string.
                            Map<String, String> result = alipay.payV2(response.body().toString(), true);

                            // The result map travels back in msg.obj tagged with SDK_PAY_FLAG, so
                            // handleMessage can pick it out.
                            Message msg = new Message();
                            msg.what = SDK_PAY_FLAG;
                            msg.obj = result;
                            mHandler.sendMessage(msg);
                        };

                        // 必须异步调用
                        Thread payThread = new Thread(payRunnable);
                        payThread.start();
                    }

                    @Override
                    public void onError(Response<String> response) {
                        super.onError(response);
                        if (show != null && show.isShow) {
                            show.doDismiss();
                        }
                        // Shows the exception text from the failed request.
                        Toast.makeText(VipOrderMainActivity.this, "" + response.getException().toString(), Toast.LENGTH_SHORT).show();

                    }
                });


    }


}
