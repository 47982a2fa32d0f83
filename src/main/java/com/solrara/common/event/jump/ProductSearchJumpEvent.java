/*
 * Requests product search; getKeyword returns the constructor's keyword unchanged.
 */
package com.solrara.common.event.jump;

/**
 * 商品搜索
 * EventBus
 */
public class ProductSearchJumpEvent extends BaseJumpEvent {

	private String keyword;

	public ProductSearchJumpEvent(String keyword) {
		this.keyword = keyword;
	}

	public String getKeyword() {
		return keyword;
	}
}
