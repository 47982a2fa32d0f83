/*
 * Holds one user coupon with its code, amount, type, status and validity window, filled by Gson
 * and moved between components as a Parcelable. The private Parcel constructor reads seventeen
 * strings in the order writeToParcel writes them, so the two lists must stay aligned. Only three
 * fields carry @SerializedName; the rest match JSON keys by their own names, including the
 * capitalized Amount.
 */
package com.solrara.shopping.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderCouponUserFilter implements Serializable,Parcelable {
	/**
	 * No-arg constructor for direct creation and for Gson; every string starts null and isCheck
	 * starts false.
	 */
	public OrderCouponUserFilter(){
		
	}
	private OrderCouponUserFilter(Parcel source){
		this.coupon_code = source.readString();
		this.param_json = source.readString();
		this.rules_param = source.readString();
		this.coupon_name = source.readString();
		this.Amount = source.readString();
		this.type_info = source.readString();
		this.use_rule = source.readString();
		this.prefer_type = source.readString();
		this.status = source.readString();
		this.valid_beg_time = source.readString();
		this.valid_end_time = source.readString();
		this.statusname = source.readString();
		this.info = source.readString();
		this.vouchers = source.readString();
		this.trigger_type = source.readString();
		this.create_time = source.readString();
		this.id = source.readString();
	}
	public String coupon_code;//优惠券编码
	public String param_json;
	public String rules_param;//使用金额要求 0为不限制金额
	/**
	 * The JSON key name fills coupon_name.
	 */
	@SerializedName("name")
	public String coupon_name;
	public String Amount;
	public String type_info;/*类别：0产品优惠券 1免邮券  2现金券  3支付折扣券*/
	public String use_rule;//使用规则
	public String prefer_type;//0  现金券 1 优惠确定金额 2优惠打折
	public String status;//状态：0可用 1使用 2过期
	/**
	 * The start_time and end_time keys fill the two validity fields.
	 */
	@SerializedName("start_time")
	public String valid_beg_time;
	@SerializedName("end_time")
	public String valid_end_time;
	public String statusname;//可用，已使用，已过期
	public String info;/*状态描述：0可用 1使用 2过期*/
	public String vouchers;/*优惠券折扣*/
	public String trigger_type;//0 获取送扫码  1 购买商品获取商品(多个商品逗号隔开)
	public String create_time;
	public String id;//帐号id
	/**
	 * isCheck is not part of the parcel, so an instance rebuilt from a parcel always has it false
	 * whatever the sender held.
	 */
	public boolean isCheck = false;
	
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.coupon_code);
		dest.writeString(this.param_json);
		dest.writeString(this.rules_param);
		dest.writeString(this.coupon_name);
		dest.writeString(this.Amount);
		dest.writeString(this.type_info);
		dest.writeString(this.use_rule);
		dest.writeString(this.prefer_type);
		dest.writeString(this.status);
		dest.writeString(this.valid_beg_time);
		dest.writeString(this.valid_end_time);
		dest.writeString(this.statusname);
		dest.writeString(this.info);
		dest.writeString(this.vouchers);
		dest.writeString(this.trigger_type);
		dest.writeString(this.create_time);
		dest.writeString(this.id);
	}
	/**
	 * Creator resolves to Parcelable.Creator through the implemented interface; Android finds it
	 * by the field name CREATOR.
	 */
	public static final Creator<OrderCouponUserFilter> CREATOR = new Creator<OrderCouponUserFilter>() {

		@Override
		public OrderCouponUserFilter[] newArray(int size) {
			return new OrderCouponUserFilter[size];
		}
		
		@Override
		public OrderCouponUserFilter createFromParcel(Parcel source) {
			return new OrderCouponUserFilter(source);
		}
	};
}
