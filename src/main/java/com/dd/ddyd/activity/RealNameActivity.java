/*
 * Runs the identity-verification screen where the user picks a front and a back ID photo and
 * uploads both in one request. Tapping either card area opens a bottom menu for camera or gallery.
 * The chosen side's request code goes to the picture picker and comes back in onActivityResult,
 * which stores the image path and shows a preview. Submit needs both paths, sends them as a
 * multipart POST and, when the server status is 1, marks the cached user as verified. It then
 * returns RESULT_OK to the caller. The skip button returns RESULT_OK too, with a different "name"
 * extra.
 */
package com.dd.ddyd.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.dd.ddyd.R;
import com.dd.ddyd.constant.AppData;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.ResponseUser;
import com.dd.ddyd.request.JsonCallback;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.util.List;

public class RealNameActivity extends BaseActivity {


    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.iv_zheng)
    ImageView ivZheng;
    @BindView(R.id.ll_select_icon_zheng)
    LinearLayout llSelectIconZheng;
    @BindView(R.id.rr_zheng)
    RelativeLayout rrZheng;
    @BindView(R.id.iv_fan)
    ImageView ivFan;
    @BindView(R.id.ll_select_icon_fan)
    LinearLayout llSelectIconFan;
    @BindView(R.id.rr_fan)
    RelativeLayout rrFan;
    @BindView(R.id.bt_comit)
    Button btComit;
    /**
     * Local file path of the front image, set only in onActivityResult; it stays null until a
     * picture is picked, and submit refuses to upload while it is null.
     */
    private String img_path_zhengmian;
    private String img_path_fanmian;
    /**
     * Request codes handed to the picker's forResult and matched again in onActivityResult, so
     * each returned image goes to the side that asked for it.
     */
    private final int TYPE_ZHENGMIAN = 1004;
    private final int TYPE_FANMIAN = 1005;
    /**
     * Holds the upload wait dialog; both callbacks dismiss it only if it is still showing.
     */
    private TipDialog mDialog;
    @BindView(R.id.bt_next_time)
    Button btNextTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the caller passes "flage" as true, the skip button is hidden, so the user can only
        // verify or close the screen.
        Bundle extras = getIntent().getExtras();
        if(extras!=null){
           boolean flage= extras.getBoolean("flage",false);
           if(flage){
               btNextTime.setVisibility(View.GONE);
           }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_real_name;
    }

    @OnClick({R.id.bt_comit, R.id.rr_finsh, R.id.rr_zheng, R.id.rr_fan, R.id.bt_next_time})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr_finsh:
                finish();
                break;
            case R.id.rr_zheng:
                SelectImg(TYPE_ZHENGMIAN);
                break;
            case R.id.rr_fan:
                // Only the back-side path is wrapped; an exception while opening the menu is shown
                // as a toast and logged instead of crashing, while the front side has no such
                // guard.
                try {
                    SelectImg(TYPE_FANMIAN);
                } catch (Exception e) {
                    Toast.makeText(this, "异常" + e.toString(), Toast.LENGTH_SHORT).show();
                    Log.e("异常", "onViewClicked: " + e.toString());
                }
                break;
            case R.id.bt_comit:
                // Each missing side shows its own error tip and returns before any network call,
                // so the front photo is checked first.
                if (img_path_zhengmian == null) {
                    // DialogSettings style and theme are static and shared by every screen;
                    // SelectStatinActivity switches the theme to DARK, so they are set again
                    // before each dialog.
                    DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    TipDialog.show(this, "请您上传正面身份证信息", TipDialog.TYPE.ERROR);
                    return;
                }
                if (img_path_fanmian == null) {
                    DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    TipDialog.show(this, "请您上传反面身份证信息", TipDialog.TYPE.ERROR);
                    return;
                }
                DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                DialogSettings.theme = DialogSettings.THEME.LIGHT;
                // The wait dialog stays up until onSuccess or onError dismisses it.
                mDialog = WaitDialog.show(this, "文件上传中...");
                File zm_file = new File(img_path_zhengmian);
                File fm_file = new File(img_path_fanmian);
                // One multipart request carries both files, the front under "face" and the back
                // under "back"; tag(this) ties the request to this activity in OkGo.
                OkGo.<CallBackBean>post("https://api.express-app.example/identify/upload")
                        .tag(this)
                        .params("face", zm_file)
                        .params("back", fm_file)
                        .isMultipart(true)
                        .execute(new JsonCallback<CallBackBean>() {
                            @Override
                            public void onSuccess(Response<CallBackBean> response) {
                                // A status of 1 counts as success; any other status shows the
                                // server's message and keeps both selected photos so the user can
                                // retry.
                                if (1 == response.body().getStatus()) {
                                    // Reads the cached user, sets its identify flag and writes the
                                    // whole object back as JSON, so later reads through
                                    // ConstantUser see the user as verified without a new login.
                                    ResponseUser responseUser = ConstantUser.getResponseUser(RealNameActivity.this);
                                    responseUser.getUser().setIdentify(true);
                                    ConstantUser.setReponseUser(RealNameActivity.this, JSON.toJSONString(responseUser));
                                    if (mDialog != null && mDialog.isShow) {
                                        mDialog.doDismiss();
                                    }
                                    AppData.getUser(RealNameActivity.this);
                                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                                    TipDialog tipDialog = TipDialog.show(RealNameActivity.this, "实名认证成功", TipDialog.TYPE.SUCCESS);
                                    // The result is sent only after the success tip closes, so the
                                    // user sees the tip before the screen finishes.
                                    tipDialog.setOnDismissListener(() -> {
                                        //在这里处理点提示框消失后想要做的事;
                                        Intent data = new Intent();
                                        // Callers tell the outcomes apart by this "name" value,
                                        // since the skip path also returns RESULT_OK.
                                        data.putExtra("name", "认证成功");
                                        setResult(RESULT_OK, data);
                                        finish();
                                    });

                                } else {
                                    if (mDialog != null && mDialog.isShow) {
                                        mDialog.doDismiss();
                                    }
                                    Toast.makeText(RealNameActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError(Response<CallBackBean> response) {
                                super.onError(response);
                                if (mDialog != null && mDialog.isShow) {
                                    mDialog.doDismiss();
                                }
                                Toast.makeText(RealNameActivity.this, "网络出了点问题", Toast.LENGTH_SHORT).show();
                            }
                        });
                break;
            case R.id.bt_next_time:
                // Skipping is reported as RESULT_OK as well; only the "name" extra differs from
                // the success path.
                Intent data = new Intent();
                data.putExtra("name", "下次认证");
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    /**
     * @param type 选择图片，正面和反面
     */
    public void SelectImg(int type) {
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.theme = DialogSettings.THEME.LIGHT;
        // Index 0 of the menu is the camera and index 1 the gallery; each asks for storage
        // permission first and passes type through as the request code.
        BottomMenu.show(RealNameActivity.this, new String[]{"拍照", "从相册选择"}, (text, index) -> {
            RxPermissions rxPermissions = new RxPermissions(RealNameActivity.this);
            switch (index) {
                case 0:
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    // Takes one photo with the camera and compresses it
                                    // synchronously; the result arrives in onActivityResult under
                                    // requestCode type.
                                    PictureSelector.create(RealNameActivity.this)
                                            .openCamera(PictureMimeType.ofImage())
                                            .compress(true)// 是否压缩
                                            .synOrAsy(true)//同步true或异步false 压缩
                                            .minimumCompressSize(100)// 小于100kb的图片不压缩
                                            .forResult(type);
                                } else {
                                    Toast.makeText(RealNameActivity.this, "拒绝权限后，您将无法正常使用APP，请在应用管理中打开相机读写相应的权限", Toast.LENGTH_SHORT).show();
                                }
                            });
                    break;
                case 1:
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(aBoolean -> {
                                if (aBoolean) {
                                    // A single-selection gallery with a minimum and maximum of 1,
                                    // so the returned list holds one item, read as index 0 in
                                    // onActivityResult.
                                    PictureSelector.create(RealNameActivity.this)
                                            .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                            .maxSelectNum(1)// 最大图片选择数量
                                            .minSelectNum(1)// 最小选择数量
                                            .imageSpanCount(4)// 每行显示个数
                                            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                                            .previewImage(true)// 是否可预览图片
                                            .previewVideo(true)// 是否可预览视频
                                            .enablePreviewAudio(false) // 是否可播放音频
                                            .isCamera(true)// 是否显示拍照按钮
                                            .imageFormat(".png")// 拍照保存图片格式后缀
                                            .isZoomAnim(true)// 图片列表点击 缩放效果
                                            .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                                            .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                                            .enableCrop(false)// 是否裁剪
                                            .compress(true)// 是否压缩
                                            .glideOverride(100, 100)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                                            .hideBottomControls(true)// 是否显示uCrop工具栏
                                            .isGif(false)// 是否显示gif图片
                                            .minimumCompressSize(4000)// 小于4000kb的图片不压缩
                                            .synOrAsy(true)//同步true或异步false 压缩
                                            .forResult(type);//结果回调onActivityResult code
                                } else {
                                    PictureSelector.create(RealNameActivity.this)
                                            .openGallery(PictureMimeType.ofImage())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                                            .maxSelectNum(1)// 最大图片选择数量
                                            .minSelectNum(1)// 最小选择数量
                                            .imageSpanCount(4)// 每行显示个数
                                            .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                                            .previewImage(true)// 是否可预览图片
                                            .previewVideo(true)// 是否可预览视频
                                            .enablePreviewAudio(false) // 是否可播放音频
                                            .isCamera(true)// 是否显示拍照按钮
                                            .imageFormat(".png")// 拍照保存图片格式后缀
                                            .isZoomAnim(true)// 图片列表点击 缩放效果
                                            .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间
                                            .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                                            .enableCrop(false)// 是否裁剪
                                            .compress(true)// 是否压缩
                                            .glideOverride(100, 100)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                                            .hideBottomControls(true)// 是否显示uCrop工具栏
                                            .isGif(false)// 是否显示gif图片
                                            .minimumCompressSize(4000)// 小于4000kb的图片不压缩
                                            .synOrAsy(true)//同步true或异步false 压缩
                                            .forResult(type);//结果回调onActivityResult code
                                    Toast.makeText(RealNameActivity.this, "拒绝权限后，您将无法正常使用APP，请在应用管理中打开相机读写相应的权限", Toast.LENGTH_SHORT).show();
                                }
                            });
                    break;
            }
        }).setShowCancelButton(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick does nothing, so any earlier image and its preview stay in
        // place.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case TYPE_ZHENGMIAN:
                    // A null or empty result list leaves the path unchanged, so a side that was
                    // never filled still blocks submit.
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList != null && selectList.size() != 0) {
                        // Uses the compressed copy when the picker made one and the original path
                        // otherwise; either way that path is the file uploaded later.
                        if (selectList.get(0).isCompressed()) {
                            img_path_zhengmian = selectList.get(0).getCompressPath();
                            ivZheng.setVisibility(View.VISIBLE);
                            llSelectIconZheng.setVisibility(View.GONE);
                            // Shows the chosen image from its file URI and hides the placeholder
                            // icon of this card.
                            Glide.with(RealNameActivity.this).load(Uri.fromFile(new File(img_path_zhengmian))).into(ivZheng);
                        } else {
                            //没有压缩的
                            img_path_zhengmian = selectList.get(0).getPath();
                            ivZheng.setVisibility(View.VISIBLE);
                            llSelectIconZheng.setVisibility(View.GONE);
                            Glide.with(RealNameActivity.this).load(Uri.fromFile(new File(img_path_zhengmian))).into(ivZheng);
                        }
                    }
                    break;
                case TYPE_FANMIAN:
                    // Same steps as the front side, but for the back image, its preview and its
                    // placeholder.
                    List<LocalMedia> selectList2 = PictureSelector.obtainMultipleResult(data);
                    if (selectList2 != null && selectList2.size() != 0) {
                        if (selectList2.get(0).isCompressed()) {
                            img_path_fanmian = selectList2.get(0).getCompressPath();
                            ivFan.setVisibility(View.VISIBLE);
                            llSelectIconFan.setVisibility(View.GONE);
                            Glide.with(RealNameActivity.this).load(Uri.fromFile(new File(img_path_fanmian))).into(ivFan);
                        } else {
                            //没有压缩的
                            img_path_fanmian = selectList2.get(0).getPath();
                            ivFan.setVisibility(View.VISIBLE);
                            llSelectIconFan.setVisibility(View.GONE);
                            Glide.with(RealNameActivity.this).load(Uri.fromFile(new File(img_path_fanmian))).into(ivFan);
                        }
                    }
                    break;
            }
        }
    }
}
