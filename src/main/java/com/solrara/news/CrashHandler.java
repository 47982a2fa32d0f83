/*
 * The first call to getInstance makes this the process-wide default handler for uncaught
 * exceptions, chained to whichever handler was installed before it. On a crash it writes a single
 * error entry holding the thread name, the version and device lines and the throwable, then passes
 * the same thread and throwable on unchanged.
 */
package com.solrara.news;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import com.solrara.lib.log.SolraraLogger;

/**
 * 全局异常捕获: logs an uncaught exception with the app version and device, through SolraraLogger
 * (errors always reach its log file), then lets the handler that was installed before this one
 * finish the crash; with none, the process is killed.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static final String TAG = "CrashHandler";

    /**
     * Created once, under the class lock in getInstance; the constructor itself installs the
     * handler.
     */
    private static CrashHandler instance;

    private final Context mContext;

    /**
     * The handler that was the default before this one; null when there was none.
     */
    private final Thread.UncaughtExceptionHandler mDefaultHandler;

    private CrashHandler(Context context) {
        // Keeps the application context, so an activity passed to getInstance is not held for the
        // life of the process.
        mContext = context.getApplicationContext();
        // The old handler must be read before this one is installed; in the other order the chain
        // would point back at this handler and recurse.
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * The first call installs the handler as the default one; later calls return the same handler.
     */
    public static synchronized CrashHandler getInstance(Context context) {
        if (instance == null) {
            instance = new CrashHandler(context);
        }
        return instance;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        SolraraLogger.e(TAG, "uncaught exception in thread " + thread.getName() + "\n" + collectDeviceInfo(), ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            Process.killProcess(Process.myPid());
        }
    }

    private String collectDeviceInfo() {
        // Builds two lines: the version line, or versionName=unknown when the package lookup
        // fails, then manufacturer, model, release and SDK level.
        StringBuilder sb = new StringBuilder();
        try {
            PackageInfo pi = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            sb.append("versionName=").append(pi.versionName).append(", versionCode=").append(pi.versionCode).append('\n');
        } catch (PackageManager.NameNotFoundException e) {
            sb.append("versionName=unknown\n");
        }
        sb.append("device=").append(Build.MANUFACTURER).append(' ').append(Build.MODEL)
                .append(", android=").append(Build.VERSION.RELEASE).append(" (sdk ").append(Build.VERSION.SDK_INT).append(')');
        return sb.toString();
    }

}
