/*
 * Static helpers that open the login, user-settings and system-settings screens from any Context.
 * Only the user-settings path checks login first; without a logged-in user it hands off to the
 * shared BannerJump.jump2Login instead of this class's openLogin.
 */
package com.solrara.login;

import android.content.Context;
import android.content.Intent;

import com.solrara.common.BannerJump;
import com.solrara.common.proxy.ChangeActivityProxy;
import com.solrara.common.proxy.UserProxy;
import com.solrara.login.activity.SystemSettingsActivity;
import com.solrara.login.activity.ULoginActivity;
import com.solrara.login.activity.user.UserSettingActivity;

public class LoginActivityProxy extends ChangeActivityProxy{

	//打开登录界面
	public static void openLogin(Context mContext){
		Intent intent = new Intent(mContext, ULoginActivity.class);
		mContext.startActivity(intent);
	}
	//用户的setting
	public static void gotoUserSettingActivity(Context mContext){
		// The settings screen is started only after UserProxy.checkLogin passes, so it never opens
		// for a logged-out user.
		if(UserProxy.checkLogin()){
			Intent intent = new Intent(mContext, UserSettingActivity.class);
			mContext.startActivity(intent);
		} else {
			BannerJump.jump2Login(mContext);
		}
	}

	public static void gotoSystemSettingsActivity(Context mContext){
		Intent intent = new Intent(mContext, SystemSettingsActivity.class);
		mContext.startActivity(intent);
	}
}
