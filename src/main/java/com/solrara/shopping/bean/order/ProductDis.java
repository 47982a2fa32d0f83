/*
 * Holds one product's discount within a collocation; Gson fills collocationId, prodId and
 * disAmount from annotated keys, while amount has no annotation and matches the key amount. Four
 * values go through the parcel, and writeToParcel puts amount before disAmount, unlike the field
 * order, with the Parcel constructor following that same order.
 */
package com.solrara.shopping.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 商品优惠载体
 */
public class ProductDis implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;

	@SerializedName("collocatioN_ID")
	private String collocationId; // 组合ID

	@SerializedName("proD_ID")
	private String prodId; // 商品ID

	@SerializedName("diS_AMOUNT")
	private double disAmount; // 优惠金额

	/**
	 * Filled from a JSON key named amount; if the key is absent it stays 0.0.
	 */
	private double amount; // 消费金额

	public ProductDis() {
		super();
	}

	public String getCollocationId() {
		return collocationId;
	}

	public void setCollocationId(String collocationId) {
		this.collocationId = collocationId;
	}

	public String getProdId() {
		return prodId;
	}

	public void setProdId(String prodId) {
		this.prodId = prodId;
	}

	public double getDisAmount() {
		return disAmount;
	}

	public void setDisAmount(double disAmount) {
		this.disAmount = disAmount;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Reads amount before disAmount to match writeToParcel; changing the order on only one side
	 * would swap the two values.
	 */
	private ProductDis(Parcel source) {

		this.collocationId = source.readString();
		this.prodId = source.readString();
		this.amount = source.readDouble();
		this.disAmount = source.readDouble();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.collocationId);
		dest.writeString(this.prodId);
		dest.writeDouble(this.amount);
		dest.writeDouble(this.disAmount);
	}

	/**
	 * PromotionDisFeeCalcVo reads its list with this class's loader, and the framework uses that
	 * loader to reach this CREATOR for each element.
	 */
	public static final Parcelable.Creator<ProductDis> CREATOR = new Parcelable.Creator<ProductDis>() {
		public ProductDis[] newArray(int size) {
			return new ProductDis[size];
		}

		public ProductDis createFromParcel(Parcel source) {
			return new ProductDis(source);
		}
	};
}
