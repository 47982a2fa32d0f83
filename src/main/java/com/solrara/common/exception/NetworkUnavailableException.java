package com.solrara.common.exception;

/**
 * @Title 网络不可用异常
 * @Description 当网络不可用时抛出此异常
 */
public class NetworkUnavailableException extends Exception {
    /**
     * 异常信息
     */
    public static final String ERROR_INFO = "network unavailable";

    /**
     * 异常构造函数
     */
    public NetworkUnavailableException() {
        // The no-argument form always carries ERROR_INFO, so its message is "network unavailable".
        super(ERROR_INFO);
    }

    /**
     * 异常构造函数
     *
     * @param msg 异常信息
     */
    public NetworkUnavailableException(String msg) {
        super(msg);
    }
}
