/*
 * Plain holder for app version, app name and device model strings.
 */
package com.solrara.common.vo;

public class AppInfoVo {

    /**
     * app版本号
     */
    public String appVersion;

    /**
     * App名称
     */
    public String appName;

    /**
     * 获得手机型号
     */
    public String deviceModel;

}
