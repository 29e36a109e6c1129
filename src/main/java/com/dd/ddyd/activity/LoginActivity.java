/*
 * Shows the login screen and starts a WeChat authorization request when its login button is
 * tapped. The two text links each open X5VebViewActivity, one with a type extra of 5 and one with
 * 6. Views are bound through the annotations, and clicks reach onViewClicked, which dispatches on
 * view id.
 */
package com.dd.ddyd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.ddyd.R;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.tools.ToastManage;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.bt_shouquandenglu)
    Button btShouquandenglu;
    @BindView(R.id.tv_fwxx)
    TextView tvFwxx;
    @BindView(R.id.tv_yinsi)
    TextView tvYinsi;
    /**
     * This is created anew on each login tap in WecharLogin, and is null until the first tap.
     */
    private IWXAPI iwxapi;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_activity;
    }

    @OnClick({R.id.bt_shouquandenglu, R.id.tv_fwxx, R.id.tv_yinsi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_shouquandenglu:
                WecharLogin();
                break;
            case R.id.tv_fwxx:
                startActivity(new Intent(this,X5VebViewActivity.class).putExtra("type",5));
                break;
            case R.id.tv_yinsi:
                startActivity(new Intent(this,X5VebViewActivity.class).putExtra("type",6));
                break;
        }

    }

    /**
     * Registers with WeChat, then does one of two things: it toasts that the app is missing, or it
     * sends a user-info auth request and shows a wait dialog. This method itself neither dismisses
     * the dialog nor reads a response.
     */
    private void WecharLogin() {
        // 通过WXAPIFactory工厂，获取IWXAPI的实例
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);

        // 将应用的appId注册到微信
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        if (!iwxapi.isWXAppInstalled()) {
            ToastManage.s(this, "请您在手机内安装微信应用");
        } else {
            // send oauth request
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo"; // 用于获取用户数据
            req.state = "wechat_sdk_demo_test"; // 用于保持请求和回调状态
            iwxapi.sendReq(req);
            // DialogSettings fields are static, so this style and theme also apply to dialogs
            // shown afterward elsewhere in the app.
            DialogSettings. style= DialogSettings.STYLE.STYLE_IOS;
            DialogSettings. theme= DialogSettings.THEME.DARK;
            WaitDialog.show(this, "微信登录...");
        }
    }
}
