/*
 * Brand row on the product detail screen, showing the brand logo and name from a ProductDetailVo's
 * clsInfo. Construction inflates the layout. Unless the app name is "youfannews", it attaches a
 * click handler that posts a BrandDetailJumpEvent on the default EventBus; in that app the arrow
 * is hidden and no handler is attached. setData stores the product, so the handler reads the brand
 * id at click time.
 */
package com.solrara.product.view;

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
import com.solrara.common.event.jump.BrandDetailJumpEvent;
import com.solrara.common.interfaces.IData;
import com.solrara.common.vo.product.ProductDetailVo;
import com.solrara.product.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 商品品牌介绍页面
 */
public class ProductBrandInfoView extends LinearLayout implements IData{

	private ImageView brandImg;
	private TextView branName;
	private ImageView arrowImg;
	private TextView content;

	/**
	 * Kept from the latest setData so that the click listener, created earlier in init, sees
	 * current data.
	 */
	private ProductDetailVo productDetailVo;
	
	public ProductBrandInfoView(Context context) {
		this(context, null);
	}

	public ProductBrandInfoView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProductBrandInfoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	@Override
	public void setCallHandler(Handler cHandler) {

	}

	public void init() {
		LayoutInflater.from(getContext()).inflate(R.layout.view_item_brand, this);
		brandImg = (ImageView) findViewById(R.id.brandImg);
		branName = (TextView) findViewById(R.id.branName);
		arrowImg = (ImageView) findViewById(R.id.arrowImg);
		
		LinearLayout brandInfo = (LinearLayout)findViewById(R.id.brandInfo);

		// The app name is read once at construction, so the clickable or plain mode is fixed for
		// the life of the view.
		String appName = ApplicationInfo.getInstance().getAppName();
		if("youfannews".equals(appName)){
			arrowImg.setVisibility(View.GONE);
		}else{
			brandInfo.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// A click before setData, or on a product with no clsInfo, posts nothing.
					if (productDetailVo != null && productDetailVo.clsInfo != null) {
						EventBus.getDefault().post(new BrandDetailJumpEvent(productDetailVo.clsInfo.brandId));
					}
				}
			});
		}
	}
	
	/**
	 * A null argument is ignored and leaves the previous content and visibility. A product without
	 * clsInfo hides the whole row with GONE.
	 */
	@Override
	public void setData(Object vo) {
		if (vo != null) {
			productDetailVo = (ProductDetailVo) vo;
			if (productDetailVo != null && productDetailVo.clsInfo != null) {
				ImageLoader.getInstance().displayImage(productDetailVo.clsInfo.brandUrl, brandImg, BaseConfig.aImgLoaderOptions2);
				branName.setText(productDetailVo.clsInfo.brand);
				setVisibility(View.VISIBLE);
			} else {
				setVisibility(View.GONE);
			}
		}
	}
}
