/*
 * Parses responses holding a status code, message or info text, and a data field into a typed
 * OnJsonResultListener callback. Status 1 means success: data is passed raw when the target class
 * is String, otherwise it is parsed with Gson. Any other status is a failure carrying that status
 * and text, optionally shown as an error toast. Transport failures and parse exceptions map to
 * BaseErrorCode codes.
 */
package com.solrara.common.handler;

import com.solrara.common.BaseApplication;
import com.solrara.common.BaseErrorCode;
import com.solrara.lib.log.SolraraLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class MyAsyncHttpResponseHandler<T> extends JsonHttpResponseHandler {
    private static final String TAG = MyAsyncHttpResponseHandler.class.getSimpleName();
	final Class<T> typeParameterClass;
	/**
	 * When true, a status other than 1 also shows an error message through BaseErrorCode, using
	 * the application's main context, before the listener is told.
	 */
	private boolean mShowErrorToast = false;
	private OnJsonResultListener<T> mListener;

	public MyAsyncHttpResponseHandler(OnJsonResultListener<T> l, Class<T> tClass) {
		mListener = l;
		typeParameterClass = tClass;
	}

	public MyAsyncHttpResponseHandler(OnJsonResultListener<T> l, Class<T> tClass,boolean showErrorToast) {
		mListener = l;
		typeParameterClass = tClass;
		mShowErrorToast = showErrorToast;
	}

	private OnJsonResultListener<T> getListener() {
		// A null listener is swapped for a no-op one on first use, so every callback below can
		// call getListener() without a null check.
		if (mListener == null) {
			mListener = new OnJsonResultListener<T>() {
				@Override
				public void onSuccess(T data) {
					
				}
	
				@Override
				public void onFailure(int code, String message) {
					
				}
				
			};
		}
		return mListener;
	}

	@Override
	public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		try {
			// status and data are required: getInt and getString throw when either is missing, and
			// the catch reports MSG_TYPE_ERROR_1.
			int status = response.getInt("status");
			String msg = "";
			if (response.has("message")) {
				msg = response.getString("message");
			}
			// When both message and info are present, info wins because it is read last.
			if (response.has("info")) {
				msg = response.getString("info");
			}
			String data = response.getString("data");
			if (status != 1) {
				SolraraLogger.e("***wrong message***: " +msg + " status = " + status);
				if (mShowErrorToast) BaseErrorCode.showErrorMsg(BaseApplication.mainContext, status, null);
				getListener().onFailure(status, msg);
			} else {
                SolraraLogger.d(TAG + "***success data***: " + response);
                if (typeParameterClass == String.class) {
                    getListener().onSuccess((T)data);
                } else{
                    Gson gson = new GsonBuilder().create();
                    // parse the data field into the target type
                    getListener().onSuccess(gson.fromJson(data, typeParameterClass));
                }
			}
		} catch (Exception e) {
            SolraraLogger.e("***exception data***: " + response.toString(), e);
            getListener().onFailure(BaseErrorCode.MSG_TYPE_ERROR_1, "");
        }
	}
	
	
	@Override
	public void onFailure(int statusCode , Header[] headers ,String responseString, Throwable throwable) {
		SolraraLogger.e("****fail data*****: " + responseString, throwable);
		getListener().onFailure(BaseErrorCode.MSG_TYPE_ERROR_2, "");
	}

	@Override
	public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
		SolraraLogger.e("****fail data*****: " + (errorResponse == null ? "" : errorResponse.toString()), throwable);
		getListener().onFailure(BaseErrorCode.MSG_TYPE_ERROR_2, "");
	}

}
