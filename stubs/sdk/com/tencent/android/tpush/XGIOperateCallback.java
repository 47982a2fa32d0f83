/*
 * Stand-in for XG push's XGIOperateCallback, which may not be used here.
 */
package com.tencent.android.tpush;

/**
 * Hears how a push operation (e.g. a registration) ended.
 */
public interface XGIOperateCallback {

    void onSuccess(Object data, int flag);

    void onFail(Object data, int errCode, String msg);
}
