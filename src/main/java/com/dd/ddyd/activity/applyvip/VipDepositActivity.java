/*
 * Takes a member through paying the deposit. The apply button opens a bottom sheet where the user
 * picks Alipay or WeChat Pay, and confirming posts an order request to the matching endpoint. The
 * WeChat path hands the returned prepay fields to the WeChat SDK on a worker thread. The Alipay
 * path runs PayTask on a worker thread and posts its result map back through mHandler to the main
 * thread. Only the Alipay path shows a result on this screen: on status 9000, dismissing the
 * success tip opens VipMessgeActivity and closes this screen.
 */
package com.dd.ddyd.activity.applyvip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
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
import com.dd.ddyd.entity.WeCharPlay;
import com.dd.ddyd.request.JsonCallback;
import com.dd.ddyd.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.TipDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class VipDepositActivity extends BaseActivity {

    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.bt_finsh)
    Button btFinsh;
    @BindView(R.id.bt_apply_vip)
    Button btApplyVip;
    /**
     * Payment chooser sheet. It is built on the first apply click and shown again on later clicks,
     * so its listeners are wired once and the last chosen method stays checked.
     */
    private BottomMenu playdialog;
    private IWXAPI iwxapi;
    /**
     * Both payment callbacks dismiss this tip first, but only when it is non-null and still
     * showing.
     */
    private TipDialog show;
    /**
     * Tags the Alipay result message so handleMessage can pick it out; the value is only compared,
     * never read for meaning.
     */
    private int SDK_PAY_FLAG = 192265;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_deposit;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getIntentData runs after super.onCreate so the intent is available; with no extras the
        // screen closes at once.
        getIntentData();
    }

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            String vipbean = extras.getString("vipbean");
        } else {
            // finish() only schedules the close, so the "please retry" toast after it still
            // appears.
            finish();
            Toast.makeText(this, "请重试", Toast.LENGTH_SHORT).show();
        }
    }


    @OnClick({R.id.rr_finsh, R.id.bt_apply_vip, R.id.bt_finsh})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr_finsh:
                finish();
                break;
            case R.id.bt_apply_vip:
                if (playdialog == null) {
                    // The custom view is inflated without a parent because BottomMenu hosts it
                    // through setCustomView below.
                    View dialogview = getLayoutInflater().inflate(R.layout.dialog_play_layout, null);
                    RadioButton rb_zfb = dialogview.findViewById(R.id.rb_zfb);
                    RadioButton rb_wx = dialogview.findViewById(R.id.rb_wx);
                    // A tap on either a row or its radio button checks that option and unchecks
                    // the other, so the two buttons act as a single choice.
                    dialogview.findViewById(R.id.rr_zfb).setOnClickListener(view1 -> {
                        rb_zfb.setChecked(true);
                        rb_wx.setChecked(false);
                    });
                    rb_zfb.setOnClickListener(view1 -> {
                        rb_zfb.setChecked(true);
                        rb_wx.setChecked(false);
                    });
                    rb_wx.setOnClickListener(view1 -> {
                        rb_zfb.setChecked(false);
                        rb_wx.setChecked(true);
                    });
                    dialogview.findViewById(R.id.rr_wx).setOnClickListener(view1 -> {
                        rb_zfb.setChecked(false);
                        rb_wx.setChecked(true);
                    });
                    dialogview.findViewById(R.id.zf).setOnClickListener(view1 -> {
                        // Anything other than a checked Alipay button, including neither button
                        // being checked, falls through to WeChat Pay.
                        if (rb_zfb.isChecked()) {
                            ZfbPlay();
                        } else {
                            WxPlay();
                        }
                        // The sheet closes right after the request is started; OkGo runs the
                        // request asynchronously, so dismissing does not cancel it.
                        if (playdialog!=null&&playdialog.isShow){
                            playdialog.doDismiss();
                        }
                    });
                    // The sheet gets an empty item list and a no-op item listener, so the custom
                    // view supplies all of its content and the cancel button is hidden.
                    playdialog = BottomMenu.show(this, new ArrayList(), (text, index) -> {
                    })
                            .setCustomView(dialogview)
                            .setShowCancelButton(false);
                } else {
                    playdialog.show();
                }
                break;
            case R.id.bt_finsh:
                finish();
                break;
        }
    }

    private void WxPlay() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("type", "APP");
        // Posts {"type":"APP"} as JSON, and JsonCallback parses the reply into WeCharPlay. On
        // success the parsed order goes straight to WecharOpenSdk; on failure a toast reports a
        // network problem with the HTTP code.
        OkGo.<WeCharPlay>post("https://api.vendor.example/orderPay/wechat_dep").upJson(jsonObject.toJSONString()).execute(new JsonCallback<WeCharPlay>() {
            @Override
            public void onSuccess(Response<WeCharPlay> response) {
                if (show != null && show.isShow) {
                    show.doDismiss();
                }
                WeCharPlay body = response.body();
                WecharOpenSdk(body);
            }

            @Override
            public void onError(Response<WeCharPlay> response) {
                super.onError(response);
                if (show != null && show.isShow) {
                    show.doDismiss();
                }
                Toast.makeText(VipDepositActivity.this, "网络出了点问题" + response.code(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void WecharOpenSdk(WeCharPlay weCharPlay) {
        // Builds the PayReq and sends it from a new thread, so registering with WeChat and sending
        // the request stay off the main thread.
        Runnable payRunnable = () -> {
            iwxapi = WXAPIFactory.createWXAPI(VipDepositActivity.this, "WX_APP_ID_PLACEHOLDER", true); // 初始化一个WXAPIImpl
            iwxapi.registerApp("WX_APP_ID_PLACEHOLDER"); // 将应用的appId注册到微信
            PayReq request = new PayReq();
            // Stores 9 in WXPayEntryActivity's static id, type and status before sendReq. The
            // values must be in place before WeChat returns to that activity.
            WXPayEntryActivity.setId(9);
            WXPayEntryActivity.setType(9);
            WXPayEntryActivity.setStatus(9);
            // Every field is copied exactly as the server returned it, because WeChat checks the
            // sign against these same values.
            request.appId = weCharPlay.getAppid();
            request.partnerId = weCharPlay.getPartnerid();
            request.prepayId = weCharPlay.getPrepayid();
            request.packageValue = weCharPlay.getPackageX();
            request.nonceStr = weCharPlay.getNoncestr();
            request.timeStamp = weCharPlay.getTimestamp();
            request.sign = weCharPlay.getSign();
            iwxapi.sendReq(request);
        };
        //新建支付线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    private void ZfbPlay() {
        com.alibaba.fastjson.JSONObject jsonObject = new com.alibaba.fastjson.JSONObject();
        jsonObject.put("type", "APP");
        // Sends the same body as the WeChat path, but keeps the reply as a raw string, which
        // AliZFBPay passes to payV2 unchanged as the order string.
        OkGo.<String>post("https://api.vendor.example/orderPay/ali_depositpay").upJson(jsonObject.toJSONString()).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                if (show != null && show.isShow) {
                    show.doDismiss();
                }
                String body = response.body();
                AliZFBPay(body);
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                if (show != null && show.isShow) {
                    show.doDismiss();
                }
                // Unlike the WeChat path, this error toast shows the exception text rather than an
                // HTTP code.
                Toast.makeText(VipDepositActivity.this, "" + response.getException().toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void AliZFBPay(String body) {
        Log.i("支付宝支付参数", body);
        // payV2 blocks until the Alipay flow ends, so it runs on its own thread; passing true asks
        // the SDK to show its loading indicator.
        Runnable payRunnable = () -> {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(body, true);
            Message msg = new Message();
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            // The result map goes back through mHandler, which was created on the main thread, so
            // the dialogs in handleMessage are shown on the UI thread.
            mHandler.sendMessage(msg);
        };

        //新建支付线程
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * 接收支付宝支付结果的返回状态
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                Map<String, String> result = (Map<String, String>) msg.obj;
                // The result map is turned into JSON with org.json and then parsed by Gson into
                // AliPayResult, so only resultStatus decides the branch below.
                JSONObject jsonObject = new JSONObject(result);
                AliPayResult aliPayResult = new Gson().fromJson(jsonObject.toString(), AliPayResult.class);
                aliPayResult.getMemo();
                String resultStatus = aliPayResult.getResultStatus();
                // 判断resultStatus 为9000则代表支付成功
                if (resultStatus.equals("9000")) {
                    // Every branch sets the style and theme first, because DialogSettings fields
                    // are static and shape every dialog shown after them.
                    DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL;
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    TipDialog play_ok_dialog = TipDialog.show(VipDepositActivity.this, "支付成功", TipDialog.TYPE.SUCCESS);
                    //提示关闭后进入会员信息页
                    play_ok_dialog.setOnDismissListener(() -> {
                        startActivity(new Intent(VipDepositActivity.this, VipMessgeActivity.class));
                        finish();
                    });
                } else if (resultStatus.equals("8000")) {
                    DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL;
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    TipDialog.show(VipDepositActivity.this, "支付结果确认中", TipDialog.TYPE.WARNING);
                } else if (resultStatus.equals("4000")) {
                    DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL;
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    TipDialog.show(VipDepositActivity.this, "支付失败", TipDialog.TYPE.WARNING);
                } else {
                    DialogSettings.style = DialogSettings.STYLE.STYLE_MATERIAL;
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    TipDialog.show(VipDepositActivity.this, "支付失败", TipDialog.TYPE.WARNING);
                }
            }
        }
    };

}
