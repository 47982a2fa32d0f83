package com.solrara.common.event;

/**登出成功
 * <p/>
 * EventBus
 */
public class LoginOutEvent extends BaseEvent {

}
