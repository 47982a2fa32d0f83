/*
 * Lists orders waiting for evaluation, paged from zero, on top of the shared order-list base
 * fragment. initData attaches the evaluation adapter and sets the "WaitingJudge" tag, which
 * loadOrderDataFromServer passes to OrderFactory.queryOrder. Becoming visible, pull-to-refresh and
 * load-more each reset or advance pageIndex and then use that one loader. The loader's callback
 * fills the list, extends it, or swaps it for the empty view.
 */
package com.solrara.shopping.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.solrara.common.BaseErrorCode;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.shopping.adapter.OrderWaitEvaluateAdapter;
import com.solrara.shopping.bussiness.OrderFactory;

import java.util.List;

public class FragmentWaitEvaluateOrder extends BaseFragmentOrder {

    @Override
    protected void initData() {
        super.initData();
        orderInfoAdapter = new OrderWaitEvaluateAdapter(getActivity(), getHander());
        xListView.setAdapter(orderInfoAdapter);
        orderTag = "WaitingJudge";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forces the visible path once the activity exists, so a refresh starts as soon as
        // xListView has been set up.
        setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // A hint that arrives while xListView is still null is ignored. Each later time the tab
        // becomes visible, it restarts from page 0 with both pulls turned back on.
        if (isVisibleToUser && xListView != null) {
            pageIndex = 0;
            xListView.setPullLoadEnable(true);
            xListView.setPullRefreshEnable(true);
            xListView.startRefresh();
        }
    }

    @Override
    protected void loadOrderDataFromServer() {
        OrderFactory.queryOrder(orderTag, pageIndex, new OrderFactory.QueryOrder() {
            @Override
            public void queryOrderCollocation(boolean isSuccess, int total, List<OrderFilterVo> orderFilters) {
                stopRefresh();
                closeLoadingDialog();

                if (isSuccess) {

                    // Page 0 replaces the adapter contents and later pages add to them. A success
                    // with no rows on a later page only shows the end hint; on page 0 it hides the
                    // list, shows the empty view and turns off both pulls.
                    if (total > 0 && orderFilters != null) {
                        pageTotal = total;
                        if (pageIndex == 0) {
                            orderInfoAdapter.setData(orderFilters);
                        } else {
                            orderInfoAdapter.addDatas(orderFilters);
                        }
                        xListView.setVisibility(View.VISIBLE);
                        setDeletion(false);
                    } else {
                        if (pageIndex == 0) {
                            orderInfoAdapter.removeAll();
                            xListView.setVisibility(View.GONE);
                            setDeletion(true);
                            xListView.setPullLoadEnable(false);
                            xListView.setPullRefreshEnable(false);
                        } else {
                            xListView.setPullEndShowHint(true);
                        }
                    }
                } else {

                    // A negative total is an error code, not a count. The failed page is undone so
                    // load-more retries it, and only MSG_TYPE_ERROR_103 shows a message. A failure
                    // with a total of zero or more is handled like an empty list.
                    if (total < 0) {
                        if (pageIndex != 0) {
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
            }
        });
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        // Clearing pageTotal keeps load-more from running ahead until the first page reports a new
        // total.
        pageTotal = 0;
        xListView.setPullEndShowHint(false);
        loadOrderDataFromServer();
    }

    @Override
    public void onLoadMore() {
        // If pageTotal fits within pageSize, everything came on page 0 and no request is made.
        // Otherwise the next index is requested while pageIndex * pageSize is still below
        // pageTotal.
        if (pageTotal <= pageSize) {
            stopRefresh();
            xListView.setPullEndShowHint(true);
        } else {
            if (pageIndex * pageSize < pageTotal) {
                pageIndex++;
                loadOrderDataFromServer();
            } else {
                stopRefresh();
                xListView.setPullEndShowHint(true);
            }
        }
    }

    @Override
    protected void stopRefresh() {
        xListView.stopLoadMore();
        xListView.stopRefresh();
    }

}
