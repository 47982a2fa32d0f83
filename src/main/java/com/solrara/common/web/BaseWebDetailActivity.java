/*
 * Hosts a YouFanWebView that loads the URL passed in the intent and links the page to the native
 * title bar, progress bar and image pickers. Page events pass through one WebViewClient, which
 * shows and hides a loading dialog, injects two JavaScript statements after each page finishes,
 * and swaps in an error view when a load fails. Image results from a gallery event, the camera
 * activity or a camera intent become a semicolon-joined list of TRIM-prefixed paths. That list is
 * posted to the activity handler, run through PhotoDirectionUtil, recorded in mServedImagePaths
 * and passed to the page's named JavaScript callback. The request interceptor serves back only the
 * recorded paths, and mJumpCount tracks in-activity navigation depth to decide when the close
 * button appears.
 */
package com.solrara.common.web;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.solrara.common.R;
import com.solrara.common.base.BaseActivity;
import com.solrara.common.event.BaseEvent;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.manager.ActivityPushManager;
import com.solrara.common.proxy.ShareProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.util.FileOperateUtil;
import com.solrara.common.util.PhotoDirectionUtil;
import com.solrara.common.vo.media.ImageFile;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.common.widget.UDeletionView;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.lib.util.UUtil;

import de.greenrobot.event.EventBus;

import java.io.FileInputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BaseWebDetailActivity extends BaseActivity implements IInt {

    private static final String TAG                 = BaseWebDetailActivity.class.getSimpleName();
    private YouFanWebView       webView ;
/**
 * Message code for image results; code 1 is used separately to run the page's result callback with
 * no argument.
 */
private static final int CHOOSEIMAGECALLBACK = 0x02;
    private UDeletionView uDeletionView;

    /**
     * With mJumpCount starting at 1, the close button appears only after two onNewIntent reloads
     * bring it to 3.
     */
    private static final int DISPLAY_CLOSE_COUNT = 3;
    /**
     * Rises on each onNewIntent reload and falls on each in-page back step in goBack.
     */
    private int mJumpCount = 1;
    private ProgressBar processbar;

    private LinearLayout layout_2;

    private TopTitleBarView topBar;

    /**
     * Set by the web view through uploadMessage and answered once in onActivityResult with request
     * code 1.
     */
    private ValueCallback<Uri> mUploadMessage;

    /**
     * Prefix marking local file paths for the page; stripping it recovers the path, so TRIM +
     * "/sdcard/a.jpg" becomes "/sdcard/a.jpg".
     */
    public static final String TRIM = "http://wwww.local.example";

    /**
     * Written on the main thread in handleMessage and read in shouldInterceptRequest, which
     * WebView calls off the main thread, so the set is synchronized.
     */
    private final Set<String> mServedImagePaths = Collections.synchronizedSet(new HashSet<String>());

    /**
     * Keeps the bar visible while loading and hides it at 100; any other value, including 0, shows
     * it again.
     */
    private YouFanWebView.IProcessChange processChange = new YouFanWebView.IProcessChange() {
        @Override
        public void onChange(int prcent) {
            if(processbar != null) {
                SolraraLogger.d(TAG, " onChange prcent = " + String.valueOf(prcent));
                processbar.setProgress(prcent);
                if(prcent == 100) {
                    processbar.setVisibility(View.GONE);
                } else {
                    processbar.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private ActivityPushManager activityManager;

    /**
     * Lets the web view push layout, button and file-chooser changes back into this activity.
     */
    IChangeNavigationListener changeNavigationListener = new IChangeNavigationListener() {
        @Override
        public void setNavigationBarPostion(int postion) {
            BaseWebDetailActivity.this.setNavigationBarPostion(postion);
        }

        @Override
        public void setNavigationRightButtonWithTitle(final WebDisplayButton[] vo) {
            BaseWebDetailActivity.this.setNavigationRightButtonWithTitle(vo);
        }

        @Override
        public void uploadMessage(ValueCallback values) {
            mUploadMessage = values;
        }

    };

    WebViewClient webViewClient =new WebViewClient() {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            SolraraLogger.d(TAG, " shouldOverrideUrlLoading  goback ");
            try {
                if (url.contains("tmast://appdetails")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }else if(url.startsWith("tel:")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }else {
                    view.loadUrl(url);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        };

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
                showLoadingDialog();

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // These globals belong to the loaded document, so they are set again after every page
            // finish. The share picker is routed to the native onJsShareFun bridge, and
            // isAndroidApp lets the page detect this host.
            webView.loadUrl("javascript:SpecialHtml.showSharePicker=function(){window.android.onJsShareFun();};");
            webView.loadUrl("javascript:isAndroidApp=true;");
            closeLoadingDialog();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            SolraraLogger.e(TAG, " onReceivedError erroe code = " + String.valueOf(errorCode) + " error desc = " + description);
            // Any load error hides the page behind the error view; HTTP error responses below are
            // only logged.
            showErrorPage();
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            SolraraLogger.e(TAG, " onReceivedHttpError ");
        }

        // Serves local image files requested through the TRIM prefix
        public WebResourceResponse shouldInterceptRequest(WebView view,
                                                          String url) {
            WebResourceResponse response = null;
             Log.d(TAG, "shouldInterceptRequest" );
            // Returning null lets WebView fetch the URL normally. A TRIM URL is answered from disk
            // only when its path was recorded in mServedImagePaths; other TRIM URLs fall back to
            // the default result. The MIME type is always reported as image/png, whatever the file
            // holds.
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.HONEYCOMB)
            {
                response = super.shouldInterceptRequest(view, url);
                Log.d(TAG, "shouldInterceptRequest url = " + url);
                if (url.contains(TRIM)) {
                    try {
                        String imgPath = url.replace(TRIM,"");
                        Log.d(TAG, "shouldInterceptRequest 11 url = " + imgPath);
                        if (mServedImagePaths.contains(imgPath)) {
                            FileInputStream file = new FileInputStream(imgPath);
                            response = new WebResourceResponse("image/png", "UTF-8", file);
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
            }

            return response;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_detail_base);
        // The top bar must exist before init, which hands it to the web view, and before
        // initWebView sets its title.
        intTopBar();
        init();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onBackPressed() {
        goBack();
    }

    @Override
    public void intTopBar() {
        topBar = (TopTitleBarView) findViewById(R.id.topBar);
        // The share button is registered here but stays hidden until the page requests it.
        topBar.setActionBtn0(R.drawable.icon_share, new OnClickListener() {
            @Override
            public void onClick(View v) {
                shareHtml();
            }
        });
        topBar.showActionBtn0(View.GONE);
        topBar.setBackListen(new OnClickListener() {
            @Override
            public void onClick(View v) {
                goBack();
            }
        });
    }

    @Override
    public void init() {
        webView =(YouFanWebView)findViewById(R.id.webView);
        processbar = (ProgressBar)findViewById(R.id.processbar);
        layout_2 =(LinearLayout) findViewById(R.id.layout);
        webView.setProcessChange(processChange);
        webView.setChangeNavigationListener(changeNavigationListener);
        webView.setWebViewClient(webViewClient);
        webView.setHandler(getHander());
        webView.setTopBar(topBar);
        initWebView(getIntent(),false);
    }

    /**
     * Needs a non-null "url" extra, since indexOf on it would otherwise throw. With "isorder" set,
     * the activity joins ActivityPushManager, and onDestroy removes it again.
     */
    public void initWebView(Intent intent,boolean isJump){
        clearTopTitle();
        String url = intent.getStringExtra("url");
        String shareUrl = intent.getStringExtra("shareUrl");
        String imageUrl = intent.getStringExtra("imageUrl");
        String tilte = intent.getStringExtra("name");
        boolean isorder =intent.getBooleanExtra("isorder", false);
        if (isorder){
            activityManager = ActivityPushManager.getInstance();
            activityManager.pushOneActivity(this);
        }
        SolraraLogger.d(TAG, " initWebView set par url = " + url + ", title = " + tilte);
        topBar.setTtileTxt(tilte);
        webView.initShareData(tilte, "", imageUrl, shareUrl, "");
        url =  url + (url.indexOf("?") < 0 ? "?" : "&") + "unico_appinfo=" + CommonUtil.getAppInfoJsonString(this);
        // Checked on the full URL with app info appended, so a navi value in the original query
        // decides the bar position.
        parserNavigationBarPostion(url);
        webView.loadUrl(url);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (activityManager != null){
            activityManager.popOneActivity(BaseWebDetailActivity.this);
        }
        if(webView!=null){
            webView.destroy();
        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        SolraraLogger.d(TAG, "onNewIntent ");
        // A camera intent carries a URI string that is turned into a file path and sent as an
        // image result without reloading. Any other intent replaces the current page and counts as
        // one more jump.
        if (intent != null){
           boolean isComeFromCamera = intent.getBooleanExtra("come_from_camera",false);
            if (isComeFromCamera){
                String url = intent.getStringExtra("url");
                if (!UUtil.isEmpty(url)) {
                    Message msg = new Message();
                    String filePath = FileOperateUtil.getPathByUri(getApplicationContext(), url);
                    msg.obj = TRIM + filePath;
                    msg.what = CHOOSEIMAGECALLBACK;
                    getHander().sendMessage(msg);
                }
            }else {
                // Stored because the error view's reload button rebuilds the page from
                // getIntent().
                setIntent(intent);
                initWebView(intent, true);
                mJumpCount++;
                setDisplayClosed();
            }
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // With data present, the picked URI goes to the page once and the callback is cleared.
            // Otherwise the callback gets null so the page's pending file input is still answered.
            case 1:
                if (null != mUploadMessage && data != null) {
                    Uri result = data.getData();
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                    break;
                }
                if (mUploadMessage != null) {
                    mUploadMessage.onReceiveValue(null);
                }
                SolraraLogger.w(TAG, "mUploadMessage or Data(URI) is null");
                break;
            // Only a successful capture with a known file path is forwarded; a cancelled capture
            // sends nothing to the page.
            case UploadImagesLevel.TAKE_PICTURE:
                if(resultCode == RESULT_OK){
                    final String mCamerafilePath = webView.getmCamerafilePath();
                    if(!TextUtils.isEmpty(mCamerafilePath)) {
                        SolraraLogger.d(TAG, "onActivityResult mCamrafilePath = " + mCamerafilePath);
                        Message msg = new Message();
                        msg.obj = TRIM + mCamerafilePath;
                        msg.what = CHOOSEIMAGECALLBACK;
                        getHander().sendMessage(msg);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Stepping back in history clears the title and buttons for the previous page to set again and
     * lowers the jump count. With no history left, the activity finishes.
     */
    private void goBack(){
        if (webView != null && webView.canGoBack()) {
            SolraraLogger.d(TAG, "onBackPressed  goback ");
            clearTopTitle();
            mJumpCount--;
            setDisplayClosed();
            webView.goBack();
        } else {
            SolraraLogger.d(TAG, "onBackPressed  finish ");
            finish();
        }
    }

    private void clearTopTitle(){
        SolraraLogger.d(TAG, " clearTopTitle ");
        topBar.setTtileTxt("");
        topBar.showActionBtn0(View.GONE);
        topBar.showActionBtn1(View.GONE);
        topBar.showActionTxt(View.GONE);
    }

    private void setDisplayClosed(){
        // For example, counts 1 and 2 hide the close button, and 3 or more show it.
        if (mJumpCount >= DISPLAY_CLOSE_COUNT && topBar != null){
            topBar.showClose(View.VISIBLE);
        } else {
            topBar.showClose(View.GONE);
        }
    }

    private void shareHtml(){
        SolraraLogger.d(TAG, " shareHtml ");
        // Clearing the result name makes later handleMessage callbacks skip their JavaScript call
        // until the page sets a new name.
        webView.setResultName("");
        SolraraLogger.d(TAG, " shareHtml share url = " + webView.getShareUrl() + "getShareTitle = " + webView.getShareTitle() + "getImageUrl = " + webView.getImageUrl() + "getShareContent = " + webView.getShareContent() );
        ShareProxy.shareHtml(BaseWebDetailActivity.this, webView.getShareUrl(),webView.getShareTitle(),webView.getImageUrl(),webView.getShareContent());
    }

    private void showErrorPage(){
        // The error view is created once on the decor view and reused. Its reload button rebuilds
        // the page from the current intent and leaves mJumpCount unchanged.
        if( uDeletionView == null){
            uDeletionView= new UDeletionView(BaseWebDetailActivity.this, (ViewGroup)getWindow().getDecorView());
        }
        else{
            uDeletionView.setVisibility(View.VISIBLE);
        }
        webView .setVisibility(View.INVISIBLE);
        uDeletionView.reload_btn.setVisibility(View.VISIBLE);
        uDeletionView.showNoNetworkConnections(new UDeletionView.UDeletionInterface() {
            @Override
            public void onClick(View rootView) {
                if(webView == null)
                    return;
                webView.setVisibility(View.VISIBLE);
                uDeletionView.setVisibility(View.INVISIBLE);
                showLoadingDialog();
                initWebView(getIntent(),false);
            }
        });
    }

    @Override
    protected void handleMessage(Message msg) {
        // Message 1 carries no object, so obj is null there; only the image case reads it.
        final  String obj  = (String)msg.obj;
        switch (msg.what){
            case 1:
                // Posting defers the JavaScript call to a later turn of the handler's loop.
                getHander().post(new Runnable() {
                    @Override
                    public void run() {
                        final String resultName = webView.getResultName();
                        SolraraLogger.d(TAG, " handleMessage call js func " + resultName);
                        webView.requestFocus();
                        if(!UUtil.isEmpty(resultName)){
                            webView.loadUrl("javascript:" + resultName + "();");
                        }
                    }
                });
                break;
            case CHOOSEIMAGECALLBACK:
                getHander().post(new Runnable() {
                    @Override
                    public void run() {
                        webView.requestFocus();
                        final String resultName = webView.getResultName();
                        SolraraLogger.d(TAG, " handleMessage call js func " + resultName);
                        // For example, "TRIM/a.jpg;TRIM/b.jpg" is split into two paths. Each path
                        // goes through turndirection, is recorded, and is rejoined as
                        // "TRIM/x;TRIM/y" for resultName("TRIM/x;TRIM/y"). An empty result makes
                        // no call.
                        String result = obj.toString();
                        if(!TextUtils.isEmpty(result)) {
                            PhotoDirectionUtil.deleteFile();
                            String[] bmparray = result.split(";");
                            result = "";
                            for (int i = 0; i < bmparray.length; i++) {
                                String realpath = bmparray[i].replace(TRIM, "");
                                String tempFilepath = PhotoDirectionUtil.turndirection(realpath);
                                // Recording the path is what lets shouldInterceptRequest serve
                                // this file to the page.
                                mServedImagePaths.add(tempFilepath);
                                if (i == 0) {
                                    result += TRIM + tempFilepath;
                                } else {
                                    result = result + ";" + TRIM + tempFilepath;
                                }
                            }
                            Log.d(TAG, "handleMessage obj = " + result + " resultName = " + resultName);
                            if (!UUtil.isEmpty(resultName)) {
                                webView.loadUrl("javascript:" + resultName + "(\"" + result + "\")");
                            }
                        }
                    }
                });
                break;
        }

    }

    /**
     * EventBus calls this on the main thread for every posted BaseEvent. The webview action runs
     * the page's result callback, and the images action builds the TRIM path list. A null or empty
     * image list yields "", which handleMessage then ignores.
     */
    public void onEventMainThread(BaseEvent event) {
        if (event == null || event.getAction() == null) {
            return;
        }
        if (event.getAction().equals("com.solrara.common.webview")) {
            getHander().sendEmptyMessage(1);
        }else if(event.getAction().equals("com.solrara.common.images")){
            Message msg = new Message();
            String result ="";
            List<ImageFile> items = (List<ImageFile>) event.get("data");
            if(items !=null){
                for(int i =0 ; i < items.size();i++){
                    if(i ==0){
                        result += TRIM + items.get(i).getFilePath();
                    }else{
                        result += ";" + TRIM + items.get(i).getFilePath();
                    }
                }
            }
            msg.obj = result;
            msg.what = CHOOSEIMAGECALLBACK;
            getHander().sendMessage(msg);
        }
    }

    /**
     * When both markers appear, navi=top wins because it is checked first; with neither, the bar
     * stays where it is.
     */
    private void parserNavigationBarPostion(String url){
        SolraraLogger.d(TAG, " parserNavigationBarPostion url = " + url);
        if(url.contains("navi=top")){
            setNavigationBarPostion(IChangeNavigationListener.NAVIGATION_TOP);
        }else if(url.contains("navi=bottom")){
            setNavigationBarPostion(IChangeNavigationListener.NAVIGATION_BOTTOM);
        }
    }

    /**
     * The bar is removed before it is re-added, since adding a view that already has a parent
     * throws. Index 0 puts it first, and no index puts it last.
     */
    private void setNavigationBarPostion(int postion){
        if(postion == IChangeNavigationListener.NAVIGATION_TOP){
            layout_2.removeView(topBar);
            layout_2.addView(topBar, 0);
        }else if(postion == IChangeNavigationListener.NAVIGATION_BOTTOM){
            layout_2.removeView(topBar);
            layout_2.addView(topBar);
        }
    }

    /**
     * Three fixed titles map to the two like icons on action button 1 and to share on action
     * button 0. Any other title becomes a text button that runs its callback. Later buttons for
     * the same slot replace earlier listeners, and each callback is loaded after "javascript:", so
     * it must be a JavaScript statement.
     */
    private void setNavigationRightButtonWithTitle(WebDisplayButton[] vo){
        if(topBar != null && vo!=null && vo.length != 0){
            for(WebDisplayButton webDisplayButton : vo){
                if("白色点赞".equals(webDisplayButton.title)){
                    topBar.setActionBtn1(R.drawable.top_like_n, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SolraraLogger.d(TAG, " setNavigationRightButtonWithTitle onClick callback = " + webDisplayButton.callback);
                        webView.loadUrl("javascript:" + webDisplayButton.callback);
                        }
                    });
                    topBar.showActionBtn1(View.VISIBLE);
                }else if("黑色点赞".equals(webDisplayButton.title)){
                    topBar.setActionBtn1(R.drawable.top_like_h, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SolraraLogger.d(TAG, " setNavigationRightButtonWithTitle onClick callback = " + webDisplayButton.callback);
                            webView.loadUrl("javascript:" + webDisplayButton.callback);
                        }
                    });
                    topBar.showActionBtn1(View.VISIBLE);
                }else if("分享".equals(webDisplayButton.title)){
                    topBar.setActionBtn0(R.drawable.icon_share, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareHtml();
                        }
                    });
                    topBar.showActionBtn0(View.VISIBLE);
                }else{
                    topBar.setActionTxt(webDisplayButton.title, new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            SolraraLogger.d(TAG, " setNavigationRightButtonWithTitle onClick callback = " + webDisplayButton.callback);
                            webView.loadUrl("javascript:" + webDisplayButton.callback);
                        }
                    });
                }
            }
        }
    }

}
