/*
 * Records one discount that a promotion applied to an order, with its amount and time, filled from
 * JSON by Gson and moved between components as a Parcelable. writeToParcel and the private Parcel
 * constructor use the order orderId, userID, promotionId, promotionName, disTime, then disAmount
 * as a double, which differs from the declaration order. The two methods need to agree with each
 * other rather than with the declarations, so any new field must go at the same position in both.
 */
package com.solrara.common.vo.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PromDisAmountVo implements Serializable, Parcelable {

    /**
     * Fixed version for Java serialization, so compatible field changes don't invalidate existing
     * streams.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 用户ID
     */
    @SerializedName("useR_ID")
    private String userID;
    
    /**
     * 订单ID
     */
    @SerializedName("ordeR_ID")
    private String orderId;
    
    
    /**
     * 优惠券id
     */
    @SerializedName("promotioN_ID")
    private String promotionId;
    
    /**
     * 优惠券名字
     */
    @SerializedName("promotioN_NAME")
    private String promotionName;
    
    /**
     * 优惠金额
     */
    @SerializedName("diS_AMOUNT")
    private double disAmount;
    
    /**
     * 创建时间
     */
    @SerializedName("diS_TIME")
    private String disTime;
    

    /**
     * Returns 0 since the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    
    public String getOrderId() {
        return orderId;
    }

    
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    
    public String getUserID() {
        return userID;
    }

    
    public void setUserID(String userID) {
        this.userID = userID;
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

    
    public String getDisTime() {
        return disTime;
    }

    
    public void setDisTime(String disTime) {
        this.disTime = disTime;
    }

    /**
     * No-argument constructor for Gson and plain callers; disAmount starts at 0.0 and every string
     * at null.
     */
    public PromDisAmountVo(){
        
    }
 
    /**
     * Reads the five strings and then the double in the exact order writeToParcel wrote them;
     * reading disAmount first would misread the bytes written for orderId.
     */
    private PromDisAmountVo(Parcel source) {
        this.orderId = source.readString();
        this.userID = source.readString();
        this.promotionId = source.readString();
        this.promotionName = source.readString();
        this.disTime = source.readString();
        this.disAmount = source.readDouble();
    }

    /**
     * Public static CREATOR that Android uses to rebuild single instances and arrays of this class
     * from a parcel.
     */
    public static final Creator<PromDisAmountVo> CREATOR = new Creator<PromDisAmountVo>() {
        @Override
        public PromDisAmountVo[] newArray(int size) {
            return new PromDisAmountVo[size];
        }

        @Override
        public PromDisAmountVo createFromParcel(Parcel source) {
            return new PromDisAmountVo(source);
        }
    };


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.orderId);
        dest.writeString(this.userID);
        dest.writeString(this.promotionId);
        dest.writeString(this.promotionName);
        dest.writeString(this.disTime);
        dest.writeDouble(this.disAmount);
        
    }
}
