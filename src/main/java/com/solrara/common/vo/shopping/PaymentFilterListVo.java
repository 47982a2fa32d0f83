/*
 * Carries one payment record, filled from JSON by Gson through its @SerializedName keys and passed
 * between Android components as a Parcelable, with Serializable as a second route. writeToParcel
 * emits nine strings and then the amount as a double, and the private Parcel constructor, reached
 * through CREATOR, reads them back in that same order. A new field must be added at the same
 * position on both sides, or every later value lands in the wrong field.
 */
package com.solrara.common.vo.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PaymentFilterListVo implements Serializable, Parcelable {

    /**
     * Fixed stream version for Java serialization; keeping it at 1L lets streams written before a
     * compatible field change still be read, while changing it makes those older streams fail to
     * load.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 流水号
     */
    private String id;
    /**
     * 支付订单号
     */
    @SerializedName("order_id")
    private String orderID;
    /**
     * 支付方式
     */
    private String payment;
    /**
     * 支付状态
     */
    @SerializedName("paY_STATE")
    private String payState;
    /**
     * 支付类型
     */
    @SerializedName("pay_type")
    private String payType;

    /**
     * 金额
     */
    @SerializedName("pay_price")
    private double makeAmount;

    /**
     * 创建时间
     */
    @SerializedName("create_time")
    private String payTime;
    
    
    private String status;
    
    /**
     * 支付状态名称
     */
    @SerializedName("paY_STATE_NAME")
    private String payStateName;
    
    
    /**
     * 备注
     */
    private String remark;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }


    public String getPayMent() {
        return payment;
    }

    public void setPayMent(String payMent) {
        this.payment = payMent;
    }

    public String getPayState() {
        return payState;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    /**
     * Holds the value of the JSON key pay_price; being a primitive double, it stays 0.0 when that
     * key is absent.
     */
    public double getMakeAmount() {
        return makeAmount;
    }

    public void setMakeAmount(double makeAmount) {
        this.makeAmount = makeAmount;
    }

    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }


    public String getStatus() {
        return status;
    }

    
    public void setStatus(String status) {
        this.status = status;
    }

    
    public String getPayStateName() {
        return payStateName;
    }

    
    public void setPayStateName(String payStateName) {
        this.payStateName = payStateName;
    }

    
    public String getRemark() {
        return remark;
    }

    
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Public no-argument constructor that Gson can use to create the object before setting fields;
     * every string starts null and makeAmount starts at 0.0.
     */
    public PaymentFilterListVo() {
    }
    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    /**
     * Rebuilds an instance from a parcel; the nine readString calls and the final readDouble must
     * mirror writeToParcel exactly, since swapping payState and payType here would silently swap
     * their values.
     */
    private PaymentFilterListVo(Parcel source) {
        this.id = source.readString();
        this.orderID = source.readString();
        this.payment = source.readString();
        this.payState = source.readString();
        this.payType = source.readString();
        this.payTime = source.readString();
        this.status = source.readString();
        this.payStateName = source.readString();
        this.remark = source.readString();
        this.makeAmount = source.readDouble();
    }

    /**
     * Android's Parcelable machinery looks up this public static CREATOR field to rebuild single
     * instances and typed arrays, so it must keep this exact name.
     */
    public static final Creator<PaymentFilterListVo> CREATOR = new Creator<PaymentFilterListVo>() {
        @Override
        public PaymentFilterListVo[] newArray(int size) {
            return new PaymentFilterListVo[size];
        }

        @Override
        public PaymentFilterListVo createFromParcel(Parcel source) {
            return new PaymentFilterListVo(source);
        }
    };


    /**
     * Writes the fields in the fixed order that the Parcel constructor reads back; flags is not
     * used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.id);
        dest.writeString(this.orderID);
        dest.writeString(this.payment);
        dest.writeString(this.payState);
        dest.writeString(this.payType);
        dest.writeString(this.payTime);
        dest.writeString(this.status);
        dest.writeString(this.payStateName);
        dest.writeString(this.remark);
        dest.writeDouble(this.makeAmount);
    }


}
