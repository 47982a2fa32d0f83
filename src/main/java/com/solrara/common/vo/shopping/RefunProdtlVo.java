/*
 * Holds one returned product line: the product and its order, return and refund IDs, quantities,
 * unit, sale and paid prices, discount, delivery fee and refunded amount. It also carries display
 * data such as name, image, colour, size, brand and combination-activity labels. Gson fills it
 * through the mapped keys, and it travels between components as a Parcelable or Serializable.
 * writeToParcel and the private Parcel constructor share one 21-value layout of 15 strings and 6
 * doubles, mixed rather than grouped by type, so both must be changed together at the same
 * position.
 */
package com.solrara.common.vo.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RefunProdtlVo implements Serializable, Parcelable{
    
    /**
     * Fixed Java serialization version; changing it makes streams written earlier unreadable.
     */
    private static final long serialVersionUID = 1L;
    
    /**
     * 退货产品ID
     */
    @SerializedName("proD_ID")
    private String productID;
    
    
    /**
     * 退货的产品数量
     */
    @SerializedName("refunD_QTY")
    private String refundQty;
    
    
    /**
     * Mapped from refunD_ID and parcelled third, right after refundQty.
     */
    @SerializedName("refunD_ID")
    private String refundID;
    /**
     * 退款产品的订单ID
     */
    @SerializedName("ordeR_ID")
    private String orderId;
    
    
    /**
     * 退货退款建档ID
     */
    @SerializedName("returN_ID")
    private String returnGooodsId;
    
    /**
     * 产品单价
     */
    private double price;
    
    
    /**
     * 产品优惠总金额
     */
    @SerializedName("diS_AMOUNT")
    private double disAmount;
    
    /**
     * 退货配送费
     */
    private double fee;
    
    
    /**
     * 退款的金额
     */
    @SerializedName("refunD_AMOUNT")
    private double refundAmount;
    
    
    /**
     * 商品实际支付
     */
    private double amount;
    
    
    /**
     * 退货订单产品名称
     */
    private String prodName;
    
    /**
     * 退货产品的图片地址 
     */
    @SerializedName("proD_URL")
    private String prodUrl;
    
    
    /**
     * 退货产品的数量
     */
    private String qty;
    
    
    /**
     * 颜色
     */
    @SerializedName("coloR_NAME")
    private String colorName;
    
    
    /**
     * 尺码
     */
    @SerializedName("speC_NAME")
    private String specName;
    
    
    /**
     * 产品具体的ID
     */
    @SerializedName("proD_NUM")
    private String prodNum;
    
    
    /**
     * 产品具体的价格
     */
    @SerializedName("salE_PRICE")
    private double salePrice;
    
    /**
     * Mapped from proD_CLS_NUM; the fields below it, such as activity_icon and brand_name, carry
     * no annotation, so Gson matches them to keys spelled exactly as the field names.
     */
    @SerializedName("proD_CLS_NUM")
    private String prodClsNum;
    
    //组合活动 的活动标签
    private String activity_icon;
    
    
    //组合活动 活动的名称
    private String activity_rule;
    
    
    private String brand_name;
    
    
    
    public String getProductID() {
        return productID;
    }

    
    public void setProductID(String productID) {
        this.productID = productID;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }
    
    /**
     * No-argument constructor for Gson; every double, including refundAmount and amount, starts at
     * 0.0 and every string at null.
     */
    public RefunProdtlVo(){
        
    }
    
    /**
     * Reads the layout in writeToParcel's order: eight strings, five doubles (price, disAmount,
     * fee, refundAmount, amount), prodNum, salePrice as a double, then six strings. Because
     * salePrice sits between strings, moving it or reading it with readString would misalign
     * everything after it.
     */
    private RefunProdtlVo(Parcel sources){
        this.productID = sources.readString();
        this.refundQty = sources.readString();
        this.refundID = sources.readString();
        this.orderId = sources.readString();
        this.prodName = sources.readString();
        this.prodUrl = sources.readString();
        this.qty = sources.readString();
        this.returnGooodsId = sources.readString();
        this.price = sources.readDouble();
        this.disAmount = sources.readDouble();
        this.fee = sources.readDouble();
        this.refundAmount = sources.readDouble();
        this.amount = sources.readDouble();
        this.prodNum = sources.readString();
        this.salePrice = sources.readDouble();
        this.specName = sources.readString();
        this.colorName = sources.readString();
        this.prodClsNum = sources.readString();
        this.activity_icon = sources.readString();
        this.activity_rule = sources.readString();
        this.brand_name = sources.readString();
    }

    /**
     * Public static CREATOR that Android uses to unparcel instances and arrays of this class.
     */
    public static final Creator<RefunProdtlVo> CREATOR = new Creator<RefunProdtlVo>() {
        @Override
        public RefunProdtlVo[] newArray(int size) {
            return new RefunProdtlVo[size];
        }

        @Override
        public RefunProdtlVo createFromParcel(Parcel source) {
            return new RefunProdtlVo(source);
        }
    };


    /**
     * Writes the same 21 values in the order the Parcel constructor reads them; flags is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.productID);
        dest.writeString(this.refundQty);
        dest.writeString(this.refundID);
        dest.writeString(this.orderId);
        dest.writeString(this.prodName);
        dest.writeString(this.prodUrl);
        dest.writeString(this.qty);
        dest.writeString(this.returnGooodsId);
        dest.writeDouble(this.price);
        dest.writeDouble(this.disAmount);
        dest.writeDouble(this.fee);
        dest.writeDouble(this.refundAmount);
        dest.writeDouble(this.amount);
        dest.writeString(this.prodNum);
        dest.writeDouble(this.salePrice);
        dest.writeString(this.specName);
        dest.writeString(this.colorName);
        dest.writeString(this.prodClsNum);
        dest.writeString(this.activity_icon);
        dest.writeString(this.activity_rule);
        dest.writeString(this.brand_name);
    }

    /**
     * The activity_* and brand_name accessors keep the underscore field names, which are also the
     * JSON keys Gson uses for them.
     */
    public String getActivity_icon() {
        return activity_icon;
    }


    public void setActivity_icon(String activity_icon) {
        this.activity_icon = activity_icon;
    }


    public String getActivity_rule() {
        return activity_rule;
    }


    public void setActivity_rule(String activity_rule) {
        this.activity_rule = activity_rule;
    }


    public String getProdClsNum() {
        return prodClsNum;
    }

    
    public void setProdClsNum(String prodClsNum) {
        this.prodClsNum = prodClsNum;
    }
    
    
    public String getBrand_name() {
        return brand_name;
    }

    
    public void setBrand_name(String brand_name) {
        this.brand_name = brand_name;
    }

    public String getRefundID() {
        return refundID;
    }

    
    public void setRefundID(String refundID) {
        this.refundID = refundID;
    }

    
    public String getOrderId() {
        return orderId;
    }

    
    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    
    /**
     * Quantities are held as strings, so callers must parse them before doing arithmetic.
     */
    public String getRefundQty() {
        return refundQty;
    }

    
    public void setRefundQty(String refundQty) {
        this.refundQty = refundQty;
    }

    
    /**
     * price has no annotation and so maps from the key price, while salePrice is a separate value
     * taken from salE_PRICE.
     */
    public double getPrice() {
        return price;
    }

    
    public void setPrice(double price) {
        this.price = price;
    }

    
    public double getDisAmount() {
        return disAmount;
    }

    
    public void setDisAmount(double disAmount) {
        this.disAmount = disAmount;
    }

    
    public double getFee() {
        return fee;
    }

    
    public void setFee(double fee) {
        this.fee = fee;
    }

    
    /**
     * Returns the stored value; the class never derives refundAmount from price, disAmount, fee or
     * amount.
     */
    public double getRefundAmount() {
        return refundAmount;
    }

    
    public void setRefundAmount(double refundAmount) {
        this.refundAmount = refundAmount;
    }

    
    public String getProdName() {
        return prodName;
    }

    
    public void setProdName(String prodName) {
        this.prodName = prodName;
    }

    
    public String getProdUrl() {
        return prodUrl;
    }

    
    public void setProdUrl(String prodUrl) {
        this.prodUrl = prodUrl;
    }

    
    /**
     * qty and refundQty are separate strings from the server, and nothing here checks one against
     * the other.
     */
    public String getQty() {
        return qty;
    }

    
    public void setQty(String qty) {
        this.qty = qty;
    }

    
    public double getAmount() {
        return amount;
    }

    
    public void setAmount(double amount) {
        this.amount = amount;
    }

    
    /**
     * Backed by the JSON key returN_ID and parcelled eighth, after qty.
     */
    public String getReturnGooodsId() {
        return returnGooodsId;
    }

    
    public void setReturnGooodsId(String returnGooodsId) {
        this.returnGooodsId = returnGooodsId;
    }

    
    public String getProdNum() {
        return prodNum;
    }

    
    public void setProdNum(String prodNum) {
        this.prodNum = prodNum;
    }

    
    public double getSalePrice() {
        return salePrice;
    }

    
    public void setSalePrice(double salePrice) {
        this.salePrice = salePrice;
    }

    
    public String getSpecName() {
        return specName;
    }

    
    public void setSpecName(String specName) {
        this.specName = specName;
    }

    
    public String getColorName() {
        return colorName;
    }

    
    public void setColorName(String colorName) {
        this.colorName = colorName;
    }
}
