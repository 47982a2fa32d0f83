/*
 * Pairs a tab with its icon drawables, which stay null until loadlocalImage runs.
 */
package com.solrara.common.vo;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import com.solrara.common.BaseApplication;

/**
 * A tab together with its two icons, which loadlocalImage loads from the tab's resource ids.
 */
public class TabDataVo {

    public TabVo tab;

    public Drawable normalDrawable;

    public Drawable selectedDrawable;

    public TabDataVo(TabVo tab) {
        this.tab = tab;
    }

    /**
     * Needs BaseApplication.mainContext, which the application sets in onCreate.
     */
    @SuppressWarnings("deprecation")
    public void loadlocalImage() {
        // tab must be set and both resource ids must be valid; an unknown id makes getDrawable
        // throw Resources.NotFoundException.
        Resources res = BaseApplication.mainContext.getResources();
        normalDrawable = res.getDrawable(tab.normall_res);
        selectedDrawable = res.getDrawable(tab.selected_res);
    }

}
