/*
 * Shows an online customer-service chat page in a web view. onCreate sets up the title bar and a
 * loading dialog that is passed to CustomServiceWebViewClient, and registers a navigation
 * listener. It then loads a chat address built from the stored server config, the stored user
 * record, the session token and an optional product code taken from the intent. When the page asks
 * for a file, the listener keeps the page's callback in mUploadMessage, and onActivityResult
 * answers it for request code 1. If no user record is stored, no page is loaded.
 */
package com.solrara.common.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.ValueCallback;

import com.solrara.common.BaseDbHelper;
import com.solrara.common.R;
import com.solrara.common.base.BaseActivity;
import com.solrara.common.dialog.LoadingDialog;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.vo.BaseServerConfigVo;
import com.solrara.common.vo.UserVo;
import com.solrara.common.web.CustomServiceWebViewClient;
import com.solrara.common.web.IChangeNavigationListener;
import com.solrara.common.web.WebDisplayButton;
import com.solrara.common.web.YouFanWebView;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.lib.log.SolraraLogger;

/**
 * 在线客服Activity
 *
 */
public class CustomServiceActivity extends BaseActivity {

    private static final String TAG = CustomServiceActivity.class.getSimpleName();

    /**
     * Handed over by the navigation listener and completed in onActivityResult; null when no
     * upload is pending.
     */
    private ValueCallback<Uri> mUploadMessage;
    private LoadingDialog loadingDialog;
    private TopTitleBarView toptitlebarview;
    private YouFanWebView webView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_service);

        initialView();
    }

    private void initialView(){
        toptitlebarview = (TopTitleBarView)findViewById(R.id.toptitlebarview);
        toptitlebarview.setTtileTxt(getResources().getString(R.string.contact_customer_service));
        toptitlebarview.showActionBtn0(View.GONE);
        webView = (YouFanWebView)findViewById(R.id.webView);
        // The same dialog is given to the web view client, which shows and hides it around page
        // loads.
        loadingDialog = new LoadingDialog(this, this.getResources().getString(R.string.loading));
        webView.setWebViewClient(new CustomServiceWebViewClient(loadingDialog, webView));
        webView.setChangeNavigationListener(changeNavigationListener);
        initWebView();
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases page content and history; webView is null afterwards, so nothing may use it
        // after this point.
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearView();
        webView.loadUrl("");
        webView = null;
    }

    private void initWebView() {
        loadUserInfo();
    }

    /**
     * Nothing loads without a stored user. configVo and its config are dereferenced unchecked, so
     * they must be stored whenever a user is.
     */
    private void loadUserInfo() {
        BaseServerConfigVo configVo = BaseDbHelper.getInstall().getVo(BaseServerConfigVo.class, BaseServerConfigVo.class);
        UserVo userVo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        if (userVo != null) {
            String accountName = "";
            // Falls back to login_account when userName is empty. For example, userName "" and
            // login_account "abc" gives loginName=abc&UserName=abc.
            if (TextUtils.isEmpty(userVo.userName)) {
                accountName = userVo.login_account;
            } else {
                accountName = userVo.userName;
            }

            // "loginName=" is appended directly, so LINKED_CHAT_URL must already end with a query
            // separator.
            String url = configVo.config.LINKED_CHAT_URL + "loginName=" + accountName + "&UserName=" + accountName + "&From=android&token=" + UserProxy.getToken();
            String productCode = "";
            // Without a "key_product_code" extra, productCode is still appended, with an empty
            // value.
            if(getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("key_product_code"))){
                productCode = getIntent().getStringExtra("key_product_code");
            }
            url += "&productCode=" +productCode;
            // the full url carries the user token, so only the base address is logged
            SolraraLogger.d("url =" + configVo.config.LINKED_CHAT_URL);

            webView.loadUrl(url);
        }
    }

    /**
     * Set Navigation Right Button
     *
     *
     */
    IChangeNavigationListener changeNavigationListener = new IChangeNavigationListener() {

        // The chat page needs no bar position or right-button handling, so these hooks do nothing.
        @Override
        public void setNavigationBarPostion(final int postion) {
        }

        @Override
        public void setNavigationRightButtonWithTitle(WebDisplayButton[] vo) {

        }

        // A new request replaces any callback still pending.
        @Override
        public void uploadMessage(ValueCallback message) {
            mUploadMessage = message;
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        SolraraLogger.d(TAG + " onActivityResult requestCode = " + requestCode + " resultCode = " + resultCode);
        super.onActivityResult(requestCode, requestCode, data);
        // Only request code 1 is handled as a file-chooser result.
        switch (requestCode) {
            case 1:
                // The callback is answered with null when no data came back, so the page is not
                // left waiting for a file.
                if (null == mUploadMessage || null == data) {
                    if (mUploadMessage != null) {
                        mUploadMessage.onReceiveValue(null);
                    }
                    SolraraLogger.d(TAG, " mUploadMessage or Data(URI) is null");
                    return;
                }

                Uri result = data.getData();
                mUploadMessage.onReceiveValue(result);
                // Cleared after delivery so the same callback is never answered twice.
                mUploadMessage = null;
                break;
        }
    }
}
