/*
 * Groups one delivery header with its operation records and its product lines, as Gson maps them
 * from the invoiceInfo, operationInfoList and invoiceProdInfoList keys. Parcelling nests all
 * three: the header goes through writeParcelable, and each list goes through writeTypedList, which
 * relies on the element classes' own writeToParcel and CREATOR. The Parcel constructor reads them
 * back in the same order.
 */
package com.solrara.shopping.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

@SuppressWarnings("serial")
public class InvoiceFilterByOrderVo implements Parcelable, Serializable {

	@SerializedName("invoiceInfo")
	private InvoiceBasicInfoVo invoiceInfo;
	@SerializedName("operationInfoList")
	private List<OperationInfo> operationInfoList;
	@SerializedName("invoiceProdInfoList")
	private List<InvoiceProdInfoVo> invoiceProdInfoList;

	public InvoiceBasicInfoVo getInvoiceInfo() {
		return invoiceInfo;
	}

	public void setInvoiceInfo(InvoiceBasicInfoVo invoiceInfo) {
		this.invoiceInfo = invoiceInfo;
	}

	public List<OperationInfo> getOperationInfoList() {
		return operationInfoList;
	}

	public void setOperationInfoList(List<OperationInfo> operationInfoList) {
		this.operationInfoList = operationInfoList;
	}

	public List<InvoiceProdInfoVo> getInvoiceProdInfoList() {
		return invoiceProdInfoList;
	}

	public void setInvoiceProdInfoList(
			List<InvoiceProdInfoVo> invoiceProdInfoList) {
		this.invoiceProdInfoList = invoiceProdInfoList;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// writeParcelable stores the header's class name before its data, so readParcelable can
		// find its CREATOR; a null header is written as null and read back as null.
		dest.writeParcelable(this.invoiceInfo, 0);
		// writeTypedList writes the count and then each element without a class name; a null list
		// is written as a count of -1, which createTypedArrayList turns back into null.
		dest.writeTypedList(operationInfoList);
		dest.writeTypedList(invoiceProdInfoList);
	}

	public InvoiceFilterByOrderVo() {
	}

	private InvoiceFilterByOrderVo(Parcel in) {
		// The header must be read first because it was written first; the class loader lets
		// readParcelable locate InvoiceBasicInfoVo.
		this.invoiceInfo = in.readParcelable(InvoiceBasicInfoVo.class
				.getClassLoader());
		// the list fields are still null here, so the lists are created while reading
		this.operationInfoList = in.createTypedArrayList(OperationInfo.CREATOR);
		this.invoiceProdInfoList = in.createTypedArrayList(InvoiceProdInfoVo.CREATOR);
	}

	public static final Parcelable.Creator<InvoiceFilterByOrderVo> CREATOR = new Parcelable.Creator<InvoiceFilterByOrderVo>() {
		public InvoiceFilterByOrderVo createFromParcel(Parcel source) {
			return new InvoiceFilterByOrderVo(source);
		}

		@Override
		public InvoiceFilterByOrderVo[] newArray(int size) {
			return new InvoiceFilterByOrderVo[size];
		}
	};
}
