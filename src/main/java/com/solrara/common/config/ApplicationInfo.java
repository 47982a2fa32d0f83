/*
 * Lazily created shared instance exposing the app name, which falls back to YOUFAN_GUANFANG until
 * init receives a configuration.
 */
package com.solrara.common.config;

public class ApplicationInfo {
	public static final String YOUFAN_GUANFANG = "youfanguanfang";
	public static final String YOUFAN_NEWS = "youfannews";
	public static final String YOUFAN_STORE = "youfanstore";
	public static final String YOUFAN_COLLOCATION = "youfancollocation";
	public static final String YOUFAN_WHOLESALE = "youfanwholesale";
	public static final String YOUFAN_BUSINESS = "youfanbusiness";

	private static ApplicationInfo appInfo;

	private ApplicationConfiguration configuration;

	protected ApplicationInfo() {

	}

	public static ApplicationInfo getInstance() {
		if (appInfo == null) {
			appInfo = new ApplicationInfo();
		}
		return appInfo;
	}

	public void init(ApplicationConfiguration configuration) {
		// A null configuration is ignored, so an earlier one stays in effect.
		if (configuration != null) {
			this.configuration = configuration;
		}
	}

	public String getAppName() {
		return configuration != null ? configuration.getAppName() : YOUFAN_GUANFANG;
	}

}
