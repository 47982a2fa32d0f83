/*
 * Sets up logging, crash handling and the app-wide configuration when the process starts, and only
 * then hands over to the base application's startup.
 */
package com.solrara.news;

import com.solrara.common.BaseApplication;
import com.solrara.common.config.ApplicationConfiguration;
import com.solrara.common.config.ApplicationInfo;
import com.solrara.lib.log.SolraraLogger;

public class NewsApplication extends BaseApplication {
	public void onCreate() {
		// Logging is configured first; debug output follows BuildConfig.DEBUG, and log files are
		// kept for 30 days.
		SolraraLogger.init(this).setDebug(BuildConfig.DEBUG).setLogDir(getResources().getString(R.string.log_folder)).setLogPrefix(getResources().getString(R.string.log_prefix)).setLogKeepDays(30);
		CrashHandler.getInstance(this);

		//初始化
		ApplicationConfiguration config = new ApplicationConfiguration.Builder(this).appName("youfannews").build();
		ApplicationInfo.getInstance().init(config);
		// The base onCreate runs last, after ApplicationInfo has been initialized with the config
		// built above.
		super.onCreate();
	}
}
