package com.solrara.news;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.solrara.JobTestSupport;
import com.solrara.news.activity.MainActivity;
import com.solrara.news.activity.SplashActivity;
import com.solrara.news.activity.SplashTransitionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The start: the app as Android runs it, from NewsApplication and the launcher SplashActivity
 * through the config load and the welcome page to MainActivity, printing what the main screen
 * shows. Also the test of S1 (cold start loads the config from the server and reaches the main
 * screen).
 */
@Config(application = NewsApplication.class)
public class AppStart extends JobTestSupport {

    @Test
    public void s1_coldStartLoadsConfigAndReachesMainScreen() {
        Activity splash = launch(launcherIntent());
        assertEquals(SplashActivity.class, splash.getClass());
        Activity transition = follow();
        assertEquals(SplashTransitionActivity.class, transition.getClass());
        assertTrue(splash.isFinishing());
        // First run: the welcome page; the user skips it.
        transition.findViewById(R.id.btn_splash_skip).performClick();
        MainActivity main = (MainActivity) follow();

        List<String> channels = texts((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0));
        waitFor(() -> !texts((ViewGroup) main.findViewById(R.id.tabLayout)).isEmpty());
        channels = texts((ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0));
        ListView list = shownList(main);
        // The list loads once the page transition has run.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        System.out.println("DBG list=" + list + " adapter=" + (list == null ? null : list.getAdapter()) + " vp=" + ((android.support.v4.view.ViewPager) main.findViewById(R.id.viewPager)).getAdapter()+ " frags=" + main.getSupportFragmentManager().getFragments());
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 2);
        List<String> items = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount() && items.size() < 5; i++) {
            Object o = list.getAdapter().getItem(i);
            if (o instanceof com.solrara.news.vo.InformationListVo) {
                items.add(((com.solrara.news.vo.InformationListVo) o).title);
            }
        }
        System.out.println("main screen: " + ((TextView) main.findViewById(R.id.title_bar_view).findViewById(android.R.id.title) ));
        System.out.println("channels: " + channels);
        System.out.println("items: " + items);
        assertFalse(channels.isEmpty());
    }

    private static Intent launcherIntent() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        return intent;
    }

    /** Starts the activity the Intent names, as Android would, and shows it. */
    static Activity launch(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(cls, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Waits for the app to start its next activity and starts it. */
    static Activity follow() {
        final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
        waitFor(() -> app.peekNextStartedActivity() != null);
        return launch(app.getNextStartedActivity());
    }

    /** The news list of the channel the main screen shows. */
    static ListView shownList(MainActivity main) {
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewPager);
        Fragment page = main.getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.viewPager + ":" + pager.getCurrentItem());
        return (ListView) page.getView().findViewById(R.id.mListView);
    }

    /** The texts of the TextViews in a view tree. */
    static List<String> texts(View view) {
        List<String> out = new ArrayList<String>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }
}
