/*
 * Shows a product header made of a swipeable image pager with a page counter, the product name,
 * the sale and original prices, and an optional countdown banner with an icon. init inflates the
 * layout and wires the pager to a rebound listener, then setData fills mImageUrls, installs a
 * fresh adapter and fills the text and banner. The adapter, the rebound listener and the page
 * listener all read mImageUrls, so they rely on setData having run first. Pulling past the last
 * image shows a tip view, and a long enough release sends a message to the handler given through
 * setCallHandler.
 */
package com.solrara.product.view;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.config.ApplicationInfo;
import com.solrara.common.interfaces.IData;
import com.solrara.common.proxy.ChangeActivityProxy;
import com.solrara.common.util.ClickGuard;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.product.ProductClsInfo;
import com.solrara.common.vo.product.ProductDetailVo;
import com.solrara.common.vo.product.ProductPicVo;
import com.solrara.lib.widget.CountDownTimerView;
import com.solrara.lib.widget.ReboundViewPager;
import com.solrara.product.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

public class ProductOverview extends LinearLayout implements IData
{
    private TextView   mViewPagerFooter;
    private TextView   productName;
    private TextView   tv_sale_price;
    private TextView   tv_original_price;
    private ReboundViewPager mViewPager;
    private View       mTipView;
    /**
     * Static, so it is shared by every instance; each init overwrites it with 200dp converted to
     * pixels, and onPull reads it.
     */
    private static int mOverscrollTranslation;
    /**
     * Null until setData runs; its length is the adapter's page count and marks the last page for
     * the pull tip.
     */
    private String[]   mImageUrls;
    private Context    mContext;
    /**
     * May stay null when setCallHandler is never called; onRelease checks for that before sending.
     */
    private Handler    mHanlder;
    /**
     * Passed to the image preview on each click; setting it to false also hides the tip view at
     * once.
     */
    private boolean    mShowDrag = true;
    private View       mCollocationShoppingLayout;
    private ImageView  mShoppingImage;
    private CountDownTimerView mCountDownTimerView;
    private ProductDetailVo mProductDetailVo;
    
    public ProductOverview(Context context)
    {
        super(context);
        this.mContext = context;
        init();
    }
    
    public ProductOverview(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.mContext = context;
        init();
    }
    
    public ProductOverview(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        this.mContext = context;
        init();
    }
    
    public void isShowDrag(boolean showDrag)
    {
        mShowDrag = showDrag;
        if (!mShowDrag && mTipView != null)
        {
            mTipView.setVisibility(View.GONE);
        }
    }
    
    private ReboundViewPager.OnReboundListener mOnReboundListener = new ReboundViewPager.OnReboundListener()
    {
        // Keeps the latest pull from onPull so that onRelease can judge the gesture after the
        // finger lifts.
        private float mDistance;
        
        @Override
        public void onPull(float distance)
        {
            mDistance = distance;
            // The tip follows the finger only on a forward pull from the last image; other pulls
            // leave it as it is.
            if (mDistance > 0
                    && mViewPager.getCurrentItem() == mImageUrls.length - 1)
            {
                // The tip slides in from the pager's right edge; with x 0, width 1080, translation
                // 600 and distance 0.5 it sits at 1080 - 300 = 780.
                float translationX = mViewPager.getX()
                        + mViewPager.getWidth() - mOverscrollTranslation
                        * distance;
                mTipView.setX(translationX);
                mTipView.setVisibility(View.VISIBLE);
            }
            
        }
        
        @Override
        public void onRelease()
        {
            mTipView.setVisibility(View.GONE);
            // A pull of at least 0.2 in either direction counts, but only a forward one sends
            // message 1 to the handler.
            boolean swipeEnough = Math.abs(mDistance) >= .2f;
            if (mDistance > 0 && swipeEnough && mHanlder != null)
            {
                Message msg = mHanlder.obtainMessage();
                msg.what = 1;
                mHanlder.sendMessage(msg);
            }
        }
    };
    
    @Override
    protected void onVisibilityChanged(View changedView, int visibility)
    {
        super.onVisibilityChanged(changedView, visibility);
        // Hides the tip when this view stops being shown, so it does not stay visible after its
        // pager is hidden.
        if (!isShown() && mTipView.isShown())
        {
            mTipView.setVisibility(View.GONE);
        }
    }
    
    private void init()
    {
        LayoutInflater.from(mContext).inflate(R.layout.view_product_overview, this);
        // Computed before the pager is set up because setOverscrollTranslation and onPull both use
        // it.
        mOverscrollTranslation = CommonUtil.dip2px(mContext, 200);
        mViewPager = (ReboundViewPager) this.findViewById(R.id.vp_product);
        mViewPager.setOverScrollMode(View.OVER_SCROLL_NEVER);
        mViewPager.setOverscrollTranslation(mOverscrollTranslation);
        mViewPager.setOnReboundListener(mOnReboundListener);
        // Height follows the 750 by 910 ratio; a 1080 px wide screen gives 1080 * 910 / 750 = 1310
        // px.
        this.findViewById(R.id.image_layout).setLayoutParams(
                new LayoutParams(BaseConfig.screenWidth, (int) (910f
                        * BaseConfig.screenWidth / 750)));
        // 图片比例： 750 * 910
        mTipView = findViewById(R.id.view_tip);
        
        mViewPagerFooter = (TextView) findViewById(R.id.tv_pager_footer);
        
        productName = (TextView) this.findViewById(R.id.productName);
        tv_sale_price = (TextView) this.findViewById(R.id.tv_sale_price);
        tv_original_price = (TextView) this.findViewById(R.id.tv_original_price);
        mCollocationShoppingLayout = this.findViewById(R.id.ll_collocation_shopping);
        
        mShoppingImage = (ImageView)this.findViewById(R.id.iv_shopping);
        mCountDownTimerView = (CountDownTimerView)this.findViewById(R.id.view_countdown_timer);
        String appName = ApplicationInfo.getInstance().getAppName();
        // For this app name the shopping icon and countdown stay hidden; setData also skips
        // loading the icon for it.
        if ("youfannews".equals(appName))
        {
            mShoppingImage.setVisibility(View.GONE);
            mCountDownTimerView.setVisibility(View.GONE);
        }
    }
    
    @Override
    public void setCallHandler(Handler hander)
    {
        mHanlder = hander;
        
    }
    
    @Override
    public void setData(Object productDetailVoIn)
    {
        // Any other type of input is ignored and leaves the view unchanged.
        if (productDetailVoIn instanceof ProductDetailVo)
        {
            mProductDetailVo = (ProductDetailVo) productDetailVoIn;
            
            ProductClsInfo productClsInfo = mProductDetailVo.clsInfo;
            List<ProductPicVo> product_images = mProductDetailVo.proPicUrl;
            // A null picture list gives an empty array, so the adapter has no pages and the footer
            // reads "0/0".
            mImageUrls = new String[product_images==null?0:product_images.size()];
            for (int i = 0; product_images != null
                    && i < product_images.size(); i++)
            {
                mImageUrls[i] = product_images.get(i).url;
            }
            
            // Every call sets a new adapter so the pages are rebuilt, and resets the footer text.
            if (mImageUrls.length == 0)
            {
                mViewPagerFooter.setText("0/0");
            }
            else
            {
                mViewPagerFooter.setText("1/" + mImageUrls.length);
            }
            mViewPager.setAdapter(new ProductImageAdapter());
            mViewPager.setOnPageChangeListener(mOnPageChangeListener);
            if (productClsInfo != null)
            {
                this.productName.setText(productClsInfo.showName);
                this.tv_sale_price.setText("￥"+CommonUtil.showPrice(productClsInfo.sale_price));
                this.tv_original_price.setText("￥"+CommonUtil.showPrice(productClsInfo.marketPrice));
                String discount = CommonUtil.getDiscount(productClsInfo.sale_price,productClsInfo.marketPrice);
                // The original price shows only when the discount value is below 10; a discount
                // string that is not numeric makes parseDouble throw.
                if (Double.parseDouble(discount)<10)
                {
                    tv_original_price.setVisibility(View.VISIBLE);
                }
                else
                {
                    tv_original_price.setVisibility(View.GONE);
                }
                
                String endTime = productClsInfo.collocationShoppingEndTime;
                if (!TextUtils.isEmpty(endTime))
                {
                    // The field is read as seconds and split into hours, minutes and seconds;
                    // "3725" gives 3725000 ms, so h = 1, m = 2, s = 5.
                    long endTimeValue = Long.parseLong(endTime)*1000L;
                    Date totalDate = new Date(endTimeValue);  
                    int h = (int) (totalDate.getTime() / (60 * 60  * 1000)); 
                    int m = (int) (totalDate.getTime() % (60 * 60 * 1000) / (60 * 1000)); 
                    int s = (int) (totalDate.getTime() % (60 * 1000) / (1000)); 
                    
                    // The banner keeps its 35dp height and counts down only for a positive value
                    // under 24 hours; otherwise its height collapses to 0.
                    if (endTimeValue>0&&h<24)
                    {
                        mCollocationShoppingLayout.getLayoutParams().height = CommonUtil.dp2px(getContext(), 35f);
                        // Stopping first lets a repeated setData restart the timer from the new
                        // time.
                        mCountDownTimerView.stop();
                        mCountDownTimerView.setTime(h, m, s);
                        mCountDownTimerView.start();
                    }
                    else
                    {
                        mCollocationShoppingLayout.getLayoutParams().height = 0;
                    }
                }else {
                    mCollocationShoppingLayout.getLayoutParams().height = 0;
                }
                String appName = ApplicationInfo.getInstance().getAppName();
                boolean isYoufanNews = false;
                if ("youfannews".equals(appName))
                {
                    isYoufanNews = true;
                }
                // Without an icon URL, or for this app name, the image view keeps whatever it
                // showed before.
                if(!TextUtils.isEmpty(productClsInfo.collocationShoppingIcon) && !isYoufanNews ){
                    ImageLoader.getInstance().displayImage(productClsInfo.collocationShoppingIcon, 
                          mShoppingImage, BaseConfig.aImgLoaderOptions2);
                }
            }
        }
    }
    
    /**
     * ProductImageAdapter
     * 
     */
    private class ProductImageAdapter extends PagerAdapter
    {
        /**
         * Caches one ImageView per page position, so a page that is still alive is not loaded
         * twice.
         */
        SparseArray<ImageView> mListViews = new SparseArray<ImageView>();
        
        @Override
        public int getCount()
        {
            return mImageUrls.length;
        }
        
        @Override
        public Object instantiateItem(ViewGroup view, final int position)
        {
            ImageView imageView = mListViews.get(position);
            if (imageView == null)
            {
                // Each new page loads a thumbnail sized to the screen width by four thirds of it,
                // for example 1080 by 1440.
                imageView = new ImageView(getContext());
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setLayoutParams(new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                // 请求产品详情图片时需要进行转换
                String imagePath = CommonUtil.getSoaThumUrl(mImageUrls[position],
                        BaseConfig.screenWidth, BaseConfig.screenWidth * 4/3);
                ImageLoader.getInstance().displayImage(imagePath, imageView,BaseConfig.aImgLoaderOptions);
                mListViews.append(position, imageView);
            }
            // The click opens the full-screen preview with every URL, starting at this page and
            // passing the current drag flag.
            imageView.setOnClickListener(new OnClickListener()
            {
                
                @Override
                public void onClick(View v)
                {
                    ChangeActivityProxy.gotoImagePreviewActivity((Activity) mContext, mImageUrls, position, true, 1, mShowDrag);
                }
            });
            ClickGuard.guard(imageView);
            view.addView(imageView);
            return imageView;
        }
        
        @Override
        public void destroyItem(ViewGroup view, int position, Object object)
        {
            // The view is looked up in the cache, not taken from the object argument; deleting it
            // there makes the next instantiateItem build and load it again.
            ImageView info = mListViews.get(position);
            if (info != null)
            {
                view.removeView(info);
                // Clears the bitmap so the removed page no longer holds its image.
                info.setImageBitmap(null);
                mListViews.delete(position);
            }
        }
        
        @Override
        public boolean isViewFromObject(View view, Object object)
        {
            // Identity works because instantiateItem returns the ImageView itself as the page key.
            return view == object;
        }
        
    }
    
    /**
     * PageChangeListener
     */
    private ViewPager.OnPageChangeListener mOnPageChangeListener = new ViewPager.OnPageChangeListener()
    {
        
        @Override
        public void onPageSelected(int position)
        {
            // Footer counts from one, so the third page of five reads "3 / 5".
            int maxNumber = mProductDetailVo.proPicUrl.size();
            mViewPagerFooter.setText((position + 1) + " / " + maxNumber);
            mViewPager.setCurrentItem(position, true);
        }
        
        @Override
        public void onPageScrolled(int position, float positionOffset,
                int positionOffsetPixels)
        {
            
        }
        
        @Override
        public void onPageScrollStateChanged(int paramInt)
        {
            
        }
    };
}
