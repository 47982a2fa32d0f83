/*
 * Holds a user's profile as a serializable value object in which several fields come in pairs
 * under two naming styles (id/user_id, headPortrait/head_img, phoneNumber/phone,
 * nick_name/nickName). The getters pick one field of each pair by a fixed preference, setNickName
 * keeps the nickname pair equal, and copyToUserVo merges location and real-name data into the copy
 * kept by BaseDbHelper.
 */
package com.solrara.common.vo;

import android.text.TextUtils;

import com.solrara.common.BaseDbHelper;
import com.solrara.common.util.CommonUtil;

import java.io.Serializable;

public class UserVo implements Serializable {

	public String imserver;
	public String imupdateserver;
	public String user_vip_type;
	public String user_id;
	public String sex_id;
	public String account;
	public String login_account;
	public String back_img;
	public String fans_num;
	public String head_img;
	public String nick_name;
	public String real_name;
	public String dept_id;
	public String duty;
	public String work_phone;

	public String id;
	public String userName;
	public String securityStamp;
	public String userId;
	public String phoneNumber;
	public String des;
	public String country;
	public String province;
	public String city;
	public String county;
	public String nickName;
	public String headPortrait;
	public String phoneNumberConfirmed;
	public String emailConfirmed;
	public String lockoutEnabled;
	public String accessFailedCount;
	public String lockoutEndDateUtc;
	public String createdOnUtc;

	public String lastActivityDateUtc;
	public String lastLoginDateUtc;
	public String deleted;
	public String birthday;
	public String phone;
	public String versionName;
	public String portalconfig_version;
	public String portalconfig_xml;
	public String pwd;
	public String mobile;
	public String json;
	public String update_time;

	public String token;

	public String head_v_type;

	// 用户认证的token
	public String unico_token;
	
	public String server_time;
	public String photo_path_small;
	public String photo_path;
	public String photo_path_big;

	//用户的签名
	public String userSignature;
	
	//业务员编号
	public String attenstaff_num;
	
	//是否点赞
	public Integer is_like;
	
	//描述
	public String msg;

	public String jid;

	public String openid;

	public boolean isOtherLogin=false;

	// 是否已关注该用户
	public int isActive;
	
	public int concernedCount;
	
	public boolean isConcerned;

	public UserRoles[] userRoles;
	public UserClaimsVo[] userClaims;
    
    public String eno;
    
    public String signature;
    
    //优先取id，为空时取user_id
    public String getUserId(){
    	// Only null triggers the fallback, so an empty id is returned as it is; getUserSignature,
    	// by contrast, also falls back on an empty string.
    	if(id==null){
    		return user_id;
    	}
    	
    	return id;
    }
    
    //获取个性签名，为空时取self_desc
    public String getUserSignature(){
    	if(TextUtils.isEmpty(userSignature)){
    		return self_desc;
    	}
    	
    	return userSignature;
    }
    
    public String getHeadUrl(){
    	
    	// headPortrait wins whenever it is non-null, even if empty; head_img is returned only when
    	// headPortrait is null, and may itself be null.
    	if(headPortrait!=null){
    		return headPortrait;
    	}
    	
    	return head_img;
    }
    
    public String getPhone(){
    	
    	// Same null-only preference: phoneNumber first, then phone.
    	if(phoneNumber!=null){
    		return phoneNumber;
    	}
    	
    	return phone;
    }
    
    public String getNickname(){
    	
    	// nick_name is read first; setNickName writes both fields, so after it either one gives
    	// the same value.
    	if(nick_name!=null){
    		return nick_name;
    	}
    	
    	return nickName;
    }
    
    public void setNickName(String nickname){
    	nick_name=nickname;
    	this.nickName=nickname;
    }
	
	public String self_desc;

	
	public void copyToUserVo(MineUserInfo vo){
		
		// Works on the stored record rather than on this object: it reads the UserVo held by
		// BaseDbHelper, overwrites fields from vo, then saves it back, so the save must come after
		// all the assignments.
		UserVo userVo=BaseDbHelper.getInstall().getVo(UserVo.class,UserVo.class);
		
		//手机号不为空则需要更新
		if(!CommonUtil.isNull(vo.phone)){
			userVo.phone=vo.phone;
		}
		
		// These five fields are copied unconditionally, so a null in vo replaces the stored value.
		userVo.country=vo.country;
		userVo.province=vo.province;
		userVo.city=vo.city;
		userVo.county=vo.county;
		userVo.real_name=vo.real_name;
		
		BaseDbHelper.getInstall().saveVo(UserVo.class,userVo);
	}
	
}
