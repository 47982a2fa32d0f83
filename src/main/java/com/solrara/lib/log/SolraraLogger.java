/*
 * Writes log lines to logcat and to a daily file under one static, replaceable settings object.
 * init swaps in a new Settings whose setters set debug, folder, prefix and keep days, each folder,
 * prefix or keep-days change pruning old files. Every public level method funnels into log, which
 * picks logcat by debug and the file by folder and level. File appends are serialized in
 * writeFile; callerTag walks the stack to name the caller when no tag is given.
 */
package com.solrara.lib.log;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Static logging to logcat and to a daily file.
 * <p>
 * Logcat gets every level, but only while debug is on. The file
 * {@code <logDir>/<prefix>yyyyMMdd.log} gets warnings and errors always, and debug and info lines
 * too while debug is on. Before {@link #init(Context)} and a log folder are set, nothing is
 * written to a file. The default tag is the simple name of the calling class.
 */
public class SolraraLogger {

    /**
     * Used both to name new files and to pick which old files cleanup may delete.
     */
    private static final String LOG_SUFFIX = ".log";

    /**
     * With no context, debug off and no folder, nothing is logged anywhere until init is called.
     */
    private static Settings sSettings = new Settings(null);

    /**
     * Starts the settings chain, e.g.
     * {@code init(app).setDebug(true).setLogDir("app/log").setLogPrefix("news").setLogKeepDays(30)}.
     */
    public static Settings init(Context context) {
        // The application context is kept, so the static field holds no Activity. Each init
        // replaces all earlier settings, including debug and the folder.
        sSettings = new Settings(context == null ? null : context.getApplicationContext());
        return sSettings;
    }

    public static class Settings {

        private final Context mContext;
        private boolean mDebug;
        private File mLogDir;
        private String mLogPrefix = "";
        private int mLogKeepDays;

        Settings(Context context) {
            mContext = context;
        }

        public Settings setDebug(boolean debug) {
            mDebug = debug;
            return this;
        }

        /**
         * An absolute path is used as it is. A relative one is placed in the app's external files
         * folder, or in its internal files folder when there is no external storage.
         */
        public Settings setLogDir(String logDir) {
            File dir = new File(logDir);
            // With a null context a relative path stays relative, and mLogDir becomes null below,
            // leaving file logging off.
            if (!dir.isAbsolute() && mContext != null) {
                File base = mContext.getExternalFilesDir(null);
                if (base == null) {
                    base = mContext.getFilesDir();
                }
                dir = new File(base, logDir);
            }
            mLogDir = dir.isAbsolute() ? dir : null;
            // Called from every setter because the chain may set folder, prefix and keep days in
            // any order; it only acts once both folder and keep days are set.
            deleteOldFiles();
            return this;
        }

        public Settings setLogPrefix(String logPrefix) {
            // An empty prefix makes cleanup match every .log file in the folder.
            mLogPrefix = logPrefix == null ? "" : logPrefix;
            deleteOldFiles();
            return this;
        }

        /**
         * Log files of this prefix last written more than this many days ago are deleted. 0 keeps
         * them all.
         */
        public Settings setLogKeepDays(int logKeepDays) {
            mLogKeepDays = logKeepDays;
            deleteOldFiles();
            return this;
        }

        private void deleteOldFiles() {
            if (mLogDir == null || mLogKeepDays <= 0) {
                return;
            }
            File[] files = mLogDir.listFiles();
            if (files == null) {
                return;
            }
            // 24L makes the product long: 30 days is 2,592,000,000 ms, more than an int can hold.
            long oldest = System.currentTimeMillis() - mLogKeepDays * 24L * 60 * 60 * 1000;
            for (File file : files) {
                String name = file.getName();
                if (file.isFile() && name.startsWith(mLogPrefix) && name.endsWith(LOG_SUFFIX)
                        && file.lastModified() < oldest) {
                    file.delete();
                }
            }
        }
    }

    public static void d(String msg) {
        log(Log.DEBUG, callerTag(), msg, null);
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg, null);
    }

    public static void i(String msg) {
        log(Log.INFO, callerTag(), msg, null);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg, null);
    }

    public static void w(String msg) {
        log(Log.WARN, callerTag(), msg, null);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg, null);
    }

    public static void e(String msg) {
        log(Log.ERROR, callerTag(), msg, null);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg, null);
    }

    public static void e(Throwable tr) {
        log(Log.ERROR, callerTag(), tr == null ? "" : tr.getMessage(), tr);
    }

    public static void e(String msg, Throwable tr) {
        log(Log.ERROR, callerTag(), msg, tr);
    }

    public static void e(String tag, String msg, Throwable tr) {
        log(Log.ERROR, tag, msg, tr);
    }

    private static void log(int level, String tag, String msg, Throwable tr) {
        // Read once, so an init on another thread cannot switch settings part way through one
        // call.
        Settings settings = sSettings;
        if (msg == null) {
            msg = "null";
        }
        if (settings.mDebug) {
            if (tr != null) {
                // In debug the trace is joined onto msg here, which is why writeFile appends it
                // only when debug is off.
                msg = msg + '\n' + Log.getStackTraceString(tr);
            }
            Log.println(level, tag, msg);
        }
        // Warnings and errors always reach the file; DEBUG and INFO sit below Log.WARN and go only
        // in debug.
        if (settings.mLogDir != null && (settings.mDebug || level >= Log.WARN)) {
            writeFile(settings, level, tag, msg, tr);
        }
    }

    /**
     * Synchronized, so lines from different threads are appended one at a time and do not
     * interleave.
     */
    private static synchronized void writeFile(Settings settings, int level, String tag,
                                               String msg, Throwable tr) {
        Date now = new Date();
        // The day is taken per write, so the file rolls over at local midnight.
        String day = new SimpleDateFormat("yyyyMMdd", Locale.US).format(now);
        File file = new File(settings.mLogDir, settings.mLogPrefix + day + LOG_SUFFIX);
        if (!settings.mLogDir.exists() && !settings.mLogDir.mkdirs()) {
            return;
        }
        StringBuilder line = new StringBuilder();
        // Index is level minus Log.VERBOSE: DEBUG gives 'D', WARN gives 'W'. log is only called
        // with DEBUG to ERROR, so the index stays in range.
        line.append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(now))
                .append(' ').append("VDIWE".charAt(level - Log.VERBOSE)).append('/').append(tag)
                .append(": ").append(msg).append('\n');
        if (tr != null && !settings.mDebug) {
            StringWriter trace = new StringWriter();
            tr.printStackTrace(new PrintWriter(trace));
            line.append(trace);
        }
        FileWriter writer = null;
        try {
            // true opens in append mode, so the day's earlier lines are kept.
            writer = new FileWriter(file, true);
            writer.write(line.toString());
        } catch (IOException ignored) {
            // A log that cannot be written is dropped.
        } finally {
            if (writer != null) {
                try {
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Simple name of the first class on the stack that is not this logger.
     */
    private static String callerTag() {
        // The first frames belong to this class (callerTag, log and the level method), so the
        // first other class is the caller.
        for (StackTraceElement element : new Throwable().getStackTrace()) {
            String className = element.getClassName();
            if (!className.equals(SolraraLogger.class.getName())) {
                // Example: "com.app.MainActivity$1" becomes "MainActivity$1" and then
                // "MainActivity"; inner > 0 keeps a name that starts with '$'.
                String simple = className.substring(className.lastIndexOf('.') + 1);
                int inner = simple.indexOf('$');
                return inner > 0 ? simple.substring(0, inner) : simple;
            }
        }
        return "SolraraLogger";
    }
}
