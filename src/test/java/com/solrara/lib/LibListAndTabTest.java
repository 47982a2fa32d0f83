/*
 * Exercises the pull-to-refresh list, its swipe-menu variant and the tab strip under Robolectric.
 * Each test builds the widget in code on a bare activity and sets it as content with show, which
 * idles the main looper so layout has run. It then drives the widget with synthetic drags from
 * drag. Listener calls are recorded as strings in calls, and each test compares the whole sequence
 * at the end, so any extra or missing callback fails.
 */
package com.solrara.lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.JobTestSupport;
import com.solrara.lib.widget.list.SwipeMenuXListView;
import com.solrara.lib.widget.list.XListView;
import com.solrara.lib.widget.list.swipmenu.SwipeMenu;
import com.solrara.lib.widget.list.swipmenu.SwipeMenuCreator;
import com.solrara.lib.widget.list.swipmenu.SwipeMenuItem;
import com.solrara.lib.widget.tablayout.SmartTabLayout;
import com.solrara.lib.widget.tablayout.adapter.v4.FragmentPagerItemAdapter;
import com.solrara.lib.widget.tablayout.adapter.v4.FragmentPagerItems;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class LibListAndTabTest {

    private final List<String> calls = new ArrayList<>();

    private <T extends View> T show(Activity activity, T view) {
        // The view becomes the whole content, and idling the looper lets layout give it a size and
        // children before touches arrive. The same view is returned for chaining.
        activity.setContentView(view);
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** A drag from (x, y) by (dx, dy) in 20 steps, then a release. */
    private static void drag(View view, float x, float y, float dx, float dy) {
        // Moves are 10 ms apart, each at i/20 of the offset. For example, dy=300 gives 15 px steps
        // that reach y+300 at 200 ms, and the release comes at the end point at 300 ms before the
        // looper is idled.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE,
                    x + dx * i / 20, y + dy * i / 20, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP,
                x + dx, y + dy, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Height of the list's pull header, after the window has drawn about a second of frames. */
    private static int headerHeight(Activity activity, XListView list) {
        JobTestSupport.drawFrames(activity);
        // Child 0 is read as the pull header, and the adapter's rows follow from child 1.
        return list.getChildAt(0).getHeight();
    }

    private XListView.IXListViewListener recorder() {
        return new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                calls.add("refresh");
            }

            @Override
            public void onLoadMore() {
                calls.add("loadMore");
            }
        };
    }

    @Test
    public void pullsReachTheListenerUntilTheEndHintShows() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        XListView list = new XListView(activity);
        list.setXListViewListener(recorder());
        // Without this, an upward pull would not reach onLoadMore.
        list.setPullLoadEnable(true);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c"}));
        show(activity, list);
        // At rest the header takes no room: the first row starts at the list's top, below the divider.
        assertEquals(0, headerHeight(activity, list));
        // With a zero-height header, the first row sits one divider below the top.
        assertEquals(list.getDividerHeight(), list.getChildAt(1).getTop());

        // A 300 px pull down from y=100 opens the header and triggers onRefresh.
        drag(list, 100, 100, 0, 300);
        assertTrue(headerHeight(activity, list) > 0);
        // A second pull while the first refresh runs starts nothing.
        drag(list, 100, 100, 0, 300);
        // Only stopRefresh lets the header fall back to zero height.
        list.stopRefresh();
        assertEquals(0, headerHeight(activity, list));
        // Pulling up first takes back the header, then raises the footer.
        drag(list, 100, 400, 0, -800);
        // Ends the load so the next pull up could load again if the end hint were not shown.
        list.stopLoadMore();
        list.setPullEndShowHint(true);
        // With the end hint on, this pull calls nothing, so the list still ends with a single
        // loadMore.
        drag(list, 100, 400, 0, -800);
        assertEquals("[refresh, loadMore]", calls.toString());
    }

    @Test
    public void swipedRowMenuReportsAdapterPositionAndButton() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final SwipeMenuXListView list = new SwipeMenuXListView(activity);
        list.setXListViewListener(recorder());
        list.setMenuCreator(new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                SwipeMenuItem delete = new SwipeMenuItem(list.getContext());
                // The creator gives each row's menu one 90 px item, so index 0 is always this
                // button.
                delete.setBackground(new ColorDrawable(0xFFF93F25));
                delete.setWidth(90);
                delete.setTitle("删除");
                delete.setTitleSize(18);
                menu.addMenuItem(delete);
            }
        });
        list.setOnMenuItemClickListener(new SwipeMenuXListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                calls.add(position + ":" + index + ":" + menu.getMenuItem(index).getTitle());
                return false;
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1,
                new String[]{"a", "b", "c"}));
        show(activity, list);

        // Skips the header views; the +1 picks the second data row, adapter position 1.
        View row = list.getChildAt(list.getHeaderViewsCount() + 1);
        float y = (row.getTop() + row.getBottom()) / 2f;
        // A drag 150 px left from x=250 is wider than the 90 px menu, so the row opens fully.
        drag(list, 250, y, -150, 0);
        // The swipe is neither a refresh nor a row click; the button is now under the right edge.
        drag(list, list.getWidth() - 10, y, 0, 0);
        // Means position 1, index 0, and the item's title.
        assertEquals("[1:0:删除]", calls.toString());
    }

    @Test
    public void tabLayoutMakesATabPerPageTitleAndATapShowsItsPage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        SmartTabLayout tabs = new SmartTabLayout(activity);
        root.addView(tabs, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        ViewPager pager = new ViewPager(activity);
        // FragmentPagerAdapter needs the container to have an id so it can tag its fragments.
        pager.setId(View.generateViewId());
        root.addView(pager, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 400));
        show(activity, root);

        FragmentPagerItems.Creator creator = FragmentPagerItems.with(activity);
        for (String title : new String[]{"要闻", "时尚", "生活"}) {
            // Each title becomes one page holding a plain Fragment with no arguments.
            creator.add(title, Fragment.class, null);
        }
        pager.setAdapter(new FragmentPagerItemAdapter(activity.getSupportFragmentManager(),
                creator.create()));
        // Called after the adapter is set, so the strip takes its tab count and titles from the
        // adapter.
        tabs.setViewPager(pager);
        shadowOf(Looper.getMainLooper()).idle();

        // The tab layout's first child is the strip, holding one TextView per page in adapter
        // order.
        ViewGroup strip = (ViewGroup) tabs.getChildAt(0);
        assertEquals(3, strip.getChildCount());
        assertEquals("生活", ((TextView) strip.getChildAt(2)).getText().toString());
        // Tapping the third tab moves the pager to item 2, and the strip's selected state follows
        // the pager.
        strip.getChildAt(2).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(strip.getChildAt(2).isSelected() && !strip.getChildAt(0).isSelected());
    }
}
