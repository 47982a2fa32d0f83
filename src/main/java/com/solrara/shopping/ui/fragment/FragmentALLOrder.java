/*
 * Lists every order ("ALL") with pull-to-refresh and paged load-more, built on BaseFragmentOrder.
 * initData attaches an OrderAllAdapter bound to the handler and starts a self-repeating message
 * 3000 that redraws the list while it has items. Becoming visible resets to page 0 and restarts
 * the list's refresh. loadOrderDataFromServer then replaces the rows for page 0 or appends later
 * pages, and shows the empty view when page 0 has nothing.
 */
package com.solrara.shopping.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.solrara.common.BaseErrorCode;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.shopping.adapter.OrderAllAdapter;
import com.solrara.shopping.bussiness.OrderFactory;

import java.util.List;

/**
 * 所有订单
 */
public class FragmentALLOrder extends BaseFragmentOrder {

    @Override
    protected void initData() {
        super.initData();
        orderInfoAdapter = new OrderAllAdapter(getActivity(), getHander());
        xListView.setAdapter(orderInfoAdapter);
        orderTag = "ALL";
        getHander().sendEmptyMessage(3000);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forces the visible hint on, so the first load starts once the view exists.
        setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // xListView is null before initialView runs, so a hint that arrives earlier does
            // nothing.
            if (xListView != null) {
                pageIndex = 0;
                xListView.setPullLoadEnable(true);
                xListView.setPullRefreshEnable(true);
                xListView.startRefresh();
            }
        }

    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        pageTotal = 0;
        xListView.setPullEndShowHint(false);
        loadOrderDataFromServer();
    }

    @Override
    public void onLoadMore() {
        // When everything fits on one page (a total of at most 15), no further page is requested.
        if (pageTotal <= pageSize) {
            stopRefresh();
            xListView.setPullEndShowHint(true);
            return;
        }
        // Take pageTotal 40 as an example. Calls at pageIndex 0, 1 and 2 pass the check (0, 15 and
        // 30 are below 40) and raise it to 1, 2 and 3. At 3, 45 is not below 40, so the end hint
        // shows.
        if (pageIndex * pageSize < pageTotal) {
            pageIndex++;
            loadOrderDataFromServer();
        } else {
            stopRefresh();
            xListView.setPullEndShowHint(true);
        }
    }

    @Override
    protected void onHandlerMessage(Message msg) {
        super.onHandlerMessage(msg);
        switch (msg.what) {
        case 3000: {
            // periodic refresh of the list, once per second
            int count = orderInfoAdapter.getCount();
            if (count > 0) {
                orderInfoAdapter.notifyDataSetChanged();
            }
            getHander().sendEmptyMessageDelayed(3000, 1000);
            break;
        }
        }
    }

    /**
     * Overrides the base no-op so that load callbacks and the paging checks can end both list
     * animations.
     */
    protected void stopRefresh() {
        xListView.stopLoadMore();
        xListView.stopRefresh();
    }

    @Override
    protected void loadOrderDataFromServer() {
        OrderFactory.queryOrder(orderTag, pageIndex, new OrderFactory.QueryOrder(){
            @Override
            public void queryOrderCollocation(boolean isSuccess, int total, List<OrderFilterVo> orderFilters) {
                // Both list animations and the loading dialog close on every result, success or
                // failure.
                stopRefresh();
                closeLoadingDialog();
                if (isSuccess) {
                    // A successful page with items replaces the data when it is page 0 and is
                    // appended otherwise. An empty page 0 hides the list, shows the empty view and
                    // disables both pulls, while an empty later page only shows the end hint.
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
                    // A negative total marks an error. pageIndex steps back so the same page is
                    // requested on the next load, and MSG_TYPE_ERROR_103 also shows its message. A
                    // failure with a non-negative total is shown as the empty state.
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
}
