/*
 * Holds one product line of a delivery, which Gson fills from JSON, and moves it between
 * components as a Parcelable. Several fields take a JSON key with a different name: num fills
 * prod_qty, spec_price fills settle_price, product_url fills color_file_path, sale_attr1_value
 * fills color_name, and product_sys_code fills spec_name. writeToParcel and the private Parcel
 * constructor carry ten strings in one shared order, so both must change together.
 */
package com.solrara.shopping.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 配送信息视图对象
 */
@SuppressWarnings("serial")
public class InvoiceProdInfoVo implements Parcelable, Serializable {

	@SerializedName("id")
	private String id;
	@SerializedName("invoicE_ID")
	private String invoice_id;
	@SerializedName("num")
	private String prod_qty;
	/**
	 * The JSON key prod_num fills prod_mun; its accessors sit at the end of the class, after
	 * CREATOR.
	 */
	@SerializedName("prod_num")
	private String prod_mun;
	@SerializedName("spec_price")
	private String settle_price;
	@SerializedName("product_url")
	private String color_file_path;
	@SerializedName("sale_attr1_value")
	private String color_name;
	@SerializedName("product_name")
	private String prod_name;
	@SerializedName("product_sys_code")
	private String spec_name;
	
	/**
	 * With no annotation, Gson matches this field by its own name, barcode_sys_code; it has no
	 * accessor, but it is still written to and read from the parcel.
	 */
	private String barcode_sys_code;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getInvoice_id() {
		return invoice_id;
	}

	public void setInvoice_id(String invoice_id) {
		this.invoice_id = invoice_id;
	}

	public String getProd_qty() {
		return prod_qty;
	}

	public void setProd_qty(String prod_qty) {
		this.prod_qty = prod_qty;
	}

	public String getSettle_price() {
		return settle_price;
	}

	public void setSettle_price(String settle_price) {
		this.settle_price = settle_price;
	}

	public String getColor_file_path() {
		return color_file_path;
	}

	public void setColor_file_path(String color_file_path) {
		this.color_file_path = color_file_path;
	}

	public String getColor_name() {
		return color_name;
	}

	public void setColor_name(String color_name) {
		this.color_name = color_name;
	}

	public String getProd_name() {
		return prod_name;
	}

	public void setProd_name(String prod_name) {
		this.prod_name = prod_name;
	}

	public String getSpec_name() {
		return spec_name;
	}

	public void setSpec_name(String spec_name) {
		this.spec_name = spec_name;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.invoice_id);
		dest.writeString(this.prod_qty);
		dest.writeString(this.prod_mun);
		dest.writeString(this.settle_price);
		dest.writeString(this.color_file_path);
		dest.writeString(this.color_name);
		dest.writeString(this.prod_name);
		dest.writeString(this.spec_name);
		dest.writeString(this.barcode_sys_code);
	}

	/**
	 * No-arg constructor leaves every field null until Gson or the setters fill it.
	 */
	public InvoiceProdInfoVo() {
	}

	/**
	 * Reads back in write order; one read out of place would swap values between neighbouring
	 * string fields without raising any error.
	 */
	private InvoiceProdInfoVo(Parcel in) {
		this.id = in.readString();
		this.invoice_id = in.readString();
		this.prod_qty = in.readString();
		this.prod_mun = in.readString();
		this.settle_price = in.readString();
		this.color_file_path = in.readString();
		this.color_name = in.readString();
		this.prod_name = in.readString();
		this.spec_name = in.readString();
		this.barcode_sys_code = in.readString();
	}

	/**
	 * InvoiceFilterByOrderVo passes this CREATOR to createTypedArrayList to rebuild its product
	 * list, so it must stay public and static.
	 */
	public static final Parcelable.Creator<InvoiceProdInfoVo> CREATOR = new Parcelable.Creator<InvoiceProdInfoVo>() {
		public InvoiceProdInfoVo createFromParcel(Parcel source) {
			return new InvoiceProdInfoVo(source);
		}

		@Override
		public InvoiceProdInfoVo[] newArray(int size) {
			return new InvoiceProdInfoVo[size];
		}
	};

	public String getProd_mun() {
		return prod_mun;
	}

	public void setProd_mun(String prod_mun) {
		this.prod_mun = prod_mun;
	}
	
}
