/*
 * Holds the prepay values unchanged for the payment request. The class has no setters and no
 * constructor, so its fields are written only by code that sets private fields directly while
 * reading the answer; their names, parnerID included, must match the answer's keys.
 */
package com.solrara.common.vo;

/**
 * WeChat prepay data: the answer of the pre-order request (Wechat_pre_order_url) and the entries
 * of queryWXPayAccountSecret. WXManager.sendPayReq copies it into the SDK's PayReq.
 */
public class PayModelVo {

    private String appID;

    private String parnerID;

    private String prePayId;

    private String noncestr;

    /**
     * Seconds since the epoch; PayReq takes it as text.
     */
    private long timestamp;

    /**
     * The signature made by the server; the app does not sign the request itself.
     */
    private String sign;

    public String getAppID() {
        return appID;
    }

    public String getParnerID() {
        return parnerID;
    }

    public String getPrePayId() {
        return prePayId;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

}
