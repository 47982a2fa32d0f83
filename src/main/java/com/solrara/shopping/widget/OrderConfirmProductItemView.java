/*
 * Row view for one product on the order confirmation screen; it inflates its layout and fills it
 * from a ShoppingCartCreateDto in setData. setPos must be called before setData, because the
 * position decides whether the separator is shown.
 */
package com.solrara.shopping.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.config.ApplicationInfo;
import com.solrara.common.interfaces.IData;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.shopping.ShoppingCartCreateDto;
import com.solrara.shopping.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class OrderConfirmProductItemView extends LinearLayout implements IData {
    ImageView productImg;
    TextView productName;
    TextView productCount;
    TextView productColor;
    TextView productSize;
    TextView productAmount;
    TextView txtProductOrginPrice;
    ImageView img_collocation;
    TextView tv_brandname;
    View view_spilt;

    public OrderConfirmProductItemView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(getContext()).inflate(
                R.layout.u_orderproduct_item, this);
        initView();
    }

    private void initView() {
        productImg = (ImageView) this.findViewById(R.id.commodityImg);
        productName = (TextView) this.findViewById(R.id.txtProductName);
        productCount = (TextView) this.findViewById(R.id.txtProductNum);
        productColor = (TextView) this.findViewById(R.id.txtProductColor);
        productSize = (TextView) this.findViewById(R.id.txtProductSize);
        productAmount = (TextView) this.findViewById(R.id.txtProductPrice);
        txtProductOrginPrice = (TextView) this.findViewById(R.id.txtProductOrginPrice);
        img_collocation = (ImageView) this.findViewById(R.id.img_collocation);
        tv_brandname = (TextView) this.findViewById(R.id.tv_brandname);
        view_spilt = this.findViewById(R.id.view_spilt);
    }

    /**
     * Row position; 0 hides the separator, so the first row has no line above it.
     */
    int pos;

    public void setPos(int pos) {
        this.pos = pos;
    }

    /**
     * Ignores the handler; this row sends no messages.
     */
    @Override
    public void setCallHandler(Handler mHandler) {

    }

    @Override
    public void setData(Object vo) {
        // vo must be a ShoppingCartCreateDto; other types throw ClassCastException.
        ShoppingCartCreateDto productFilter = (ShoppingCartCreateDto) vo;
        productName.setText(productFilter.productName);
        productCount.setText(String.format("×%s", productFilter.QTY));
        productColor.setText(CommonUtil.getColorOrSizeFormat(productFilter.proColorName, true));
        productSize.setText(CommonUtil.getColorOrSizeFormat(productFilter.proSizeName, false));
        tv_brandname.setText(productFilter.brandName);
        Double.valueOf(productFilter.unitPrice).doubleValue();
        // The displayed price comes from PRICE; a non-numeric value throws NumberFormatException
        // here, before the image and price views are set.
        double productPrice = Double.valueOf(productFilter.PRICE).doubleValue();

        view_spilt.setVisibility(pos == 0 ? GONE : VISIBLE);
        // The activity icon appears only when it is non-empty and the app name is not the excluded
        // one, the same rule the appraise row uses.
        if (!CommonUtil.isNull(productFilter.activity_icon) && !"youfannews".equals(ApplicationInfo.getInstance().getAppName())) {
            img_collocation.setVisibility(VISIBLE);
            ImageLoader.getInstance().displayImage(productFilter.activity_icon, img_collocation, BaseConfig.aImgLoaderOptions);
        } else {
            img_collocation.setVisibility(GONE);
        }
        // Formatted with CommonUtil.decimalFormat and a ￥ prefix; setData always hides the
        // original-price field in this row.
        productAmount.setText(String.format("￥%s", CommonUtil.decimalFormat(productPrice)));
        txtProductOrginPrice.setVisibility(GONE);
        // Requests a 120×120 thumbnail for filePath and loads it asynchronously into the product
        // image.
        String imgUrl = CommonUtil.getSoaThumUrl(productFilter.filePath,
                120, 120);
        ImageLoader.getInstance().displayImage(imgUrl, productImg,
                BaseConfig.aImgLoaderOptions);

    }

}
