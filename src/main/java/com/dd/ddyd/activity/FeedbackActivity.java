/*
 * Collects a new feedback submission: a category spinner filled according to the "type" extra, a
 * phone number prefilled from the stored user, a description and one optional image. Submitting
 * checks that the description is not empty and the phone has at least 7 characters. It then shows
 * a wait dialog and posts the form; on status 1 it opens OkMessActivity and finishes. Image
 * picking goes through a storage permission request, the picture selector and onActivityResult,
 * which stores the pick in file and previews it.
 */
package com.dd.ddyd.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.dd.ddyd.R;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.request.JsonCallback;
import com.dd.ddyd.utils.StringTransformation;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.File;
import java.util.List;

import io.reactivex.functions.Consumer;

/**
 * 反馈
 */
public class FeedbackActivity extends BaseActivity {
    /**
     * Request code shared by forResult and the onActivityResult switch.
     */
    private static final int REQUEST_CAMERA_PHOTO = 188;

    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.spinner_type)
    MaterialSpinner spinnerType;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_miaoshu)
    EditText etMiaoshu;
    @BindView(R.id.iv_selectimg)
    ImageView ivSelectimg;
    @BindView(R.id.bt_feedback)
    Button btFeedback;
    /**
     * Numeric category as a string such as "1", "2" or "3"; it selects the spinner items, the
     * reason mapping and whether order_id is sent.
     */
    private String type;
    private String order_id;

    /**
     * Null means no image is attached to the submission.
     */
    File file = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initData();
    }

    private void initData() {
        Bundle extras = getIntent().getExtras();
        // The form is only set up when the launching intent carries extras.
        if (extras != null) {
            // The defaults "2" and "0" match what FeedBackSelectTypeActivity sends for its second
            // category.
            type = extras.getString("type", "2");
            order_id = extras.getString("order_id", "0");

            spinnerType.setTextSize(18);
            spinnerType.setTextColor(Color.parseColor("#2c2c2c"));
            // new Integer parses type, so it must be a decimal string; a non-numeric value throws
            // NumberFormatException.
            spinnerType.setItems(StringTransformation.getFeedBacktype(new Integer(type)));
            // Prefills the stored user's phone; the "" + concatenation shows a null phone as the
            // text "null".
            etPhone.setText("" + ConstantUser.getResponseUser(FeedbackActivity.this).getUser().getPhone());

        }


    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feedback;
    }


    @OnClick({R.id.rr_finsh, R.id.bt_feedback})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr_finsh:
                finish();
                break;
            case R.id.bt_feedback:
                // Trimmed, so a description of only spaces counts as empty.
                String miaoshu = etMiaoshu.getText().toString().trim();
                if (miaoshu == null || miaoshu.equals("")) {
                    Toast.makeText(this, "请您填写描述", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Only the trimmed length is checked: "1234567" passes, "123456" is rejected, and
                // non-digits are not examined.
                if (etPhone.getText().toString().trim() == null || etPhone.getText().toString().trim().length() < 7) {
                    Toast.makeText(this, "手机号码不合法", Toast.LENGTH_SHORT).show();
                    return;
                }
                // 等待框样式
                DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                DialogSettings.theme = DialogSettings.THEME.DARK;
                // Stored in a field so both callbacks can dismiss it.
                mDialog = WaitDialog.show(FeedbackActivity.this, "提交中...");

                JSONObject jsonObject = new JSONObject();
                if (type.equals("1")) {
                    jsonObject.put("order_id", order_id);
                }
                PostRequest<CallBackBean> callBackBeanPostRequest = OkGo.<CallBackBean>post("https://api.app-server.example/feedback/create")
                        .params("content", miaoshu)
                        .params("reason", StringTransformation.getFeedBackType(new Integer(type), spinnerType.getText().toString()))
                        .params("type", type)
                        .params("phone",
                                etPhone.getText().toString().trim());
                // Only category "1" sends an order id; the other categories omit it.
                if (type.equals("1")) {
                    callBackBeanPostRequest.params("order_id", order_id);
                }
                // Added only after a successful pick.
                if (file != null) {
                    callBackBeanPostRequest.params("image", file);
                }
                callBackBeanPostRequest.execute(new JsonCallback<CallBackBean>() {

                    @Override
                    public void onSuccess(Response<CallBackBean> response) {
                        if (mDialog != null && mDialog.isShow) {
                            mDialog.doDismiss();
                        }
                        // On status 1 the confirmation screen opens and this activity finishes, so
                        // back does not return to the filled form. Other statuses toast the status
                        // and message and leave the form for a retry.
                        if (response.body().getStatus() == 1) {
                            startActivity(new Intent(FeedbackActivity.this, OkMessActivity.class));
                            finish();
                        } else {
                            Toast.makeText(FeedbackActivity.this, "提交失败" + response.body().getStatus() + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean> response) {
                        // Dismissed before the toast so the wait dialog cannot remain after a
                        // failed request.
                        if (mDialog != null && mDialog.isShow) {
                            mDialog.doDismiss();
                        }
                        super.onError(response);
                        Toast.makeText(FeedbackActivity.this, "提交失败" + response.getException().toString(), Toast.LENGTH_SHORT).show();
                    }
                });

                break;
        }
    }

    private TipDialog mDialog;

    /**
     * No-argument overload bound only to the image view, separate from the click handler above.
     */
    @OnClick(R.id.iv_selectimg)
    public void onViewClicked() {
        RxPermissions rxPermissions = new RxPermissions(FeedbackActivity.this);
        // The gallery opens only when WRITE_EXTERNAL_STORAGE is granted; otherwise a toast is
        // shown and file is untouched.
        rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean aBoolean) {
                if (aBoolean) {
                    PictureSelector.create(FeedbackActivity.this)
                            .openGallery(PictureMimeType.ofImage())
                            .maxSelectNum(1)
                            .minSelectNum(1)
                            .imageSpanCount(4)
                            .setOutputCameraPath("/CustomPath")
                            //选择模式
                            .selectionMode(PictureConfig.SINGLE)
                            //是否开启图片预览
                            .previewImage(false)
                            .previewVideo(true)
                            .enablePreviewAudio(false)
                            //是否能拍照
                            .isCamera(true)
                            //图片格式
                            .imageFormat(PictureMimeType.PNG)
                            //动画
                            .isZoomAnim(false)
                            //glide加载图片缩放比例
                            .sizeMultiplier(0.5f)
                            //拍照保存路径
                            .setOutputCameraPath("/CustomPath")
                            //是否裁剪
                            .enableCrop(false)
                            //是否压缩
                            .compress(true)
                            //glide加载宽高
                            .glideOverride(100, 100)
                            //是否隐藏UCrop工具栏
                            .hideBottomControls(true)
                            //是否显示gif
                            .isGif(false)
                            //小于100kb不压缩
                            .minimumCompressSize(100)
                            //同步true或异步false 压缩 默认同步
                            .synOrAsy(true)
                            .forResult(REQUEST_CAMERA_PHOTO);//结果回调onActivityResult code
                } else {
                    Toast.makeText(FeedbackActivity.this, "拒绝权限后，您将无法正常使用APP，请在应用管理中打开相机读写相应的权限", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker gives another result code, keeping any earlier image.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_PHOTO:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList == null || selectList.size()==0) {
                        return;
                    }
                    LocalMedia localMedia = selectList.get(0);
                    // The compressed copy is used when one exists, otherwise the original path.
                    if (localMedia.isCompressed()) {
                        String photoPath = localMedia.getCompressPath();
                        file = new File(photoPath);
                    } else {
                        file = new File(localMedia.getPath());
                    }

                    // Previews the pick in place of the placeholder; a later pick replaces both
                    // file and the preview.
                    Glide.with(this).load(Uri.fromFile(file)).into(ivSelectimg);
                    break;
            }
        }
    }
}
