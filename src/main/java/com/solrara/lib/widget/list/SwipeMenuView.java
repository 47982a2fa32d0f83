/*
 * Turns a SwipeMenu into a horizontal strip of buttons. Each button is a vertical layout with the
 * item's icon above its title (both optional), and uses the item's width and background. A
 * button's id is its index in the menu; onClick passes that index to the list along with the
 * owning row. Clicks reach the list only while that row is open.
 */
package com.solrara.lib.widget.list;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.lib.widget.list.swipmenu.SwipeMenu;
import com.solrara.lib.widget.list.swipmenu.SwipeMenuItem;

/**
 * The row of buttons a swiped row reveals, one per {@link SwipeMenuItem}.
 */
class SwipeMenuView extends LinearLayout implements View.OnClickListener {

    private final SwipeMenu mMenu;
    private final SwipeMenuXListView mListView;
    private SwipeMenuLayout mLayout;

    SwipeMenuView(SwipeMenu menu, SwipeMenuXListView listView) {
        super(menu.getContext());
        mMenu = menu;
        mListView = listView;
        setOrientation(HORIZONTAL);
        int index = 0;
        // Buttons follow the order of getMenuItems, so index 0 is the leftmost button.
        for (SwipeMenuItem item : menu.getMenuItems()) {
            addItem(item, index++);
        }
    }

    private void addItem(SwipeMenuItem item, int index) {
        Context context = getContext();
        LinearLayout button = new LinearLayout(context);
        // The id serves as the index reported to the listener. It starts at 0 in every row and is
        // read only in onClick.
        button.setId(index);
        button.setOrientation(VERTICAL);
        button.setGravity(Gravity.CENTER);
        button.setBackgroundDrawable(item.getBackground());
        button.setOnClickListener(this);
        if (item.getIcon() != null) {
            ImageView icon = new ImageView(context);
            icon.setImageDrawable(item.getIcon());
            button.addView(icon);
        }
        if (item.getTitle() != null) {
            TextView title = new TextView(context);
            title.setText(item.getTitle());
            title.setGravity(Gravity.CENTER);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
            title.setTextColor(item.getTitleColor());
            button.addView(title);
        }
        // The height matches the parent, which SwipeMenuLayout measures to exactly the row's
        // height.
        addView(button, new LayoutParams(item.getWidth(), ViewGroup.LayoutParams.MATCH_PARENT));
    }

    void setLayout(SwipeMenuLayout layout) {
        mLayout = layout;
    }

    @Override
    public void onClick(View v) {
        // A tap on a menu that is closing is ignored, as is any tap before setLayout has been
        // called.
        if (mLayout != null && mLayout.isOpen()) {
            mListView.onMenuItemClick(mLayout, mMenu, v.getId());
        }
    }
}
