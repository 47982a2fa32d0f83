/*
 * Holds one spec option of a product class plus a boolean isChoose flag, and carries both as a
 * Parcelable. ProductCls rebuilds lists of it through CREATOR.
 */
package com.solrara.common.vo.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductSpecFilter implements Parcelable {
	public String id;
	public String lmProdClsId;
	public String code;
	public String name;
	/**
	 * The flag starts false and travels through the parcel as a single byte.
	 */
	public boolean isChoose = false;

	public ProductSpecFilter() {
	}

	protected ProductSpecFilter(Parcel in) {
		this.id = in.readString();
		this.lmProdClsId = in.readString();
		this.code = in.readString();
		this.name = in.readString();
		// Any nonzero byte reads back as true, while writeToParcel writes only 1 or 0.
		this.isChoose = in.readByte() != 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.lmProdClsId);
		dest.writeString(this.code);
		dest.writeString(this.name);
		dest.writeByte(this.isChoose ? (byte) 1 : (byte) 0);
	}

	public static final Creator<ProductSpecFilter> CREATOR = new Creator<ProductSpecFilter>() {
		@Override
		public ProductSpecFilter createFromParcel(Parcel source) {
			return new ProductSpecFilter(source);
		}

		@Override
		public ProductSpecFilter[] newArray(int size) {
			return new ProductSpecFilter[size];
		}
	};
}
