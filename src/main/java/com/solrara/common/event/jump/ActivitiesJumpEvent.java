package com.solrara.common.event.jump;

/**
 * 活动列表
 * EventBus
 */
public class ActivitiesJumpEvent extends BaseJumpEvent {
}
