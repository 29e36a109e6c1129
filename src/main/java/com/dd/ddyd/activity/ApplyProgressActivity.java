/*
 * Shows the status of one application whose kind comes from the "type" intent extra. onCreate
 * picks a title for that kind, then posts the type to the applications endpoint. The async
 * callback fills the name, kind, address, status, time and phone views from the returned record,
 * or shows a toast when the server rejects the request, the record cannot be read or the call
 * fails.
 */
package com.dd.ddyd.activity;

import android.os.Bundle;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.ddyd.R;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.IsApplyBean;
import com.dd.ddyd.request.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 申请进度
 */
public class ApplyProgressActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_applyname)
    TextView tvApplyname;
    @BindView(R.id.tv_appltype)
    TextView tvAppltype;
    @BindView(R.id.tv_status)
    TextView tvStatus;
    @BindView(R.id.tv_addres)
    TextView tvAddres;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_fkxq_title)
    TextView tvFkxqTitle;
    /**
     * Application kind read from the intent extras; 0 when absent, and also sent to the server as
     * the "type" parameter.
     */
    private int type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views are bound inside BaseActivity.onCreate, so the TextViews below are usable only
        // after this call.
        super.onCreate(savedInstanceState);
        type = getIntent().getExtras().getInt("type", 0);
        // Maps kinds 0 to 4 to a title; any other value leaves the layout's own title text.
        switch (type) {
            case 0:
                tvTitle.setText("申请状态");
                break;
            case 1:
                tvTitle.setText("成为快递员");
                break;
            case 2:
                tvTitle.setText("网点入驻");
                break;
            case 3:
                tvTitle.setText("服务站加盟");
                break;
            case 4:
                tvTitle.setText("VIP申请");
                break;
        }

        OkGo.<CallBackBean<IsApplyBean>>post("https://api.courier.example/applications")
                .params("type",type)
                .execute(new JsonCallback<CallBackBean<IsApplyBean>>() {
            @Override
            public void onSuccess(Response<CallBackBean<IsApplyBean>> response) {
                // Status 1 means the server found the record; any other status shows the server's
                // message instead.
                if (response.body().getStatus() == 1) {
                    // Any exception while reading the record, such as a missing data object, is
                    // caught here and reported as "application not found" rather than crashing.
                    try {
                        IsApplyBean isApply = response.body().getData();
                        tvApplyname.setText("" + isApply.getName());
                        tvAppltype.setText("" + isApply.getType_def());
                        // The address is the plain concatenation of province, city, district and
                        // street, with no separators.
                        tvAddres.setText(isApply.getProvince() + isApply.getCity() + isApply.getDistrict() + isApply.getAddress());

                        // Known review states are 1 to 4; any other code is shown raw after
                        // "unknown status", e.g. 7 gives "未知状态7".
                        switch (isApply.getStatus()) {
                            case 1:
                                tvStatus.setText("审核中");
                                break;
                            case 2:
                                tvStatus.setText("审核通过");
                                break;
                            case 3:
                                tvStatus.setText("审核不通过");
                                break;
                            case 4:
                                tvStatus.setText("拒绝再提申请");
                                break;
                            default:
                                tvStatus.setText("未知状态" + isApply.getStatus());
                        }

                        tvTime.setText(isApply.getCreate_time());
                        tvPhone.setText(isApply.getPhone());

                    } catch (Exception e) {
                        Toast.makeText(ApplyProgressActivity.this, "找不到申请信息", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(ApplyProgressActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<CallBackBean<IsApplyBean>> response) {
                super.onError(response);
                // The exception text is appended so the toast shows why the request failed.
                Toast.makeText(ApplyProgressActivity.this, "找不到申请信息" + response.getException().toString(), Toast.LENGTH_SHORT).show();

            }
        });

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_progress;
    }


    @OnClick(R.id.rr_finsh)
    public void onViewClicked() {
        finish();
    }
}
