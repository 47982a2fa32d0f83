/*
 * Sits between a SwipeMenuXListView and the caller's adapter. Every call except getView passes
 * straight through, so counts, ids, view types and data-change observers stay the caller's own.
 * getView wraps the caller's row in a SwipeMenuLayout. A fresh row gets a new menu built through
 * the list's creator; a recycled row reuses its layout together with the menu it already has.
 */
package com.solrara.lib.widget.list;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.WrapperListAdapter;

import com.solrara.lib.widget.list.swipmenu.SwipeMenu;

/**
 * Wraps the caller's adapter so each row comes inside a {@link SwipeMenuLayout} with its menu.
 */
class SwipeMenuAdapter implements WrapperListAdapter {

    private final ListAdapter mAdapter;
    private final SwipeMenuXListView mListView;

    SwipeMenuAdapter(ListAdapter adapter, SwipeMenuXListView listView) {
        mAdapter = adapter;
        mListView = listView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SwipeMenuLayout layout;
        // A recycled view from this adapter is always a SwipeMenuLayout. It keeps its old menu,
        // which was built for the view type of the row it first held.
        if (convertView instanceof SwipeMenuLayout) {
            layout = (SwipeMenuLayout) convertView;
            // Closed at once so that a row reused for another position does not show up already
            // swiped open.
            layout.closeMenu();
            View content = mAdapter.getView(position, layout.getContentView(), parent);
            // The caller's adapter may return a new view instead of filling the recycled one; then
            // the old content is swapped out.
            if (content != layout.getContentView()) {
                layout.setContentView(content);
            }
        } else {
            View content = mAdapter.getView(position, null, parent);
            SwipeMenu menu = new SwipeMenu(parent.getContext());
            // The view type is set before createMenu, so the creator can build a different menu
            // for each row type.
            menu.setViewType(mAdapter.getItemViewType(position));
            mListView.createMenu(menu);
            layout = new SwipeMenuLayout(parent.getContext(), content,
                    new SwipeMenuView(menu, mListView));
        }
        // Updated on every bind, because a menu click reports this position, which is the row's
        // index in the caller's adapter.
        layout.setPosition(position);
        return layout;
    }

    @Override
    public ListAdapter getWrappedAdapter() {
        return mAdapter;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return mAdapter.areAllItemsEnabled();
    }

    @Override
    public boolean isEnabled(int position) {
        return mAdapter.isEnabled(position);
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        mAdapter.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        mAdapter.unregisterDataSetObserver(observer);
    }

    @Override
    public int getCount() {
        return mAdapter.getCount();
    }

    @Override
    public Object getItem(int position) {
        return mAdapter.getItem(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public boolean hasStableIds() {
        return mAdapter.hasStableIds();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public int getViewTypeCount() {
        return mAdapter.getViewTypeCount();
    }

    @Override
    public boolean isEmpty() {
        return mAdapter.isEmpty();
    }
}
