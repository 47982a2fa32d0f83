/*
 * Holds one refund or return record as text fields plus a double amount. It travels between
 * screens through a Parcel, where the write order and the read order must match field for field,
 * and through Java serialization. There are no setters, so fields change only through the Parcel
 * constructor or through code that sets private fields directly.
 */
package com.solrara.common.vo.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The basic data of one refund or return: RefundGoodsDetailInfoVo.orderReturnInfo and the
 * entries of OrderFilterVo.returnInfoList.
 */
public class RefundGoodsAppInfoVo implements Serializable, Parcelable {

    /**
     * Kept fixed so Java serialization still accepts records written before a compatible change to
     * the fields.
     */
    private static final long serialVersionUID = 1L;

    private String id;

    // 退款/退货单号
    private String code;

    // 订单号
    private String orderno;

    /**
     * Compared with the RefundFormState / RefundGoodsFormState codes, so it must not be null.
     */
    private String state;

    private String stateName;

    // 退款/退货原因
    private String reason;

    // 说明
    private String remark;

    /**
     * Dates are kept as the server's text and never parsed here.
     */
    private String createDate;

    private String lastModifiedDate;

    // 退款金额
    private double returnAmount;

    public RefundGoodsAppInfoVo() {
    }

    /**
     * Reads nine strings and then the double, in writeToParcel's order; moving one read would
     * shift every later value, e.g. code would land in orderno.
     */
    private RefundGoodsAppInfoVo(Parcel source) {
        this.id = source.readString();
        this.code = source.readString();
        this.orderno = source.readString();
        this.state = source.readString();
        this.stateName = source.readString();
        this.reason = source.readString();
        this.remark = source.readString();
        this.createDate = source.readString();
        this.lastModifiedDate = source.readString();
        this.returnAmount = source.readDouble();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nine strings, then the amount; the Parcel constructor reads them in this order.
        dest.writeString(id);
        dest.writeString(code);
        dest.writeString(orderno);
        dest.writeString(state);
        dest.writeString(stateName);
        dest.writeString(reason);
        dest.writeString(remark);
        dest.writeString(createDate);
        dest.writeString(lastModifiedDate);
        dest.writeDouble(returnAmount);
    }

    /**
     * Android looks this field up by its name when unparcelling, so it must stay public, static,
     * final and called CREATOR.
     */
    public static final Parcelable.Creator<RefundGoodsAppInfoVo> CREATOR = new Parcelable.Creator<RefundGoodsAppInfoVo>() {
        public RefundGoodsAppInfoVo createFromParcel(Parcel source) {
            return new RefundGoodsAppInfoVo(source);
        }

        public RefundGoodsAppInfoVo[] newArray(int size) {
            return new RefundGoodsAppInfoVo[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    public String getReason() {
        return reason;
    }

    public String getRemark() {
        return remark;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getLastModifiedDate() {
        return lastModifiedDate;
    }

    public double getReturnAmount() {
        return returnAmount;
    }

}
