/*
 * Collects the pages for FragmentPagerItemAdapter in an ArrayList that also carries the Context
 * the fragments are instantiated with. The nested Creator is a fluent builder: with(context)
 * starts it, each add appends a page in call order, and that order becomes the page position.
 */
package com.solrara.lib.widget.tablayout.adapter.v4;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import java.util.ArrayList;

/**
 * The pages of a {@link FragmentPagerItemAdapter}, built with
 * {@code FragmentPagerItems.with(context).add(title, FragmentClass.class, args).create()}.
 */
public class FragmentPagerItems extends ArrayList<FragmentPagerItem> {

    private final Context mContext;

    public FragmentPagerItems(Context context) {
        mContext = context;
    }

    public Context getContext() {
        return mContext;
    }

    public static Creator with(Context context) {
        return new Creator(context);
    }

    public static class Creator {

        private final FragmentPagerItems mItems;

        public Creator(Context context) {
            mItems = new FragmentPagerItems(context);
        }

        public Creator add(CharSequence title, Class<? extends Fragment> clazz, Bundle args) {
            // Only the class name is kept, so clazz must be non-null; a null throws here.
            mItems.add(new FragmentPagerItem(title, clazz.getName(), args));
            return this;
        }

        public FragmentPagerItems create() {
            // Returns the builder's own list rather than a copy, so pages added after create still
            // appear in it.
            return mItems;
        }
    }
}
