/*
 * Shows one news entry as a full-width image with a title, filled from an InformationListVo
 * through the IData setData call. The constructor inflates the item layout into this view and init
 * looks up the child views, so setData relies on both having run. The image loads asynchronously,
 * and when it arrives the image view is resized to the screen width at the bitmap's aspect ratio.
 * A tap on the image opens the item's web details page.
 */
package com.solrara.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.interfaces.IData;
import com.solrara.news.R;
import com.solrara.news.proxy.NewsActivityProxy;
import com.solrara.news.vo.InformationListVo;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 
 * 页面item View
 *
 */
public class NewsItemView extends LinearLayout implements IData {

	private TextView tv_yellow;
	private ImageView imageView;
	private LinearLayout text_back;
	
	public NewsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		// Inflating with this as root attaches the layout's children directly to this view, where
		// init then finds them by id.
		LayoutInflater.from(getContext()).inflate(R.layout.view_news_item_top, this);
		init();
	}

	@Override
	public void setData(Object data) {
		// Data of any other type is ignored, and the views keep whatever they showed before.
		if (data instanceof InformationListVo) {
			
			final InformationListVo info = (InformationListVo) data;
			tv_yellow.setText(info.title+"");
			ImageLoader.getInstance().displayImage(info.img, imageView, BaseConfig.aImgLoaderOptions, new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {

				}
				
				@Override
				public void onLoadingFailed(String imageUri, View view,
						FailReason failReason) {

				}
				
				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					if (loadedImage != null) {
						//加载图片完成后计算该图片的宽度和高度
						ViewGroup.LayoutParams ly = view.getLayoutParams();
						ly.width = BaseConfig.screenWidth;
						// The height keeps the bitmap's aspect ratio at the new width: a 600x400
						// bitmap on a 1080-pixel screen gives 400 * (1080.0 / 600) = 720.
						// Multiplying by 1.0 forces floating-point division, so the ratio is not
						// truncated to an integer.
						ly.height = (int) (loadedImage.getHeight()*((ly.width*1.0)/loadedImage.getWidth()));
						view.setLayoutParams(ly);
						// The title background is shown only after a non-null bitmap arrives; a
						// failed or cancelled load leaves it as it was.
						text_back.setVisibility(View.VISIBLE);
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
			imageView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// info is final, so this listener keeps the item bound by this call; a later
					// setData replaces it with a listener for the new item.
					NewsActivityProxy.gotoWebDetailsActivity(getContext(), info.url, info.title, info.img);
				}
			});
			
		}
	}
	
	private void init(){
		imageView=(ImageView) findViewById(R.id.first_item_imageview);
		tv_yellow=(TextView) findViewById(R.id.text_yellow);
		text_back=(LinearLayout)findViewById(R.id.text_back);
	}

	@Override
	public void setCallHandler(Handler handler) {
		
	}

}
