/*
 * Shows a courier's profile and lets the user rate that courier and comment on one order. getData
 * reads the courier JSON, order id and comment flag from the intent extras, fills the header
 * through setUi, then posts to the courier endpoint and loads the returned comment tags into a
 * flow-layout RecyclerView. Tapping the evaluate button builds a dialog view with getDiaLogView
 * and shows it in a BottomMenu, which is reused while bottomMenu is non-null. The rating bar
 * writes fen, and submit sends the text, fen and order_id; on status 1 it dismisses and clears the
 * menu, then calls getData again to refresh the screen.
 */
package com.dd.ddyd.activity.orde_details;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.BaseActivity;
import com.dd.ddyd.adapter.EvaluateAdatabter;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.KDY_XQ;
import com.dd.ddyd.entity.OrdersXiangQing;
import com.dd.ddyd.request.JsonCallback;
import com.google.gson.Gson;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.library.flowlayout.FlowLayoutManager;
import com.library.flowlayout.SpaceItemDecoration;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.scwang.smartrefresh.layout.util.SmartUtil;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

// 评价快递员
public class EvaluateCourierActivity extends BaseActivity {


    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.iv_icon)
    ImageView ivIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_haopinglv)
    TextView tvHaopinglv;
    @BindView(R.id.tv_jiedanshu)
    TextView tvJiedanshu;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recyclerview_pingjia)
    RecyclerView recyclerviewPingjia;
    @BindView(R.id.bt_evaluate)
    Button btEvaluate;


    /**
     * Parsed from the "courier" extra; when it ends up null, nothing is filled in and no request
     * is made.
     */
    private OrdersXiangQing.CourierBean courierBean;
    private int order_id;
    /**
     * Read with a default of 0; setUi hides the evaluate button when it is 0 and shows it for any
     * other value.
     */
    private int comment;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getData();
    }
    /**
     * Does nothing without extras. It runs from onCreate and again after each successful
     * submission, so every step here must tolerate repeated runs; the layout manager and adapter
     * are simply replaced each time.
     */
    final void getData() {
        Bundle bundle = getIntent().getExtras();
        if (bundle!=null){
            String courier = bundle.getString("courier");
            order_id = bundle.getInt("order_id");
            comment = bundle.getInt("comment",0);
            Gson gson = new Gson();
            courierBean = gson.fromJson(courier, OrdersXiangQing.CourierBean.class);
            if (courierBean !=null){
                setUi(courierBean);
                // The courier id is appended to the request path, so a new request goes out on
                // every getData call.
                OkGo.<CallBackBean<KDY_XQ>>post("https://api.courier-service.example/courier/"+courierBean.getId())
                        .execute(new JsonCallback<CallBackBean<KDY_XQ>>() {
                            @Override
                            public void onSuccess(Response<CallBackBean<KDY_XQ>> response) {
                                // Only status 1 counts as success; any other status shows the
                                // server's message in a toast.
                                if (response.body().getStatus() ==1){
                                    List<String> comments = response.body().getData().getComments();
                                    EvaluateAdatabter evaluateAdatabter = new EvaluateAdatabter( comments);
                                    FlowLayoutManager flowLayoutManager = new FlowLayoutManager();
                                    // getData runs again after a comment is posted; add the spacing only once
                                    if (recyclerviewPingjia.getItemDecorationCount() == 0) {
                                        recyclerviewPingjia.addItemDecoration(new SpaceItemDecoration(SmartUtil.dp2px(10.0F)));
                                    }
                                    recyclerviewPingjia.setLayoutManager(flowLayoutManager);
                                    recyclerviewPingjia.setAdapter(evaluateAdatabter);
                                }else {
                                    Toast.makeText(EvaluateCourierActivity.this,""+response.body().getMsg(),Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Response<CallBackBean<KDY_XQ>> response) {
                                super.onError(response);
                                Toast.makeText(EvaluateCourierActivity.this,"网络出了点问题"+response.getException(),Toast.LENGTH_SHORT).show();
                            }
                        });
            }

        }

    }

    /**
     * Kept between taps so the same menu and dialog view are shown again; set to null after a
     * successful submission so the next tap builds a fresh menu.
     */
    BottomMenu bottomMenu;
    /**
     * Holds the trimmed comment text captured at the moment submit is tapped.
     */
    private String pingjia;
    /**
     * The submit and rating listeners capture the views from this one inflation, so each call
     * yields an independent dialog wired to the shared fields fen, pingjia and mDialog.
     */
    private View getDiaLogView(){
        View diaLogView = LayoutInflater.from(this).inflate(R.layout.dialog_evaluate_layout, null);
        Button bt_comit = diaLogView.findViewById(R.id.bt_comit);
        EditText edit_evaluate = diaLogView.findViewById(R.id.edit_evaluate);
        TextView tv_pingfencont = diaLogView.findViewById(R.id.tv_pingfencont);
        MaterialRatingBar ratingBar = diaLogView.findViewById(R.id.bar_pingfen);

        bt_comit.setOnClickListener(v -> {
            pingjia = edit_evaluate.getText().toString().trim();
            // DialogSettings fields are static, so this iOS/dark style stays in effect for later
            // dialogs until onViewClicked sets the KONGZUE/light style again.
            DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
            //设置主题颜色
            DialogSettings.theme = DialogSettings.THEME.DARK;
            mDialog = WaitDialog.show(EvaluateCourierActivity.this, "请稍等...");

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("text",pingjia);
            // fen is a float and the cast truncates it, so a rating of 4.5 is sent as 4; if the
            // bar was never moved, fen keeps its earlier value, 0 at first.
            jsonObject.put("type",(int)fen);
            jsonObject.put("order_id",order_id);
            OkGo.<CallBackBean>post("https://api.courier-service.example/comment/create")
                    .upJson(jsonObject.toJSONString())
                    .execute(new JsonCallback<CallBackBean>() {
                        @Override
                        public void onSuccess(Response<CallBackBean> response) {
                            // Both callbacks dismiss the wait dialog first, whatever the outcome.
                            if (mDialog != null && mDialog.isShow) {
                                mDialog.doDismiss();
                            }
                            if (response.body().getStatus() ==1){
                                // Dismissing and dropping the menu makes the next tap create a new
                                // menu with a new dialog view.
                                if (bottomMenu!=null && bottomMenu.isShow ){
                                    bottomMenu.doDismiss();
                                    bottomMenu = null;
                                }
                                // Reloads from the same extras, so the header and comment tags
                                // refresh; the comment flag is reread unchanged, so the button's
                                // visibility stays the same.
                                getData();
                            }else {
                                Toast.makeText(EvaluateCourierActivity.this,""+response.body().getMsg(),Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onError(Response<CallBackBean> response) {
                            super.onError(response);
                            if (mDialog != null && mDialog.isShow) {
                                mDialog.doDismiss();
                            }
                            Toast.makeText(EvaluateCourierActivity.this,"网络出了点问题"+response.getException(),Toast.LENGTH_SHORT).show();
                        }
                    });

        });

        // The thresholds are strict, so 4.5 gives the top label, exactly 4.0 gives the second, and
        // 0.5 and 0 both get the lowest label.
        ratingBar.setOnRatingChangeListener((ratingBar1, rating) -> {
            fen = rating;
            if(rating > 4){
                tv_pingfencont.setText("非常好");
            }else if(rating >3){
                tv_pingfencont.setText("好");
            }else if(rating >2){
                tv_pingfencont.setText("一般");
            }else if(rating >1){
                tv_pingfencont.setText("差");
            }else if(rating >0){
                tv_pingfencont.setText("非常差");
            }else {
                tv_pingfencont.setText("非常差");
            }
        });

        return diaLogView;
    }
    /**
     * The last rating from whichever dialog was used; it outlives each dialog view and is read by
     * submit.
     */
    float fen = 0;
    private void setUi(OrdersXiangQing.CourierBean bean){
        // Loads the head image into the icon, cropped to a circle.
        Glide.with(this).load(bean.getHead_img()).apply(RequestOptions.bitmapTransform(new CircleCrop())).into(ivIcon);
        tvName.setText(bean.getReal_name());
        tvHaopinglv.setText("   "+bean.getPositive_rate());
        tvJiedanshu.setText("   "+bean.getTotal_num());
        if (comment == 0){
            btEvaluate.setVisibility(View.GONE);
        }else {
            btEvaluate.setVisibility(View.VISIBLE);
        }

    }
    /**
     * The wait dialog from submit; it is null-checked because callbacks may run after it has been
     * dismissed.
     */
    TipDialog mDialog;
    @OnClick({R.id.rr_finsh, R.id.bt_evaluate})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr_finsh:
                finish();
                break;
            case R.id.bt_evaluate:
                // A new dialog view is inflated on every tap, but it is only attached when
                // bottomMenu is null.
                View dialogView = getDiaLogView();
                //设置主题风格
                DialogSettings.style = DialogSettings.STYLE.STYLE_KONGZUE;
                //设置主题颜色
                DialogSettings.theme = DialogSettings.THEME.LIGHT;

                // An empty item list leaves the menu with only the custom view; with the cancel
                // button turned off, the item callback has nothing to handle.
                List<String> list = new ArrayList<>();

                if (bottomMenu == null) {
                    bottomMenu = BottomMenu.show(EvaluateCourierActivity.this, list, (text, index) -> {
                    }).setCustomView(dialogView).setShowCancelButton(false);
                }else {
                    bottomMenu.show();
                }
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        // Supplies this screen's layout resource to BaseActivity.
        return R.layout.activity_evaluate_courier;
    }
}
