/*
 * Shows one promise image from ProductDetailVo.brandDispatchGoods; tapping it opens that picture's
 * URL in the web details screen.
 */
package com.solrara.product.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrara.common.BaseConfig;
import com.solrara.common.interfaces.IData;
import com.solrara.common.proxy.ChangeActivityProxy;
import com.solrara.common.vo.PictureVo;
import com.solrara.common.vo.product.ProductDetailVo;
import com.solrara.product.R;
import com.nostra13.universalimageloader.core.ImageLoader;

public class ProductPromiseView extends LinearLayout implements IData
{
    private ImageView img;
    
    public ProductPromiseView(Context context)
    {
        this(context, null);
    }
    
    public ProductPromiseView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }
    
    /**
     * The shorter constructors pass a null AttributeSet and style 0 here, so init runs for each of
     * them.
     */
    public ProductPromiseView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init();
    }
    
    private void init()
    {
        LayoutInflater.from(getContext()).inflate(
                R.layout.view_product_promise, this);
        img = (ImageView) findViewById(R.id.img_promise);
    }
    
    @Override
    public void setCallHandler(Handler hander)
    {
        
    }
    
    @Override
    public void setData(Object data)
    {
        // The cast expects a ProductDetailVo, and other types fail here.
        ProductDetailVo productDetailVo = (ProductDetailVo) data;
        final PictureVo pictureVo = productDetailVo.brandDispatchGoods;
        // With no picture the image and its click handler stay as they were, so an earlier picture
        // is not cleared.
        if (null != pictureVo)
        {
            ImageLoader.getInstance().displayImage(pictureVo.img,img,BaseConfig.aImgLoaderOptions);
            img.setOnClickListener(new OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    // Only the picture's url is passed; the two other arguments are empty strings.
                    ChangeActivityProxy.gotoWebDetailsActivity(getContext(),
                            pictureVo.url, "", "");
                }
            });
        }
    }
    
}
