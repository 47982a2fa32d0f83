/*
 * Shows a product's detail pictures as one list, followed by a 50dp spacer, a 10dp coloured band
 * and a recommendation block that starts its own server request. The rows come from the "data"
 * parcelable: each clsPicUrl picture, then each addPicUrl picture, with a size-table marker after
 * every size picture. The adapter uses the marker's type to choose between a ProductSizeView,
 * filled from sizeTable, and an image row. An image row loads a screen-width thumbnail URL,
 * resizes itself to the bitmap's aspect ratio once the image loads, and opens an image preview
 * when tapped.
 */
package com.solrara.product.fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Space;

import com.solrara.common.BaseConfig;
import com.solrara.common.base.BaseFragment;
import com.solrara.common.base.BaseListAdapter;
import com.solrara.common.proxy.ChangeActivityProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.product.ProductAddPicVo;
import com.solrara.common.vo.product.ProductDetailVo;
import com.solrara.common.vo.product.ProductPicVo;
import com.solrara.common.widget.MineCenterProductLayout;
import com.solrara.lib.widget.verticalslide.CustListView;
import com.solrara.product.R;
import com.solrara.product.view.ProductSizeView;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

public class ProductDetailFragment extends BaseFragment {

    /**
     * Marker type compared in getItemViewType; only marker rows carry it.
     */
    private static final String TYPE_SIZE_TABLE = "size_table";
    /**
     * Both view-type values must stay within 0 to getViewTypeCount() - 1.
     */
    private static final int ITEM_VIEW_TYPE_TABLE = 0;
    private static final int ITEM_VIEW_TYPE_PIC = 1;

    private CustListView listView;
    private View mBackTop;
    
    private ProductDetailVo productDetailVo;

    @Override
    protected int genRootViewResource() {
        return R.layout.fragment_product_detail;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView = (CustListView) view.findViewById(R.id.list_product_detail);
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        View bottom = new Space(getContext());
        bottom.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                CommonUtil.dp2px(getContext(), 50)));
        // Footers appear in the order they are added, below all picture rows.
        listView.addFooterView(bottom);

        View v = new RelativeLayout(getContext());
        v.setLayoutParams(new AbsListView.LayoutParams(
                AbsListView.LayoutParams.MATCH_PARENT,
                CommonUtil.dp2px(getContext(), 10)));
        v.setBackgroundColor(getResources().getColor(R.color.c4));
        listView.addFooterView(v);

        MineCenterProductLayout recommendProductLayout = new MineCenterProductLayout(getContext(), null);
        listView.addFooterView(recommendProductLayout);
        recommendProductLayout.setType("3");
        // The recommendation block is set to type "3" before it requests its content, so the
        // request uses that type.
        recommendProductLayout.requstServer();
        
        productDetailVo = (ProductDetailVo) getArguments().getParcelable("data");
        // Rows are the clsPicUrl entries first, then each addPicUrl entry. Each size picture is
        // followed by an empty-URL marker of type TYPE_SIZE_TABLE.
        List list = new ArrayList<>();
        if (productDetailVo.clsPicUrl != null) list.addAll(productDetailVo.clsPicUrl);
        List<ProductAddPicVo> addPics = productDetailVo.addPicUrl;
        // For addPicUrl [A (size picture), B], the rows after the clsPicUrl pictures are A, the
        // marker, B; the marker then draws the size table.
        for (ProductAddPicVo pic : addPics) {
            list.add(pic);
            if (pic.isSizePic()) {
                list.add(new ProductAddPicVo("", TYPE_SIZE_TABLE));
            }
        }
        ProductDetailAdapter adapter = new ProductDetailAdapter(getContext());
        adapter.setData(list);
        listView.setAdapter(adapter);
        
        mBackTop = view.findViewById(R.id.topBtn);
        mBackTop.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                listView.setSelectionFromTop(0, 0);
            }
        });
    }
    
    private class ProductDetailAdapter extends BaseListAdapter {

        private LayoutInflater mInflater;
        private Context mContext;

        public ProductDetailAdapter(Context context) {
            super(context);
            mContext = context;
            mInflater = LayoutInflater.from(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused: every call builds a fresh row of the required type.
            final Object item = getItem(position);
            int viewType = getItemViewType(position);
            switch (viewType) {
            case ITEM_VIEW_TYPE_TABLE:
                convertView = new ProductSizeView(mContext, null);
                ((ProductSizeView)convertView).setData(productDetailVo.sizeTable);
                break;
            case ITEM_VIEW_TYPE_PIC:
                convertView = mInflater.inflate(
                        R.layout.view_item_product_image, null);
                ImageView image = (ImageView) convertView.findViewById(R.id.image);
                loadImage(image, item);
                break;
            default:
                break;
            }
            return convertView;
        }
        
        private void loadImage(ImageView image, final Object item) {
            String imageUrl = null;
            if (item instanceof ProductPicVo) {
                imageUrl = ((ProductPicVo) item).url;
            } else if (item instanceof ProductAddPicVo) {
                imageUrl = ((ProductAddPicVo) item).image_url;
            }
            // The requested thumbnail is screen-width square, but the view's final size is set
            // later from the loaded bitmap.
            imageUrl = CommonUtil.getSoaThumUrl(imageUrl,
                    BaseConfig.screenWidth, BaseConfig.screenWidth);
            ImageLoader.getInstance().displayImage(imageUrl, image, BaseConfig.aImgLoaderOptions, new SimpleImageLoadingListener() {

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    super.onLoadingComplete(imageUri, view, loadedImage);
                    int padding = CommonUtil.dip2px(mContext, 15);
                    // The view width is the screen width minus 15dp on each side, and the height
                    // keeps the bitmap's ratio. For example, at 1080px wide with 45px padding the
                    // width is 990; a 500x750 bitmap scales by 1.98 to 990x1485.
                    float imgScale = (float) (BaseConfig.screenWidth - 2 * padding) / (float) loadedImage.getWidth();
                    view.setLayoutParams(new LinearLayout.LayoutParams(BaseConfig.screenWidth - 2 * padding, (int) (imgScale * loadedImage.getHeight())));

                }
            });

            // A tap previews the URL stored on the item rather than the thumbnail URL; mContext
            // must be an Activity for this cast.
            image.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String url = null;
                    if (item instanceof ProductPicVo) {
                        url = ((ProductPicVo) item).url;
                    } else if (item instanceof ProductAddPicVo) {
                        url = ((ProductAddPicVo) item).image_url;
                    }
                    ChangeActivityProxy.gotoImagePreviewActivity(
                            (Activity)mContext, url, false);
                }
            });
        }

        @Override
        public int getViewTypeCount() {
            // Two types match the two rows built in getView: table rows and picture rows.
            return 2;
        }

        @Override
        public int getItemViewType(int position) {
            Object item = getItem(position);
            // Every item other than a marker, including any ProductPicVo, is treated as a picture
            // row.
            return item instanceof ProductAddPicVo && TYPE_SIZE_TABLE.equals(((ProductAddPicVo)item).type) 
                    ? ITEM_VIEW_TYPE_TABLE : ITEM_VIEW_TYPE_PIC;
        }
        
    }
}
