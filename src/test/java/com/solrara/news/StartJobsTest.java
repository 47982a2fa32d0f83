/*
 * Checks the start-up path from the launcher through the splash, transition and main screens, then
 * the main screen's channel tabs, paged news list, article pages, drawer, bag count and
 * back-button exit. Tests start screens and read the Intents they start through NewsTestSupport
 * helpers, against the stub server in server. Several tests change static BaseConfig fields
 * (config URL, base URL, bag count), which every screen reads and which outlive a test, so each
 * one that changes them either restores them or sets a known value first. Network-driven waits use
 * waitFor, because answers arrive off the main thread.
 */
package com.solrara.news;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.SystemClock;
import android.support.design.internal.NavigationMenuItemView;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.web.BaseWebDetailActivity;
import com.solrara.common.cache.ImageFileCache;
import com.solrara.login.activity.SystemSettingsActivity;
import com.solrara.login.activity.ULoginActivity;
import com.solrara.news.activity.MainActivity;
import com.solrara.news.activity.SplashTransitionActivity;
import com.solrara.shopping.ui.OrderActivity;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetAddress;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Start-up jobs: the launch screens, the main screen's channels, news lists and drawer.
 */
public class StartJobsTest extends NewsTestSupport {

    @Test
    public void serverDownShowsErrorOrUsesCachedConfig() throws Exception {
        // A loopback server on a free port that answers every path with 503 and no body (length
        // -1), so the config fetch fails.
        HttpServer down = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        down.createContext("/", ex -> {
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        down.start();
        String configUrl = BaseConfig.CONFIG_DEV_URL;
        // BaseConfig.CONFIG_DEV_URL is static, so the finally block puts it back and stops the
        // server even when an assertion fails; otherwise later tests would fetch config from a
        // stopped server.
        try {
            BaseConfig.CONFIG_DEV_URL = "http://127.0.0.1:" + down.getAddress().getPort() + "/api.php?m=Config&a=getConfig";
            Activity splash = launch(launcherIntent());
            waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
            assertEquals("网络错误，请稍后重试!", ShadowToast.getTextOfLatestToast());
            // After the error toast the splash stays open rather than moving on with no config.
            assertFalse(splash.isFinishing());

            // a config stored by an earlier start is used instead
            BaseConfig.CONFIG_DEV_URL = configUrl;
            // A successful load stores a config. Clearing BASE_URL then makes the next launch
            // fetch again, against the failing server, and it still reaches
            // SplashTransitionActivity on the stored copy.
            loadConfig();
            BaseConfig.BASE_URL = "";
            BaseConfig.CONFIG_DEV_URL = "http://127.0.0.1:" + down.getAddress().getPort() + "/api.php?m=Config&a=getConfig";
            launch(launcherIntent());
            assertEquals(SplashTransitionActivity.class.getName(), nextStarted().getComponent().getClassName());
        } finally {
            BaseConfig.CONFIG_DEV_URL = configUrl;
            down.stop(0);
        }
    }

    @Test
    public void laterLaunchShowsBannerAndSkipOpensMain() {
        // the welcome page was seen on an earlier run of this version
        RuntimeEnvironment.getApplication().getSharedPreferences("welcome", Context.MODE_PRIVATE)
                .edit().putInt("version", 36).apply();
        launch(launcherIntent());
        Intent transition = nextStarted();
        // The transition screen is launched only once the banner image is in ImageFileCache, so it
        // has a picture to show.
        waitFor(() -> ImageFileCache.getInstale().getImage(BaseConfig.LAUNCH_BANNER.banner.img) != null);
        Activity advert = launch(transition);
        assertNull(advert.findViewById(R.id.btn_splash_skip));
        // the banner is shown, and only then takes taps
        assertTrue(advert.findViewById(R.id.kenBurnsView).hasOnClickListeners());
        // The countdown button skips the advert: it starts MainActivity with changeType 0 and
        // finishes the advert screen.
        advert.findViewById(R.id.btn_countdown).performClick();
        Intent main = nextStarted();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(0, main.getIntExtra("changeType", -1));
        assertTrue(advert.isFinishing());
    }

    @Test
    public void deepLinkLaunchOpensItsTarget() {
        // The link's query carries the same fields as a push jump (is_h5, jump_type, tid), and it
        // is sent to the launcher class so it follows the normal start path.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("solrara://open?is_h5=0&jump_type=1&tid=100101"));
        link.setClassName(RuntimeEnvironment.getApplication(), launcherIntent().getComponent().getClassName());
        assertOpensProduct100101(link);
    }

    @Test
    public void channelsAreTabs() {
        loadConfig();
        MainActivity main = openMain();
        assertEquals("[推荐, 时尚, 生活]", channels(main).toString());
        // Child 0 of the TabLayout is its tab strip, so child 2 is the third channel's tab, and
        // the pager must move to page 2.
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tabLayout)).getChildAt(0);
        strip.getChildAt(2).performClick();
        assertEquals(2, ((ViewPager) main.findViewById(R.id.viewPager)).getCurrentItem());
        // the tab shows its own channel's news
        ListView list = shownList(main);
        assertEquals(2, rows(list));
        assertEquals("周末去哪儿", newsTitle(list, 0));
    }

    @Test
    public void newsListRefreshesAndLoadsMore() {
        loadConfig();
        ListView list = shownList(openMain());
        assertEquals(10, rows(list));
        // tap "load more" offline: it fails, and the next tap online brings that page; channel 1
        // has 12 news
        ConnectivityManager network = (ConnectivityManager) list.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        footer(list).performClick();
        waitForAnswers();
        shadowOf(network).setActiveNetworkInfo(online);
        footer(list).performClick();
        waitFor(() -> rows(list) == 12);
        footer(list).performClick();
        waitFor(() -> texts(footer(list)).contains("已经到底了"));
        // pull down to refresh: back to the first page
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 200, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 400, 0));
        waitFor(() -> rows(list) == 10);
    }

    @Test
    public void newsItemOpensArticle() throws Exception {
        loadConfig();
        ListView list = shownList(openMain());
        String title = newsTitle(list, 0);
        // Adapter position getHeaderViewsCount() is the first news row. Clicking its image starts
        // the article, as a tap on the row would.
        list.getAdapter().getView(list.getHeaderViewsCount(), null, list)
                .findViewById(R.id.first_item_imageview).performClick();
        Intent article = nextStarted();
        assertEquals(BaseWebDetailActivity.class.getName(), article.getComponent().getClassName());
        assertEquals(server.address() + "news/1.html", article.getStringExtra("url"));
        // signed out, the page address gets its own query for the app info, and is served
        String url = shadowOf((WebView) launch(article).findViewById(R.id.webView)).getLastLoadedUrl();
        // Signed out, the page loads with an unico_appinfo query appended. fetch() proves the stub
        // server serves that address with the news title in it.
        assertTrue(url, url.startsWith(server.address() + "news/1.html?unico_appinfo="));
        assertTrue(fetch(url).contains(title));
    }

    @Test
    public void drawerGatesChoicesOnLogin() {
        loadConfig();
        MainActivity main = openMain();
        assertTrue(texts(main.findViewById(R.id.leftContent)).contains("立即登录"));
        // Signed out, My Orders goes to login while Settings opens directly; after login, My
        // Orders opens the order screen.
        chooseInDrawer(main, R.id.nav_my_order);
        assertEquals(ULoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        chooseInDrawer(main, R.id.nav_settings);
        assertEquals(SystemSettingsActivity.class.getName(), nextStarted().getComponent().getClassName());
        login("13800000001", "123456");
        chooseInDrawer(main, R.id.nav_my_order);
        assertEquals(OrderActivity.class.getName(), nextStarted().getComponent().getClassName());
        // opened again, every item, the chosen one too, is drawn in the app's text colour
        openDrawer(main);
        assertEquals(4, drawerItems(main).size());
        for (NavigationMenuItemView row : drawerItems(main)) {
            TextView text = (TextView) row.findViewById(android.support.design.R.id.design_menu_item_text);
            // The row's label is the assertion message, so a failure names the item whose colour
            // differs.
            assertEquals(text.getText().toString(), main.getResources().getColor(R.color.c2), text.getCurrentTextColor());
        }
    }

    @Test
    public void bagBadgeCountLoadsWithMainScreen() {
        loadConfigAndLogin();
        // The static count is zeroed first, so the wait passes only once the main screen has
        // loaded the count from the server.
        BaseConfig.SHOPPING_CART_NUM = 0;
        openMain();
        // the seeded bag holds 1 + 2 pieces
        waitFor(() -> BaseConfig.SHOPPING_CART_NUM == 3);
    }

    @Test
    public void backTwiceExits() {
        loadConfig();
        MainActivity main = openMain();
        main.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        // The first back press only toasts and starts nothing; the second starts a HOME Intent,
        // which leaves the app.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        main.onBackPressed();
        assertTrue(nextStarted().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void updateCheckHasNoEffect() {
        loadConfig();
        openMain();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
    }

    private static int rows(ListView list) {
        // The adapter counts header and footer views as positions, so both are taken off: with one
        // header, ten news and one footer, 12 - 1 - 1 gives 10.
        return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static View footer(ListView list) {
        // The load-more footer is the adapter's last position; the tests fetch it again after each
        // load instead of keeping a view.
        return list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
    }
}
