/*
 * Shows a modal progress dialog with an optional caption. It is built from R.style.Dialog and the
 * loading_dialog layout, and the constructor casts its context to Activity.
 */
package com.solrara.common.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrara.common.R;
import com.solrara.common.util.CommonUtil;

/**
 * loading dialog
 */
public class LoadingDialog extends Dialog {
	public LinearLayout loading;
	public ProgressBar progressBar;
	public TextView title_text;

	public LoadingDialog(Context context, String content) {
		super(context, R.style.Dialog);
		View v = View.inflate(context, R.layout.loading_dialog, null);
		setContentView(v);

		// Back can cancel it, but touches outside it cannot.
		setCancelable(true);

		setCanceledOnTouchOutside(false);
		

		// The cast throws ClassCastException for a context that is not an Activity.
		DisplayMetrics dm = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

		loading = (LinearLayout) v.findViewById(R.id.loading);
		progressBar = (ProgressBar) v.findViewById(R.id.progressBar);
		title_text = (TextView) v.findViewById(R.id.tv);
		// A null or empty caption hides the text view.
		if (!CommonUtil.isNull(content)) {
			title_text.setText(content);
		} else {
			title_text.setVisibility(View.GONE);
		}

	}

	/**
	 * Ignores null; a caption hidden in the constructor gets the text but stays GONE.
	 */
	public void setTitleText(String content) {
		if (title_text != null && content != null) {
			title_text.setText(content);
		}
	}
}
