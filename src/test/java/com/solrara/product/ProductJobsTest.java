/*
 * Checks the product detail screen's jobs: loading and showing a product, sliding to its lower
 * half with pictures, size table, parameters, recommendations and paged comments, the buy dialog's
 * choices and stock checks, the wish list, sharing, customer service, the bag and the promise
 * page. start() builds the screen from the exact Intent NewsActivityProxy produces and records its
 * controller, and open() adds a wait for the loaded content. The @After method ends every recorded
 * screen. Server work is asynchronous, so tests use waitFor for answers and idle() to run delayed
 * main-looper work such as slides and dialog fills, then check the stub server's stored cart
 * lines, wishes and log calls.
 */
package com.solrara.product;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.solrara.JobTestSupport;
import com.solrara.common.BaseConfig;
import com.solrara.common.widget.MineCenterProductLayout;
import com.solrara.common.web.BaseWebDetailActivity;
import com.solrara.common.activity.CustomServiceActivity;
import com.solrara.lib.widget.verticalslide.SlideLayout;
import com.solrara.login.activity.ULoginActivity;
import com.solrara.news.activity.NewShopCartActivity;
import com.solrara.news.activity.NewsProductDetailActivity;
import com.solrara.news.proxy.NewsActivityProxy;
import com.solrara.stubserver.Seed;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product screen's jobs, each started as the app starts it: NewsActivityProxy's
 * Intent (extra "prcode") for NewsProductDetailActivity.
 */
public class ProductJobsTest extends JobTestSupport {

    private final List<ActivityController<?>> started = new ArrayList<ActivityController<?>>();

    /** Screens left alive stay subscribed to the app's EventBus; end them. */
    @After
    public void destroyScreens() {
        for (ActivityController<?> c : started) {
            // Pause, stop and destroy in lifecycle order, so each screen's teardown code runs as
            // it would on a device.
            c.pause().stop().destroy();
        }
    }

    /** The product screen, built from the Intent NewsActivityProxy starts. */
    private Activity start(String code) {
        // A bare Activity serves only as the caller, so gotoProductDetailActivity produces the
        // Intent the app itself would; the product screen is then built from that Intent rather
        // than from extras composed here.
        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        NewsActivityProxy.gotoProductDetailActivity(caller, code);
        Intent intent = shadowOf(caller).getNextStartedActivity();
        ActivityController<NewsProductDetailActivity> c =
                Robolectric.buildActivity(NewsProductDetailActivity.class, intent).setup();
        started.add(c);
        return c.get();
    }

    /** {@link #start(String)}, once the product has loaded. */
    private Activity open(String code) {
        final Activity a = start(code);
        // content_layout turns visible only once a product has loaded. For an unknown code it
        // never does, which is why the error test calls start() instead.
        waitFor(() -> a.findViewById(R.id.content_layout).getVisibility() == View.VISIBLE);
        return a;
    }

    private static void idle(long millis) {
        // Advances the main looper's clock by the given time, running delayed tasks that come due
        // within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text shown in a view tree, one per line. */
    private static String texts(View v) {
        // A hidden view yields nothing, even if its children are visible.
        if (v.getVisibility() != View.VISIBLE) {
            return "";
        }
        // A TextView, or any subclass such as a button, yields its text and a newline and stops
        // there. Three visible TextViews "M", "100" and "68" give "M\n100\n68\n".
        if (v instanceof TextView) {
            return ((TextView) v).getText() + "\n";
        }
        StringBuilder all = new StringBuilder();
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                all.append(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return all.toString();
    }

    /** The text of the app's last CustomToast (an icon-and-text view). */
    private static void touch(View v, int action, float x) {
        // Only x changes across a swipe; y stays at 100 and the down time is fixed at 0 for every
        // event.
        v.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, 100, 0));
    }

    /** The tab of the lower half whose label starts with the given text. */
    private static View tab(Activity a, String label) {
        // stick_header holds the lower half's tab labels. The label is matched by prefix.
        ViewGroup tabs = (ViewGroup) a.findViewById(R.id.stick_header);
        for (int i = 0; i < tabs.getChildCount(); i++) {
            if (((TextView) tabs.getChildAt(i)).getText().toString().startsWith(label)) {
                return tabs.getChildAt(i);
            }
        }
        // Failing with the label makes a missing tab read clearly in the test output.
        throw new AssertionError("no tab " + label);
    }

    @Test
    public void detailShowsOverviewPullsUpToPicturesParametersAndRecommendations() {
        loadConfig();
        Activity a = open("100101");
        assertEquals("纯棉圆领T恤", text(a, R.id.productName));
        assertTrue(text(a, R.id.tv_sale_price).contains("99"));
        assertTrue(a.findViewById(R.id.tv_original_price).isShown());
        assertEquals("1/2", text(a, R.id.tv_pager_footer));
        assertEquals("加入购物袋", text(a, R.id.goumaiVal));

        // Pull past the last picture: the screen slides to its lower half.
        ViewPager pager = (ViewPager) a.findViewById(R.id.vp_product);
        // The pager moves without animation to the second of its two pictures ("1/2"), then a drag
        // from x 300 to 0 in 20 px steps pulls past the end. The 1000 ms idle lets the slide to
        // the lower half finish.
        pager.setCurrentItem(1, false);
        for (int x = 300; x >= 0; x -= 20) {
            touch(pager, x == 300 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x);
        }
        touch(pager, MotionEvent.ACTION_UP, 0);
        idle(1000);
        assertTrue(((SlideLayout) a.findViewById(R.id.draglayout)).isInBottomView());

        // Detail tab: the two colour pictures, the size picture and its size table, then the
        // recommended products.
        ListView detail = (ListView) a.findViewById(R.id.list_product_detail);
        HeaderViewListAdapter rows = (HeaderViewListAdapter) detail.getAdapter();
        // The wrapped adapter holds the four detail rows the comment above lists; getView on the
        // headered adapter counts header views as positions.
        assertEquals(4, rows.getWrappedAdapter().getCount());
        assertTrue(texts(rows.getView(4, null, detail)).contains("M\n100\n68\n"));
        // The recommendations sit at the second-to-last position, just above the last row. They
        // fill in after a delay, so the test idles and then waits until they are visible with
        // three entries in their pager.
        final MineCenterProductLayout recommended = (MineCenterProductLayout) rows.getView(rows.getCount() - 2, null, detail);
        idle(600);
        waitFor(() -> recommended.getVisibility() == View.VISIBLE);
        assertEquals(3, ((ViewGroup) recommended.findViewById(com.solrara.common.R.id.bannerViewPage)).getChildCount());

        tab(a, "单品参数").performClick();
        idle(100);
        assertTrue(texts(a.findViewById(R.id.list_parameters)).contains("面料\n纯棉\n版型\n常规\n"));
    }

    @Test
    public void commentsTabListsCommentsAndLoadsNextPage() {
        // Ten comments are added to the ones the seed already holds; the tab's count reads 12, the
        // first page shows 10, and the footer brings the other two.
        for (int i = 0; i < 10; i++) {
            Seed.Comment c = new Seed.Comment();
            c.id = "c" + i;
            c.product = "100101";
            c.user = "1002";
            c.info = "评价" + i;
            c.score = "4";
            c.createTime = "2024-04-01 10:00:00";
            server.seed().comments.add(c);
        }
        loadConfig();
        Activity a = open("100101");
        tab(a, "全部评价(12)").performClick();
        idle(100);
        ListView list = (ListView) a.findViewById(R.id.list_view);
        waitFor(() -> ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 10);
        String shown = texts(list);
        assertTrue(shown, shown.contains("小红\n3月02号\n面料很舒服，尺码标准。"));
        assertTrue(text(a, R.id.text_comment_score).contains("4.1"));

        // The list's footer loads the next page, which holds the last two.
        HeaderViewListAdapter rows = (HeaderViewListAdapter) list.getAdapter();
        // The footer is the last position; clicking it loads the next page, and the wait ends when
        // the wrapped rows reach 12.
        rows.getView(rows.getCount() - 1, null, list).performClick();
        waitFor(() -> rows.getWrappedAdapter().getCount() == 12);
        assertTrue(texts(rows.getView(12, null, list)).contains("评价9"));
    }

    /** The buy dialog the buy button opens, once its colours and sizes have come. */
    private static Dialog buyDialog(Activity a) {
        // The dialog is taken right after the click. The 1100 ms idle runs its delayed set-up, and
        // the wait ends only when layout0, the colour-and-size area, is shown.
        a.findViewById(R.id.gouwuche).performClick();
        final Dialog d = ShadowDialog.getLatestDialog();
        idle(1100);
        waitFor(() -> d.findViewById(com.solrara.common.R.id.layout0).getVisibility() == View.VISIBLE);
        return d;
    }

    /**
     * Picks by child index in the colour and size grids, colour first, as a user would tap them.
     */
    private static void choose(Dialog d, int colour, int size) {
        ((ViewGroup) d.findViewById(com.solrara.common.R.id.colorMGirdLayout)).getChildAt(colour).performClick();
        ((ViewGroup) d.findViewById(com.solrara.common.R.id.sizeMGirdLayout)).getChildAt(size).performClick();
    }

    @Test
    public void buyDialogAddsChosenColourAndSizeToBag() {
        loadConfigAndLogin();
        // The product screen's badge shows this static count, so it is set as though the main
        // screen had loaded it.
        BaseConfig.SHOPPING_CART_NUM = 3; // the bag count the main screen loaded
        Activity a = open("100101");
        assertEquals("3", text(a, R.id.badge_view));
        final Dialog d = buyDialog(a);
        choose(d, 1, 2); // 黑色, sizes L M S: S
        // One add raises the quantity from 1 to 2, so the badge goes from 3 to 5 and the bag's
        // third line (index 2) holds the chosen barcode with quantity 2.
        d.findViewById(com.solrara.common.R.id.addBtn).performClick();
        d.findViewById(com.solrara.common.R.id.buyBtn).performClick();
        waitFor(() -> !d.isShowing());
        idle(1000);
        assertEquals("5", text(a, R.id.badge_view));
        Seed.CartLine line = server.cartLines("1001").get(2);
        assertEquals("6900101122101", line.barcode);
        assertEquals(2, line.qty);
        // The add is logged separately and asynchronously, so the test waits for the logcart call
        // before checking that it carries the product code.
        waitFor(() -> server.logCalls().toString().contains("logcart"));
        assertTrue(server.logCalls().toString().contains("code=100101"));
    }

    @Test
    public void addRefusedWhenNothingChosenOrOverStock() {
        loadConfigAndLogin();
        Activity a = open("100101");
        Dialog d = buyDialog(a);
        // With no colour and size chosen, buy is refused with a toast.
        d.findViewById(com.solrara.common.R.id.chooseChecBtn).performClick();
        d.findViewById(com.solrara.common.R.id.buyBtn).performClick();
        assertEquals("请选择颜色和尺码", toast());

        // Three of 白色 S (stock 10) carried over to 黑色 L (stock 2).
        d.findViewById(com.solrara.common.R.id.chooseChecBtn).performClick();
        // White S (0, 1) plus two adds gives quantity 3. Switching to black L (1, 0), with stock
        // 2, keeps the 3, so buy is refused; one more add is refused too. The bag still holds its
        // two seeded lines.
        choose(d, 0, 1);
        d.findViewById(com.solrara.common.R.id.addBtn).performClick();
        d.findViewById(com.solrara.common.R.id.addBtn).performClick();
        choose(d, 1, 0);
        d.findViewById(com.solrara.common.R.id.buyBtn).performClick();
        assertEquals("商品库存不足", toast());
        d.findViewById(com.solrara.common.R.id.addBtn).performClick();
        // Runs the main looper briefly so the refusal toast is posted before it is read.
        idle(10);
        assertEquals("购买数量超过库存", toast());
        idle(500);
        assertEquals(2, server.cartLines("1001").size());
    }

    @Test
    public void soldOutProductGoesOntoWishList() {
        loadConfigAndLogin();
        Activity a = open("100303");
        assertEquals("加入心愿单", text(a, R.id.goumaiVal));
        a.findViewById(R.id.gouwuche).performClick();
        // The wish is stored and its dialog opened asynchronously, so the test waits for both.
        waitFor(() -> server.wishes("1001").contains("100303") && ShadowDialog.getLatestDialog() != null);
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("加入心愿单成功!"));
    }

    @Test
    public void wishNeedsLoginAndTellsWhenAlreadyListed() {
        loadConfig();
        Activity a = open("100303");
        // Signed out, the wish button starts login instead of sending a request.
        a.findViewById(R.id.gouwuche).performClick();
        assertEquals(ULoginActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        login("13800000001", "123456");
        a.findViewById(R.id.gouwuche).performClick();
        // The button is disabled while the wish request runs. Waiting for it to come back on keeps
        // the two taps from overlapping; the second tap gets the already-listed answer, and the
        // server still holds one wish.
        waitFor(() -> a.findViewById(R.id.gouwuche).isEnabled());
        a.findViewById(R.id.gouwuche).performClick();
        waitFor(() -> a.findViewById(R.id.gouwuche).isEnabled());
        assertTrue(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("此商品已加入心愿单!"));
        assertEquals(1, server.wishes("1001").size());
    }

    @Test
    public void unknownProductShowsServersMessage() {
        loadConfig();
        // start() and not open(), because the content never turns visible for an unknown code.
        final Activity a = start("999999");
        waitFor(() -> a.findViewById(R.id.view_error).getVisibility() == View.VISIBLE);
        assertTrue(texts(a.findViewById(R.id.view_error)).contains("商品不存在"));
        assertFalse(a.findViewById(R.id.content_layout).isShown());
    }

    @Test
    public void shareHandsTitleUrlAndPictureToShareChooser() {
        loadConfig();
        Activity a = open("100101");
        a.findViewById(com.solrara.common.R.id.widget_title_action_btn0).performClick();
        Intent chooser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("纯棉圆领T恤", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("productID=100101"));
        // The shared picture is the main image's URL with a 50 x 50 crop query appended.
        assertEquals(server.imageUrl("p1_main.png") + "?imageView2/1/w/50/h/50",
                send.getParcelableExtra(Intent.EXTRA_STREAM).toString());

        // A second share links the same page.
        a.findViewById(com.solrara.common.R.id.widget_title_action_btn0).performClick();
        // Sharing again hands over the same link text.
        Intent again = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(send.getStringExtra(Intent.EXTRA_TEXT), again.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void customerServiceOpensChatWithProductCode() {
        loadConfigAndLogin();
        Activity a = open("100101");
        a.findViewById(R.id.openContactSupport).performClick();
        Intent intent = shadowOf(a).getNextStartedActivity();
        Activity chat = Robolectric.buildActivity(CustomServiceActivity.class, intent).setup().get();
        String url = shadowOf((WebView) chat.findViewById(com.solrara.common.R.id.webView)).getLastLoadedUrl();
        // The chat page is loaded from the stub server, and its URL ends with the product code
        // parameter.
        assertTrue(url, url.startsWith(server.address()) && url.endsWith("&productCode=100101"));
    }

    @Test
    public void bagIconOpensBag() {
        loadConfigAndLogin();
        Activity a = open("100101");
        a.findViewById(R.id.linear_shopcart).performClick();
        assertEquals(NewShopCartActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void promisePictureOpensItsPage() {
        loadConfigAndLogin();
        Activity a = open("100101");
        a.findViewById(R.id.img_promise).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(BaseWebDetailActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("url").startsWith(server.url("page/promise.html")));
    }
}
