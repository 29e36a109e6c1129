/*
 * Shows saved shipper addresses as rows of name, phone and one joined address line, and gives each
 * row a delete action and an edit action. Delete runs in order: a confirm dialog, then a wait
 * dialog, then a POST carrying the row's id; the row is dropped from the list only when the reply
 * has status 1. Edit opens AddressManageActivity with the row serialized to JSON. The stored
 * activity is the one context used for every dialog, toast and intent.
 */
package com.dd.ddyd.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.AddressManageActivity;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.SelectAddress;
import com.dd.ddyd.request.JsonCallback;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.util.List;

public class SelectAddressAdatapter extends BaseQuickAdapter<SelectAddress.ListBean, BaseViewHolder> {
    /**
     * The activity is kept rather than a plain Context because the dialog library's show calls
     * here take it as the owner.
     */
    AppCompatActivity mContext;

    public SelectAddressAdatapter(AppCompatActivity mContext,int layoutResId, @Nullable List<SelectAddress.ListBean> data) {
        super(layoutResId, data);
        this.mContext = mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, SelectAddress.ListBean item) {
        helper.setText(R.id.tv_name,item.getName());
        helper.setText(R.id.tv_phone,item.getPhone());
        // The four parts are joined with no separator, so for example province "A", city "B",
        // district "C" and address "D" show as "ABCD"; a null part appears as the text "null".
        helper.setText(R.id.tv_addres,item.getProvince()+item.getCity()+item.getDistrict()+item.getAddress());

        helper.setOnClickListener(R.id.ll_delect,view -> {
            // DialogSettings style and theme are static, app-wide settings, so they are set again
            // right before each show to make this dialog look as expected whatever another screen
            // set.
            DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
            DialogSettings.theme = DialogSettings.THEME.LIGHT;
            MessageDialog.show(mContext, "温馨提示", "您确定要删除吗", "确定", "取消")
                    .setOnOkButtonClickListener(

                            new OnDialogButtonClickListener() {
                                // Holds the wait dialog so both network callbacks, which run
                                // later, can close it.
                                TipDialog mDialog;

                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    baseDialog.doDismiss();
                                    DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                                    // The wait dialog is opened before the request starts, so it
                                    // covers the whole time the delete is in flight.
                                    mDialog =WaitDialog.show(mContext, "删除中...");
                                    //删除
                                    OkGo.<CallBackBean>post("https://api.shipping-service.example/shipper/delete/"+item.getId()).execute(new JsonCallback<CallBackBean>() {
                                        @Override
                                        public void onSuccess(Response<CallBackBean> response) {
                                            // The null and isShow checks keep a dialog that never
                                            // opened, or was already closed, from being dismissed
                                            // a second time.
                                            if (mDialog != null && mDialog.isShow) {
                                                mDialog.doDismiss();
                                            }
                                            // Status 1 means the server accepted the delete. Only
                                            // then is the row removed by object, not by position,
                                            // the list redrawn and success shown.
                                            if (1 == response.body().getStatus()){
                                               getData().remove(item);
                                               notifyDataSetChanged();
                                               Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
                                            }else {
                                                // Any status other than 1 leaves the list as it is
                                                // and only shows a toast.
                                                Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        @Override
                                        public void onError(Response<CallBackBean> response) {
                                            // The parent handler runs first; after that the wait
                                            // dialog is closed and a network error toast is shown,
                                            // and the row stays in the list.
                                            super.onError(response);
                                            if (mDialog != null && mDialog.isShow) {
                                                mDialog.doDismiss();
                                            }
                                            Toast.makeText(mContext, "网络出了点问题", Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    return false;
                                }
                            });
        });
        // Opens the edit screen for this row; nothing in the list changes here.
        helper.setOnClickListener(R.id.ll_xiugai,view -> {
            Intent intent = new Intent(mContext, AddressManageActivity.class);
            intent.putExtra("address_type", 3);
            // The whole row is passed as a fastjson string under data_bean, together with
            // address_type 3, so the next screen gets every field without another request.
            intent.putExtra("data_bean", JSON.toJSONString(item));
            mContext.startActivity(intent);
        });
    }
}
