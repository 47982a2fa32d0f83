/*
 * Callbacks to push a screen in and pop it out.
 */
package com.solrara.shopping.businterface;

public interface IPushActivity {
	/**
	 * 压入界面
	 */
	void pushActivity();

	/**
	 * 退出界面
	 */
	void popActivity();
}
