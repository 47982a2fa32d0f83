/*
 * A selectable LinearLayout item that shows one label whose look depends on a style constant.
 * setStyle picks the container background and text color. setSizeTxt then renders the text as
 * HTML, prefixed by "#" in the WELLNUMBER style. The select, not-select and disabled setters
 * change the enabled flag and the label background together, and record selection in the public
 * isSelect field.
 */
package com.solrara.common.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.R;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.util.CommonUtil;

public class ItemSizeTextView extends LinearLayout implements IInt {
	private View layout_2;
	private TextView txt;
	private static final String CHAR_SPLIT = "#";

	/**
	 * Starts as DARK without applying it: the DARK background and color are set only when setStyle
	 * is called. Until then setSizeTxt takes the DARK branch while the view keeps the layout's own
	 * look.
	 */
	private int style = DARK;
	public static final int DARK = 0;
	public static final int WELLNUMBER = 1;
	public static final int BRADN = 2;
	public String tid;
	public Integer type;
	public boolean isSelect = false;
	public boolean isActivity = false;

	public ItemSizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(getContext()).inflate(R.layout.u_item_size_text_view_1, this);
		init();
	}

	public void setStyle(int style) {
		this.style = style;
		// A value other than the three constants is only stored and nothing is restyled.
		// setSizeTxt will then set no text at all, since its switch has no default.
		switch (this.style) {
		case DARK:
			layout_2.setBackgroundResource(R.drawable.boder_25);
			txt.setTextColor(getContext().getResources().getColor(R.color.c3));
			break;
		case WELLNUMBER:
			layout_2.setBackgroundColor(Color.argb(0, 0, 0, 0));
			txt.setTextColor(getContext().getResources().getColor(R.color.c5));
			break;
		case BRADN:
			layout_2.setBackgroundColor(Color.argb(0, 0, 0, 0));
			layout_2.setMinimumHeight(CommonUtil.dip2px(getContext(), 44));
			txt.setTextColor(getContext().getResources().getColor(R.color.c5));
			break;
		}
	}

	@Override
	public void intTopBar() {

	}

	@Override
	public void init() {
		layout_2 = findViewById(R.id.layout);
		txt = (TextView) findViewById(R.id.txt);
	}

	public void setSizeTxt(String str) {
		switch (style) {
		case DARK:
		case BRADN:
			txt.setText(Html.fromHtml(str));
			break;
		case WELLNUMBER:
			// Concatenating the Spanned with a String turns it into plain text, so for example
			// "<b>42</b>" shows as "#42" without bold.
			txt.setText(CHAR_SPLIT + Html.fromHtml(str));
			break;
		}

	}

	public void setSizeTxt(String str, int color) {
		txt.setText(str);
		txt.setTextColor(color);
	}

	public String getText() {
		return txt.getText().toString();
	}

	public void setLayout() {
		isActivity = true;
		txt.setBackgroundResource(R.drawable.boder_yellow);
	}

	public void setDefaultBg(int resId) {
		layout_2.setBackgroundResource(resId);
	}

	public void setSelteStatus(int resId) {
		this.setEnabled(true);
		isSelect = true;
		txt.setBackgroundResource(resId);
	}

	public void setNotSeleteStatus(int resId) {
		this.setEnabled(true);
		isSelect = false;
		txt.setBackgroundResource(resId);
	}

	/**
	 * Disabling leaves isSelect untouched, so a selected item that is then disabled still reports
	 * isSelect as true.
	 */
	public void setDisabledStatus(int resId) {
		this.setEnabled(false);
		txt.setBackgroundResource(resId);
	}
}
