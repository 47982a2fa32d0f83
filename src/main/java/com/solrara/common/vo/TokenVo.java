/*
 * Holds the token text and its lifetime; an expires_in of 7200 means two hours.
 */
package com.solrara.common.vo;

/**
 * The access token of the service API, saved by MBAsyncHttpResponseHandler when a body carries
 * access_token.
 */
public class TokenVo {

    public String access_token;

    /**
     * 有效时长（秒）
     */
    public long expires_in;

}
