/*
 * Keeps the locally stored UserVo in BaseDbHelper in step with server calls for login, cart count,
 * sign-in state and profile edits. Results go out as EventBus events (LoginSuccessEvent,
 * ShopCartCountEvent, SignEvent) and as static fields in BaseConfig. Most methods do nothing when
 * no UserVo is stored. Calls that need the session token get it through getToken, which depends on
 * the id that saveUserVo fills in.
 */
package com.solrara.common.proxy;

import android.content.Context;
import android.text.TextUtils;

import com.solrara.common.BaseConfig;
import com.solrara.common.BaseDbHelper;
import com.solrara.common.BaseErrorCode;
import com.solrara.common.BaseHttpClient;
import com.solrara.common.event.LoginSuccessEvent;
import com.solrara.common.event.ShopCartCountEvent;
import com.solrara.common.event.SignEvent;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.util.MD5Util;
import com.solrara.common.vo.BaseServerConfigVo;
import com.solrara.common.vo.UserVo;
import com.solrara.common.vo.login.SignInfoVo;
import com.solrara.common.vo.shopping.ShoppingCartNum;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import de.greenrobot.event.EventBus;

public class UserProxy {

	/**
	 * Logs in again with the stored user. On success the returned token is saved into the vo and
	 * persisted, then LoginSuccessEvent(true) is posted; on failure the error is shown and
	 * LoginSuccessEvent(false) is posted.
	 */
	public void saveUserVoToServer(final Context context,final String passWord) {
		final UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
		if (vo != null) {
			String account;
			// A non-empty phoneNumber is used as the login account; otherwise the stored account
			// is used.
			if(vo.phoneNumber!=null && !vo.phoneNumber.equals("")){
				account = vo.phoneNumber;
			}else {
				account = vo.account;
			}
			String versionNmae = "";
			BaseServerConfigVo mBaseServerConfig = BaseDbHelper.getInstall().getVo(BaseServerConfigVo.class, BaseServerConfigVo.class);
			if (mBaseServerConfig != null) {
				versionNmae = CommonUtil.getVersionName(context);
				if(!TextUtils.isEmpty(versionNmae)) {
					// Every "v" is removed and the value trimmed, e.g. "v1.2.3 " becomes "1.2.3".
					// The version is computed only when a server config is stored; otherwise it
					// stays empty.
					versionNmae = versionNmae.replace("v", "").trim();
				}
			}
			// Set before serialization so the version is included in the JSON sent to the server.
			vo.versionName = versionNmae;
			Gson gson = new GsonBuilder().create();
			String jsonUser = gson.toJson(vo);
			// The signature is the MD5 of the account, a fixed middle string and the user id
			// joined together; the password is sent only as its MD5.
			String signString = MD5Util.stringToMD5(account + "-SIGN_SECRET_PLACEHOLDER-" + vo.getUserId());
			String newPass =  MD5Util.stringToMD5(passWord);
			BaseHttpClient.login(account, newPass, signString, versionNmae, jsonUser,new OnJsonResultListener<String>() {
				@Override
				public void onSuccess(String token) {
					vo.unico_token = token;

					BaseDbHelper.getInstall().saveVo(UserVo.class, vo);
					EventBus.getDefault().post(new LoginSuccessEvent(true));
				}

				@Override
				public void onFailure(int errorCode, String msg) {
					BaseErrorCode.showErrorMsg(context, errorCode, msg);
					EventBus.getDefault().post(new LoginSuccessEvent(false));
				}
			});
			// Requested at once, without waiting for the login result.
			getShopCartNum(context);
		}
	}

	/**
	 * 判断用户是否登录
	 * @return true 是  false 否
     */
	public static boolean checkLogin(){

		// Any stored UserVo counts as logged in; the token is not checked.
		UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
		if (vo != null) {
			return true;
		}
		return false;
	}

	/**
	 * 更新用户信息
	 *
	 * @param type
	 * @param value
     */
    public static void saveData2UserVo(String type,String value){
		// The vo is used without a null check. An unknown type returns before saving; every known
		// type saves the whole vo.
		UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        if(type.equals("MB.MasterOfDesigner.NickName")){
			vo.setNickName(value);
        }else if(type.equals("MB.MasterOfDesigner.UserSignature")){
			vo.userSignature = value;
			vo.self_desc = value;
        }else if(type.equals("MB.MasterOfDesigner.Gender")){
			vo.sex_id = value;
        }else if(type.equals("MB.MasterOfDesigner.Birthday")){
			vo.birthday = value;
        }else if(type.equals("update_address")){
			// Address parts are separated by "-": three parts are province, city and county, e.g.
			// "A-B-C"; four parts add a leading country. Any other count changes no field but
			// still saves.
			if(value.contains("-")){
				if(value.split("-").length == 3){
					vo.province = value.split("-")[0];
					vo.city = value.split("-")[1];
					vo.county = value.split("-")[2];
				}else if(value.split("-").length == 4){
					vo.country  = value.split("-")[0];
					vo.province = value.split("-")[1];
					vo.city = value.split("-")[2];
					vo.county = value.split("-")[3];
				}
			}
        }else if(type.equals("update_mobilephone")){
			vo.phone = value;
        }else if(type.equals("update_realname")){
			vo.real_name = value;
        }else{
			return;
        }
		BaseDbHelper.getInstall().saveVo(UserVo.class,vo);
    }


	/**
	 * 获取用户的unico_token
	 * @return 用户的unico_token
     */
	public static String getToken(){
		UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
		// Returns an empty string when there is no stored user or its id is null.
		return vo != null && vo.id != null ? vo.unico_token : "";
	}

	/**
	 * 判断是否是我自己
	 * 
	 * @param uid
	 *            用户id
	 * @return true为是，false为否
	 */
	public static boolean isMyself(String uid) {
		UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class,
				UserVo.class);
		// Returns false when no user is stored; otherwise compares the stored user id with uid.
		return vo ==null? false:vo.getUserId().equals(uid);
	}
	/**
	 * 获取购物车数量
	 */
	public static void getShopCartNum(final Context mContext) {
		UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
		if(vo != null) {
			BaseHttpClient.getShoppingCartStaticFilter(vo.getUserId(), new OnJsonResultListener<ShoppingCartNum[]>() {
				@Override
				public void onSuccess(ShoppingCartNum[] vos) {

					// Only the first element's count is used; it is stored in
					// BaseConfig.SHOPPING_CART_NUM and then posted.
					if (vos != null && vos.length > 0) {
						ShoppingCartNum shop = vos[0];
						// 购物车数量
						BaseConfig.SHOPPING_CART_NUM = shop.count;
						EventBus.getDefault().post(new ShopCartCountEvent(BaseConfig.SHOPPING_CART_NUM));
					}
				}

				@Override
				public void onFailure(int errorCode, String msg) {
					BaseErrorCode.showErrorMsg(mContext,errorCode,msg);
				}
			});
		}

	}
	/**
	 * 查询是否签到
	 */
	public static void queryIsSign() {
		UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
		if(vo != null) {
			BaseHttpClient.queryIsSignIn(new OnJsonResultListener<SignInfoVo>() {
				@Override
				public void onSuccess(SignInfoVo vos) {
					if (vos != null) {
						// BaseConfig.isSign is set to the opposite of the parsed value, e.g.
						// "true" gives false. parseBoolean gives true only for "true" in any case,
						// so null or other text sets isSign to true. Failures are ignored.
						boolean bl = Boolean.parseBoolean(vos.signInfo.isSign);
						if (bl) {
							BaseConfig.isSign=false;
						}else{
							BaseConfig.isSign=true;
						}
						EventBus.getDefault().post(new SignEvent(BaseConfig.isSign));
					}
				}

				@Override
				public void onFailure(int errorCode, String msg) {

				}
			});
		}

	}

	/**
	 * 更换用户的头像
	 * @param headUrl 头像的信息
     */
	public static void upDateHeadImage(final Context context,String headUrl){
		// Both callbacks are empty, so the caller learns nothing about the outcome.
		BaseHttpClient.upDateHeadImage(getToken(), headUrl, new OnJsonResultListener<String>() {
			@Override
			public void onSuccess(String baseAppNewNum) {
			}

			@Override
			public void onFailure(int errorCode, String msg) {
			}
		});
	}

	/**
	 * 同步用户的名字到服务器
	 * @param context 上下文信息
	 * @param userNickname 用户的name
     */
	public static void updateUserNickname(final Context context,String userNickname) {
		// Only failures are shown to the user; success changes no local state.
		BaseHttpClient.updateUserNickname(getToken(), userNickname,
				new OnJsonResultListener<String>() {
					@Override
					public void onSuccess(String baseAppNewNum) {
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						BaseErrorCode.showErrorMsg(context, errorCode, msg);
					}
				});
	}

	/**
	 * 把用户信息存入到本地数据库
	 * @param userVo
     */
	public static void saveUserVo(final UserVo userVo){
		// Copies the server's field names into the ones the app reads. The openid becomes both
		// userId and id, which getToken needs to be non-null. phone is set from mobile before
		// phoneNumber copies it, so this order must stay.
		userVo.userId = userVo.openid;
		userVo.nickName = userVo.nick_name;
		userVo.phone = userVo.mobile;
		userVo.phoneNumber = userVo.phone;
		userVo.userName = userVo.login_account;
		userVo.head_img = userVo.photo_path;
		userVo.headPortrait = userVo.photo_path;
		userVo.account = userVo.login_account;
		userVo.id = userVo.openid;
		BaseDbHelper.getInstall().saveVo(UserVo.class,userVo);
	}
}
