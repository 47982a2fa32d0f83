package com.solrara.common.vo;

/**
 * Counts of new items since the last refresh, shown by CheckUtil.showAppMsgTip. Both are number
 * strings; an empty or missing value counts as 0.
 */
public class HomeRefreshQtyVo {

    /**
     * 新资讯数量
     */
    public String specialNum;

    /**
     * 新单品数量
     */
    public String productNum;

}
