/*
 * Runs the launch screen: checks the server version first, then decides between the home screen
 * and the login screen. The version request in onCreate either opens the download dialog through
 * GoUpdata or goes straight to LoginForWechr, and cancelling that dialog also ends in
 * LoginForWechr. LoginForWechr waits half a second, then reads the stored user. If it proceeds
 * with a token it sets the auth header, starts HomeActivity and the order-status service;
 * otherwise Permissions asks for location and loops through the system location settings until a
 * provider is on, then opens LoginActivity.
 */
package com.dd.ddyd.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.CountDownTimer;

import androidx.appcompat.app.AppCompatActivity;

import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.dd.ddyd.app.AppAplication;
import com.dd.ddyd.constant.AppData;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.ResponseUser;
import com.dd.ddyd.entity.UpdataEntity;
import com.dd.ddyd.request.JsonCallback;
import com.dd.ddyd.request.OkGoUtils;
import com.dd.ddyd.service.OrderstatusServers;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.ToastManage;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WelcomeActiity extends AppCompatActivity {
    /**
     * Request code for the location-settings screen; onActivityResult matches it to run
     * Permissions again.
     */
    int GPS_REQUEST_CODE = 998;
    /**
     * Created by LoginForWechr, so WecharLogin expects LoginForWechr to have run first.
     */
    private IWXAPI iwxapi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Resets the shared static flag on every creation of this screen, before the version
        // request starts.
        AppAplication.flag = 0;

        OkGo.<CallBackBean<UpdataEntity>>post("https://api.server.example/appversion").execute(new JsonCallback<CallBackBean<UpdataEntity>>() {
            @Override
            public void onSuccess(Response<CallBackBean<UpdataEntity>> response) {
                // Every branch below ends in either GoUpdata or LoginForWechr, so startup always
                // moves on whatever the server answers.
                if (response.body().getStatus() == 1) {
                    UpdataEntity updataEntity = response.body().getData();
                    if (updataEntity != null) {
                        String versionname = updataEntity.getVersion();
                        // Plain string equality, not an ordering: any difference triggers the
                        // update dialog, e.g. a server "1.2" against a local "1.10" still counts
                        // as a new version.
                        if (!versionname.equals(AppAplication.VERSION)) {
                            /**
                             * 强制更新
                             */
                            if (updataEntity.getFlage().equals("1")) {
                                GoUpdata(updataEntity.getUrl(), true, updataEntity.getVersion());
                            } else {

                                GoUpdata(updataEntity.getUrl(), false, updataEntity.getVersion());
                            }

                        } else {

                            LoginForWechr();
                        }
                    } else {

                        LoginForWechr();
                    }
                } else {
                    // A non-1 status still continues startup; the server message is only shown as
                    // a toast.
                    LoginForWechr();
                    ToastManage.s(WelcomeActiity.this, "" + response.body().getMsg());
                }
            }

            @Override
            public void onError(Response<CallBackBean<UpdataEntity>> response) {
                super.onError(response);
                ToastManage.s(WelcomeActiity.this, "网络出了点问题" + response.code());
                // Network failure does not block startup; the app goes on to login with the
                // current version.
                LoginForWechr();
            }
        });

    }

    /**
     * 启动更新下载
     */
    private void GoUpdata(String url, boolean isqiangzhi, String version) {
        // Builds a download-only mission whose dialog shows the new version string in its content
        // text.
        DownloadBuilder downloadBuilder = AllenVersionChecker
                .getInstance()
                .downloadOnly(UIData.create().setDownloadUrl(url).setTitle("温馨提示").setContent("检测到新版本" + version
                        + "请您进行对APP更新，否则您将无法正常使用该产品。"));

        // Downloads again even if a file was fetched before, with a visible notification rather
        // than in the background.
        downloadBuilder.setForceRedownload(true);
        downloadBuilder.setShowNotification(true);
        downloadBuilder.setSilentDownload(false);

        // Only a server flag of "1" registers a force-update listener; optional updates leave it
        // unset.
        if (isqiangzhi) {

            downloadBuilder.setForceUpdateListener(() -> {
            });
        }
        // Dismissing the update dialog falls through to the normal login path, so startup
        // continues without updating.
        downloadBuilder.setOnCancelListener(() -> {
            LoginForWechr();
        });

        downloadBuilder.executeMission(this);

    }

    /**
     * True when either the GPS or the network provider is enabled; one is enough.
     */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager locationManager
                = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        if (gps || network) {
            return true;
        }
        return false;
    }

    /**
     * Both a denied permission and enabled location services lead to LoginActivity; only granted
     * permission with services off stops here.
     */
    private void Permissions() {
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity or Fragment instance
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(aBoolean -> {
                    if (aBoolean) {

                        // The dialog cannot be cancelled, so the only way on is the settings
                        // screen, whose return re-enters this method.
                        if (!isLocServiceEnable(this)) {
                            DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;

                            DialogSettings.theme = DialogSettings.THEME.LIGHT;
                            MessageDialog messageddialog = MessageDialog.show(this, "温馨提示", "您当前设备未开启定位，请您前往开启定位功能", "前往");
                            messageddialog.setOnOkButtonClickListener((baseDialog, v) -> {
                                //跳转GPS设置界面
                                Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                                startActivityForResult(intent, GPS_REQUEST_CODE);
                                return false;
                            });
                            messageddialog.setCancelable(false);
                        } else {

                            startActivity(new Intent(this, LoginActivity.class));
                            finish();
                        }

                    } else {
                        startActivity(new Intent(this, LoginActivity.class));
                        finish();
                    }
                });

    }

    /**
     * 自动登录
     */
    private void LoginForWechr() {
        // Creating the WeChat API here gives WecharLogin a registered instance to use later.
        iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // 将应用的appId注册到微信
        iwxapi.registerApp("YOUR_WECHAT_APP_ID");

        // A single 500 ms countdown; the work runs once in onFinish and onTick is unused.
        CountDownTimer countDownTimer = new CountDownTimer(500, 500) {
            @Override
            public void onTick(long millisUntilFinished) {

            }

            @Override
            public void onFinish() {
                ResponseUser responseUser = ConstantUser.getResponseUser(WelcomeActiity.this);
                // HomeActivity is reached only when a stored user exists and getTokenIsInvalid()
                // returns true; every other case goes through the permission check.
                if (responseUser == null || !ConstantUser.getTokenIsInvalid()) {

                    Permissions();
                } else {
                    HttpHeaders headers = new HttpHeaders();
                    headers.put("Accept", "application/json");
                    headers.put("Authorization", "Bearer " + responseUser.getAccess_token());
                    // Installs the stored access token as a Bearer header on the shared OkGo
                    // client before any home-screen request is made.
                    OkGoUtils.OkGoAndHeads(WelcomeActiity.this.getApplication(), headers);

                    startActivity(new Intent(WelcomeActiity.this, HomeActivity.class));
                    AppData.getUser(WelcomeActiity.this);
                    startService(new Intent(WelcomeActiity.this, OrderstatusServers.class));
                    finish();
                }
            }
        };
        countDownTimer.start();

    }


    /**
     * 微信登陆
     */
    private void WecharLogin() {
        // Stops with a toast when WeChat is not installed; otherwise it sends an auth request with
        // the userinfo scope.
        if (!iwxapi.isWXAppInstalled()) {

            ToastManage.s(this, "请您在手机内安装微信应用");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        //应用的作用域，获取个人信息
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_demo_test";
        iwxapi.sendReq(req);

        // DialogSettings fields are static, so this dark style also applies to later dialogs until
        // changed.
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;

        DialogSettings.theme = DialogSettings.THEME.DARK;
        //显示等待对话框
        WaitDialog.show(this, "微信登录...");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returning from location settings with this request code re-runs the permission and
        // location check.
        if (requestCode == GPS_REQUEST_CODE) {
            Permissions();
        }
    }
}
