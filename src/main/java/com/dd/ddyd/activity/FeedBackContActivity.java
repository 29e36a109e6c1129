/*
 * Shows the message thread of one feedback entry and lets the user post a reply, optionally with
 * one image. onCreate sets up the list, then getHttpData reads the "id" extra and loads the
 * entries; the reply button opens a dialog whose send button calls HttpHuiFu, which refetches the
 * thread on success. Picking an image goes through a storage permission request, the picture
 * selector and onActivityResult. onActivityResult stores the pick in the shared field file and
 * previews it in the dialog's image view kept in select_imgview. The reply button is hidden when
 * the first loaded entry's status is not 1.
 */
package com.dd.ddyd.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dd.ddyd.R;
import com.dd.ddyd.adapter.FeedBackXQAdatapter;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.FeedXiangQing;
import com.dd.ddyd.request.JsonCallback;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.CustomDialog;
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
 * 反馈详情
 */
public class FeedBackContActivity extends BaseActivity {
    /**
     * Request code handed to forResult and matched in onActivityResult; both places use this
     * constant, so they stay in step.
     */
    private static final int REQUEST_CAMERA_PHOTO = 188;

    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.feedback_recyclerview)
    RecyclerView feedbackRecyclerview;
    @BindView(R.id.bt_huifu)
    Button btHuifu;
    /**
     * Created empty in initUI and refilled by every successful fetch.
     */
    private FeedBackXQAdatapter feedBackXQAdatapter;
    /**
     * Set by getHttpData and later read by the dialog's send button, so a reply can only carry the
     * id once getHttpData has run, which onCreate ensures.
     */
    private String id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initUI must run first so the adapter exists before the response callback calls setFlage
        // and setNewData on it.
        initUI();
        getHttpData();
    }

    private void initUI() {
        feedbackRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        // Null data means the list starts empty until the detail request returns.
        feedBackXQAdatapter = new FeedBackXQAdatapter(null);
        feedbackRecyclerview.setAdapter(feedBackXQAdatapter);

        // Only taps on the tv_look_img child are handled. The tapped entry's image is passed as
        // "img_url"; the "" + concatenation turns a null image into the text "null".
        feedBackXQAdatapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_look_img:
                    FeedXiangQing feedXiangQing = (FeedXiangQing) adapter.getData().get(position);
                    startActivity(new Intent(FeedBackContActivity.this, ShowImgActivity.class).putExtra("img_url", "" + feedXiangQing.getImage()));
                    break;
            }
        });
    }

    private void getHttpData() {
        // Requires the launching intent to carry extras; a missing "id" key gives an empty string,
        // which is then sent as fb_id.
        id = getIntent().getExtras().getString("id", "");
        OkGo.<CallBackBean<List<FeedXiangQing>>>post("https://api.app-server.example/feedback/fk_detail")
                .params("fb_id", id)
                .execute(new JsonCallback<CallBackBean<List<FeedXiangQing>>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<List<FeedXiangQing>>> response) {
                        feedBackXQAdatapter.setFlage(true);
                        List<FeedXiangQing> feedXiangQings = response.body().getData();
                        // setNewData replaces the whole list, so the refetch after a successful
                        // reply shows the fresh thread rather than appending to the old one.
                        feedBackXQAdatapter.setNewData(feedXiangQings);
                        // Only the first entry's status decides: status 1 keeps the reply button,
                        // any other value such as 2 hides it. A null or empty list leaves it
                        // unchanged, and nothing here shows it again once hidden.
                        if (feedXiangQings != null && feedXiangQings.size() != 0) {
                            if (feedXiangQings.get(0).getStatus() != 1) {
                                btHuifu.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean<List<FeedXiangQing>>> response) {
                        super.onError(response);
                        // The exception text is appended to the network hint so the toast shows
                        // the cause.
                        Toast.makeText(FeedBackContActivity.this, "请检查网络" + response.getException().toString(), Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_feed_back_cont;
    }


    @OnClick({R.id.rr_finsh, R.id.bt_huifu})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr_finsh:
                finish();
                break;
            case R.id.bt_huifu:
                // Inflated without a parent; the CustomDialog hosts the view.
                View dialog_view = getLayoutInflater().inflate(R.layout.dialog_feedback_huifu_layout, null);
                // The inner listeners read the field replyDialog when they are clicked, which is
                // after CustomDialog.show has returned and the field is assigned.
                replyDialog = CustomDialog.show(this, dialog_view, new CustomDialog.OnBindView() {
                    @Override
                    public void onBind(CustomDialog dialog, View v) {
                        // The close icon is the user's way out because the dialog is made
                        // non-cancelable below; dismissing also fires the listener that clears
                        // file.
                        v.findViewById(R.id.iv_finsh).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                replyDialog.doDismiss();
                            }
                        });

                        //描述
                        EditText editText_miaoshu = v.findViewById(R.id.et_miaoshu);
                        // Kept in a field because the picked image arrives later in
                        // onActivityResult, outside this closure, and must be drawn into this
                        // view.
                        select_imgview = v.findViewById(R.id.iv_selectimg);
                        select_imgview.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The gallery opens only if WRITE_EXTERNAL_STORAGE is granted; a
                                // refusal just shows a toast and leaves file as it was.
                                RxPermissions rxPermissions = new RxPermissions(FeedBackContActivity.this);
                                rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE).subscribe(new Consumer<Boolean>() {
                                    @Override
                                    public void accept(Boolean aBoolean) {
                                        if (aBoolean) {
                                            // Single-image selection with camera allowed and
                                            // compression on; the result comes back to
                                            // onActivityResult under REQUEST_CAMERA_PHOTO.
                                            PictureSelector.create(FeedBackContActivity.this)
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
                                            Toast.makeText(FeedBackContActivity.this, "拒绝权限后，您将无法正常使用APP，请在应用管理中打开相机读写相应的权限", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });


                            }
                        });

                        // Looked up inside the dialog view v, so this is the dialog's send button,
                        // not the activity's bt_huifu bound above.
                        v.findViewById(R.id.bt_huifu).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Trimmed, so a reply of only spaces is rejected by the empty
                                // check.
                                String miaoshu = editText_miaoshu.getText().toString().trim();
                                if (miaoshu == null || miaoshu.equals("")) {
                                    Toast.makeText(FeedBackContActivity.this, "请您输入回复内容", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // Passes the field file as it is now: null sends text only,
                                // otherwise the last picked image goes along.
                                HttpHuiFu(miaoshu, id, replyDialog, file);
                            }
                        });

                    }
                });

                // Back and outside taps no longer close the dialog, so it ends only via the close
                // icon or a successful reply, both of which trigger the dismiss listener.
                replyDialog.setCancelable(false);//不能取消
                // 回复框关闭后（点叉或回复成功）清除已选图片
                replyDialog.setOnDismissListener(() -> file = null);
                break;
        }
    }

    /**
     * The parameters shadow the fields of the same names, so the callbacks use the values captured
     * when the send button was tapped.
     */
    private void HttpHuiFu(String miaoshu, String id, CustomDialog replyDialog, File file) {
        // 等待框样式
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.theme = DialogSettings.THEME.DARK;
        TipDialog tipDialog = WaitDialog.show(FeedBackContActivity.this, "回复中...");
        PostRequest<CallBackBean> callBackBeanPostRequest = OkGo.<CallBackBean>post("https://api.app-server.example/feedback/edit")
                .params("fd_id", id)
                .params("remark", miaoshu);
        // The image is attached only when one was picked; text-only replies carry no image
        // parameter.
        if (file != null) {
            callBackBeanPostRequest.params("image", file);
        }
        callBackBeanPostRequest.execute(new JsonCallback<CallBackBean>() {
            @Override
            public void onSuccess(Response<CallBackBean> response) {
                // The wait dialog is dismissed first on both outcomes so it never stays on screen.
                if (tipDialog != null && tipDialog.isShow) {
                    tipDialog.doDismiss();
                }
                // Status 1 is success: toast, close the reply dialog (which clears file) and
                // reload the thread. Any other status shows the server message and leaves the
                // dialog open with its text and image for a retry.
                if (response.body().getStatus() == 1) {
                    Toast.makeText(FeedBackContActivity.this, "回复成功", Toast.LENGTH_SHORT).show();
                    replyDialog.doDismiss();
                    getHttpData();
                } else {
                    Toast.makeText(FeedBackContActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<CallBackBean> response) {
                if (tipDialog != null && tipDialog.isShow) {
                    tipDialog.doDismiss();
                }
                super.onError(response);
                Toast.makeText(FeedBackContActivity.this, "回复失败" + response.getException().toString(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns another result code and leaves file unchanged.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQUEST_CAMERA_PHOTO:
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    // An empty or null selection keeps any earlier pick.
                    if (selectList == null || selectList.size()==0) {
                        return;
                    }
                    LocalMedia localMedia = selectList.get(0);
                    // The compressed copy is preferred when one exists; with
                    // minimumCompressSize(100) a picture under 100 KB is not compressed, so its
                    // original path is used.
                    if (localMedia.isCompressed()) {
                        String photoPath = localMedia.getCompressPath();
                        file = new File(photoPath);
                    } else {
                        file = new File(localMedia.getPath());
                    }

                    // Null when the reply dialog was never opened, so the preview is skipped while
                    // file is still set.
                    if (select_imgview != null) {
                        Glide.with(this).load(Uri.fromFile(file)).into(select_imgview);
                    }
                    break;
            }
        }
    }

    private CustomDialog replyDialog;
    private ImageView select_imgview;
    /**
     * Shared between the picker result and the send button, and reset by the dialog's dismiss
     * listener.
     */
    private File file;
}
