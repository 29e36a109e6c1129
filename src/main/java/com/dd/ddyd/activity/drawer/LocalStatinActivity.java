/*
 * Lists the service stations for a city. initData reads the coordinates and city name from the
 * launching intent and posts only city_name as JSON. On a successful reply it sets up the
 * RecyclerView with a LocalStatinAdatapter over the returned list. A wait dialog covers the
 * request and is dismissed in both callbacks.
 */
package com.dd.ddyd.activity.drawer;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.ddyd.R;
import com.dd.ddyd.activity.BaseActivity;
import com.dd.ddyd.adapter.LocalStatinAdatapter;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.LocalStatin;
import com.dd.ddyd.request.JsonCallback;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 当地站点
 */

public class LocalStatinActivity extends BaseActivity {


    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;

    private TipDialog mDialog;
    /**
     * These stay 0 when the intent has no extras, and getDouble also returns 0 for a missing key.
     */
    private double mLongitude = 0;
    private double mLatitude = 0;
    private String mCity_name;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_local_statin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mLongitude = bundle.getDouble("longitude");
            mLatitude = bundle.getDouble("latitude");
            // mCity_name stays null when there are no extras, and it goes into the request map as
            // it is.
            mCity_name = bundle.getString("city_name");
        }

        HashMap<Object, Object> map = new HashMap<>();
        map.put("city_name", mCity_name);

        JSONObject jsonObject = new JSONObject(map);

        // Style and theme are static settings, set just before showing so this wait dialog uses
        // the iOS dark look whatever another screen set last.
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.theme = DialogSettings.THEME.DARK;
        mDialog = WaitDialog.show(LocalStatinActivity.this, "加载中...");

        OkGo.<CallBackBean<LocalStatin>>post("https://api.service.example/services")
                .upJson(jsonObject)
                .execute(new JsonCallback<CallBackBean<LocalStatin>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<LocalStatin>> response) {
                        if (mDialog != null && mDialog.isShow) {
                            mDialog.doDismiss();
                        }
                        if (response.body().getStatus() == 1){
                            // The layout manager and adapter are attached only on success, so
                            // after a failed request the list stays empty. The adapter draws each
                            // element with list_locatstatin_item.
                            recyclerview.setLayoutManager(new LinearLayoutManager(LocalStatinActivity.this));
                            LocalStatinAdatapter localStatinAdatapter = new LocalStatinAdatapter(R.layout.list_locatstatin_item,response.body().getData().getList());
                            recyclerview.setAdapter(localStatinAdatapter);
                        }else {
                            // A status other than 1 leaves the list empty and shows the server
                            // message.
                            Toast.makeText(LocalStatinActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean<LocalStatin>> response) {
                        super.onError(response);
                        // The toast shows the HTTP status code of the failed response, and the
                        // dialog is dismissed after it.
                        Toast.makeText(LocalStatinActivity.this, "网络出了点问题"+response.code(), Toast.LENGTH_SHORT).show();
                        if (mDialog != null && mDialog.isShow) {
                            mDialog.doDismiss();
                        }
                    }
                });
    }


    @OnClick(R.id.rr_finsh)
    public void onViewClicked() {
        finish();
    }
}
