/*
 * Builds and carries one shopping-cart line: product, colour and size IDs with their names,
 * quantity, prices, coupon, availability and display data. toProductInfoVo fills one from a
 * ProductInfo plus the stored user, and the object then moves between components as a Parcelable
 * or Serializable. writeToParcel and the private Parcel constructor share a fixed 29-value layout
 * of 27 strings and 2 doubles. A new parcelled field must therefore be inserted at the same
 * position in both.
 */
package com.solrara.common.vo.shopping;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrara.common.BaseDbHelper;
import com.solrara.common.vo.UserVo;
import com.solrara.common.vo.product.ProductInfo;

import java.io.Serializable;

public class ShoppingCartCreateDto implements Parcelable,Serializable{

    public String id;

    public String designerId;

    public String userId;

    public String TOPIC_ID;

    public String PROD_ID;

    public String SPEC_ID;

    public String COLOR_ID;

    public String PRICE;

    public String QTY;

    public String CREATE_USER;

    public String flag;

    /** 商品名称 **/
    public String productName;

    public String productCode;

    public String proColorName; //颜色名称

    public String proSizeName; // 尺码名称

    /** 商品主图片 **/
    public String filePath;

    public String productItemID;

    /** 商品总价 **/
    public double productSumPrice;

    /** 选择搭配ID **/
    public String collocatioN_ID;

    public String shareSellerID;
    
    /**
     * 优惠后的总金额
     */
    public double dis_Amount;

    public String sku;
    
    /**
     * 优惠券ID
     */
    public String PROMOTION_ID;
    
    public String unitPrice;
    
    /**
     * 是否可用  0：有货可用 1：缺货 2：下架
     */
    public String isVilad;
    
    
    /**
     * 是否优惠券能用  0：能用 1：不能用
     */
    public String canUseCoupn;
    
    
    
    public String barcode;
    
    
    //组合活动 的活动标签
    public String activity_icon;
    
    
    //组合活动 活动的价格 描述
    public String activity_spec_price;
    
    
    public String brandName;
    
    /**优惠金额
     * 
     */
    public double disPrice;
    
    
    
    /**
     * No-argument constructor used by Gson and by toProductInfoVo; doubles start at 0.0 and
     * strings at null.
     */
    public ShoppingCartCreateDto() {

    }




    /**
     * Reads values in writeToParcel's order. The two doubles, dis_Amount and then disPrice, follow
     * PROMOTION_ID, and reading them in the other order would swap the two amounts without any
     * error.
     */
    private ShoppingCartCreateDto(Parcel source) {
        this.id = source.readString(); // id
        this.designerId = source.readString();
        this.userId = source.readString();
        this.TOPIC_ID = source.readString();
        this.PROD_ID = source.readString();
        this.SPEC_ID = source.readString();
        this.COLOR_ID = source.readString();
        this.PRICE = source.readString();
        this.unitPrice = source.readString();
        this.QTY = source.readString();
        this.proColorName = source.readString();
        this.proSizeName = source.readString();
        this.productItemID = source.readString();
        this.productName = source.readString();
        this.CREATE_USER = source.readString();
        this.shareSellerID = source.readString();
        this.collocatioN_ID = source.readString();
        this.filePath = source.readString();
        this.productCode = source.readString();
        this.sku = source.readString();
        this.PROMOTION_ID = source.readString();
        this.dis_Amount = source.readDouble();
        this.disPrice = source.readDouble();
        this.isVilad = source.readString();
        this.canUseCoupn = source.readString();
        this.barcode = source.readString();
        this.activity_icon = source.readString();
        this.activity_spec_price = source.readString();
        this.brandName = source.readString();
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the 29 values in the layout the Parcel constructor expects; the flags argument i is
     * ignored.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(designerId);
        parcel.writeString(userId);
        parcel.writeString(TOPIC_ID);
        parcel.writeString(PROD_ID);
        parcel.writeString(SPEC_ID);
        parcel.writeString(COLOR_ID);
        parcel.writeString(PRICE);
        parcel.writeString(unitPrice);
        parcel.writeString(QTY);
        parcel.writeString(proColorName);
        parcel.writeString(proSizeName);
        parcel.writeString(productItemID);
        parcel.writeString(productName);
        parcel.writeString(CREATE_USER);
        parcel.writeString(shareSellerID);
        parcel.writeString(collocatioN_ID);
        parcel.writeString(filePath);
        parcel.writeString(productCode);
        parcel.writeString(sku);
        parcel.writeString(PROMOTION_ID);
        parcel.writeDouble(dis_Amount);
        parcel.writeDouble(disPrice);
        parcel.writeString(isVilad);
        parcel.writeString(canUseCoupn);
        parcel.writeString(barcode);
        parcel.writeString(activity_icon);     
        parcel.writeString(activity_spec_price);
        parcel.writeString(brandName);
    }

    /**
     * CREATOR that Android uses to rebuild instances and arrays from a parcel.
     */
    public static final Parcelable.Creator<ShoppingCartCreateDto> CREATOR = new Parcelable.Creator<ShoppingCartCreateDto>() {

        @Override
        public ShoppingCartCreateDto createFromParcel(Parcel source) {
            return new ShoppingCartCreateDto(source);
        }

        @Override
        public ShoppingCartCreateDto[] newArray(int size) {
            return new ShoppingCartCreateDto[size];
        }
    };
    
    
    /**
     * Creates a cart line from a product. userId comes from the UserVo stored through
     * BaseDbHelper, and colour, size, name, image, code and both prices are copied across. A
     * buyNum of zero or less is first set to 1 on the passed ProductInfo itself, so the caller's
     * object changes too. For example, buyNum 0 gives QTY "1" and buyNum 3 gives QTY "3". The IDs
     * are turned into strings with String.valueOf.
     */
    public static ShoppingCartCreateDto toProductInfoVo(ProductInfo vo){
        UserVo userVo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
        ShoppingCartCreateDto vos = new ShoppingCartCreateDto();
        vos.userId = userVo.id;
        vos.COLOR_ID =vo.coloR_ID;
        vos.proColorName = vo.coloR_NAME;
        vos.SPEC_ID = vo.speC_ID;
        vos.proSizeName = vo.speC_NAME;
        // Raises the quantity to at least one item; this writes back to vo, not only to the new
        // DTO.
        if(vo.buyNum<=0){
            vo.buyNum = 1;
        }
        vos.QTY = String.valueOf(vo.buyNum);
        vos.PROD_ID = String.valueOf(vo.id);
        vos.productName = vo.proD_NAME;
        vos.productItemID = String.valueOf(vo.lM_PROD_CLS_ID);
        vos.filePath = vo.coloR_FILE_PATH;
        vos.productCode = vo.proD_CLS_NUM;
        // PRICE takes the sale price and unitPrice takes the plain price, and both are kept as
        // strings.
        vos.PRICE = vo.salE_PRICE;
        vos.unitPrice = vo.price;
        return vos;
    }
}
