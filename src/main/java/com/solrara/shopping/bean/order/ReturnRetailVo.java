/*
 * Holds one return record (courier name and tracking number, receiving warehouse code, return time
 * and description, user id and fee) as a bean that Gson can fill from JSON. It can also pass
 * between Android components through a Parcel or through Java serialization. The private Parcel
 * constructor reads the fields in the same order writeToParcel writes them, and CREATOR links the
 * two for the framework.
 */
package com.solrara.shopping.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ReturnRetailVo implements Serializable ,Parcelable {
	public ReturnRetailVo() {
		super();
	}
	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Reads the fields in exactly the order writeToParcel writes them. Adding or reordering a
	 * field on only one side shifts every later value into the wrong field.
	 */
	private ReturnRetailVo(Parcel in) {
		this.id = in.readString();
		this.expressname = in.readString();
		this.expressNo = in.readString();
		this.revWarehCode = in.readString();
		this.returnTime = in.readString();
		this.returnDesc = in.readString();
		this.userid = in.readString();
		// fee is read last with readDouble, to match the final writeDouble.
		this.fee = in.readDouble();
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.expressname);
		dest.writeString(this.expressNo);
		dest.writeString(this.revWarehCode);
		dest.writeString(this.returnTime);
		dest.writeString(this.returnDesc);
		dest.writeString(this.userid);
		dest.writeDouble(this.fee);
	}
	private String id;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	/**
	 * Fixed serialization version; changing it makes instances serialized earlier fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;
	@SerializedName("expresS_NO")
	private String expressNo;
	private String expressname;
	private double fee;
	private String userid;
	@SerializedName("reV_WAREH_CODE")
	private String revWarehCode;
	@SerializedName("returN_TIME")
	private String returnTime;
	@SerializedName("returN_DESC")
	private String returnDesc;
	public String getExpressname() {
		return expressname;
	}
	public void setExpressname(String expressname) {
		this.expressname = expressname;
	}
	public String getExpressNo() {
		return expressNo;
	}
	public void setExpressNo(String expressNo) {
		this.expressNo = expressNo;
	}
	public String getRevWarehCode() {
		return revWarehCode;
	}
	public void setRevWarehCode(String revWarehCode) {
		this.revWarehCode = revWarehCode;
	}
	public double getFee() {
		return fee;
	}
	public void setFee(double fee) {
		this.fee = fee;
	}
	public String getReturnTime() {
		return returnTime;
	}
	public void setReturnTime(String returnTime) {
		this.returnTime = returnTime;
	}
	public String getReturnDesc() {
		return returnDesc;
	}
	public void setReturnDesc(String returnDesc) {
		this.returnDesc = returnDesc;
	}
	public String getUserid() {
		return userid;
	}
	public void setUserid(String userid) {
		this.userid = userid;
	}
	public static final Parcelable.Creator<ReturnRetailVo> CREATOR = new Creator<ReturnRetailVo>() 
    {  
        @Override  
        public ReturnRetailVo[] newArray(int size)   
        {  
            return new ReturnRetailVo[size];  
        }  
        @Override  
        public ReturnRetailVo createFromParcel(Parcel source)  
        {  
            return new ReturnRetailVo(source);  
        }  
    };  
}
