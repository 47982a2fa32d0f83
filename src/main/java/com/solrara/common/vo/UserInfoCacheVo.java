/*
 * Holds a single phone number as text, null until it is set.
 */
package com.solrara.common.vo;

/**
 * The phone number of the last successful login, kept through BaseDbHelper so the login screen
 * can fill it in again.
 */
public class UserInfoCacheVo {

    public String phoneNumber;

}
