/*
 * Holds one page for the pager as a title, a fragment class name and an argument bundle, and makes
 * a new fragment from them on each request; the constructor is package-private, so
 * FragmentPagerItems.Creator builds these.
 */
package com.solrara.lib.widget.tablayout.adapter.v4;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * One page of a {@link FragmentPagerItemAdapter}: its title and the fragment class and
 * arguments it is made from.
 */
public class FragmentPagerItem {

    private final CharSequence mTitle;
    private final String mClassName;
    private final Bundle mArgs;

    FragmentPagerItem(CharSequence title, String className, Bundle args) {
        mTitle = title;
        mClassName = className;
        mArgs = args;
    }

    public CharSequence getTitle() {
        return mTitle;
    }

    /**
     * Each call creates a new Fragment through Fragment.instantiate and passes it the stored
     * Bundle.
     */
    public Fragment instantiate(Context context) {
        return Fragment.instantiate(context, mClassName, mArgs);
    }
}
