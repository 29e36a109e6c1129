/*
 * Binds or changes the user's phone number and real name. The first click on the send-code view
 * validates the number, shows a wait dialog and requests an SMS code; success starts a 60-second
 * countdown that blocks new requests. The bind button validates name, phone and code, posts them,
 * and on success writes the new phone into the cached user from ConstantUser before closing after
 * a confirmation dialog. The wait dialog field and the countdown are shared by both requests and
 * the timer is cancelled in onDestroy.
 */
package com.dd.ddyd.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.R;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.ResponseUser;
import com.dd.ddyd.request.JsonCallback;
import com.dd.ddyd.utils.InspectUtils;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 绑定或更换手机号
 */
public class BandPhoneActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.rr_name)
    LinearLayout rrName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_code)
    EditText etCode;
    @BindView(R.id.tv_sedcode)
    TextView tvSedcode;
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.bt_bandphone)
    Button btBandphone;
    /**
     * Wait dialog for whichever request is running; each callback dismisses it only if it is still
     * showing.
     */
    private TipDialog mDialog;
    /**
     * Countdown started after a code is sent; kept so onDestroy can stop it.
     */
    private CountDownTimer mCountDownTimer;
    /**
     * Seconds left before another code may be requested; the value 60 means no countdown is
     * running.
     */
    private int time = 60;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // For a user already verified by identity, the real name is filled in and its row hidden,
        // so the name check on bind passes with the stored name.
        ResponseUser responseUser=ConstantUser.getResponseUser(this);
        if(responseUser.getUser().isIdentify()){
            etName.setText(""+responseUser.getUser().getReal_name());
            rrName.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_band_phone;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the ticks so they no longer update views after the activity is gone.
        if (mCountDownTimer != null) {
            mCountDownTimer.cancel();
        }
    }


    @OnClick({R.id.rr_finsh, R.id.tv_sedcode, R.id.bt_bandphone})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr_finsh:
                finish();
                break;
            case R.id.tv_sedcode:
                // Any value other than 60 means a countdown is running, so repeated clicks are
                // ignored until onFinish resets it.
                if (time != 60) {
                    return;
                }
                String phone = etPhone.getText().toString().trim();
                if (!InspectUtils.checkCellphone(phone)) {
                    Toast.makeText(this, "请填写合法手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // DialogSettings is global static state, so the style and theme are set right
                // before each WaitDialog is shown.
                DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                DialogSettings.theme = DialogSettings.THEME.DARK;
                mDialog = WaitDialog.show(this, "发送中...");
                // The body is built by string concatenation; the phone already passed
                // checkCellphone, and template_id is fixed at "1".
                OkGo.<CallBackBean>post("https://api.courier.example/msg/sendWithLogin")
                        .upJson(" {\"phone\":\"" + phone + "\",\"template_id\":\"1\"}")
                        .execute(new JsonCallback<CallBackBean>() {
                            @Override
                            public void onSuccess(Response<CallBackBean> response) {
                                if (mDialog != null && mDialog.isShow) {
                                    mDialog.doDismiss();
                                }
                                if (response.body().getStatus() == 1) {
                                    Toast.makeText(BandPhoneActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                                    // 60000 ms with a 1000 ms interval; each tick lowers time by
                                    // one, so the first tick shows "59后获取".
                                    mCountDownTimer = new CountDownTimer(60000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {
                                            time--;
                                            tvSedcode.setText(time + "后获取");
                                        }

                                        @Override
                                        public void onFinish() {
                                            // Resetting to 60 re-enables the send-code click
                                            // whatever number of ticks actually ran.
                                            time = 60;
                                            tvSedcode.setText("获取验证码");
                                        }
                                    }.start();

                                } else {
                                    Toast.makeText(BandPhoneActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Response<CallBackBean> response) {
                                if (mDialog != null && mDialog.isShow) {
                                    mDialog.doDismiss();
                                }
                                super.onError(response);
                                Toast.makeText(BandPhoneActivity.this, "网络出了点问题", Toast.LENGTH_SHORT).show();
                            }
                        });

                break;
            case R.id.bt_bandphone:
                String phone_sead = etPhone.getText().toString().trim();
                String code = etCode.getText().toString().trim();
                String name = etName.getText().toString().trim();
                // A name must have at least two characters after trimming; a single character or
                // an empty field is rejected.
                if(name==null||name.equals("")||name.length()<=1){
                    Toast.makeText(this, "请您填写合法的姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (!InspectUtils.checkCellphone(phone_sead)) {
                    Toast.makeText(this, "请填写合法手机号", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The code only needs four or more characters; its real check is done by the
                // server.
                if (code == null || code.length() < 4) {
                    Toast.makeText(this, "验证码不合法", Toast.LENGTH_SHORT).show();
                    return;
                }
                DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                DialogSettings.theme = DialogSettings.THEME.LIGHT;
                mDialog = WaitDialog.show(this, "绑定中...");

                // The real name is sent with the phone and code, so one request updates both the
                // phone and the name.
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("phone", phone_sead);
                jsonObject.put("code", code);
                jsonObject.put("real_name", name);


                OkGo.<CallBackBean>post("https://api.courier.example/user/info/update")
                        .upJson(jsonObject.toJSONString())
                        .execute(new JsonCallback<CallBackBean>() {
                            @Override
                            public void onSuccess(Response<CallBackBean> response) {
                                if (mDialog != null && mDialog.isShow) {
                                    mDialog.doDismiss();
                                }
                                if (response.body().getStatus() == 1) {
                                    // The cached user is reloaded, given the new phone and saved
                                    // back as JSON so other screens read the bound number.
                                    ResponseUser responseUser = ConstantUser.getResponseUser(BandPhoneActivity.this);
                                    responseUser.getUser().setPhone(phone_sead);
                                    ConstantUser.setReponseUser(BandPhoneActivity.this, JSON.toJSONString(responseUser));
                                    MessageDialog messageDialog = MessageDialog.show(BandPhoneActivity.this, "绑定成功", "您的手机号" + phone_sead + "绑定成功", "确定");
                                    // The activity closes only after the user dismisses the
                                    // success dialog.
                                    messageDialog.setOnDismissListener(() -> {
                                        finish();
                                    });

                                } else {
                                    Toast.makeText(BandPhoneActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Response<CallBackBean> response) {
                                if (mDialog != null && mDialog.isShow) {
                                    mDialog.doDismiss();
                                }
                                super.onError(response);
                                // 网络错误时没有响应体
                                String msg = response.body() != null ? "" + response.body().getMsg() : "网络出了点问题";
                                Toast.makeText(BandPhoneActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        });
        }
    }
}
