// Plain stand-in for the Alipay app, as tests play it: on the test class path it comes before stubs/alipay's PayTask (which always answers unpaid; the build drops the SDK's, which needs the Alipay app or its servers).
package com.alipay.sdk.app;

import android.app.Activity;

import com.dd.ddyd.Backend;

import java.util.HashMap;
import java.util.Map;

/** The payment goes through when the stand-in's payment says paid (9000), else it fails (4000). */
public class PayTask {
    public PayTask(Activity activity) {
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", Backend.server.store().paid ? "9000" : "4000");
        result.put("memo", "");
        result.put("result", "");
        return result;
    }
}
