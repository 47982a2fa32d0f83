/*
 * Holds a product class's descriptive fields as strings and carries them as a Parcelable. These
 * cover codes, names, prices, brand, stock, status, images, description and two
 * collocation-shopping fields. writeToParcel and the private Parcel constructor handle all fifteen
 * fields in one shared order. ProductCls and ProductDetailVo rebuild it through readParcelable
 * with this class's loader.
 */
package com.solrara.common.vo.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductClsInfo implements Parcelable {
	public String code;
	public String name;
	/**
	 * Prices and stock count are kept as strings, so any numeric parsing is left to the code that
	 * reads them.
	 */
	public String marketPrice;
	public String sale_price;
	public String brand;
	public String brandUrl;
	public String brandId;
	public String showName;
	public String stockCount;
	public String statusname;
	public String mainImage;
	public String description;
	public String status;
	public String collocationShoppingIcon;// 搭配购图标
	public String collocationShoppingEndTime;// 倒计时结束时间

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// A new field must go at the same position here and in the Parcel constructor; a mismatch
		// shifts every later value into the wrong field.
		dest.writeString(this.code);
		dest.writeString(this.name);
		dest.writeString(this.marketPrice);
		dest.writeString(this.sale_price);
		dest.writeString(this.brand);
		dest.writeString(this.brandUrl);
		dest.writeString(this.brandId);
		dest.writeString(this.showName);
		dest.writeString(this.stockCount);
		dest.writeString(this.statusname);
		dest.writeString(this.mainImage);
		dest.writeString(this.description);
		dest.writeString(this.status);
		dest.writeString(this.collocationShoppingIcon);
		dest.writeString(this.collocationShoppingEndTime);
	}

	public ProductClsInfo() {
	}

	private ProductClsInfo(Parcel in) {
		this.code = in.readString();
		this.name = in.readString();
		this.marketPrice = in.readString();
		this.sale_price = in.readString();
		this.brand = in.readString();
		this.brandUrl = in.readString();
		this.brandId = in.readString();
		this.showName = in.readString();
		this.stockCount = in.readString();
		this.statusname = in.readString();
		this.mainImage = in.readString();
		this.description = in.readString();
		this.status = in.readString();
		this.collocationShoppingIcon = in.readString();
		this.collocationShoppingEndTime = in.readString();
	}

	public static final Parcelable.Creator<ProductClsInfo> CREATOR = new Parcelable.Creator<ProductClsInfo>() {
		public ProductClsInfo createFromParcel(Parcel source) {
			return new ProductClsInfo(source);
		}

		public ProductClsInfo[] newArray(int size) {
			return new ProductClsInfo[size];
		}
	};
}
