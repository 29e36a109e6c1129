/*
 * Lists saved sender or recipient addresses from the server and returns the one the user taps to
 * the calling screen. mType, taken from the "type" extra, chooses the title and is sent in the
 * request body. The list is loaded again on every resume, so an address added through
 * AddressManageActivity appears when the user comes back.
 */
package com.dd.ddyd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.dd.ddyd.R;
import com.dd.ddyd.adapter.SelectAddressAdatapter;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.SelectAddress;
import com.dd.ddyd.request.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 选择地址：type值为1时选择寄件人，否则选择收件人
 */
public class SelectReceiveActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.bt_add_address)
    Button btAddAddress;
    @BindView(R.id.rcview_select_address_msg)
    RecyclerView rcviewSelectAddressMsg;
    /**
     * Defaults to 1 (sender) when there are no extras; if extras exist without a "type" key,
     * Bundle.getInt returns 0, which shows the recipient title and sends type 0.
     */
    private int mType = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_receive;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }


    private void initData() {
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mType = extras.getInt("type");
            if (mType == 1) {
                tvTitle.setText("选择寄件人");
            } else {
                tvTitle.setText("选择收件人");
            }
        }
        getHttpData();
    }

    /**
     * Reloading here picks up addresses added in AddressManageActivity; on first launch both
     * onCreate and onResume run, so two requests are sent.
     */
    @Override
    protected void onResume() {
        super.onResume();
        getHttpData();
    }

    private void getHttpData() {
        // The body is built by string joining: mType 2 gives {"type":"2"}, so the number goes out
        // as a JSON string.
        OkGo.<CallBackBean<SelectAddress>>post("https://api.express-app.example/shippers")
                .upJson("{\"type\":\"" + mType + "\"}")
                .execute(new JsonCallback<CallBackBean<SelectAddress>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<SelectAddress>> response) {
                        if (1 == response.body().getStatus()) {
                            // Layout manager and adapter are created anew on each successful load,
                            // replacing the previous list entirely.
                            rcviewSelectAddressMsg.setLayoutManager(new LinearLayoutManager(SelectReceiveActivity.this));
                            List<SelectAddress.ListBean> list = response.body().getData().getList();
                            SelectAddressAdatapter selectAddressAdatapter = new SelectAddressAdatapter(SelectReceiveActivity.this, R.layout.list_item_select_address_layout, list);
                            selectAddressAdatapter.setOnItemClickListener(((adapter, view, position) -> {
                                Intent data = new Intent();
                                // The tapped entry is serialized with fastjson under the "addres"
                                // key, and the screen closes with RESULT_OK.
                                data.putExtra("addres", JSON.toJSONString(list.get(position)));
                                setResult(RESULT_OK, data);
                                finish();
                            }));
                            rcviewSelectAddressMsg.setAdapter(selectAddressAdatapter);
                        } else {
                            Toast.makeText(SelectReceiveActivity.this, response.body().getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean<SelectAddress>> response) {
                        super.onError(response);
                        Toast.makeText(SelectReceiveActivity.this, "网络出了点问题", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick({R.id.rr_finsh, R.id.bt_add_address})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr_finsh:
                // Going back still reports RESULT_OK, carrying mType in both the "type" and "data"
                // extras rather than an address.
                Intent intent = new Intent();
                intent.putExtra("type", mType);
                intent.putExtra("data", mType);
                setResult(RESULT_OK, intent);
                finish();
                break;
            case R.id.bt_add_address:
                Intent address_intent = new Intent(SelectReceiveActivity.this, AddressManageActivity.class);
                // Passes the current sender or recipient type on as "address_type".
                address_intent.putExtra("address_type", mType);
                startActivity(address_intent);
                break;
        }
    }
}
