// Plain stand-in for Alipay's payment (com.alipay.sdk.app.PayTask), a billing service not rebuilt: the served SDK, with no Alipay app on the device, sends the order string to Alipay's gateway over the network; this one answers unpaid.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /** Unpaid, whatever the order string: resultStatus 4000 with its memo, as the SDK answers a failed payment. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "4000");
        result.put("memo", "订单支付失败");
        result.put("result", "");
        return result;
    }
}
