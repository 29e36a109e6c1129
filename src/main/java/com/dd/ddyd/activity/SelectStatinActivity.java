/*
 * Shows the service stations for an order in progress and passes the chosen station on to the
 * courier company screen. The order arrives as a JSON "courier" extra and is parsed into mCourier.
 * Its province, location and weight go into a station query while a wait dialog is shown. Tapping
 * a station writes its id into mCourier, sends the updated order forward as JSON and closes this
 * screen.
 */
package com.dd.ddyd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dd.ddyd.R;
import com.dd.ddyd.adapter.StationsAdatabter;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.Courier;
import com.dd.ddyd.entity.ListStations;
import com.dd.ddyd.entity.Statins;
import com.dd.ddyd.request.JsonCallback;
import com.google.gson.Gson;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * 选择网点信息
 */
public class SelectStatinActivity extends BaseActivity {
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.bt_comit)
    Button btComit;
    /**
     * The order data parsed from the "courier" extra; it is read to build the query and updated
     * with the chosen station before being forwarded.
     */
    private Courier mCourier;
    private TipDialog mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_statin;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
        getData();
        // getData calls finish when there are no extras, but finish does not stop onCreate, so
        // this check skips the dialog and the request while mCourier is still null.
        if (mCourier == null) {
            return;
        }
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        // The DARK theme set here lives in static DialogSettings fields, so it stays in effect for
        // later dialogs until another screen sets LIGHT again.
        DialogSettings.theme = DialogSettings.THEME.DARK;
        mDialog = WaitDialog.show(this, "获取网点信息中...");
        getHttpStations();
    }

    private void getData() {
        Intent intent = getIntent();
        if (intent.getExtras() == null) {
            Toast.makeText(this, "订单异常请重新下单", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        String string_courier = intent.getExtras().getString("courier");
        mCourier = new Gson().fromJson(string_courier, Courier.class);

    }

    private void getHttpStations() {
        // The query map becomes an org.json JSONObject: a fixed express flag of true plus
        // province, user latitude, longitude and parcel weight from the order.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("express", true);
        map.put("province", mCourier.getSend_province());
        map.put("u_latitude", mCourier.getLatitude());
        map.put("u_longitude", mCourier.getLongitude());
        map.put("weight", mCourier.getWeight());
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<CallBackBean<ListStations>>post("https://api.express-app.example/stations")
                .upJson(jsonObject.toString())
                .execute(new JsonCallback<CallBackBean<ListStations>>() {

                    @Override
                    public void onSuccess(Response<CallBackBean<ListStations>> response) {
                        // The dialog is dismissed before the status check, so it closes on both
                        // the success and the error-message branches.
                        if (null != mDialog && mDialog.isShow) {
                            mDialog.doDismiss();
                        }
                        if (1 == response.body().getStatus()) {
                            recyclerview.setLayoutManager(new LinearLayoutManager(SelectStatinActivity.this));
                            List<Statins> data = response.body().getData().getList();
                            StationsAdatabter stationsAdatabter = new StationsAdatabter(SelectStatinActivity.this, R.layout.list_stations_item, data);
                            stationsAdatabter.setOnItemClickListener(((adapter, view, position) -> {
                                Intent intent = new Intent(SelectStatinActivity.this, CourierServicesCompanyActivity.class);
                                // The station id is stored as a string, the whole order is
                                // serialized again with fastjson, and this screen finishes so
                                // going back from the next screen skips the station list.
                                mCourier.setStation_id(String.valueOf(data.get(position).getId()));
                                intent.putExtra("courier", JSON.toJSONString(mCourier));
                                startActivity(intent);
                                finish();
                            }));
                            recyclerview.setAdapter(stationsAdatabter);
                        } else {
                            Toast.makeText(SelectStatinActivity.this, response.body().getMsg() + "", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<CallBackBean<ListStations>> response) {
                        if (null != mDialog && mDialog.isShow) {
                            mDialog.doDismiss();
                        }
                        super.onError(response);
                        // Unlike the other screens, the log and the toast include the HTTP code
                        // and the exception text.
                        Log.i("信息异常", "onError: " + response.getException().toString());
                        Toast.makeText(SelectStatinActivity.this, "网络出了点问题" + response.code() + response.getException().toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick({R.id.rr_finsh, R.id.bt_comit})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr_finsh:
                finish();
                break;
            case R.id.bt_comit:

                break;
        }
    }
}
