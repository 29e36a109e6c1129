/*
 * Lists orders for one status group with pull-to-refresh, load-more paging, keyword search, row
 * deletion and a click that opens a detail screen. title, type and flage are kept in the arguments
 * and restored in onCreate; type chooses both the status filter that getHttpData sends and the
 * screen an item opens. Every load, from creation, onResume, a gesture or a search, goes through
 * getHttpData, which updates the shared limit, offset and search fields before posting and undoes
 * the offset step when a load-more fails. mDialog is shared by searches and deletions and is
 * dismissed in the callbacks only while showing.
 */
package com.dd.ddyd.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.orde_details.DeliveryActivity;
import com.dd.ddyd.activity.orde_details.DetailsDZSActivity;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;
import com.dd.ddyd.adapter.OreadersAdatapter;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.OrdersBean;
import com.dd.ddyd.request.JsonCallback;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

public class OrdersFragment extends Fragment {


    SmartRefreshLayout refreshLayout;
    TextView tvCancel;
    ImageView ivDelete;
    EditText etSearch;
    RecyclerView recyclerviewOrders;
    private OreadersAdatapter oreadersAdatapter;
    /**
     * Paging state. A refresh resets it to offset 0. Each load-more adds limit before the request
     * and a failed one takes it back, so after three load-mores the offset is 30.
     */
    int limit = 10;
    int offset = 0;
    /**
     * Picks one of the two status sets for type 5 and is forwarded to OrderContTextActivity for
     * type 5 orders.
     */
    boolean flage=false;
    /**
     * Only handed to OreadersAdatapter through getTitle.
     */
    int title;
    /**
     * Selects the status filter in getHttpData and the screen the item click opens.
     */
    int type;
    /** The keyword of the last refresh or search, which a load-more sends again. */
    String search;
    /**
     * Holds whichever wait dialog was shown last, by a search or a deletion; callbacks check
     * isShow before dismissing it.
     */
    private TipDialog mDialog;

    /** For the system's re-creation: title, type and flage come back from the arguments. */
    public OrdersFragment() {
    }

    public OrdersFragment(int title, int type) {
        this(title, type, false);
    }

    /**
     * Stores all three values in fields and in the arguments; onCreate reads them back from the
     * arguments, so the Bundle is what counts after re-creation.
     */
    public OrdersFragment(int title, int type,boolean flage) {
        this.title = title;
        this.type = type;
        this.flage=flage;
        Bundle args = new Bundle();
        args.putInt("title", title);
        args.putInt("type", type);
        args.putBoolean("flage", flage);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws when no arguments exist, so the no-argument constructor needs
        // arguments supplied before creation.
        title = requireArguments().getInt("title");
        type = requireArguments().getInt("type");
        flage = requireArguments().getBoolean("flage");
    }

    public int getTitle() {
        return title;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_orders, container, false);//关联布局文件
        recyclerviewOrders = view.findViewById(R.id.recyclerview_orders);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        tvCancel = view.findViewById(R.id.tv_cancel);
        ivDelete = view.findViewById(R.id.iv_delete);
        etSearch = view.findViewById(R.id.et_search);

        // Clearing the text does not reload; the stored search keyword stays in use for load-more
        // until a refresh or onResume clears it.
        ivDelete.setOnClickListener(v -> {
            etSearch.setText("");
            etSearch.clearFocus();
        });
        tvCancel.setOnClickListener(v -> {
            etSearch.clearFocus();
            etSearch.setText("");
        });
        etSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                tvCancel.setVisibility(View.VISIBLE);
            } else {
                tvCancel.setVisibility(View.GONE);
            }
        });
        // A view keeps one click listener, so this replaces the tvCancel listener set above:
        // cancel runs a search with the trimmed text, and a blank field only shows a prompt.
        tvCancel.setOnClickListener(v -> {
            String trim = etSearch.getText().toString().trim();
            if (trim != null && !trim.equals("")) {
                getHttpData(true,null,trim);
            } else {
                Toast.makeText(getContext(), "请您输入搜索内容", Toast.LENGTH_SHORT).show();
            }
        });
        // The keyboard action runs the same search; returning false leaves the action unconsumed.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            String trim = etSearch.getText().toString().trim();
            if (trim != null && !trim.equals("")) {
                getHttpData(true,null,trim);
            } else {
                Toast.makeText(getContext(), "请您输入搜索内容", Toast.LENGTH_SHORT).show();
            }
            return false;
        });
        // Sets up the adapter and the gesture listeners, then requests page one with no keyword
        // and no indicator to close.
        inItAdatapter();
        getHttpData(true,null,null);
        return view;
    }



    private void inItAdatapter() {
        oreadersAdatapter = new OreadersAdatapter(null, getTitle());
        // DialogSettings style and theme are static and shared, so they are set again right before
        // each dialog: light for the confirmation, dark for the wait dialog.
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.theme = DialogSettings.THEME.LIGHT;
        oreadersAdatapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if (view.getId() == R.id.tv_delect) {
                    DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    MessageDialog show = MessageDialog.show(((AppCompatActivity) getActivity()), "温馨提示", "您确定要删除当前订单吗？", "确定", "取消");
                    show.setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                        @Override
                        public boolean onClick(BaseDialog baseDialog, View v) {
                            DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                            DialogSettings.theme = DialogSettings.THEME.DARK;
                            mDialog = WaitDialog.show((AppCompatActivity) getActivity(), "删除中...");
                            JSONObject jsonObject = new JSONObject();
                            // position is the row index at click time; the same index is used to
                            // remove the row once the server confirms.
                            OrdersBean.ListBean itemAt = (OrdersBean.ListBean) adapter.getData().get(position);
                            jsonObject.put("id", itemAt.getId());
                            // Deletion is an update request whose body carries only the order id.
                            PostRequest<CallBackBean> request = OkGo.<CallBackBean>post("https://api.app.example/order/update")
                                    .upJson(jsonObject.toJSONString());
                            request.execute(new JsonCallback<CallBackBean>() {
                                @Override
                                public void onSuccess(Response<CallBackBean> response) {
                                    if (mDialog != null && mDialog.isShow) {
                                        mDialog.doDismiss();
                                    }
                                    // Only status 1 deletes; the row is then removed locally instead
                                    // of reloading the list. Otherwise the server's msg is shown.
                                    if (response.body().getStatus() == 1) {
                                        adapter.remove(position);
                                        Toast.makeText(recyclerviewOrders.getContext(), "删除成功", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(recyclerviewOrders.getContext(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                    }
                                }

                                @Override
                                public void onError(Response<CallBackBean> response) {
                                    super.onError(response);
                                    if (mDialog != null && mDialog.isShow) {
                                        mDialog.doDismiss();
                                    }
                                    // Shows the exception text rather than an HTTP code.
                                    Toast.makeText(recyclerviewOrders.getContext(), "网络出了点问题" + response.getException().toString(), Toast.LENGTH_SHORT).show();
                                }
                            });
                            return false;
                        }
                    });

                }
            }
        });
        oreadersAdatapter.setOnItemClickListener((adapter, view, position) -> {
            OrdersBean.ListBean listBean = oreadersAdatapter.getData().get(position);
            // service_id 1 opens OrderContTextActivity with the order id whatever the type, adds
            // flage only for type 5, and skips the switch below.
            if (listBean.getService_id()==1){
                Intent intent = new Intent(getActivity(), OrderContTextActivity.class);
                intent.putExtra("orderid", oreadersAdatapter.getData().get(position).getId());
                if (type==5){
                    intent.putExtra("flage", flage);
                }
                startActivity(intent);
               return;
            }
            // Other service ids go by type, and each target reads a differently named extra:
            // order_id for DeliveryActivity, orderid for OrderContTextActivity and id for
            // DetailsDZSActivity. Types without a case, such as 1, open nothing.
            switch (type) {
                case 2:
                    //点击跳转运单过程详情
                    Intent intent2 = new Intent(getActivity(), DeliveryActivity.class);
                    intent2.putExtra("order_id", oreadersAdatapter.getData().get(position).getId());
                    startActivity(intent2);
                    break;
                case 3:
                    //点击跳转运单过程详情
                    OrdersBean.ListBean itemAt = oreadersAdatapter.getData().get(position);
                    Intent intent4 = new Intent(getActivity(), OrderContTextActivity.class);
                    intent4.putExtra("orderid", itemAt.getId());
                    startActivity(intent4);
                    break;
                case 4:
                    //点击跳转运单过程详情
                    Intent intent5 = new Intent(getActivity(), OrderContTextActivity.class);
                    intent5.putExtra("orderid", oreadersAdatapter.getData().get(position).getId());
                    startActivity(intent5);
                    break;
                case 5:
                    //点击跳转运单过程详情
                    Intent intent6 = new Intent(getActivity(), OrderContTextActivity.class);
                    intent6.putExtra("orderid", oreadersAdatapter.getData().get(position).getId());
                    intent6.putExtra("flage", flage);
                    startActivity(intent6);
                    break;
                case 20:
                    //点击跳转到订单列表详情
                    Intent intent = new Intent(getActivity(), DetailsDZSActivity.class);
                    intent.putExtra("id", oreadersAdatapter.getData().get(position).getId());
                    startActivity(intent);
                    break;
            }
        });
        recyclerviewOrders.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerviewOrders.setAdapter(oreadersAdatapter);
        // Both gestures pass their own layout so getHttpData can close its indicator; load-more
        // keeps the stored keyword, while a pull refresh clears it.
        refreshLayout.setOnLoadMoreListener(refreshLayout -> {
            getHttpData(false,refreshLayout,null);
        });
        refreshLayout.setOnRefreshListener(refreshLayout -> {
            getHttpData(true,refreshLayout,null);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page one with no keyword on every resume, which clears a previous search and
        // resets paging; on first display this follows the load started in onCreateView.
        getHttpData(true,null,null);
    }

    private void getHttpData(boolean isRefresh, RefreshLayout refreshLayout,String keyword) {
        // Only keyword searches show a wait dialog; gesture loads have their own indicator and the
        // other loads show nothing.
        if(keyword!=null){
            DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
            DialogSettings.theme = DialogSettings.THEME.DARK;
            mDialog = WaitDialog.show((AppCompatActivity) getActivity(), "请稍等...");
        }
        // status starts as a two-slot array for type 2 and is replaced by an array of another size
        // for types 5, 3 and 4; other types send the plain type number instead of an array.
        int[] status = new int[2];
        // A refresh stores keyword as the search for later pages, including null from a pull or
        // onResume. A load-more adds limit first, so offset 10 becomes 20 for the third page.
        if (isRefresh){
            limit = 10;
            offset = 0;
            search = keyword;
        }else{
            offset= offset+limit;
        }
        JSONObject jsonObject = new JSONObject();
        if (type==2){
            status[0]= 1;
            status[1]= 2;
            jsonObject.put("status", status);
        }else if(type==5){
            // Without flage the set is -1 followed by 5 and 11 to 18; with flage it is the same
            // set without -1.
            if (!flage){
                status= new int[10];
                status[0]= -1;
                status[1]= 5;
                status[2]= 11;
                status[3]= 12;
                status[4]= 13;
                status[5]= 14;
                status[6]= 15;
                status[7]= 16;
                status[8]= 17;
                status[9]= 18;
                jsonObject.put("status", status);
            }else{
                status= new int[9];
                status[0]= 5;
                status[1]= 11;
                status[2]= 12;
                status[3]= 13;
                status[4]= 14;
                status[5]= 15;
                status[6]= 16;
                status[7]= 17;
                status[8]= 18;
                jsonObject.put("status", status);
            }

        }else if(type==3){
            status= new int[1];
            status[0]= 3;
            jsonObject.put("status", status);
        }else if(type==4){
            status= new int[2];
            // status[0] is type itself, so type 4 sends [4, 6].
            status[0]= type;
            status[1]= 6;
            jsonObject.put("status", status);
        }else{
            // Any other type is sent as a single number, so type 20 sends status 20 rather than an
            // array.
            jsonObject.put("status", type);
        }
        // keyword is added only while a search is stored, so a null search leaves the key out of
        // the body.
        if (search!=null)
        jsonObject.put("keyword",search);
        jsonObject.put("limit", limit);
        jsonObject.put("offset", offset);
        jsonObject.put("express", true);
        jsonObject.put("orderPay", true);
        jsonObject.put("orderShipper", true);
        jsonObject.put("toUser", true);
        // A refresh with type 3 and no search sends status [3], limit 10, offset 0 and the four
        // true flags.
        PostRequest<CallBackBean<OrdersBean>> request = OkGo.<CallBackBean<OrdersBean>>post("https://api.app.example/orders")
                .upJson(jsonObject.toJSONString());
        request.execute(new JsonCallback<CallBackBean<OrdersBean>>() {
            @Override
            public void onSuccess(Response<CallBackBean<OrdersBean>> response) {
                // The wait dialog is closed before anything else, so it goes away on refused and
                // accepted responses alike.
                if (mDialog != null && mDialog.isShow) {
                    mDialog.doDismiss();
                }
                    // refreshLayout is null for loads not started by a gesture; both finish calls
                    // are made because the same callback serves refresh and load-more.
                    if (refreshLayout!=null){
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                    }
                    // On status 1 a refresh replaces the list and a load-more appends the page.
                    if (response.body().getStatus() == 1) {
                        if (isRefresh) {
                            oreadersAdatapter.setNewData(response.body().getData().getList());
                        } else {
                            oreadersAdatapter.addData(response.body().getData().getList());
                        }
                    } else {
                        // A refused load-more gives back its offset step, so 30 returns to 20 and
                        // the next attempt asks for the same page again.
                        if (!isRefresh) offset -= limit;
                        Toast.makeText(recyclerviewOrders.getContext(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }
            }

            @Override
            public void onError(Response<CallBackBean<OrdersBean>> response) {
                super.onError(response);
                if (mDialog != null && mDialog.isShow) {
                    mDialog.doDismiss();
                }
                if (refreshLayout!=null){
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
                Log.i("订单列表请求失败", "onError: "+response.getException().toString());
                // The offset is rolled back on a network failure too: a failed request for offset
                // 20 leaves offset at 10, and the next load-more asks for 20 again.
                if (!isRefresh) offset -= limit;
                // The message carries the HTTP status code.
                Toast.makeText(recyclerviewOrders.getContext(), "网络出了点问题" + response.code(), Toast.LENGTH_SHORT).show();
            }
        });
    }
}
