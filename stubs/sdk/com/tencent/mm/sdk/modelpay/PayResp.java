/*
 * Stand-in for the old WeChat SDK's PayResp, which may not be used here.
 */
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

/**
 * WeChat's answer to a {@link PayReq}.
 */
public class PayResp extends BaseResp {

    /** The pre-order the answered request paid. */
    public String prepayId;
}
