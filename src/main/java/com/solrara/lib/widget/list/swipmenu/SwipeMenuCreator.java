package com.solrara.lib.widget.list.swipmenu;

/**
 * 侧滑的按钮接口类
 */

public interface SwipeMenuCreator {

    /**
     * 创建侧滑的按钮
     * @param menu
     */
    void create(SwipeMenu menu);
}
