/*
 * Carries one order detail record: ids, quantity, prices, discount, designer, sharer, state and
 * review status. Gson binds it from JSON, and it moves between components as a Parcel or by Java
 * serialization. Most fields carry @SerializedName with mixed-case keys such as "ordeR_ID", which
 * Gson matches case-sensitively; id, qty, amount, designerId and designerName have no annotation
 * and bind by field name. The private constructor reads eighteen values of three types in exactly
 * the order writeToParcel writes them, so the two methods must change together. Some accessor
 * names differ from their fields: getOrderQty reads qty and getOrderAmount reads amount.
 */
package com.solrara.common.vo.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * 订单返回类
 */
public class OrderDetailInfoVo implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<OrderDetailInfoVo> CREATOR = new Creator<OrderDetailInfoVo>() {
        public OrderDetailInfoVo[] newArray(int size) {
            return new OrderDetailInfoVo[size];
        }

        public OrderDetailInfoVo createFromParcel(Parcel source) {
            return new OrderDetailInfoVo(source);
        }
    };

    public OrderDetailInfoVo() {
    }

    /**
     * Each typed read must line up with the matching typed write: reading a String where an int
     * was written would take the wrong bytes and misplace every later field.
     */
    private OrderDetailInfoVo(Parcel source) {
        this.id = source.readString();
        this.orderID = source.readString();
        this.prodID = source.readString();
        // Matches writeToParcel's order after the two ids: one int, then four doubles.
        this.qty = source.readInt();
        this.amount = source.readDouble();
        this.unitPrice = source.readDouble();
        this.actPrice = source.readDouble();
        this.disAmount = source.readDouble();
        this.collocationID = source.readString();
        this.shareSellerID = source.readString();
        this.designerId =  source.readString();
        this.designerName =  source.readString();
        this.reapPid = source.readString();
        this.state = source.readString();
        this.statename = source.readString();
        // The second int in the stream, after statename, and separate from qty.
        this.originalQty = source.readInt();
        this.judgeStatus = source.readString();
        // Read last to match its last write, though it is declared first among the fields.
        this.shareSellerName = source.readString();
    }
    
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is ignored; null strings are written as null markers and read back as null, while
        // the int and double fields always carry a value.
        dest.writeString(id);
        dest.writeString(orderID);
        dest.writeString(prodID);
        dest.writeInt(qty);
        dest.writeDouble(amount);
        dest.writeDouble(unitPrice);
        dest.writeDouble(actPrice);
        dest.writeDouble(disAmount);
        dest.writeString(collocationID);
        dest.writeString(shareSellerID);
        dest.writeString(designerId);
        dest.writeString(designerName);
        dest.writeString(reapPid);
        dest.writeString(state);
        dest.writeString(statename);
        dest.writeInt(originalQty);
        dest.writeString(judgeStatus);
        dest.writeString(shareSellerName);
    }

    /**
     * Gson matches this field only to "sharE_SELLER_NAME" with this exact casing.
     */
    @SerializedName(value = "sharE_SELLER_NAME")
    private String shareSellerName;

    
    /**
     * @return the shareSellerName
     */
    public String getShareSellerName() {
        return shareSellerName;
    }

    /**
     * @param shareSellerName the shareSellerName to set
     */
    public void setShareSellerName(String shareSellerName) {
        this.shareSellerName = shareSellerName;
    }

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

    public String getProdID() {
        return prodID;
    }

    public void setProdID(String prodID) {
        this.prodID = prodID;
    }

    /**
     * Reads the qty field, so the accessor name differs from the field and from the JSON key "qty"
     * that Gson binds.
     */
    public int getOrderQty() {
        return qty;
    }

    public void setOrderQty(int orderQty) {
        this.qty = orderQty;
    }

    public double getUnitPrice() {
        return unitPrice;
    }

    public void setUnitPrice(double unitPrice) {
        this.unitPrice = unitPrice;
    }

    public double getActPrice() {
        return actPrice;
    }

    public void setActPrice(double actPrice) {
        this.actPrice = actPrice;
    }

    /**
     * Reads the amount field, which is bound from the JSON key "amount".
     */
    public double getOrderAmount() {
        return amount;
    }

    public void setOrderAmount(double orderAmount) {
        this.amount = orderAmount;
    }

    public double getDisAmount() {
        return disAmount;
    }

    public void setDisAmount(double disAmount) {
        this.disAmount = disAmount;
    }

  
    
    /**
     * @return the shareSellerID
     */
    public String getShareSellerID() {
        return shareSellerID;
    }

    /**
     * @param shareSellerID the shareSellerID to set
     */
    public void setShareSellerID(String shareSellerID) {
        this.shareSellerID = shareSellerID;
    }

    /**
     * @return the collocationID
     */
    public String getCollocationID() {
        return collocationID;
    }

    /**
     * @return the designerId
     */
    public String getDesignerId() {
        return designerId;
    }

    /**
     * @param designerId the designerId to set
     */
    public void setDesignerId(String designerId) {
        this.designerId = designerId;
    }

    public String getDesignerName() {
        return designerName;
    }

    public void setDesignerName(String designerName) {
        this.designerName = designerName;
    }

    /**
     * @param collocationID
     *            the collocationID to set
     */
    public void setCollocationID(String collocationID) {
        this.collocationID = collocationID;
    }

    @SerializedName(value = "ordeR_ID")
    private String orderID;// 订单ID
    @SerializedName(value = "proD_ID")
    private String prodID;//商品Id
    /**
     * Prices are doubles and stay 0.0 when the JSON omits their key; Gson also reads a quoted
     * number such as "12.50" into them.
     */
    @SerializedName(value = "uniT_PRICE")
    private double unitPrice;
    @SerializedName(value = "acT_PRICE")
    private double actPrice;
    @SerializedName(value = "sharE_SELLER_ID")
    private String shareSellerID;//分享人ID
    @SerializedName(value = "collocatioN_ID")
    private String collocationID;//搭配ID
    @SerializedName(value = "diS_AMOUNT")
    private double disAmount;// 折扣金额
    /**
     * An int like qty; Gson fails on a JSON value with a fraction, such as 2.5, for either field.
     */
    @SerializedName(value = "originaL_QTY")
    private int originalQty;// 商品数量的原始值

    public int getOriginalQty() {
        return originalQty;
    }

    public void setOriginalQty(int originalQty) {
        this.originalQty = originalQty;
    }

    @SerializedName(value = "state")
    private String state;//子订单状态
    @SerializedName(value = "statename")
    private String statename;//子订单状态名称

 
    /**
     * qty and id have no annotation, so Gson binds them to the keys "qty" and "id".
     */
    private int qty;// 订单中商品数量
    private String id;// 订单详细id

      
    /**
     * Bound from the keys "designerId" and "designerName", unlike the mixed-case keys above.
     */
    private String designerId;//设计师id
    private String designerName;//设计师名称
         

    /**
     * Stays 0.0 if the JSON has no "amount" key, which reads the same as a zero total.
     */
    private double amount;// 金额
    
    
    
    /**
     * Gson fills this field only from the exact key "reapP_ID" and keeps the value as a String.
     */
    @SerializedName(value = "reapP_ID")
    private String reapPid;

 
    /**
     * @return the state
     */
    public String getState() {
        return state;
    }

    /**
     * @param state
     *            the state to set
     */
    public void setState(String state) {
        this.state = state;
    }

    /**
     * @return the statename
     */
    public String getStatename() {
        return statename;
    }

    /**
     * @param statename
     *            the statename to set
     */
    public void setStatename(String statename) {
        this.statename = statename;
    }

    /**
     * @return the reapPid
     */
    public String getReapPid() {
        return reapPid;
    }

    /**
     * @param reapPid
     *            the reapPid to set
     */
    public void setReapPid(String reapPid) {
        this.reapPid = reapPid;
    }

    /**
     * @return the judgeStatus
     */
    public String getJudgeStatus() {
        // Returns the status bound from "judgE_STATUS"; the field is declared at the end of the
        // class but is read and written just before shareSellerName in the Parcel.
        return judgeStatus;
    }

    /**
     * @param judgeStatus
     *            the judgeStatus to set
     */
    public void setJudgeStatus(String judgeStatus) {
        this.judgeStatus = judgeStatus;
    }

    /**
     * 评论状态
     */
    @SerializedName(value = "judgE_STATUS")
    private String judgeStatus;

}
