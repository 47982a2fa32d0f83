package com.solrara.common.event.jump;

/**
 * 话题列表
 * EventBus
 */
public class TopicsJumpEvent extends BaseJumpEvent {
}
