/*
 * Plain holder of profile text fields, each null when the answer leaves it out.
 */
package com.solrara.common.vo;

/**
 * The user's own profile fields that UserVo.copyToUserVo merges into the stored UserVo.
 */
public class MineUserInfo {

    public String phone;

    public String country;

    public String province;

    public String city;

    public String county;

    public String real_name;

}
