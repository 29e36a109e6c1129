/*
 * Loads a set of orders by id and lists them. onCreate shows a wait dialog and turns the "ids"
 * string extra into an array. It posts that array, with orderShipper set to true, as JSON to the
 * orders endpoint. The callback closes the dialog, then either fills the RecyclerView with an
 * OreadersAdatapter whose item taps open OrderContTextActivity for that order, or shows the server
 * message. A failed request shows a toast with the response code.
 */
package com.dd.ddyd.activity.viporder;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.BaseActivity;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;
import com.dd.ddyd.adapter.OreadersAdatapter;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.OrdersBean;
import com.dd.ddyd.request.JsonCallback;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class WangQiActivity extends BaseActivity {
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rectlerview)
    RecyclerView rectlerview;
    /**
     * Wait dialog opened at the start of onCreate; both callbacks close it only if it is still
     * showing.
     */
    private TipDialog mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_wang_qi;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These are static settings, set before WaitDialog.show so the wait dialog uses them; they
        // also stay in force for dialogs shown later in the app.
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.theme = DialogSettings.THEME.DARK;
        mDialog = WaitDialog.show(this, "请稍等...");
        // The screen expects an "ids" string extra, such as ["12","34"] with quotes and brackets
        // around the ids.
        String ids = getIntent().getExtras().getString("ids");
        // Strips quotes and brackets so only a comma list is left: ["12","34"] becomes 12,34,
        // which the split below turns into the array {"12","34"}.
        ids = ids.replace("\"", "")
                .replace("[", "")
                .replace("]", "");
        String idArray[] = ids.split(",");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderShipper", true);
        jsonObject.put("ids", idArray);
        OkGo.<CallBackBean<OrdersBean>>post("https://api.example/orders")
                .upJson(jsonObject.toJSONString()).
                execute(new JsonCallback<CallBackBean<OrdersBean>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<OrdersBean>> response) {
                        if (mDialog != null) {
                            if (mDialog.isShow) {
                                mDialog.doDismiss();
                            }
                        }
                        // Status 1 marks success; only then are the layout manager and adapter
                        // attached, so the list stays empty on any other status.
                        if (response.body().getStatus() == 1) {
                            rectlerview.setLayoutManager(new LinearLayoutManager(WangQiActivity.this));
                            OreadersAdatapter oreadersAdatapter = new OreadersAdatapter(response.body().getData().getList(), 5);
                            oreadersAdatapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                @Override
                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                    Intent intent = new Intent(WangQiActivity.this, OrderContTextActivity.class);
                                    // The id is read from the adapter's own data at the tapped
                                    // position and handed to the detail screen as "orderid".
                                    intent.putExtra("orderid", oreadersAdatapter.getData().get(position).getId());
                                    startActivity(intent);
                                }
                            });
                            rectlerview.setAdapter(oreadersAdatapter);

                        } else {
                            // Concatenating with "" turns a null message into the text "null"
                            // instead of throwing.
                            Toast.makeText(WangQiActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean<OrdersBean>> response) {
                        super.onError(response);
                        if (mDialog != null) {
                            if (mDialog.isShow) {
                                mDialog.doDismiss();
                            }
                        }
                        // Appends the HTTP code of the failed response to the network error text.
                        Toast.makeText(WangQiActivity.this, "网络出了点问题" + response.code(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * Tapping rr_finsh closes the screen.
     */
    @OnClick(R.id.rr_finsh)
    public void onViewClicked() {
        finish();

    }
}
