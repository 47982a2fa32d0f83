/*
 * Turns camera photos upright. readPictureDegree maps the EXIF orientation tag to 0, 90, 180 or
 * 270. turndirection decodes the photo, rotates it by that angle and saves it as a full-quality
 * JPEG beside the original. Saved paths collect in a static list shared by all callers until
 * deleteFile removes those files and empties the list. So deleteFile belongs after every turned
 * path has been used.
 */
package com.solrara.common.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.solrara.lib.log.SolraraLogger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * 照片方向处理
 *
 * Turns photos upright by their EXIF orientation. A turned photo is written to a temp file next
 * to the original; deleteFile removes the temp files made so far.
 */
public class PhotoDirectionUtil {

    private static final String TAG = PhotoDirectionUtil.class.getSimpleName();

    private static final String TEMP_SUFFIX = "_turned.jpg";

    private static List<String> tempFiles = new ArrayList<String>();

    /**
     * Returns the path of an upright copy of the photo at path, or path itself when the photo
     * needs no turn or cannot be read.
     */
    public static String turndirection(String path) {
        int degree = readPictureDegree(path);
        if (degree == 0) {
            // Unreadable EXIF also gives 0, so such a photo comes back unturned.
            return path;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        if (bitmap == null) {
            return path;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        // The true filter smooths the rotated pixels, and width and height swap for 90 and 270.
        Bitmap turned = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        // Example: "/x/a.jpg" gives "/x/a.jpg_turned.jpg". Turning the same photo again overwrites
        // that file and lists its path a second time.
        String tempPath = path + TEMP_SUFFIX;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(tempPath);
            turned.compress(Bitmap.CompressFormat.JPEG, 100, out);
            // Only a path whose stream opened is listed, so deleteFile doesn't see a path that
            // failed.
            tempFiles.add(tempPath);
            return tempPath;
        } catch (IOException e) {
            SolraraLogger.e(TAG, "turndirection " + path, e);
            return path;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // createBitmap can return the source itself when nothing changes, so the bitmap is
            // recycled only once in that case.
            if (turned != bitmap) {
                turned.recycle();
            }
            bitmap.recycle();
        }
    }

    /**
     * Deletes the temp files written by turndirection.
     */
    public static void deleteFile() {
        for (String tempPath : tempFiles) {
            new File(tempPath).delete();
        }
        tempFiles.clear();
    }

    private static int readPictureDegree(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            // Mirrored orientations (flips, transpose, transverse) fall to default and get no
            // turn.
            switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
            }
        } catch (IOException e) {
            SolraraLogger.e(TAG, "readPictureDegree " + path, e);
            return 0;
        }
    }
}
