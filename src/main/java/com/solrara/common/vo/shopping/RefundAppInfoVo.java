/*
 * Holds a refund's id and status code as text; both travel through a Parcel, written in the order
 * they are read back, and through Java serialization.
 */
package com.solrara.common.vo.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A refund of an order (OrderFilterVo.refundAppInfoList). OrderDetailItemView matches id against
 * a line's reapP_ID and shows the line's refund buttons by status.
 */
public class RefundAppInfoVo implements Serializable, Parcelable {

    /**
     * Fixed, so serialized forms stay readable after the class changes.
     */
    private static final long serialVersionUID = 1L;

    private String id;

    /**
     * 退款状态: -1 取消, 0 申请, 1 同意, 2 拒绝, 3 已退款
     */
    private String status;

    public RefundAppInfoVo() {
    }

    /**
     * Reads id, then status, in the order writeToParcel writes them; changing the order on only
     * one side would swap the two values.
     */
    private RefundAppInfoVo(Parcel source) {
        this.id = source.readString();
        this.status = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(status);
    }

    public static final Parcelable.Creator<RefundAppInfoVo> CREATOR = new Parcelable.Creator<RefundAppInfoVo>() {
        public RefundAppInfoVo createFromParcel(Parcel source) {
            return new RefundAppInfoVo(source);
        }

        public RefundAppInfoVo[] newArray(int size) {
            return new RefundAppInfoVo[size];
        }
    };

    public String getId() {
        return id;
    }

    /**
     * A status code as text, e.g. "1"; compare it as a string, not as a number.
     */
    public String getStatus() {
        return status;
    }

}
