/*
 * Lets the user take a picture from the album or the camera, crops it through the system crop
 * activity and posts the result, and can also upload a file to Qiniu. showChoosePicDialog stores
 * the crop ratio, creates two temporary file uris and starts the picker with request code 7
 * (album) or 8 (camera). onActivityResult passes the image to startPhotoZoom, which starts
 * cropping with code 9 and has the output written to photoUri; the code-9 result leads to
 * callChoosePic, which posts a ClipCompleteEvent. upToQiniu is a separate entry: it builds the
 * shared UploadManager if needed, fetches a token, uploads the uri's path and posts an
 * UploadToQiniuEvent holding the hash or null.
 */
package com.solrara.common.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrara.common.BaseConfig;
import com.solrara.common.BaseErrorCode;
import com.solrara.common.BaseHttpClient;
import com.solrara.common.R;
import com.solrara.common.event.ClipCompleteEvent;
import com.solrara.common.event.UploadToQiniuEvent;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.util.CommonUtil;
import com.qiniu.android.common.Zone;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UploadManager;

import de.greenrobot.event.EventBus;

import java.io.File;

import org.json.JSONObject;

/**
 * 上传七牛Fragment
 */
public class UploadImageFragment extends Fragment implements IInt {
    private final static String TAG = UploadImageFragment.class.getSimpleName();
    /**
     * Shared by every instance and built once by initQiniuConfig; onUpToQiniu needs it set before
     * the token arrives.
     */
    private static UploadManager qiniuManager;
    /**
     * cameraUri is where the camera writes its photo and photoUri is where the crop output goes;
     * showChoosePicDialog replaces both on each call.
     */
    protected Uri cameraUri = null;
    protected Uri photoUri = null;
    /**
     * Crop ratio, sent as aspectX and aspectY in the crop intent.
     */
    private int scaleX, scaleY;
    /**
     * File to upload, stored by upToQiniu and read later inside the token callback.
     */
    private Uri uri;
    private boolean isupload = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_camera, container, false);
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both hooks are empty in this class; they run once the inflated view exists.
        intTopBar();
        init();
    }

    @Override
    public void intTopBar() {

    }

    @Override
    public void init() {
    }


    /**
     * 初始化七牛上传配置
     */
    private void initQiniuConfig() {
        // Only the first call builds the manager; later calls, from any instance, reuse it.
        if (qiniuManager == null) {
            Configuration config = new Configuration.Builder()
                    .chunkSize(256 * 1024)  //分片上传时，每片的大小。 默认256K
                    .putThreshhold(512 * 1024)  // 启用分片上传阀值。默认512K
                    .connectTimeout(10) // 链接超时。默认10秒
                    .responseTimeout(60) // 服务器响应超时。默认60秒
                    .zone(Zone.zone0) // 设置区域，指定不同区域的上传域名、备用域名、备用IP。
                    .build();
            // 重用uploadManager。
            qiniuManager = new UploadManager(config);
        }
    }

    /**
     * 上传到七牛
     *
     * @param uri
     */
    public void upToQiniu(Uri uri) {
        // The manager must exist and uri must be stored before the token request, because the
        // callback reads the field rather than a parameter.
        initQiniuConfig();
        this.uri = uri;
        refreshQiniuToken();
    }

    /**
     * 七牛token获取
     */
    private void refreshQiniuToken() {
        BaseHttpClient.refreshQiniuToken(new OnJsonResultListener<String>() {
            @Override
            public void onSuccess(String vo) {
                // The token is kept in the global BaseConfig field, and onUpToQiniu reads it from
                // there.
                BaseConfig.QINIU_TOKEN = vo;
                onUpToQiniu();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // The fragment may be detached by the time the callback runs, so the message is
                // shown only while an activity is attached; the failure event is posted either
                // way.
                if (getActivity() != null) {
                    BaseErrorCode.showErrorMsg(getActivity(), errorCode, msg);
                }
                imgUpError();
            }
        });
    }

    /**
     * 上传七牛服务器
     */
    private void onUpToQiniu() {
        // With no stored uri nothing is uploaded and no event is posted.
        if (uri != null) {
            qiniuManager.put(uri.getPath(), null, BaseConfig.QINIU_TOKEN, new UpCompletionHandler() {
                        @Override
                        public void complete(String s, ResponseInfo responseInfo, JSONObject resp) {
                            // Success needs a non-null response that reports OK; the hash field of
                            // the JSON reply becomes the event's url, or an empty string if the
                            // field is absent.
                            if (responseInfo != null && responseInfo.isOK()) {
                                String hash = resp.optString("hash", "");
                                imgUpComplete(hash);
                            } else {
                                imgUpError();
                            }
                        }
                    }, null
            );
        }
    }

    /**
     * 上传七牛完成
     *
     * @param surl
     */
    private void imgUpComplete(String surl) {
        // Subscribers get the hash in url; a null url, as posted by imgUpError, means the upload
        // or token request failed.
        EventBus.getDefault().post(new UploadToQiniuEvent(surl));
    }

    /**
     * 上传七牛失败
     */
    private void imgUpError() {
        EventBus.getDefault().post(new UploadToQiniuEvent(null));
    }

    /**
     * 开始调用相机相册
     */
    public void showChoosePicDialog(int scaleX, int scaleY, boolean isupload) {
        this.scaleX = scaleX;
        this.scaleY = scaleY;
        this.isupload = isupload;
        // Math.random() * 10000 is appended as a decimal, for example temp_1234.5678.png; in the
        // next line the 100000 is appended as text after it, giving names such as
        // temp_1234.5678100000.png.
        cameraUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_" + Math.random() * 10000 + ".png"));
        photoUri = Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp_" + Math.random() * 10000 + 100000 + ".png"));

        // The list index picks the source: 0 opens the album picker and 1 opens the camera.
        final CharSequence[] items = {"相册", "拍照"};
        AlertDialog dlg = new AlertDialog.Builder(getActivity()).setTitle("选择照片")
                .setItems(items, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int item) {
                        switch (item) {
                            case 0:
                                Intent intent0 = new Intent(Intent.ACTION_PICK, null);
                                intent0.setDataAndType(
                                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/png");
                                // Request code 7 marks an album pick in onActivityResult.
                                startActivityForResult(intent0, 7);
                                break;
                            case 1:
                                Intent intent1 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                // The camera writes straight to cameraUri, so onActivityResult
                                // passes null and startPhotoZoom falls back to that uri.
                                intent1.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
                                startActivityForResult(intent1, 8);
                                break;
                            default:
                                break;
                        }
                    }
                }).create();
        dlg.show();
    }

    /**
     * 裁切照片
     */
    public void startPhotoZoom(Uri uri) {
        // A null uri means the image came from the camera.
        if (uri == null) {
            //如果选择相册直接为空且 是拍照状态
            uri = cameraUri;
        }
        if (uri != null) {
            try {
                // Uses the crop action of a system camera app; aspectX and aspectY come from the
                // ratio stored by showChoosePicDialog, for example 1 and 1 for a square.
                Intent intent = new Intent("com.android.camera.action.CROP");
                intent.setDataAndType(uri, "image/png");
                intent.putExtra("crop", "true"); // crop=true 有这句才能出来最后的裁剪页面.
                intent.putExtra("aspectX", scaleX); // 这两项为裁剪框的比例.
                intent.putExtra("aspectY", scaleY);
                intent.putExtra("scale", true);
                intent.putExtra("scaleUpIfNeeded", true);

                // With return-data false the cropped image is not put into the result intent but
                // written to photoUri, which callChoosePic reads.
                intent.putExtra("return-data", false);
                intent.putExtra("output", photoUri); // 图片输出地址
                intent.putExtra("outputFormat",
                        Bitmap.CompressFormat.PNG.toString()); // 图片格式
                intent.putExtra("noFaceDetection", true); // 取消人脸识别
                // If no app handles the crop action, or an Error is thrown, it is caught and no
                // crop result ever arrives.
                startActivityForResult(intent, 9);
            } catch (ActivityNotFoundException e) {
            } catch (Error e) {
            }
        }
    }

    /**
     * 读取裁切后的图片并发送ClipCompleteEvent
     */
    public void callChoosePic(Uri uri) {
        // Null means read the crop output at photoUri; a uri passed in takes its place.
        if (uri == null) {
            uri = photoUri;
        }
        if (uri == null) {
            CommonUtil.showLongToast(getActivity(), "没有图片");
        } else {
            try {
                // The bitmap is decoded on the calling thread; any exception is caught and then no
                // event is posted.
                Bitmap bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), uri);
                EventBus.getDefault().post(new ClipCompleteEvent(bitmap, uri));
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode,
                                 final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Sorts results by the request codes 7, 8 and 9 set in showChoosePicDialog and
        // startPhotoZoom.
        switch (requestCode) {
            case 7:
                // An album result must carry a picked uri, and it is passed on without checking
                // resultCode.
                if (data != null && data.getData() != null) {
                    startPhotoZoom(data.getData());
                }
                break;
            case 8:
                // Only a confirmed capture goes on to cropping, because the photo exists only at
                // cameraUri.
                if (resultCode == Activity.RESULT_OK) {
                    startPhotoZoom(null);
                }
                break;
            case 9:
                // A non-null result intent counts as success; the image itself is read from
                // photoUri, not from the intent.
                if (data != null) {
                    callChoosePic(null);
                } else {
                    CommonUtil.showShortToast(getActivity(), "图片丢失了:(");
                }
                break;
        }
    }
}
