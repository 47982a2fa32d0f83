package com.solrara.common.vo.collocation;

/**
 * A minimal set of user fields. concernCount is a string and needs parsing before any arithmetic.
 */
public class SimpleUserVo {

    public String head_img;

    public String nick_name;

    public String concernCount;

    public String user_id;
}
