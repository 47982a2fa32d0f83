/*
 * Holds one operation record: three strings that Gson fills from the doC_ID, context and time
 * keys, parcelled for InvoiceFilterByOrderVo's operation list. writeToParcel and the private
 * Parcel constructor must keep the order docId, opinion, operTime.
 */
package com.solrara.shopping.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 操作信息视图对象
 */
@SuppressWarnings("serial")
public class OperationInfo implements Parcelable, Serializable {

	@SerializedName("doC_ID")
	private String docId;
	/**
	 * The JSON key context fills opinion, so the field name does not match its source key.
	 */
	@SerializedName("context")
	private String opinion;
	@SerializedName("time")
	private String operTime;
	
	public String getDocId() {
		return docId;
	}

	public void setDocId(String docId) {
		this.docId = docId;
	}

	public String getOpinion() {
		return opinion;
	}

	public void setOpinion(String opinion) {
		this.opinion = opinion;
	}

	public String getOperTime() {
		return operTime;
	}

	public void setOperTime(String operTime) {
		this.operTime = operTime;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.docId);
		dest.writeString(this.opinion);
		dest.writeString(this.operTime);
	}

	public OperationInfo() {
	}

	private OperationInfo(Parcel in) {
		this.docId = in.readString();
		this.opinion = in.readString();
		this.operTime = in.readString();
	}

	/**
	 * InvoiceFilterByOrderVo hands this CREATOR to createTypedArrayList, which calls
	 * createFromParcel once for each list element.
	 */
	public static final Parcelable.Creator<OperationInfo> CREATOR = new Parcelable.Creator<OperationInfo>() {
		public OperationInfo createFromParcel(Parcel source) {
			return new OperationInfo(source);
		}

		@Override
		public OperationInfo[] newArray(int size) {
			return new OperationInfo[size];
		}
	};
}
