/*
 * Loads coupons for one filter and shows them in a list, or an empty-state layout when none come
 * back. The type restored from the arguments picks the request parameters in getHttp and is also
 * handed to CouponAdatapter. The request is sent once, from onCreateView, so the list is not
 * reloaded while the view lives.
 */
package com.dd.ddyd.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dd.ddyd.R;
import com.dd.ddyd.adapter.CouponAdatapter;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.Coupon;
import com.dd.ddyd.request.JsonCallback;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

public class CouponFragment extends Fragment {


    RecyclerView rcCoupon;
    LinearLayout llNocoupon;
    private int type = 1;

    /** For the system's re-creation: the type comes back from the arguments. */
    public CouponFragment() {
    }

    public CouponFragment(int type) {
        this.type = type;
        Bundle args = new Bundle();
        args.putInt("type", type);
        setArguments(args);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores type from the arguments; requireArguments throws if none were set.
        type = requireArguments().getInt("type");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_coupon, container, false);//关联布局文件
        rcCoupon = view.findViewById(R.id.rc_coupon);
        rcCoupon.setLayoutManager(new LinearLayoutManager(getContext()));
        llNocoupon = view.findViewById(R.id.ll_nocoupon);
        getHttp();
        return view;
    }

    private void getHttp() {
        // Filters go out as request parameters instead of a JSON body: type 1 sends status 0 and
        // is_expire 0, type 2 sends status 1 and is_expire 0, type 3 sends only is_expire 1, and
        // any other type sends no filter.
        PostRequest<CallBackBean<Coupon>> request = OkGo.post("https://api.app.example/envelope/list")

        ;
        if (type == 1) {
            request
                    .params("status", 0)
                    .params("is_expire", 0);
        }
        if (type == 2) {
            request.params("status", 1)
                    .params("is_expire", 0);
        }
        if (type == 3) {
            request.params("is_expire", 1);
        }
        request.execute(new JsonCallback<CallBackBean<Coupon>>() {
            @Override
            public void onSuccess(Response<CallBackBean<Coupon>> response) {
                // A null data object or a count of 0 both lead to the empty layout; on success a
                // new adapter is built and set rather than updating an existing one.
                if (response.body().getData()!=null&&response.body().getData().getCount()>0){
                    CouponAdatapter couponAdatapter = new CouponAdatapter(type, response.body().getData().getList());
                    couponAdatapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                        @Override
                        public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                            if (view.getId()==R.id.tv_ljsy){
                                // The tv_ljsy button in a row closes the hosting activity.
                                getActivity().finish();
                            }
                        }
                    });
                    rcCoupon.setAdapter(couponAdatapter);
                }else{
                    llNocoupon.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(Response<CallBackBean<Coupon>> response) {
                super.onError(response);
                // body can be null on an error, so the server's msg is added only when a body
                // exists.
                Toast.makeText(rcCoupon.getContext(), "获取优惠券失败" + (response.body() != null ? response.body().getMsg() : ""), Toast.LENGTH_SHORT).show();
            }
        });


    }

}
