/*
 * Every job test runs on Robolectric against the shared StubServer, which startServer resets
 * before each test. The HTTP client's pool is replaced by CountingPool once. waitForAnswers
 * combines that pool with a scan of live threads to wait until every request is answered and its
 * callbacks have run on the main looper, and finishRequests repeats that wait after each test.
 * loadConfig, login and loadConfigAndLogin drive the app's own calls, and all of them rely on
 * waitFor, the bounded loop.
 */
package com.solrara;

import com.google.gson.Gson;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.solrara.common.BaseDbHelper;
import com.solrara.common.BaseHttpClient;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.manager.PhpAddressManager;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.vo.BaseServerConfigVo;
import com.solrara.common.vo.UserVo;
import com.solrara.stubserver.StubServer;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import static org.junit.Assert.assertTrue;

/**
 * Base of the job tests: the stand-in server on loopback, the app's own config load, a signed-in
 * user and a bounded wait for the server's answers to reach the main looper.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestSupport {

    protected StubServer server;

    @Before
    public void startServer() {
        // One server instance is shared by all tests. Resetting it first means no test sees server
        // state left by another.
        server = StubServer.shared();
        server.reset();
        // The pool is swapped in only once per process. Later tests keep it, so its handed count
        // keeps matching its completed count.
        if (!(BaseHttpClient.getClient().getThreadPool() instanceof CountingPool)) {
            BaseHttpClient.getClient().setThreadPool(new CountingPool());
        }
    }

    /**
     * The HTTP client's pool, counting the requests handed to it: the pool's own task count
     * misses a request that its thread has not yet taken up.
     */
    private static final class CountingPool extends ThreadPoolExecutor {
        private final AtomicLong handed = new AtomicLong();

        CountingPool() {
            // Zero core threads, no thread limit and a SynchronousQueue: each request goes
            // straight to an idle or new thread and never waits in a queue. Idle threads end after
            // 60 seconds.
            super(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }

        @Override
        public void execute(Runnable request) {
            // The request is counted before it is handed on, so it counts even before a thread
            // picks it up. Example: after 3 requests with 2 completed, answering is true.
            handed.incrementAndGet();
            super.execute(request);
        }

        boolean answering() {
            return getCompletedTaskCount() < handed.get();
        }
    }

    /** Requests still in flight when a test ends are answered within it, so no later test gets their answers. */
    @After
    public void finishRequests() {
        waitForAnswers();
    }

    /** Waits until every request the app has sent is answered and its answer handled. */
    protected static void waitForAnswers() {
        CountingPool pool = (CountingPool) BaseHttpClient.getClient().getThreadPool();
        // Loops because handling an answer on the main looper can send a new request or start
        // another parser. The loop ends only when a whole pass leaves nothing in flight.
        do {
            waitFor(() -> !pool.answering() && !parsing());
            ShadowLooper.idleMainLooper();
        } while (pool.answering() || parsing());
    }

    /**
     * Whether the HTTP client is still turning an answer into JSON: it does so on a thread of its
     * own, started from the main thread, which then hands the result back to the main looper.
     */
    private static boolean parsing() {
        // Every live thread is scanned on each call; one matching thread is enough to return true.
        for (Map.Entry<Thread, StackTraceElement[]> thread : Thread.getAllStackTraces().entrySet()) {
            // a thread just started shows no frames yet
            boolean parser = thread.getValue().length == 0 && thread.getKey().getName().startsWith("Thread-");
            for (StackTraceElement frame : thread.getValue()) {
                // Any frame from JsonHttpResponseHandler marks the thread as a parser, whatever
                // its name.
                parser |= frame.getClassName().startsWith(JsonHttpResponseHandler.class.getName());
            }
            if (parser) {
                return true;
            }
        }
        return false;
    }

    /** Loads the config from the server as SplashActivity does, and applies it. */
    protected BaseServerConfigVo loadConfig() {
        final BaseServerConfigVo[] got = new BaseServerConfigVo[1];
        BaseHttpClient.getConfigUrl(new OnJsonResultListener<BaseServerConfigVo>() {
            @Override
            public void onSuccess(BaseServerConfigVo vo) {
                got[0] = vo;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // An AssertionError is an Error, so it passes through waitFor's catch blocks and
                // fails the test.
                throw new AssertionError("config: " + errorCode + " " + msg);
            }
        });
        // got[0] is set from the callback, which runs only while the main looper is idled inside
        // waitFor.
        waitFor(() -> got[0] != null);
        got[0].copyToRestHttp();
        BaseDbHelper.getInstall().saveVo(BaseServerConfigVo.class, got[0]);
        PhpAddressManager.getInstance().setPhpAddressMapping(got[0].config.PHP_SERVER_CONFIG_URLS);
        return got[0];
    }

    /** Logs in through the app's login call and stores the user as ULoginActivity does. */
    protected UserVo login(String mobile, String password) {
        final String[] body = new String[1];
        BaseHttpClient.loginCheck(mobile, password, new OnJsonResultListener<String>() {
            @Override
            public void onSuccess(String result) {
                body[0] = result;
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                throw new AssertionError("login: " + errorCode + " " + msg);
            }
        });
        waitFor(() -> body[0] != null);
        try {
            JSONObject json = new JSONObject(body[0]);
            // The login body holds the user as a JSON string under info, with the token beside it.
            // The token is put on the user before it is stored.
            UserVo vo = new Gson().fromJson(json.getString("info"), UserVo.class);
            vo.unico_token = json.getString("token");
            UserProxy.saveUserVo(vo);
            return vo;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** Config loaded and the first seeded user (13800000001) signed in. */
    protected UserVo loadConfigAndLogin() {
        loadConfig();
        return login("13800000001", "123456");
    }

    /**
     * Lets about a second pass, drawing the screen every 16 ms frame as Android does, so that
     * animations that move on while drawn (e.g. the drawer's) run.
     */
    public static void drawFrames(Activity activity) {
        View decor = activity.getWindow().getDecorView();
        // The bitmap takes the decor's size, so the activity must already be laid out; a zero
        // width or height makes createBitmap throw.
        Canvas canvas = new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888));
        // 60 frames of 16 ms each make 960 ms, the "about a second".
        for (int i = 0; i < 60; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            decor.draw(canvas);
        }
    }

    /** The body of a page the server answers at this address; fails unless it answers 200. */
    protected static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            // The \A delimiter matches only the start of the input, so next returns the whole
            // body. An empty body makes next throw.
            return new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        }
    }

    /** Text of the latest toast, plain or the app's CustomToast. */
    protected static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null) {
            return null;
        }
        // A CustomToast carries its own view containing toast_text. A plain toast has no such
        // view, so its text is read from the shadow.
        View v = t.getView() == null ? null : t.getView().findViewById(com.solrara.common.R.id.toast_text);
        return v != null ? ((TextView) v).getText().toString() : ShadowToast.getTextOfLatestToast();
    }

    /** Runs the main looper until the condition holds (30 s at most, for slow machines). */
    protected static void waitFor(Callable<Boolean> condition) {
        long end = System.currentTimeMillis() + 30000;
        try {
            while (true) {
                ShadowLooper.idleMainLooper();
                if (condition.call()) {
                    return;
                }
                // The deadline is checked after each attempt, so the condition is always tried at
                // least once. With 20 ms sleeps that is roughly 1500 tries in 30 seconds.
                assertTrue("timed out waiting", System.currentTimeMillis() < end);
                Thread.sleep(20);
            }
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }
}
