/*
 * Plain fields of one tab: normall_res and selected_res must hold drawable ids before
 * TabDataVo.loadlocalImage reads them, and int fields left unset stay 0.
 */
package com.solrara.common.vo;

/**
 * One bottom tab, built locally by BaseServerConfigVo (homeTab, categoryTab, ...).
 */
public class TabVo {

    public int id;

    public String name;

    /**
     * Drawable resource ids of the icon, not selected and selected.
     */
    public int normall_res;

    public int selected_res;

    public String is_web;

    public String web_url;

    public String top_img;

    public String top_jump_id;

    public String is_delete;

    public String create_time;

    public int width;

    public int height;

    public int top_height;

    public int top_width;

    public String is_category;

    public String find_layout_ids;

    public String button_config;

    public int type;

    public String bottom_type;

}
