/*
 * Holds one address as twelve strings, which Gson maps by their @SerializedName keys and which
 * travel between screens inside a Parcel. A Parcel carries values by position, not by name, so
 * writeToParcel and the private Parcel constructor must list the fields in the same order. CREATOR
 * links the two for Android's unparcelling. A field added later has to go into both lists at the
 * same place, or every field after it is read into the wrong member.
 */
package com.solrara.shopping.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A delivery address of the user. The JSON keys are the names the app sends when it creates or
 * updates an address (ReceiverCreate / ReceiverUpdate), so the server answers them back as it
 * stored them. Only Parcelable: a class that is also Serializable would make putExtra(String, it)
 * ambiguous.
 */
public class ReceiverFilter implements Parcelable {

    /**
     * Server id of the address; it has no setter, so it is filled only from JSON or a Parcel.
     */
    @SerializedName("ID")
    private String id;

    // 收货人
    @SerializedName("NAME")
    private String name;

    // 手机号
    @SerializedName("MOBILENO")
    private String mobileno;

    /**
     * No setter, so country comes only from JSON or a Parcel.
     */
    @SerializedName("COUNTRY")
    private String country;

    @SerializedName("PROVINCE")
    private String province;

    @SerializedName("CITY")
    private String city;

    @SerializedName("COUNTY")
    private String county;

    // 详细地址
    @SerializedName("ADDRESS")
    private String address;

    @SerializedName("POST_CODE")
    private String postCode;

    /**
     * "1" marks the default address. Callers call equals on it, so the server must send it.
     */
    @SerializedName("ISDEFAULT")
    private String isdefault;

    /**
     * Filled only from JSON or a Parcel, like shopCode below; neither has a setter.
     */
    @SerializedName("ACCOUNT_ORIGINAL_CODE")
    private String accountOriginalCode;

    @SerializedName("SHOP_CODE")
    private String shopCode;

    /**
     * No-argument constructor, used for a new address that the setters then fill; the Parcel
     * constructor is private, so only CREATOR calls it.
     */
    public ReceiverFilter() {
    }

    /**
     * Reads in the exact order writeToParcel writes; a null string written there comes back as
     * null.
     */
    private ReceiverFilter(Parcel source) {
        this.id = source.readString();
        this.name = source.readString();
        this.mobileno = source.readString();
        this.country = source.readString();
        this.province = source.readString();
        this.city = source.readString();
        this.county = source.readString();
        this.address = source.readString();
        this.postCode = source.readString();
        this.isdefault = source.readString();
        this.accountOriginalCode = source.readString();
        this.shopCode = source.readString();
    }

    @Override
    public int describeContents() {
        // Only strings are written, with no file descriptors, so there are no special contents to
        // report.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Same order as the Parcel constructor reads them.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(mobileno);
        dest.writeString(country);
        dest.writeString(province);
        dest.writeString(city);
        dest.writeString(county);
        dest.writeString(address);
        dest.writeString(postCode);
        dest.writeString(isdefault);
        dest.writeString(accountOriginalCode);
        dest.writeString(shopCode);
    }

    public static final Parcelable.Creator<ReceiverFilter> CREATOR = new Parcelable.Creator<ReceiverFilter>() {
        // Called by Android when an Intent or Bundle holding this object is unparcelled.
        public ReceiverFilter createFromParcel(Parcel source) {
            return new ReceiverFilter(source);
        }

        // Builds an empty array of the requested size for Android's array unparcelling.
        public ReceiverFilter[] newArray(int size) {
            return new ReceiverFilter[size];
        }
    };

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobileno() {
        return mobileno;
    }

    public void setMobileno(String mobileno) {
        this.mobileno = mobileno;
    }

    public String getCountry() {
        return country;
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

    public String getIsdefault() {
        return isdefault;
    }

    public void setIsdefault(String isdefault) {
        this.isdefault = isdefault;
    }

    public String getAccountOriginalCode() {
        return accountOriginalCode;
    }

    public String getShopCode() {
        return shopCode;
    }

}
