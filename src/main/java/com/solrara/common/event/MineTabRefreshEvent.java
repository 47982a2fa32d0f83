/*
 * Asks subscribers to refresh a section of the user's own page. The string constants name the tab
 * actions that can be given to the one-argument constructor, which hands the string to BaseEvent;
 * the no-argument form sets no action, and isColse starts false.
 */
package com.solrara.common.event;

public class MineTabRefreshEvent extends BaseEvent {
	/**
	 * 我的标签
	 */
	public static final String ACTION_TYPE_TAB      = "tab_nime";
	/**
	 * 我的发布
	 */
	public static final String ACTION_TYPE_PUBLISHED   = "tab_collocation_published";
	/**
	 * 我的收藏
	 */
	public static final String ACTION_TYPE_FAVOR    = "tab_collocation_liked";
	/**
	 * 关注用户
	 */
	public static final String ACTION_TYPE_CONCERNED   = "tab_concern_user";
	/**
	 * 粉丝
	 */
	public static final String ACTION_TYPE_FANS     = "tab_fans_user";
    public boolean isColse = false;
    public MineTabRefreshEvent() {
		super();
	}

	public MineTabRefreshEvent(String action) {
		super(action);
	}

}
