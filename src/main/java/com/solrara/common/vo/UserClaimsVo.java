/*
 * A plain type/value pair; claims are told apart only by the exact claimType text.
 */
package com.solrara.common.vo;

/**
 * One claim of a user, a type and its value. ULoginActivity copies the claims typed
 * "MB.MasterOfDesigner.HeadPortrait" and "MB.MasterOfDesigner.UserSignature" into UserVo.
 */
public class UserClaimsVo {

    public String claimType;

    public String claimValue;

}
