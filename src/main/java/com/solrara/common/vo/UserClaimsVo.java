package com.solrara.common.vo;

import java.io.Serializable;

/**
 * One claim of a user, a type and its value. ULoginActivity copies the claims typed
 * "MB.MasterOfDesigner.HeadPortrait" and "MB.MasterOfDesigner.UserSignature" into UserVo.
 */
public class UserClaimsVo implements Serializable {

    public String claimType;

    public String claimValue;

}
