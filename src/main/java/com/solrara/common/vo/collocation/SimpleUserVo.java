/*
 * Holds the short form of a user: id, nickname, avatar and a concern count.
 */
package com.solrara.common.vo.collocation;

import java.io.Serializable;

public class SimpleUserVo implements Serializable {

    public String head_img;

    public String nick_name;

    public String concernCount;

    public String user_id;
}
