/*
 * Placeholder entry that carries no data: it parcels to nothing and reads back as a fresh empty
 * object, so it can sit in a parcelled list without moving the values around it.
 */
package com.solrara.common.vo.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One entry of OrderFilterVo.operationInfoList. No field of it is read; it only has to travel
 * with the order through a Parcel (readList/writeList) and Java serialization.
 */
public class OperationInfoFilterVo implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    public OperationInfoFilterVo() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes nothing, matching createFromParcel, which reads nothing; a field written here but not
     * read there would shift every later value in the Parcel.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Parcelable.Creator<OperationInfoFilterVo> CREATOR = new Parcelable.Creator<OperationInfoFilterVo>() {
        public OperationInfoFilterVo createFromParcel(Parcel source) {
            return new OperationInfoFilterVo();
        }

        public OperationInfoFilterVo[] newArray(int size) {
            return new OperationInfoFilterVo[size];
        }
    };

}
