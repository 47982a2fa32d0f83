/*
 * Uploads a list of local files to Qiniu cloud storage one after another and reports their public
 * URLs in the same order. A call to uploadMutilsFile builds the upload manager, queues every path
 * in files, then asks the server for an upload token. The token callback starts the first upload,
 * and each upload's completion callback starts the next. The queue, the growing results list and
 * the static token in BaseConfig are shared across these asynchronous steps. The listener hears
 * onFinished after the last success, or onFail at the first error together with the URLs collected
 * so far.
 */
package com.solrara.common.qiniu;

import android.content.Context;
import android.net.Uri;

import com.solrara.common.BaseConfig;
import com.solrara.common.BaseHttpClient;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.util.ImageUtil;
import com.solrara.lib.log.SolraraLogger;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONObject;

public class UploadMutilsFiles {
    private static final String TAG = UploadMutilsFiles.class.getSimpleName();
    private UploadManager qiniuManager;
    /**
     * Public URLs of uploaded files, appended in upload order; the same list goes to both
     * onFinished and onFail, so a failure still reports the URLs that succeeded before it.
     */
    private List<String> results = new ArrayList<String>();
    /**
     * Pending local paths or URI strings; each step polls the head, so files go up one at a time
     * in the order they were given.
     */
    private LinkedBlockingQueue<String> files = new LinkedBlockingQueue<String>();

    private Context mContext;

    private OnUploadFinishedListener mOnUploadFinishedListener;

    /**
     * onFinished receives the URL of every uploaded file; onFail receives the cause plus whatever
     * URLs were gathered before it.
     */
    public interface OnUploadFinishedListener {
        public void onFinished(List<String> results);

        public void onFail(Exception e, List<String> results);
    }

    public UploadMutilsFiles(Context context, OnUploadFinishedListener onUploadFinishedListener) {
        mOnUploadFinishedListener = onUploadFinishedListener;
        mContext = context;
    }

    private void initQiniBaseConfig() {
        // For example a 1 MiB file exceeds the 512 KiB threshold and goes up as four 256 KiB
        // chunks, while a 300 KiB file is sent in one request.
        Configuration config = new Configuration.Builder().chunkSize(256 * 1024) // 分片上传时，每片的大小
                .putThreshhold(512 * 1024) // 启用分片上传阀值
                .connectTimeout(10) // 链接超时，单位秒
                .responseTimeout(60) // 服务器响应超时，单位秒
                .zone(Zone.zone0) // 设置机房
                .build();
        qiniuManager = new UploadManager(config);
    }

    /**
     * Stores a fresh upload token in the shared static BaseConfig.QINIU_TOKEN and only then starts
     * the first upload, so every later upload in the chain reuses this one token.
     */
    private void refreshQiniuToken() {
        BaseHttpClient.refreshQiniuToken(new OnJsonResultListener<String>() {

            @Override
            public void onSuccess(String vo) {
                BaseConfig.QINIU_TOKEN = vo;
                // An empty queue at this point means the list had no entries, and that is reported
                // as a failure rather than as an empty success.
                String filePath = files.poll();

                if (!CommonUtil.isEmpty(filePath))
                    onUpToQiniu(Uri.parse(filePath));
                else {
                    SolraraLogger.e("no any file");

                    if (mOnUploadFinishedListener != null)
                        mOnUploadFinishedListener.onFail(new Exception("no any need upload file"),
                                results);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                SolraraLogger.e("onFailure = " + msg);
                if (mOnUploadFinishedListener != null)
                    mOnUploadFinishedListener.onFail(new Exception(msg), results);
            }
        });
    }

    /**
     * 顺序上传一组文件，结果按照顺序返回
     *
     * @param filePaths
     */

    public void uploadMutilsFile(List<String> filePaths) {

        // The manager is rebuilt on every call and before any upload, because onUpToQiniu does
        // nothing while it is null.
        initQiniBaseConfig();
        if (filePaths == null) {
            SolraraLogger.d("uploadMutilsFile filepaths is empty or null");

            if (mOnUploadFinishedListener != null)
                mOnUploadFinishedListener.onFail(new Exception("parmater is null"), results);
            return;
        }

        try {

            // The queue has no capacity bound, so put never waits for space; InterruptedException
            // is caught only because put declares it.
            for (String item : filePaths) {
                files.put(item);
            }

            refreshQiniuToken();
        } catch (InterruptedException ex) {
            ex.printStackTrace();
            SolraraLogger.e(ex);

            if (mOnUploadFinishedListener != null)
                mOnUploadFinishedListener.onFail(ex, results);
        }

    }

    /**
     * Uploads one file; its completion callback polls the next path and calls this method again,
     * forming a sequential chain that ends in onFinished when the queue is empty or in onFail at
     * the first unsuccessful response.
     */
    private void onUpToQiniu(Uri uri) {
        SolraraLogger.d("onUpToQiniu BaseConfig.QINIU_TOKEN = " + BaseConfig.QINIU_TOKEN);
        String uriFile = ImageUtil.convertFilePath(mContext, uri);

        if (uri != null && qiniuManager != null) {
            // A null key is passed along with the token, and the trailing null leaves the
            // library's optional upload settings unset.
            qiniuManager.put(uriFile, null, BaseConfig.QINIU_TOKEN, new UpCompletionHandler() {
                @Override
                public void complete(String s, ResponseInfo responseInfo, JSONObject resp) {
                    if (responseInfo != null && responseInfo.isOK()) {
                        // The result URL is QINIU_DOMAIN followed directly by the returned hash; a
                        // missing hash field yields just the domain.
                        String hash = resp.optString("hash", "");
                        results.add(BaseConfig.QINIU_DOMAIN + hash);

                        String filePath = files.poll();

                        if (!CommonUtil.isEmpty(filePath))
                            onUpToQiniu(Uri.parse(filePath));
                        else {
                            if (mOnUploadFinishedListener != null)
                                mOnUploadFinishedListener.onFinished(results);
                        }
                    } else {
                        // The chain stops here, and any paths still queued in files are not
                        // attempted.
                        if (mOnUploadFinishedListener != null)
                            mOnUploadFinishedListener.onFail(new Exception(String.valueOf(responseInfo)), results);
                    }
                }
            }, null);
        }
    }
}
