/*
 * Holds one color option of a product class as strings: ids, code, name, value and picture URL. It
 * travels as a Parcelable, and ProductCls rebuilds lists of it through CREATOR.
 */
package com.solrara.common.vo.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductColorFilter implements Parcelable {
	public String id;
	public String lmProdClsId;
	public String code;
	public String name;
	public String value;
	public String picurl;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The six strings are written in a fixed order, and the protected Parcel constructor reads
		// them back in that same order.
		dest.writeString(this.id);
		dest.writeString(this.lmProdClsId);
		dest.writeString(this.code);
		dest.writeString(this.name);
		dest.writeString(this.value);
		dest.writeString(this.picurl);
	}

	public ProductColorFilter() {
	}

	protected ProductColorFilter(Parcel in) {
		this.id = in.readString();
		this.lmProdClsId = in.readString();
		this.code = in.readString();
		this.name = in.readString();
		this.value = in.readString();
		this.picurl = in.readString();
	}

	public static final Creator<ProductColorFilter> CREATOR = new Creator<ProductColorFilter>() {
		@Override
		public ProductColorFilter createFromParcel(Parcel source) {
			return new ProductColorFilter(source);
		}

		@Override
		public ProductColorFilter[] newArray(int size) {
			return new ProductColorFilter[size];
		}
	};
}
