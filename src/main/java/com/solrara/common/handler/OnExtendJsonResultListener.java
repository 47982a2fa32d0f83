/*
 * Same callbacks as OnJsonResultListener, plus onExtendData receiving the whole raw JSON response.
 */
package com.solrara.common.handler;

import org.json.JSONObject;

public interface OnExtendJsonResultListener<T> {
	public void onSuccess(T vo);
	
	public void onExtendData(JSONObject extendData);
	
	public void onFailure(int errorCode, String message);
}
