/*
 * Contract exposing an Android Handler and a title image string.
 */
package com.solrara.common.interfaces;

import android.os.Handler;

public interface IFragmentHandler {
    Handler getHandler();
    String getTitleImage();
}
