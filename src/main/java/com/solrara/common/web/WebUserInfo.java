/*
 * User id and token that getUserInfo serializes to JSON; both start as empty strings.
 */
package com.solrara.common.web;

public class WebUserInfo {
	public String userId = "";
	public String userToken = "";
}
