package com.solrara.common.vo;

import java.io.Serializable;

/**
 * One entry of UserVo.userRoles. No field of a role is read anywhere.
 */
public class UserRoles implements Serializable {

}
