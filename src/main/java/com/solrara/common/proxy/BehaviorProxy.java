/*
 * Reports user actions to the server. Each static method reads the locally stored UserVo and, only
 * when one exists, forwards its userId together with the caller's arguments to the matching
 * BaseHttpClient call. With no stored user the call silently does nothing, so actions taken before
 * a user record is saved are never reported. The string keys above are for callers; none of the
 * methods here read them.
 */
package com.solrara.common.proxy;

import com.solrara.common.BaseDbHelper;
import com.solrara.common.BaseHttpClient;
import com.solrara.common.vo.UserVo;

/**
 * 用户行为
 */
public class BehaviorProxy {
	//注册行为
	public static String Register_Behavior = "Register_Behavior";
	//登陆行为
	public static String Login_Behavior = "Login_Behavior";
	//第三方登录
	public static String Other_Login_Behavior = "Other_Login_Behavior";
	//用户收藏商品
	public static String ADD_TO_WISH_LIST_BEHAVIOR = "add_to_wish_list_behavior";	
	//用户收藏搭配
	public static String COLLECT_FAVORIT_COUNT_BEHAVIOR = "collect_favorit_count_behavior";
	//用户搭配下单
	public static String ORDER_CONFIRM_BEHAVIOR = "order_confirm_behavior";	
	//分享 
	public static String SHARE_BEHAVIOR = "share_behavior";	
	//加入购物车
	public static String ADD_TO_SHOPPING_CART_BEHAVIOR = "add_to_shopping_cart_behavior";
	//点击商品
	public static String PRODUCT_ON_CLICK_BEHAVIOR = "product_on_click_behavior";
	//首页
	public static String HOT_TOPIC_BEHAVIOR = "hot_topic_behavior";
	//搭配主题	
	public static String CATEGORY_COLLOCATION = "category_collocation";	
	//关注 
	public static String CATEGORY_FOCUS = "category_focus";
	//从搭配进入商品详情		
	public static String COLLOCATION_GO_TO_PRODUCT_DETAIL_BEHAVIOR = "collocation_go_to_product_detail_behavior"; 
	/**
	 * 记录登陆行为
	 */
	public static void saveLoginAction(){
		// Read on every call rather than cached, so the reported userId always follows whichever
		// user is stored at that moment.
		UserVo uservo =  BaseDbHelper.getInstall().getVo(
				UserVo.class, UserVo.class);
		if(uservo != null ){
			BaseHttpClient.saveLoginAction(uservo.getUserId());
		}
	} 
	/**
	 * 记录注册信息
	 */
	public static void saveRegisterAction(){
		UserVo uservo =  BaseDbHelper.getInstall().getVo(
				UserVo.class, UserVo.class);
		if(uservo != null ){
			BaseHttpClient.saveRegisterAction(uservo.getUserId());
		}
	}
	/**
	 * 
	 * @description 
	 * 记录浏览行为
	 * @param code
	 * @param type 1：主题，2：搭配 ,3: 商品详情页
	 */
	public static void saveBrowseAction(String code,String type){
		// code and type go to the server unchanged; nothing checks that type is one of the values
		// listed above.
		UserVo uservo =  BaseDbHelper.getInstall().getVo(
				UserVo.class, UserVo.class);
		if(uservo != null ){
			BaseHttpClient.saveBrowseAction(uservo.getUserId(),code,type);
		}
	}
	/**
	 * 
	 * @description 收藏行为
	 * ctype: 1:搭配，2：首页，3：在T台。share_type: 1：搭配,2：首页，3：在T台。
	 * @param id
	 */
	public static void saveCollectionAction(String id,String ctype,String type){
		// id, ctype and type are forwarded in that order after the userId, with no validation.
		UserVo uservo =  BaseDbHelper.getInstall().getVo(
				UserVo.class, UserVo.class);
		if(uservo != null){
			BaseHttpClient.saveCollectionAction(uservo.getUserId(),id,ctype,type);
		}
	}
	/**
	 * 
	 * @description 商品一键组合
	 * @param id
	 */
	public static void saveFormationAction(String id ){
		UserVo uservo =  BaseDbHelper.getInstall().getVo(
				UserVo.class, UserVo.class);
		if(uservo != null){
			BaseHttpClient.saveFormationAction(uservo.getUserId(), id);
		}
	}
	
	/**
	 * 
	 * @description 记录关注行为
	 * ctype: 3：在T台。share_type:3：在T台
	 * @param id
	 */
	public static void saveFocusAction(String id, String type){
		UserVo uservo =  BaseDbHelper.getInstall().getVo(
				UserVo.class, UserVo.class);
		if(uservo != null){
			BaseHttpClient.saveFocusAction(uservo.getUserId(), id,type);
		}
	}
	
	/**
	 * 
	 * @description 记录加入购物车行为
	 * 
	 * @param id		商品code
	 * @param colctionid 	搭配code	如果从搭配进去
	 */
	public static void saveCartAction(String id, String colctionid){
		// colctionid is forwarded as given, with no check, whether or not the product was reached
		// from a collocation.
		UserVo uservo =  BaseDbHelper.getInstall().getVo(
				UserVo.class, UserVo.class);
		if(uservo != null){
			BaseHttpClient.saveCartAction(uservo.getUserId(),id,colctionid);
		}
	}
	
	/**
	 * share_type:1搭配，2：首页，3：T台
	 * @param id
	 * @param channel
	 * @param type
	 */
	public static void saveShareAction(String id, String channel, String type){
		// Takes the same arguments as saveBrowseShareAction below; the two differ only in which
		// BaseHttpClient call receives them.
		UserVo uservo =  BaseDbHelper.getInstall().getVo(
				UserVo.class, UserVo.class);
		if(uservo != null){
			BaseHttpClient.saveShareAction(uservo.getUserId(), id, channel, type);
		}
	}
	
	public static void saveBrowseShareAction(String id, String channel, String type){
		UserVo uservo =  BaseDbHelper.getInstall().getVo(
				UserVo.class, UserVo.class);
		if(uservo != null){
			BaseHttpClient.saveBrowseShareAction(uservo.getUserId(), id, channel, type);
		}
	}
	
	/**
	 * 
	 * @description  cate_type:1:搭配，2：首页正在热售，3，在t台
	 * @param id
	 * @param cate_type
	 * @param type
	 */
	public static void saveOrderAction(String id, String cate_type, String type){
		// cate_type and type are passed through unchecked; cate_type follows the numbering in the
		// comment above.
		UserVo uservo =  BaseDbHelper.getInstall().getVo(
				UserVo.class, UserVo.class);
		if(uservo != null){
			BaseHttpClient.saveOrderAction(uservo.getUserId(), id, cate_type, type);
		}
	}
}
