/*
 * Shows a pull-to-refresh list of SelectAddress entries fetched by POST, with a search box that
 * filters the list by name. The type given at construction is stored in the fragment arguments and
 * read back in onCreate, so it survives re-creation and is sent with every request. onCreateView
 * wires the refresh gesture, the clear icon and the search actions, and each of them goes through
 * inItData, which shows the loading overlay, posts the JSON body and fills the adapter from the
 * response.
 */
package com.dd.ddyd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSONObject;
import com.dd.ddyd.R;
import com.dd.ddyd.adapter.SelectAddressAdatapter;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.SelectAddress;
import com.dd.ddyd.request.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;

import java.util.List;

public class AddressFragment extends Fragment {

    private List<SelectAddress.ListBean> mList;
    private SelectAddressAdatapter selectAddressAdatapter;
    private RecyclerView mRcviewSelectAddressMsg;
    private RelativeLayout mRelativeLayout;
    TextView tvCancel;
    ImageView ivDelete;
    EditText etSearch;
    int type = 1;

    /** For the system's re-creation: the type comes back from the arguments. */
    public AddressFragment() {
    }

    /**
     * Puts type into the arguments as well as the field; onCreate overwrites the field from the
     * arguments, so the Bundle is what counts after re-creation.
     */
    public AddressFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requireArguments throws IllegalStateException when no arguments were set, so an instance
        // made with the no-argument constructor must be given arguments before it is created.
        type = requireArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_address, container, false);//关联布局文件
        ButterKnife.bind(view);
        mRcviewSelectAddressMsg = view.findViewById(R.id.rectlerview);
        mRelativeLayout = view.findViewById(R.id.lodingview);
        SmartRefreshLayout smartRefreshLayout = view.findViewById(R.id.refreshLayout);
        // Pull-to-refresh reloads with no name, so any typed search text is ignored and the
        // unfiltered list for this type comes back.
        smartRefreshLayout.setOnRefreshListener(refreshLayout -> {
            inItData(true, smartRefreshLayout, null);
        });
        // The first load starts before the adapter exists; OkGo delivers its callbacks later on
        // the main thread, by which time selectAddressAdatapter has been set below.
        inItData(true, smartRefreshLayout, null);
        mRcviewSelectAddressMsg.setLayoutManager(new LinearLayoutManager(getActivity()));
        selectAddressAdatapter = new SelectAddressAdatapter((AppCompatActivity) getActivity(), R.layout.list_item_select_address_layout, null);
        mRcviewSelectAddressMsg.setAdapter(selectAddressAdatapter);
        tvCancel = view.findViewById(R.id.tv_cancel);
        ivDelete = view.findViewById(R.id.iv_delete);
        etSearch = view.findViewById(R.id.et_search);
        // Clearing the field also reloads the unfiltered list.
        ivDelete.setOnClickListener(v -> {
            etSearch.setText("");
            etSearch.clearFocus();
            inItData(true, smartRefreshLayout, null);
        });
        tvCancel.setOnClickListener(v -> {
            etSearch.clearFocus();
            etSearch.setText("");
            inItData(true, smartRefreshLayout, null);
        });
        etSearch.setOnFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                tvCancel.setVisibility(View.VISIBLE);
            } else {
                tvCancel.setVisibility(View.GONE);
            }
        });
        // A view keeps one click listener, so this replaces the tvCancel listener set above: a tap
        // on cancel searches with the trimmed text, and blank text only shows a prompt and sends
        // nothing.
        tvCancel.setOnClickListener(v -> {
            String trim = etSearch.getText().toString().trim();
            if (trim != null && !trim.equals("")) {
                inItData(true, smartRefreshLayout, trim);
            } else {
                Toast.makeText(getContext(), "请您输入搜索内容", Toast.LENGTH_SHORT).show();
            }
        });
        // The keyboard action runs the same search; returning false leaves the action unconsumed,
        // so its default handling still runs.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            String trim = etSearch.getText().toString().trim();
            if (trim != null && !trim.equals("")) {
                inItData(true, smartRefreshLayout, trim);
            } else {
                Toast.makeText(getContext(), "请您输入搜索内容", Toast.LENGTH_SHORT).show();
            }
            return false;
        });
        return view;
    }

    /**
     * When isRefresh is true the list is replaced, otherwise the page is appended. A null name leaves
     * out the "name" key, so the request is unfiltered. The loading view stays visible until
     * either callback hides it.
     */
    private void inItData(boolean isRefresh, RefreshLayout refreshLayout, String name) {
        mRelativeLayout.setVisibility(View.VISIBLE);
        JSONObject jsonObject = new JSONObject();
        if (name != null)
            jsonObject.put("name", name);
        // type always goes in the body, next to name when a search is running; a search for "abc"
        // with type 2 sends name abc and type 2.
        jsonObject.put("type", type);
        PostRequest<CallBackBean<SelectAddress>> request = OkGo.<CallBackBean<SelectAddress>>post("https://api.app.example/shippers")
                .upJson(jsonObject.toJSONString());
        request.execute(new JsonCallback<CallBackBean<SelectAddress>>() {
            @Override
            public void onSuccess(Response<CallBackBean<SelectAddress>> response) {
                // The overlay is hidden before the status check, so it goes away on a refused
                // response as well as on success.
                mRelativeLayout.setVisibility(View.GONE);
                // Status 1 marks success; any other status shows the server's msg and ends the
                // refresh as failed, leaving the current list on screen.
                if (1 == response.body().getStatus()) {
                    refreshLayout.finishRefresh(true);
                    mList = response.body().getData().getList();
                    if (isRefresh) {
                        selectAddressAdatapter.setNewData(mList);
                    } else {
                        selectAddressAdatapter.addData(mList);
                    }
                } else {
                    Toast.makeText(mRelativeLayout.getContext(), "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    refreshLayout.finishRefresh(false);
                }
            }

            @Override
            public void onError(Response<CallBackBean<SelectAddress>> response) {
                super.onError(response);
                mRelativeLayout.setVisibility(View.GONE);
                // The HTTP code is appended to the message, and both the overlay and the refresh
                // indicator are closed so the screen is not left busy.
                Toast.makeText(mRelativeLayout.getContext(), "网络出了点问题" + response.code(), Toast.LENGTH_SHORT).show();
                refreshLayout.finishRefresh(false);
            }
        });
    }
}
