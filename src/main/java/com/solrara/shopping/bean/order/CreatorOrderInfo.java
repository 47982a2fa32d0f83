/*
 * Plain mutable holder for the receiver and address, the invoice and remark texts, the pay type,
 * shop and seller, the total price, the product and promotion lists and the chosen coupon. Every
 * field starts as null or 0 until its setter runs, and nothing here checks that any field was set
 * before the factory reads it. Lists are stored by reference exactly as passed in.
 */
package com.solrara.shopping.bean.order;

import android.content.Context;

import com.solrara.common.vo.shopping.ShoppingCartCreateDto;

import java.util.List;

/**
 * Everything OrderFactory.createOrder needs to create an order: filled by OrderCreateActivity
 * from the chosen address, invoice, remark, payment type and the products of the bag.
 */
public class CreatorOrderInfo {

    // used to make the unique session id of the request
    private Context context;

    // 发票抬头
    private String invoiceInfo;

    // 订单备注
    private String orderRemark;

    /**
     * 配送要求. Nothing sets it yet, so the request sends "".
     */
    private String resquireInfo;

    // 收货人
    private String receiver;

    /**
     * Receiver's phone number, which goes with receiver when the order is created.
     */
    private String mobile;

    /**
     * Detailed street address; country, province, city and county below hold the region parts of
     * the same address.
     */
    private String address;

    private String country;

    private String province;

    private String city;

    private String county;

    /**
     * Postal code of the delivery address.
     */
    private String postCode;

    // "ZFB" or "WX"
    private String payType;

    /**
     * Shop code of the seller the order goes to, kept as text.
     */
    private String shopCode;

    /**
     * Seller id, kept as text alongside shopCode.
     */
    private String sellerid;

    // 订单总金额
    private double allPrice;

    /**
     * The bag rows to order, one ShoppingCartCreateDto per product; stored as the list reference
     * passed to setProdList.
     */
    private List<ShoppingCartCreateDto> prodList;

    /**
     * ProductDis entries for the order, set through setProDis.
     */
    private List<ProductDis> proDis;

    /**
     * PromotionDisFeeCalcVo entries for the order, set through setProFee.
     */
    private List<PromotionDisFeeCalcVo> proFee;

    // 使用的优惠券, null for none
    private OrderCouponUserFilter couponProdUserVo;

    /**
     * Returns whatever setContext stored; null until it has been called.
     */
    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public String getInvoiceInfo() {
        return invoiceInfo;
    }

    public void setInvoiceInfo(String invoiceInfo) {
        this.invoiceInfo = invoiceInfo;
    }

    public String getOrderRemark() {
        return orderRemark;
    }

    public void setOrderRemark(String orderRemark) {
        this.orderRemark = orderRemark;
    }

    public String getResquireInfo() {
        return resquireInfo;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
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

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public String getPayType() {
        return payType;
    }

    public void setPayType(String payType) {
        this.payType = payType;
    }

    public String getShopCode() {
        return shopCode;
    }

    public void setShopCode(String shopCode) {
        this.shopCode = shopCode;
    }

    public String getSellerid() {
        return sellerid;
    }

    public void setSellerid(String sellerid) {
        this.sellerid = sellerid;
    }

    public double getAllPrice() {
        return allPrice;
    }

    public void setAllPrice(double allPrice) {
        this.allPrice = allPrice;
    }

    public List<ShoppingCartCreateDto> getProdList() {
        return prodList;
    }

    public void setProdList(List<ShoppingCartCreateDto> prodList) {
        this.prodList = prodList;
    }

    public void setProDis(List<ProductDis> proDis) {
        this.proDis = proDis;
    }

    public void setProFee(List<PromotionDisFeeCalcVo> proFee) {
        this.proFee = proFee;
    }

    public OrderCouponUserFilter getCouponProdUserVo() {
        return couponProdUserVo;
    }

    public void setCouponProdUserVo(OrderCouponUserFilter couponProdUserVo) {
        this.couponProdUserVo = couponProdUserVo;
    }

}
