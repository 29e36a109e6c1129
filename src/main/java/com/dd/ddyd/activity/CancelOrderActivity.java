/*
 * Cancels an order whose id comes from the "id" intent extra. A radio group picks one of six
 * reasons, stored as the index 0 to 5; only the sixth reveals a feedback field. The cancel button
 * hands the feedback text, id and index to CancelOrderId, which posts the reason as index plus
 * one, with the remark only for the sixth reason, and closes the screen after a success tip.
 */
package com.dd.ddyd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.R;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.request.JsonCallback;
import com.kongzue.dialog.v3.TipDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class CancelOrderActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.rb_1)
    RadioButton rb1;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.et_fankui)
    EditText etFankui;
    @BindView(R.id.bt_cancel)
    Button btCancel;

    /**
     * Zero-based index of the chosen reason; starts at 0 to match the first button, which is
     * checked in onCreate.
     */
    private int cancel_reason = 0;
    /**
     * Order id from the intent; it is placed in the cancel URL path.
     */
    private String id;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The button is checked before the listener below is set, so this does not fire it; the
        // default index 0 already matches.
        rb1.setChecked(true);


        // With no extras at all the screen shows "order not found" and finishes.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            id = bundle.getString("id", "");
        } else {
            Toast.makeText(this, "找不到订单", Toast.LENGTH_SHORT).show();
            finish();
        }
        // Each button sets its index and the feedback field's visibility; e.g. rb_3 gives index 2,
        // which is sent as reason 3.
        radiogroup.setOnCheckedChangeListener((radioGroup, checkedId) -> {
                    switch (checkedId) {
                        case R.id.rb_1:
                            cancel_reason = 0;
                            etFankui.setVisibility(View.GONE);
                            break;
                        case R.id.rb_2:
                            cancel_reason = 1;
                            etFankui.setVisibility(View.GONE);
                            break;
                        case R.id.rb_3:
                            cancel_reason = 2;
                            etFankui.setVisibility(View.GONE);
                            break;
                        case R.id.rb_4:
                            cancel_reason = 3;
                            etFankui.setVisibility(View.GONE);
                            break;
                        case R.id.rb_5:
                            cancel_reason = 4;
                            etFankui.setVisibility(View.GONE);
                            break;
                        case R.id.rb_6:
                            // 仅此项需要填写备注
                            cancel_reason = 5;
                            etFankui.setVisibility(View.VISIBLE);
                            break;
                        default:
                            break;
                    }
                }
        );
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_cancel_order;
    }

    @OnClick({R.id.rr_finsh, R.id.bt_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr_finsh:
                finish();
                break;
            case R.id.bt_cancel:
                // Passes the current feedback text even when the field is hidden; CancelOrderId
                // keeps it only for index 5.
                CancelOrderId(etFankui.getText().toString(), id, cancel_reason);
                break;
        }
    }


    /**
     * Sends the reason as selectitem + 1, so the server receives 1 to 6; for index 5 it adds
     * cancel_remark, e.g. index 5 with text "late" sends reason 6 and remark "late".
     */
    public void CancelOrderId(String feedbackstring, String id, int selectitem) {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("cancel_reason", selectitem + 1);
        if (selectitem == 5) {
            jsonObject.put("cancel_remark", feedbackstring);
        }
        OkGo.<CallBackBean>post("https://api.courier.example/order/cancel/" + id)
                .upJson(jsonObject.toJSONString())
                .execute(new JsonCallback<CallBackBean>() {
                    @Override
                    public void onSuccess(Response<CallBackBean> response) {
                        // Status 1 means the order was cancelled; any other status shows the
                        // server's message and keeps the screen open.
                        if (1 == response.body().getStatus()) {
                            TipDialog tipDialog = TipDialog.show(CancelOrderActivity.this, "取消成功", TipDialog.TYPE.SUCCESS);
                            // The screen closes only once the success tip is dismissed.
                            tipDialog.setOnDismissListener(() -> {
                                CancelOrderActivity.this.finish();
                            });
                        } else {
                            Toast.makeText(CancelOrderActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean> response) {
                        super.onError(response);
                        // The HTTP response code is appended so the toast shows what kind of
                        // failure occurred.
                        Toast.makeText(CancelOrderActivity.this, "网络出了点问题" + response.code(), Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
