/*
 * Supplies per-position colors for a tab strip's selection indicator and dividers.
 */
package com.solrara.lib.widget.tablayout;

public interface TabColorizer {

    int getIndicatorColor(int position);

    int getDividerColor(int position);

}
