/*
 * Holds one activity entry of a product detail as strings: id, a json string, tag image, name,
 * type, web URL, sale icon, end time and activity type. It travels as a Parcelable, and
 * ProductDetailVo rebuilds its activity list through CREATOR.
 */
package com.solrara.common.vo.product;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductDiscountVo implements Parcelable {
	public String aid;
	public String json;
	public String tag_img;
	public String name;
	public String type;
	public String web_url;
	public String saleIcon;
	public String endTime;
	public String activity_type;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The nine strings are written in the order the private Parcel constructor reads them;
		// endTime is passed along as text and is not parsed.
		dest.writeString(this.aid);
		dest.writeString(this.json);
		dest.writeString(this.tag_img);
		dest.writeString(this.name);
		dest.writeString(this.type);
		dest.writeString(this.web_url);
		dest.writeString(this.saleIcon);
		dest.writeString(this.endTime);
		dest.writeString(this.activity_type);
	}

	public ProductDiscountVo() {
	}

	private ProductDiscountVo(Parcel in) {
		this.aid = in.readString();
		this.json = in.readString();
		this.tag_img = in.readString();
		this.name = in.readString();
		this.type = in.readString();
		this.web_url = in.readString();
		this.saleIcon = in.readString();
		this.endTime = in.readString();
		this.activity_type = in.readString();
	}

	public static final Parcelable.Creator<ProductDiscountVo> CREATOR = new Parcelable.Creator<ProductDiscountVo>() {
		public ProductDiscountVo createFromParcel(Parcel source) {
			return new ProductDiscountVo(source);
		}

		public ProductDiscountVo[] newArray(int size) {
			return new ProductDiscountVo[size];
		}
	};
}
