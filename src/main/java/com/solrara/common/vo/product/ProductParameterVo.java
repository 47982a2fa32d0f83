/*
 * Holds a name and value string pair, which is one entry of ProductDetailVo's parameters list, and
 * carries it as a Parcelable.
 */
package com.solrara.common.vo.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductParameterVo implements Parcelable {
	public String name;
	public String value;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Name comes before value, the same order in which the private constructor reads them.
		dest.writeString(this.name);
		dest.writeString(this.value);
	}

	public ProductParameterVo() {
	}

	private ProductParameterVo(Parcel in) {
		this.name = in.readString();
		this.value = in.readString();
	}

	public static final Parcelable.Creator<ProductParameterVo> CREATOR = new Parcelable.Creator<ProductParameterVo>() {
		public ProductParameterVo createFromParcel(Parcel source) {
			return new ProductParameterVo(source);
		}

		public ProductParameterVo[] newArray(int size) {
			return new ProductParameterVo[size];
		}
	};
}
