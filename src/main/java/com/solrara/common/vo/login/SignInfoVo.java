/*
 * Holds a single SignVo under signInfo, with no behavior of its own.
 */
package com.solrara.common.vo.login;

public class SignInfoVo {

	public SignVo signInfo;

	public SignInfoVo() {
	}

}
