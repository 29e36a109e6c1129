/*
 * Shows a server-supplied list of content items for the category given by the "type" int extra,
 * and for category 3 adds a button that starts a VIP application. onCreate runs initUI, which
 * reads the extra, sets the title and, for type 3, wires the button. It then runs initData, which
 * posts the type and fills the RecyclerView from the reply. The mDialog field holds whichever wait
 * dialog was shown last, and each request callback dismisses it. The VIP button checks identity
 * verification and then the existing application status to choose between ApplyVipActivity and
 * ApplyProgressActivity, forwarding the "sheng", "shi" and "qu" extras.
 */
package com.dd.ddyd.activity.drawer;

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

import com.dd.ddyd.R;
import com.dd.ddyd.activity.ApplyProgressActivity;
import com.dd.ddyd.activity.BaseActivity;
import com.dd.ddyd.activity.RealNameActivity;
import com.dd.ddyd.activity.applyvip.ApplyVipActivity;
import com.dd.ddyd.adapter.ContentsAdatapter;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.Contents;
import com.dd.ddyd.entity.IsApplyBean;
import com.dd.ddyd.request.JsonCallback;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NoticeActivity extends BaseActivity {
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rcview_notice)
    RecyclerView rcviewNotice;
    @BindView(R.id.apply_vip)
    Button applyVip;
    /**
     * Content category sent as the request's "type" field; it stays 0 when the intent has no
     * extras, so type 0 is the default category.
     */
    private int mType = 0;
    /**
     * Only the most recent wait dialog is kept here, so showing the VIP-check dialog replaces the
     * reference to the loading dialog.
     */
    TipDialog mDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run before initData, because initData sends mType, which initUI sets from
        // the intent.
        initUI();
        initData();
    }

    private void initUI() {
        Bundle extras = getIntent().getExtras();
        if (null != extras) {
            // Bundle.getInt returns 0 when the key is absent, so an intent with extras but no
            // "type" is treated the same as type 0.
            mType = extras.getInt("type");
            // Each known type only picks a title; a value outside 0–4 leaves the layout's default
            // title and adds no button.
            switch (mType) {
                case 0:
                    tvTitle.setText("文章列表");
                    break;
                case 1:
                    tvTitle.setText("公司简介");
                    break;
                case 2:
                    tvTitle.setText("平台公告");
                    break;
                case 3:
                    tvTitle.setText("VIP说明 ");
                    // Only type 3 makes the apply button visible and attaches its click handler.
                    applyVip.setVisibility(View.VISIBLE);
                    //申请VIP
                    applyVip.setOnClickListener(v -> {
                                // Users without identity verification are first sent to
                                // RealNameActivity with "flage" set to true, started for a result
                                // with request code 1985, and no status request is made.
                                if (!ConstantUser.getResponseUser(this).getUser().isIdentify()) {
                                    startActivityForResult(new Intent(this, RealNameActivity.class).putExtra("flage", true), 1985);
                                } else {
                                    // DialogSettings fields are static, so setting style and theme
                                    // here affects every dialog shown after this point.
                                    DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                                    DialogSettings.theme = DialogSettings.THEME.DARK;
                                    mDialog = WaitDialog.show(this, "请稍等...");
                                    // Posts type 4 to find out whether the user already has an
                                    // application of that type; the reply's data decides which
                                    // screen opens next.
                                    OkGo.<CallBackBean<IsApplyBean>>post("https://api.courier.example/applications")
                                            .params("type", 4)
                                            .execute(new JsonCallback<CallBackBean<IsApplyBean>>() {
                                                         @Override
                                                         public void onSuccess(Response<CallBackBean<IsApplyBean>> response) {
                                                             if (mDialog != null && mDialog.isShow) {
                                                                 mDialog.doDismiss();
                                                             }
                                                             // A status other than 1 leaves the user on this
                                                             // screen and shows the server's message.
                                                             if (response.body().getStatus() == 1) {
                                                                 // No data means no application exists yet, so the
                                                                 // application form opens. Otherwise is_pay decides:
                                                                 // 1 opens the form again, and any other value (for
                                                                 // example 0) opens ApplyProgressActivity with type
                                                                 // 4. Every successful branch finishes this activity.
                                                                 if (response.body().getData() == null) {
                                                                     NoticeActivity.this.startActivity(new Intent(NoticeActivity.this, ApplyVipActivity.class)
                                                                             .putExtra("sheng", NoticeActivity.this.getIntent().getExtras().getString("sheng"))
                                                                             .putExtra("shi", NoticeActivity.this.getIntent().getExtras().getString("shi"))
                                                                             .putExtra("qu", NoticeActivity.this.getIntent().getExtras().getString("qu")));
                                                                     NoticeActivity.this.finish();
                                                                 } else {
                                                                     if (response.body().getData().getIs_pay() == 1) {
                                                                         NoticeActivity.this.startActivity(new Intent(NoticeActivity.this, ApplyVipActivity.class)
                                                                                 .putExtra("sheng", NoticeActivity.this.getIntent().getExtras().getString("sheng"))
                                                                                 .putExtra("shi", NoticeActivity.this.getIntent().getExtras().getString("shi"))
                                                                                 .putExtra("qu", NoticeActivity.this.getIntent().getExtras().getString("qu")));
                                                                         NoticeActivity.this.finish();
                                                                     } else {
                                                                         startActivity(new Intent(NoticeActivity.this, ApplyProgressActivity.class)
                                                                                 .putExtra("type", 4));

                                                                         NoticeActivity.this.finish();
                                                                     }
                                                                 }
                                                             } else {
                                                                 // The empty-string prefix turns a null message into
                                                                 // the text "null" instead of failing.
                                                                 Toast.makeText(NoticeActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                                             }
                                                         }

                                                         @Override
                                                         public void onError(Response<CallBackBean<IsApplyBean>> response) {
                                                             super.onError(response);
                                                             if (mDialog != null && mDialog.isShow) {
                                                                 mDialog.doDismiss();

                                                             }
                                                             // The error toast appends the exception's text to
                                                             // the fixed network-error message.
                                                             Toast.makeText(NoticeActivity.this, "网络错误" + response.getException().toString(), Toast.LENGTH_SHORT).show();
                                                         }
                                                     }

                                            );
                                }
                            }

                    );


                    break;
                case 4:
                    tvTitle.setText("寄件承诺");
                    break;
            }
        }
    }

    private void initData() {
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.theme = DialogSettings.THEME.DARK;
        mDialog = WaitDialog.show(this, "加载中...");
        // Builds the JSON body from the map, for example type 2 gives {"type":2}.
        Map<String, Integer> map = new HashMap<>();
        map.put("type", mType);
        JSONObject jsonObject = new JSONObject(map);
        OkGo.<CallBackBean<Contents>>post("https://api.courier.example/contents")
                .upJson(jsonObject)
                .execute(new JsonCallback<CallBackBean<Contents>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<Contents>> response) {
                        if (mDialog != null && mDialog.isShow) {
                            mDialog.doDismiss();
                        }
                        if (response.body().getStatus() == 1) {
                            // The layout manager and adapter are set only on success, so after a
                            // failure the list stays empty and no adapter is attached.
                            rcviewNotice.setLayoutManager(new LinearLayoutManager(NoticeActivity.this));
                            // Each entry of the reply's list becomes one row, laid out with
                            // list_item_contens by ContentsAdatapter.
                            rcviewNotice.setAdapter(new ContentsAdatapter(NoticeActivity.this, R.layout.list_item_contens, response.body().getData().getList()));

                        } else {
                            Toast.makeText(NoticeActivity.this, "获取失败请检查网络", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean<Contents>> response) {
                        if (mDialog != null && mDialog.isShow) {
                            mDialog.doDismiss();
                        }

                        Toast.makeText(NoticeActivity.this, "获取失败请检查网络", Toast.LENGTH_SHORT).show();
                        // Unlike the VIP request's handler, this one calls super.onError after
                        // dismissing the dialog and showing the toast.
                        super.onError(response);
                    }
                });
    }

    @OnClick(R.id.rr_finsh)
    public void onViewClicked() {
        // Tapping the rr_finsh area closes the screen without returning a result.
        finish();
    }
}
