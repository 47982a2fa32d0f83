/*
 * Requests brand search; getKeyword returns the constructor's keyword unchanged.
 */
package com.solrara.common.event.jump;

/**
 * 品牌搜索
 * EventBus
 */
public class BrandSearchJumpEvent extends BaseJumpEvent {

	private String keyword;

	public BrandSearchJumpEvent(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}
}
