/*
 * Drives the app's web page screen, its camera image upload, share, customer service chat and
 * image preview under Robolectric, against the stub server inherited from JobTestSupport. Each
 * test starts a screen the way the app does: a plain host activity calls a ChangeActivityProxy
 * method, the Intent it started is read from the host's shadow, and build() sets up the target
 * activity from that Intent. Web tests then act through the object registered as the page's
 * "android" script interface. They read back what the app did from ShadowWebView's last loaded
 * URL, which holds both page addresses and the "javascript:" calls the app makes into the page.
 * Controllers made by build() are kept in built and taken down after each test.
 */
package com.solrara.common;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.solrara.JobTestSupport;
import com.solrara.common.activity.CustomServiceActivity;
import com.solrara.common.adapter.ImagePreviewAdapter;
import com.solrara.common.base.ImagePreviewActivity;
import com.solrara.common.event.UploadToQiniuEvent;
import com.solrara.common.fragment.UploadImageFragment;
import com.solrara.common.proxy.ChangeActivityProxy;
import com.solrara.common.vo.UserVo;
import com.solrara.common.web.BaseWebDetailActivity;
import com.solrara.common.web.YouFanWebView;
import com.solrara.lib.widget.FadingGestureImageView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The web page, its image upload, its share, customer service and image preview. */
public class WebJobsTest extends JobTestSupport {

    /**
     * The plain activity made by the latest started() call; the lambdas passed to started() read
     * it, so it is assigned before the runnable runs.
     */
    private Activity host;
    /**
     * Every controller build() made in this test, in creation order; destroyScreens walks it, and
     * the reload test takes its last entry to hand the open page a new intent.
     */
    private final List<ActivityController<?>> built = new ArrayList<ActivityController<?>>();

    /** Screens unregister from the event bus when destroyed, so none outlives its test. */
    @After
    public void destroyScreens() {
        for (ActivityController<?> c : built) {
            // setup() left each screen resumed, so it is taken down in lifecycle order: pause,
            // then stop, then destroy.
            c.pause().stop().destroy();
        }
    }

    private <T extends Activity> T build(Class<T> cls, Intent intent) {
        // The controller is recorded before setup() so that teardown still reaches it if setup or
        // a later assertion throws.
        ActivityController<T> c = Robolectric.buildActivity(cls, intent);
        built.add(c);
        // setup() runs the activity through create, start and resume before it is returned, so its
        // views exist and its first load has been issued.
        return c.setup().get();
    }

    /** The screen the app's proxy starts from a plain activity. */
    private Intent started(Runnable start) {
        // A fresh host for each call means getNextStartedActivity can only return what this
        // runnable started, never an Intent left over from an earlier start.
        host = Robolectric.buildActivity(Activity.class).setup().get();
        start.run();
        // Null when the runnable started nothing; asserting a non-null result is how a test checks
        // that a start happened.
        return shadowOf(host).getNextStartedActivity();
    }

    private BaseWebDetailActivity openPage(final String url, final String name, final String image) {
        Intent intent = started(() -> ChangeActivityProxy.gotoWebDetailsActivity(host, url, name, image));
        return build(BaseWebDetailActivity.class, intent);
    }

    private static YouFanWebView.JsCallObject bridge(WebView web) {
        // The cast holds only while the page's WebView registers a YouFanWebView.JsCallObject
        // under the name "android".
        return (YouFanWebView.JsCallObject) shadowOf(web).getJavascriptInterface("android");
    }

    /** The bridge's answer, asked on a thread of its own as the page's script asks it. */
    private static JSONObject userInfo(YouFanWebView.JsCallObject js) throws Exception {
        // The bridge method runs on a new thread, as a page script's call would, and not on the
        // main thread; waitFor polls until it is done, so get() then returns at once, or rethrows
        // what getUserInfo threw wrapped in an ExecutionException.
        FutureTask<String> info = new FutureTask<String>(js::getUserInfo);
        new Thread(info).start();
        waitFor(info::isDone);
        return new JSONObject(info.get());
    }

    /** The argument of the last "javascript:fn("...")" the app ran in the page. */
    private static String jsArg(WebView web, String fn) {
        // The greedy group takes everything between the first quote-and-parenthesis and the last,
        // e.g. javascript:onPicked("a.jpg") gives a.jpg; the whole loaded URL must match, not just
        // a part of it.
        Matcher m = Pattern.compile("javascript:" + fn + "\\(\"(.*)\"\\)").matcher(shadowOf(web).getLastLoadedUrl());
        // The loaded URL is the assertion message, so a failure shows what the app last ran in the
        // page.
        assertTrue(shadowOf(web).getLastLoadedUrl(), m.matches());
        return m.group(1);
    }

    @Test
    public void pageLoadsWithAppInfoBridgeAnswersAndBackWalksHistory() throws Exception {
        UserVo user = loadConfigAndLogin();
        BaseWebDetailActivity page = openPage(BaseConfig.HELP_URL, "帮助", null);
        WebView web = (WebView) page.findViewById(R.id.webView);
        ShadowWebView shadow = shadowOf(web);
        String url = shadow.getLastLoadedUrl();
        // The app appends the login token, the user ID and a URL-encoded JSON app description to
        // the page address; everything after this prefix is that JSON.
        String prefix = BaseConfig.HELP_URL + "?unico_token=" + user.unico_token + "&userID=1001&unico_appinfo=";
        assertTrue(url, url.startsWith(prefix));
        // The tail is URL-decoded first and only then parsed, so the page's appName must survive
        // the encoding.
        assertEquals("youfannews", new JSONObject(URLDecoder.decode(url.substring(prefix.length()), "UTF-8")).getString("appName"));
        // The stub server serves this address, token query included, with the help page.
        assertTrue(fetch(url).contains("help"));

        YouFanWebView.JsCallObject js = bridge(web);
        JSONObject info = userInfo(js);
        assertEquals("1001", info.getString("userId"));
        assertEquals(user.unico_token, info.getString("userToken"));
        // a page of another server, reached by a link, gets no token
        web.loadUrl("https://example.com/offer.html");
        // The same bridge now answers an empty token because the WebView's current page is on
        // another host.
        assertEquals("", userInfo(js).getString("userToken"));
        // a page whose address asks for login opens for a signed-in user
        assertNotNull(started(() -> ChangeActivityProxy.gotoWebDetailsActivity(host, server.url("page/rules.html?islogin=1"), "规则", null)));
        js.setTitle("帮助中心");
        // The title change is posted to the main thread, so the looper is idled before the title
        // view is read.
        ShadowLooper.idleMainLooper();
        assertEquals("帮助中心", ((TextView) page.findViewById(R.id.widget_title_text)).getText().toString());

        // a link in the page stays in the view; back goes to the first page, then closes
        shadow.pushEntryToHistory(url);
        String next = server.url("page/rules.html");
        // True means the app handles the link by loading it into the same view, which the next
        // assertion confirms.
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, next));
        assertEquals(next, shadow.getLastLoadedUrl());
        shadow.pushEntryToHistory(next);
        page.onBackPressed();
        // With two entries in history, back returns to the first page instead of closing the
        // screen.
        assertEquals(url, web.getOriginalUrl());
        assertFalse(page.isFinishing());
        js.onJsFinish();
        // The page's close call is posted to the main thread; only after idling does the screen
        // report it is finishing.
        ShadowLooper.idleMainLooper();
        assertTrue(page.isFinishing());
    }

    @Test
    public void loadErrorShowsNoNetworkViewAndReloadLoadsAgain() {
        loadConfigAndLogin();
        BaseWebDetailActivity page = openPage(BaseConfig.HELP_URL, "帮助", null);
        WebView web = (WebView) page.findViewById(R.id.webView);
        String url = shadowOf(web).getLastLoadedUrl();
        // -2 is WebViewClient.ERROR_HOST_LOOKUP; the failing URL is the one the page just loaded.
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", url);
        View reload = page.findViewById(R.id.widget_deletion_reload_btn);
        assertEquals(View.VISIBLE, reload.getVisibility());
        // The WebView is hidden with INVISIBLE, not GONE, while the reload view is shown in its
        // place.
        assertEquals(View.INVISIBLE, web.getVisibility());
        // Loading a blank page first changes the last loaded URL, so the next assertion can only
        // pass if the reload button really loaded the page address again.
        web.loadUrl("about:blank");
        reload.performClick();
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        // a page opened on top by a new intent is the one that reloads
        Intent rules = started(() -> ChangeActivityProxy.gotoWebDetailsActivity(host, server.url("page/rules.html"), "规则", null));
        // The only controller built in this test is the page's, so newIntent reaches the open
        // screen rather than starting a second one.
        built.get(built.size() - 1).newIntent(rules);
        String next = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().onReceivedError(web, -2, "host lookup", next);
        reload.performClick();
        assertEquals(next, shadowOf(web).getLastLoadedUrl());
        // startsWith, because the app adds its token and app-info query to the address it is
        // given.
        assertTrue(next, next.startsWith(server.url("page/rules.html")));
    }

    @Test
    public void cameraPictureUploadsThroughQiniuAndPageGetsAddress() throws Exception {
        loadConfigAndLogin();
        BaseWebDetailActivity page = openPage(BaseConfig.HELP_URL, "上传", null);
        WebView web = (WebView) page.findViewById(R.id.webView);
        YouFanWebView.JsCallObject js = bridge(web);

        // Robolectric has no media scanner for the system's file-to-content change of a camera
        // output Uri, which Android makes only for apps targeting SDK < 30: skip that change.
        page.getApplicationInfo().targetSdkVersion = 30;
        // The last argument names the page function the result is handed to; jsArg reads that call
        // back below.
        js.chooseSystemImage("1", "500", "camera", "onPicked");
        Intent camera = shadowOf(page).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The output Uri is used here as a file path, so the test writes a 40 by 30 JPEG to it,
        // standing in for what a camera would save.
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (FileOutputStream photo = new FileOutputStream(out.getPath())) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, photo);
        }
        // The result carries no data Intent, since the camera writes to the output Uri given in
        // the request.
        shadowOf(page).receiveResult(camera, Activity.RESULT_OK, null);
        ShadowLooper.idleMainLooper();
        String picked = jsArg(web, "onPicked");
        // The page receives a local reference that begins with TRIM, not yet a server address.
        assertTrue(picked, picked.startsWith(BaseWebDetailActivity.TRIM));

        js.uploadImage(picked, "onUploaded");
        // The upload answers from a background task, so the test polls until the app has called
        // onUploaded in the page.
        waitFor(() -> shadowOf(web).getLastLoadedUrl().startsWith("javascript:onUploaded"));
        String address = jsArg(web, "onUploaded");
        assertTrue(address, address.startsWith(BaseConfig.QINIU_DOMAIN));
        // The address is QINIU_DOMAIN followed by the stored key; a non-null server file under
        // that key shows the stub received the upload.
        assertNotNull(server.file(address.substring(BaseConfig.QINIU_DOMAIN.length())));

        // the avatar screen's fragment: the same token and upload, answered with the hash
        UploadCatcher catcher = new UploadCatcher();
        // Registered only around the upload and unregistered in finally, so a failed wait leaves
        // no extra subscriber on the shared default bus.
        EventBus.getDefault().register(catcher);
        try {
            new UploadImageFragment().upToQiniu(Uri.fromFile(new File(out.getPath())));
            waitFor(() -> catcher.event != null);
        } finally {
            EventBus.getDefault().unregister(catcher);
        }
        // Unlike the page's full address, the event's url is passed to server.file as it stands,
        // so it is the bare stored key.
        assertNotNull(catcher.event.url, server.file(catcher.event.url));
    }

    /** Receives the avatar fragment's upload answer. */
    public static class UploadCatcher {
        /**
         * Stays null until the fragment's answer arrives; waitFor polls it from the test thread.
         */
        UploadToQiniuEvent event;

        /**
         * The greenrobot EventBus of this version finds handlers by this method name and needs the
         * class and method public; renaming either stops delivery without an error.
         */
        public void onEventMainThread(UploadToQiniuEvent event) {
            this.event = event;
        }
    }

    @Test
    public void shareHandsTitleUrlAndImageToShare() {
        loadConfigAndLogin();
        String image = server.imageUrl("banner.png");
        BaseWebDetailActivity page = openPage(BaseConfig.HELP_URL, "帮助", image);
        // "1" turns the page's share action on; the change is posted, so the looper is idled
        // before the title bar button is clicked.
        bridge((WebView) page.findViewById(R.id.webView)).isShare("1");
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.widget_title_action_btn0).performClick();
        Intent chooser = shadowOf(page).getNextStartedActivity();
        // The app starts a chooser, and the actual send Intent is wrapped inside it as
        // EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("帮助", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The shared text is the address the screen was opened with, without the token and
        // app-info query the WebView loads.
        assertEquals(BaseConfig.HELP_URL, send.getStringExtra(Intent.EXTRA_TEXT));
        // The share image is the one passed to gotoWebDetailsActivity, handed over as a parsed
        // Uri.
        assertEquals(Uri.parse(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void customServiceOpensChatWithAccountAndToken() throws Exception {
        UserVo user = loadConfigAndLogin();
        Intent intent = started(() -> ChangeActivityProxy.openContactSupport(host, "100101"));
        CustomServiceActivity chat = build(CustomServiceActivity.class, intent);
        String url = shadowOf((WebView) chat.findViewById(R.id.webView)).getLastLoadedUrl();
        // The chat uses the user name, or the login account when the name is null or empty; the
        // expected URL is built the same way.
        String account = user.userName == null || user.userName.isEmpty() ? user.login_account : user.userName;
        // The whole URL is compared, so parameter order, names and the From=android value are all
        // fixed; productCode is the argument given to openContactSupport.
        assertEquals(server.url("page/chat.html?") + "loginName=" + account + "&UserName=" + account
                + "&From=android&token=" + user.unico_token + "&productCode=100101", url);
        String html = fetch(url);
        // The stub chat page echoes its query, so finding the account and product code in the HTML
        // shows the server read both parameters.
        assertTrue(html, html.contains(account) && html.contains("100101"));
    }

    @Test
    public void previewShowsPagesThroughAndClosesOnTap() {
        final String[] urls = {server.imageUrl("p1_main.png"), server.imageUrl("p2_main.png"), server.imageUrl("p3_main.png")};
        Intent intent = started(() -> ChangeActivityProxy.gotoImagePreviewActivity(host, urls, 0, true, 1, false));
        // Built directly rather than through build(), so it is not in built and destroyScreens
        // does not take it down.
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().visible().get();
        TextView indicator = (TextView) preview.findViewById(R.id.tv_pager_footer);
        ViewPager pager = (ViewPager) preview.findViewById(R.id.vp_images);
        // The footer reads position plus one over the count: the first of three pages shows "1/3",
        // the second "2/3".
        assertEquals("1/3", indicator.getText().toString());
        pager.setCurrentItem(1);
        // Page changes reach the indicator through posted work, so the looper is idled before
        // reading it.
        ShadowLooper.idleMainLooper();
        assertEquals("2/3", indicator.getText().toString());

        final FadingGestureImageView image = ((ImagePreviewAdapter) pager.getAdapter()).getPrimaryItem();
        // The image arrives from the stub server asynchronously; a tap before it has a drawable
        // would not test the loaded view.
        waitFor(() -> image.getDrawable() != null);
        assertFalse(preview.isFinishing());
        long t = SystemClock.uptimeMillis();
        // A tap is a down and an up at the same point 50 ms apart; idling a second afterwards lets
        // any delayed tap handling and closing run.
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(preview.isFinishing());
    }

    /** One picture pulled past its end closes the preview with RESULT_OK, as the product page awaits. */
    @Test
    public void singlePicturePulledPastItsEndClosesWithResultOk() {
        final String[] urls = {server.imageUrl("p1_main.png")};
        Intent intent = started(() -> ChangeActivityProxy.gotoImagePreviewActivity(host, urls, 0, true, 1, true));
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().visible().get();
        View window = preview.getWindow().getDecorView();
        long t = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 300, 300, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves of 25 pixels each take the finger from x 300 to x 50, a 250 pixel drag to
            // the left within 250 ms, sent to the window's root view.
            window.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, MotionEvent.ACTION_MOVE, 300 - 25 * i, 300, 0));
        }
        window.dispatchTouchEvent(MotionEvent.obtain(t, t + 250, MotionEvent.ACTION_UP, 50, 300, 0));
        // Two seconds of idling let any closing animation end before finishing and the result code
        // are checked.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(preview.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }
}
