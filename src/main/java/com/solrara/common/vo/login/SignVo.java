/*
 * A plain holder for two string fields, isSign and userId, with no logic.
 */
package com.solrara.common.vo.login;

public class SignVo {

	public String isSign;

	public String userId;

	public SignVo() {
	}
}
