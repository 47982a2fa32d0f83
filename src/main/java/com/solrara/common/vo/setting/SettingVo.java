/*
 * Holds two public boolean flags, both false until assigned.
 */
package com.solrara.common.vo.setting;

public class SettingVo {
    public boolean openAudio;
    public boolean openShock;
}
