/*
 * Carries one file record read from JSON, where Gson maps the mixed-case keys to the annotated
 * fields. It also passes between Android components as a Parcelable. writeToParcel and the Parcel
 * constructor move the ten string fields in one fixed order, and CREATOR hands each Parcel to that
 * constructor. ProductCls uses CREATOR to rebuild its two image lists.
 */
package com.solrara.common.vo.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class FileFilter implements Parcelable {
	public String id;
	/**
	 * Gson reads this field from the JSON key exactly as spelled, case included; fields without an
	 * annotation, such as id, height and width, use their own names.
	 */
	@SerializedName("srC_TYPE")
	public String srcType;
	@SerializedName("srC_ID")
	public String srcId;
	@SerializedName("filE_PATH")
	public String filePath;
	@SerializedName("remark")
	public String remark;
	@SerializedName("isMainImage")
	public String isMainImage;
	public String height;
	public String width;
	@SerializedName("smalL_FILE_PATH")
	public String smallFilePath;
	@SerializedName("custoM_FILE_PATH")
	public String customFilePath;

	@Override
	public int describeContents() {
		// Zero means no file descriptors are written into the parcel.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The write order must match the read order in the Parcel constructor, because a Parcel
		// stores values without field names.
		dest.writeString(this.id);
		dest.writeString(this.srcType);
		dest.writeString(this.srcId);
		dest.writeString(this.filePath);
		dest.writeString(this.remark);
		dest.writeString(this.isMainImage);
		dest.writeString(this.height);
		dest.writeString(this.width);
		dest.writeString(this.smallFilePath);
		dest.writeString(this.customFilePath);
	}

	public FileFilter() {
	}

	protected FileFilter(Parcel in) {
		this.id = in.readString();
		this.srcType = in.readString();
		this.srcId = in.readString();
		this.filePath = in.readString();
		this.remark = in.readString();
		this.isMainImage = in.readString();
		this.height = in.readString();
		this.width = in.readString();
		this.smallFilePath = in.readString();
		this.customFilePath = in.readString();
	}

	public static final Creator<FileFilter> CREATOR = new Creator<FileFilter>() {
		@Override
		public FileFilter createFromParcel(Parcel source) {
			return new FileFilter(source);
		}

		@Override
		public FileFilter[] newArray(int size) {
			return new FileFilter[size];
		}
	};
}
