/*
 * Carries the login answer's fields as sent: a missing string stays null, and a missing cartNumber
 * stays 0.
 */
package com.solrara.common.vo;

/**
 * Answer of a third-party (WeChat/QQ) login, which also registers the account the first time.
 * ULoginActivity copies it into the stored UserVo.
 */
public class LoginWithRegisterExternal {

    public String userId;

    public String nickName;

    public String userName;

    // 用户认证的token
    public String token;

    public String sex_id;

    public String birthday;

    // 购物车商品数量
    public int cartNumber;

    /**
     * Iterated without a null check, so the server must always send an array.
     */
    public UserClaimsVo[] userClaims;

}
