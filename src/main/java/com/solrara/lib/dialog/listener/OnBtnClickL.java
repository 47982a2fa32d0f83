/*
 * Holds one no-argument callback, so the tap passes the listener no view or event.
 */
package com.solrara.lib.dialog.listener;

/**
 * Called when a dialog button is tapped. The listener decides whether the dialog is dismissed.
 */
public interface OnBtnClickL {

    void onBtnClick();
}
