/* Stand-in for the Alipay SDK (com.alipay.sdk.app), a billing service: no payment is made here, so payV2
 * answers unpaid (resultStatus 6001, the user left the payment). Only a test's own call to
 * setNextResultStatusForTest may make the next payV2 answer otherwise (e.g. "9000", paid). */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static final String USER_CANCELLED = "6001";
    private static String nextResultStatusForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /** Test-only: the resultStatus the next payV2 call answers with (once). */
    public static synchronized void setNextResultStatusForTest(String resultStatus) {
        nextResultStatusForTest = resultStatus;
    }

    private static synchronized String takeResultStatus() {
        String status = nextResultStatusForTest != null ? nextResultStatusForTest : USER_CANCELLED;
        nextResultStatusForTest = null;
        return status;
    }

    public Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        String status = takeResultStatus();
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", status);
        result.put("result", "");
        result.put("memo", USER_CANCELLED.equals(status) ? "用户中途取消" : "");
        return result;
    }
}
