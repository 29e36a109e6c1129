/*
 * Lets the user pick one of three ways to join, then asks the server whether an application of
 * that type already exists. The items map to types: item1 to 2, item2 to 3, item3 to 1.
 * checkApplication posts the type, and the reply decides between ApplyProgressActivity and
 * ApplyActivity. After a successful status this screen finishes either way, and a wait dialog held
 * in mDialog covers the request.
 */
package com.dd.ddyd.activity.drawer;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dd.ddyd.R;
import com.dd.ddyd.activity.ApplyProgressActivity;
import com.dd.ddyd.activity.BaseActivity;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.IsApplyBean;
import com.dd.ddyd.request.JsonCallback;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

/**
 * 加入我们
 */

public class JoinActivity extends BaseActivity {

    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.join_item1)
    LinearLayout joinItem1;
    @BindView(R.id.join_item2)
    LinearLayout joinItem2;
    @BindView(R.id.join_item3)
    LinearLayout joinItem3;

    private TipDialog mDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_join;
    }

    /**
     * Sends type as a form parameter, not JSON. With status 1, non-null data means an application
     * exists and its progress is shown; null data opens the application form instead.
     */
    public void checkApplication(int type) {
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.theme = DialogSettings.THEME.DARK;
        mDialog = WaitDialog.show(JoinActivity.this, "请稍等...");

        OkGo.<CallBackBean<IsApplyBean>>post("https://api.service.example/applications")
                .params("type",type)
                .execute(new JsonCallback<CallBackBean<IsApplyBean>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<IsApplyBean>> response) {
                        if (mDialog != null && mDialog.isShow) {
                            mDialog.doDismiss();
                        }
                        if (response.body().getStatus() == 1) {
                            // 已有申请记录则查看进度，否则进入申请页
                            if (response.body().getData() != null) {
                                startActivity(new Intent(JoinActivity.this, ApplyProgressActivity.class)
                                        .putExtra("type", type));
                                finish();
                            } else {
                                // The form reads its type from the applytype key, while the
                                // progress screen receives it under type.
                                startActivity(new Intent(JoinActivity.this, ApplyActivity.class).putExtra("applytype", type));
                                finish();
                            }
                        } else {
                            // Prefixing an empty string means a missing message shows as "null"
                            // instead of failing.
                            Toast.makeText(JoinActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean<IsApplyBean>> response) {
                        super.onError(response);
                        if (mDialog != null && mDialog.isShow) {
                            mDialog.doDismiss();
                        }
                        // The toast adds the exception's text, so the user sees the cause of the
                        // failure.
                        Toast.makeText(JoinActivity.this, "网络错误" + response.getException().toString(), Toast.LENGTH_SHORT).show();
                    }
                });

    }

    @OnClick({R.id.join_item1, R.id.join_item2, R.id.join_item3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.join_item1:
                checkApplication(2);
                break;
            case R.id.join_item2:
                checkApplication(3);
                break;
            case R.id.join_item3:
                // Item3 sends type 1, the same value ApplyActivity uses when no type is given.
                checkApplication(1);
                break;
            default:
                break;
        }
    }

    /**
     * A separate no-argument handler for the back button, outside the item switch.
     */
    @OnClick(R.id.rr_finsh)
    public void onViewClicked() {
        finish();
    }
}
