/*
 * Lists the user's feedback entries from the server and opens FeedBackContActivity with the tapped
 * entry's id. The bt_wyfk button leads to FeedBackSelectTypeActivity to start a new submission.
 * The list is loaded in onCreate and reloaded in onRestart, so it is current again when the user
 * comes back from another screen.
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

import com.dd.ddyd.R;
import com.dd.ddyd.adapter.FeedBackAdatabter;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.FeedBackBean;
import com.dd.ddyd.request.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

/**
 * 反馈列表
 */
public class FeedbackListActivity extends BaseActivity {
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.feedback_recyclerview)
    RecyclerView feedbackRecyclerview;
    @BindView(R.id.bt_wyfk)
    Button btWyfk;

    private FeedBackAdatabter feedBackAdatabter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
        getHttpData();
    }

    private void initUI() {
        feedbackRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Null data shows an empty list until the first response arrives.
        feedBackAdatabter = new FeedBackAdatabter(null);
        feedbackRecyclerview.setAdapter(feedBackAdatabter);

        feedBackAdatabter.setOnItemClickListener((adapter, view, position) -> {
            FeedBackBean feedBackBean = (FeedBackBean) adapter.getData().get(position);
            // The id is turned into a String because FeedBackContActivity reads it with getString.
            startActivity(new Intent(FeedbackListActivity.this, FeedBackContActivity.class).putExtra("id",""+feedBackBean.getId()));
        });
    }

    private void getHttpData() {
        // No parameters are posted; the server decides which entries are returned.
        OkGo.<CallBackBean<List<FeedBackBean>>>post("https://api.app-server.example/feedback/fd_lists")
                .execute(new JsonCallback<CallBackBean<List<FeedBackBean>>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<List<FeedBackBean>>> response) {
                        List<FeedBackBean> feedBackBeans = response.body().getData();
                        // setNewData replaces the whole list, so each reload shows the current
                        // entries without duplicates.
                        feedBackAdatabter.setNewData(feedBackBeans);
                    }

                    @Override
                    public void onError(Response<CallBackBean<List<FeedBackBean>>> response) {
                        super.onError(response);
                        Toast.makeText(FeedbackListActivity.this, response.getException() + "请检查网络", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback_list;
    }

    /**
     * onRestart is not called on first launch, so the list is not fetched twice at start; it runs
     * when returning to this stopped screen, for example after sending feedback, and reloads the
     * list.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        getHttpData();
    }

    @OnClick({R.id.rr_finsh, R.id.bt_wyfk})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr_finsh:
                finish();
                break;
            case R.id.bt_wyfk:
                startActivity(new Intent(FeedbackListActivity.this, FeedBackSelectTypeActivity.class));
                break;
        }
    }
}
