/*
 * Stand-in for TalkingData's TalkingDataAppCpa, which may not be used here: analytics are not
 * sent, so every call does nothing.
 */
package com.tendcloud.appcpa;

import android.content.Context;

/**
 * Counts sign-ups, sign-ins and orders.
 */
public class TalkingDataAppCpa {

    private TalkingDataAppCpa() {
    }

    public static void init(Context context, String appId, String channelId) {
    }

    public static void onLogin(String accountId) {
    }

    public static void onRegister(String accountId) {
    }

    public static void onPlaceOrder(String accountId, Order order) {
    }
}
