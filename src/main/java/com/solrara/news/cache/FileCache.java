/*
 * Stores and reads single Serializable objects as private files in internal app storage, named by
 * the caller. saveObject writes one object per file, and readObject returns it or null.
 * isCacheDataFailure treats a file as stale once its last modification is more than thirty days
 * old. A read that fails because the stored class no longer matches deletes the file, so later
 * reads return null. isNetworkConnected reports whether a network is active or connecting.
 */
package com.solrara.news.cache;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class FileCache {
    // 缓存有效期一个月(秒)
    private static final int CACHE_TIME = 60 * 60 * 24 * 30;

    private Context mContext;

    public FileCache(Context context) {
        mContext = context;
    }

    /**
     * 读取文件信息
     */
    public Serializable readObject(String file) {
        // A missing file returns null at once, and every other read failure also ends in null.
        if (!isExistDataCache(file)) {
            return null;
        }
        FileInputStream fis = null;
        ObjectInputStream ois = null;
        Serializable data = null;
        try {
            fis = mContext.openFileInput(file);
            ois = new ObjectInputStream(fis);
            data = (Serializable) ois.readObject();
        } catch (FileNotFoundException e) {
        } catch (Exception e) {
            e.printStackTrace();
            // 类结构已变化，删除旧缓存
            if (e instanceof InvalidClassException) {
                // Only a class mismatch deletes the file. Other errors keep it, so the same read
                // can fail again later.
                File data_file = mContext.getFileStreamPath(file);
                data_file.delete();
            }
        } finally {
            // Either stream may still be null if opening failed. The resulting exception is
            // swallowed along with any close error.
            try {
                ois.close();
            } catch (Exception e) {
            }
            try {
                fis.close();
            } catch (Exception e) {
            }
        }
        return data;
    }
    
    /**
     * 判断缓存是否失效
     */
    public boolean isCacheDataFailure(String cachefile) {
        // A missing file also counts as expired, so true means the data must be reloaded. For
        // example, a file written 31 days ago gives true, and one written 29 days ago gives false.
        boolean failure = false;
        File data_file = mContext.getFileStreamPath(cachefile);
        if (data_file.exists()
                && (System.currentTimeMillis() - data_file.lastModified() > CACHE_TIME * 1000L))
            failure = true;
        else if (!data_file.exists())
            failure = true;
        return failure;
    }

    /**
     * 判断缓存是否可读
     */
    public boolean isReadDataCache(String cachefile) {
        // Runs a full deserialization just to test the file. A file that exists but cannot be read
        // gives false, and may be deleted by the check.
        return readObject(cachefile) != null;
    }

    /**
     * 判断网络连接状态
     */
    public boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A network that is still connecting also counts as connected.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        return ni != null && ni.isConnectedOrConnecting();
    }

    /**
     * 保存对象
     */
    public boolean saveObject(Serializable ser, String file) {
        FileOutputStream fos = null;
        ObjectOutputStream oos = null;
        boolean success = false;
        try {
            // MODE_PRIVATE overwrites any existing file of the same name. success is set only
            // after writeObject and flush finish, so a failure part-way returns false.
            fos = mContext.openFileOutput(file, Context.MODE_PRIVATE);
            oos = new ObjectOutputStream(fos);
            oos.writeObject(ser);
            oos.flush();
            success = true;
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (Exception e) {
            }
            try {
                fos.close();
            } catch (Exception e) {
            }
        }
        return success;
    }

    /**
     * 判断缓存数据是否存在
     */
    private boolean isExistDataCache(String cachefile) {
        boolean exist = false;
        File data_file = mContext.getFileStreamPath(cachefile);
        if (data_file.exists())
            exist = true;
        return exist;
    }
}
