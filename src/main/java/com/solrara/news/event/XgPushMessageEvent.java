/*
 * Wraps the result of a shown push notification in a BaseEvent, so it can be passed along as one
 * event object.
 */
package com.solrara.news.event;

import com.solrara.common.event.BaseEvent;
import com.tencent.android.tpush.XGPushShowedResult;

public class XgPushMessageEvent extends BaseEvent{
	public XGPushShowedResult result;
	public XgPushMessageEvent(XGPushShowedResult result) {
		this.result = result;
	}

	
}
