/*
 * Adapts a JSON HTTP callback to an OnExtendJsonResultListener. A successful response object is
 * handed over whole through onExtendData, and failures and exceptions become onFailure calls with
 * a BaseErrorCode code and an empty message.
 */
package com.solrara.common.handler;

import com.solrara.common.BaseErrorCode;
import com.solrara.lib.log.SolraraLogger;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class MBAllResponseHandler<T> extends JsonHttpResponseHandler {
	private OnExtendJsonResultListener<T> mListener;

	public MBAllResponseHandler(OnExtendJsonResultListener<T> l, Class<T> tClass) {
		mListener = l;
	}

    public MBAllResponseHandler(OnExtendJsonResultListener<T> l, Type tClass){
        mListener = l;
    }

	private OnExtendJsonResultListener<T> getListener() {
		return mListener;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        try {
            // Any exception thrown here is logged with the raw response and reported as
            // MSG_TYPE_ERROR_1, including one raised inside the listener's own onExtendData.
            getListener().onExtendData(response);
        } catch (Exception e) {
            SolraraLogger.e("***exception data***: " + response.toString(), e);
            getListener().onFailure(BaseErrorCode.MSG_TYPE_ERROR_1, "");
        }
	}


	@Override
	public void onFailure(int statusCode , Header[] headers ,String responseString, Throwable throwable) {
		SolraraLogger.e(responseString, throwable);
		// Both failure overloads report MSG_TYPE_ERROR_2 with an empty message, so the listener
		// cannot tell a text error body from a JSON one.
		getListener().onFailure(BaseErrorCode.MSG_TYPE_ERROR_2, "");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		SolraraLogger.e(errorResponse == null ? "" : errorResponse.toString(), throwable);
		getListener().onFailure(BaseErrorCode.MSG_TYPE_ERROR_2, "");
	}

}
