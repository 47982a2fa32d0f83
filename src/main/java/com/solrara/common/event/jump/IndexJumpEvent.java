/*
 * Requests the home screen, carrying the caller's Context and handing it back through an override
 * of getContext.
 */
package com.solrara.common.event.jump;

import android.content.Context;

/**
 * 首页
 *
 * EventBus
 */
public class IndexJumpEvent extends BaseJumpEvent {

	private Context context;

	public IndexJumpEvent(Context mcontext) {
		context = mcontext;
	}
	@Override
	public Context getContext() {
		return context;
	}
}
