/*
 * Keeps only resultStatus from the raw text returned by the payment call; the result and memo
 * parts are dropped. Empty or null input leaves resultStatus null.
 */
package com.solrara.shopping.util.zfbutil;

import android.text.TextUtils;

/**
 * The answer of an Alipay payment (PayTask.pay), which has the form
 * resultStatus={9000};result={...};memo={...}. "9000" means paid; 8000 still processing, 6001
 * cancelled, 6002 network error, anything else failed.
 */
public class Result {

    private String resultStatus;

    public Result(String rawResult) {
        if (TextUtils.isEmpty(rawResult)) {
            return;
        }
        resultStatus = getValue(rawResult, "resultStatus");
    }

    /**
     * The text between "key={" and the "}" that closes it: the next "};", or the last "}" when
     * the key is the last part.
     */
    private static String getValue(String rawResult, String key) {
        // Example: for resultStatus={9000};memo={} with key resultStatus, start lands just after
        // "resultStatus={" and end at the first "};", which gives 9000. A missing key returns
        // null.
        String prefix = key + "={";
        int start = rawResult.indexOf(prefix);
        if (start < 0) {
            return null;
        }
        start += prefix.length();
        int end = rawResult.indexOf("};", start);
        if (end < 0) {
            end = rawResult.lastIndexOf("}");
        }
        return end < start ? null : rawResult.substring(start, end);
    }

    public String getResultStatus() {
        return resultStatus;
    }

}
