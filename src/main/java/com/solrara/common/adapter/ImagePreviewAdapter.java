/*
 * Pages through a fixed array of image addresses in a ViewPager, each page a zoomable
 * FadingGestureImageView. RecyclePagerAdapter reuses holders across pages. onCreateViewHolder
 * links each view's gesture controller to the pager and registers the adapter as its gesture
 * listener. onBindViewHolder resets zoom and loads the image: a network address is fetched through
 * Universal Image Loader as a screen-width square thumbnail, and a local path is decoded
 * down-sampled to screen width. A confirmed single tap on any page finishes the hosting activity,
 * and setPrimaryItem records the visible image for getPrimaryItem.
 */
package com.solrara.common.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.alexvasilkov.gestures.GestureController;
import com.alexvasilkov.gestures.GestureControllerForPager;
import com.alexvasilkov.gestures.views.interfaces.GestureView;
import com.alexvasilkov.gestures.commons.RecyclePagerAdapter;
import com.solrara.common.BaseConfig;
import com.solrara.common.util.BitmapUtil;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.util.ImageUtil;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.lib.widget.FadingGestureImageView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Simple adapter for view pager
 */
public class ImagePreviewAdapter extends RecyclePagerAdapter<ImagePreviewAdapter.ViewHolder> implements GestureController.OnGestureListener {

    /**
     * The page view is created here and is both itemView and image, so the cast always matches.
     */
    static class ViewHolder extends RecyclePagerAdapter.ViewHolder {

        public final FadingGestureImageView image;

        public ViewHolder(ViewGroup container) {
            super(new FadingGestureImageView(container.getContext()));
            image = (FadingGestureImageView) itemView;
        }
    }


    private static final String TAG = ImagePreviewAdapter.class.getSimpleName();

    /**
     * Called on every bind, before the zoom state is reset, so callers can adjust each gesture
     * view.
     */
    public interface OnSetupGestureViewListener {
        void onSetupGestureView(GestureView view);
    }

    private final ViewPager mViewPager;
    private final String[] mUrls;
    private final OnSetupGestureViewListener mSetupListener;
    /**
     * Taken from the container when a holder is created; it is used for decoding and is finished
     * as an Activity on tap, so the pager must sit in an Activity.
     */
    private Context mContext;

    /**
     * The image of the page last made primary, or null.
     */
    private FadingGestureImageView mImageView;
    private DisplayImageOptions options;


    /**
     * The array is kept by reference; its length is the page count.
     */
    public ImagePreviewAdapter(ViewPager viewPager, String[] urls, DisplayImageOptions options,
                               OnSetupGestureViewListener setupListener) {
        mViewPager = viewPager;
        mUrls = urls;
        mSetupListener = setupListener;
        this.options = options;
    }

    @Override
    public int getCount() {
        return mUrls.length;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup container) {
        mContext = container.getContext();
        ViewHolder newHolder = new ViewHolder(container);

        // Links the image's gestures with mViewPager so drags can move between zooming and paging.
        GestureControllerForPager controller = newHolder.image.getController();
        controller.enableScrollInViewPager(mViewPager);
        controller.getSettings().setFillViewport(true);
        controller.getSettings().setMaxZoom(5);//设置外部用户最大放大倍数


        // One listener serves every page, so a tap on any page reaches onSingleTapConfirmed.
        controller.setOnGesturesListener(this);

        return newHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (mSetupListener != null) {
            mSetupListener.onSetupGestureView(holder.image);
        }

        // Recycled holders would otherwise keep the previous page's zoom and position.
        holder.image.getController().resetState();

        String uri = mUrls[position];


        SolraraLogger.d("onBindViewHolder uri = " + uri);
        // A network address is rewritten to a screenWidth-by-screenWidth thumbnail address and
        // loaded asynchronously with the given options.
        if (ImageUtil.checkIsNetworkUri(uri) == true) {
            uri = CommonUtil.getSoaThumUrl(mUrls[position],BaseConfig.screenWidth,BaseConfig.screenWidth);
            ImageLoader.getInstance().displayImage(uri, holder.image, options);
        } else {
            // A local path is decoded on the calling thread. A null bitmap is still set, which
            // leaves the page blank.
            Bitmap bitmap = BitmapUtil.getBitmapinSampleSizeFromPath(mContext,uri,BaseConfig.screenWidth,BaseConfig.screenWidth);
            SolraraLogger.d("onBindViewHolder uri = "+uri+" size = ",String.valueOf(BaseConfig.screenWidth));
            if(bitmap!=null)
            {
                SolraraLogger.d("onBindViewHolder uri = "+uri+" width = "+String.valueOf(bitmap.getWidth())+" height ="+String.valueOf(bitmap.getHeight()));
            }
            holder.image.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onDown(MotionEvent event) {

    }

    @Override
    public void onUpOrCancel(MotionEvent event) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent event) {
        return false;
    }

    /**
     * Finishes whichever activity created the holders; returning false does not stop that.
     */
    @Override
    public boolean onSingleTapConfirmed(MotionEvent event) {
        ((Activity)mContext).finish();
        return false;
    }

    @Override
    public void onLongPress(MotionEvent event) {
    }

    @Override
    public boolean onDoubleTap(MotionEvent event) {
        return false;
    }

    /**
     * The object is the page's holder; a null object clears the tracked image.
     */
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        mImageView = object == null ? null : ((ViewHolder) object).image;
    }

    public FadingGestureImageView getPrimaryItem() {
        return mImageView;
    }
}
