/*
 * Routes every link itself: tel: links start an ACTION_VIEW activity from the WebView's context,
 * every other link loads in the same WebView, and the loading dialog follows each page's start,
 * finish or error.
 */
package com.solrara.common.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;

import com.solrara.common.dialog.LoadingDialog;
import com.solrara.lib.log.SolraraLogger;

/**
 * WebViewClient of the online customer service page: shows the loading dialog while a page loads,
 * dials tel: links and keeps every other link inside the WebView.
 */
public class CustomServiceWebViewClient extends AbstractWebViewClient {

    private static final String TAG = CustomServiceWebViewClient.class.getSimpleName();

    /**
     * This WebView's context starts the tel: activity, and this WebView loads the other links; it
     * is used instead of the callback's view argument.
     */
    private WebView webView;

    public CustomServiceWebViewClient(LoadingDialog loadingDialog, WebView webView) {
        super(loadingDialog);
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        try {
            if (url.startsWith("tel:")) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                webView.getContext().startActivity(intent);
            } else {
                webView.loadUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Always true, so the WebView never loads the url on its own; the else branch has already
        // loaded it.
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        getLoadingDialog().show();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        getLoadingDialog().dismiss();
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        SolraraLogger.e(TAG, " onReceivedError error code = " + errorCode + " error desc = " + description);
        getLoadingDialog().dismiss();
    }
}
