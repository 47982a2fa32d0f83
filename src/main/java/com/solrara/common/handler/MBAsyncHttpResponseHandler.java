/*
 * Turns a JSON HTTP response into a typed callback on an OnJsonResultListener. onSuccess tests the
 * response's keys in a fixed order: access token, then isSuccess flag, then status code, then
 * returncode, then everything else. The first match decides between onSuccess and onFailure. Token
 * responses are stored through BaseDbHelper, and isSuccess payloads are read from the results
 * array and parsed with Gson into the Class or Type given to the constructor.
 */
package com.solrara.common.handler;

import com.solrara.common.BaseDbHelper;
import com.solrara.common.BaseErrorCode;
import com.solrara.common.vo.TokenVo;
import com.solrara.lib.log.SolraraLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.lang.reflect.Type;

import org.json.JSONObject;

public class MBAsyncHttpResponseHandler<T> extends JsonHttpResponseHandler {
    private static final String TAG = MBAsyncHttpResponseHandler.class.getSimpleName();
    private OnJsonResultListener<T> mListener;
    /**
     * Which constructor was used decides which of typeParameterClass and classType is set; the
     * other stays null, and parsing uses classType only when typeParameterClass is null.
     */
    private Class<T> typeParameterClass;
    private Type classType;

    public MBAsyncHttpResponseHandler(OnJsonResultListener<T> l, Class<T> tClass) {
        mListener = l;
        typeParameterClass = tClass;
    }

    public MBAsyncHttpResponseHandler(OnJsonResultListener<T> l, Type tClass) {
        mListener = l;
        classType = tClass;
    }

    private OnJsonResultListener<T> getListener() {
        return mListener;
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
        // token responses are not written to the log
        SolraraLogger.d(" statusCode = " + statusCode
                + " response = " + (response != null && response.has("access_token") ? "[token response]" : response));
        try {
            // A token response is stored as a TokenVo and then reported as success with an empty
            // string. The unchecked cast cannot fail here, so a listener whose T is not String
            // only meets a problem when it uses the value.
            if (response.has("access_token")) {
                TokenVo vo = new TokenVo();
                vo.access_token = response.optString("access_token");
                vo.expires_in = response.optLong("expires_in");
                BaseDbHelper.getInstall().saveVo(TokenVo.class, vo);
                getListener().onSuccess((T) "");
            } else if (response.has("isSuccess")) {
                String status = response.optString("isSuccess");
                // Only "true" or "1" counts as success (optString turns a JSON boolean true into
                // "true"); any other value goes to the failure branch.
                if (status.equals("true") || status.equals("1")) {
                    if (response.has("results")) {
                        String data;
                        // A results value that is not an array, or is an empty array, yields an
                        // empty string and so onSuccess(null).
                        if (response.optJSONArray("results") == null) {
                            data = "";
                        } else if (response.optJSONArray("results").length() == 0) {
                            data = "";
                        } else {
                            data = response.optJSONArray("results").toString();
                        }

                        if (data == null || data.equals("")) {
                            getListener().onSuccess(null);
                        } else if (typeParameterClass == String.class) {
                            getListener().onSuccess((T) data);
                        } else {
                            Gson gson = new GsonBuilder().create();
                            if (typeParameterClass != null) {
                                getListener().onSuccess(gson.fromJson(data, typeParameterClass));
                            } else {
                                getListener().onSuccess(gson.fromJson(data, classType));
                            }

                            // The two listener interfaces are unrelated types, so this reaches
                            // only an object implementing both. It runs after onSuccess, and only
                            // when results held a non-empty array.
                            if (mListener instanceof OnExtendJsonResultListener) {
                                ((OnExtendJsonResultListener) mListener).onExtendData(response);
                            }
                        }
                    } else if (response.has("message")) {
                        getListener().onSuccess(null);
                    } else {
                        getListener().onSuccess(null);
                    }
                } else {
                    if (response.has("message")) {
                        String message = response.getString("message");
                        getListener().onFailure(-1, message);
                    } else {
                        getListener().onFailure(-2, "");
                    }
                }
            } else if (response.has("status") && response.getInt("status") == BaseErrorCode.MSG_TYPE_ERROR_103) {
                getListener().onFailure(BaseErrorCode.MSG_TYPE_ERROR_103, "");
            } else if (response.has("returncode")) {
                getListener().onSuccess((T) response.toString());
            } else {
                // An empty JSON object counts as success with null data; any other unmatched
                // object fails with code -1 and the info text when present.
                if (response.length() == 0) {
                    getListener().onSuccess(null);
                } else {
                    if (response.has("info")) {
                        getListener().onFailure(-1, response.getString("info"));
                    } else {
                        getListener().onFailure(-1, "");
                    }
                }
            }
        } catch (Exception e) {
            SolraraLogger.e("***exception data***: " + response.toString(), e);
            getListener().onFailure(BaseErrorCode.MSG_TYPE_ERROR_1, "");
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        SolraraLogger.e("****fail data*****: " + responseString + " statusCode = "  + statusCode, throwable);
        // indexOf must be above 0, so the marker counts only after the first character, as inside
        // a JSON object body. A match becomes MSG_TYPE_ERROR_103 with a fixed user-facing message.
        if (responseString != null && responseString.indexOf("\"errcode\":40004") > 0) {
            SolraraLogger.e("token过期, 读取新的token~~~~~~!");
            getListener().onFailure(BaseErrorCode.MSG_TYPE_ERROR_103, "登录已超时，请稍后再重试!");
        } else {
            getListener().onFailure(BaseErrorCode.MSG_TYPE_ERROR_2, "");
        }

    }

    @Override
    public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
        SolraraLogger.e("****fail data*****: " + (errorResponse == null ? "" : errorResponse.toString()), throwable);
        getListener().onFailure(BaseErrorCode.MSG_TYPE_ERROR_2, "");
    }

}
