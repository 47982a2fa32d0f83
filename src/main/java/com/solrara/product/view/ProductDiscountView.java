/*
 * Promotion section of the product detail screen: the first promotion appears in a fixed header
 * row and the rest in an expandable list below it. setData builds one list from the product's
 * activities plus a points entry and filters it by app name. It then moves the first entry into
 * the header row and hands the remainder to the adapter. Tapping the header expands or collapses
 * the list, and tapping a list row opens a web page or an in-app page by activity id after a login
 * check.
 */
package com.solrara.product.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrara.common.BannerJump;
import com.solrara.common.base.BaseListAdapter;
import com.solrara.common.config.ApplicationInfo;
import com.solrara.common.interfaces.IData;
import com.solrara.common.proxy.ChangeActivityProxy;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.vo.product.IntegralVo;
import com.solrara.common.vo.product.ProductDetailVo;
import com.solrara.common.vo.product.ProductDiscountVo;
import com.solrara.lib.widget.expandablelayout.ExpandableLayout;
import com.solrara.lib.widget.list.MatchHeightListView;
import com.solrara.product.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品优惠营销活动
 */
public class ProductDiscountView extends LinearLayout implements IData {

    /**
     * Header row showing the first entry of the merged list.
     */
    private ProductDiscountItemView mFirstItem;
    private MatchHeightListView mDiscountListView;
    private ExpandableLayout mExpandableLayout;
    private ProductDiscountAdapter mAdapter;
    private ImageView mArrowImage;
    /**
     * Entries shown in the expandable list once the first was removed. It is null until the first
     * setData, which the header click checks for.
     */
    private List<ProductDiscountVo> mDiscounts;
    private ProductDiscountItemView mSecondItem;
    private Context mContext;

    public ProductDiscountView(Context context) {
        this(context, null);
    }

    public ProductDiscountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProductDiscountView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        LayoutInflater.from(getContext()).inflate(R.layout.view_product_discount, this);
        init();
    }

    private void init() {
        mExpandableLayout = (ExpandableLayout) findViewById(R.id.el_discount);
        mDiscountListView = (MatchHeightListView) findViewById(R.id.lv_discount_content);

        mAdapter = new ProductDiscountAdapter(getContext());
        mDiscountListView.setAdapter(mAdapter);
        mFirstItem = (ProductDiscountItemView) findViewById(R.id.pdiv_first);
        mArrowImage = (ImageView) findViewById(R.id.iv_header_arrow);
        // Uses the list size after the first entry was moved out. With two promotions one remains,
        // and the click toggles the list, rotating the arrow to 90 degrees when open and back to 0
        // when closed. With one promotion none remain, so the click only hides the arrow.
        mExpandableLayout.getHeaderLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mDiscounts != null) {
                    if (mDiscounts.size() >= 1) {
                        mArrowImage.setVisibility(VISIBLE);
                        if (mExpandableLayout.isOpened()) {
                            mArrowImage.setRotation(0);
                            mExpandableLayout.hide();
                        } else {
                            mExpandableLayout.show();
                            mArrowImage.setRotation(90);
                        }
                    } else {
                        mArrowImage.setVisibility(GONE);
                    }
                }

            }
        });

        /**
         * 点击二级列表的条目item，跳转页面
         */
        mDiscountListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int postion, long id) {
                // Only entries canJump accepts react. A logged-in user goes to web_url when it is
                // set, otherwise to page code "19" with the aid. A user who is not logged in is
                // sent to login instead.
                ProductDiscountVo productDiscountVo = (ProductDiscountVo) mAdapter.getItem(postion);
                if (canJump(productDiscountVo)) {
                    if (UserProxy.checkLogin()) {
                        if (!TextUtils.isEmpty(productDiscountVo.web_url)) {
                            ChangeActivityProxy.gotoWebDetailsActivity(mContext, productDiscountVo.web_url, productDiscountVo.name, null);
                        } else {
                            BannerJump.jump2Page(mContext, "19", new String[]{productDiscountVo.aid});
                        }
                    } else {
                        BannerJump.jump2Login(mContext);
                    }
                }
            }
        });
    }

    /**
     * An entry is jumpable only with a non-empty aid and type "2". The same test drives the row
     * arrow in the adapter and the filter in setData.
     */
    private boolean canJump(ProductDiscountVo data) {
        if (!TextUtils.isEmpty(data.aid) && "2".equals(data.type)) {
            return true;
        }
        return false;
    }

    /**
     * Also applies the visibility to the expandable layout, so hiding the section hides the header
     * and the list together.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        mExpandableLayout.setVisibility(visibility);
    }

    @Override
    public void setCallHandler(Handler cHandler) {

    }

    @Override
    public void setData(Object vo) {
        if (vo != null) {
            ProductDetailVo productDetailVo = (ProductDetailVo) vo;

            // A fresh list is built on each call, so entries from a previous product are not kept.
            if (mDiscounts != null) {
                mDiscounts.clear();
                mDiscounts = null;
            }
            mDiscounts = new ArrayList<ProductDiscountVo>();

            List<ProductDiscountVo> discountVos = productDetailVo.activity;
            IntegralVo mIntegralVo = productDetailVo.integral;
            // The points text becomes one extra entry appended after all activities, so it ends up
            // last in the list.
            ProductDiscountVo mIntegralV2 = generateVo(mIntegralVo);

            // A missing activity list is treated as empty, so the points entry alone can still
            // fill the section.
            if (discountVos == null) {
                discountVos = new ArrayList<ProductDiscountVo>();
            }

            String appName = ApplicationInfo.getInstance().getAppName();
            boolean isYoufan = "youfannews".equals(appName);

            for (int i = 0; i < discountVos.size(); i++) {
                ProductDiscountVo productDiscountVo = discountVos.get(i);
                // When the app name is "youfannews", jumpable entries and those with activity_type
                // "collocation" are dropped. Other apps keep every activity.
                if (isYoufan) {
                    if (!(canJump(productDiscountVo) || "collocation".equals(productDiscountVo.activity_type))) {
                        mDiscounts.add(productDiscountVo);
                    }
                } else {
                    mDiscounts.add(productDiscountVo);
                }
            }

            if (mIntegralV2 != null) {
                mDiscounts.add(mIntegralV2);
            }

            // The arrow is decided on the total before the first entry moves to the header. With
            // three activities and points, size 4 shows the arrow; then one entry goes to the
            // header and three to the list.
            if (mDiscounts.size() <= 1) {
                mArrowImage.setVisibility(GONE);
            } else {
                mArrowImage.setVisibility(VISIBLE);
            }

            if (!mDiscounts.isEmpty()) {
                ProductDiscountVo firstItemDiscountVo = mDiscounts.remove(0);
                mFirstItem.setData(firstItemDiscountVo);
            }

            // The adapter is given the list only when at least one entry remains after the header
            // took its entry.
            if (mDiscounts.size() > 0) {
                mAdapter.setData(mDiscounts);
            }
        }
    }

    /**
     * Returns null when there is no integral or its text is empty, so no points row is added. The
     * entry carries only a name, so canJump rejects it and its row shows no arrow.
     */
    private ProductDiscountVo generateVo(IntegralVo mIntegralVo) {
        ProductDiscountVo productDiscountVo = null;
        if (mIntegralVo != null && !TextUtils.isEmpty(mIntegralVo.integralInfo)) {
            productDiscountVo = new ProductDiscountVo();
            productDiscountVo.name = mIntegralVo.integralInfo;
        }
        return productDiscountVo;
    }

    private class ProductDiscountAdapter extends BaseListAdapter {
        private Context mContext;

        public ProductDiscountAdapter(Context context) {
            super(context);
            this.mContext = context;
        }

        /**
         * A new row view is created on every call instead of reusing convertView. The arrow shows
         * only for entries canJump accepts.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ProductDiscountVo discountVo = (ProductDiscountVo) getItem(position);
            ProductDiscountItemView disView = new ProductDiscountItemView(mContext);
            if (canJump(discountVo)) {
                disView.setArrowVisibility(VISIBLE);
            } else {
                disView.setArrowVisibility(GONE);
            }
            disView.setData(discountVo);
            return disView;
        }
    }
}
