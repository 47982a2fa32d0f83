/*
 * Stand-in for the old WeChat SDK's BaseResp, which may not be used here.
 */
package com.tencent.mm.sdk.modelbase;

/**
 * WeChat's answer to a request.
 */
public abstract class BaseResp {

    /**
     * Outcomes an answer's {@link BaseResp#errCode} can hold.
     */
    public interface ErrCode {
        int ERR_OK = 0;
        int ERR_COMM = -1;
        int ERR_USER_CANCEL = -2;
        /**
         * The old WeChat SDK also defines ERR_SENT_FAILED and ERR_AUTH_DENIED.
         */
        int ERR_UNSUPPORT = -5;
    }

    /** One of {@link ErrCode}. */
    public int errCode;
}
