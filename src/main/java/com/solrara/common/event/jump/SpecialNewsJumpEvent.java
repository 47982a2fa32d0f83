package com.solrara.common.event.jump;

/**
 * 专题
 * EventBus
 */
public class SpecialNewsJumpEvent extends BaseJumpEvent {
}
