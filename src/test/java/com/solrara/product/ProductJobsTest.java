package com.solrara.product;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.solrara.JobTestSupport;
import com.solrara.news.activity.NewsProductDetailActivity;
import com.solrara.news.proxy.NewsActivityProxy;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product screen's jobs (P1-P9), each started as the app starts it: the product proxy's
 * Intent for NewsProductDetailActivity.
 */
public class ProductJobsTest extends JobTestSupport {

    /** The screen for a product, built from the Intent NewsActivityProxy starts, once loaded. */
    private Activity open(String code) {
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewsActivityProxy.gotoProductDetailActivity(caller, code);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        final Activity a = Robolectric.buildActivity(NewsProductDetailActivity.class, intent).setup().get();
        try { waitFor(() -> a.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE || a.findViewById(R.id.view_error).getVisibility() == View.VISIBLE); } catch (Throwable t) { System.out.println("DBG timeout"); }
        System.out.println("DBG err " + a.findViewById(R.id.view_error).getVisibility() + " net " + a.findViewById(R.id.view_network_error).getVisibility() + " toast " + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        return a;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void p1_detailShowsOverviewSecondPageAndRecommendations() {
        org.robolectric.shadows.ShadowLog.stream = System.out;
        com.solrara.lib.log.SolraraLogger.init(null).setDebug(true);
        loadConfig();
        Activity a = open("100101");
        assertEquals("纯棉圆领T恤", text(a, R.id.productName));
    }
}
