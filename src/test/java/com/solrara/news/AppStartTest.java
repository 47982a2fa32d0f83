/*
 * Follows a cold start, screen by screen, as the app runs. It launches the launcher Intent and
 * then follows each activity the app starts: SplashActivity, then SplashTransitionActivity with
 * the welcome page, which is skipped, then MainActivity. It prints what each screen showed before
 * any assertion, so the summary appears even when an assertion fails. The assertions check that
 * both launch screens finished and that the main screen's tabs and first news title match the
 * server's seed.
 */
package com.solrara.news;

import android.app.Activity;
import android.widget.ListView;

import com.solrara.news.activity.MainActivity;
import com.solrara.news.activity.SplashActivity;
import com.solrara.news.activity.SplashTransitionActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The start: the app as Android runs it, on the stand-in server, from NewsApplication and the
 * launcher SplashActivity through the config load and the first-run welcome page to MainActivity,
 * printing what the main screen shows. It is also the test of a cold start that loads the config
 * from the server and reaches the main screen.
 */
public class AppStartTest extends NewsTestSupport {

    @Test
    public void coldStartLoadsConfigAndReachesMainScreen() {
        StringBuilder out = new StringBuilder("\nstand-in server at " + server.address() + "\n");
        out.append("application: ").append(RuntimeEnvironment.getApplication().getClass().getName()).append('\n');
        // launch builds whatever class the Intent names, so the launcher entry in the manifest
        // decides which activity comes first.
        Activity splash = launch(launcherIntent());
        Activity transition = follow();
        out.append("launcher: ").append(splash.getClass().getSimpleName()).append(", config loaded, then ")
                .append(transition.getClass().getSimpleName()).append(": welcome page ")
                .append(texts(transition.findViewById(R.id.splashContent))).append(", skipped\n");
        // the first run shows the welcome page, which the user skips
        transition.findViewById(R.id.btn_splash_skip).performClick();
        MainActivity main = (MainActivity) follow();
        ListView list = shownList(main);

        // The adapter count includes header and footer views; for example, 12 entries with one
        // header and one footer give 10 news rows.
        int rows = list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
        out.append("== ").append(main.getClass().getSimpleName()).append(" ==\n");
        out.append("title bar: ").append(texts(main.findViewById(R.id.title_bar_view))).append('\n');
        out.append("drawer: ").append(texts(main.findViewById(R.id.leftContent))).append('\n');
        out.append("channels: ").append(channels(main)).append('\n');
        out.append("news of ").append(channels(main).get(0)).append(" (").append(rows).append(" loaded):\n");
        // At most five titles are printed, or fewer if fewer rows loaded.
        for (int i = 0; i < Math.min(rows, 5); i++) {
            out.append("  ").append(newsTitle(list, i)).append('\n');
        }
        System.out.println(out);

        assertEquals(SplashActivity.class, splash.getClass());
        assertEquals(SplashTransitionActivity.class, transition.getClass());
        assertTrue(splash.isFinishing() && transition.isFinishing());
        List<String> channels = channels(main);
        // There is one tab per seed channel, the first tab is the first seed channel, and the
        // first row shown is the first seed news item.
        assertEquals(server.seed().channels.size(), channels.size());
        assertEquals(server.seed().channels.get(0).name, channels.get(0));
        assertEquals(server.seed().news.get(0).title, newsTitle(list, 0));
    }
}
