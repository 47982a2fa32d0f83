/*
 * Holds one promotion's calculation result: id, name, range amount, discount amount, fee and a
 * per-product ProductDis list. Gson fills id, name, disAmount and the list from annotated keys,
 * and fills amount and fee by their own names. writeToParcel emits two strings, then the doubles
 * amount, disAmount and fee, then the list through writeList, and the private constructor reads
 * the same sequence.
 */
package com.solrara.shopping.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 满额，试穿，尾货优惠结果集
 */
public class PromotionDisFeeCalcVo implements Serializable, Parcelable {
	/**
	 * A fixed version id keeps Java-serialized copies readable while the field layout stays the
	 * same.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * 优惠ID
	 */
	@SerializedName("promotioN_ID")
	private String promotionId;

	/**
	 * 优惠名称
	 */
	@SerializedName("promotioN_NAME")
	private String promotionName;

	/**
	 * 优惠区间金额
	 */
	private double amount;

	/**
	 * 参与优惠金额
	 */
	@SerializedName("diS_AMOUNT")
	private double disAmount;

	/**
	 * 运费
	 */
	private double fee;

	/**
	 * 商品优惠载体
	 */
	@SerializedName("proD_LIST")
	private List<ProductDis> productDisList = new ArrayList<ProductDis>();

	/**
	 * Field initializers run here too, so productDisList starts as an empty list rather than null.
	 */
	public PromotionDisFeeCalcVo() {
		super();
	}

	public String getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(String promotionId) {
		this.promotionId = promotionId;
	}

	public String getPromotionName() {
		return promotionName;
	}

	public void setPromotionName(String promotionName) {
		this.promotionName = promotionName;
	}

	public double getDisAmount() {
		return disAmount;
	}

	public void setDisAmount(double disAmount) {
		this.disAmount = disAmount;
	}

	public double getFee() {
		return fee;
	}

	public void setFee(double fee) {
		this.fee = fee;
	}

	public double getAmount() {
		return amount;
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public List<ProductDis> getProductDisList() {
		return productDisList;
	}

	public void setProductDisList(List<ProductDis> productDisList) {
		this.productDisList = productDisList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * readList appends into the empty ArrayList made by the field initializer, using ProductDis's
	 * class loader to find each element's CREATOR; the reads must follow the write order.
	 */
	private PromotionDisFeeCalcVo(Parcel source) {

		this.promotionId = source.readString();
		this.promotionName = source.readString();
		this.amount = source.readDouble();
		this.disAmount = source.readDouble();
		this.fee = source.readDouble();
		source.readList(this.productDisList, ProductDis.class.getClassLoader());
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeString(this.promotionId);
		dest.writeString(this.promotionName);
		dest.writeDouble(this.amount);
		dest.writeDouble(this.disAmount);
		dest.writeDouble(this.fee);
		// writeList stores each element through writeValue with its class name, so the reader can
		// rebuild ProductDis objects from it.
		dest.writeList(this.productDisList);
	}

	public static final Parcelable.Creator<PromotionDisFeeCalcVo> CREATOR = new Parcelable.Creator<PromotionDisFeeCalcVo>() {
		public PromotionDisFeeCalcVo[] newArray(int size) {
			return new PromotionDisFeeCalcVo[size];
		}

		public PromotionDisFeeCalcVo createFromParcel(Parcel source) {
			return new PromotionDisFeeCalcVo(source);
		}
	};
}
