/*
 * Shrinks images by lowering JPEG quality until the encoded size fits a kilobyte limit, and turns
 * image URIs into file-system paths. The two-argument overload decodes a file, re-encodes it and
 * returns a freshly decoded bitmap of the smaller JPEG. The Context overload first resolves its
 * path through convertFilePath, runs the same quality loop and writes the bytes to a
 * timestamp-named .jpg in the folder FileOperateUtil returns for FOLDER, returning that file's
 * path. Both recycle the source bitmap before returning.
 */
package com.solrara.common.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.solrara.lib.log.SolraraLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class ImageUtil {

    private static final String TAG = ImageUtil.class.getSimpleName();

    public static final String FOLDER = "youfan";

    /**
     * True when the lower-cased URI text contains "http" or "ftp" anywhere, not only in the
     * scheme, so a content URI whose path contains "ftp" also counts. Null and Uri.EMPTY (compared
     * by reference) give false.
     */
    public static boolean checkIsNetworkUri(final Uri uri) {
        boolean result = false;
        if (uri != null && uri != Uri.EMPTY) {
            String uriStr = uri.toString().toLowerCase();
            if (uriStr.contains("http") || uriStr.contains("ftp") || uriStr.contains("https")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Same substring test on a raw string; null gives false, and an empty string falls through to
     * false.
     */
    public static boolean checkIsNetworkUri(final String uriParam) {
        boolean result = false;
        if (uriParam != null) {
            String uriStr = uriParam.toString().toLowerCase();
            if (uriStr.contains("http") || uriStr.contains("ftp") || uriStr.contains("https")) {
                result = true;
            }
        }
        return result;
    }


    /**
     * @param path    图片路径
     * @param maxSize 最大的大小（KB）
     * @return 压缩之后的图片
     */
    public static Bitmap compressImage(String path, int maxSize) {//压缩照片
        SolraraLogger.d(TAG + " compressImage " + path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap image = BitmapFactory.decodeFile(path);
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 90;
        SolraraLogger.d(TAG + " compressImage length = " + baos.toByteArray().length);
        // Quality steps through 90, 80, ... 0, so there are at most ten re-encodes. Size is
        // compared in whole kilobytes by integer division, so with maxSize 100 an output of
        // 103,000 bytes (100 KB) already stops the loop. If quality 0 is still too large, that
        // output is kept.
        while (baos.toByteArray().length / 1024 > maxSize && options >= 0) {
            baos.reset();
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);
            options -= 10;
        }
        SolraraLogger.d(TAG + " compressImage result length = " + baos.toByteArray().length);
        // toByteArray copies the buffer, so this stream keeps the compressed bytes after baos is
        // reset and closed below.
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
        if (baos != null) {
            baos.reset();
            try {
                baos.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
        if (image != null) {
            if (!image.isRecycled()) {
                image.recycle();
            }
        }
        // Decoding the JPEG bytes gives a new bitmap, separate from the one just recycled.
        return BitmapFactory.decodeStream(isBm, null, null);
    }

    public static String compressImage(Context context, String path,
                                       int maxSize) {//压缩照片

        // The path is parsed as a URI: content URIs are looked up through the resolver, and
        // anything else uses its path part.
        String filePath = convertFilePath(context, Uri.parse(path));
        SolraraLogger.d(TAG + " compressImage filePath = " + filePath);
        // The name has one-second resolution, so two calls within the same second write the same
        // file and the later one overwrites the earlier.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
        String str = formatter.format(curDate);
        String newpath = FileOperateUtil.getFolderPath(context, FileOperateUtil.TYPE_IMAGE, FOLDER);

        // No separator is added here, so the file lands inside the folder only if the returned
        // folder path ends with one.
        String fullPath = newpath + str + ".jpg";
        SolraraLogger.d(TAG + " compressImage " + path);
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        Bitmap image = BitmapFactory.decodeFile(filePath);
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int rete = 90;
        SolraraLogger.d(TAG + " compressImage length = " + baos.toByteArray().length);
        while (baos.toByteArray().length / 1024 > maxSize && rete >= 0) {
            baos.reset();

            baos = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, rete, baos);

            // The compound assignment nested in the assignment still lowers the quality by exactly
            // 10 per pass.
            rete = rete -= 10;
        }
        SolraraLogger.d(TAG + " compressImage result length = " + baos.toByteArray().length);
        if (image != null) {
            if (!image.isRecycled()) {
                image.recycle();
            }
        }
        FileOutputStream m_fileOutPutStream = null;
        // Write errors are only printed; the path is returned either way, so the file at it may be
        // missing or incomplete.
        try {
            m_fileOutPutStream = new FileOutputStream(fullPath);
            m_fileOutPutStream.write(baos.toByteArray(), 0, baos.toByteArray().length);

        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Flush and close sit in their own try, so the stream is closed even when the write above
        // failed.
        try {
            if (m_fileOutPutStream != null) {
                m_fileOutPutStream.flush();
                m_fileOutPutStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        SolraraLogger.d(TAG + " compressImage result filePath = " + fullPath);
        return fullPath;
    }

    /**
     * Returns the "_data" column of the first row for content URIs, or the URI's path otherwise. A
     * failed query, a null cursor or an empty result leaves the empty string.
     */
    public static String convertFilePath(Context mContext, Uri uri) {
        String filePath = "";
        if (uri != null && "content".equals(uri.getScheme())) {
            Cursor c = null;
            try {
                c = mContext.getContentResolver().query(uri, new String[]{
                                "_data"},
                        null, null, null);
                c.moveToFirst();
                filePath = c.getString(0);


            } catch (Exception ex) {
                ex.printStackTrace();
            } finally {
                if (c != null && !c.isClosed()) {
                    c.close();
                }

            }
        } else {
            filePath = uri.getPath();
        }
        if (filePath != null && filePath.contains("file://")) {
            File file = new File(filePath);
            filePath = file.getAbsolutePath();
        }

        return filePath;

    }

    private static void writeToFile(Bitmap newBitmap, String path) {
    }

}
