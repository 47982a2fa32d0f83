/*
 * Reports whether a list's first visible child, which is not necessarily adapter item 0, starts at
 * or below the top edge. Null or childless lists return true.
 */
package com.solrara.common.util;

import android.widget.AbsListView;

/**
 * View辅助类
 */
public class VUtil {

    /**
     * 判断AdapterView第一项是否被Attach到Window中
     */
    public static boolean isAdapterViewAttach(AbsListView v) {
        if (v != null && v.getChildCount() > 0) {
            int top = v.getChildAt(0).getTop();
            if (top >= 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

}
