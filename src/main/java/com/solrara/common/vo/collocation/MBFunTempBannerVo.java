/*
 * Holds one generic template or banner item parsed from JSON, covering images, jump targets, brand
 * data, likes, comments and linked products in a single class. The structure is recursive: config,
 * brandInfo, collocation_list, count and jump nest further MBFunTempBannerVo objects, banner nests
 * an MBFunBannerVo, and UserVo, CommentInfo, FavoriteProductVo and MyProductVo describe the people
 * and products attached. A key missing from the payload leaves its field at the Java default or
 * initializer, so object fields stay null and callers must check them.
 */
package com.solrara.common.vo.collocation;

import com.solrara.common.vo.UserVo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class MBFunTempBannerVo implements Serializable{

    //模板名称
    public String tag_list;

    public String tag;

    /** 主键id */
    public String id;

    public String temp_id;

    /**
     * 显示样式
     */
    public Integer show_type;

    /**
     * 跳转类型
     */
    public String type;

    public String jump_type;

    public String jump_id;

    public String info;

    public String content_info;

    /**
     * 图片路径
     */
    public String img;

    /**
     * 配置
     */
    public MBFunTempBannerVo[] config;

    /**
     * 配置List
     */
    public List<MBFUNProduct> itemList;

    /**
     * These are ints, while img_height and img_width hold the same kind of data as strings; the
     * two pairs are separate keys and nothing here links them.
     */
    public int height;
    public int width;

    /** 大图 */
    public String big_img;

    /** 图片高度 */
    public String img_height;

    /** 图片宽度 */
    public String img_width;

    /**
     * 图片路径
     */
    public String small_img;

    public String item_img;

    /**
     * 创建时间
     */
    public String create_time;

    /**
     * 创建用户
     */
    public String user_id;

    /**
     * 商品数量
     */
    public Integer item_count;

    /**
     * 顺序
     */
    public Integer index;

    public String brand_str;

    /**跳转地址*/
    public String url;

    /**积分值*/
    public Double discount;

    /**分享*/
    public String share;

    /**模板分类*/
    public String topic_str;

    /**商品分类*/
    public String tab_str;

    public String tab_id_list;

    /**商品Id*/
    public String item_str;

    /**用户User值*/
    public String user_json;

    /**是否删除*/
    public Integer is_delete;

    /**模版ID*/
    public String mbfun_id;

    /**排序字符串*/
    public String sortString;

    /**模版编码*/
     public String mbfun_code;

    /**是否是h5页面*/
    public String is_h5;

    /**开始时间*/
    public String start_time;

    /**结束时间*/
    public String end_time;

    public String beginTime;

    public String endTime;

    public String stick_img_url;

    /**专题ID*/
    public String topic_id;

    public String is_topic_select;

    public String pic1;

    /**总数量*/
    public String all_count;

    /**搜索*/
    public String search;

    /**选中*/
    public int is_seleted;

    /**社区推荐排序*/
    public String top_index;

    public String collocation_count;

    /**
     * coll_count is an Integer while collocation_count is a String; they are distinct keys and are
     * not kept in step.
     */
    public Integer coll_count;

    /**大咖*/
    public UserVo designer ;

    /**分类栏*/
    public String tid ;

    /**是否点赞*/
    public Integer is_like ;

    /**点赞数量*/
    public String like_count ;

    /**点赞用户列表*/
    public UserVo[] like_user_list ;

    /**评论的数量*/
    public String comment_count ;

    /**评论用户列表*/
    public CommentInfo[] comment_list ;

    public String mess_count;

    public String hot_level;
    /**
     * Under Gson's default field naming, field names must match JSON keys exactly, including case,
     * so the mixed casing of logO_URL and branD_NAME has to stay as it is.
     */
    public String logO_URL;
    public String logo_img;
    public String pic_img;
    public String story;
    public String false_look_num;
    public String brand_code;
    public String branD_NAME;
    public String english_name;
    public Integer is_love;
    public String look_num;

    public String head_img;
    public String head_v_type;
    public String nick_name;
    public String concernCount;

    public String x;
    public String y;

    /**评论分数 */
    public String comment_score;

    /** 品牌跳转 */
    public MBFunTempBannerVo[] brandInfo;
    /** 类型跳转 */
    public MBFunTempBannerVo[] collocation_list;

    /** 视频连接 */
    public String video_url;

    public Integer fixed_id;

    /**促销范围*/
    @SerializedName("promotioN_RANGE")
    public String promotionRange;

    /**
     * The annotation repeats the field name, so renaming the field later still leaves the JSON key
     * as condition.
     */
    @SerializedName("condition")
    public String condition;
    
    public String name;

    //收藏用户总数
    public Integer allNum;
    //总共获得几个奖
    public Integer total;
    //流程控制板块是否显示
    public int isFind=1;

    //流程控制板块
    public String obl;
    
    //大咖精选数量
    public String sys_count;
    
    // 活动分享对应的img
    public MBFunTempBannerVo count;
    
    //活动跳转对应的img
    public MBFunTempBannerVo jump;
    //用户关注点赞数量
    public String collocationCount;
    //用户和关注者共同点赞用户数量
    public Integer partUserCount;
    //用户和关注者共同点赞用户
    public UserVo [] partUserList;
    //选中数量
    public Integer selectNum;
    
    //关联的产品
    public List<FavoriteProductVo> productList;
    /**
     * product_list carries MyProductVo entries and productList carries FavoriteProductVo entries;
     * they come from separate keys and neither is filled from the other.
     */
    public MyProductVo[] product_list;
    public boolean outFlag;
    
    /**
     * Nests a whole MBFunBannerVo, so one item can carry further banner lists keyed by numeric
     * ids.
     */
    public MBFunBannerVo banner;
}
