package com.solrara.common.event.jump;

/**
 * 购物车
 * EventBus
 */
public class ShopcartJumpEvent extends BaseJumpEvent {
}
