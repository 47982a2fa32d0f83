/*
 * Groups one product class's data from JSON: statistics, class info, color and spec options, two
 * FileFilter lists keyed clsPicUrl and proPicUrl, and a favorite flag. It parcels itself by
 * nesting each part's own Parcelable code. Single objects go through writeParcelable and
 * readParcelable with their class loaders. Lists go through writeTypedList and
 * createTypedArrayList with each element type's CREATOR.
 */
package com.solrara.common.vo.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductCls implements Parcelable {
	@SerializedName("commonCountTotal")
	public StatisticsFilter commonCountTotal;
	@SerializedName("clsInfo")
	public ProductClsInfo productClsInfo;
	@SerializedName("colorList")
	public List<ProductColorFilter> productColorFilters = new ArrayList<>();
	@SerializedName("specList")
	public List<ProductSpecFilter> productSpecFilters = new ArrayList<>();
	@SerializedName("clsPicUrl")
	public List<FileFilter> fileFilters = new ArrayList<>();
	public boolean isFavorite;

	@SerializedName("proPicUrl")
	public List<FileFilter> galleryFilters = new ArrayList<>();

	public ProductCls() {
	}

	protected ProductCls(Parcel in) {
		this.commonCountTotal = in.readParcelable(StatisticsFilter.class.getClassLoader());
		this.productClsInfo = in.readParcelable(ProductClsInfo.class.getClassLoader());
		this.productColorFilters = in.createTypedArrayList(ProductColorFilter.CREATOR);
		this.productSpecFilters = in.createTypedArrayList(ProductSpecFilter.CREATOR);
		this.fileFilters = in.createTypedArrayList(FileFilter.CREATOR);
		// The boolean travels as one byte, and any nonzero byte reads back as true.
		this.isFavorite = in.readByte() != 0;
		this.galleryFilters = in.createTypedArrayList(FileFilter.CREATOR);
	}

	public static final Creator<ProductCls> CREATOR = new Creator<ProductCls>() {
		@Override
		public ProductCls createFromParcel(Parcel source) {
			return new ProductCls(source);
		}

		@Override
		public ProductCls[] newArray(int size) {
			return new ProductCls[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order must mirror the Parcel constructor field for field, including the isFavorite
		// byte that sits between the two FileFilter lists.
		dest.writeParcelable(this.commonCountTotal, 0);
		dest.writeParcelable(this.productClsInfo, 0);
		dest.writeTypedList(this.productColorFilters);
		dest.writeTypedList(this.productSpecFilters);
		dest.writeTypedList(this.fileFilters);
		dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
		dest.writeTypedList(this.galleryFilters);
	}
}
