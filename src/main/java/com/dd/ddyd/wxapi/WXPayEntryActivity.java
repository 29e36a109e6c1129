/*
 * Shows WeChat's payment result and opens the matching screen. The payer stores id and type in the
 * static fields before starting the payment, and onResp reads them when WeChat returns. On
 * success, type 9 opens VipMessgeActivity, type 10 shows only the toast, and any other type opens
 * the detail of order id.
 */
package com.dd.ddyd.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.dd.ddyd.activity.applyvip.VipMessgeActivity;
import com.dd.ddyd.activity.orde_details.OrderContTextActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信支付结果：付款方在发起支付前设置id/type/status，
 * type 9为配送会员押金，10为会员账单，其余为订单(id为订单id)
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Static, so these values outlive this activity and are shared by every payment. A value not
     * set for a payment keeps the previous one. A new process starts with 0, which routes a
     * success to the order detail for id 0.
     */
    private static int id;
    private static int type;
    private static int status;

    public static void setId(int id) {
        WXPayEntryActivity.id = id;
    }

    public static void setType(int type) {
        WXPayEntryActivity.type = type;
    }

    public static void setStatus(int status) {
        WXPayEntryActivity.status = status;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        if (!iwxapi.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.errCode == BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(this, "支付成功", Toast.LENGTH_SHORT).show();
            if (type == 9) {
                startActivity(new Intent(this, VipMessgeActivity.class));
            } else if (type != 10) {
                // For example, type 3 with id 42 opens OrderContTextActivity with orderid 42.
                startActivity(new Intent(this, OrderContTextActivity.class).putExtra("orderid", id));
            }
        } else if (baseResp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            Toast.makeText(this, "支付已取消", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, "支付失败", Toast.LENGTH_SHORT).show();
        }
        finish();
    }
}
