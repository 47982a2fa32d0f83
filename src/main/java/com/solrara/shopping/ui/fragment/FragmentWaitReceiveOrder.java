/*
 * Lists orders waiting for receipt confirmation, paged from zero, on top of the shared order-list
 * base fragment. initData attaches the receive adapter and sets the "WaitingConfirm" tag sent to
 * OrderFactory.queryOrder. Becoming visible, pull-to-refresh and load-more each move pageIndex and
 * call loadOrderDataFromServer. That loader's callback replaces or adds rows, or hides the list
 * behind the empty view.
 */
package com.solrara.shopping.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.solrara.common.BaseErrorCode;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.shopping.adapter.OrderWaitReceiverAdapter;
import com.solrara.shopping.bussiness.OrderFactory;

import java.util.List;

public class FragmentWaitReceiveOrder extends BaseFragmentOrder {

    @Override
    protected void initData() {
        super.initData();
        orderInfoAdapter = new OrderWaitReceiverAdapter(getActivity(), getHander());
        xListView.setAdapter(orderInfoAdapter);
        orderTag = "WaitingConfirm";
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Forces the visible path once the activity is created, so loading begins when xListView
        // is ready.
        setUserVisibleHint(true);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Ignored until xListView exists. Afterwards, each time the tab is shown, it goes back to
        // page 0, turns both pulls on again and starts a refresh.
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

                    // Rows from index 0 replace the list and later ones are appended. With no
                    // rows, index 0 shows the empty view and turns off both pulls, while a later
                    // index only shows the end hint.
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

                    // A negative total is read as an error code. A later page is undone so it can
                    // be retried, and only MSG_TYPE_ERROR_103 is reported. Any other failure hides
                    // the list and shows the empty view.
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
        // pageTotal goes back to 0 so load-more stops until the first page reports a new total.
        pageTotal = 0;
        xListView.setPullEndShowHint(false);
        loadOrderDataFromServer();
    }

    @Override
    public void onLoadMore() {
        // When pageTotal is at most pageSize, all orders arrived with page 0 and nothing more is
        // asked for. Otherwise another page is requested while pageIndex * pageSize stays below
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
