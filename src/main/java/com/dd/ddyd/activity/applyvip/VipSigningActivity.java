/*
 * Shows a membership contract filled from the saved user and from two JSON extras, vipbean and
 * stationbean, and requires the user to sign before paying the deposit. onCreate parses the extras
 * before InItData, because InItData reads both parsed beans. The sign button writes the user's
 * real name and today's date into the contract and sets qianyue_flage. Only after that does the
 * apply button start VipDepositActivity, passing the original vipbean JSON string along.
 */
package com.dd.ddyd.activity.applyvip;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.dd.ddyd.R;
import com.dd.ddyd.activity.BaseActivity;
import com.dd.ddyd.constant.ConstantUser;
import com.dd.ddyd.entity.LocalStatin;
import com.dd.ddyd.entity.ResponseUser;
import com.dd.ddyd.entity.VipAplyParm;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;

public class VipSigningActivity extends BaseActivity {

    @BindView(R.id.rr_finsh)
    RelativeLayout rrFinsh;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_jfname)
    TextView tvJfname;
    @BindView(R.id.tv_jfdizhi)
    TextView tvJfdizhi;
    @BindView(R.id.tv_yf_name)
    TextView tvYfName;
    @BindView(R.id.tv_yyzz)
    TextView tvYyzz;
    @BindView(R.id.tv_kdjyxkz)
    TextView tvKdjyxkz;
    @BindView(R.id.tv_zhanghao)
    TextView tvZhanghao;
    @BindView(R.id.tv_jfqm)
    TextView tvJfqm;
    @BindView(R.id.tv_yfqm)
    TextView tvYfqm;
    @BindView(R.id.tv_qianyue)
    Button tvQianyue;
    @BindView(R.id.bt_finsh)
    Button btFinsh;
    @BindView(R.id.bt_apply_vip)
    Button btApplyVip;
    @BindView(R.id.tv_riqi)
    TextView tvRiqi;
    private ResponseUser responseUser;
    /**
     * Only the sign button sets this, and nothing clears it, so one tap unlocks the apply button
     * for the life of this instance.
     */
    private boolean qianyue_flage;
    private VipAplyParm vipbean;
    private LocalStatin.ListBean station_listBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getIntentData();
        InItData();
    }

    private void InItData() {
        responseUser = ConstantUser.getResponseUser(VipSigningActivity.this);
        ResponseUser.UserBean.Identifys identifys = responseUser.getUser().getIdentifys();
        // Party A's line is the real name followed by the identity number in parentheses.
        tvJfname.setText(responseUser.getUser().getReal_name() + "(" + identifys.getNum() + ")");
        // The address is the province, city, district and street joined with no separator.
        tvJfdizhi.setText(vipbean.getProvince() + vipbean.getCity() + vipbean.getDistrict() + vipbean.getAddress());
        String zhanghao = tvZhanghao.getText().toString();
        // The account text comes from the layout as a template; every "x" in it is replaced by the
        // user's only_id.
        tvZhanghao.setText(zhanghao.replace("x", responseUser.getUser().getOnly_id()));
        tvYfName.setText(station_listBean.getOwner());
        // The station owner fills both party B's name and party B's signature, and the signature
        // view is made visible at the end.
        tvYfqm.setText(station_listBean.getOwner());
        // License and permit are set only when non-null; otherwise the layout's default text
        // stays.
        if (station_listBean.getBusiness_license() != null) {
            tvYyzz.setText(station_listBean.getBusiness_license());
        }
        if (station_listBean.getBusiness_permit() != null) {
            tvKdjyxkz.setText(station_listBean.getBusiness_permit());
        }
        tvYfqm.setVisibility(View.VISIBLE);
    }

    private void getIntentData() {
        Bundle extras = getIntent().getExtras();
        // Expects both extras to be present as JSON strings; Gson turns them into the beans that
        // InItData reads.
        String vipbeanJson = extras.getString("vipbean");
        vipbean = new Gson().fromJson(vipbeanJson, VipAplyParm.class);
        String stationbean = extras.getString("stationbean");
        station_listBean = new Gson().fromJson(stationbean, LocalStatin.ListBean.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_vip_signing;
    }

    @OnClick({R.id.rr_finsh, R.id.tv_qianyue, R.id.bt_finsh, R.id.bt_apply_vip})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rr_finsh:
                finish();
                break;
            case R.id.tv_qianyue:
                tvJfqm.setVisibility(View.VISIBLE);
                tvJfqm.setText(responseUser.getUser().getReal_name());
                // Formats the date as year, month and day with Chinese unit characters and
                // two-digit month and day, in the device's default time zone.
                SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy年MM月dd日");
                String format = dateFormat.format(new Date(System.currentTimeMillis()));
                tvRiqi.setText(format);
                qianyue_flage = true;
                break;
            case R.id.bt_finsh:
                finish();
                break;
            case R.id.bt_apply_vip:
                if (qianyue_flage) {
                    // Forwards the raw vipbean string from this screen's own intent instead of
                    // serialising the parsed bean again.
                    startActivity(new Intent(this, VipDepositActivity.class).putExtra("vipbean", getIntent().getExtras().getString("vipbean")));
                } else {
                    Toast.makeText(this, "请您先签约~", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
}
