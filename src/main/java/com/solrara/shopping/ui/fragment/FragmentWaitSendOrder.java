/*
 * Shows the paged list of orders waiting to be shipped, loading each page through
 * OrderFactory.queryOrder with the "WaitingSend" tag. Becoming visible resets to page 0 and starts
 * a list refresh. onRefresh and onLoadMore set pageIndex and then call loadOrderDataFromServer,
 * whose callback either replaces or appends adapter data, or switches to the empty state.
 * pageIndex, pageTotal, pageSize, the adapter and the list view are inherited state shared by all
 * of these, so pageIndex must be set before each load.
 */
package com.solrara.shopping.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.solrara.common.BaseErrorCode;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.shopping.adapter.OrderWaitSendAdapter;
import com.solrara.shopping.bussiness.OrderFactory;

import java.util.List;

public class FragmentWaitSendOrder extends BaseFragmentOrder {

    @Override
    protected void initData() {
        super.initData();
        orderInfoAdapter = new OrderWaitSendAdapter(getActivity(), getHander());
        xListView.setAdapter(orderInfoAdapter);
        // The tag selects which order state queryOrder asks the server for.
        orderTag = "WaitingSend";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the visible-hint path once the view is ready, since an earlier call may have found
        // xListView null and skipped the refresh.
        setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            if (xListView != null) {
                // Each time the tab becomes visible the list restarts from the first page, and
                // pulling is re-enabled, undoing the disable done for an empty or failed result.
                pageIndex = 0;
                xListView.setPullLoadEnable(true);
                xListView.setPullRefreshEnable(true);
                xListView.startRefresh();
            }
        }
    }

    @Override
    protected void loadOrderDataFromServer() {
        OrderFactory.queryOrder(orderTag, pageIndex, new OrderFactory.QueryOrder() {

            @Override
            public void queryOrderCollocation(boolean isSuccess, int total, List<OrderFilterVo> orderinfoList) {
                // Both indicators are stopped because the load may have started from either a
                // pull-to-refresh or a load-more.
                stopRefresh();
                closeLoadingDialog();

                //	判断返回状态
                if (isSuccess) {
                    //  判断是否来自于服务器 加载数据
                    if (total > 0 && orderinfoList != null) {
                        pageTotal = total;
                        // Page 0 replaces the adapter contents; later pages are appended.
                        if (pageIndex == 0) {
                            orderInfoAdapter.setData(orderinfoList);
                        } else {
                            orderInfoAdapter.addDatas(orderinfoList);
                        }

                        xListView.setVisibility(View.VISIBLE);
                        setDeletion(false);
		            } else if (pageIndex == 0) {
                        orderInfoAdapter.removeAll();
                        xListView.setVisibility(View.GONE);
                        setDeletion(true);
                        xListView.setPullLoadEnable(false);
                        xListView.setPullRefreshEnable(false);
                    } else {
                        xListView.setPullEndShowHint(true);
                    }
                } else if (total < 0) {
//						显示错误信息
                    if (pageIndex != 0) {
                        // Rolls back the increment made in onLoadMore, so the next load-more asks
                        // for the same page again.
                        pageIndex--;
                    }

                    if (BaseErrorCode.MSG_TYPE_ERROR_103 == total) {
                        BaseErrorCode.showErrorMsg(getContext(), BaseErrorCode.MSG_TYPE_ERROR_103, "");
                    }

                } else {
                    xListView.setVisibility(View.GONE);
                    setDeletion(true);
                    xListView.setPullLoadEnable(false);
                    xListView.setPullRefreshEnable(false);
                }
            }
        });
    }

    //	加载数据
    @Override
    public void onRefresh() {
        pageIndex = 0;
        pageTotal = 0;
        xListView.setPullEndShowHint(false);
        loadOrderDataFromServer();
    }

    @Override
    public void onLoadMore() {
        // When the whole total fits in one page, nothing more is requested.
        if (pageTotal <= pageSize) {
            stopRefresh();
            xListView.setPullEndShowHint(true);
        } else if (pageIndex * pageSize < pageTotal) {
            pageIndex++;
            loadOrderDataFromServer();
        } else {
            stopRefresh();
            xListView.setPullEndShowHint(true);
        }
    }

    @Override
    protected void stopRefresh() {
        xListView.stopLoadMore();
        xListView.stopRefresh();
    }
}
