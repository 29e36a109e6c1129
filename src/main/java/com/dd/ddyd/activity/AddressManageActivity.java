/*
 * Lets the user create or edit a shipping address made of a name, a phone number, a
 * province-city-district region and a detailed address. The fields can also be filled from
 * clipboard text, from text typed into a paste box, or from a photo sent for recognition. onCreate
 * reads address_type, which picks the title and, for types 3 and 4, preloads an existing address
 * from the intent; it then offers the clipboard contents. The save button validates the fields,
 * opens a wait dialog and starts a geocode search; onGeocodeSearched stores the coordinates and
 * only then calls addAddress or updata, whose callbacks close that dialog. Every filling path
 * writes the region as dash-joined parts or as empty text, which is the form the save path splits
 * on "-".
 */
package com.dd.ddyd.activity;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.dd.ddyd.R;
import com.dd.ddyd.entity.Addres;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.PregText;
import com.dd.ddyd.entity.SelectAddress;
import com.dd.ddyd.request.JsonCallback;
import com.dd.ddyd.utils.StringTransformation;
import com.google.gson.Gson;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.CustomDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.permissions.RxPermissions;
import com.luck.picture.lib.tools.PictureFileUtils;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Implements the geocode listener so that the forward search started by the save button reports
 * back to this activity.
 */
public class AddressManageActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {


    /**
     * The bound views come from the layout returned by getLayoutId; etCity is a TextView that
     * holds the region text set by the picker and by the filling paths.
     */
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_city)
    TextView etCity;
    @BindView(R.id.bt_add_address)
    Button btAddAddress;
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.et_address)
    EditText etAddress;
    /**
     * Shows the character count of etCont against a limit of 140.
     */
    @BindView(R.id.tv_lenthg)
    TextView tvLenthg;
    /**
     * Paste box whose every change is sent for text recognition.
     */
    @BindView(R.id.et_Cont)
    EditText etCont;
    @BindView(R.id.ll_tpsb)
    LinearLayout llTpsb;
    @BindView(R.id.ll_select_city)
    LinearLayout llSelectCity;
    /**
     * 1 adds a sender address, 2 adds a recipient address, 3 and 4 edit an existing one; it is 0
     * when the extra is absent. It chooses the title and also which request follows a successful
     * geocode.
     */
    private int mAddress_type;
    /**
     * Set only by getIntentBean for types 3 and 4; updata reads its type and id.
     */
    private SelectAddress.ListBean mIntent_bean;
    /**
     * Written only by the picker callback with the last chosen parts; for municipalities parm_city
     * repeats the province name.
     */
    String parm_sheng;
    String parm_city;
    String parm_qu;

    @Override
    protected int getLayoutId() {
        // Layout whose views the @BindView fields refer to.
        return R.layout.activity_address_manage;
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no extras, or no address_type key, mAddress_type stays 0 and the default title is
        // used.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            mAddress_type=  extras.getInt("address_type");
        }
        // Must run after mAddress_type is read, because it switches on that value and may prefill
        // the form from the intent.
        setTitle();
        // The clipboard is checked once each time the activity is created.
        getCopyString();
        etCont.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The request uses the trimmed text while the counter uses the raw length, so "
                // abc" shows 5/140 but sends "abc".
                String text_cont = etCont.getText().toString().trim();
                tvLenthg.setText(etCont.length() + "/" + "140");
                // Each edit sends its own request, and each successful response overwrites the
                // four fields, including blanking any field the server returns as null.
                PregText(text_cont);
            }
        });
    }

    /***
     * 获取粘贴板的快递单内容信息
     */
    private void getCopyString() {
        // Returns silently when there is no clip, the first item has no text, or the text is
        // blank.
        ClipboardManager cm = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData data;
        data=cm.getPrimaryClip();
        if(data==null || data.getItemCount()==0){        //判断是否有数据
            return;
        }
        // Only the first clip item is examined.
        ClipData.Item item = data.getItemAt(0);
        if(item== null || item.getText()==null){   //判断是否有文本内容
            return;
        }
        String content = item.getText().toString().trim();   //取出文本内容
        if (content.equals("")){
            return;
        }
        // Request body is a single "text" property holding the trimmed clipboard text.
        JSONObject jsonObject =new JSONObject();
        jsonObject.put("text", content.trim());
        PostRequest<CallBackBean<PregText>> postRequest = OkGo.<CallBackBean<PregText>>post("https://api.app.example/shipper/pregText");
        postRequest.upJson(jsonObject.toJSONString()).execute(new JsonCallback<CallBackBean<PregText>>() {
            @Override
            public void onSuccess(Response<CallBackBean<PregText>> response) {
                // Only status 1 is handled; any other status leaves the form untouched and shows
                // nothing.
                int status = response.body().getStatus();
                if (status == 1) {
                    PregText data = response.body().getData();
                    // The dialog appears only when all six parsed fields pass the emptiness check,
                    // so a partial parse is dropped without any message.
                    if (StringTransformation.stringIsNotEmpty(data.getReal_name())&&StringTransformation.stringIsNotEmpty(data.getPhone())&&StringTransformation.stringIsNotEmpty(data.getAddress())&&StringTransformation.stringIsNotEmpty(data.getCity())&&StringTransformation.stringIsNotEmpty(data.getDistrict())&&StringTransformation.stringIsNotEmpty(data.getProvince())){
                        // The dialog shows the raw text above the parsed fields; because it is not
                        // cancelable, the user must tap one of its two buttons.
                        CustomDialog.show(AddressManageActivity.this, R.layout.dialog_show_copyaddres, (dialog, v) -> {
                            TextView copy_cont = v.findViewById(R.id.tv_copy_context);
                            copy_cont.setText(content);
                            TextView tv_copy_name = v.findViewById(R.id.tv_copy_name);
                            TextView tv_copy_phone = v.findViewById(R.id.tv_copy_phone);
                            TextView tv_copy_city = v.findViewById(R.id.tv_copy_city);
                            TextView tv_copy_addres = v.findViewById(R.id.tv_copy_addres);
                            if (data!=null){
                                if (data.getReal_name()!=null) {
                                    tv_copy_name.setText("姓名:"+data.getReal_name());
                                }else {
                                    tv_copy_name.setText("姓名:");
                                }
                                if (data.getPhone()!=null){
                                    tv_copy_phone.setText("电话："+data.getPhone());
                                }else {
                                    tv_copy_phone.setText("电话：");
                                }
                                // The region line is filled only when all three parts are
                                // non-empty; otherwise only the label is shown.
                                if (data.getProvince()!=null&&data.getCity()!=null&&data.getDistrict()!=null&&!data.getProvince().equals("")&&!data.getCity().equals("")&&!data.getDistrict().equals("")){
                                    tv_copy_city.setText("所在地址："+data.getProvince()+"-"+data.getCity()+"-"+data.getDistrict());
                                }else {
                                    tv_copy_city.setText("所在地址：");
                                }
                                if (data.getAddress()!=null&&!data.getAddress().equals("")){
                                    tv_copy_addres.setText("详细地址:"+data.getAddress());
                                }else {
                                    tv_copy_addres.setText("详细地址:");
                                }
                            }
                            v.findViewById(R.id.bt_copyno).setOnClickListener(view -> {
                                dialog.doDismiss();
                            });
                            // Confirming copies the parsed fields into the form through the same
                            // path the paste box uses.
                            v.findViewById(R.id.bt_copyyes).setOnClickListener(view -> {
                                setHttpDataText(data);
                                dialog.doDismiss();
                            });
                        }).setCancelable(false);
                    }
                }
            }
            @Override
            public void onError(Response<CallBackBean<PregText>> response) {
                super.onError(response);
                // Any network failure of the clipboard request shows a generic toast.
                Toast.makeText(AddressManageActivity.this, "网络出了点问题", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Null fields become empty text, so stale values are cleared. The region is written only when
     * all three parts are non-empty and is joined with dashes, e.g. "浙江省-杭州市-西湖区", which splits
     * back into three parts on save.
     */
    private void setHttpDataText(PregText data) {
        if (data != null) {
            if (data.getReal_name()!=null) {
                etName.setText(data.getReal_name());
            }else {
                etName.setText("");
            }
            if (data.getPhone()!=null){
                etPhone.setText(data.getPhone());
            }else {
                etPhone.setText("");
                }
           if (data.getProvince()!=null&&data.getCity()!=null&&data.getDistrict()!=null&&!data.getProvince().equals("")&&!data.getCity().equals("")&&!data.getDistrict().equals("")){
                etCity.setText(data.getProvince() + "-" + data.getCity() + "-" + data.getDistrict());
           }else {
               etCity.setText("");
            }
            if (data.getAddress()!=null&&!data.getAddress().equals("")){
                etAddress.setText(data.getAddress());
            }else {
                etAddress.setText("");
            }
        }
    }

    /**
     * Uses the same endpoint as the clipboard check, but applies a status-1 result straight to the
     * form, with no confirmation and no completeness check.
     */
    private void PregText(String text_cont) {
        JSONObject jsonObject =new JSONObject();
        jsonObject.put("text", text_cont.trim());
        PostRequest<CallBackBean<PregText>> postRequest = OkGo.<CallBackBean<PregText>>post("https://api.app.example/shipper/pregText");
        postRequest.upJson(jsonObject.toJSONString()).execute(new JsonCallback<CallBackBean<PregText>>() {
            @Override
            public void onSuccess(Response<CallBackBean<PregText>> response) {
                int status = response.body().getStatus();
                if (status == 1) {
                    PregText data = response.body().getData();
                    setHttpDataText(data);
                }
            }
            @Override
            public void onError(Response<CallBackBean<PregText>> response) {
                super.onError(response);
                Toast.makeText(AddressManageActivity.this, "网络出了点问题", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * For type 3, getIntentBean runs after the generic title and its sender/recipient title wins;
     * for type 4 the generic edit title is set afterwards and wins.
     */
    private void setTitle(){
        switch (mAddress_type){
            case 1:
                tvTitle.setText("增加寄件地址");
                break;
            case 2:
                tvTitle.setText("增加收件地址");
                break;
            case 3:
                tvTitle.setText("修改地址");
                getIntentBean();
                break;
            case 4:
                getIntentBean();
                tvTitle.setText("修改地址");
                break;
            default:
                tvTitle.setText("地址管理");
                    break;
        }
    }

    private void getIntentBean() {
        // Reached only for types 3 and 4, so extras is present; data_bean must hold a
        // SelectAddress.ListBean encoded as JSON.
        String data_bean = getIntent().getExtras().getString("data_bean");
        mIntent_bean = new Gson().fromJson(data_bean, SelectAddress.ListBean.class);
        etName.setText(mIntent_bean.getName());
        etPhone.setText(mIntent_bean.getPhone());
        etAddress.setText(mIntent_bean.getAddress());
        // The stored parts are joined with dashes so that an unchanged address passes the
        // three-part check on save.
        etCity.setText(mIntent_bean.getProvince()+"-"+mIntent_bean.getCity()+"-"+mIntent_bean.getDistrict());
        // Type 1 gets the sender edit title; any other type gets the recipient edit title.
        if (mIntent_bean.getType()==1){
            tvTitle.setText("修改寄件地址");
        }else {
            tvTitle.setText("修改收件地址");
        }
    }

    @OnClick({R.id.bt_add_address,R.id.ll_select_city,R.id.ll_tpsb, R.id.rr_finsh })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_add_address:
                // Checks run in order, and the first one that fails shows its toast and returns
                // before any request is made.
                if (etName.getText().toString().trim().equals("")){
                    Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The phone check is only a length of at least 7 after trimming, so "1234567"
                // passes and digits are not enforced.
                if (etPhone.getText().toString().trim()==null||etPhone.getText().toString().trim().length()<7){
                    Toast.makeText(this, "手机号码不合法", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Empty region text splits into a single part and is rejected; "上海市-上海市-黄浦区"
                // splits into three and passes.
                if (etCity.getText().toString().trim().split("-").length<3){
                    Toast.makeText(this, "请选择所在省-市-区", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (etAddress.getText().toString().trim().equals("")){
                    Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
                    return;
                }
                // DialogSettings holds static style settings; the wait dialog uses the dark theme,
                // and the success dialogs switch it back to light.
                DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                DialogSettings.theme = DialogSettings.THEME.DARK;
                // mDialog is shared with the photo upload; it is dismissed by a geocode failure or
                // by the save request callbacks.
                mDialog = WaitDialog.show(this, "请稍等...");
                // A new search is created on each tap, and registering this activity routes the
                // result to onGeocodeSearched.
                GeocodeSearch geocoderSearch = new GeocodeSearch(this);
                geocoderSearch.setOnGeocodeSearchListener(this);
                // The place name is the region without its dashes followed by the detailed address,
                // e.g. "广东省深圳市南山区科技园南路10号"; the region's city ("深圳市") is the city searched.
                GeocodeQuery query = new GeocodeQuery(etCity.getText().toString().trim().replace("-","") + etAddress.getText().toString().trim(), etCity.getText().toString().trim().split("-")[1]);
                geocoderSearch.getFromLocationNameAsyn(query);
                break;
            case R.id.ll_tpsb:
                 iMG_OCR();
                break;
            case R.id.rr_finsh:
                finish();
                break;
            case R.id.ll_select_city:
                //解析省市区数据
                parseJson();
                showPicker();
                break;
        }
    }

    /**
     * 新建地址
     * @param type
     */
    private void addAddress(int type) {
        // Builds the request from the current fields. The split has at least three parts because
        // the save button checked it, and the coordinates come from the last successful geocode,
        // turned into text, e.g. 22.54 becomes "22.54".
        Addres mAddres =new Addres();
        mAddres.setPhone(etPhone.getText().toString().trim());
        mAddres.setName(etName.getText().toString().trim());
        mAddres.setType(type);
        mAddres.setAddress(etAddress.getText().toString().trim());
         String[] split = etCity.getText().toString().trim().split("-");
        mAddres.setProvince(split[0]);
        mAddres.setCity(split[1]);
        mAddres.setDistrict(split[2]);
        mAddres.setLatitude(""+mLatitude);
        mAddres.setLongitude(""+mLongitude);
        String jsonString = JSON.toJSONString(mAddres);
        // A status of 1 shows a light message dialog whose dismissal closes the activity; any
        // other status toasts the server message.
        PostRequest<CallBackBean<Object>> postRequest = OkGo.<CallBackBean<Object>>post("https://api.app.example/shipper/create");
        postRequest.upJson(jsonString).execute(new JsonCallback<CallBackBean<Object>>() {
            @Override
            public void onSuccess(Response<CallBackBean<Object>> response) {
                    // The wait dialog is closed first in both callbacks, so it never outlives the
                    // request.
                    if (mDialog != null && mDialog.isShow){
                        mDialog.doDismiss();
                    }
                int status = response.body().getStatus();
                if (1==status){
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    MessageDialog messageDialog = MessageDialog.show(AddressManageActivity.this, "添加成功", "", "确定");
                    messageDialog.setOnDismissListener(() -> finish());
                }else {
                    Toast.makeText(AddressManageActivity.this, ""+ response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Response<CallBackBean<Object>> response) {
                // On error this callback only closes the wait dialog.
                super.onError(response);
                if (mDialog != null &&mDialog.isShow){
                    mDialog.doDismiss();
                }
            }
        });
    }
	/** -----------修改地址-------------- **/
    private void updata() {
        // The type is taken from the loaded address rather than from the screen, so an edit keeps
        // its sender or recipient kind.
        Addres mAddres =new Addres();
        mAddres.setPhone(etPhone.getText().toString().trim());
        mAddres.setName(etName.getText().toString().trim());
        mAddres.setType(mIntent_bean.getType());
        mAddres.setAddress(etAddress.getText().toString().trim());
        String[] split = etCity.getText().toString().trim().split("-");
        mAddres.setProvince(split[0]);
        mAddres.setCity(split[1]);
        mAddres.setDistrict(split[2]);
        mAddres.setLatitude(""+mLatitude);
        mAddres.setLongitude(""+mLongitude);
        String jsonString = JSON.toJSONString(mAddres);
        // The id of the loaded address is appended to the path to select the record being updated.
        PostRequest<CallBackBean<Object>> postRequest = OkGo.<CallBackBean<Object>>post("https://api.app.example/shipper/update/"+mIntent_bean.getId());
        postRequest.upJson(jsonString).execute(new JsonCallback<CallBackBean<Object>>() {
            @Override
            public void onSuccess(Response<CallBackBean<Object>> response) {
                if (mDialog != null && mDialog.isShow){
                    mDialog.doDismiss();
                }
                int status = response.body().getStatus();
                if (1==status){
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    MessageDialog messageDialog = MessageDialog.show(AddressManageActivity.this, "修改成功", "", "确定");
                    messageDialog.setOnDismissListener(() -> finish());
                }else {
                    Toast.makeText(AddressManageActivity.this, ""+ response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }
            }
            @Override
            public void onError(Response<CallBackBean<Object>> response) {
                super.onError(response);
                if (mDialog != null && mDialog.isShow){
                    mDialog.doDismiss();
                }
            }
        });
    }
	/***------------------图片识别-----**/

    private void iMG_OCR() {
        // Menu index 0 opens the camera and index 1 opens the gallery; both first request
        // WRITE_EXTERNAL_STORAGE, and the chosen image returns through onActivityResult with
        // CHOOSE_REQUEST.
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.theme = DialogSettings.THEME.LIGHT;
        BottomMenu.show(this, new String[]{"拍照","从相册选择"}, (text, index) -> {
            // A new permission helper bound to this activity is created for each menu choice.
            RxPermissions rxPermissions = new RxPermissions(this);
            switch (index) {
                case 0:
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(aBoolean -> {
                                if (aBoolean){
                                    //打开相机
                                    PictureSelector.create(AddressManageActivity.this)
                                            .openCamera(PictureMimeType.ofImage())
                                            .compress(true)
                                            .synOrAsy(true)
                                            .minimumCompressSize(100)
                                            .forResult(PictureConfig.CHOOSE_REQUEST);
                                } else {
                                    // On a denied permission nothing is opened and only this toast
                                    // is shown.
                                    Toast.makeText(AddressManageActivity.this, "拒绝权限后，您将无法正常使用APP，请在应用管理中打开相机读写相应的权限", Toast.LENGTH_SHORT).show();
                                }
                            });
                    break;
                case 1:
                    rxPermissions.request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .subscribe(aBoolean -> {
                                if (aBoolean){
                                    //打开相册
                                    PictureSelector.create(AddressManageActivity.this)
                                            .openGallery(PictureMimeType.ofImage())
                                            .maxSelectNum(1)
                                            .minSelectNum(1)
                                            .imageSpanCount(4)
                                            .setOutputCameraPath("/CustomPath")
                                            .selectionMode(PictureConfig.SINGLE)
                                            .previewImage(false)
                                            .previewVideo(true)
                                            .enablePreviewAudio(false)
                                            .isCamera(true)
                                            .imageFormat(".png")
                                            .isZoomAnim(false)
                                            .sizeMultiplier(0.5f)
                                            .setOutputCameraPath("/CustomPath")
                                            .enableCrop(false)
                                            .compress(true)
                                            .glideOverride(100, 100)
                                            .hideBottomControls(true)
                                            .isGif(false)
                                            .minimumCompressSize(100)
                                            .synOrAsy(true)
                                            .forResult(PictureConfig.CHOOSE_REQUEST);
                                } else {
                                    Toast.makeText(AddressManageActivity.this, "拒绝权限后，您将无法正常使用APP，请在应用管理中打开相机读写相应的权限", Toast.LENGTH_SHORT).show();
                                }
                            });
                    break;
            }
        }).setShowCancelButton(true);
    }

    /**
     * The last image uploaded for recognition, assigned in onActivityResult just before the
     * upload.
     */
    File file;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results for CHOOSE_REQUEST are handled; other results are ignored.
        if (resultCode == RESULT_OK) {
                  if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // 图片选择结果回调
                if (selectList == null || selectList.size() == 0){
                    return;
                }
                // Only the first selected image is used; the gallery is also limited to a single
                // selection.
                LocalMedia localMedia = selectList.get(0);
                // 是否压缩了
                boolean compressed = localMedia.isCompressed();
              //  压缩后的地址
                String compressPath = localMedia.getCompressPath();
                // Only a compressed image is uploaded, using its compressed path; an uncompressed
                // one shows a toast and nothing is sent.
                if (compressed){
                    file = new File(compressPath);
                    HttpImgOCR(file);
                } else {
                    Toast.makeText(AddressManageActivity.this, "请您打开相应的相机权限", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    /**
     * Wait dialog shared by the save flow and the photo upload, so each callback checks isShow
     * before dismissing it.
     */
    private TipDialog mDialog;
    private void HttpImgOCR(File file) {
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.theme = DialogSettings.THEME.DARK;
        mDialog = WaitDialog.show(this, "请稍等...");
        // Sends the image as a multipart part named "file" and tags the request with this
        // activity, the key OkGo uses to cancel requests by tag.
        OkGo.<CallBackBean<PregText>>post("https://api.app.example/shipper/picOrc")
                .tag(this)
                .params("file",file)
                .isMultipart(true)
                .execute(new JsonCallback<CallBackBean<PregText>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<PregText>> response) {
                        if (mDialog != null && mDialog.isShow){
                            mDialog.doDismiss();
                        }
                        int status = response.body().getStatus();
                        if (status == 1) {
                            PregText data = response.body().getData();
                            if (data != null) {
                                etName.setText(data.getReal_name());
                                etPhone.setText(data.getPhone());
                                // Unlike setHttpDataText, null name, phone and address values are
                                // set directly, and the region accepts empty parts; "--" splits
                                // into no parts, so it fails the save check.
                                etCity.setText(data.getProvince() != null && data.getCity() != null && data.getDistrict() != null ? data.getProvince() + "-" + data.getCity() + "-" + data.getDistrict() : "");
                                etAddress.setText(data.getAddress());
                            } else {
                                Toast.makeText(AddressManageActivity.this, "识别失败", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(AddressManageActivity.this, ""+ response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                          // The picture cache is cleared after both success and error, which
                          // removes the compressed file after the upload.
                          PictureFileUtils.deleteCacheDirFile(AddressManageActivity.this);
                    }

                    @Override
                    public void onError(Response<CallBackBean<PregText>> response) {
                        if (mDialog != null && mDialog.isShow){
                            mDialog.doDismiss();
                        }
                        super.onError(response);
                        // The toast appends the HTTP response code.
                        Toast.makeText(AddressManageActivity.this, "网络出了点问题" + response.code(), Toast.LENGTH_SHORT).show();
                        PictureFileUtils.deleteCacheDirFile(AddressManageActivity.this);
                    }
                });

    }
	
	/** 选择省市区 **/
    private OptionsPickerView pvOptions;
    /**
     * The three lists are index-aligned: entry i is a province, cityList[i] holds its cities, and
     * districtList[i][j] holds the districts of city j in that province.
     */
    ArrayList<String> provinceBeanList = new ArrayList<>();
    ArrayList<List<String>> cityList = new ArrayList<>();
    ArrayList<List<List<String>>> districtList = new ArrayList<>();

    /**
     * A new picker is built on each call from lists that onViewClicked has just filled through
     * parseJson.
     */
    private void showPicker() {
        //条件选择器
        pvOptions = new OptionsPickerView.Builder(this, (options1, option2, options3, v) -> {  //返回的分别是三个级别的选中位置
            String tx;
            // options1 indexes the province, option2 the city within it, and options3 the district
            // within that city.
            String province = provinceBeanList.get(options1);
            //直辖市及港澳以省名作为市名
            if ("北京市".equals(province) || "上海市".equals(province) || "天津市".equals(province) || "重庆市".equals(province) || "澳门".equals(province) || "香港".equals(province)){
                tx = provinceBeanList.get(options1)
                        + "-"
                        + provinceBeanList.get(options1)
                        + "-"
                        + districtList.get(options1).get(option2).get(options3);
                parm_sheng = provinceBeanList.get(options1);
                parm_city = provinceBeanList.get(options1);
                parm_qu = districtList.get(options1).get(option2).get(options3);
            } else {
                tx = provinceBeanList.get(options1)
                        + "-"
                        + cityList.get(options1).get(option2)
                        + "-"
                        + districtList.get(options1).get(option2).get(options3);
                parm_sheng = provinceBeanList.get(options1);
                parm_city = cityList.get(options1).get(option2);
                parm_qu = districtList.get(options1).get(option2).get(options3);
            }
            // The text set here is what the save button later validates, splits and geocodes.
            etCity.setText(tx);
        })
                .setSubmitText("确定")
                .setCancelText("取消")
                .setTitleText("城市选择")
                .setSubCalSize(18)
                .setTitleSize(20)
                .setSubmitColor(Color.BLACK)
                .setCancelColor(Color.BLACK)
                .setBgColor(Color.parseColor("#ffffff"))
                .setContentTextSize(18)
                .isCenterLabel(false)  //不显示标签
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0)  //设置初始值
                .setOutSideCancelable(true)
                .isDialog(false)
                .build();
        // The lists are passed as three aligned levels; an empty province list leaves nothing to
        // choose.
        pvOptions.setPicker(provinceBeanList, cityList, districtList);//添加数据源
        pvOptions.show();
    }

    //读取assets目录下的json文件
    private String getJson(String fileName) {

        // Reads the asset line by line and joins the lines without breaks, which keeps JSON valid;
        // on IOException the text read so far, possibly empty, is returned.
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 解析省市区数据
     */
    ArrayList<String> cities;
    /**
     * Reassigned on each loop pass so that every province and city gets its own list; after
     * parsing they refer to the last ones built.
     */
    ArrayList<String> district;
    ArrayList<List<String>> districts;

    public void parseJson() {
        // 重复解析时避免数据叠加
        provinceBeanList.clear();
        cityList.clear();
        districtList.clear();
        // Expects an array of objects with a "name" and a "city" array, where each city has a
        // "name" and an "area" array of district names.
        String jsontext = getJson("province.json");
        try {
            // Empty text throws JSONException, which is caught and leaves the lists empty; a
            // failure partway through keeps whatever entries were added before it.
            JSONArray jsonarray = new JSONArray(jsontext);
            for (int i = 0; i < jsonarray.length(); i++) {
                org.json.JSONObject jsonobject = jsonarray.optJSONObject(i);
                //省名
                String province = jsonobject.getString("name");
                //加入省
                provinceBeanList.add(province);
                JSONArray cityarray = jsonobject.optJSONArray("city");//数组city
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                for (int j = 0; j < cityarray.length(); j++) {
                    org.json.JSONObject cityobj = cityarray.optJSONObject(j);
                    //城市名
                    String city = cityobj.optString("name");
                    //加入城市
                    cities.add(city);
                    district = new ArrayList<>();
                    JSONArray areaarray = cityobj.optJSONArray("area");
                    for (int k = 0; k < areaarray.length(); k++) {
                        // District names are read as plain strings from the area array.
                        String s = areaarray.getString(k);
                        district.add(s);
                    }
                    districts.add(district);
                }
                // Districts and cities are appended together after their province, which keeps the
                // three lists index-aligned.
                districtList.add(districts);
                cityList.add(cities);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

    }
    /**
     * Both start at 0 and are overwritten by each successful geocode before addAddress or updata
     * reads them.
     */
    private double mLatitude=0;
    private double mLongitude=0;
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Success requires code 1000 and a non-empty result list; only the first match supplies
        // the coordinates.
        if (rCode == 1000 && geocodeResult != null && geocodeResult.getGeocodeAddressList() != null
                && !geocodeResult.getGeocodeAddressList().isEmpty()) {
            GeocodeAddress address = geocodeResult.getGeocodeAddressList().get(0);
            LatLonPoint latLonPoint = address.getLatLonPoint();
            mLatitude = latLonPoint.getLatitude();
            mLongitude = latLonPoint.getLongitude();
            Log.i("转换后的经纬度", "onGeocodeSearched: "+mLatitude+"-"+mLongitude);

            // Only types 1 to 4 send a request, and the callback of that request is what closes
            // the wait dialog.
            switch (mAddress_type){
                case 1:
                  addAddress(1);
                    break;
                case 2:
                    addAddress(2);
                    break;
                case 3:
                    updata();
                    break;
                case 4:
                    updata();
                    break;
            }
        } else {
            // On failure the wait dialog is closed and the detailed address is cleared so that the
            // user can type it again.
            if (mDialog != null &&mDialog.isShow){
                mDialog.doDismiss();
            }
            etAddress.setText("");
            Toast.makeText(this, "找不到您输入的地点，请您重新尝试~", Toast.LENGTH_SHORT).show();
        }
    }
}
