/*
 * Resolves named storage folders under an app folder on external storage, creating each one before
 * returning its path. The root, tmp, log and sns keys map to shared folders. Other keys go under a
 * subfolder named after the stored user's account, read through BaseDbHelper. With no stored
 * account they fall back to the app folder.
 */
package com.solrara.common.manager;

import android.os.Environment;
import android.text.TextUtils;

import com.solrara.common.BaseDbHelper;
import com.solrara.common.vo.UserVo;

import java.io.File;

public class DirManager {
	private static DirManager sDirManager = null;

	public static final String PATH_APP_ROOT = "youfan";
	public static final String PATH_CACHE = String.format("/%s/%s", PATH_APP_ROOT, "cache");
	public static final String PATH_PLUGIN = "plugin";

	public static final String PATH_LOG = "log";

	public static final String PATH_TEMP = "tmp";

	public static final String PATH_ACCOUNT_ROOT = "account_root";

	public static final String PATH_RECV_FILE = "receive";

	public static final String PATH_HTTP_DURATION = "path_http_duration";

	public static final String PATH_SNS_FILE = "sns";

	public static DirManager getInstance() {
		if (sDirManager == null) {
			synchronized (DirManager.class) {
				if (sDirManager == null) {
					sDirManager = new DirManager();
				}
			}
		}

		return sDirManager;
	}

	private DirManager() {

	}

	public String getPath(String dir) {
		String sdcardPath = Environment.getExternalStorageDirectory().getPath();
		String rootPath = addPath(sdcardPath, PATH_APP_ROOT);
		if (PATH_APP_ROOT.equals(dir)) {
			return checkDir(rootPath);
		}
		else if (PATH_TEMP.equals(dir)) {
			return checkDir(addPath(rootPath, PATH_TEMP));
		}
		else if (PATH_LOG.equals(dir)) {
			return checkDir(addPath(rootPath, PATH_LOG));
		}
		else if (PATH_SNS_FILE.equals(dir)) {
			return checkDir(addPath(rootPath, PATH_SNS_FILE + "/file/"));
		}

		// Any key not matched above, including unknown ones, resolves inside the account folder.
		// Example: "plugin" with account "abc" gives <external storage>/youfan/abc/plugin.
		UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
		if (vo == null || TextUtils.isEmpty(vo.account)) {
			return checkDir(rootPath);
		}

		rootPath = addPath(rootPath, vo.account);

		if (PATH_ACCOUNT_ROOT.equals(dir)) {
			return checkDir(rootPath);
		}
		else if (PATH_PLUGIN.equals(dir)) {
			return checkDir(addPath(rootPath, PATH_PLUGIN));
		}
		else if (PATH_RECV_FILE.equals(dir)) {
			return checkDir(addPath(rootPath, PATH_RECV_FILE));
		}
		return checkDir(rootPath);
	}

	private String checkDir(String path) {
		File file = new File(path);
		if (!file.exists()) {
			// The result of mkdirs is not checked, so the path is returned even if the folder
			// could not be created.
			file.mkdirs();
		}
		return path;
	}

	private String addPath(String parent, String childName) {
		return String.format("%s/%s", parent, childName);
	}
}
