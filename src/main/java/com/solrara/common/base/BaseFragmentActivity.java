/*
 * Shares BaseActivity's started-screen counter, so moving between the two kinds of screen keeps a
 * single count. It clears isActive on the stop that brings that count to zero. It also offers a
 * lazily built main-thread handler and one loading dialog, which is dismissed before the screen is
 * destroyed.
 */
package com.solrara.common.base;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

import com.solrara.common.dialog.LoadingDialog;

/**
 * FragmentActivity 基类, with the same handler, loading dialog and isActive flag as BaseActivity.
 */
public class BaseFragmentActivity extends FragmentActivity {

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
        // Uses BaseActivity's counter rather than one of its own. A separate count would read zero
        // while a BaseActivity screen is still started.
        BaseActivity.screenStarted();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (BaseActivity.screenStopped()) {
            isActive = false;
        }
    }

    @Override
    protected void onDestroy() {
        closeLoadingDialog();
        super.onDestroy();
    }

    /**
     * Messages sent through getHandler() arrive here, on the main thread.
     */
    protected void handleMessage(Message msg) {
    }

    public Handler getHandler() {
        if (mHandler == null) {
            // Created on the first call and reused afterwards, so every caller gets the same
            // main-looper handler.
            mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    BaseFragmentActivity.this.handleMessage(msg);
                }
            };
        }
        return mHandler;
    }

    /**
     * Creates the loading dialog (not shown yet); closeLoadingDialog dismisses it.
     */
    public LoadingDialog createLoadingDialog(String msg, boolean cancelable) {
        // Any earlier dialog is dismissed first so it does not stay on screen with nothing
        // referencing it.
        closeLoadingDialog();
        pDialog = new LoadingDialog(this, msg);
        pDialog.setCancelable(cancelable);
        return pDialog;
    }

    public void closeLoadingDialog() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
    }
}
