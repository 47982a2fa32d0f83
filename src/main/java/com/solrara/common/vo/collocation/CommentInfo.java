/*
 * Holds one comment with its author's id, name and avatar, and the addressed user as both an id
 * and a SimpleUserVo.
 */
package com.solrara.common.vo.collocation;

import java.io.Serializable;

public class CommentInfo implements Serializable {

    public String id;

    public String info;

    public String create_time;

    public String user_id;

    public String nick_name;

    public String head_img;

    public String to_user_id;

    public SimpleUserVo to_user;

    public String score;
}
