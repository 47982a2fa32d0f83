/*
 * Holds one product line of an order: identifiers, colour, spec, quantities, prices and promotion
 * text, parsed by Gson from JSON and carried as a Parcel or by Java serialization. The Parcel
 * constructor and writeToParcel move the same 22 fields in the same order, so any new field must
 * be added at the same position in both. The getters and setters only store and return the fields.
 */
package com.solrara.common.vo.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class OrderProductInfoVo implements Serializable,Parcelable{

	/**
	 * Kept fixed so that Java-serialized copies remain readable after the class changes.
	 */
	private static final long serialVersionUID = 1L;
	
	private String id;
	
	/**
	 * The JSON key and the field name differ in their first letters. The key has to stay exactly
	 * as the server sends it, because Gson matches keys case-sensitively.
	 */
	@SerializedName("lM_PROD_CLS_ID")
	private String imProdClsId;
	
	@SerializedName("proD_NUM")
	private String prodNum;
	
	@SerializedName("inneR_CODE")
	private String innerCode;
	
	@SerializedName("coloR_ID")
	private String colorID;
	
	@SerializedName("speC_ID")
	private String specId;
	
	private String status;
	
	/**
	 * The sale price is a double, while saleQty and listQty just below are Strings. Callers that
	 * need the quantities as numbers have to parse them.
	 */
	@SerializedName("salE_PRICE")
	private double salePrice;
	
	@SerializedName("salE_QTY")
	private String saleQty;
	
	@SerializedName("lisT_QTY")
	private String listQty;
	
	@SerializedName("proD_NAME")
	private String prodName;
	
	@SerializedName("coloR_CODE")
	private String colorCode;
	
	@SerializedName("coloR_NAME")
	private String colorName;
	
	@SerializedName("coloR_FILE_PATH")
	private String colorFilePath;
	
	@SerializedName("speC_CODE")
	private String specCode;
	
	@SerializedName("speC_NAME")
	private String specName;
	
	@SerializedName("proD_CLS_NUM")
	private String prodClsNum;		
	
	@SerializedName("branD_ID")
	private String brandID;
	
	/**
	 * These four fields have no annotation, so Gson uses the field names, underscores included, as
	 * JSON keys. Renaming any of them changes the key it is read from.
	 */
	private double price;
	
	private String activity_icon;
	
	private String activity_rule;
	
	private String brand_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getActivity_icon() {
		return activity_icon;
	}

	public void setActivity_icon(String activity_icon) {
		this.activity_icon = activity_icon;
	}

	public String getActivity_rule() {
		return activity_rule;
	}

	public void setActivity_rule(String activity_rule) {
		this.activity_rule = activity_rule;
	}

	public String getBrand_name() {
		return brand_name;
	}

	public void setBrand_name(String brand_name) {
		this.brand_name = brand_name;
	}

	public String getImProdClsId() {
		return imProdClsId;
	}

	public void setImProdClsId(String imProdClsId) {
		this.imProdClsId = imProdClsId;
	}

	public String getProdNum() {
		return prodNum;
	}

	public void setProdNum(String prodNum) {
		this.prodNum = prodNum;
	}

	public String getInnerCode() {
		return innerCode;
	}

	public void setInnerCode(String innerCode) {
		this.innerCode = innerCode;
	}

	public String getColorID() {
		return colorID;
	}

	public void setColorID(String colorID) {
		this.colorID = colorID;
	}

	public String getSpecId() {
		return specId;
	}

	public void setSpecId(String specId) {
		this.specId = specId;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public double getSalePrice() {
		return salePrice;
	}

	public String getListQty() {
		return listQty;
	}

	public void setListQty(String listQty) {
		this.listQty = listQty;
	}

	public String getSaleQty() {
		return saleQty;
	}

	public void setSaleQty(String saleQty) {
		this.saleQty = saleQty;
	}

	public String getProdName() {
		return prodName;
	}

	public void setProdName(String prodName) {
		this.prodName = prodName;
	}

	public String getColorCode() {
		return colorCode;
	}

	public void setColorCode(String colorCode) {
		this.colorCode = colorCode;
	}

	public String getColorName() {
		return colorName;
	}

	public void setColorName(String colorName) {
		this.colorName = colorName;
	}

	public String getColorFilePath() {
		return colorFilePath;
	}

	public void setColorFilePath(String colorFilePath) {
		this.colorFilePath = colorFilePath;
	}

	public String getSpecCode() {
		return specCode;
	}

	public void setSpecCode(String specCode) {
		this.specCode = specCode;
	}

	public String getSpecName() {
		return specName;
	}

	public void setSpecName(String specName) {
		this.specName = specName;
	}

	public void setSalePrice(double salePrice) {
		this.salePrice = salePrice;
	}
	
	

	public String getBrandID() {
		return brandID;
	}

	public void setBrandID(String brandID) {
		this.brandID = brandID;
	}

	@Override
	public int describeContents() {
		return 0;
	}
	/**
	 * Android looks up this public static field by the name CREATOR when rebuilding the object;
	 * createFromParcel hands the Parcel to the Parcel constructor.
	 */
	public static final Parcelable.Creator<OrderProductInfoVo> CREATOR = new Creator<OrderProductInfoVo>() {

		@Override
		public OrderProductInfoVo[] newArray(int size) {
			// Returns an array of the given size filled with nulls.
			return new OrderProductInfoVo[size];
		}

		@Override
		public OrderProductInfoVo createFromParcel(Parcel source) {
			return new OrderProductInfoVo(source);
		}
	};
	
	/**
	 * Used by Gson and by direct construction; every field starts at null or 0.
	 */
	public OrderProductInfoVo(){
		
	}
	
	/**
	 * Each read takes the next slot, so the order must match writeToParcel exactly. For example,
	 * salePrice is read as a double between the status and saleQty strings because it is written
	 * there.
	 */
	public OrderProductInfoVo(Parcel source){
		this.id = source.readString();
		this.imProdClsId = source.readString();
		this.prodNum = source.readString();
		this.innerCode = source.readString();
		this.colorID = source.readString();
		this.specId = source.readString();
		this.status = source.readString();
		this.salePrice = source.readDouble();
		this.saleQty = source.readString();
		this.listQty = source.readString();
		this.prodName = source.readString();
		this.colorCode = source.readString();
		this.colorName = source.readString();
		this.colorFilePath = source.readString();
		this.specCode = source.readString();
		this.specName = source.readString();
		this.prodClsNum = source.readString();
		this.brandID = source.readString();
		// The second double, price, comes after brandID here and in writeToParcel.
		this.price = source.readDouble();
		this.activity_icon = source.readString();
		this.activity_rule = source.readString();
		this.brand_name = source.readString();
	}

	/**
	 * Writes the fields in the order the Parcel constructor reads them; the flags argument is not
	 * used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(imProdClsId);
		dest.writeString(prodNum);
		dest.writeString(innerCode);
		dest.writeString(colorID);
		dest.writeString(specId);
		dest.writeString(status);
		dest.writeDouble(salePrice);
		dest.writeString(saleQty);
		dest.writeString(listQty);
		dest.writeString(prodName);
		dest.writeString(colorCode);
		dest.writeString(colorName);
		dest.writeString(colorFilePath);
		dest.writeString(specCode);
		dest.writeString(specName);
		dest.writeString(prodClsNum);
		dest.writeString(brandID);
		dest.writeDouble(price);
		dest.writeString(activity_icon);
		dest.writeString(activity_rule);
		dest.writeString(brand_name);
	}

	public String getProdClsNum() {
		return prodClsNum;
	}

	public void setProdClsNum(String prodClsNum) {
		this.prodClsNum = prodClsNum;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}
	
	

}
