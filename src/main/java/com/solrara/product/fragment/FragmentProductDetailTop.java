/*
 * Shows the upper half of a product page: a content layout placed inside an XScrollView whose
 * pull-to-load and pull-to-refresh are both turned off. setData passes the product to the
 * overview, discount, brand-info and promise views, and only the overview also receives the
 * handler. A refresh callback from the scroll view is forwarded to that handler as message 2.
 * setCallHandler should be called before setData, because setData hands the overview whichever
 * handler is stored at that moment.
 */
package com.solrara.product.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solrara.common.interfaces.IData;
import com.solrara.lib.widget.list.XScrollView;
import com.solrara.product.R;
import com.solrara.product.view.ProductOverview;

public class FragmentProductDetailTop extends Fragment implements IData, XScrollView.XScrollViewListener {

    private XScrollView scrollView;

    private ProductOverview mProductOverview;

    private IData mProductDiscountView;

    private IData mProductBrandInfoView;

    private IData mProductPromiseView;

    private Handler handler;

    /**
     * Defaults to true when no arguments are given; it is read in onCreateView and later passed to
     * the overview in setData.
     */
    private boolean showDrag = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_product_detail_top, null);
        // The content is inflated on its own and attached through setView, so the child views are
        // looked up on it rather than on rootView.
        View view = inflater.inflate(R.layout.fragment_product_detail_top_content, null);
        mProductOverview = (ProductOverview) view.findViewById(R.id.view_product_overview);
        mProductDiscountView = (IData) view.findViewById(R.id.view_product_discount);
        mProductBrandInfoView = (IData) view.findViewById(R.id.view_product_brandinfo);
        mProductPromiseView = (IData) view.findViewById(R.id.view_product_promise);

        scrollView = (XScrollView) rootView.findViewById(R.id.scrollView);
        scrollView.setPullLoadEnable(false);
        scrollView.setPullRefreshEnable(false);
        scrollView.setXScrollViewListener(this);
        scrollView.setView(view);

        if (getArguments() != null) {
            // A missing "isShowDrag" key reads as false, so any arguments bundle without it hides
            // the drag area.
            showDrag = getArguments().getBoolean("isShowDrag");
        }
        // With drag turned off, the divider and the bottom view are removed from the layout.
        if (!showDrag) {
            view.findViewById(R.id.divider).setVisibility(View.GONE);
            view.findViewById(R.id.view_bottom).setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void setData(Object vo) {
        // Needs onCreateView to have run, since all four views are found there.
        mProductOverview.isShowDrag(showDrag);
        mProductOverview.setData(vo);
        mProductOverview.setCallHandler(handler);
        mProductDiscountView.setData(vo);
        mProductBrandInfoView.setData(vo);
        mProductPromiseView.setData(vo);
    }

    @Override
    public void setCallHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void onRefresh() {
        if (handler != null) {
            Message msg = handler.obtainMessage();
            // Message 2 asks the holder to refresh; stopRefresh ends the scroll view's indicator
            // afterwards.
            msg.what = 2;
            handler.sendMessage(msg);
        }
    }

    @Override
    public void onLoadMore() {
    }

    public void scrollToTop() {
        if (scrollView != null) {
            // Does nothing if called before onCreateView, because scrollView is still null then.
            scrollView.scrollTo(0, 0);
        }
    }

    public void stopRefresh() {
        if (scrollView != null) {
            scrollView.stopRefresh();
        }
    }

}
