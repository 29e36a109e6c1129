/*
 * Reuses the no-service screen. After the parent's onCreate has set its texts, it replaces the
 * title and explanation with fixed wording about VIP stations.
 */
package com.dd.ddyd.activity.applyvip;

import android.os.Bundle;

import com.dd.ddyd.activity.NoCityServiceActivity;

/**
 * 该地址暂无服务站提供配送会员服务：说明后关闭
 */
public class NoStationActivity extends NoCityServiceActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tvTitle.setText("申请配送会员");
        tvCont.setText("您所在的地址暂时还没有服务站提供配送会员服务，敬请期待");
    }
}
