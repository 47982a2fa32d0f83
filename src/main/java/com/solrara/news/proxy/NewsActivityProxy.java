/*
 * Static helpers that build an intent for a screen, put in the extras that screen is given, and
 * start it from the passed context. The main and product screens also log an analytics event
 * through TCAgent. The shop cart opens only for a logged-in user; otherwise the login screen
 * opens. Order creation takes the cart as a JSON string and turns it into a parcelable list before
 * starting.
 */
package com.solrara.news.proxy;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.solrara.common.config.ApplicationInfo;
import com.solrara.common.proxy.ChangeActivityProxy;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.vo.BannerJumpVo;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.common.vo.shopping.ShoppingCartCreateDto;
import com.solrara.login.LoginActivityProxy;
import com.solrara.news.activity.MainActivity;
import com.solrara.news.activity.NewOrderDetailActivity;
import com.solrara.news.activity.NewShopCartActivity;
import com.solrara.news.activity.NewsProductDetailActivity;
import com.solrara.news.activity.SplashTransitionActivity;
import com.solrara.shopping.ui.OrderCreateActivity;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.tendcloud.tenddata.TCAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NewsActivityProxy extends ChangeActivityProxy {

	public static final String TAG = NewsActivityProxy.class.getSimpleName();

	/**
	 * Passes the banner jump as the "banner_jump" extra, the same key gotoMainActivity uses.
	 */
	public static void gotoSplashTransitionActivity(Context cxt, BannerJumpVo vo) {

		Intent intent = new Intent(cxt, SplashTransitionActivity.class);
		intent.putExtra("banner_jump", vo);
		cxt.startActivity(intent);
	}

	/**
	 * 打开主页
	 * 
	 * @param context
	 */
	public static void gotoMainActivity(final Context context, int changeType) {

		Intent in = new Intent(context, MainActivity.class);
		// The page type travels as an int extra under "changeType". For a context class named X
		// and type 2, the event label is "X_changeType = 2".
		in.putExtra("changeType", changeType);
		context.startActivity(in);
		TCAgent.onEvent(context, MainActivity.class.getSimpleName(), context.getClass().getSimpleName() + "_changeType = " + changeType);
	}

	/**
	 * 打开主页
	 * 
	 * @param context
	 */
	public static void gotoMainActivity(final Context context, BannerJumpVo vo) {

		Intent in = new Intent(context, MainActivity.class);
		in.putExtra("banner_jump", vo);
		context.startActivity(in);
		// vo must be non-null, because its toString() goes into the label. Unlike the int
		// overload, no underscore separates the class name from the text.
		TCAgent.onEvent(context, MainActivity.class.getSimpleName(), context.getClass().getSimpleName() + "bannerJumpVo = " + vo.toString());
	}

	/**
	 * 进入产品详情
	 * 
	 * @param context
	 */
	public static void gotoProductDetailActivity(Context context, String prcode) {

		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("prcode", prcode);
		// The event is logged before the activity starts, with the product code as its parameter
		// map.
		TCAgent.onEvent(context, NewsProductDetailActivity.class.getSimpleName(), context.getClass().getSimpleName(), parameter);
		// 启动下一个activity
		Intent in = new Intent(context, NewsProductDetailActivity.class);
		in.putExtra("prcode", prcode);

		context.startActivity(in);
	}

	/**
	 * 进入产品详情
	 * 
	 * @param context
	 */
	public static void gotoProductDetailActivity(Context context, String prcode, int flags) {

		Map<String, Object> parameter = new HashMap<String, Object>();
		parameter.put("prcode", prcode);
		TCAgent.onEvent(context, NewsProductDetailActivity.class.getSimpleName(), context.getClass().getSimpleName(), parameter);

		// 启动下一个activity
		Intent in = new Intent(context, NewsProductDetailActivity.class);
		in.putExtra("prcode", prcode);
		// Flags of 0 or less are ignored, so passing 0 gives a plain start.
		if (flags > 0) {
			in.addFlags(flags);
		}
		context.startActivity(in);
	}

	/**
	 * 打开购物车
	 * 
	 * @param context
	 */
	public static void gotoShopCart(final Context context) {
		// Without a login, the login screen opens and the cart is not started.
		if(UserProxy.checkLogin()) {		
			Intent in = new Intent(context, NewShopCartActivity.class);

			// For the app named "youfannews", key_is_promotion is set to false; for any other app
			// the extra is left unset.
			if("youfannews".equals(ApplicationInfo.getInstance().getAppName())) {
				in.putExtra("key_is_promotion", false);
			}
			context.startActivity(in);
		} else {
			LoginActivityProxy.openLogin(context);
		}
	}

	/**
	 * 打开订单详情
	 * 
	 * @param context
	 */
	public static void gotoOrderDetail(final Context context, OrderFilterVo orderFilterVo) {

		Intent intent = new Intent(context, NewOrderDetailActivity.class);
		// The cast requires orderFilterVo to implement Parcelable, otherwise ClassCastException is
		// thrown.
		intent.putExtra("key_order_tail", (Parcelable) orderFilterVo);
		intent.putExtra("key_is_promotion", false);
		context.startActivity(intent);

	}

	/**
	 * 打开订单确认
	 * 
	 * @param context 上下文
	 * @param cartStr 购物车列表
	 * @param amount 订单总金额
	 */
	public static void gotoOrderCreate(Context context, String cartStr, String amount) {

		Gson gson = new GsonBuilder().create();
		// A null cartStr starts nothing; amount is passed on as given.
		if (cartStr != null) {
			// TypeToken keeps the generic List type, so Gson builds ShoppingCartCreateDto items.
			List<ShoppingCartCreateDto> mShoppingCartList = gson.fromJson(cartStr, new TypeToken<List<ShoppingCartCreateDto>>() {

			}.getType());

			Intent intent = new Intent(context, OrderCreateActivity.class);
			// The cast to ArrayList relies on Gson returning an ArrayList for a List target type.
			intent.putParcelableArrayListExtra("key_shoppingcart_list", (ArrayList<ShoppingCartCreateDto>) mShoppingCartList);
			intent.putExtra("key_shopcart_amount", amount);
			intent.putExtra("key_is_promotion", false);
			context.startActivity(intent);

		}

	}

	/**
	 * 打开主页
	 * 
	 * @param context
	 */
	public static void gotoIndex(final Context context) {

		// Unlike gotoMainActivity, this sets no changeType or banner extra.
		Intent in = new Intent(context, MainActivity.class);
		context.startActivity(in);
		TCAgent.onEvent(context, MainActivity.class.getSimpleName(), context.getClass().getSimpleName());
	}
}
