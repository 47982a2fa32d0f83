package com.solrara.common.web;

import android.webkit.WebViewClient;

import com.solrara.common.dialog.LoadingDialog;

public class AbstractWebViewClient extends WebViewClient {
    private LoadingDialog layout;

    public AbstractWebViewClient(LoadingDialog layout) {
        this.layout = layout;
    }

    public LoadingDialog getLayout() {
        return layout;
    }
}
