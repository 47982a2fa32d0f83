/*
 * Holds promotion and pricing details for a product as public string fields filled by Gson.
 * Annotated fields take the listed JSON keys, and the rest, such as url, qty and web_url, take
 * their own names under Gson's default naming.
 */
package com.solrara.common.vo.shopping;

import com.google.gson.annotations.SerializedName;

public class PlatFormInfoVo{
    
    @SerializedName("promName")
    public String name;
    
    @SerializedName("sale_Price")
    public String salePrice;
    
    
    @SerializedName("dis_Price")
    public String disPrice;
    
    public String url;
    
    public String info;
    
    public String promotionId;
    
    
    @SerializedName("proD_ID")
    public String prodId;
    
    public String qty;
    
    public String promGroupName;
    
    @SerializedName("collocation_Id")
    public String collocationId;
    
    @SerializedName("coupoN_FLAG")
    public String couponFlag;
    
    public String web_url;
    
    public String tag_img;
    
    public String isVaild;
}
