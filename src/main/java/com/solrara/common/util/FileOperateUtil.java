/*
 * Finds where the app keeps its pictures and turns picture uris into file paths. getFolderPath
 * uses external storage when it is mounted and the app's private files folder otherwise, and makes
 * the folder when needed. getPathByUri first looks in a process-wide map filled by putPath, then
 * falls back to the rules for the uri's scheme.
 */
package com.solrara.common.util;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 文件操作工具
 */
public class FileOperateUtil {

    /** folder type for pictures */
    public static final int TYPE_IMAGE = 1;

    private static final String IMAGE_FOLDER = "image";

    /** content uri -> file path of the images the app saved itself (see BitmapUtil) */
    private static Map<String, String> uriPaths = new HashMap<String, String>();

    /**
     * Returns the app folder named folder on external storage (the app's files folder when no
     * external storage is mounted), creating it when missing. TYPE_IMAGE gives its image
     * sub-folder. The path ends with "/", so a file name can be appended directly.
     */
    public static String getFolderPath(Context context, int type, String folder) {
        File root;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            root = Environment.getExternalStorageDirectory();
        } else {
            root = context.getFilesDir();
        }
        File dir = new File(root, folder);
        if (type == TYPE_IMAGE) {
            dir = new File(dir, IMAGE_FOLDER);
        }
        if (!dir.exists()) {
            // The result of mkdirs is not checked; the path is returned even if the folder could
            // not be made.
            dir.mkdirs();
        }
        // Example: folder "shop" with TYPE_IMAGE gives "<root>/shop/image/".
        return dir.getAbsolutePath() + "/";
    }

    /**
     * Remembers the file path behind a content uri.
     */
    public static void putPath(String uri, String path) {
        uriPaths.put(uri, path);
    }

    /**
     * File path for uri: a remembered path first, then the path of a file:// uri, then the
     * MediaStore data column of a content:// uri. Anything else is taken to be a path already.
     */
    public static String getPathByUri(Context context, String uri) {
        if (uri == null) {
            return null;
        }
        // A remembered path wins over the scheme rules, so a content uri the app saved itself
        // needs no query.
        String path = uriPaths.get(uri);
        if (path != null) {
            return path;
        }
        Uri parsed = Uri.parse(uri);
        String scheme = parsed.getScheme();
        if ("file".equals(scheme)) {
            return parsed.getPath();
        }
        if ("content".equals(scheme)) {
            Cursor cursor = null;
            try {
                // A provider that has no DATA column makes getColumnIndexOrThrow throw; that
                // exception is printed and the method returns null. An empty cursor also gives
                // null.
                cursor = context.getContentResolver().query(parsed,
                        new String[] { MediaStore.Images.Media.DATA }, null, null, null);
                if (cursor != null && cursor.moveToFirst()) {
                    return cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
            return null;
        }
        // Text with no scheme, such as "/sdcard/a.jpg", comes back unchanged, and so does any
        // other scheme such as http.
        return uri;
    }
}
