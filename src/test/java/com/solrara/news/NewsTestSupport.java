/*
 * Base for the news-package tests. launch turns an Intent into a running activity and records its
 * controller. nextStarted takes the latest Intent the application started, and follow chains the
 * two so that a test walks the app the way Android would. BASE_URL is cleared before each test,
 * and every recorded activity is destroyed after it. The other helpers read the main screen (its
 * channel tabs, the current page's news list and the drawer rows), and texts gathers the visible
 * texts of a view tree for assertions.
 */
package com.solrara.news;

import android.app.Activity;
import android.content.Intent;
import android.support.design.internal.NavigationMenuItemView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solrara.JobTestSupport;
import com.solrara.common.BaseConfig;
import com.solrara.news.activity.MainActivity;
import com.solrara.news.activity.NewsProductDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app's screens as Android starts them: each Intent the app starts is followed by the
 * activity it names; activities are destroyed after the test so that none stays subscribed to
 * the app's events.
 */
public abstract class NewsTestSupport extends JobTestSupport {

    /**
     * Every controller built by launch is kept here in start order and destroyed by
     * destroyActivities.
     */
    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    /** A new process starts without a server base. */
    @Before
    public void freshProcess() {
        // BASE_URL is a static field, so it would otherwise carry over between tests in the same
        // JVM; clearing it makes each test begin as a newly started process.
        BaseConfig.BASE_URL = "";
    }

    @After
    public void destroyActivities() {
        // An activity that has already finished may throw while being torn down; that is ignored
        // so the remaining ones are still destroyed.
        for (ActivityController<?> c : started) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already gone
            }
        }
    }

    /** Starts and shows the activity the Intent names. */
    protected Activity launch(Intent intent) {
        try {
            // The Intent must name its component, because the class is loaded from that name and
            // must be an Activity subclass.
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent);
            started.add(c);
            // The controller is recorded before setup, so an activity whose setup fails partway is
            // still destroyed afterwards.
            return c.setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** The latest Intent the app has started (waits for one); taken, so the one before comes next. */
    protected static Intent nextStarted() {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        // The latest Intent is only peeked while waiting, then taken, so the Intent started before
        // it becomes the next one returned.
        waitFor(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    /** Waits for the app to start an activity and starts it. */
    protected Activity follow() {
        return launch(nextStarted());
    }

    /** Starts the app with this Intent, past the welcome page: the main screen opens product 100101. */
    protected void assertOpensProduct100101(Intent start) {
        // The first follow gives the welcome screen, which is skipped; the second gives the main
        // screen, which must then start product detail with prcode 100101 taken from the start
        // Intent.
        launch(start);
        follow().findViewById(R.id.btn_splash_skip).performClick();
        follow();
        Intent target = nextStarted();
        assertEquals(NewsProductDetailActivity.class.getName(), target.getComponent().getClassName());
        assertEquals("100101", target.getStringExtra("prcode"));
    }

    /** The app's launcher Intent, as the home screen sends it. */
    protected static Intent launcherIntent() {
        // The package manager resolves the launcher entry from the manifest, which is how the home
        // screen gets the same Intent.
        return RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
    }

    /** The main screen as the launch screens open it, once its channels are shown. */
    protected MainActivity openMain() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        // changeType 0 is the extra the launch screens pass when they open the main screen.
        final MainActivity main = (MainActivity) launch(intent.putExtra("changeType", 0));
        waitFor(() -> !channels(main).isEmpty());
        return main;
    }

    /** The channel tabs of the main screen. */
    protected static List<String> channels(MainActivity main) {
        return texts(main.findViewById(R.id.tabLayout));
    }

    /** The news list of the channel the main screen shows, once it has loaded. */
    protected static ListView shownList(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        // the channels (and so the pages) come from the server
        final Fragment[] page = new Fragment[1];
        // FragmentPagerAdapter tags each page "android:switcher:" plus the pager id and the
        // position. The one-element array lets the lambda store the fragment it found, because a
        // lambda cannot assign a local variable.
        waitFor(() -> (page[0] = main.getSupportFragmentManager().findFragmentByTag("android:switcher:"
                + R.id.viewPager + ":" + pager.getCurrentItem())) != null && page[0].getView() != null);
        // The page's first load starts after the page transition, timed from when the page is shown.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        final ListView list = (ListView) page[0].getView().findViewById(R.id.mListView);
        // The test waits until the adapter holds more than two entries, so that rows have loaded
        // beyond any header and footer.
        waitFor(() -> list.getAdapter().getCount() > 2);
        return list;
    }

    /** The title of a news row as the list's own row view shows it. */
    protected static String newsTitle(ListView list, int row) {
        // The position is offset by the header count so that row 0 is the first news item, and the
        // row view is built fresh by the adapter rather than taken from the screen.
        View view = list.getAdapter().getView(list.getHeaderViewsCount() + row, null, list);
        return ((TextView) view.findViewById(R.id.text_yellow)).getText().toString();
    }

    /** Opens the drawer from the title bar, as a tap on the title does. */
    protected static void openDrawer(MainActivity main) {
        ((View) main.findViewById(R.id.widget_title_arrow).getParent()).performClick();
        drawFrames(main);
    }

    /** The drawer's item rows, as its list shows them. */
    protected static List<NavigationMenuItemView> drawerItems(MainActivity main) {
        // The first child of leftContent holds the menu rows. Only NavigationMenuItemView children
        // are collected, so headers and separators are skipped, and only rows the list has created
        // appear.
        ViewGroup menu = (ViewGroup) ((ViewGroup) main.findViewById(R.id.leftContent)).getChildAt(0);
        List<NavigationMenuItemView> out = new ArrayList<NavigationMenuItemView>();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof NavigationMenuItemView) {
                out.add((NavigationMenuItemView) menu.getChildAt(i));
            }
        }
        return out;
    }

    /** Opens the drawer and taps a choice's row; the drawer acts once it has closed. */
    protected static void chooseInDrawer(MainActivity main, int item) {
        openDrawer(main);
        for (NavigationMenuItemView row : drawerItems(main)) {
            // Every row carrying the item id is clicked, and drawFrames afterwards lets the drawer
            // close, which is when the choice takes effect.
            if (row.getItemData().getItemId() == item) {
                row.performClick();
            }
        }
        drawFrames(main);
    }

    /** The texts of the TextViews in a view tree, but for those in gone views. */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        // A GONE view hides its whole subtree, while INVISIBLE views are still read.
        if (view.getVisibility() == View.GONE) {
            return out;
        }
        // A TextView with empty text adds nothing, and texts are listed in depth-first order,
        // parents before their later siblings' children.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
