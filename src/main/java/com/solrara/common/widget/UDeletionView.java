/*
 * Covers a screen's content with an empty-state or no-network page. The parent constructor removes
 * any earlier page and adds this one as the last child of the given group, so it draws over
 * everything else. The content is then switched with createDeletion, showNoNetworkConnections,
 * setVisible and the button methods. When the parent is not a LinearLayout and holds a
 * TopTitleBarView somewhere below it, the page keeps its top margin equal to that bar's bottom
 * edge and recomputes it after every layout pass.
 */
package com.solrara.common.widget;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrara.common.R;

/**
 * 空数据 / 无网络 提示页
 * <p>
 * A centred icon and message, a button below the message, a button pinned to the bottom and a
 * reload button. Built with a parent it adds itself over that parent's content; a title bar
 * inside the parent is left uncovered, so back stays usable (e.g. on the Activity's decor view).
 */
public class UDeletionView extends RelativeLayout {

    /**
     * The reload button of the no-network state; hidden until the caller shows it.
     */
    public View reload_btn;

    private LinearLayout contentLayout;
    private ImageView imageView;
    private TextView textView;
    private Button belowBtn;
    private Button bottomBtn;

    /**
     * The title bar found inside the parent, or null.
     */
    private View titleBar;

    public UDeletionView(Context context) {
        super(context);
        // A view built this way is not added anywhere and tracks no title bar; the caller places
        // it.
        initView();
    }

    /**
     * Builds the view and adds it, filling the parent, on top of the parent's other children, in
     * place of any UDeletionView already there.
     */
    public UDeletionView(Context context, ViewGroup parent) {
        super(context);
        initView();
        // Margin params let keepBelowTitleBar set topMargin. The parent may swap them for its own
        // layout-params type, which is why that method checks the type again.
        ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The newest page decides what shows: one that an earlier call left in the parent goes.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            if (parent.getChildAt(i) instanceof UDeletionView) {
                parent.removeViewAt(i);
            }
        }
        parent.addView(this, params);
        // A LinearLayout already stacks this below its title bar; other parents overlap it.
        titleBar = parent instanceof LinearLayout ? null : findTitleBar(parent);
        if (titleBar != null) {
            // The title bar can change height or visibility later, so the margin is recomputed
            // after every layout; the immediate call covers a parent that is already laid out.
            getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    keepBelowTitleBar();
                }
            });
            keepBelowTitleBar();
        }
    }

    private void initView() {
        setBackgroundColor(getResources().getColor(R.color.widget_deletion_bg));
        // Clickable, so touches on the empty area do not reach the views underneath.
        setClickable(true);

        imageView = new ImageView(getContext());
        imageView.setId(R.id.widget_deletion_image);

        textView = new TextView(getContext());
        textView.setId(R.id.widget_deletion_text);
        textView.setTextColor(getResources().getColor(R.color.widget_deletion_text));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        textView.setGravity(Gravity.CENTER);
        textView.setPadding(dp(20), dp(15), dp(20), dp(15));

        belowBtn = new Button(getContext());
        belowBtn.setId(R.id.widget_deletion_below_btn);
        belowBtn.setVisibility(GONE);

        Button reloadBtn = new Button(getContext());
        reloadBtn.setId(R.id.widget_deletion_reload_btn);
        reloadBtn.setText(R.string.widget_reload);
        reloadBtn.setVisibility(GONE);
        // Exposed as a View field so callers can show or hide it directly.
        reload_btn = reloadBtn;

        contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        // One params object is shared by the four children, which all wrap their content.
        LinearLayout.LayoutParams wrap = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        contentLayout.addView(imageView, wrap);
        contentLayout.addView(textView, wrap);
        contentLayout.addView(belowBtn, wrap);
        contentLayout.addView(reloadBtn, wrap);
        LayoutParams contentParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        contentParams.addRule(CENTER_IN_PARENT);
        addView(contentLayout, contentParams);

        bottomBtn = new Button(getContext());
        bottomBtn.setId(R.id.widget_deletion_bottom_btn);
        bottomBtn.setVisibility(GONE);
        // Full width along the bottom edge, outside the centred column, so it stays put when the
        // column's content changes.
        LayoutParams bottomParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        bottomParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(bottomBtn, bottomParams);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Depth-first search for the first TopTitleBarView under the given group.
     */
    private static View findTitleBar(ViewGroup group) {
        // Children are checked in order, and each group is searched fully before its next sibling,
        // so the first bar in drawing order wins. The page itself, already added, is searched too
        // but holds no bar.
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof TopTitleBarView) {
                return child;
            }
            if (child instanceof ViewGroup) {
                View found = findTitleBar((ViewGroup) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Sets the top margin to the title bar's bottom edge within the parent, once laid out.
     */
    private void keepBelowTitleBar() {
        // Also returns early while the view is detached, or when the parent has replaced the
        // margin params.
        if (!(getParent() instanceof ViewGroup) || !(getLayoutParams() instanceof MarginLayoutParams)) {
            return;
        }
        ViewGroup parent = (ViewGroup) getParent();
        int top = 0;
        // A hidden bar, or one not measured yet (height 0), leaves top at 0, so the page covers
        // the whole parent.
        if (titleBar.getVisibility() == VISIBLE && titleBar.getHeight() > 0) {
            top = titleBar.getHeight();
            View view = titleBar;
            // Adds each ancestor's top up to the parent. For example, a bar 144px tall at top 0,
            // inside a container whose top is 75px in the parent, gives top = 144 + 0 + 75 = 219.
            while (view != parent) {
                top += view.getTop();
                ViewParent next = view.getParent();
                if (!(next instanceof View)) {
                    // The chain ended before reaching the parent, so no offset can be computed and
                    // the margin is left as it was.
                    return;
                }
                view = (View) next;
            }
        }
        MarginLayoutParams params = (MarginLayoutParams) getLayoutParams();
        // Assigning only on a change matters: setLayoutParams requests a new layout, which fires
        // the global-layout listener again and would otherwise repeat without end.
        if (params.topMargin != top) {
            params.topMargin = top;
            setLayoutParams(params);
        }
    }

    /**
     * 创建空数据提示
     *
     * @param msg    提示文字
     * @param imgRes 提示图片
     */
    public void createDeletion(String msg, int imgRes) {
        imageView.setImageResource(imgRes);
        // Also undoes the icon hiding done by showNoNetworkConnections, and hides the reload
        // button again.
        imageView.setVisibility(VISIBLE);
        textView.setText(msg);
        reload_btn.setVisibility(GONE);
    }

    /**
     * Shows or hides the icon, message and buttons.
     */
    public void setVisible(boolean visible) {
        contentLayout.setVisibility(visible ? VISIBLE : GONE);
        if (!visible) {
            // The bottom button lies outside contentLayout, so it must be hidden on its own.
            bottomBtn.setVisibility(GONE);
        }
    }

    /**
     * 提示文字下方的按钮
     */
    public void showBelowBtn(String text, final UDeletionInterface listener) {
        belowBtn.setText(text);
        belowBtn.setVisibility(VISIBLE);
        // Each call replaces the previous listener, since setOnClickListener keeps only one.
        belowBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * 底部按钮
     */
    public void showBottomBtn(String text, final UDeletionInterface listener) {
        bottomBtn.setText(text);
        bottomBtn.setVisibility(VISIBLE);
        bottomBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    /**
     * 无网络提示; a click on reload_btn calls the listener. The caller shows reload_btn.
     */
    public void showNoNetworkConnections(final UDeletionInterface listener) {
        imageView.setVisibility(GONE);
        textView.setText(R.string.widget_no_network);
        // Both extra buttons are hidden and the column is forced visible, undoing an earlier
        // setVisible(false).
        belowBtn.setVisibility(GONE);
        bottomBtn.setVisibility(GONE);
        contentLayout.setVisibility(VISIBLE);
        reload_btn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onClick(v);
            }
        });
    }

    public interface UDeletionInterface {
        void onClick(View view);
    }
}
