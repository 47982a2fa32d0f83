/*
 * Stand-in for XG push's XGPushRegisterResult, which may not be used here.
 */
package com.tencent.android.tpush;

/**
 * The outcome of a registration, handed to XGPushBaseReceiver.onRegisterResult.
 */
public class XGPushRegisterResult {

    /**
     * XG push's result carries the token and account; this carries nothing.
     */
    XGPushRegisterResult() {
    }
}
