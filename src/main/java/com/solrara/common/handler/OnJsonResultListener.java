/*
 * Callback receiving either parsed result data or an error code and message.
 */
package com.solrara.common.handler;

public interface OnJsonResultListener<T> {
	public void onSuccess(T data);
	
	public void onFailure(int errorCode, String message);
}
