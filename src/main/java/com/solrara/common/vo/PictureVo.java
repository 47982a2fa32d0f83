/*
 * Holds a picture's img and url and moves them through Parcels; writeToParcel and the private
 * Parcel constructor must stay in step, field for field.
 */
package com.solrara.common.vo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picture with the page it links to (ProductDetailVo.brandDispatchGoods).
 */
public class PictureVo implements Parcelable {

    public String img;

    public String url;

    public PictureVo() {
    }

    /**
     * Private, so only CREATOR builds one from a Parcel; a null string that was written reads back
     * as null.
     */
    private PictureVo(Parcel in) {
        this.img = in.readString();
        this.url = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them.
        dest.writeString(img);
        dest.writeString(url);
    }

    /**
     * Android looks this field up by its exact name, so it must stay public, static, final and
     * called CREATOR.
     */
    public static final Parcelable.Creator<PictureVo> CREATOR = new Parcelable.Creator<PictureVo>() {
        public PictureVo createFromParcel(Parcel source) {
            return new PictureVo(source);
        }

        public PictureVo[] newArray(int size) {
            return new PictureVo[size];
        }
    };

}
