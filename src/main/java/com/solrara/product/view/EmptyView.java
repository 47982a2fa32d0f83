/*
 * Placeholder panel with an optional image, message, action button and link text, all inflated
 * from one layout in the constructor. Each setter shows its child when given content and hides it
 * with GONE when given none, so the panel collapses to whatever the caller has filled in.
 * Visibility set on the whole view is copied onto the inner root layout.
 */
package com.solrara.product.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.util.CommonUtil;
import com.solrara.product.R;

public class EmptyView extends LinearLayout {

	private Context mContext;
	private ImageView mImage;
	private TextView mText;

	private Button mButton;
	
	private TextView mLinkText;

	private View mLayout;

	public EmptyView(Context context) {
		this(context, null);
	}

	public EmptyView(Context context, AttributeSet attr) {
		this(context, attr, 0);
	}

	public EmptyView(Context context, AttributeSet attr, int defStyle) {
		super(context, attr, defStyle);
		mContext = context;

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.view_empty, this);
		mImage = (ImageView) findViewById(R.id.iv_empty);
		mText = (TextView) findViewById(R.id.tv_empty);
		mButton = (Button) findViewById(R.id.btn_action);
		mLinkText = (TextView)findViewById(R.id.tv_link_text);
		mLayout = findViewById(R.id.root_layout);
	}

	/**
	 * A resource id of 0 means no image: the bitmap is cleared and the view is removed from layout
	 * rather than left as an empty gap.
	 */
	public void setEmptyImage(int resid) {
		if (resid != 0) {
			mImage.setVisibility(VISIBLE);
			mImage.setImageResource(resid);
		} else {
			mImage.setImageBitmap(null);
			mImage.setVisibility(GONE);
		}
	}

	/**
	 * Null or empty text hides the message. The text is also cleared, so making the view visible
	 * again later does not reveal an old message.
	 */
	public void setEmptyText(String msg) {
		if (!TextUtils.isEmpty(msg)) {
			mText.setVisibility(VISIBLE);
			mText.setText(msg);
		} else {
			mText.setText("");
			mText.setVisibility(GONE);
		}
	}

	public void showAction(boolean isShow) {
		mButton.setVisibility(isShow ? VISIBLE : GONE);
	}

	/**
	 * Always shows the button. Each other argument is applied only when supplied: text when
	 * non-empty, an icon when id is positive, a background when bgId is positive and a listener
	 * when non-null. Earlier settings stay for anything omitted.
	 */
	public void setAction(String text, int id, int bgId, OnClickListener listener) {
		mButton.setVisibility(View.VISIBLE);
		if (!TextUtils.isEmpty(text)) {
			mButton.setText(text);
		}

		if (id > 0) {

			// The icon is sized to a 30dp square converted to pixels and placed left of the text.
			// setCompoundDrawables draws with the drawable's own bounds, so without setBounds they
			// would stay empty.
			Drawable drawable = mContext.getResources().getDrawable(id);
			drawable.setBounds(0, 0, CommonUtil.dip2px(mContext, 30), CommonUtil.dip2px(mContext, 30));
			mButton.setCompoundDrawables(drawable, null, null, null);
		}

		if (bgId > 0) {
			mButton.setBackgroundResource(bgId);
		}

		if (listener != null) {
			mButton.setOnClickListener(listener);
		}
	}

	/**
	 * Same show-or-hide rule as setEmptyText. A null listener keeps whichever listener was set
	 * before.
	 */
	public void setLinkText(String text, OnClickListener listener) {
		if (!TextUtils.isEmpty(text)) {
			mLinkText.setVisibility(VISIBLE);
			mLinkText.setText(text);
		} else {
			mLinkText.setText("");
			mLinkText.setVisibility(GONE);
		}
		
		if(listener != null) {
			mLinkText.setOnClickListener(listener);
		}
	}

	/**
	 * Passes the same visibility to the inner root layout, so hiding this view also hides that
	 * child.
	 */
	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		mLayout.setVisibility(visibility);
	}
}
