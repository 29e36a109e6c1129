package com.dd.ddyd.constant;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.ResponseUser;
import com.dd.ddyd.request.JsonCallback;
import com.dd.ddyd.request.Urls;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class AppData {
    /** The customer service number that the call buttons dial. */
    public static final String PHONE = "400-000-0000";

    /** Told the stored user once its data has been refreshed from the backend. */
    public interface UserListen {
        void onUser(ResponseUser user);
    }

    /**
     * Refreshes the stored user's data (phone, names, verification, current order) from the
     * backend; the token stays.
     */
    public static void getUser(Context context) {
        getUserListen(context, null);
    }

    /**
     * As getUser, then tells listen the refreshed user. Nothing is told when the request fails,
     * the backend refuses it or no user is stored.
     */
    public static void getUserListen(Context context, UserListen listen) {
        Context app = context.getApplicationContext();
        OkGo.<CallBackBean<ResponseUser.UserBean>>post(Urls.USER_REFRSH)
                .execute(new JsonCallback<CallBackBean<ResponseUser.UserBean>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<ResponseUser.UserBean>> response) {
                        ResponseUser user = ConstantUser.getResponseUser(app);
                        if (response.body().getStatus() != 1 || response.body().getData() == null || user == null) {
                            return;
                        }
                        user.setUser(response.body().getData());
                        ConstantUser.setReponseUser(app, JSON.toJSONString(user));
                        if (listen != null) {
                            listen.onUser(user);
                        }
                    }
                });
    }
}
