/*
 * Lists the user's return requests page by page in a pull-to-refresh list, and lets a row open its
 * detail or cancel the return. loadRefundGoods queries pageIndex and, in onExtendData, replaces
 * the list for page 1 or appends later pages. onRefresh, onLoadMore and a successful cancel all
 * reset or step pageIndex before calling it. Row actions reach the fragment as handler messages
 * carrying the row position, which onHandlerMessage maps back to an adapter item. A cancel goes
 * through a confirm dialog, a server call and then a reload from page 1.
 */
package com.solrara.shopping.ui.fragment;

import android.content.Context;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.solrara.common.base.BaseFragment;
import com.solrara.common.dialog.LoadingDialog;
import com.solrara.common.handler.OnExtendJsonResultListener;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.widget.UDeletionView;
import com.solrara.lib.dialog.GeneralDialog;
import com.solrara.lib.dialog.listener.OnBtnClickL;
import com.solrara.lib.widget.list.XListView;
import com.solrara.shopping.R;
import com.solrara.shopping.ShopAndOrderHttpClient;
import com.solrara.shopping.adapter.RefundAdapter;
import com.solrara.shopping.bean.order.RefundGoodsDetailInfoVo;
import com.solrara.shopping.bussiness.OrderRetrurnGoodsMoneyFactory;
import com.solrara.shopping.widget.OrderItemView;
import com.solrara.shopping.widget.RefundGoodsItemView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

/**
 * 退款／退货－－退货
 */
public class FragmentRefundGoods extends BaseFragment implements XListView.IXListViewListener {

    private RefundAdapter refundAdapter;

    private XListView listView;

    private TextView tvTipView;

    /**
     * The 1-based page being requested; it is stepped back on failure so that a failed load-more
     * can be retried.
     */
    private int pageIndex = 1;

    /**
     * Only used in onLoadMore to decide whether more pages exist; it is not sent with the query.
     */
    private int pageSize = 15;

    /**
     * Total record count from the last successful reply, compared against pageIndex * pageSize.
     */
    private int pageTotal = 0;

    /**
     * When true, the blocking loading dialog is skipped because the list's own pull indicator
     * shows progress.
     */
    private boolean isReflush = false;

    protected SweetAlertDialog sweetAlertDialog;

    protected LoadingDialog pLoadingDialog;
    
    @Override
    protected int genRootViewResource() {
        return R.layout.u_order_sale_service;
    }

    @Override
    protected void initialView() {
        super.initialView();
        listView = (XListView) findViewById(R.id.list_view);
        tvTipView = (TextView) findViewById(R.id.tv_msgtip);
        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);
        sweetAlertDialog = new SweetAlertDialog(getActivity());
        pLoadingDialog = new LoadingDialog(getActivity(),getString(R.string.u_loading));

        // The list uses the inner RefundGoodsAdapter, which draws each row as a
        // RefundGoodsItemView.
        refundAdapter = new RefundGoodsAdapter(getActivity());
        listView.setAdapter(refundAdapter);
    }

    @Override
    protected void onFillData() {
        super.onFillData();
        loadRefundGoods();
    }

    /**
     * 设置空白文本显示
     * 
     * @param isShow
     *            true显示，false不显示
     */
    protected void setDeletion(boolean isShow) {
        // Builds the empty-state view on the fragment's root view with this text and icon, then
        // shows or hides it.
        String textName = "您的退货为空";
        UDeletionView uDeletionView = new UDeletionView(getActivity(), (ViewGroup) getView());
        uDeletionView.createDeletion(textName, R.drawable.ico_noorder);
        uDeletionView.setVisible(isShow);
        uDeletionView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onHandlerMessage(Message msg) {
        // Every message must carry an Object[] whose first element is the Integer adapter
        // position. The item is looked up before the switch, so this holds even for codes that
        // fall to default.
        Object[] objects = (Object[]) msg.obj;
        final RefundGoodsDetailInfoVo refundAppInfo = (RefundGoodsDetailInfoVo) refundAdapter.getItem((Integer) objects[0]);
        switch (msg.what) {
        case 2005:// 退货详情
            OrderRetrurnGoodsMoneyFactory.startReturnGoodsDetail(getActivity(), refundAppInfo);
            break;
        case 2008:
            cancelReturnGoods(refundAppInfo);
            break;
        default:
            break;
        }
    }

    private void cancelReturnGoods(RefundGoodsDetailInfoVo refundGoodsDetailInfo) {
        final RefundGoodsDetailInfoVo refundGoodsDetailInfo_t = refundGoodsDetailInfo;
        final GeneralDialog generalDialog = new GeneralDialog(getActivity());
        generalDialog.isTitleShow(false);
        generalDialog.widthScale(0.85f);
        generalDialog.setContent("是否确定要取消退货?");
        // Confirming dismisses the dialog, retitles the shared loading dialog and sends the
        // cancel; the negative button only dismisses.
        generalDialog.setPositiveButton("确定", new OnBtnClickL() {
            
            @Override
            public void onBtnClick() {
                generalDialog.dismiss();
                pLoadingDialog.setTitleText("正在取消...");
                pLoadingDialog.show();
                postCancelReturnGoods(refundGoodsDetailInfo_t);
            }
        });
        generalDialog.setNegativeButton("取消", new OnBtnClickL() {
            
            @Override
            public void onBtnClick() {
                generalDialog.dismiss();
            }
        });
        generalDialog.show();
    }
    
    private void postCancelReturnGoods(RefundGoodsDetailInfoVo orDetailFilter) {
        OrderRetrurnGoodsMoneyFactory.cancelReturnMoneyOrGoodsList(orDetailFilter, new OrderRetrurnGoodsMoneyFactory.CancelReturnMoney() {
            
            @Override
            public void cacelResult(boolean isSuccess, String msg) {
                pLoadingDialog.dismiss();
                if (isSuccess) {
                    // The loading dialog is shared with loadRefundGoods, so its title is put back
                    // before the reload. The reload starts at page 1 with isReflush false, so the
                    // dialog shows again.
                    pLoadingDialog.setTitleText(getString(R.string.u_loading));
                    pageIndex = 1;
                    isReflush = false;
                    loadRefundGoods();
                } else {
                    // On failure, the server's message is shown as it is and the list stays
                    // unchanged.
                    CommonUtil.showLongToast(getActivity(), msg);
                }
            }
        });
    }
    
    @Override
    public void onRefresh() {
        // A pull refresh restarts from page 1 and clears the end-of-list hint.
        pageIndex = 1;
        isReflush = true;
        listView.setPullEndShowHint(false);
        loadRefundGoods();
    }

    @Override
    public void onLoadMore() {
        // Example: with pageIndex 2 and a total of 40, 30 < 40, so page 3 is requested. With a
        // total of 30, it stops the indicators and shows the end hint instead.
        if (pageIndex * pageSize < pageTotal) {
            pageIndex++;
            isReflush = true;
            loadRefundGoods();
        } else {
            stopRefresh();
            listView.setPullEndShowHint(true);
        }
    }

    protected void stopRefresh() {
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    private void loadRefundGoods() {
        if (!isReflush) {
            pLoadingDialog.show();
        }
        ShopAndOrderHttpClient.queryReturnMoneyOrGoodsDetail("2", pageIndex, new OnExtendJsonResultListener<List<RefundGoodsDetailInfoVo>>() {
            // Results are read from the raw JSON in onExtendData, and this callback is left empty.
            @Override
            public void onSuccess(List<RefundGoodsDetailInfoVo> vo) {
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                pLoadingDialog.dismiss();
                stopRefresh();
                // Rolls back the step made by onLoadMore, so the next load-more asks for the same
                // page again; a failed first page stays at 1.
                if (pageIndex > 1) pageIndex--;
                CommonUtil.showShortToast(getActivity(), "获取数据失败");
            }

            @Override
            public void onExtendData(JSONObject json) {
                pLoadingDialog.dismiss();
                stopRefresh();
                String isSuccess = json.optString("isSuccess");
                // Success is accepted as either "true" or "1" in isSuccess. Any other value only
                // shows a toast and leaves the list as it is.
                if (isSuccess.equals("true") || isSuccess.equals("1")) {
                    if (json.optInt("total") > 0) {
                        pageTotal = json.optInt("total");

                        Gson gson = new Gson();
                        List<RefundGoodsDetailInfoVo> refunAppInfos = gson.fromJson(String.valueOf(json.optJSONArray("results")),
                                new TypeToken<List<RefundGoodsDetailInfoVo>>() {
                                }.getType());
                        if (refunAppInfos != null && refunAppInfos.size() > 0) {
                            // Page 1 replaces the adapter contents so a refresh doesn't duplicate
                            // rows; later pages append.
                            if (pageIndex == 1) {
                                refundAdapter.setData(refunAppInfos);
                            } else {
                                refundAdapter.addDatas(refunAppInfos);
                            }
                            setDeletion(false);
                        } else {
                            refundAdapter.removeAll();
                            setDeletion(true);
                            listView.setVisibility(View.GONE);
                        }
                    } else {
                        setDeletion(true);
                        listView.setVisibility(View.GONE);
                    }
                } else {
                    CommonUtil.showShortToast(getActivity(), "获取数据失败");
                }

            }
        });

    }

    public class RefundGoodsAdapter extends RefundAdapter {

        public RefundGoodsAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            // A new RefundGoodsItemView is created only when no recycled view is offered, and its
            // holder is kept in the view's tag for reuse.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = new RefundGoodsItemView(context, null);
                holder.orderItemView = (RefundGoodsItemView) convertView;
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            Object vo = getItem(position);
            if (vo != null) {
                // Position, data and handler are set on every bind because a recycled row would
                // otherwise keep the previous row's values. A null item leaves the recycled view
                // unchanged.
                holder.orderItemView.setItemPosition(position);
                holder.orderItemView.setData(vo);
                holder.orderItemView.setCallHandler(getHander());
            }
            return convertView;
        }

        protected class ViewHolder {
            OrderItemView orderItemView;
        }
    }

}
