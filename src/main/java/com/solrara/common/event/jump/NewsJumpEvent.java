package com.solrara.common.event.jump;

/**
 * 资讯列表
 * EventBus
 */
public class NewsJumpEvent extends BaseJumpEvent {
}
