/*
 * Adapts a FragmentPagerItems list to a ViewPager. The count and titles are read straight from the
 * list, and a page's fragment is built only when FragmentPagerAdapter asks getItem for it, using
 * the list's Context.
 */
package com.solrara.lib.widget.tablayout.adapter.v4;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * A FragmentPagerAdapter over {@link FragmentPagerItems}: each page's fragment is made from its
 * class and arguments, and its title is the page title.
 */
public class FragmentPagerItemAdapter extends FragmentPagerAdapter {

    private final FragmentPagerItems mPages;

    public FragmentPagerItemAdapter(FragmentManager fm, FragmentPagerItems pages) {
        super(fm);
        mPages = pages;
    }

    @Override
    public int getCount() {
        return mPages.size();
    }

    @Override
    public Fragment getItem(int position) {
        // FragmentPagerAdapter calls this only when its FragmentManager holds no fragment for the
        // position yet; a position outside the list throws from ArrayList.get.
        return mPages.get(position).instantiate(mPages.getContext());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return mPages.get(position).getTitle();
    }
}
