/*
 * Declares the methods that a page in a WebView can call through a JavaScript bridge, each marked
 * @JavascriptInterface. Arguments arrive as plain strings, except one boolean. Android runs bridge
 * calls on a WebView background thread, not the UI thread, so implementations must post any UI
 * work to the main thread.
 */
package com.solrara.common.interfaces;

import android.webkit.JavascriptInterface;

public interface JsCallObjectInterface {
    @JavascriptInterface
    public void setTitle(String title);

    @JavascriptInterface
    public void activityGoShopping(String title,String wareId,String shareUrl);

    @JavascriptInterface
    public void bannerJump(String LinkAppType, String LinkId,String LinkUrl, String Title, String Picture,String SubTitle,boolean BIsShare,String ActivityTitle);

    @JavascriptInterface
    public void shareContent(String imgUrl, String title, String content, String url, String jsonStr);

    @JavascriptInterface
    public void showShare();

    @JavascriptInterface
    public void onJsFinish();

    @JavascriptInterface
    public void getTitleState(String isShown);

    @JavascriptInterface
    public void isShare(String isShared);

    @JavascriptInterface
    public void isShareWithUserID(final String isShared);
    
    @JavascriptInterface
    public void uploadImage(final String url, final String bodyStr);

    @JavascriptInterface
    public void chooseSystemImage(String url, String bodyStr, String spanStr, String imgSize);
}
