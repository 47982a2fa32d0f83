/*
 * Builds one centred TextView per string for a list dialog, reusing a recycled row view when the
 * list offers one. A tap on a row goes to the listener as that row's index. The listener can be
 * set or replaced at any time, because each tap reads the current field; a tap with no listener
 * does nothing.
 */
package com.solrara.common.adapter;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

/**
 * Rows of plain text for a list dialog (e.g. AlertDialog.Builder.setAdapter); a click on a row
 * is handed to the OnDialogItemClickListener with the row's position.
 */
public class DialogItemAdapter extends BaseAdapter {

    private Context mContext;
    private String[] items;
    private OnDialogItemClickListener onItemClickListener;

    public DialogItemAdapter(Context context, String[] items) {
        this.mContext = context;
        this.items = items;
    }

    public void setOnItemClickListener(OnDialogItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    @Override
    public int getCount() {
        // items must not be null, and the row count is fixed by the array passed to the
        // constructor.
        return items.length;
    }

    @Override
    public Object getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) convertView;
        if (textView == null) {
            textView = new TextView(mContext);
            // 50 dp in pixels, rounded by adding 0.5 before the cast. At density 2.0 this is
            // 100.5, cut to 100; at density 1.5 it is 75.5, cut to 75.
            int height = (int) (50 * mContext.getResources().getDisplayMetrics().density + 0.5f);
            textView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, height));
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        }
        textView.setText(items[position]);
        // Set again on every bind, because a recycled view still carries the listener for the row
        // it showed before.
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onItemClickListener != null) {
                    onItemClickListener.onItemClick(position);
                }
            }
        });
        return textView;
    }

    public interface OnDialogItemClickListener {
        void onItemClick(int position);
    }
}
