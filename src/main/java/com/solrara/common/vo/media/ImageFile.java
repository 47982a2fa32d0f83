/*
 * Holds the metadata for one image: path, folder, Uri, modification time, MIME type and pixel
 * size, each read and set through getters and setters. Its identity is the file path alone,
 * because equals and hashCode both read only getFilePath. So two instances with the same path
 * count as one in hash-based collections.
 */
package com.solrara.common.vo.media;

import android.net.Uri;

/**
 *
 * @Func 存放每个图片文件需要的一些信息，文件路径，所属文件夹，更新时间，文件类型
 *
 */
public class ImageFile {

	private int mWidth;

	private int mHeight;

	/**
	 * Path, folder and MIME type start as empty strings rather than null, so equals and hashCode
	 * can call methods on the path before any setter replaces it.
	 */
	private String mFilePath = "";
	private String mDirPath = "";
	private Uri mUri;
	private long mLastModifyDate;
	private String mMimeType = "";

	public void setFilePath(String filePath) {
		mFilePath = filePath;
	}

	public String getFilePath() {
		return mFilePath;
	}

	public void setDirPath(String dirPath) {
		mDirPath = dirPath;
	}

	public String getDirPath() {
		return mDirPath;
	}

	public void setUri(Uri uri) {
		mUri = uri;
	}

	public Uri getUri() {
		return mUri;
	}

	public void setLastModifyDate(long lastModifyDate) {
		mLastModifyDate = lastModifyDate;
	}

	public long getLastModifyDate() {
		return mLastModifyDate;
	}

	public void setMimeType(String mimeType) {
		mMimeType = mimeType;
	}

	public String getMimeType() {
		return mMimeType;
	}

	public int getWidth() {
		return mWidth;
	}

	public void setWidth(int width) {
		this.mWidth = width;
	}

	public int getHeight() {
		return mHeight;
	}

	public void setHeight(int height) {
		this.mHeight = height;
	}

	@Override
	public int hashCode() {
		// The seed 31 is XORed with the path's hash, so equal paths always give equal hashes,
		// which matches equals.
		int result = 31;
		return result ^ getFilePath().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		ImageFile image = (ImageFile) obj;
		if (image == null)
			return false;

		if (this == obj)
			return true;

		// Only the path is compared; width, height, Uri, date and MIME type play no part in
		// equality.
		return getFilePath().equals(image.getFilePath());
	}

}
