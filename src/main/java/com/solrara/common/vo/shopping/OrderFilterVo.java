/*
 * Holds one order as the server sends it in JSON, and carries it between Android components either
 * as a Parcel or by Java serialization. Gson fills each field from the JSON key named in its
 * @SerializedName, or from the field's own name where there is no annotation. The getters and
 * setters expose the fields, some under other names: getOrderQty reads qty and getOrderTotalAmount
 * reads amount. The Parcel constructor and writeToParcel must move the same fields in the same
 * order, because a Parcel holds values by position, not by name. The six nested lists are written
 * after the scalar fields and read back into the lists the field initializers create.
 */
package com.solrara.common.vo.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderFilterVo implements Serializable,Parcelable{

	/**
	 * Kept at 1L so that Java-serialized copies stay compatible; changing it makes older
	 * serialized copies fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	
	public long time;
	
	
	
	/**
	 * The nested lists start as empty lists rather than null. Gson builds the object through the
	 * no-argument constructor, so a key missing from the JSON leaves the empty list. The Parcel
	 * constructor also needs them non-null, because readList fills the list in place.
	 */
	@SerializedName("detailList")
	private List<OrderDetailFilterVo> orderDetailList = new ArrayList<OrderDetailFilterVo>();
	
	@SerializedName("paymentList")
	private List<PaymentFilterListVo> paymentFilterLists = new ArrayList<PaymentFilterListVo>();
	
	@SerializedName("operationInfoList")
	private List<OperationInfoFilterVo> operationInfoList = new ArrayList<OperationInfoFilterVo>();
	
	@SerializedName("refundAppInfoList")
	private List<RefundAppInfoVo> refundAppInfoList = new ArrayList<RefundAppInfoVo>();
	
	@SerializedName("returnInfoList")
	private List<RefundGoodsAppInfoVo> returnInfoList = new ArrayList<RefundGoodsAppInfoVo>();
	
	@SerializedName("promList")
	private List<PromDisAmountVo> promDiscounts = new ArrayList<PromDisAmountVo>();
	
	private String id;
	
	/**
	 * Keys with odd casing such as this one must match the server's JSON exactly, since Gson
	 * matches keys case-sensitively; re-casing one silently leaves that field unset.
	 */
	@SerializedName("accounT_ORIGINAL_CODE")
	private String accountOriginalCode;
	
	@SerializedName("shoP_CODE")
	private String shopCode;
	
	@SerializedName("topiC_ID")
	private String topicId;
	
	/**
	 * With no annotation, Gson reads this from the key "orderno"; it is reached through getOrderNo
	 * and setOrderNo.
	 */
	private String orderno;
	
	private int qty;
	
	
	/**
	 * Exposed as getOrderTotalAmount. It is a separate value from orderTotalPrice, which
	 * getOrderTotalPrice reads, and each is parceled as its own double.
	 */
	private double amount;
	
	
	private double orderTotalPrice;
	
	private String memo;
	
	
	private String type;
	
	private String source;
	
	private String receiver;
	
	@SerializedName("teL_PHONE")
	private String telPhone;
	
	private String country;
	
	private String province;
	
	private String city;
	
	private String county;
	
	private String street;
	
	private String address;
	
	@SerializedName("posT_CODE")
	private String postCode;
	
	@SerializedName("senD_REQUIRE")
	private String sendRequire;
	
	@SerializedName("selleR_CODE")
	private String selleRcode;
	
	
	private int status;
	
	private String remark;
	
	
	private String statusName;
	
	/**
	 * Exposed as getOrderFee and setOrderFee; the JSON key is "fee".
	 */
	private double fee;

	@SerializedName("diS_AMOUNT")
	private double orderDisAmount;
	
	@SerializedName("paY_FEE")
	private double orderPayFee;
	
	@SerializedName("invoicE_TITLE")
	private String invoicEtitle;
	
	@SerializedName("oS_ORDER_NO")
	private String osOrderNo;
	
	@SerializedName("creatE_DATE")
	private String createDate;
	
	
	private String commentStatus;
	
	private String commentStatusName;
	
	
	private String userId;
	
	/**
	 * Unlike most keys here, this one is all upper case; the getter is getLastModifiedDate.
	 */
	@SerializedName("LAST_MODIFIED_DATE")
	private String lasT_MODIFIED_DATE;
	
	@SerializedName("LAST_MODIFIED_USER")
	private String lastModifiedUser;
	
	@SerializedName("judgeStatus")
	private String judgeStatus;
	
	@SerializedName("creatE_USER")
	private String createUser;
	
	/**
	 * Public with no accessors; it is the last value in the Parcel layout.
	 */
	public String bonus;
	
	public String getCreateUser() {
		return createUser;
	}

	public void setCreateUser(String createUser) {
		this.createUser = createUser;
	}

	public String getOrderNo() {
		return orderno;
	}

	public void setOrderNo(String orderNo) {
		this.orderno = orderNo;
	}

	/**
	 * Reads qty, filled by Gson from the key "qty".
	 */
	public int getOrderQty() {
		return qty;
	}

	public void setOrderQty(int orderQty) {
		this.qty = orderQty;
	}

	public double getOrderTotalAmount() {
		return amount;
	}

	public void setOrderTotalAmount(double orderTotalAmount) {
		this.amount = orderTotalAmount;
	}

	public double getOrderFee() {
		return fee;
	}

	public void setOrderFee(double orderFee) {
		this.fee = orderFee;
	}

	public double getOrderDisAmount() {
		return orderDisAmount;
	}

	public void setOrderDisAmount(double orderDisAmount) {
		this.orderDisAmount = orderDisAmount;
	}

	public double getOrderPayFee() {
		return orderPayFee;
	}

	public void setOrderPayFee(double orderPayFee) {
		this.orderPayFee = orderPayFee;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getAccountOriginalCode() {
		return accountOriginalCode;
	}

	public void setAccountOriginalCode(String accountOriginalCode) {
		this.accountOriginalCode = accountOriginalCode;
	}

	public String getShopCode() {
		return shopCode;
	}

	public void setShopCode(String shopCode) {
		this.shopCode = shopCode;
	}

	public String getTopicId() {
		return topicId;
	}

	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}

	public String getMeMo() {
		return memo;
	}

	public void setMeMo(String meMo) {
		this.memo = meMo;
	}

	public String getOrderType() {
		return type;
	}

	public void setOrderType(String orderType) {
		this.type = orderType;
	}

	public String getOrderSource() {
		return source;
	}

	public void setOrderSource(String orderSource) {
		this.source = orderSource;
	}

	public String getOrderReceiver() {
		return receiver;
	}

	public void setOrderReceiver(String orderReceiver) {
		this.receiver = orderReceiver;
	}

	public String getTelPhone() {
		return telPhone;
	}

	public void setTelPhone(String telPhone) {
		this.telPhone = telPhone;
	}

	public String getCountry() {
		return country;
	}

	public void setCountry(String country) {
		this.country = country;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getCounty() {
		return county;
	}

	public void setCounty(String county) {
		this.county = county;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPostCode() {
		return postCode;
	}

	public void setPostCode(String postCode) {
		this.postCode = postCode;
	}

	public String getSendRequire() {
		return sendRequire;
	}

	public void setSendRequire(String sendRequire) {
		this.sendRequire = sendRequire;
	}

	public String getSelleRcode() {
		return selleRcode;
	}

	public void setSelleRcode(String selleRcode) {
		this.selleRcode = selleRcode;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getReMark() {
		return remark;
	}

	public void setReMark(String reMark) {
		this.remark = reMark;
	}

	public String getStatusName() {
		return statusName;
	}

	public void setStatusName(String statusName) {
		this.statusName = statusName;
	}

	public String getInvoicEtitle() {
		return invoicEtitle;
	}

	public void setInvoicEtitle(String invoicEtitle) {
		this.invoicEtitle = invoicEtitle;
	}

	public String getOsOrderNo() {
		return osOrderNo;
	}

	public void setOsOrderNo(String osOrderNo) {
		this.osOrderNo = osOrderNo;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public List<OrderDetailFilterVo> getOrderDetailList() {
		return orderDetailList;
	}

	/**
	 * Stores the caller's list itself, so later changes the caller makes show up here; a null
	 * argument replaces the empty default list.
	 */
	public void setOrderDetailList(List<OrderDetailFilterVo> orderDetailList) {
		this.orderDetailList = orderDetailList;
	}

	public List<PaymentFilterListVo> getPaymentFilterLists() {
		return paymentFilterLists;
	}

	public void setPaymentFilterLists(List<PaymentFilterListVo> paymentFilterLists) {
		this.paymentFilterLists = paymentFilterLists;
	}

	public String getCommentStatus() {
		return commentStatus;
	}

	public void setCommentStatus(String commentStatus) {
		this.commentStatus = commentStatus;
	}

	public String getCommentStatusName() {
		return commentStatusName;
	}

	public void setCommentStatusName(String commentStatusName) {
		this.commentStatusName = commentStatusName;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getLastModifiedDate() {
		return lasT_MODIFIED_DATE;
	}

	public void setLastModifiedDate(String lastModifiedDate) {
		this.lasT_MODIFIED_DATE = lastModifiedDate;
	}

	public String getLastModifiedUser() {
		return lastModifiedUser;
	}

	public void setLastModifiedUser(String lastModifiedUser) {
		this.lastModifiedUser = lastModifiedUser;
	}

	/**
	 * Zero means the flattened form holds no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}
	
	/**
	 * Used by Gson and by plain construction; the field initializers have already set every nested
	 * list to an empty list.
	 */
	public OrderFilterVo(){
		
	}
	
	/**
	 * Reads values in exactly the order writeToParcel writes them, and each read consumes the next
	 * slot. Reordering one read shifts every later value: for example, reading qty before orderno
	 * would treat a string slot as an int.
	 */
	public OrderFilterVo(Parcel parcel){
		this.id = parcel.readString();
		this.accountOriginalCode = parcel.readString();
		this.shopCode = parcel.readString();
		this.topicId = parcel.readString();
		this.orderno = parcel.readString();
		this.qty = parcel.readInt();
		this.amount = parcel.readDouble();
		this.orderTotalPrice = parcel.readDouble();
		this.memo = parcel.readString();
		this.type = parcel.readString();
		this.source = parcel.readString();
		this.receiver = parcel.readString();
		this.telPhone = parcel.readString();
		this.country = parcel.readString();
		this.province = parcel.readString();
		this.city = parcel.readString();
		this.county = parcel.readString();
		this.street = parcel.readString();
		this.address = parcel.readString();
		this.postCode = parcel.readString();
		this.sendRequire = parcel.readString();
		this.selleRcode = parcel.readString();
		this.status = parcel.readInt();
		this.remark = parcel.readString();
		this.statusName = parcel.readString();
		this.fee = parcel.readDouble();
		this.orderDisAmount = parcel.readDouble();
		this.orderPayFee = parcel.readDouble();
		this.invoicEtitle = parcel.readString();
		this.osOrderNo = parcel.readString();
		this.createDate = parcel.readString();
		this.commentStatus = parcel.readString();
		this.commentStatusName = parcel.readString();
		this.userId = parcel.readString();
		this.lasT_MODIFIED_DATE = parcel.readString();
		this.lastModifiedUser = parcel.readString();
		
		// readList appends into the list it is given. That works only because the field
		// initializers run before this body and supply empty lists. Each class loader lets the
		// Parcel rebuild elements of that type.
		parcel.readList(orderDetailList, OrderDetailFilterVo.class.getClassLoader());
		parcel.readList(paymentFilterLists, PaymentFilterListVo.class.getClassLoader());
		parcel.readList(operationInfoList, OperationInfoFilterVo.class.getClassLoader());
		parcel.readList(refundAppInfoList, RefundAppInfoVo.class.getClassLoader());
		parcel.readList(returnInfoList, RefundGoodsAppInfoVo.class.getClassLoader());
		parcel.readList(promDiscounts, PromDisAmountVo.class.getClassLoader());
		// These three strings follow the lists, matching the last three writes in writeToParcel.
		this.judgeStatus = parcel.readString();
		this.createUser = parcel.readString();
		this.bonus = parcel.readString();
	}

	/**
	 * Write order is the scalar fields, then the six lists, then judgeStatus, createUser and
	 * bonus. A new field must go at the same position here and in the Parcel constructor. The
	 * flags argument is not used.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(id);
		dest.writeString(accountOriginalCode);
		dest.writeString(shopCode);
		dest.writeString(topicId);
		dest.writeString(orderno);
		dest.writeInt(qty);
		dest.writeDouble(amount);
		dest.writeDouble(orderTotalPrice);
		dest.writeString(memo);
		dest.writeString(type);
		dest.writeString(source);
		dest.writeString(receiver);
		dest.writeString(telPhone);
		dest.writeString(country);
		dest.writeString(province);
		dest.writeString(city);
		dest.writeString(county);
		dest.writeString(street);
		dest.writeString(address);
		dest.writeString(postCode);
		dest.writeString(sendRequire);
		dest.writeString(selleRcode);
		dest.writeInt(status);
		dest.writeString(remark);
		dest.writeString(statusName);
		dest.writeDouble(fee);
		dest.writeDouble(orderDisAmount);
		dest.writeDouble(orderPayFee);
		dest.writeString(invoicEtitle);
		dest.writeString(osOrderNo);
		dest.writeString(createDate);
		dest.writeString(commentStatus);
		dest.writeString(commentStatusName);
		dest.writeString(userId);
		dest.writeString(lasT_MODIFIED_DATE);
		dest.writeString(lastModifiedUser);
		// writeList writes each element through Parcel.writeValue, so every element must be of a
		// type a Parcel can write.
		dest.writeList(orderDetailList);
		dest.writeList(paymentFilterLists);
		dest.writeList(operationInfoList);
		dest.writeList(refundAppInfoList);
		dest.writeList(returnInfoList);
		dest.writeList(promDiscounts);
		dest.writeString(judgeStatus);
		dest.writeString(createUser);
		dest.writeString(bonus);
	}
	
	/**
	 * Android finds this public static field by the name CREATOR when it rebuilds the object from
	 * a Parcel.
	 */
	public static final Parcelable.Creator<OrderFilterVo> CREATOR = new Creator<OrderFilterVo>() {

		

		@Override
		public OrderFilterVo[] newArray(int size) {
			// Returns an array of the given size filled with nulls.
			return new OrderFilterVo[size];
		}

		@Override
		public OrderFilterVo createFromParcel(Parcel source) {
			// Delegates to the Parcel constructor, which reads the fields in write order.
			return new OrderFilterVo(source);
		}
	};

	/**
	 * Exposes operationInfoList under a shorter name.
	 */
	public List<OperationInfoFilterVo> getOperaInfoList() {
		return operationInfoList;
	}

	public void setOperaInfoList(List<OperationInfoFilterVo> operaInfoList) {
		this.operationInfoList = operaInfoList;
	}

	public List<RefundAppInfoVo> getRefundAppInfoList() {
		return refundAppInfoList;
	}

	public void setRefundAppInfoList(List<RefundAppInfoVo> refundAppInfoList) {
		this.refundAppInfoList = refundAppInfoList;
	}

	/**
	 * Exposes the list Gson fills from the key "returnInfoList".
	 */
	public List<RefundGoodsAppInfoVo> getRefundGoodsAppInfoList() {
		return returnInfoList;
	}

	public void setRefundGoodsAppInfoList(
			List<RefundGoodsAppInfoVo> refundGoodsAppInfoList) {
		this.returnInfoList = refundGoodsAppInfoList;
	}

	public List<PromDisAmountVo> getPromDiscounts() {
		return promDiscounts;
	}

	public void setPromDiscounts(List<PromDisAmountVo> promDiscounts) {
		this.promDiscounts = promDiscounts;
	}
	public String getJudgeStatus() {
		return judgeStatus;
	}

	public void setJudgeStatus(String judgeStatus) {
		this.judgeStatus = judgeStatus;
	}

	/**
	 * Filled by Gson from the key "orderTotalPrice"; it is separate from amount, which
	 * getOrderTotalAmount reads.
	 */
	public double getOrderTotalPrice() {
		return orderTotalPrice;
	}

	public void setOrderTotalPrice(double orderTotalPrice) {
		this.orderTotalPrice = orderTotalPrice;
	}

}
