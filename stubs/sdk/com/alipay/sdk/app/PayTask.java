/*
 * Stand-in for the Alipay SDK's PayTask, which no registry here serves. No payment can be made
 * here: every order answers unpaid (the user cancelled) unless a test sets another status.
 */
package com.alipay.sdk.app;

import android.app.Activity;

/**
 * Pays an order. The app calls {@link #pay(String)} on a worker thread and reads the status
 * from the answer "resultStatus={status};memo={memo};result={result}".
 */
public class PayTask {

    /** Status of a payment the user cancelled. */
    private static final String STATUS_CANCELLED = "6001";
    /** Status of a payment that went through. */
    private static final String STATUS_PAID = "9000";

    private static volatile String resultStatus = STATUS_CANCELLED;
    private static volatile String lastOrderInfo;

    /** No payment screen is shown here, so the activity is not kept. */
    public PayTask(Activity activity) {
    }

    /**
     * Only tests call this: the status every later {@link #pay(String)} answers, e.g. "9000"
     * for paid. Null restores the default, "6001" (cancelled).
     */
    public static void setResultStatus(String status) {
        resultStatus = status == null ? STATUS_CANCELLED : status;
    }

    /** Only tests call this: the order info of the latest {@link #pay(String)}, or null. */
    public static String lastOrderInfo() {
        return lastOrderInfo;
    }

    /**
     * Answers at once, without a payment screen. A paid answer carries the order info as its
     * result; any other answer carries none.
     */
    public String pay(String orderInfo) {
        lastOrderInfo = orderInfo;
        String status = resultStatus;
        boolean paid = STATUS_PAID.equals(status);
        String memo = paid ? "" : "payment not made";
        // Alipay's own paid result adds its success flag and signature to the order info; this one
        // echoes the order info alone.
        String result = paid && orderInfo != null ? orderInfo : "";
        return "resultStatus={" + status + "};memo={" + memo + "};result={" + result + "}";
    }
}
