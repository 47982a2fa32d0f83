/*
 * Carries one promotional-activity product for the cart (its ids, sale price, quantity and
 * barcode, all kept as strings). It can be passed through a Parcel or through Java serialization.
 * The Parcel constructor and writeToParcel must keep the same field order.
 */
package com.solrara.shopping.bean.shopcart;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ActvitysProductionInfoVo implements Serializable ,Parcelable {
	public ActvitysProductionInfoVo() {
		super();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * The read order is collocation_Id, proD_ID, sale_Price, qty, barcode, aid, matching
	 * writeToParcel. barcode is declared before qty but parceled after it, so field order follows
	 * these two methods, not the declarations.
	 */
	private ActvitysProductionInfoVo(Parcel in) {
		this.collocation_Id = in.readString();
		this.proD_ID = in.readString();
		this.sale_Price = in.readString();
		this.qty = in.readString();
		this.barcode = in.readString();
		this.aid = in.readString();
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.collocation_Id);
		dest.writeString(this.proD_ID);
		dest.writeString(this.sale_Price);
		dest.writeString(this.qty);
		dest.writeString(this.barcode);
		dest.writeString(this.aid);
	}
	
	@SerializedName("collocation_Id")
	public String collocation_Id; // 活动商品id
	@SerializedName("proD_ID")
	public String proD_ID;// 商品id
	@SerializedName("sale_Price")
	public String sale_Price;// 价格
	public String barcode;// 商品条码
	@SerializedName("qty")
	public String qty;// 数量
	public String aid;// 活动id

	
	public static final Parcelable.Creator<ActvitysProductionInfoVo> CREATOR = new Creator<ActvitysProductionInfoVo>() 
    {  
        @Override  
        public ActvitysProductionInfoVo[] newArray(int size)   
        {  
            return new ActvitysProductionInfoVo[size];  
        }  
        @Override  
        public ActvitysProductionInfoVo createFromParcel(Parcel source)  
        {  
            return new ActvitysProductionInfoVo(source);  
        }  
    };  
    
}
