package com.solrara.common.event.jump;

/**
 * 用户信息界面
 *
 * EventBus
 */
public class UserInfoJumpEvent extends BaseJumpEvent {

}
