/*
 * Builds the image cache directory path: a "youfan" folder under the external storage root, ending
 * in a slash.
 */
package com.solrara.common.util;

import android.os.Environment;

/**
 * 储存的统一工具类，无论是网络缓存的图片，还是其他，都在这里约定
 */
public class StorageUtils {

	/**
	 * 获取网络图片的缓存地址
	 */
	public static String GetCachePath() {
		return Environment.getExternalStorageDirectory().getAbsolutePath() + "/youfan/";
	}
}
