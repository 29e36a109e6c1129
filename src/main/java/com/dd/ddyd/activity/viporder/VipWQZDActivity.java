/*
 * Lists past bills: on create it posts to order/his_bill and, when the returned list has entries,
 * shows them through VipWqzdAdatapter. Tapping a row opens WangQiActivity with that bill's
 * vip_orders value as the "ids" extra. The callback decides whether the list or tvNull is visible,
 * and rr_finsh closes the screen.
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

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.BaseActivity;
import com.dd.ddyd.adapter.VipWqzdAdatapter;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.VipOldList;
import com.dd.ddyd.request.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class VipWQZDActivity extends BaseActivity {

    @BindView(R.id.rectlerview)
    RecyclerView rectlerview;
    @BindView(R.id.tv_null)
    TextView tvNull;
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_wqzd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts after super.onCreate so the bound fields used by the callback are in
        // place.
        getHttpData();
    }

    private void getHttpData() {
        OkGo.<CallBackBean<List<VipOldList>>>post("https://api.orders.example/order/his_bill")
                .execute(new JsonCallback<CallBackBean<List<VipOldList>>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<List<VipOldList>>> response) {
                        // A non-1 status shows tvNull without any toast, unlike an empty list
                        // under status 1.
                        if (response.body().getStatus() == 1) {
                            List<VipOldList> list = response.body().getData();
                            // A null or empty list leaves the adapter unset, shows the server
                            // message as a toast and shows tvNull instead of the list.
                            if (list != null && list.size() != 0) {
                                rectlerview.setLayoutManager(new LinearLayoutManager(VipWQZDActivity.this));
                                VipWqzdAdatapter adatapter = new VipWqzdAdatapter(list);
                                // The click listener is set before the adapter is attached, so
                                // every row is tappable from the first draw.
                                adatapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                    @Override
                                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                        // The row is read from the adapter's own data at the
                                        // tapped position, so it matches the list handed to the
                                        // adapter.
                                        VipOldList bean = (VipOldList) adapter.getData().get(position);
                                        String vip_orders = bean.getVip_orders();
                                        // vip_orders is passed through unchanged as the "ids"
                                        // extra.
                                        startActivity(new Intent(VipWQZDActivity.this, WangQiActivity.class).putExtra("ids", vip_orders));
                                    }
                                });
                                rectlerview.setAdapter(adatapter);
                            } else {
                                Toast.makeText(VipWQZDActivity.this, response.body().getMsg() + "", Toast.LENGTH_SHORT).show();
                            }

                            // Both lines repeat the test used above: with at least one entry the
                            // list shows and tvNull hides, otherwise the reverse.
                            tvNull.setVisibility(list != null && list.size() != 0 ? View.GONE : View.VISIBLE);
                            rectlerview.setVisibility(list != null && list.size() != 0 ? View.VISIBLE : View.GONE);
                        } else {
                            rectlerview.setVisibility(View.GONE);
                            tvNull.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean<List<VipOldList>>> response) {
                        super.onError(response);
                        // Shows the exception's string form and leaves the views as they were.
                        Toast.makeText(VipWQZDActivity.this, response.getException() + "", Toast.LENGTH_SHORT).show();

                    }
                });
    }


    @OnClick(R.id.rr_finsh)
    public void onViewClicked() {
        finish();
    }
}
