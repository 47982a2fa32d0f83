/*
 * Displays agreement text under a fixed protocol title. The text's string resource id comes from
 * the "ptl" extra, and the mobile registration protocol text is used when that extra is absent.
 */
package com.solrara.login.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solrara.common.base.BaseActivity;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.login.R;

public class ActProtocol extends BaseActivity{

	private TextView txtProtocol;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_protocol);

		// The extra must carry a string resource id, not the text itself, because it is passed
		// straight to getString.
		int ptlRes = getIntent().getIntExtra("ptl", R.string.txt_mobilereg_protocol_text);

		txtProtocol = (TextView) findViewById(R.id.txtProtocol);
		txtProtocol.setText(getString(ptlRes));

		TopTitleBarView topTitleBarView = (TopTitleBarView) findViewById(R.id.toptitlebarview);
		topTitleBarView.setTtileTxt(getString(R.string.txt_mobilereg_protocol_title));
	}

	/**
	 * Public with a View parameter so it can serve as a click handler; it only closes the screen.
	 */
	public void btnBackClick(View v) {
		this.finish();
	}

	
	
}
