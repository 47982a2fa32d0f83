/*
 * Static helpers for loading, rendering, saving and deleting images. Loading covers content URIs,
 * raw resources, video files read through MediaMetadataRetriever, and file paths; the file path
 * route samples the image down and rotates it by its EXIF orientation. Saving writes a bitmap into
 * a youfan folder on external storage, registers the file with the media store through
 * writeImageToContextProvider, and records the resulting URI and path with FileOperateUtil.
 * Deletion handles both content URIs and plain file paths. Most of the loaders and savers catch
 * exceptions and return null rather than throwing.
 */
package com.solrara.common.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;

import com.solrara.lib.log.SolraraLogger;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class BitmapUtil {
	private static final String TAG = BitmapUtil.class.getSimpleName();

	/**
	 * 依uri生成bitmap
	 * 
	 * @param context
	 * @param uri
	 * @return
	 */
	public static Bitmap getBitmapFromUri(Context context, Uri uri) {
		// Stays null and is returned as such when the resolver cannot open or decode the URI.
		Bitmap photo = null;

		try {
			photo = MediaStore.Images.Media.getBitmap(context.getContentResolver(), uri);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		return photo;
	}

	/**
	 * Decodes a file scaled down towards reqWidth x reqHeight and turned upright according to its
	 * EXIF orientation; returns null if any step throws.
	 */
	public static Bitmap getBitmapinSampleSizeFromPath(Context context, String pathofBmp, int reqWidth, int reqHeight) {
		Bitmap myBitmap = null;

		try {

			BitmapFactory.Options opt = new BitmapFactory.Options();
			// The first pass fills only outWidth and outHeight without allocating pixels; the flag
			// must be cleared before the real decode, or that decode would return no bitmap.
			opt.inJustDecodeBounds = true;

			// 只读取图片尺寸
			BitmapFactory.decodeFile(pathofBmp, opt);
			opt.inJustDecodeBounds = false;

			Matrix m = null;
			int digree = 0;

			try {
				ExifInterface exif = new ExifInterface(pathofBmp);

				// 读取图片中相机方向信息
				int ori = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

				SolraraLogger.d(TAG, " ExifInterface ori " + String.valueOf(ori));

				switch (ori) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						digree = 90;
						// For 90 and 270 degree rotations the sizes are swapped so the sample size
						// is judged on the displayed orientation, e.g. a stored 3000x4000 image is
						// compared as 4000x3000.
						int temp = opt.outWidth;

						opt.outWidth = opt.outHeight;
						opt.outHeight = temp;
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						digree = 180;
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						digree = 270;
						int temp1 = opt.outWidth;

						opt.outWidth = opt.outHeight;
						opt.outHeight = temp1;
						break;
					default:
						digree = 0;
						break;

				}
			}
			catch (Exception e) {
				// A missing or unreadable EXIF block leaves the rotation at 0, and decoding
				// continues unrotated.
				e.printStackTrace();
			}

			// 计算图片缩放比
			opt.inSampleSize = calculateInSampleSize(opt, reqWidth, reqHeight);
			Bitmap bitmap = BitmapFactory.decodeFile(pathofBmp, opt);

			if (digree != 0) {
				SolraraLogger.e(TAG, "loadBitmap digree = " + digree);
				m = new Matrix();
				m.setRotate(digree);
				// The rotated copy replaces the decoded bitmap, which is then recycled to free its
				// pixels at once.
				myBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);

				if (!bitmap.isRecycled()) {
					bitmap.recycle();
				}
			}
			else {
				myBitmap = bitmap;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			myBitmap = null;
		}

		return myBitmap;
	}

	/**
	 * Returns 1 unless both width and height exceed the request; otherwise it rounds the smaller
	 * ratio plus 0.5. For 4000x3000 against 1000x1000 the ratios are 4.0 and 3.0, so 3.0 + 0.5 =
	 * 3.5 rounds to 4; a smaller ratio of 2.2 gives 3.
	 */
	private static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		// 图片原始宽度和高度
		final int width = options.outWidth;
		final int height = options.outHeight;
		int inSampleSize = 1;

		if (width > reqWidth && height > reqHeight) {
			// 计算实际使用的宽度和高度的缩放比例
			final float widthRatio = (float) width / reqWidth;
			final float heightRatio = (float) height / reqHeight;
			// 选择宽和高中较小的比例作为inSampleSize的值
			inSampleSize = (int) Math.round(Math.min(widthRatio, heightRatio) + 0.5);
		}

		SolraraLogger.d("reqWidth = " + reqWidth + " reqHeight = " + reqHeight);
		SolraraLogger.d("width = " + width + " height = " + height, " inSampleSize = " + inSampleSize);

		return inSampleSize;
	}

	/**
	 * Writes bmp to youfan/<name>.jpg on external storage, registers it in the media store and
	 * records the URI-to-path pair through FileOperateUtil, returning the content URI, or null on
	 * any exception. type 0 encodes JPEG and type 1 PNG, while the name always ends in .jpg. bmp
	 * is recycled afterwards, so callers must not use it again.
	 */
	public static Uri saveBitmap(String name, Bitmap bmp, int type, Context cxt) {
		BufferedOutputStream bos = null;

		try {
			File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/youfan");

			if (!appDir.exists()) {
				appDir.mkdirs();
			}

			StringBuilder sb = new StringBuilder();

			sb.append(name);

			String filepath = appDir.getAbsolutePath() + "/" + sb.toString() + ".jpg";

			// Removes any existing media-store row for this exact path first, so saving again
			// under the same name does not leave a second row pointing at the file.
			deleteImage(filepath, cxt);

			FileOutputStream fs = new FileOutputStream(filepath);

			bos = new BufferedOutputStream(fs);

			if (type == 0) {
				// Quality 100 matters only for JPEG; PNG is lossless and ignores the value.
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, bos);
			}
			else if (type == 1) {
				bmp.compress(Bitmap.CompressFormat.PNG, 100, bos);
			}

			bos.flush();
			bos.close();

			if (null != bmp && !bmp.isRecycled()) {
				bmp.recycle();
			}

			Uri uripath = writeImageToContextProvider(filepath, type, cxt);

			FileOperateUtil.putPath(uripath.toString(), filepath);

			return uripath;
		}
		catch (Exception e) {
			SolraraLogger.e("saveBitmap error", e);

			e.printStackTrace();
		}

		return null;
	}
	
	/**
	 * Works like saveBitmap but uses quality 80, leaves bmp usable, and always registers the entry
	 * as type 0, so its media-store MIME type is image/jpeg.
	 */
	public static Uri saveBitmapNotRecycle(String name, Bitmap bmp, int type, Context cxt) {
		BufferedOutputStream bos = null;

		try {
			File appDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/youfan");

			if (!appDir.exists()) {
				appDir.mkdirs();
			}

			StringBuilder sb = new StringBuilder();

			sb.append(name);

			String filepath = appDir.getAbsolutePath() + "/" + sb.toString() + ".jpg";

			deleteImage(filepath, cxt);

			FileOutputStream fs = new FileOutputStream(filepath);

			bos = new BufferedOutputStream(fs);

			if (type == 0) {
				bmp.compress(Bitmap.CompressFormat.JPEG, 80, bos);
			}
			else if (type == 1) {
				bmp.compress(Bitmap.CompressFormat.PNG, 80, bos);
			}

			bos.flush();
			bos.close();

			Uri uripath = writeImageToContextProvider(filepath, 0, cxt);

			FileOperateUtil.putPath(uripath.toString(), filepath);

			return uripath;
		}
		catch (Exception e) {
			SolraraLogger.e("saveBitmap error", e);

			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Renders the view at its current size into a new ARGB_8888 bitmap; a view not yet laid out
	 * has zero size and yields null.
	 */
	public static Bitmap screenShotsView(View view) {
		Bitmap bm = null;

		try {
			int width = view.getWidth();
			int height = view.getHeight();

			if (width == 0 || height == 0)
				return null;

			bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bm);

			view.draw(canvas);
		}
		catch (Exception e) {
			bm = null;
			e.getStackTrace();
		}

		return bm;
	}

	/**
	 * The caller chooses the bitmap size here instead, and zero in either dimension returns null
	 * before anything is allocated.
	 */
	public static Bitmap screenShotsView(View view, int width, int height) {
		Bitmap bm = null;

		if (width == 0 || height == 0)
			return null;

		try {
			bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

			Canvas canvas = new Canvas(bm);

			view.draw(canvas);
		}
		catch (Exception e) {
			bm = null;
			e.getStackTrace();
		}

		return bm;
	}

	public static Bitmap getBitmap(Context activity, int drawableId) {
		// Decodes the raw resource at full size with no sampling.
		InputStream is = activity.getResources().openRawResource(drawableId);
		Bitmap mBitmap = BitmapFactory.decodeStream(is);

		return mBitmap;
	}

	/**
	 * A path containing "content" is treated as a content URI: its provider row is deleted, then
	 * the backing file path is looked up through FileOperateUtil and that file is removed if a
	 * path comes back. Anything else is deleted as a plain file. Failures are logged, not thrown.
	 */
	public static void deleteImageFromStorage(String path, Context cxt) {
		try {
			if (path.contains("content")) {
				cxt.getContentResolver().delete(Uri.parse(path), null, null);

				String filePath = FileOperateUtil.getPathByUri(cxt, path);

				if (!CommonUtil.isEmpty(filePath)) {
					File file = new File(filePath);
					file.delete();
				}
			}
			else {
				File file = new File(path);
				file.delete();
			}
		}
		catch (Exception ex) {
			ex.printStackTrace();
			SolraraLogger.e(ex);
		}
	}

	private static void deleteImage(String path, Context cxt) {
		// Rows are matched by their DATA column being equal to the absolute file path.
		String where = MediaStore.Images.Media.DATA + "=?";
		int resultCode = cxt.getContentResolver().delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where,
				new String[] { path });

		SolraraLogger.e(TAG, "delete resultCode = " + resultCode);
	}

	/**
	 * 向系统相册中写入图片相关信息
	 * 
	 * @param imageFilePath
	 * @param type
	 * @param cxt
	 * @return
	 */
	private static Uri writeImageToContextProvider(String imageFilePath, int type, Context cxt) {
		SolraraLogger.d(TAG, "writeToContextProvider path = " + imageFilePath);

		// Parsing the path as a Uri and decoding its encoded path turns any percent escapes back
		// into plain characters before the path is stored.
		Uri u1 = Uri.parse(imageFilePath);
		String path1 = u1.getEncodedPath();

		SolraraLogger.d(TAG, "path1 is " + path1);
		if (null != path1)
			path1 = Uri.decode(path1);

		SolraraLogger.d(TAG, "writeToContextProvider path = " + path1);
		ContentValues cValues = new ContentValues(3);

		cValues.put(MediaStore.Images.Media.DATA, path1);

		if (type == 0) {
			cValues.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
		}
		else {
			cValues.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
		}

		// DATE_MODIFIED is kept in seconds, hence the millisecond clock divided by 1000.
		cValues.put(MediaStore.Images.Media.DATE_MODIFIED, System.currentTimeMillis() / 1000);

		ContentResolver cResolver = cxt.getContentResolver();

		String status = Environment.getExternalStorageState();
		// This clause is only logged; the insert below does not use it.
		String wehre = MediaStore.Images.Media.DATA + "=" + "'" + path1 + "'";

		SolraraLogger.d(TAG, "writeToContextProvider wehre = " + wehre);
		Uri retUri;
		// With external storage mounted the row goes into the external image table, otherwise into
		// the internal one; the URI of the new row is returned.
		if (status.equals(Environment.MEDIA_MOUNTED)) {
			SolraraLogger.d(TAG, "writeToContextProvider EXTERNAL_CONTENT_URI path = " + path1);

			retUri = cResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, cValues);

			SolraraLogger.d(TAG, "writeToContextProvider EXTERNAL_CONTENT_URI uri = " + retUri.toString());
		}
		else {
			SolraraLogger.d(TAG, "writeToContextProvider INTERNAL_CONTENT_URI path = " + path1);
			retUri = cResolver.insert(MediaStore.Images.Media.INTERNAL_CONTENT_URI, cValues);
		}
		return retUri;
	}

	/**
	 * Loads MediaMetadataRetriever by reflection and returns a thumbnail bitmap, or null when
	 * anything fails.
	 */
	public static Bitmap createVideoThumbnail(String filePath) {
		Class<?> clazz = null;
		Object instance = null;
		try {
			clazz = Class.forName("android.media.MediaMetadataRetriever");
			instance = clazz.newInstance();

			Method method = clazz.getMethod("setDataSource", String.class);
			method.invoke(instance, filePath);
			// On SDK 9 and below captureFrame is used; newer versions first try the embedded
			// picture, such as cover art, and fall back to a frame from getFrameAtTime.
			if (Build.VERSION.SDK_INT <= 9) {
				return (Bitmap) clazz.getMethod("captureFrame").invoke(instance);
			} else {
				byte [] data = (byte[]) clazz.getMethod("getEmbeddedPicture").invoke(instance);
				if (data != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
					if (bitmap != null) return bitmap;
				}
				// 没有内嵌图片时取一帧
				return (Bitmap) clazz.getMethod("getFrameAtTime").invoke(instance);
			}
		} catch (IllegalArgumentException ex) {
		} catch (RuntimeException ex) {
		}  catch (InstantiationException e) {
			// Reflection failures are logged, while the argument and runtime errors caught above
			// return null without logging.
			SolraraLogger.e(TAG, "createVideoThumbnail", e);
		} catch (InvocationTargetException e) {
			SolraraLogger.e(TAG, "createVideoThumbnail", e);
		} catch (ClassNotFoundException e) {
			SolraraLogger.e(TAG, "createVideoThumbnail", e);
		} catch (NoSuchMethodException e) {
			SolraraLogger.e(TAG, "createVideoThumbnail", e);
		} catch (IllegalAccessException e) {
			SolraraLogger.e(TAG, "createVideoThumbnail", e);
		} finally {
			// release runs on every path once the retriever exists, including after a successful
			// return, and its own errors are ignored.
			try {
				if (instance != null) {
					clazz.getMethod("release").invoke(instance);
				}
			} catch (Exception ignored) {
			}
		}
		return null;
	}
}
