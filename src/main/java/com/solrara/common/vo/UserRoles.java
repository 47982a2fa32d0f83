package com.solrara.common.vo;

/**
 * One entry of UserVo.userRoles. No field of a role is read anywhere.
 */
public class UserRoles {

}
