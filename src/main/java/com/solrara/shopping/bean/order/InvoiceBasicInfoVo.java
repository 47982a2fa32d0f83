/*
 * Holds one delivery record's header fields, which Gson fills from JSON keys with uneven casing,
 * and carries them between Android components as a Parcelable. writeToParcel and the private
 * Parcel constructor work as a pair: the constructor must read the thirteen values in exactly the
 * order they are written, so adding or moving a field means editing both. The class also
 * implements Serializable, so the same fields travel through Java serialization with no extra
 * code.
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
public class InvoiceBasicInfoVo implements Parcelable, Serializable {

	/**
	 * The public no-arg constructor leaves every string null and status at 0 until Gson or the
	 * setters fill them.
	 */
	public InvoiceBasicInfoVo() {
		super();
	}
	
	@SerializedName("id")
	private String id;
	/**
	 * Gson matches these keys by exact spelling, odd capitals included, so each string must match
	 * the JSON key character for character.
	 */
	@SerializedName("ordeR_ID")
	private String orderId;
	@SerializedName("code")
	private String code;
	@SerializedName("expresS_ID")
	private String expessId;
	@SerializedName("express_listno")
	private String expListno;
	@SerializedName("confirM_TIME")
	private String configTime;
	/**
	 * Kept as an int, so a JSON object without this key leaves the default 0.
	 */
	@SerializedName("status")
	private int status;
	@SerializedName("creatE_DATE")
	private String create_date;
	@SerializedName("lasT_MODIFIED_DATE")
	private String last_modified_date;
	@SerializedName("creatE_USER")
	private String create_user;
	@SerializedName("lasT_MODIFIED_USER")
	private String last_modified_user;
	@SerializedName("express_name")
	private String express_name;
	@SerializedName("express_img")
	private String express_img;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getExpListno() {
		return expListno;
	}

	public void setExpListno(String expListno) {
		this.expListno = expListno;
	}
	
	public String getExpressImg() {
		return express_img;
	}

	public void setExpressImg(String img) {
		this.express_img = img;
	}

	/**
	 * Reads the same field as getExpress_name, so both getters return one value.
	 */
	public String getExpressName() {
		return express_name;
	}

	public void setExpressName(String express_name) {
		
	}

	public String getConfigTime() {
		return configTime;
	}

	public void setConfigTime(String configTime) {
		this.configTime = configTime;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getCreate_date() {
		return create_date;
	}

	public void setCreate_date(String create_date) {
		this.create_date = create_date;
	}

	public String getLast_modified_date() {
		return last_modified_date;
	}

	public void setLast_modified_date(String last_modified_date) {
		this.last_modified_date = last_modified_date;
	}

	public String getCreate_user() {
		return create_user;
	}

	public void setCreate_user(String create_user) {
		this.create_user = create_user;
	}

	public String getLast_modified_user() {
		return last_modified_user;
	}

	public void setLast_modified_user(String last_modified_user) {
		this.last_modified_user = last_modified_user;
	}

	public String getExpress_name() {
		return express_name;
	}

	public void setExpress_name(String express_name) {
		this.express_name = express_name;
	}

	/**
	 * Returns 0 because the parcel holds only strings and one int, with no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.id);
		dest.writeString(this.orderId);
		dest.writeString(this.code);
		dest.writeString(this.expessId);
		dest.writeString(this.expListno);
		dest.writeString(this.configTime);
		dest.writeInt(this.status);
		dest.writeString(this.create_date);
		dest.writeString(this.last_modified_date);
		dest.writeString(this.create_user);
		dest.writeString(this.last_modified_user);
		dest.writeString(this.express_name);
		dest.writeString(this.express_img);
	}
	
	/**
	 * Rebuilds an instance by reading in the same order writeToParcel wrote; one read out of place
	 * would shift every later value into the wrong field.
	 */
	private InvoiceBasicInfoVo(Parcel in) {
		this.id = in.readString();
		this.orderId = in.readString();
		this.code = in.readString();
		this.expessId = in.readString();
		this.expListno = in.readString();
		this.configTime = in.readString();
		this.status = in.readInt();
		this.create_date = in.readString();
		this.last_modified_date = in.readString();
		this.create_user = in.readString();
		this.last_modified_user = in.readString();
		this.express_name = in.readString();
		this.express_img = in.readString();
	}

	/**
	 * Android looks this public static field up by the name CREATOR to unmarshal the class, so the
	 * name must not change.
	 */
	public static final Parcelable.Creator<InvoiceBasicInfoVo> CREATOR = new Parcelable.Creator<InvoiceBasicInfoVo>() {
		public InvoiceBasicInfoVo createFromParcel(Parcel source) {
			return new InvoiceBasicInfoVo(source);
		}

		@Override
		public InvoiceBasicInfoVo[] newArray(int size) {
			return new InvoiceBasicInfoVo[size];
		}
	};
}
