/*
 * Immutable holder for the app name, built only through its Builder, which keeps an application
 * context and the name set with appName.
 */
package com.solrara.common.config;

import android.content.Context;

public final class ApplicationConfiguration {

	final String appName;

	private ApplicationConfiguration(Builder builder) {
		this.appName = builder.appName;
	}

	public String getAppName() {
		return appName;
	}

	/**
	 * Builder for {@link ApplicationConfiguration}
	 * 
	 */
	public static class Builder {
		private Context context;
		private String appName;

		public Builder(Context context) {
			// The application context is kept rather than the one passed in.
			this.context = context.getApplicationContext();
		}

		public Builder appName(String appName) {
			this.appName = appName;
			return this;
		}

		public ApplicationConfiguration build() {
			return new ApplicationConfiguration(Builder.this);
		}
	}
}
