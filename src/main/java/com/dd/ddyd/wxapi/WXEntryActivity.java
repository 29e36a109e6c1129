/*
 * Receives WeChat's answer to a sign-in request and completes the login. onCreate passes the
 * launching intent to the WeChat SDK, which calls onResp. A successful authorisation sends its
 * code to the login endpoint. A status of 1 stores the returned user, sets the auth headers, opens
 * the home screen and starts the push service. Any failure dismisses the wait dialog, shows a
 * toast and ends the activity.
 */
package com.dd.ddyd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.activity.HomeActivity;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.request.OkGoUtils;
import com.dd.ddyd.request.Urls;
import com.dd.ddyd.service.OrderstatusServers;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信登录回调：授权成功后用code登录，保存用户并进入首页；拒绝或取消则回到登录页
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        // handleIntent returns false when the intent carries no WeChat message, leaving nothing to
        // do.
        if (!iwxapi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // A refused or cancelled authorisation ends here, as does an answer that is not a sign-in
        // answer.
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK || !(baseResp instanceof SendAuth.Resp)) {
            WaitDialog.dismiss();
            Toast.makeText(this, "微信授权失败", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        OkGo.<String>post(Urls.USER_LOGIN).params("code", ((SendAuth.Resp) baseResp).code).execute(new StringCallback() {
            @Override
            public void onSuccess(Response<String> response) {
                JSONObject body = JSON.parseObject(response.body());
                if (body.getIntValue("status") == 1) {
                    String data = body.getString("data");
                    // The same data string is stored twice: once read as the user with its token,
                    // once as the WeChat profile.
                    ConstantUser.setReponseUser(WXEntryActivity.this, data);
                    ConstantUser.setWeChaerUser(WXEntryActivity.this, data);
                    HttpHeaders headers = new HttpHeaders();
                    headers.put("Accept", "application/json");
                    headers.put("Authorization", "Bearer " + body.getJSONObject("data").getString("access_token"));
                    OkGoUtils.OkGoAndHeads(getApplication(), headers);
                    WaitDialog.dismiss();
                    // CLEAR_TASK with NEW_TASK removes the screens below, so Back does not return
                    // to the login.
                    startActivity(new Intent(WXEntryActivity.this, HomeActivity.class)
                            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                    // The service reads the stored user when it starts, so it must come after
                    // setReponseUser; otherwise it finds no token and opens no socket.
                    startService(new Intent(WXEntryActivity.this, OrderstatusServers.class));
                } else {
                    WaitDialog.dismiss();
                    Toast.makeText(WXEntryActivity.this, "" + body.getString("msg"), Toast.LENGTH_SHORT).show();
                }
                // Runs after both branches of the login answer, so the activity does not stay on
                // screen.
                finish();
            }

            @Override
            public void onError(Response<String> response) {
                super.onError(response);
                WaitDialog.dismiss();
                Toast.makeText(WXEntryActivity.this, "网络出了点问题" + response.code(), Toast.LENGTH_SHORT).show();
                finish();
            }
        });
    }
}
