/*
 * Lazy loading depends on two signals that can arrive in either order. One is the view becoming
 * ready in onActivityCreated; the other is the user-visible hint, which a pager may set before the
 * view exists. onVisible loads only when both hold, and isLazyLoaded, reset with each new view,
 * limits it to one load per view. Subclasses also share a main-thread handler and one
 * LoadingDialog on the host activity.
 */
package com.solrara.common.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrara.common.dialog.LoadingDialog;
import com.solrara.common.util.CommonUtil;

/**
 * Fragment 基类
 *
 * Inflates genRootViewResource(), then runs initialView() and onFillData() in that order.
 * setUserVisibleHint calls onVisible() / onInvisible(); the first time the fragment is visible
 * with its view ready, onVisible() calls lazyLoad() (once per created view).
 */
public abstract class BaseFragment extends Fragment {

    private View rootView;

    /** the view is created and onActivityCreated has run */
    private boolean isViewReady;

    /** lazyLoad has run for the current view */
    private boolean isLazyLoaded;

    private LoadingDialog pDialog;

    /**
     * Created together with the fragment, so getHander works before the view exists. Its messages
     * run onHandlerMessage on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            onHandlerMessage(msg);
        }
    };

    /**
     * Layout of the fragment's root view.
     */
    protected abstract int genRootViewResource();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(genRootViewResource(), container, false);
        // Reset here so that a view rebuilt after onDestroyView loads its data again.
        isLazyLoaded = false;
        initialView();
        onFillData();
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isViewReady = true;
        // Covers a hint that was set to true before the view was ready, when onVisible returned
        // without loading. The hint is true by default for a fragment that is not in a pager.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onDestroyView() {
        // After this, hint changes do not load into a view that is gone; the next
        // onActivityCreated sets the flag again.
        isViewReady = false;
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        closeLoadingDialog();
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * Binds the views of the root view.
     */
    protected void initialView() {
    }

    /**
     * Fills the views with data, after initialView.
     */
    protected void onFillData() {
    }

    protected void onVisible() {
        // Example in a pager: a true hint before the view exists does nothing, and
        // onActivityCreated then loads. A later true hint is skipped because isLazyLoaded is
        // already set.
        if (isViewReady && !isLazyLoaded) {
            isLazyLoaded = true;
            lazyLoad();
        }
    }

    protected void onInvisible() {
    }

    /**
     * Runs the first time the fragment is visible with its view ready.
     */
    public void lazyLoad() {
    }

    /**
     * Messages sent through getHander() arrive here, on the main thread.
     */
    protected void onHandlerMessage(Message msg) {
    }

    public Handler getHander() {
        return mHandler;
    }

    public View findViewById(int id) {
        // rootView is null before onCreateView, so this may only be called once the view is
        // inflated.
        return rootView.findViewById(id);
    }

    /**
     * Creates the loading dialog on the host activity (not shown yet) and keeps it for
     * showLoadingDialog.
     */
    public LoadingDialog createLoadingDialog(String msg, boolean cancelable) {
        closeLoadingDialog();
        pDialog = new LoadingDialog(getActivity(), msg);
        pDialog.setCancelable(cancelable);
        return pDialog;
    }

    public void showLoadingDialog() {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        if (pDialog == null) {
            pDialog = new LoadingDialog(getActivity(), null);
        }
        if (!pDialog.isShowing()) {
            pDialog.show();
        }
    }

    public void showLoadingDialog(String msg) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        // Follows the same rules as showLoadingDialog(): no dialog without a live activity, and an
        // empty msg keeps the existing title.
        if (pDialog == null) {
            pDialog = new LoadingDialog(getActivity(), msg);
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
