/*
 * Stand-in for the Alipay SDK's PayTask (payment, outside code with no registry): no payment is ever
 * made; every pay request answers resultStatus 6001 (the user left the payment), so nothing is paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    /**
     * Ignores orderInfo and opens no payment page, unlike Alipay's payV2.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "未支付");
        result.put("result", "");
        return result;
    }
}
