/*
 * Contract for receiving an Android Handler and an untyped data object.
 */
package com.solrara.common.interfaces;

import android.os.Handler;

public interface IData {
    void setCallHandler(Handler handler);

    void setData(Object o);

}
