/*
 * Collects a member application (name, phone, region, street address), geocodes the address, finds
 * a nearby service station and submits the application. The region starts from the sheng/shi/qu
 * extras, or can be picked from a three-level wheel built by parseJson from the province.json
 * asset. The apply button validates the form and starts an asynchronous geocode. onGeocodeSearched
 * stores the coordinates and asks the server for stations near them. GoToHttp then posts the
 * application with the first station and opens VipSigningActivity with both as JSON. The wait
 * dialog in mDialog spans these callbacks and is dismissed on every end branch.
 */
package com.dd.ddyd.activity.applyvip;

import android.Manifest;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.os.Bundle;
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
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.BaseActivity;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.LocalStatin;
import com.dd.ddyd.entity.ResponseUser;
import com.dd.ddyd.request.JsonCallback;
import com.dd.ddyd.utils.InspectUtils;
import com.kongzue.dialog.util.DialogSettings;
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
 * Registered as its own geocode listener; only the forward geocode callback does work.
 */
public class ApplyVipActivity extends BaseActivity implements GeocodeSearch.OnGeocodeSearchListener {

    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_phone)
    EditText etPhone;
    @BindView(R.id.et_city)
    TextView etCity;
    @BindView(R.id.ll_select_city)
    LinearLayout llSelectCity;
    @BindView(R.id.et_address)
    EditText etAddress;
    @BindView(R.id.bt_apply_vip)
    Button btApplyVip;

    /**
     * Parallel lists filled by parseJson: index i is a province, cityList[i][j] its cities and
     * districtList[i][j][k] their districts, matching the picker's three wheels.
     */
    ArrayList<String> provinceBeanList = new ArrayList<String>();
    ArrayList<List<String>> cityList = new ArrayList<>();
    ArrayList<List<List<String>>> districtList = new ArrayList<>();
    /**
     * Scratch holders reassigned with fresh lists on each loop pass, so entries already added are
     * not changed later.
     */
    ArrayList<String> cities;
    ArrayList<List<String>> districts;
    ArrayList<String> district;
    private OptionsPickerView pvOptions;
    private TipDialog mDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_apply_vip;
    }

    /**
     * Region values sent to the server; set from the intent extras and overwritten by each picker
     * selection, independent of the etCity text.
     */
    String parm_sheng;
    String parm_city;
    String parm_qu;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        // Reads the stored user without a null check, so this screen expects a logged-in user.
        etName.setText(ConstantUser.getResponseUser(this).getUser().getReal_name());

        RxPermissions rxPermissions = new RxPermissions(this); // where this is an Activity or Fragment instance
        // The phone field is filled only after location permission is granted; on denial the form
        // stays open with a toast.
        rxPermissions.request(Manifest.permission.ACCESS_COARSE_LOCATION)
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        InitData();
                    } else {
                        Toast.makeText(this, "拒绝权限后，您将无法正常使用APP，请在应用管理中打开定位的权限", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private void getIntentData() {
        // The extras bundle must exist and carry sheng, shi and qu; missing keys end up as "null"
        // in the joined text.
        String sheng = getIntent().getExtras().getString("sheng");
        String shi = getIntent().getExtras().getString("shi");
        String qu = getIntent().getExtras().getString("qu");
        parm_sheng = sheng;
        parm_city = shi;
        parm_qu = qu;
        // Shown as province-city-district joined by "-", the same format the validation splits.
        etCity.setText(sheng + "-" + shi + "-" + qu);
    }


    private void InitData() {
        ResponseUser responseUser = ConstantUser.getResponseUser(this);
        etPhone.setText("" + responseUser.getUser().getPhone().toString());
    }

    @OnClick({R.id.bt_apply_vip, R.id.ll_select_city, R.id.rr_finsh, R.id.et_city})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_apply_vip:
                // Checks run in order and stop at the first failure: empty name, invalid phone by
                // InspectUtils, region text with fewer than three "-" parts, empty address. Only a
                // form passing all four starts the geocode.
                if (etName.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请填写姓名", Toast.LENGTH_SHORT).show();

                } else if (!InspectUtils.checkCellphone(etPhone.getText().toString().trim())) {
                    Toast.makeText(this, "手机号码不合法", Toast.LENGTH_SHORT).show();
                } else if (etCity.getText().toString().trim().split("-").length < 3) {
                    Toast.makeText(this, "请选择所在省-市-区", Toast.LENGTH_SHORT).show();
                } else if (etAddress.getText().toString().trim().equals("")) {
                    Toast.makeText(this, "请填写详细地址", Toast.LENGTH_SHORT).show();
                } else {
                    // Static dialog settings apply to the wait dialog shown next; mDialog keeps it
                    // so the async callbacks can dismiss it.
                    DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;

                    DialogSettings.theme = DialogSettings.THEME.DARK;
                    mDialog = WaitDialog.show(this, "请稍等...");


                    GeocodeSearch geocoderSearch = new GeocodeSearch(this);
                    geocoderSearch.setOnGeocodeSearchListener(this);

// name表示地址，第二个参数表示查询城市，中文或者中文全拼，citycode、adcode，
                    GeocodeQuery query = new GeocodeQuery(etCity.getText().toString().trim().replace("-", "") + etAddress.getText().toString().trim(), etCity.getText().toString().trim().split("-")[1]);
                    // The query text is the region with dashes removed plus the address, with the
                    // second region part as city. Example: "Guangdong-Shenzhen-Nanshan" and "Keji
                    // Road" give "GuangdongShenzhenNanshanKeji Road" with city "Shenzhen".
                    geocoderSearch.getFromLocationNameAsyn(query);
                }


                break;
            case R.id.ll_select_city:
                parseJson();
                showPicker();
                break;
            case R.id.rr_finsh:
                finish();
                break;
            case R.id.et_city:

                break;
        }
    }

    /**
     * Coordinates start at 0 and are set only by a successful geocode, which runs before GoToHttp
     * reads them.
     */
    private double mLatitude = 0;
    private double mLongitude = 0;
    AMapLocationClientOption mLocationOption = null;
    AMapLocationClient mLocationClient = null;

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
        // Only rCode 1000 with at least one match continues; the address list is not read in any
        // other case.
        if (rCode == 1000 && !geocodeResult.getGeocodeAddressList().isEmpty()) {
            // Uses the first match only.
            LatLonPoint latLonPoint = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint();
            mLatitude = latLonPoint.getLatitude();
            mLongitude = latLonPoint.getLongitude();
            // Coordinates are sent as numbers here, while GoToHttp sends them as strings.
            HashMap<Object, Object> hashMap = new HashMap<>();
            hashMap.put("u_longitude", mLongitude);
            hashMap.put("u_latitude", mLatitude);
            JSONObject jsonObject = new JSONObject(hashMap);
            DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
            DialogSettings.theme = DialogSettings.THEME.DARK;
            OkGo.<CallBackBean<LocalStatin>>post("https://api.server.example/services")
                    .upJson(jsonObject).execute(new JsonCallback<CallBackBean<LocalStatin>>() {
                @Override
                public void onSuccess(Response<CallBackBean<LocalStatin>> response) {
                    // A status of 1 with stations submits with the first station; an empty list
                    // opens NoStationActivity; any other status shows the server message.
                    if (response.body().getStatus() == 1) {
                        List<LocalStatin.ListBean> list = response.body().getData().getList();
                        if (list != null && list.size() > 0) {
                            GoToHttp(list.get(0));

                        } else {
                            if (mDialog != null && mDialog.isShow) {
                                mDialog.doDismiss();
                            }
                            startActivity(new Intent(ApplyVipActivity.this, NoStationActivity.class));
                        }
                    } else {
                        if (mDialog != null && mDialog.isShow) {
                            mDialog.doDismiss();
                        }
                        Toast.makeText(ApplyVipActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onError(Response<CallBackBean<LocalStatin>> response) {
                    super.onError(response);
                    Toast.makeText(ApplyVipActivity.this, "网络出了点问题" + response.code(), Toast.LENGTH_SHORT).show();
                    if (mDialog != null && mDialog.isShow) {
                        mDialog.doDismiss();
                    }
                }
            });

        } else {
            // On a failed geocode the address field is cleared so the user re-enters it before
            // trying again.
            if (mDialog != null && mDialog.isShow) {
                mDialog.doDismiss();
            }
            etAddress.setText("");
            Toast.makeText(this, "找不到您输入的地点，请您重新尝试~", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Called only from the station lookup with the first returned station; the coordinates come
     * from the last geocode.
     */
    private void GoToHttp(LocalStatin.ListBean stationbean) {
        HashMap<String, Object> paramsMap = new HashMap<String, Object>();
        paramsMap.put("u_longitude", String.valueOf(mLongitude));
        paramsMap.put("u_latitude", String.valueOf(mLatitude));

        paramsMap.put("name", etName.getText().toString().trim());
        paramsMap.put("phone", etPhone.getText().toString().trim());
        // Uses the stored region fields rather than re-splitting etCity, so extras or the latest
        // picker choice decide what is sent.
        paramsMap.put("province", parm_sheng);
        paramsMap.put("city", parm_city);
        paramsMap.put("district", parm_qu);
        paramsMap.put("address", etAddress.getText().toString().trim());
        paramsMap.put("type", "4");

        // The wait dialog closes before the submit request, so the create call runs without it.
        if (mDialog != null && mDialog.isShow) {
            mDialog.doDismiss();
        }
        JSONObject jsonObject = new JSONObject(paramsMap);
        // Posts the map as a JSON body; the callback only reads the status and message.
        OkGo.<CallBackBean>post("https://api.server.example/application/create")
                .upJson(jsonObject).execute(new JsonCallback<CallBackBean>() {
            @Override
            public void onSuccess(Response<CallBackBean> response) {
                if (mDialog != null && mDialog.isShow) {
                    mDialog.doDismiss();
                }
                DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                DialogSettings.theme = DialogSettings.THEME.LIGHT;
                if (response.body().getStatus() == 1) {
                    // The same parameter map is reserialized with fastjson and passed on, together
                    // with the chosen station, so the signing screen gets exactly what was
                    // submitted.
                    Intent intent = new Intent(ApplyVipActivity.this, VipSigningActivity.class)
                            .putExtra("vipbean", new com.alibaba.fastjson.JSONObject(paramsMap).toJSONString());
                    intent.putExtra("stationbean", JSON.toJSONString(stationbean));
                    startActivity(intent);
                } else {
                    Toast.makeText(ApplyVipActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Response<CallBackBean> response) {
                super.onError(response);
                if (mDialog != null && mDialog.isShow) {
                    mDialog.doDismiss();
                }
                Toast.makeText(ApplyVipActivity.this, response.code() + "网络出了点问题", Toast.LENGTH_SHORT).show();
            }
        });
    }


    /**
     * 展示拾取
     */
    private void showPicker() {
        // The callback gets the three wheel indexes and rebuilds the region from the parallel
        // lists.
        pvOptions = new OptionsPickerView.Builder(this, (options1, options2, options3, v) -> {

            //返回的分别是三个级别的选中位置
            String regionText;
            // For these province-level entries the city part is replaced by the province name,
            // e.g. "北京市-北京市-" plus the district, and parm_city gets the same name.
            if ("北京市".equals(provinceBeanList.get(options1)) || "上海市".equals(provinceBeanList.get(options1))
                    || "天津市".equals(provinceBeanList.get(options1)) || "重庆市".equals(provinceBeanList.get(options1))
                    || "澳门".equals(provinceBeanList.get(options1)) || "香港".equals(provinceBeanList.get(options1))) {
                regionText = provinceBeanList.get(options1) + "-" + provinceBeanList.get(options1) + "-"
                        + districtList.get(options1).get(options2).get(options3);
                parm_sheng = provinceBeanList.get(options1);
                parm_city = provinceBeanList.get(options1);
                parm_qu = districtList.get(options1).get(options2).get(options3);

            } else {
                // Other provinces use the real city, giving province-city-district from the three
                // lists at the chosen indexes.
                regionText = provinceBeanList.get(options1)
                        + "-" + cityList.get(options1).get(options2)
                        + "-" + districtList.get(options1).get(options2).get(options3);
                parm_sheng = provinceBeanList.get(options1);
                parm_city = cityList.get(options1).get(options2);
                parm_qu = districtList.get(options1).get(options2).get(options3);

            }
            etCity.setText(regionText);
        }).setSubmitText("确定")//确定按钮文字
                .setCancelText("取消")//取消按钮文字
                .setTitleText("城市选择")//标题
                .setSubCalSize(18)//确定和取消文字大小
                .setTitleSize(20)//标题文字大小
                .setSubmitColor(Color.BLACK)//确定按钮文字颜色
                .setCancelColor(Color.BLACK)//取消按钮文字颜色
                .setBgColor(Color.parseColor("#ffffff"))
                .setContentTextSize(18)//滚轮文字大小
                .isCenterLabel(false) //是否只显示中间选中项的label文字，false则每项item全部都带有label。
                .setCyclic(false, false, false)
                .setSelectOptions(0, 0, 0)  //设置默认选中项
                .setOutSideCancelable(true)//点击外部dismiss default true
                .isDialog(false)//是否显示为对话框样式
                .build();


        // The three lists must share their shape at every level, or the wheels and the indexes
        // above disagree.
        pvOptions.setPicker(provinceBeanList, cityList, districtList);//添加数据源
        pvOptions.show();

    }

    /**
     * 解析数据
     */
    public void parseJson() {
        //全局的list，解析好后到showPicker()方法中去调用显示
        String json = getJson("province.json");
        // Clearing first keeps repeated opens of the picker from appending duplicate provinces.
        provinceBeanList.clear();
        cityList.clear();
        districtList.clear();
        try {

            // If the asset could not be read, the text is empty or partial, this constructor
            // throws, and the catch below leaves the lists empty or partly filled.
            JSONArray array = new JSONArray(json);
            JSONObject object;
            JSONObject cityObject;
            for (int i = 0; i < array.length(); i++) {
                //省数据
                object = array.optJSONObject(i);
                // getString throws on a missing name, which stops parsing at that province.
                String provinceName = object.getString("name");


                provinceBeanList.add(provinceName);


                //城市数据
                JSONArray city = object.optJSONArray("city");
                // Each province gets new city and district lists, so its index in provinceBeanList
                // matches its index in cityList and districtList.
                cities = new ArrayList<>();
                districts = new ArrayList<>();

                for (int j = 0; j < city.length(); j++) {
                    cityObject = city.optJSONObject(j);
                    //城市名字
                    String cityName = cityObject.optString("name");
                    cities.add(cityName);

                    //区县数据
                    district = new ArrayList<>();
                    JSONArray area = cityObject.optJSONArray("area");

                    //循环区县
                    for (int k = 0; k < area.length(); k++) {
                        // Districts are a plain array of strings per city.
                        String quName = area.getString(k);
                        district.add(quName);
                    }
                    districts.add(district);

                }

                // Added after all of the province's cities are done, in the same order as
                // provinceBeanList.
                districtList.add(districts);
                cityList.add(cities);

            }
        } catch (JSONException e) {
            // Parse errors are only printed; the picker then shows whatever was parsed before the
            // error.
            e.printStackTrace();
        }
    }

    /**
     * Reads a text asset whole through try-with-resources, so the reader is closed on success and
     * on IOException.
     */
    private String getJson(String fileName) {
        StringBuilder sb = new StringBuilder();
        AssetManager assetManager = getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // Lines are joined without separators, which is enough for JSON whose line breaks
                // are only whitespace.
                sb.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // On a read error this returns whatever was read so far, possibly empty.
        return sb.toString();
    }

}
