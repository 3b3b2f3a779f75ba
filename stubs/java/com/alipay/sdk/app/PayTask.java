// Stand-in for the Alipay SDK's PayTask. No payment is made: pay() answers "cancelled by user"
// (6001) unless a test has called setNextResultStatus, which sets the status of the next answer only.
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {

    private static final String CANCELLED = "6001";
    private static String nextResultStatus = CANCELLED;

    public PayTask(Activity activity) {
    }

    /** For tests: the status the next pay() answers with, e.g. "9000". */
    public static synchronized void setNextResultStatus(String status) {
        nextResultStatus = status;
    }

    public String pay(String orderInfo) {
        String status;
        synchronized (PayTask.class) {
            status = nextResultStatus;
            nextResultStatus = CANCELLED;
        }
        String memo = CANCELLED.equals(status) ? "用户取消" : "";
        String result = "9000".equals(status) ? orderInfo : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
