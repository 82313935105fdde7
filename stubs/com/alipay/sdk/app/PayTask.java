/*
 * Stand-in for Alipay's payment SDK task (no registry serves it). It reaches no payment service:
 * every payment answers unpaid, resultStatus "6001" (the user left the payment).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    public PayTask(Activity activity) {
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("memo", "unpaid");
        return result;
    }
}
