/*
 * Collects the details of one courier order (sender, recipient, item category, weight, insured
 * value and a one-hour pickup slot) and passes them to the next screen as a JSON Courier. onCreate
 * reads the map screen's extras and builds the sender from them and the stored user. It also
 * fetches saved addresses for a default recipient and preselects the earliest slot. Picker clicks
 * open bottom sheets that write into shared fields such as type, baojia, day and starttime, and
 * the address and identity screens report back through onActivityResult. The next button validates
 * in a fixed order, then SelectKuaiDiStation looks up the nearest station and GotoNext turns the
 * accumulated fields into the Courier.
 */
package com.dd.ddyd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dd.ddyd.R;
import com.dd.ddyd.activity.drawer.HtmlActivity;
import com.dd.ddyd.adapter.SelectTimeAdatapter;
import com.dd.ddyd.adapter.SelectTypeAdatapter;
import com.dd.ddyd.constant.AppData;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.entity.CallBackBean;
import com.dd.ddyd.entity.Contents;
import com.dd.ddyd.entity.Courier;
import com.dd.ddyd.entity.LocalStatin;
import com.dd.ddyd.entity.ResponseUser;
import com.dd.ddyd.entity.SelectAddress;
import com.dd.ddyd.request.JsonCallback;
import com.dd.ddyd.utils.StringTransformation;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.kongzue.dialog.interfaces.OnMenuItemClickListener;
import com.kongzue.dialog.util.DialogSettings;
import com.kongzue.dialog.v3.BottomMenu;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Fields declared further down, below the click handler (baojia, day, starttime, mDialog,
 * next_real_name), are ordinary instance fields, so they already hold their initial values before
 * onCreate runs.
 */
public class PlaceAnOrderActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_jiicon)
    TextView ivJiicon;
    @BindView(R.id.tv_ji_city)
    TextView tvJiCity;
    @BindView(R.id.tv_ji_phone)
    TextView tvJiPhone;
    @BindView(R.id.rr_jijianren)
    RelativeLayout rrJijianren;
    @BindView(R.id.iv_shouicon)
    TextView ivShouicon;
    @BindView(R.id.tv_shou_city)
    TextView tvShouCity;
    @BindView(R.id.tv_shou_phone)
    TextView tvShouPhone;
    @BindView(R.id.rr_shou)
    RelativeLayout rrShou;
    @BindView(R.id.iv_bz)
    ImageView ivBz;
    @BindView(R.id.tv_type_name)
    TextView tvTypeName;
    @BindView(R.id.tv_type_baojia)
    TextView tvTypeBaojia;
    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_smsj)
    TextView tvSmsj;
    @BindView(R.id.bt_next)
    Button btNext;
    @BindView(R.id.rl_electtype)
    RelativeLayout rlElecttype;
    @BindView(R.id.rl_electbaojia)
    RelativeLayout rlElectbaojia;
    @BindView(R.id.tv_kgnub)
    TextView tvKgnub;
    @BindView(R.id.tv_jian)
    TextView tvJian;
    @BindView(R.id.tv_jia)
    TextView tvJia;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.tv_chengnuo)
    TextView tvChengnuo;
    /**
     * Created on the first insurance-value click and reused on later clicks; its confirm and
     * no-insurance buttons both dismiss it.
     */
    private BottomMenu baojiadialog;


    /**
     * Sender details, built in getIntentData from the extras and the stored user, and replaced
     * whole when the address picker returns a type-1 bean; GotoNext copies its fields into the
     * Courier.
     */
    private SelectAddress.ListBean mBean_JiJianRen;
    /**
     * Stays null until the shippers request returns a non-empty list or the picker returns a
     * type-2 bean, and the next button refuses to continue while it is null.
     */
    private SelectAddress.ListBean mBean_ShouJianRen;


    /**
     * Chooses the header icon and title, whether a same-city station is required (type 5) and
     * which screen follows (type 2 goes to station selection).
     */
    private int mPlace_type = 1;//地图下单选择的类型
    //上一界面传过来的地址信息
    private String mAddress = "未知位置";
    /**
     * Sent to the station lookup and copied into the Courier; overwritten first by a picked sender
     * address and then again by that address's geocoding result.
     */
    private double mLatitude = 0;
    private double mLongitude = 0;
    private String mSheng;
    private String mShi;
    private String mQu;
    private String juti;

    //取件时间
    private Date userdate;


    /**
     * A fresh category sheet is built on every category click; the selection callback dismisses
     * whichever one is current.
     */
    private BottomMenu mBottomMenu;
    /**
     * Built once on the first time-row tap and only reshown afterwards, so its hour list reflects
     * the moment it was built until the user switches tabs.
     */
    private BottomMenu selecttimeMenu;
    /**
     * Current category label, handed to the category adapter each time the sheet opens; GotoNext
     * reads the label from tvTypeName rather than from this field.
     */
    private String type = "文件";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_place_an_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        // This instant is the base for the pickup date: GotoNext adds day-1 days to it, not to the
        // time the order is submitted.
        userdate = new Date(System.currentTimeMillis());
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        // HH gives the hour as 0 to 23. Before 19 the slot starts at the current hour, so at 14 it
        // reads today 14:00 ~ 15:00. From 19 on it reads tomorrow 8:00 ~ 9:00, and starttime keeps
        // its field default of 8.
        int nowtime = Integer.parseInt(sdf.format(userdate));
        if (nowtime < 19) {
            day = 1;
            starttime = nowtime;
            tvSmsj.setText("今天   " + nowtime + ":00  ~  " + (nowtime + 1) + ":00");

        } else {
            day = 2;
            tvSmsj.setText("明天   8:00  ~  9:00");
        }
    }

    //接收上一个界面传递过来的地址数据
    private void getIntentData() {
        // Without extras the activity finishes and none of the setup below runs, so the sender
        // bean and coordinates stay at their defaults.
        Bundle address = getIntent().getExtras();
        if (address == null) {
            finish();
            return;
        }
        // These keys must match what the launching map screen puts in: place_type, address,
        // latitude, longitude, sheng, shi, qu and juti.
        mPlace_type = address.getInt("place_type");
        mAddress = address.getString("address");
        mLatitude = address.getDouble("latitude");
        mLongitude = address.getDouble("longitude");
        mSheng = address.getString("sheng");
        mShi = address.getString("shi");
        mQu = address.getString("qu");
        juti = address.getString("juti");
        tvTitle.setText(StringTransformation.getTitle(mPlace_type));
        tvJiCity.setText(mAddress);
        setTypeUi(mPlace_type);
        //获取用户信息用于显示寄件人数据
        ResponseUser responseUser = ConstantUser.getResponseUser(PlaceAnOrderActivity.this);
        // The sender bean uses the specific address juti as its street part, while the header line
        // shows the full address string from the extras.
        mBean_JiJianRen = new SelectAddress.ListBean();
        mBean_JiJianRen.setAddress(juti);
        mBean_JiJianRen.setLatitude(mLatitude);
        mBean_JiJianRen.setLongitude(mLongitude);
        mBean_JiJianRen.setPhone("" + responseUser.getUser().getPhone());

        mBean_JiJianRen.setProvince(mSheng);
        mBean_JiJianRen.setCity(mShi);
        mBean_JiJianRen.setDistrict(mQu);

        // The real name is used when present; a null or empty one falls back to the nickname.
        // Concatenating with "" turns a null value into the text null instead of throwing.
        if (responseUser.getUser().getReal_name() == null || responseUser.getUser().getReal_name().equals("")) {
            mBean_JiJianRen.setName("" + responseUser.getUser().getNick_name());
        } else {
            mBean_JiJianRen.setName("" + responseUser.getUser().getReal_name());
        }

        tvJiPhone.setText(mBean_JiJianRen.getName() + "    " + mBean_JiJianRen.getPhone());
        tvJiPhone.setVisibility(View.VISIBLE);
        //获取已保存的收货人地址，有则展示到界面
        String urlservices = "https://api.courier-app.example/" + "shippers";
        // Type 2 asks the server for saved recipient addresses, the same number the address picker
        // uses for the recipient side.
        String requestData = "{\"type\":\"2\"}";
        PostRequest<CallBackBean<SelectAddress>> shippersPostRequest = OkGo.<CallBackBean<SelectAddress>>post(urlservices).upJson(requestData);
        shippersPostRequest.execute(new JsonCallback<CallBackBean<SelectAddress>>() {
            @Override
            public void onSuccess(Response<CallBackBean<SelectAddress>> response) {
                // Status 1 means success; any other status only shows the server's message,
                // leaving the recipient unset.
                if (1 == response.body().getStatus()) {
                    List<SelectAddress.ListBean> datas = response.body().getData().getList();
                    // An empty or missing list leaves mBean_ShouJianRen null, so the next button
                    // will later ask for recipient details.
                    if (datas == null || datas.size() <= 0) {
                        return;
                    }
                    //第一个地址作为收货人地址
                    mBean_ShouJianRen = datas.get(0);
                    tvShouPhone.setVisibility(View.VISIBLE);
                    tvShouPhone.setText(mBean_ShouJianRen.getName() + "    " + mBean_ShouJianRen.getPhone());
                    tvShouCity.setText(mBean_ShouJianRen.getProvince() + mBean_ShouJianRen.getCity() + mBean_ShouJianRen.getDistrict() + mBean_ShouJianRen.getAddress());

                } else {
                    Toast.makeText(PlaceAnOrderActivity.this, "" + response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Response<CallBackBean<SelectAddress>> response) {
                super.onError(response);
                Toast.makeText(PlaceAnOrderActivity.this, "网络出了点问题", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Types 1, 3 and 5 share one icon, 2 and 4 have their own, and any other value leaves the
     * image as the layout defines it.
     */
    private void setTypeUi(int mPlace_type) {
        switch (mPlace_type) {
            case 1:
                ivBz.setImageResource(R.drawable.icon_bz1);
                break;
            case 2:
                ivBz.setImageResource(R.drawable.icon_bz2);
                break;
            case 3:
                ivBz.setImageResource(R.drawable.icon_bz1);
                break;
            case 4:
                ivBz.setImageResource(R.drawable.icon_bz_4);
                break;
            case 5:
                ivBz.setImageResource(R.drawable.icon_bz1);
                break;
        }
    }

    /**
     * One click dispatcher for every tappable view: each case opens a picker sheet, launches
     * another screen for a result, submits, or steps the weight counter.
     */
    @OnClick({R.id.rr_finsh,R.id.tv_jia,R.id.tv_jian,R.id.rr_jijianren, R.id.rr_shou, R.id.rl_smsj,
            R.id.rl_electtype, R.id.rl_electbaojia, R.id.bt_next,R.id.tv_chengnuo, R.id.checkbox})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr_finsh://返回键
                finish();
                break;
            case R.id.rr_jijianren://点击寄件人区域
                // Both address rows use request code 11156; onActivityResult tells sender from
                // recipient by the returned bean's type, not by the request code.
                Intent intent_jj = new Intent(PlaceAnOrderActivity.this, SelectReceiveActivity.class);
                //1为寄件人界面，2为收货人界面
                intent_jj.putExtra("type", 1);
                startActivityForResult(intent_jj, 11156);
                break;
            case R.id.rr_shou://点击收件人区域
                Intent intent_shoujian = new Intent(PlaceAnOrderActivity.this, SelectReceiveActivity.class);
                //1为寄件人界面，2为收货人界面
                intent_shoujian.putExtra("type", 2);
                startActivityForResult(intent_shoujian, 11156);
                break;
            case R.id.rl_electtype://选择物品种类
                View dialogview = LayoutInflater.from(this).inflate(R.layout.layout_select_type, null);
                RecyclerView recyclerView = dialogview.findViewById(R.id.recyclelistview);
                // Lays out the category buttons in three vertical columns inside the custom sheet
                // view.
                StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(manager);
                SelectTypeAdatapter selectTypeAdatapter = new SelectTypeAdatapter(R.layout.list_item_selecttype, StringTransformation.getTypeData(), new com.dd.ddyd.widget.SelectitemOnclickListent() {
                    @Override
                    public void selectview(String text, Button view) {
                        // Closes the currently shown category sheet, then stores the chosen label
                        // both on screen and in type.
                        if (mBottomMenu != null && mBottomMenu.isShow) {
                            mBottomMenu.doDismiss();
                        }
                        tvTypeName.setText(text);
                        type = text;
                    }
                }, type);
                recyclerView.setAdapter(selectTypeAdatapter);
                // DialogSettings fields are global, so the style is set right before each dialog
                // is shown: bottom sheets here use this style, wait dialogs use the iOS one.
                DialogSettings.style = DialogSettings.STYLE.STYLE_KONGZUE;
                DialogSettings.theme = DialogSettings.THEME.LIGHT;
                List<String> list = new ArrayList<>();
                // The menu's item list is empty and its item listener does nothing; the whole
                // visible content is the custom view.
                mBottomMenu = BottomMenu.show(PlaceAnOrderActivity.this, list, (text, index) -> {
                }).setCustomView(dialogview).setShowCancelButton(false);
                break;
            case R.id.rl_electbaojia://选择报价
                View baojiaview = LayoutInflater.from(this).inflate(R.layout.input_baojia_layout, null);
                EditText et_inputbaojia = baojiaview.findViewById(R.id.inpubaojia);
                TextView tv_feiyong = baojiaview.findViewById(R.id.tv_feiyong);
                Button bt_nobaojia = baojiaview.findViewById(R.id.bt_nobaojia);
                Button bt_baojia = baojiaview.findViewById(R.id.bt_baojia);
                // Rate for the fee preview: amount times 0.005, rounded half up to two places, so
                // 10000 gives 50.0 and 1500 gives 7.5.
                BigDecimal bigDecimal = new BigDecimal(0.005);
                et_inputbaojia.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        String input = et_inputbaojia.getText().toString();
                        // Empty input, or an amount outside 1000 to 200000, returns early and
                        // leaves the last shown preview unchanged.
                        if (input == null || input.equals("")) {
                            return;
                        }
                        int money = new Integer(input);
                        if (money < 1000 || money > 200000) {
                            return;
                        }
                        double yuji = new BigDecimal(money).multiply(bigDecimal).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                        tv_feiyong.setText("￥" + yuji + "元");
                    }
                });
                // Confirming repeats the 1000 to 200000 range check, shows a toast when the amount
                // is out of range, and otherwise stores it in baojia, which becomes value_price.
                bt_baojia.setOnClickListener(v -> {
                    String input = et_inputbaojia.getText().toString();
                    if (input == null || input.equals("")) {
                        return;
                    }
                    int money = new Integer(input);
                    if (money < 1000 || money > 200000) {
                        Toast.makeText(PlaceAnOrderActivity.this, "请输入正确的报价金额1000-200000元", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    baojia = new Integer(input);
                    tvTypeBaojia.setText(baojia + "元");
                    baojiadialog.doDismiss();
                });
                // Choosing no insurance resets baojia to 0, which GotoNext sends as the value
                // price, and restores the optional label.
                bt_nobaojia.setOnClickListener(v -> {
                    baojia = 0;
                    tvTypeBaojia.setText("未保价(可选)");
                    baojiadialog.doDismiss();
                });
                DialogSettings.style = DialogSettings.STYLE.STYLE_KONGZUE;
                DialogSettings.theme = DialogSettings.THEME.LIGHT;
                // The insurance sheet is created only once; later taps just show the existing
                // sheet again.
                if (baojiadialog == null) {
                    baojiadialog = BottomMenu.show(this, new ArrayList<String>(), new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {

                        }
                    }).setCustomView(baojiaview).setShowCancelButton(false);
                } else {
                    baojiadialog.show();
                }
                break;
            case R.id.rl_smsj://寄件时间

                // The time sheet and all of its listeners are set up only on the first tap; later
                // taps reuse them.
                if (selecttimeMenu == null) {
                    DialogSettings.style = DialogSettings.STYLE.STYLE_KONGZUE;
                    DialogSettings.theme = DialogSettings.THEME.LIGHT;
                    View selecttime = LayoutInflater.from(PlaceAnOrderActivity.this).inflate(R.layout.layout_select_time, null);
                    selecttime.findViewById(R.id.iv_select_icon).setOnClickListener(v -> selecttimeMenu.doDismiss());
                    TabLayout tabLayout = selecttime.findViewById(R.id.tabs_selecttime);
                    Date date = new Date(System.currentTimeMillis());
                    SimpleDateFormat sdf = new SimpleDateFormat("HH");
                    // The current hour is read again here, at build time, rather than taken from
                    // onCreate.
                    int nowtime = Integer.parseInt(sdf.format(date));
                    RecyclerView rc_timelist = selecttime.findViewById(R.id.rc_timelist);
                    rc_timelist.setLayoutManager(new LinearLayoutManager(this));
                    SelectTimeAdatapter selectTimeAdatapter = new SelectTimeAdatapter(null);
                    rc_timelist.setAdapter(selectTimeAdatapter);
                    // Before 19 the list runs from the current hour to 18, so at 16 it holds 16,
                    // 17 and 18. From 19 on the today tab is left out, day becomes 2 and the list
                    // holds 8 through 18.
                    if (nowtime < 19) {//当天
                        tabLayout.addTab(tabLayout.newTab().setText("今天"));
                        selectTimeAdatapter.setNewData(null);
                        selectTimeAdatapter.setNewData(null);
                        for (int i = nowtime; i < 19; i++) {
                            selectTimeAdatapter.addData(Integer.valueOf(i));
                        }
                    } else {//不是当天
                        day = 2;
                        selectTimeAdatapter.setNewData(null);
                        for (int i = 8; i < 19; i++) {
                            selectTimeAdatapter.addData(Integer.valueOf(i));
                        }
                    }
                    // Tomorrow and the day after are always offered, and the today tab is offered
                    // only before 19; the list above is filled directly because the tab listener
                    // is attached only after these tabs exist.
                    tabLayout.addTab(tabLayout.newTab().setText("明天"));
                    tabLayout.addTab(tabLayout.newTab().setText("后天"));
                    // Picking an hour labels the slot with the day from day, sets starttime to
                    // that hour and shows a one-hour range, so 10 on the tomorrow tab shows
                    // tomorrow 10:00 ~ 11:00.
                    selectTimeAdatapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            String daystring = "今天";
                            switch (day) {
                                case 1:
                                    daystring = "今天";
                                    break;
                                case 2:
                                    daystring = "明天";
                                    break;
                                case 3:
                                    daystring = "后天";
                                    break;
                            }
                            int useselecttime = selectTimeAdatapter.getData().get(position);
                            starttime = useselecttime;
                            tvSmsj.setText(daystring + "   " + starttime + ":00" + "  ~  " + (starttime + 1) + ":00");
                            selecttimeMenu.doDismiss();
                        }
                    });
                    tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

                        @Override
                        public void onTabSelected(TabLayout.Tab tab) {
                            // The tab's label text chooses the case. Today recomputes the current
                            // hour for its list, while tomorrow and the day after both offer 8 to
                            // 18, and each case also records its day number for the slot label and
                            // GotoNext.
                            String s = tab.getText().toString();
                            switch (s) {
                                case "今天":
                                    selectTimeAdatapter.setNewData(null);
                                    Date date = new Date(System.currentTimeMillis());
                                    SimpleDateFormat sdf = new SimpleDateFormat("HH");
                                    int nowtime = Integer.parseInt(sdf.format(date));
                                    selectTimeAdatapter.setNewData(null);
                                    for (int i = nowtime; i < 19; i++) {
                                        selectTimeAdatapter.addData(Integer.valueOf(i));
                                    }
                                    day = 1;
                                    break;
                                case "明天":
                                    day = 2;
                                    selectTimeAdatapter.setNewData(null);
                                    for (int i = 8; i < 19; i++) {
                                        selectTimeAdatapter.addData(Integer.valueOf(i));
                                    }
                                    break;
                                case "后天":
                                    day = 3;
                                    selectTimeAdatapter.setNewData(null);
                                    for (int i = 8; i < 19; i++) {
                                        selectTimeAdatapter.addData(Integer.valueOf(i));
                                    }
                                    break;
                            }
                        }

                        @Override
                        public void onTabUnselected(TabLayout.Tab tab) {

                        }

                        @Override
                        public void onTabReselected(TabLayout.Tab tab) {

                        }
                    });
                    // Built the same way as the other pickers: an empty item list with the time
                    // layout as the custom view and no cancel button.
                    selecttimeMenu = BottomMenu.show(this, new ArrayList<>(), new OnMenuItemClickListener() {
                        @Override
                        public void onClick(String text, int index) {

                        }
                    }).setCustomView(selecttime).setShowCancelButton(false);
                } else {
                    selecttimeMenu.show();
                }
                break;
            case R.id.bt_next://下单下一步
                //判断是否同意承诺书
                if (!checkbox.isChecked()) {
                    TipDialog.show(this, "请您同意勾选《寄件承诺》", TipDialog.TYPE.WARNING);
                    return;
                }
                //判断寄件人和收件人地址信息是否填写
                if (mBean_JiJianRen == null || mBean_JiJianRen.getName() == null || mBean_JiJianRen.getName().equals("")) {
                    TipDialog.show(this, "请您填写寄件人信息", TipDialog.TYPE.WARNING);
                    return;
                }
                if (mBean_ShouJianRen == null) {
                    TipDialog.show(this, "请您填写收件人信息", TipDialog.TYPE.WARNING);
                    return;
                }
                //判断用户是否认证了
                ResponseUser sp_user = ConstantUser.getResponseUser(PlaceAnOrderActivity.this);
                // Once the user chose to verify later, the identity check is skipped for the rest
                // of this screen's life.
                if (next_real_name) {
                    ;
                } else if (!sp_user.getUser().isIdentify()) {
                    // An unverified user is sent to verification with request code 1985, and this
                    // tap does not submit the order.
                    Intent intent_real = new Intent(PlaceAnOrderActivity.this, RealNameActivity.class);
                    startActivityForResult(intent_real, 1985);
                    return;
                }
                DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                DialogSettings.theme = DialogSettings.THEME.LIGHT;
                // The wait dialog is kept in mDialog so the station request's callbacks can close
                // it whatever the outcome.
                mDialog = WaitDialog.show(PlaceAnOrderActivity.this, "请稍等...");
                SelectKuaiDiStation();
                break;
            case R.id.tv_chengnuo:
                DialogSettings.style = DialogSettings.STYLE.STYLE_IOS;
                DialogSettings.theme = DialogSettings.THEME.DARK;
                mDialog = WaitDialog.show(PlaceAnOrderActivity.this, "加载中...");
                // Type 4 requests the agreement text; on status 1 the first returned item's
                // content and title open in the HTML screen.
                Map<String, Integer> map = new HashMap<String, Integer>();
                map.put("type", 4);
                JSONObject jsonObject = new JSONObject(map);
                PostRequest<CallBackBean<Contents>> contentsPostRequest = OkGo.<CallBackBean<Contents>>post("https://api.courier-app.example/contents").upJson(jsonObject);
                contentsPostRequest.execute(new JsonCallback<CallBackBean<Contents>>() {
                    @Override
                    public void onSuccess(Response<CallBackBean<Contents>> response) {
                        if (mDialog != null && mDialog.isShow) {
                            mDialog.doDismiss();
                        }
                        if (response.body().getStatus() == 1) {
                            Intent intent = new Intent(PlaceAnOrderActivity.this, HtmlActivity.class);
                            intent.putExtra("html", response.body().getData().getList().get(0).getContent());
                            intent.putExtra("title", response.body().getData().getList().get(0).getTitle());
                            startActivity(intent);
                        } else {
                            Toast.makeText(PlaceAnOrderActivity.this, "获取失败请检查网络", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onError(Response<CallBackBean<Contents>> response) {
                        if (mDialog != null && mDialog.isShow) {
                            mDialog.doDismiss();
                        }
                        Toast.makeText(PlaceAnOrderActivity.this, "获取失败请检查网络", Toast.LENGTH_SHORT).show();
                        super.onError(response);
                    }
                });

                break;
            case R.id.tv_jian:
                // The weight lives only in this text view: minus never takes it below 1 and plus
                // never above 150, and GotoNext parses it from here.
                String nubjian = tvKgnub.getText().toString().trim();
                int intnubjian = Integer.valueOf(nubjian);
                if (intnubjian > 1) {
                    intnubjian--;
                    tvKgnub.setText("" + intnubjian);
                }
                break;
            case R.id.tv_jia:
                String nub = tvKgnub.getText().toString().trim();
                int intnub = Integer.valueOf(nub);
                if (intnub < 150) {
                    intnub++;
                    tvKgnub.setText("" + intnub);
                }
                break;
        }
    }

    /**
     * Declared insured amount: 0 means no insurance, otherwise a value from 1000 to 200000
     * confirmed in the insurance sheet.
     */
    private int baojia = 0;
    /**
     * Pickup day: 1 today, 2 tomorrow, 3 the day after. Set by onCreate and the time sheet, and
     * read by the slot label and GotoNext.
     */
    private int day = 1;
    /**
     * Start hour of the pickup slot; the end hour shown and sent is always starttime + 1.
     */
    private int starttime = 8;
    SimpleDateFormat f = new SimpleDateFormat("HH");
    /**
     * One wait-dialog handle shared by the submit and agreement requests; each callback dismisses
     * it only if it is still showing.
     */
    private TipDialog mDialog;

    /**
     * Set only for types other than 5, and cleared when the station list comes back empty.
     */
    private LocalStatin.ListBean localstatin;

    /**
     * 获取当前定位地址周围最近的快递点
     */
    private void SelectKuaiDiStation() {
        Log.i("获取最近的快递点", "SelectKuaiDiStation: 获取最近的快递点");
        // Sends the current mLatitude and mLongitude, so a freshly picked sender only uses its
        // geocoded coordinates if the geocoding callback has already run.
        HashMap<Object, Object> map = new HashMap<>();
        map.put("u_longitude", mLongitude);
        map.put("u_latitude", mLatitude);
        JSONObject jsonObject = new JSONObject(map);
        PostRequest<CallBackBean<LocalStatin>> stationPostRequest = OkGo.<CallBackBean<LocalStatin>>post("https://api.courier-app.example/services").upJson(jsonObject);
        stationPostRequest.execute(new JsonCallback<CallBackBean<LocalStatin>>() {
            @Override
            public void onSuccess(Response<CallBackBean<LocalStatin>> response) {
                // Closing the wait dialog before any branch means every success outcome leaves it
                // dismissed.
                if (mDialog != null && mDialog.isShow) {
                    mDialog.doDismiss();
                }

                if (response.body().getStatus() == 1) {
                    if (response.body().getData().getList().size() != 0) {
                        // Non-5 types keep the first station in localstatin and continue. Type 5
                        // also needs that station to support same-city delivery (is_city 1);
                        // otherwise a screen names the station and explains the refusal.
                        if (mPlace_type != 5) {
                            localstatin = response.body().getData().getList().get(0);
                            GotoNext(response);
                        } else {
                            LocalStatin.ListBean statin = response.body().getData().getList().get(0);
                            if (statin.getIs_city() == 1) {
                                GotoNext(response);
                            } else {
                                startActivity(new Intent(PlaceAnOrderActivity.this, NoCityServiceActivity.class).putExtra("cont", "当前寄件地址服务站" + statin.getName() + "不支持同城配送"));
                            }
                        }
                    } else {
                        // With no station, other types continue without a service id (nor the
                        // station of an earlier attempt), while type 5 is blocked.
                        if (mPlace_type != 5) {
                            localstatin = null;
                            GotoNext(null);
                        } else {
                            startActivity(new Intent(PlaceAnOrderActivity.this, NoCityServiceActivity.class).putExtra("cont", "当前寄件地址暂时没有可同城配送服务站"));
                        }
                    }
                } else {
                    // A status other than 1 shows the server message and does not move on.
                    Toast.makeText(PlaceAnOrderActivity.this, response.body().getMsg(), Toast.LENGTH_SHORT).show();
                }

            }

            @Override
            public void onError(Response<CallBackBean<LocalStatin>> response) {
                super.onError(response);
                Toast.makeText(PlaceAnOrderActivity.this, "网络出了点问题", Toast.LENGTH_SHORT).show();
                if (mDialog != null && mDialog.isShow) {
                    mDialog.doDismiss();
                }
            }
        });
    }

    /**
     * 跳转到下一个界面的逻辑
     */
    private void GotoNext(Response<CallBackBean<LocalStatin>> response) {
        //把提交的数据封装到 bean类中
        Courier courier = new Courier();
        // The Courier is filled from activity state; the response is read only for the service id.
        courier.setType(mPlace_type);
        if (response != null) {
            courier.setService_id(response.body().getData().getList().get(0).getId());
        }
        // Weight is parsed from the counter text, and the category code is derived from the label
        // text by StringTransformation.
        courier.setWeight(Integer.valueOf(tvKgnub.getText().toString().trim()));
        courier.setCate(StringTransformation.getCatType(tvTypeName.getText().toString().trim()));
        courier.setLatitude(mLatitude);
        courier.setLongitude(mLongitude);


        courier.setSend_address(mBean_JiJianRen.getAddress());
        courier.setSend_city(mBean_JiJianRen.getCity());
        courier.setSend_district(mBean_JiJianRen.getDistrict());
        courier.setSend_name(mBean_JiJianRen.getName());
        courier.setSend_phone(mBean_JiJianRen.getPhone());
        courier.setSend_province(mBean_JiJianRen.getProvince());

        courier.setTo_address(mBean_ShouJianRen.getAddress());
        courier.setTo_city(mBean_ShouJianRen.getCity());
        courier.setTo_district(mBean_ShouJianRen.getDistrict());
        courier.setTo_name(mBean_ShouJianRen.getName());
        courier.setTo_phone(mBean_ShouJianRen.getPhone());
        courier.setTo_province(mBean_ShouJianRen.getProvince());

        // The order type is fixed at 3 for every order placed from this screen.
        courier.setOrder_type("3");
        courier.setValue_price(baojia);
        // Overrides the id set above whenever localstatin is set. For types other than 5, both
        // come from the first station of the same response.
        if (localstatin != null) {
            courier.setService_id(localstatin.getId());
        }
        GregorianCalendar d = new GregorianCalendar();
        //判断是今天 还是明天
        d.setTime(userdate);
        // Day 1 keeps the date of userdate, while 2 and 3 add one or two days; GregorianCalendar
        // carries over month and year ends.
        switch (day) {
            case 1:
                break;
            case 2:
                d.add(Calendar.DATE, 1);
                break;
            case 3:
                d.add(Calendar.DATE, 2);
                break;
        }
        // Calendar.MONTH is zero-based, hence the + 1. Fields are not zero-padded, so the 5th of
        // the third month at hour 9 gives 3-5 9:00:00 after the year, and the end time is one hour
        // later.
        courier.setStart_time(d.get(Calendar.YEAR) + "-" + (d.get(Calendar.MONTH) + 1) + "-" + d.get(Calendar.DAY_OF_MONTH)
                + " " + starttime + ":00:00");
        courier.setEnd_time(d.get(Calendar.YEAR) + "-" + (d.get(Calendar.MONTH) + 1) + "-" + d.get(Calendar.DAY_OF_MONTH)
                + " " + (starttime + 1) + ":00:00");
        // Type 2 continues to station selection and every other type to company selection; both
        // receive the Courier as a fastjson string under courier.
        if (mPlace_type == 2) {
            Intent goodnext = new Intent(this, SelectStatinActivity.class);
            goodnext.putExtra("courier", JSON.toJSONString(courier));
            startActivity(goodnext);
            return;
        }
        Intent goodnext = new Intent(this, CourierServicesCompanyActivity.class);
        goodnext.putExtra("courier", JSON.toJSONString(courier));
        startActivity(goodnext);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Address picks return under 11156 and identity verification under 1985; other request
        // codes fall through untouched.
        switch (requestCode) {
            case 11156:
                //选择收货人和寄件人回调
                if (resultCode == RESULT_OK) {
                    // The picker returns the chosen address as JSON under addres, which Gson
                    // parses back into a ListBean.
                    String addres = data.getExtras().getString("addres");
                    if (addres != null) {
                        Gson gson = new Gson();
                        SelectAddress.ListBean bean = gson.fromJson(addres, SelectAddress.ListBean.class);
                        // A type-1 bean replaces the sender together with its region and
                        // coordinates. Its street and city are then geocoded to refine the
                        // coordinates used for the station lookup.
                        if (bean.getType() == 1) {
                            mShi = bean.getCity();
                            mSheng = bean.getProvince();
                            mQu = bean.getDistrict();
                            mLatitude = bean.getLatitude();
                            mLongitude = bean.getLongitude();
                            mBean_JiJianRen = bean;
                            tvJiPhone.setVisibility(View.VISIBLE);
                            tvJiPhone.setText(bean.getName() + "    " + bean.getPhone());
                            tvJiCity.setText(bean.getProvince() + bean.getCity() + bean.getDistrict() + bean.getAddress());
                            GeocodeSearch geocoderSearch = new GeocodeSearch(PlaceAnOrderActivity.this);
                            geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
                                @Override
                                public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
                                }

                                @Override
                                public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {
                                    // On rCode 1000 with a match, the first match's coordinates
                                    // replace the picked ones.
                                    if (rCode == 1000 && geocodeResult.getGeocodeAddressList().size() != 0) {
                                        LatLonPoint latLonPoint = geocodeResult.getGeocodeAddressList().get(0).getLatLonPoint();
                                        mLatitude = latLonPoint.getLatitude();
                                        mLongitude = latLonPoint.getLongitude();
                                        Log.i("转换后的坐标lat" + mLatitude, " ");
                                        Log.i("转换后的坐标long" + mLongitude, " ");
                                        Log.i("转换前的位置描述", mBean_JiJianRen.getProvince()
                                                + mBean_JiJianRen.getCity() + mBean_JiJianRen.getDistrict()
                                                + mBean_JiJianRen.getAddress());
                                    } else {
                                        // On any other code, or no match, the coordinates from the
                                        // picked bean stay in use.
                                        if (mDialog != null && mDialog.isShow) {
                                            mDialog.doDismiss();
                                        }
                                        Toast.makeText(PlaceAnOrderActivity.this, "获取您寄件地址经纬度失败，请您检查是否打开相应定位权限与是否开启GPS", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                            // The lookup runs asynchronously, so this method returns before
                            // onGeocodeSearched can change the coordinates.
                            GeocodeQuery query = new GeocodeQuery(mBean_JiJianRen.getAddress(), mBean_JiJianRen.getCity());
                            geocoderSearch.getFromLocationNameAsyn(query);
                        }
                        // A type-2 bean replaces the recipient and its display; its coordinates
                        // are not used anywhere here.
                        if (bean.getType() == 2) {
                            mBean_ShouJianRen = bean;
                            tvShouPhone.setVisibility(View.VISIBLE);
                            tvShouPhone.setText(bean.getName() + "    " + bean.getPhone());
                            tvShouCity.setText(bean.getProvince() + bean.getCity() + bean.getDistrict() + bean.getAddress());
                        }
                    }
                }
                break;
            case 1985:
                //实名认证回调
                if (resultCode == RESULT_OK) {
                    // The verification screen reports either success or verify later in the name
                    // extra; any other text is ignored.
                    String name = data.getExtras().getString("name").trim();
                    if (name == null || name.equals("")) {
                        return;
                    }
                    //认证成功
                    if (name.equals("认证成功")) {

                        // On success the user is fetched again and the sender name switches to the
                        // newly set real name.
                        AppData.getUserListen(this, (ResponseUser user) -> {
                            mBean_JiJianRen.setName(user.getUser().getReal_name());
                            tvJiPhone.setText(mBean_JiJianRen.getName() + "    " + mBean_JiJianRen.getPhone());
                        });

                    } else if (name.equals("下次认证")) {
                        //暂时不认证
                        next_real_name = true;
                    }

                }
                break;
        }
    }

    /**
     * Set when the user chose to verify later; from then on the next button skips the identity
     * check.
     */
    private boolean next_real_name = false;

}
