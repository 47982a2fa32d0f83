/*
 * Requests the full-text search screen; the no-argument constructor leaves keyword null.
 */
package com.solrara.common.event.jump;

/**
 * 全文搜索
 * EventBus
 */
public class AllSearchJumpEvent extends BaseJumpEvent {

	private String keyword;

	public AllSearchJumpEvent(){}

	public AllSearchJumpEvent(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}
}
