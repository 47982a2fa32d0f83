/*
 * Holds one picture entry, with URL, remark and main-image flag, for ProductDetailVo's picture
 * lists. Gson fills it from JSON, and it travels as a Parcelable.
 */
package com.solrara.common.vo.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductPicVo implements Parcelable {
	/**
	 * Gson fills url from the JSON key filE_PATH, the same key that FileFilter maps to filePath.
	 */
	@SerializedName("filE_PATH")
	public String url;
	public String remark;
	/**
	 * The main-image flag is kept as a string, not a boolean.
	 */
	public String isMainImage;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.url);
		dest.writeString(this.remark);
		dest.writeString(this.isMainImage);
	}

	public ProductPicVo() {
	}

	private ProductPicVo(Parcel in) {
		this.url = in.readString();
		this.remark = in.readString();
		this.isMainImage = in.readString();
	}

	public static final Parcelable.Creator<ProductPicVo> CREATOR = new Parcelable.Creator<ProductPicVo>() {
		public ProductPicVo createFromParcel(Parcel source) {
			return new ProductPicVo(source);
		}

		public ProductPicVo[] newArray(int size) {
			return new ProductPicVo[size];
		}
	};
}
