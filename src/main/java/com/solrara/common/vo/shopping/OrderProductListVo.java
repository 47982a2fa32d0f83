/*
 * Wraps one OrderProductInfoVo so it can be parceled or serialized. Its Parcel form is just the
 * nested object, written with writeParcelable and read back with readParcelable.
 */
package com.solrara.common.vo.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class OrderProductListVo implements Serializable,Parcelable{
	
	private static final long serialVersionUID = 1L;

	private OrderProductInfoVo productInfo;

	public OrderProductInfoVo getProductInfo() {
		return productInfo;
	}

	public void setProductInfo(OrderProductInfoVo productInfo) {
		this.productInfo = productInfo;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	public static final Parcelable.Creator<OrderProductListVo> CREATOR = new Creator<OrderProductListVo>() {
		
		@Override
		public OrderProductListVo[] newArray(int size) {
			return new OrderProductListVo[size];
		}
		
		@Override
		public OrderProductListVo createFromParcel(Parcel source) {
			return new OrderProductListVo(source);
		}
	};
	
	public OrderProductListVo(){
		
	}
	
	public OrderProductListVo(Parcel source){
		// readParcelable reads the class name that writeParcelable stored and uses this class
		// loader to find OrderProductInfoVo's CREATOR. A null productInfo is written as null and
		// read back as null.
		this.productInfo = source.readParcelable(OrderProductInfoVo.class.getClassLoader());
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeParcelable(productInfo, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
	}
}
