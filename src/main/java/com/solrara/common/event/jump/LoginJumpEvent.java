package com.solrara.common.event.jump;

/**
 * 登录界面
 *
 * EventBus
 */
public class LoginJumpEvent extends BaseJumpEvent {

}
