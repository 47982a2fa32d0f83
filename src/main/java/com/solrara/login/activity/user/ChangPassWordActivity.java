/*
 * Lets a logged-in user change their password. The done button runs changeDataInfo, which disables
 * the button, checks the three fields and sends changePassWord with the stored user's id. Success
 * clears the fields and logs out: stored user and settings are removed, the cart count is reset,
 * logout and cart events are posted, and the login screen opens. A link opens
 * UFindPassWordActivity for a forgotten password.
 */
package com.solrara.login.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.solrara.common.BannerJump;
import com.solrara.common.BaseConfig;
import com.solrara.common.BaseDbHelper;
import com.solrara.common.BaseHttpClient;
import com.solrara.common.base.BaseActivity;
import com.solrara.common.event.LoginOutEvent;
import com.solrara.common.event.ShopCartCountEvent;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.vo.UserVo;
import com.solrara.common.vo.setting.SettingVo;
import com.solrara.common.widget.CustomToast;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.login.R;
import com.solrara.login.activity.UFindPassWordActivity;

import de.greenrobot.event.EventBus;

public class ChangPassWordActivity extends BaseActivity implements IInt{

	private EditText		ed_old_password;
	private EditText		ed_new_password;
	private EditText		ed_comfirm_password;
	private TextView		tv_find_password;
	private Button			doneBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_activity_change_password);
		intTopBar();
		init();
		
	}
	@Override
	public void intTopBar() {
		TopTitleBarView toptitlebarview = (TopTitleBarView) findViewById(R.id.toptitlebarview);
		toptitlebarview.setTtileTxt(getString(R.string.string_change_password));
		toptitlebarview.showActionBtn0(View.GONE);
	}

	@Override
	public void init() {
		ed_old_password = (EditText) findViewById(R.id.ed_old_password);
		ed_new_password = (EditText) findViewById(R.id.ed_new_password);
		ed_comfirm_password = (EditText) findViewById(R.id.ed_comfirm_password);
		tv_find_password = (TextView) findViewById(R.id.tv_find_password);
		doneBtn = (Button) findViewById(R.id.btn_done);

		// Prepared here so changeDataInfo can show it with its own message and both callbacks can
		// close it.
		createLoadingDialog(getString(R.string.string_changing_password), true);
		
		tv_find_password.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View view) {
				startActivity(new Intent(ChangPassWordActivity.this,UFindPassWordActivity.class));
			}
		});
		
		doneBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				changeDataInfo(view);
			}
		});

	}
	
	
	private void changeDataInfo(final View view){
		// Disabled first to block repeat taps; each rejecting check and both callbacks turn it
		// back on.
		view.setEnabled(false);
		// A null Editable becomes "" so the length checks below cannot throw.
		String oldPwStr = ed_old_password.getText() == null ? "":ed_old_password.getText().toString();
		String newPwStr = ed_new_password.getText() == null ? "": ed_new_password.getText().toString();
		String comfirmPwStr = ed_comfirm_password.getText() == null ? "" : ed_comfirm_password.getText().toString();
		
		if(oldPwStr.trim().length() == 0){
			CustomToast.createToast(ChangPassWordActivity.this, getResources().getString(R.string.string_old_password_hint), CustomToast.TOAST_WARNING).show();
			view.setEnabled(true);
			return;
		}
		
		// Length is measured on trimmed text and must be 6 to 12: "abc12" (5) is rejected,
		// "abc123" (6) passes. The untrimmed string is what gets sent.
		if(newPwStr.trim().length() == 0 || newPwStr.trim().length() > 12 || newPwStr.trim().length() < 6){
			CustomToast.createToast(ChangPassWordActivity.this, getResources().getString(R.string.string_new_password_show_hint), CustomToast.TOAST_WARNING).show();
			view.setEnabled(true);
			return;
		}
		
		if(comfirmPwStr.trim().length() == 0){
			CustomToast.createToast(ChangPassWordActivity.this, getResources().getString(R.string.string_confirm_password_show_hint), CustomToast.TOAST_WARNING).show();
			view.setEnabled(true);
			return;
		}
		
		// Compares untrimmed strings, so the two entries must match space for space.
		if(!comfirmPwStr.equals(newPwStr)){
			CustomToast.createToast(ChangPassWordActivity.this, getResources().getString(R.string.string_confirm_password_error), CustomToast.TOAST_WARNING).show();
			view.setEnabled(true);
			return;
		}
		
		Object obj = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
		
		// Without a stored UserVo nothing is sent and the button stays disabled.
		if(obj != null){
			UserVo userVo = (UserVo)obj;
			showLoadingDialog(getResources().getString(R.string.txt_data_upload));
			BaseHttpClient.changePassWord(userVo.id,
					oldPwStr,
					newPwStr,
					new OnJsonResultListener<String>() {

						@Override
						public void onSuccess(String vo) {
							// The fields are cleared and the dialog closed before onLoginOut
							// finishes the screen.
							CustomToast.createToast(ChangPassWordActivity.this, getResources().getString(R.string.string_change_password_success), CustomToast.TOAST_SUCCESS).show();
							view.setEnabled(true);
							ed_old_password.setText("");
							ed_new_password.setText("");
							ed_comfirm_password.setText("");
							closeLoadingDialog();
							onLoginOut();
						}

						@Override
						public void onFailure(int errorCode, String msg) {
							if(TextUtils.isEmpty(msg)){
								CustomToast.createToast(ChangPassWordActivity.this, getResources().getString(R.string.string_change_password_fail), CustomToast.TOAST_FAIL).show();
							}else{
								CustomToast.createToast(ChangPassWordActivity.this, msg, CustomToast.TOAST_FAIL).show();
							}
							view.setEnabled(true);
							closeLoadingDialog();
						}
					});
		}
		
	}

	/**
	 * Stored data is cleared before the events are posted, so the cart event carries
	 * SHOPPING_CART_NUM after clearDB set it to 0.
	 */
	private void onLoginOut(){
		clearDB();
		EventBus.getDefault().post(new LoginOutEvent());
		EventBus.getDefault().post(new ShopCartCountEvent(BaseConfig.SHOPPING_CART_NUM));
		BannerJump.jump2Login(this);
		finish();
	}
	
	
	/**
	 * Removes the stored UserVo and SettingVo and zeroes the shared cart counter.
	 */
	private void clearDB(){
		BaseDbHelper.getInstall().clearVo(UserVo.class);
		BaseDbHelper.getInstall().clearVo(SettingVo.class);
		BaseConfig.SHOPPING_CART_NUM = 0;
	}
}
