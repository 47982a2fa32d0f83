/*
 * Gathers the data for a product detail: class info, favorite flag, picture lists, activities,
 * parameters, extra pictures and a brand picture. It also holds a size table, integral info and
 * comment figures. It travels as a Parcelable by nesting the Parcelable code of its parts, except
 * the size table of string rows, which goes as a Serializable. writeToParcel and the private
 * Parcel constructor must keep the same twelve-step order.
 */
package com.solrara.common.vo.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrara.common.vo.PictureVo;

import java.util.ArrayList;

public class ProductDetailVo implements Parcelable {
	public ProductClsInfo clsInfo;
	public String isFavorite;
	public ArrayList<ProductPicVo> proPicUrl;
	public ArrayList<ProductPicVo> clsPicUrl;
	public ArrayList<ProductDiscountVo> activity;
	public ArrayList<ProductParameterVo> parameters;
	public ArrayList<ProductAddPicVo> addPicUrl;
	public PictureVo brandDispatchGoods;
	public ArrayList<ArrayList<String>> sizeTable;
	public IntegralVo integral;
	public String commentCount;
	public String avgComment;

	public ProductDetailVo() {
	}

	/**
	 * Returns false for both a null list and an empty one, so callers can test once before reading
	 * parameters.
	 */
	public boolean hasParameters() {
		return parameters != null && parameters.size() > 0;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(clsInfo, 0);
		dest.writeString(isFavorite);
		dest.writeTypedList(proPicUrl);
		dest.writeTypedList(clsPicUrl);
		dest.writeTypedList(activity);
		dest.writeTypedList(parameters);
		dest.writeTypedList(addPicUrl);
		dest.writeParcelable(brandDispatchGoods, 0);
		// ArrayList and String are Serializable, so the whole nested table goes through Java
		// serialization in one call. A table of [["S","M"],["80","90"]] comes back as the same two
		// rows.
		dest.writeSerializable(sizeTable);
		dest.writeParcelable(integral, 0);
		dest.writeString(commentCount);
		dest.writeString(avgComment);
	}

	private ProductDetailVo(Parcel in) {
		this.clsInfo = in.readParcelable(ProductClsInfo.class.getClassLoader());
		this.isFavorite = in.readString();
		this.proPicUrl = in.createTypedArrayList(ProductPicVo.CREATOR);
		this.clsPicUrl = in.createTypedArrayList(ProductPicVo.CREATOR);
		this.activity = in.createTypedArrayList(ProductDiscountVo.CREATOR);
		this.parameters = in.createTypedArrayList(ProductParameterVo.CREATOR);
		this.addPicUrl = in.createTypedArrayList(ProductAddPicVo.CREATOR);
		this.brandDispatchGoods = in.readParcelable(PictureVo.class.getClassLoader());
		// readSerializable returns Object, so this cast restores the nested list type, and the
		// element types are not checked at runtime.
		this.sizeTable = (ArrayList<ArrayList<String>>) in.readSerializable();
		this.integral = in.readParcelable(IntegralVo.class.getClassLoader());
		this.commentCount = in.readString();
		this.avgComment = in.readString();
	}

	public static final Parcelable.Creator<ProductDetailVo> CREATOR = new Parcelable.Creator<ProductDetailVo>() {
		public ProductDetailVo createFromParcel(Parcel source) {
			return new ProductDetailVo(source);
		}

		public ProductDetailVo[] newArray(int size) {
			return new ProductDetailVo[size];
		}
	};
}
