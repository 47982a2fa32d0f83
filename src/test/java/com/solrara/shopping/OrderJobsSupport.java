/*
 * Drives the app's order screens under Robolectric as a user would, for the order and refund job
 * tests. host() builds one plain activity per test instance, and the app's own proxy starts My
 * orders from it. started() takes the Intent that start queued, and the caller builds the next
 * screen from it, so each screen is reached only by the route the app takes. Taps go by what a
 * view shows: collect walks the visible tree, and click and confirm press the view with a given
 * text. tab and detail chain these with the inherited waitFor, using a pager page or a row only
 * once the stub server's answer has filled it.
 */
package com.solrara.shopping;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solrara.JobTestSupport;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.shopping.ui.OrderActivity;
import com.solrara.shopping.ui.OrderDetailsActivity;
import com.solrara.stubserver.OrderRoutes;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Helpers of the order, refund and address job tests: screens started with the Intent the app's
 * own code builds, clicks on what a view shows, the dialog on top and the latest toast.
 */
public abstract class OrderJobsSupport extends JobTestSupport {

    private Activity host;

    /** The Intent the code last started from the given activity (the host when null). */
    protected Intent started(Activity from) {
        // Posted work runs first, so a start made through the main looper is already recorded.
        // getNextStartedActivity also takes the Intent off the queue, so two calls need two
        // starts.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from == null ? host() : from).getNextStartedActivity();
        assertNotNull("nothing started", intent);
        return intent;
    }

    /** An activity to start screens from, as the app's callers do. */
    protected Activity host() {
        // Built once and kept for the rest of the test; setup() takes it through create, start and
        // resume, so it can start other screens like a running caller.
        if (host == null) {
            host = Robolectric.buildActivity(Activity.class).setup().get();
        }
        return host;
    }

    /** Visible texts under a view, in order. */
    protected static List<String> texts(View v) {
        List<String> out = new ArrayList<String>();
        collect(v, out, null);
        return out;
    }

    /**
     * Walks depth first, in child order, adding the text of every visible TextView to out and
     * treating each TextView (buttons included) as a leaf. It stops at the first clickable
     * TextView whose text equals find and returns it, so out is then only partial. With find null,
     * no text matches and the whole tree is walked. A clickable layout that merely holds the text
     * is never returned.
     */
    private static View collect(View v, List<String> out, String find) {
        // Only the view's own flag is checked: INVISIBLE and GONE both skip the view and
        // everything under it.
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (v instanceof TextView) {
            String text = ((TextView) v).getText().toString();
            out.add(text);
            // A match needs both: a visible TextView with the right text that is not clickable
            // gives null here, and the walk goes on to its later siblings.
            return text.equals(find) && v.isClickable() ? v : null;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = collect(((ViewGroup) v).getChildAt(i), out, find);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Clicks the visible clickable view showing exactly this text. */
    protected static void click(View root, String text) {
        // A throwaway list, since a match stops the walk early; the failure message gathers the
        // full texts afresh.
        View view = collect(root, new ArrayList<String>(), text);
        assertNotNull("no " + text + " in " + texts(root), view);
        view.performClick();
    }

    /** Clicks a button of the dialog on top. */
    protected static void confirm(String text) {
        ShadowLooper.idleMainLooper();
        // The looper is idled first so that a dialog shown through posted work is the latest one
        // when its decor view is searched.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    protected static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /**
     * With header or footer views, the ListView wraps its adapter in a HeaderViewListAdapter.
     * Unwrapping makes position i the i-th data item, where the wrapper's position 0 would be the
     * first header.
     */
    protected static ListAdapter rows(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }

    /** Order numbers of the rows a tab lists. */
    protected static List<String> orderNos(ListView list) {
        List<String> out = new ArrayList<String>();
        // Each step reads the adapter afresh and casts its items to OrderFilterVo, so the list
        // must be an orders tab.
        for (int i = 0; i < rows(list).getCount(); i++) {
            out.add(((OrderFilterVo) rows(list).getItem(i)).getOrderNo());
        }
        return out;
    }

    /** The list of one tab of My orders, once its first answer is in. */
    protected static ListView tab(OrderActivity activity, int index) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(index);
        // A one-slot array lets the lambda hand the found fragment out, since a lambda may only
        // capture effectively final locals.
        final Fragment[] page = new Fragment[1];
        // The tag is the one FragmentPagerAdapter gives the page at this position of the pager
        // with this id. The wait ends once that page exists and has its view.
        waitFor(() -> (page[0] = activity.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.viewpager + ":" + index)) != null && page[0].getView() != null);
        final ListView list = (ListView) page[0].getView().findViewById(R.id.order_list_view);
        // Waits for at least one row, so an empty tab never gets past here; empty tabs are checked
        // through the screen's texts instead.
        waitFor(() -> rows(list).getCount() > 0);
        return list;
    }

    protected OrderActivity myOrders(String index) {
        // index is handed to the app's proxy as it stands, e.g. ALL or WaitingPay in these tests;
        // the Intent the proxy started from the host builds the screen.
        ShopAndOrderActivityProxy.gotoMyOrder(host(), index);
        return Robolectric.buildActivity(OrderActivity.class, started(null)).setup().get();
    }

    /** My orders, then a tap on the order's row in the 全部 tab: its detail, loaded. */
    protected OrderDetailsActivity detail(String orderNo) {
        OrderActivity orders = myOrders("ALL");
        ListView list = tab(orders, 0);
        int position = orderNos(list).indexOf(orderNo);
        // Item positions count header views, so data row 2 under one header is clicked as position
        // 3.
        list.performItemClick(null, position + list.getHeaderViewsCount(), 0);
        final OrderDetailsActivity detail = Robolectric.buildActivity(OrderDetailsActivity.class,
                started(orders)).setup().get();
        final TextView no = (TextView) detail.findViewById(R.id.tv_orderNo_Value);
        // Waits until the detail shows the requested order number, that is, until the order's
        // answer has been applied.
        waitFor(() -> orderNo.equals(no.getText().toString()));
        // the screen loads the order twice, on create and on resume
        waitForAnswers();
        return detail;
    }

    protected OrderRoutes orders() {
        // Tests read and change the server's order data through this; a change made through one
        // call is seen through the next, as the paging and empty-tab tests rely on.
        return OrderRoutes.of(server);
    }
}
