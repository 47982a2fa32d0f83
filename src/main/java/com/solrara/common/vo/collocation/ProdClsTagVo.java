/*
 * Holds a product class tag that can travel both as a Parcelable between Android components and
 * through Java serialization.
 */
package com.solrara.common.vo.collocation;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class ProdClsTagVo implements Parcelable, Serializable {
    /** 商品类型标签Id */
    public String id;

    /**标签url*/
    public String tagUrl;

    /**标签类型*/
    public int tagType;

    /**标签名称*/
    public String tagName;

    /**标签备注*/
    public String remark;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this same order, with tagType as an int between the
        // strings, so changing one side corrupts every later field.
        dest.writeString(id);
        dest.writeString(tagUrl);
        dest.writeInt(tagType);
        dest.writeString(tagName);
        dest.writeString(remark);
    }

    public  ProdClsTagVo() {}

    /**
     * Protected, so a subclass can call it to read these five values before reading its own.
     */
    protected ProdClsTagVo(Parcel in) {
        this.id= in.readString();
        this.tagUrl= in.readString();
        this.tagType= in.readInt();
        this.tagName= in.readString();
        this.remark= in.readString();

    }

    public static final Creator<ProdClsTagVo> CREATOR = new Creator<ProdClsTagVo>() {
        @Override
        public ProdClsTagVo createFromParcel(Parcel source) {
            return new ProdClsTagVo(source);
        }
        @Override
        public ProdClsTagVo[] newArray(int size) {
            return new ProdClsTagVo[size];
        }

    };
}
