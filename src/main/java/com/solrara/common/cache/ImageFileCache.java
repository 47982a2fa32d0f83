/*
 * Keeps one file per url under the app cache path, in a folder named imageFileCache. saveImageUrl
 * checks for that file and, if it is missing, starts a new thread to download it. getImage reads
 * only what a finished download left behind and decodes it on the caller's thread. The single
 * instance holds no state, so every call works from the file system alone.
 */
package com.solrara.common.cache;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.solrara.common.util.MD5Util;
import com.solrara.common.util.StorageUtils;
import com.solrara.lib.log.SolraraLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 启动图片文件缓存
 *
 * Downloads images (the launch banner) into a cache folder for the next start; each file is
 * named by the MD5 of its url.
 */
public class ImageFileCache {

    private static final String TAG = ImageFileCache.class.getSimpleName();

    private static final String CACHE_FOLDER = "imageFileCache";

    private static ImageFileCache instance;

    private ImageFileCache() {
    }

    public static synchronized ImageFileCache getInstale() {
        if (instance == null) {
            instance = new ImageFileCache();
        }
        return instance;
    }

    /**
     * Downloads url in the background and stores it, unless it is stored already.
     */
    public void saveImageUrl(final String url) {
        // If the file already exists, the call ends here without touching the network.
        if (getFile(url).exists()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                download(url);
            }
        }).start();
    }

    /**
     * The stored image for url, or null when it has not been downloaded.
     */
    public Bitmap getImage(String url) {
        File file = getFile(url);
        if (!file.exists()) {
            return null;
        }
        // decodeFile gives null for a file it cannot decode, so callers get null in that case too.
        return BitmapFactory.decodeFile(file.getAbsolutePath());
    }

    private File getFile(String url) {
        // The MD5 of the url names the file, so a given url always maps to the same file and no
        // character of the url appears in the name.
        return new File(new File(StorageUtils.GetCachePath(), CACHE_FOLDER), MD5Util.stringToMD5(url));
    }

    private void download(String url) {
        File file = getFile(url);
        // Creates the folder on first use; mkdirs does nothing when the folder already exists.
        file.getParentFile().mkdirs();
        // Written under a temp name and renamed when complete, so getImage never sees a partial file.
        File temp = new File(file.getAbsolutePath() + ".tmp");
        HttpURLConnection connection = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10 * 1000);
            connection.setReadTimeout(10 * 1000);
            // Any status other than 200 is logged and skipped. The finally block still closes the
            // connection and removes the temp file.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                SolraraLogger.w(TAG, "download " + url + " status " + connection.getResponseCode());
                return;
            }
            in = connection.getInputStream();
            out = new FileOutputStream(temp);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            // Closed before the rename so all bytes are written to the file. Setting it to null
            // keeps the finally block from closing it a second time.
            out.close();
            out = null;
            temp.renameTo(file);
        } catch (IOException e) {
            SolraraLogger.e(TAG, "download " + url, e);
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (connection != null) {
                connection.disconnect();
            }
            // After a successful rename there is no temp file left to delete; after any failure
            // this removes the partial one.
            temp.delete();
        }
    }
}
