/*
 * Keeps the rows in its own raw list. Every change method edits that list and then calls
 * notifyDataSetChanged so the attached view redraws. Subclasses supply getView and read rows
 * through getItem.
 */
package com.solrara.common.base;

import android.content.Context;
import android.os.Handler;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表 Adapter 基类: holds the rows; subclasses build the views in getView.
 */
public abstract class BaseListAdapter extends BaseAdapter {

    protected Context context;

    /** handler the row views report to */
    protected Handler callBackHandler;

    private List list = new ArrayList();

    public BaseListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    /**
     * The row at position, or null when position is out of range.
     */
    @Override
    public Object getItem(int position) {
        // An out-of-range position gives null instead of throwing, so callers have to check the
        // result.
        if (position < 0 || position >= list.size()) {
            return null;
        }
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The adapter's own (live) list of rows.
     */
    public List getData() {
        // Changes made directly to this list do not call notifyDataSetChanged; the caller has to
        // call it.
        return list;
    }

    /**
     * Replaces the rows with those of data.
     */
    @SuppressWarnings("unchecked")
    public void setData(List data) {
        // Copies the elements, so later changes to the caller's list are not seen here. Passing
        // null just empties the adapter.
        list.clear();
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends the rows of data.
     */
    @SuppressWarnings("unchecked")
    public void addDatas(List data) {
        if (data != null) {
            list.addAll(data);
        }
        notifyDataSetChanged();
    }

    public void removeData(Object item) {
        // Removes the first row equal to item, if there is one, and notifies even when nothing
        // matched.
        list.remove(item);
        notifyDataSetChanged();
    }

    public void removeAll() {
        list.clear();
        notifyDataSetChanged();
    }
}
