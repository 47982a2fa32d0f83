/*
 * Pairs an OrderDetailInfoVo with an OrderProductListVo, which Gson binds from the keys
 * "detailInfo" and "proudctList". It adds designer, total, appraisal and flag fields that bind
 * from keys equal to their field names. Only the two nested objects go through a Parcel: the
 * private constructor reads them back in the order writeToParcel writes them. Every other field
 * comes back as null, 0 or 0.0 after unparceling.
 */
package com.solrara.common.vo.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

// 商品订单返回信息类
public class OrderDetailFilterVo implements Serializable, Parcelable {

    private static final long serialVersionUID = 1L;

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks this field up by the name CREATOR; createFromParcel hands the Parcel to the
     * private constructor.
     */
    public static final Parcelable.Creator<OrderDetailFilterVo> CREATOR = new Creator<OrderDetailFilterVo>() {
        public OrderDetailFilterVo[] newArray(int size) {
            return new OrderDetailFilterVo[size];
        }

        public OrderDetailFilterVo createFromParcel(Parcel source) {
            return new OrderDetailFilterVo(source);
        }
    };

    public OrderDetailFilterVo() {
    }

    private OrderDetailFilterVo(Parcel source) {
        // Passing the nested class's loader lets Android load the class named in the stream and
        // find its CREATOR; a null written by writeParcelable is read back as null.
        this.orderDetailInfo = source.readParcelable(OrderDetailInfoVo.class
                .getClassLoader());
        this.orderProductCls = source.readParcelable(OrderProductListVo.class
                .getClassLoader());
    }
    
    public OrderDetailInfoVo getOrderDetailInfo() {
        return orderDetailInfo;
    }

    public void setOrderDetailInfo(OrderDetailInfoVo orderDetailInfo) {
        this.orderDetailInfo = orderDetailInfo;
    }

    public OrderProductListVo getOrderProductCls() {
        return orderProductCls;
    }

    public void setOrderProductCls(OrderProductListVo orderProductCls) {
        this.orderProductCls = orderProductCls;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeParcelable records each nested object's class name before its contents, and
        // readParcelable needs that name; the flags argument passed in is not forwarded.
        dest.writeParcelable(orderDetailInfo, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeParcelable(orderProductCls, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
    }

    @SerializedName(value = "detailInfo")
    private OrderDetailInfoVo orderDetailInfo;

    /**
     * Package-private, unlike the other fields, so code in this package can reach it without
     * accessors.
     */
    @SerializedName(value = "proudctList")
    OrderProductListVo  orderProductCls;
    
    /**
     * These fields have no annotation, so Gson binds them by field name, with "desingerName"
     * spelled exactly so.
     */
    private String desingerName;
    private String designerId;
    /**
     * Primitives stay 0 or 0.0 when the JSON lacks their key, so a zero total cannot be told apart
     * from a missing one.
     */
    private int productSumQty;
    private double productSumPrice;
    private double productSumFee; //邮费
    /**
     * @return the desingerName
     */
    public String getDesingerName() {
        return desingerName;
    }

    /**
     * @param desingerName the desingerName to set
     */
    public void setDesingerName(String desingerName) {
        this.desingerName = desingerName;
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

    /**
     * @return the productSumQty
     */
    public int getProductSumQty() {
        return productSumQty;
    }

    /**
     * @param productSumQty the productSumQty to set
     */
    public void setProductSumQty(int productSumQty) {
        this.productSumQty = productSumQty;
    }

    /**
     * @return the productSumPrice
     */
    public double getProductSumPrice() {
        return productSumPrice;
    }

    /**
     * @param productSumPrice the productSumPrice to set
     */
    public void setProductSumPrice(double productSumPrice) {
        this.productSumPrice = productSumPrice;
    }

    /**
     * @return the productSumFee
     */
    public double getProductSumFee() {
        return productSumFee;
    }

    /**
     * @param productSumFee the productSumFee to set
     */
    public void setProductSumFee(double productSumFee) {
        this.productSumFee = productSumFee;
    }

    /**
     * 评价内容
     */
    public String appraiseContent;

    /**
     * 评价分数
     */
    public float appraiseRating;
    
    /**
     * Bound from the JSON key "flag" and, like the other unannotated fields, not written to a
     * Parcel.
     */
    private String flag;

    /**
     * @return the flag
     */
    public String getFlag() {
        return flag;
    }

    /**
     * @param flag the flag to set
     */
    public void setFlag(String flag) {
        this.flag = flag;
    }

}
