/*
 * Defines shared Intent extra key strings and one int constant, so sending and receiving code use
 * identical values.
 */
package com.solrara.common.util;

/**
 * Intent代码中常用的extra
 */
public class IntentUtil {
    /**
     * HTML5的URL KEY
     */
    public static final String URL = "url";

    public static final String CALLING_MAXCOUNT = "call_in_web";

    /**
     * 代表该从那个页面进入的
     */
    public static final String IS_FROM_PAGE = "isFromPage";

    public static final String COME_FROM_CAMERA = "come_from_camera";

    public static final int USED_PRODUCT = 3;
}
