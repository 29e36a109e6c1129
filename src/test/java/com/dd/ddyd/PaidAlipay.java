package com.dd.ddyd;

import com.alipay.sdk.app.PayTask;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.Map;

import static org.robolectric.util.reflector.Reflector.reflector;

/**
 * The Alipay app as the tests that pay play it: a shadow of stubs/alipay's PayTask that turns its
 * unpaid answer into paid (9000) while the backend stand-in's payment is paid (Store.paid). Only
 * those tests apply it: {@code @Config(shadows = PaidAlipay.class, instrumentedPackages = "com.alipay.sdk.app")}.
 */
@Implements(PayTask.class)
public class PaidAlipay {
    @RealObject
    private PayTask real;

    @Implementation
    protected Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = reflector(Stub.class, real).payV2(orderInfo, showLoading);
        if (Backend.store().paid) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
        }
        return result;
    }

    @ForType(PayTask.class)
    interface Stub {
        @Direct
        Map<String, String> payV2(String orderInfo, boolean showLoading);
    }
}
