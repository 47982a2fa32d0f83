/*
 * Compresses the local images named in a ';'-separated string and uploads them through
 * UploadMutilsFiles. The ';'-joined results then go back to a named JavaScript function in a
 * WebView, on success and on failure alike. A static helper launches the camera into a newly
 * created file and returns its path, so the caller can find the photo once TAKE_PICTURE comes
 * back. State is per instance: the latest call's function name and WebView receive the callback,
 * and a flag refuses a second upload until the first reports.
 */
package com.solrara.common.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.WebView;

import com.solrara.common.qiniu.UploadMutilsFiles;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.util.FileOperateUtil;
import com.solrara.common.util.ImageUtil;
import com.solrara.lib.log.SolraraLogger;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UploadImagesLevel {

    private static final String TAG                 = UploadImagesLevel.class.getSimpleName();

    /**
     * start take picture
     */
    public final static int    TAKE_PICTURE  = 900;

    /**
     * after Image File upload to qiniu display callback js function
     */
    private String             mJsMethodName;

    /**
     * return the folder name by create
     */
    private static String      FOLDER          = "youfan";

    /**
     * prepare wait upload file path
     */
    private String             mFilePaths;

    /**
     * prepare to upload to qiniu cloud context object
     */
    private Context            mContext;

    /**
     * after image upload, need callback js function is execute
     */
    private WebView            mWebView;

    /**
     * max size used when compressing the images
     */
    private int                 mFileMaxSize;

    /**
     * whether an upload is in progress
     */
    private boolean             mIsUploading = false;

    /**
     * actual execute the upload file
     *
     * @param jsMethodName
     *            after image upload, need callback js function is execute
     * @param filePaths
     *            prepare wait upload file path
     * @param context
     *            prepare to upload to qiniu cloud context object
     */
    public  void uploadMutilsFile(String jsMethodName,String filePaths,Context context,WebView webview,int maxSize){
        // All fields are set before the busy check, so a call made during an upload still changes
        // which function and WebView the running upload's callback reaches.
        mJsMethodName = jsMethodName;
        mFilePaths = filePaths;
        mContext = context;
        mWebView = webview;
        mFileMaxSize = maxSize;
        List<String> files = new ArrayList<String>();
        // Empty or null input uploads nothing and never calls the page back.
        if(CommonUtil.isEmpty(mFilePaths)){
            SolraraLogger.d("uploadMutilsFile filepaths is empty or null");
        }else{
            // The TRIM prefix, where present, is removed before compressing at mFileMaxSize, so
            // TRIM+"/a.jpg;/b.jpg" compresses /a.jpg and /b.jpg. A string without ';' is taken as
            // one path.
            if(mFilePaths.contains(";")){
                String[] items = mFilePaths.split(";");
                for(String item : items){
                    if(item.contains(BaseWebDetailActivity.TRIM)) {
                        String filePath = item.replace(BaseWebDetailActivity.TRIM, "");
                        String result = ImageUtil.compressImage(mContext,filePath,mFileMaxSize);
                        SolraraLogger.d("uploadMutilsFile result = " + result);
                        files.add(result);
                    }else{
                        String result = ImageUtil.compressImage(mContext,item,mFileMaxSize);
                        SolraraLogger.d("uploadMutilsFile result = " + result);
                        files.add(result);
                    }
                }
            }else{
                if(mFilePaths.contains(BaseWebDetailActivity.TRIM)){
                    String filePath = mFilePaths.replace(BaseWebDetailActivity.TRIM,"");
                    String result = ImageUtil.compressImage(mContext,filePath,mFileMaxSize);
                    files.add(result);
                }else {
                    String result = ImageUtil.compressImage(mContext,mFilePaths,mFileMaxSize);
                    files.add(result);
                }
            }
            UploadMutilsFiles uploadMutilsFiles = new UploadMutilsFiles(mContext,onUploadFinishedListener);
            // While busy, the files just compressed are not uploaded and no callback follows;
            // mIsUploading clears only in the listener.
            if(!mIsUploading) {
                mIsUploading = true;
                uploadMutilsFiles.uploadMutilsFile(files);
            }else{
                SolraraLogger.d("uploadMutilsFile mIsUploading = " + mIsUploading);
            }
        }
    }

    /**
     * Names the file by the current time to the second and deletes a same-named file left from
     * that second. The file is then created empty; a creation failure is only logged and the
     * camera still starts. The photo is reported to the activity's onActivityResult under
     * TAKE_PICTURE.
     */
    public static  String startCamera(Activity context){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        Date curDate = new Date(System.currentTimeMillis());
        String str = formatter.format(curDate);
        String path = FileOperateUtil.getFolderPath(context, FileOperateUtil.TYPE_IMAGE, FOLDER);
        String strDir = path + str + ".jpg";
        File outputImage = new File(strDir);
        try {
            if (outputImage.exists()) {
                outputImage.delete();
            }
            outputImage.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        SolraraLogger.d("file path = " + outputImage.toString());
        Uri imageUri = Uri.fromFile(outputImage);
        Intent cameras=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameras.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        context.startActivityForResult(cameras, TAKE_PICTURE);
        return  strDir;
    }


    /**
     * Joins with ';' and no trailing separator: ["u1","u2"] gives "u1;u2", and a null or empty
     * list gives an empty string.
     */
    private String buildResult(List<String> items){
        String result = "";
        if (items !=null){
            for(int i =0 ; i < items.size();i++){
                if(i == 0){
                    result = items.get(i);
                }else {
                    result += ";" + items.get(i);
                }
            }
        }
        return result;
    }

    /**
     * Both outcomes clear the busy flag and pass whatever results the uploader returns to the same
     * page function, so the page receives the same call shape either way.
     */
    private UploadMutilsFiles.OnUploadFinishedListener onUploadFinishedListener = new UploadMutilsFiles.OnUploadFinishedListener() {
        @Override
        public void onFinished(List<String> results) {
            SolraraLogger.d("uploadMutilsFile onFinished ");
            mIsUploading = false;
            if(mWebView != null) {
                mWebView.requestFocus();
                final String obj = buildResult(results);
                SolraraLogger.d( " onFinished obj = " + obj + " method = " + mJsMethodName);
                mWebView.loadUrl("javascript:" + mJsMethodName + "(\"" + obj + "\")");
            }
        }

        @Override
        public void onFail(Exception ex,List<String> results) {
            SolraraLogger.e("uploadMutilsFile onFail ");
            mIsUploading = false;
            if(mWebView != null) {
                mWebView.requestFocus();
                final String obj = buildResult(results);
                SolraraLogger.e("onFail obj = " + obj + " method = " + mJsMethodName,ex);
                mWebView.loadUrl("javascript:" + mJsMethodName +"(\"" + obj + "\")");
            }
        }
    };
}
