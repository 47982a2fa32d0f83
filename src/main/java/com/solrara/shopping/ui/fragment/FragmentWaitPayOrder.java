/*
 * Lists orders waiting for payment, paged from zero, and redraws the rows once a second. initData
 * attaches the payment adapter, sets the "WaitingPay" tag for OrderFactory.queryOrder, and posts
 * the first 3000 message. onHandlerMessage then keeps posting 3000 to itself. Becoming visible,
 * pull-to-refresh and load-more reset or advance pageIndex and go through loadOrderDataFromServer,
 * whose callback fills the list, extends it, or swaps it for the empty view.
 */
package com.solrara.shopping.ui.fragment;

import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;

import com.solrara.common.BaseErrorCode;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.shopping.adapter.OrderWaitPayAdapter;
import com.solrara.shopping.bussiness.OrderFactory;

import java.util.List;

public class FragmentWaitPayOrder extends BaseFragmentOrder {

    @Override
    protected void initData() {
        super.initData();
        orderInfoAdapter = new OrderWaitPayAdapter(getActivity(), getHander());
        xListView.setAdapter(orderInfoAdapter);
        orderTag = "WaitingPay";
        // start the per-second countdown refresh
        getHander().sendEmptyMessage(3000);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs the visible path once the activity is created, which starts a refresh as soon as
        // xListView exists.
        setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // xListView is null before the views are built, so an early hint does nothing. Each later
        // time the tab becomes visible, it reloads from page 0 with both pulls enabled.
        if (isVisibleToUser && xListView != null) {
            pageIndex = 0;
            xListView.setPullLoadEnable(true);
            xListView.setPullRefreshEnable(true);
            xListView.startRefresh();
        }
    }

    @Override
    public void onRefresh() {
        pageIndex = 0;
        // Resetting pageTotal makes load-more wait for the total from the fresh first page.
        pageTotal = 0;
        xListView.setPullEndShowHint(false);
        loadOrderDataFromServer();
    }

    @Override
    public void onLoadMore() {
        // A total no larger than pageSize means page 0 held every order, so the footer just ends.
        // Otherwise the next index is fetched while pageIndex * pageSize is below pageTotal.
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

    @Override
    protected void loadOrderDataFromServer() {
        OrderFactory.queryOrder(orderTag, pageIndex, new OrderFactory.QueryOrder() {
            @Override
            public void queryOrderCollocation(boolean isSuccess, int total, List<OrderFilterVo> orderFilters) {
                stopRefresh();
                closeLoadingDialog();

                if (isSuccess) {

                    // Index 0 replaces the rows and later indexes add to them. An empty success on
                    // index 0 hides the list, shows the empty view and disables both pulls; on a
                    // later index it only shows the end hint.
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

                    // A negative total carries an error code: the page index is rolled back so the
                    // same page is asked for again, and MSG_TYPE_ERROR_103 gets its own message. A
                    // non-negative total on failure shows the empty view.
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
    protected void onHandlerMessage(Message msg) {
        // Messages are passed to the base class first; 3000 is the only code added here.
        super.onHandlerMessage(msg);
        switch (msg.what) {
            case 3000:
                int count = orderInfoAdapter.getCount();
                // Redraws only when there are rows, but always posts the next 3000 after 1000 ms.
                // The loop therefore keeps running while the list is empty, and rows loaded later
                // start updating within a second.
                if (count > 0) {
                    orderInfoAdapter.notifyDataSetChanged();
                }
                getHander().sendEmptyMessageDelayed(3000, 1000);
                break;
        }
    }
}
