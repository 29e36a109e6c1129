/*
 * Collects a join application and posts it as JSON: name, phone, region, detailed address and a
 * one-time location fix. onCreate loads the region tree from an asset into three parallel lists.
 * It then asks for coarse location and, if granted, starts a single AMap fix that fills
 * u_longitude and u_latitude. Tapping the city field opens a three-level picker whose callback
 * fills parm_sheng, parm_city and parm_qu. The submit button checks those fields and the text
 * fields before sending; the applytype extra sets the type, which is reused for the progress
 * screen after success.
 */
package com.dd.ddyd.activity.drawer;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.bigkoo.pickerview.OptionsPickerView;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.ApplyProgressActivity;
import com.dd.ddyd.activity.BaseActivity;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.request.JsonCallback;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.MessageDialog;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.luck.picture.lib.permissions.RxPermissions;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 申请加入界面
 */

public class ApplyActivity extends BaseActivity {

    @BindView(R.id.bt_appley)
    Button btAppley;
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_city)
    TextView etCity;
    @BindView(R.id.et_cityjuti)
    EditText etCityjuti;

    private TipDialog mDialog;
    private OptionsPickerView pvOptions;
    /**
     * Stays 1 when the screen opens without an applytype extra; it is sent as the type field and
     * passed on to ApplyProgressActivity.
     */
    private int mApplytype = 1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The region data is parsed synchronously in onCreate, so the picker lists are filled
        // before the user can tap the city field.
        initJsonData();
        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity or Fragment instance
        // Location starts only after the permission result arrives. If permission is denied, the
        // coordinates stay 0 and the form can still be submitted.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        initGaoDe();
                    } else {
                        Toast.makeText(ApplyActivity.this,"拒绝权限后，您将无法正常使用APP，请在应用管理中打开定位的权限",Toast.LENGTH_SHORT).show();
                    }
                });

        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            // getInt falls back to 1 when the key is missing, the same as the field's default.
            mApplytype = bundle.getInt("applytype",1);
        }


    }

    AMapLocationClientOption mLocationOption = null;
    AMapLocationClient mLocationClient = null;

    /**
     * These stay 0 until a fix succeeds, so a submission without a location sends "0.0" for both.
     */
    double u_longitude = 0;
    double u_latitude = 0;

    /**
     * 初始化高德sdk
     */
    private void initGaoDe() {
        AMapLocationListener mLocationListener = aMapLocation -> {
            // Error code 0 means the fix succeeded. Any other code leaves the coordinates as they
            // were and only shows a toast.
            if (aMapLocation.getErrorCode() == 0) {
                u_longitude = aMapLocation.getLongitude();
                u_latitude = aMapLocation.getLatitude();
            } else {
                Toast.makeText(ApplyActivity.this, "获取您的定位失败", Toast.LENGTH_SHORT).show();
            }
        };
        //初始化定位
        mLocationClient = new AMapLocationClient(getApplicationContext());
        //设置定位回调监听
        mLocationClient.setLocationListener(mLocationListener);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位模式为AMapLocationMode.Hight_Accuracy，高精度模式。
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        //获取一次定位结果：
        //该方法默认为false。
        mLocationOption.setOnceLocation(true);

        mLocationOption.setInterval(1000);
        mLocationOption.setNeedAddress(true);

        mLocationOption.setMockEnable(true);

        //给定位客户端对象设置定位参数
        mLocationClient.setLocationOption(mLocationOption);
        //启动定位
        mLocationClient.startLocation();


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //销毁定位客户端，同时销毁本地定位服务。
        if (mLocationClient != null) {
            // The client exists only if permission was granted and initGaoDe ran, which is why it
            // is null-checked before being destroyed.
            mLocationClient.onDestroy();
        }
    }


    @OnClick({R.id.rr_finsh, R.id.bt_appley, R.id.et_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr_finsh:
                finish();
                break;
            case R.id.bt_appley:
                Apply();
                break;
            case R.id.et_city:
                selectCity();
                break;
            default:
                break;
        }
    }

    String parm_sheng;
    String parm_city;
    String parm_qu;


    /**
     * 提交申请
     */
    private void Apply() {
        // The city is checked first. If any of the three region parts is missing, the picker
        // reopens so the user can choose at once; the picker callback is the only place that sets
        // them, and it sets all three together.
        if (parm_sheng == null || parm_city == null || parm_qu == null) {
            Toast.makeText(ApplyActivity.this, "请您选择意向工作城市", Toast.LENGTH_SHORT).show();
            selectCity();
            return;
        }

        String parm_name = etName.getText().toString().trim();
        if (parm_name == null || parm_name.equals("")) {
            Toast.makeText(ApplyActivity.this, "请您填写昵称", Toast.LENGTH_SHORT).show();
            return;
        }
        String parm_juticity = etCityjuti.getText().toString().trim();
        if (parm_juticity == null || parm_juticity.equals("")) {
            Toast.makeText(ApplyActivity.this, "请您填写详细地址", Toast.LENGTH_SHORT).show();
            return;
        }

        String parm_phone = etPhone.getText().toString().trim();
        // Only the length is checked, at least 7 characters after trimming. "12345" is rejected
        // and "1234567" passes; the characters are not checked to be digits.
        if (parm_phone == null || parm_phone.length() < 7) {
            Toast.makeText(ApplyActivity.this, "请您填写合法的手机号", Toast.LENGTH_SHORT).show();
            return;
        }

        // Every value, including the coordinates and the type, is stored as a string, so the body
        // carries "type":"1" rather than a number.
        HashMap<String, Object> paramsMap = new HashMap<>();
        paramsMap.put("u_longitude", String.valueOf(u_longitude));
        paramsMap.put("u_latitude", String.valueOf(u_latitude));
        paramsMap.put("name", parm_name);
        paramsMap.put("phone", parm_phone);
        paramsMap.put("province", parm_sheng);
        paramsMap.put("city", parm_city);
        paramsMap.put("district", parm_qu);
        paramsMap.put("address", parm_juticity);
        paramsMap.put("type", String.valueOf(mApplytype));
        JSONObject jsonObject = new JSONObject(paramsMap);

        // DialogSettings style and theme are static and shared by all screens, so they are set
        // just before each dialog that should use them.
        DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
        DialogSettings.theme = DialogSettings.THEME.DARK;

        mDialog = WaitDialog.show(ApplyActivity.this, "申请中...");

        OkGo.<CallBackBean>post("https://api.service.example/application/create")
                .upJson(jsonObject)
                .execute(new JsonCallback<CallBackBean>() {
                    @Override
                    public void onSuccess(Response<CallBackBean> response) {
                        // The wait dialog is dismissed in both callbacks, and only while it is
                        // still showing.
                        if (mDialog != null && mDialog.isShow) {
                            mDialog.doDismiss();
                        }
                        // Status 1 counts as success. Any other status shows the server message
                        // and leaves the form filled in for another try.
                        if (response.body().getStatus() == 1){
                            DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                            // The theme switches to light for the result dialog; the wait dialogs
                            // set dark again themselves before they show.
                            DialogSettings.theme = DialogSettings.THEME.LIGHT;
                            MessageDialog messageDialog = MessageDialog.show(ApplyActivity.this,"申请成功","您的申请信息已发送给后台","确定");
                            // Navigation waits for the dialog to be dismissed. The user sees the
                            // confirmation first, then the progress screen opens with the same
                            // type and this screen finishes.
                            messageDialog.setOnDismissListener(() -> {
                                startActivity(new Intent(ApplyActivity.this,ApplyProgressActivity.class).putExtra("type",mApplytype));
                                finish();
                            });

                        }else {
                            Toast.makeText(ApplyActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Response<CallBackBean> response) {
                        super.onError(response);
                        if (mDialog != null && mDialog.isShow) {
                            mDialog.doDismiss();
                        }
                        Toast.makeText(ApplyActivity.this, "网络开小差了...", Toast.LENGTH_SHORT).show();
                    }
                });

    }

    private void selectCity() {
        showPicker();
    }

    /**
     * Parallel lists filled by parseJson. Index i of provinceBeanList matches index i of cityList
     * and districtList, and districtList.get(i).get(j) holds the districts of
     * cityList.get(i).get(j). The picker's three indexes depend on this alignment.
     */
    ArrayList<String> provinceBeanList = new ArrayList<>();
    ArrayList<List<String>> cityList = new ArrayList<>();
    ArrayList<List<List<String>>> districtList = new ArrayList<>();

    private void initJsonData() {
        parseJson(getJson("province.json"));
    }

    /**
     * Reads the asset line by line and joins the lines with no separator. On an IOException it
     * logs and returns whatever was read so far, which may be an empty string.
     */
    private String getJson(String fileName) {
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


    ArrayList<String> cities;
    ArrayList<String> district;
    ArrayList<List<String>> districts;

    /**
     * Expects an array of provinces. Each has a name and a city array; each city object has a name
     * and an area array of district strings. On a JSON error it logs and stops, keeping what was
     * already added.
     */
    public void parseJson(String json) {
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonProvince = jsonArray.optJSONObject(i);

                String provinceName = jsonProvince.getString("name");
                provinceBeanList.add(provinceName);

                JSONArray jsonCity = jsonProvince.optJSONArray("city");
                // New lists are made for each province and each city, so every entry added to the
                // outer lists is its own instance even though these fields are reused.
                cities = new ArrayList<>();
                districts = new ArrayList<>();
                for (int j = 0; j < jsonCity.length(); j++) {

                    JSONObject jsonCityObj = jsonCity.optJSONObject(j);
                    String cityName = jsonCityObj.optString("name");
                    cities.add(cityName);

                    district = new ArrayList<>(); // 该城市对应地区所有数据
                    JSONArray jsonQuxian = jsonCityObj.optJSONArray("area");
                    for (int m = 0; m < jsonQuxian.length(); m++) {
                        String quName = jsonQuxian.getString(m);
                        district.add(quName);
                    }
                    districts.add(district);//对应的区

                }
                districtList.add(districts);
                cityList.add(cities);//对应的城市
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void showPicker() {
        // options1, options2 and options3 are the selected province, city and district indexes
        // into the parallel lists.
        pvOptions = new OptionsPickerView.Builder(ApplyActivity.this, (options1, options2, options3, v) -> {
            String regionText;
            String provinceName = provinceBeanList.get(options1);
            // For these six names the province name also fills the city slot. Picking 北京市 and a
            // district gives "北京市-北京市-<district>" and sends 北京市 as both province and city. The
            // options2 index is still used to reach the district list.
            if ("北京市".equals(provinceName) || "上海市".equals(provinceName) || "天津市".equals(provinceName) || "重庆市".equals(provinceName)
                    || "澳门".equals(provinceName) || "香港".equals(provinceName)) {
                // 直辖市及港澳：省 - 省 - 区 地址格式
                regionText = provinceBeanList.get(options1) + "-"
                        + provinceBeanList.get(options1) + "-"
                        + districtList.get(options1).get(options2).get(options3);
                parm_sheng = provinceBeanList.get(options1);
                parm_city = provinceBeanList.get(options1);
                parm_qu = districtList.get(options1).get(options2).get(options3);
            } else {
                regionText = provinceBeanList.get(options1)
                        + "-" + cityList.get(options1).get(options2)
                        + "-" + districtList.get(options1).get(options2).get(options3);
                parm_sheng = provinceBeanList.get(options1);
                parm_city = cityList.get(options1).get(options2);
                parm_qu = districtList.get(options1).get(options2).get(options3);

            }
            // Only the shown text goes into etCity; Apply reads the parm fields, not this text.
            etCity.setText(regionText);
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("城市选择")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setBgColor(Color.parseColor("#ffffff"))//滚轮背景颜色
                .setContentTextSize(18)//滚轮文字大小
                .isCenterLabel(false)
                .setCyclic(false, false, false)//循环与否
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss
                .isDialog(false)//是否显示为对话框样式
                .build();

        // Passing all three lists links the wheels, so choosing a province shows that province's
        // cities and districts.
        pvOptions.setPicker(provinceBeanList, cityList, districtList);//三级选择器
        pvOptions.show();
    }
}
