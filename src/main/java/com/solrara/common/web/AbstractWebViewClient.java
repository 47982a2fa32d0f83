/*
 * Keeps a LoadingDialog handed in at construction, next to the standard WebViewClient callbacks,
 * and exposes it to subclasses through a getter.
 */
package com.solrara.common.web;

import android.webkit.WebViewClient;

import com.solrara.common.dialog.LoadingDialog;

public class AbstractWebViewClient extends WebViewClient {
    private LoadingDialog loadingDialog;

    public AbstractWebViewClient(LoadingDialog loadingDialog) {
        this.loadingDialog = loadingDialog;
    }

    public LoadingDialog getLoadingDialog() {
        return loadingDialog;
    }
}
