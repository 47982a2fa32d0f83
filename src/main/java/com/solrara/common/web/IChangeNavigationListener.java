/*
 * Lets a web view move its host's title bar, set the bar's right-hand buttons and hand over a
 * file-chooser callback.
 */
package com.solrara.common.web;

import android.webkit.ValueCallback;

public interface IChangeNavigationListener {
    public final static int NAVIGATION_TOP  = 1;
    public final static int NAVIGATION_BOTTOM  = 2;

    void setNavigationBarPostion(int postion);

    void setNavigationRightButtonWithTitle(WebDisplayButton[] vo);

    void uploadMessage(ValueCallback values);
}
