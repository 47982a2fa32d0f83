/*
 * A status line with a progress bar and an HTML-formatted message that can be shown or hidden.
 * setMsg shows the view with the text and hides the bar. setBarMsg shows the text without touching
 * the bar's visibility, so after setMsg the bar stays hidden until something else makes it
 * visible.
 */
package com.solrara.common.widget;

import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solrara.common.R;

public class ProgressInfoItem extends LinearLayout {
	private Context context = null;
	private ProgressBar bar = null;
	private TextView txt = null;

	public ProgressInfoItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.progress_info_item, this);
		init();
	}

	private void init() {
		bar = (ProgressBar) findViewById(R.id.progressBar);
		txt = (TextView) findViewById(R.id.progressInfo);
	}

	public void show() {
		setVisibility(View.VISIBLE);
	}

	public void hide() {
		setVisibility(View.GONE);
	}

	public void setMsg(String str) {
		show();
		txt.setText(Html.fromHtml(str));
		bar.setVisibility(View.GONE);
	}

	public void setBarMsg(String str) {
		show(); 
		txt.setText( Html.fromHtml(str));
	} 
}
