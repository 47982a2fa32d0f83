/*
 * Describes one product with its class, brand, combination ID, quantity, prices and coupon ID, all
 * held as public strings. Gson fills it, and it crosses component boundaries as a Parcelable whose
 * nine strings are written and read in the order prodId, prodClsId, collocationId, brandCode,
 * prodClsCode, salePrice, qty, disPrice, promotiodId.
 */
package com.solrara.common.vo.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedPackageProdInfo implements Serializable, Parcelable {
    
    /**
     *  '组合ID'
     */
    @SerializedName("collocation_Id")
    public String collocationId;
    
    /**
     * 产品系列ID
     */
    public String prodClsId;
    
    /**
     * 产品ID
     */
    public String prodId;
    
    /**
     * 品牌code
     */
    public String brandCode;
    
    /**
     * 分类编码
     */
    public String prodClsCode;
    
    /**
     * 商品价格
     */
    @SerializedName("sale_Price")
    public String salePrice;
    
    
    /**
     * 数量
     */
    public String qty;
    
    
    /**
     * 活动价格
     */
    @SerializedName("diS_Price")
    public String disPrice;
    
    /**
     * 优惠券ID
     */
    public String promotiodId;
    
    /**
     * No-argument constructor used when Gson builds the object; all fields start null.
     */
    public RedPackageProdInfo() {

    }

    /**
     * Reads back the nine strings in writeToParcel's order; a field added to one side only would
     * shift every later field.
     */
    private RedPackageProdInfo(Parcel source) {
        this.prodId = source.readString();
        this.prodClsId = source.readString();
        this.collocationId = source.readString();
        this.brandCode = source.readString();
        this.prodClsCode = source.readString();
        this.salePrice = source.readString();
        this.qty = source.readString();
        this.disPrice = source.readString();
        this.promotiodId = source.readString();
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(prodId);
        parcel.writeString(prodClsId);
        parcel.writeString(collocationId);
        parcel.writeString(brandCode);
        parcel.writeString(prodClsCode);
        parcel.writeString(salePrice);
        parcel.writeString(qty);
        parcel.writeString(disPrice);
        parcel.writeString(promotiodId);
    }

    /**
     * CREATOR is the field Android looks up to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<RedPackageProdInfo> CREATOR = new Parcelable.Creator<RedPackageProdInfo>() {

        @Override
        public RedPackageProdInfo createFromParcel(Parcel source) {
            return new RedPackageProdInfo(source);
        }

        @Override
        public RedPackageProdInfo[] newArray(int size) {
            return new RedPackageProdInfo[size];
        }
    };
}
