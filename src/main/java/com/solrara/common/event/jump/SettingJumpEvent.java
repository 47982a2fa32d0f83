package com.solrara.common.event.jump;

/**
 * 设置界面
 *
 * EventBus
 */
public class SettingJumpEvent extends BaseJumpEvent {

}
