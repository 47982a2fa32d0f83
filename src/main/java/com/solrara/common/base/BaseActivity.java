/*
 * Counts how many app screens are started, using a static counter shared with
 * BaseFragmentActivity. A screen's isActive flag is cleared when its own stop brings that count to
 * zero. The class also creates a main-thread Handler on first request and keeps at most one
 * LoadingDialog, which is dismissed in onDestroy.
 */
package com.solrara.common.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.solrara.common.dialog.LoadingDialog;
import com.solrara.common.util.CommonUtil;

/**
 * Activity 基类
 *
 * Gives each screen a main-thread handler that passes its messages to handleMessage, and one
 * loading dialog.
 */
public class BaseActivity extends Activity {

    /**
     * Number of app screens (BaseActivity and BaseFragmentActivity) between onStart and onStop; 0
     * means the app is in the background. The next screen starts before the last one stops.
     */
    private static int startedCount = 0;

    /**
     * False until a subclass sets it; cleared again when the app goes to the background, so a
     * screen can reload once it comes back.
     */
    protected boolean isActive;

    private Handler mHandler;

    private LoadingDialog pDialog;

    @Override
    protected void onStart() {
        super.onStart();
        screenStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only the screen whose stop takes the count to zero clears its flag. Example: A starts
        // (1), B starts (2), A stops (1, nothing changes), then Home stops B (0), so B's isActive
        // becomes false.
        if (screenStopped()) {
            isActive = false;
        }
    }

    static void screenStarted() {
        startedCount++;
    }

    /**
     * Returns true when no app screen is left started, i.e. the app went to the background.
     */
    static boolean screenStopped() {
        startedCount--;
        // Using <= instead of == still reports the background if stops ever outnumber starts.
        return startedCount <= 0;
    }

    @Override
    protected void onDestroy() {
        closeLoadingDialog();
        super.onDestroy();
    }

    /**
     * Messages sent through getHander() arrive here, on the main thread.
     */
    protected void handleMessage(Message msg) {
    }

    public Handler getHander() {
        if (mHandler == null) {
            // Bound to the main looper, so a message sent from any thread runs handleMessage on
            // the UI thread.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    BaseActivity.this.handleMessage(msg);
                }
            };
        }
        return mHandler;
    }

    /**
     * Creates the loading dialog (not shown yet) and keeps it for showLoadingDialog.
     */
    public LoadingDialog createLoadingDialog(String msg, boolean cancelable) {
        // Dismisses any earlier dialog first, so it is not left on screen once the field points to
        // the new one.
        closeLoadingDialog();
        pDialog = new LoadingDialog(this, msg);
        pDialog.setCancelable(cancelable);
        return pDialog;
    }

    public LoadingDialog getpDialog() {
        return pDialog;
    }

    public void showLoadingDialog() {
        if (isFinishing()) {
            return;
        }
        if (pDialog == null) {
            pDialog = new LoadingDialog(this, null);
        }
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    public void showLoadingDialog(String msg) {
        if (isFinishing()) {
            return;
        }
        if (pDialog == null) {
            pDialog = new LoadingDialog(this, msg);
        } else if (!CommonUtil.isNull(msg)) {
            pDialog.setTitleText(msg);
            pDialog.title_text.setVisibility(View.VISIBLE);
        }
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    public void closeLoadingDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
