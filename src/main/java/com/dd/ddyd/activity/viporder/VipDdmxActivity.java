/*
 * Fetches the current day bill with a POST to order/day_bill as soon as the screen is created,
 * then lists the bill's orders in a RecyclerView through VipZdmxAdatapter. The response callback
 * alone decides what is visible: the list when orders exist, tvNull when there are none, and a
 * toast for a non-1 status or a failed request. Tapping the rr_finsh header view closes the
 * screen.
 */
package com.dd.ddyd.activity.viporder;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.ddyd.R;
import com.dd.ddyd.activity.BaseActivity;
import com.dd.ddyd.adapter.VipZdmxAdatapter;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.VipDayBill;
import com.dd.ddyd.request.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

public class VipDdmxActivity extends BaseActivity {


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
        return R.layout.activity_vip_ddmx;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts after super.onCreate, which is where the bound view fields the
        // callback uses are expected to be ready.
        getHttpData();
    }

    public void getHttpData() {
        OkGo.<CallBackBean<VipDayBill>>post("https://api.orders.example/order/day_bill")
                .execute(new JsonCallback<CallBackBean<VipDayBill>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<VipDayBill>> response) {
                        // Views are only switched when the status is 1; any other status leaves
                        // both the list and tvNull in whatever state they already had.
                        if (response.body().getStatus() == 1) {
                            VipDayBill vipDayBill = response.body().getData();
                            // Null data, null orders and an empty orders list all take the else
                            // branch, so the layout manager and adapter are set only when at least
                            // one order exists.
                            if (vipDayBill != null && vipDayBill.getOrders() != null && vipDayBill.getOrders().size() != 0) {
                                rectlerview.setLayoutManager(new LinearLayoutManager(VipDdmxActivity.this));
                                VipZdmxAdatapter zdmxAdatapter = new VipZdmxAdatapter(vipDayBill.getOrders());
                                rectlerview.setAdapter(zdmxAdatapter);


                                tvNull.setVisibility(View.GONE);
                                rectlerview.setVisibility(View.VISIBLE);
                            } else {
                                rectlerview.setVisibility(View.GONE);
                                tvNull.setVisibility(View.VISIBLE);
                            }


                        } else {
                            // Concatenating "" turns a null message into the text "null", so
                            // makeText always gets a String.
                            Toast.makeText(VipDdmxActivity.this, response.body().getMsg() + "", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean<VipDayBill>> response) {
                        super.onError(response);
                        // Shows the exception's string form; the views keep their current
                        // visibility.
                        Toast.makeText(VipDdmxActivity.this, response.getException() + "", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @OnClick(R.id.rr_finsh)
    public void onViewClicked() {
        finish();
    }
}
