/*
 * Requests the brand list screen and carries no data.
 */
package com.solrara.common.event.jump;

/**
 * 品牌列表
 *
 * EventBus
 */
public class BrandsJumpEvent extends BaseJumpEvent {
	public BrandsJumpEvent(){}
}
