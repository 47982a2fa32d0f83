/*
 * Pairs an image URL with a type string and carries them as a Parcelable, writing and reading the
 * two fields in the same order.
 */
package com.solrara.common.vo.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductAddPicVo implements Parcelable {
	public String image_url;
	public String type;

	public ProductAddPicVo(String image_url, String type) {
		this.image_url = image_url;
		this.type = type;
	}

	/**
	 * True only when type is exactly the string "2"; because equals is called on the literal, a
	 * null type returns false instead of throwing.
	 */
	public boolean isSizePic() {
		return "2".equals(type);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.image_url);
		dest.writeString(this.type);
	}

	private ProductAddPicVo(Parcel in) {
		this.image_url = in.readString();
		this.type = in.readString();
	}

	public static final Parcelable.Creator<ProductAddPicVo> CREATOR = new Parcelable.Creator<ProductAddPicVo>() {
		public ProductAddPicVo createFromParcel(Parcel source) {
			return new ProductAddPicVo(source);
		}

		public ProductAddPicVo[] newArray(int size) {
			return new ProductAddPicVo[size];
		}
	};
}
