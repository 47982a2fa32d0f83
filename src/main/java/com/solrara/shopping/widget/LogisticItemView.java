/*
 * Custom row view that inflates the logistics product layout into itself and fills it from an
 * InvoiceProdInfoVo passed to setData. The constructor must inflate before initView, because
 * initView looks the child views up by id.
 */
package com.solrara.shopping.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.interfaces.IData;
import com.solrara.common.util.CommonUtil;
import com.solrara.shopping.R;
import com.solrara.shopping.bean.order.InvoiceProdInfoVo;
import com.nostra13.universalimageloader.core.ImageLoader;

public class LogisticItemView  extends LinearLayout implements IData {
	ImageView proImageView;
	TextView nameView;
	TextView numView;
	TextView colorView;
	TextView sizeView;
	TextView pricesView;
	TextView styleCodeView;
	public LogisticItemView(Context context,AttributeSet attr){
		super(context,attr);
		
		LayoutInflater.from(getContext()).inflate(R.layout.u_logistics_product_item, this);
		initView();
	}
	private void initView(){
		proImageView = (ImageView)this.findViewById(R.id.iv_logistics_procduct_img);
		nameView = (TextView)this.findViewById(R.id.tv_logistics_product_name);
		pricesView = (TextView)this.findViewById(R.id.tv_logistics_product_prices);
		styleCodeView = (TextView)this.findViewById(R.id.tv_style_code);
		numView = (TextView)this.findViewById(R.id.tv_logistics_product_number);
		colorView = (TextView)this.findViewById(R.id.tvt_color);
		sizeView = (TextView)this.findViewById(R.id.txt_size);
	}


	/**
	 * No handler is kept; this row sends no messages.
	 */
	@Override
	public void setCallHandler(Handler mHandler) {

	}

	@Override
	public void setData(Object vo) {
		// vo must be an InvoiceProdInfoVo; any other type throws ClassCastException.
		InvoiceProdInfoVo info = (InvoiceProdInfoVo)vo;
		// Builds a 120×120 thumbnail URL for the colour image and loads it asynchronously into the
		// image view with the shared loader options.
		String imgURL = CommonUtil.getSoaThumUrl(info.getColor_file_path(),120, 120);
		ImageLoader.getInstance().displayImage(imgURL, proImageView, BaseConfig.aImgLoaderOptions);
		
		nameView.setText(info.getProd_name());
		// Price is prefixed with the ￥ sign, and the style-code label shows the spec name.
		pricesView.setText("￥"+CommonUtil.showPrice(info.getSettle_price()));
		styleCodeView.setText("款号:"+info.getSpec_name());
		numView.setText("x"+info.getProd_qty());
		colorView.setText("颜色:"+info.getColor_name());
	}

}
