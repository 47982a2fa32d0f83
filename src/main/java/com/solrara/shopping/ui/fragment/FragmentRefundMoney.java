/*
 * Shows a paged list of refund-money requests, lets the user open one or cancel it, and reloads
 * the list after a cancel succeeds. initialView sets up the pull list, the dialogs and the
 * adapter, and onFillData then runs the first loadRefundMoney. onRefresh and onLoadMore move
 * pageIndex and call the same loader. That loader's onExtendData callback parses the JSON,
 * replaces or appends rows, and shows or hides the empty-state view. Row actions arrive as handler
 * messages; a cancel goes through a confirm dialog and a server call, then reloads from page one.
 * Every path shares pageIndex and isReflush, so each caller sets them before it calls
 * loadRefundMoney.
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
import com.solrara.shopping.widget.RefundItemView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;

import org.json.JSONObject;

public class FragmentRefundMoney extends BaseFragment implements XListView.IXListViewListener{

    private XListView listView;

    private TextView tvTipView;

    private RefundAdapter refundAdapter;
    protected LoadingDialog pLoadingDialog;

    protected SweetAlertDialog sweetAlertDialog;

    /**
     * One-based page number sent with each query; page 1 replaces the adapter rows instead of
     * adding to them.
     */
    private int pageIndex = 1;
    private int pageSize = 15;
    /**
     * Total row count reported by the server; only onLoadMore reads it, to decide whether another
     * page exists.
     */
    private int pageTotal = 0;

    @Override
    protected int genRootViewResource() {
        return R.layout.u_order_sale_service;
    }

    /**
     * When true, loadRefundMoney skips the blocking loading dialog, because the list's pull header
     * or footer already shows progress.
     */
    private boolean isReflush = false;

    @Override
    protected void initialView() {
        super.initialView();
        listView = (XListView) findViewById(R.id.list_view);

        tvTipView = (TextView) findViewById(R.id.tv_msgtip);

        listView.setXListViewListener(this);
        listView.setPullRefreshEnable(true);
        listView.setPullLoadEnable(true);

        sweetAlertDialog = new SweetAlertDialog(getActivity());

        pLoadingDialog = new LoadingDialog(getActivity(), getString(R.string.u_loading));

        refundAdapter = new RefundMoneyAdapter(getActivity());
        listView.setAdapter(refundAdapter);
    }

    @Override
    protected void onFillData() {
        super.onFillData();

        loadRefundMoney();
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        isReflush = true;
        listView.setPullEndShowHint(false);
        loadRefundMoney();
    }

    @Override
    public void onLoadMore() {
        // With pageSize 15 and pageTotal 40: on page 1, 15 < 40 loads page 2, and 30 < 40 loads
        // page 3. Then 45 is not below 40, so the footer stops and shows the end hint.
        if ((pageIndex * pageSize) < pageTotal) {
            pageIndex++;
            isReflush = true;
            loadRefundMoney();
        } else {
            stopRefresh();
            listView.setPullEndShowHint(true);
        }
    }

    /**
     * Ends both pull animations. Every server callback calls it, since either a refresh or a
     * load-more may have started the request.
     */
    protected void stopRefresh() {
        listView.stopLoadMore();
        listView.stopRefresh();
    }

    /**
     * Builds a new empty-state view inside the fragment's root view, then shows or hides it.
     */
    protected void setDeletion(boolean isShow) {
        String textName = "您的退款为空";
        UDeletionView uDeletionView = new UDeletionView(getActivity(), (ViewGroup) getView());
        uDeletionView.createDeletion(textName, R.drawable.ico_noorder);
        uDeletionView.setVisible(isShow);
        uDeletionView.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    private void loadRefundMoney() {
        if (!isReflush) {
            pLoadingDialog.show();
        }
        // Rows are read from the raw JSON in onExtendData; onSuccess does nothing here.
        ShopAndOrderHttpClient.queryReturnMoneyOrGoodsDetail("1", pageIndex, new OnExtendJsonResultListener<List<RefundGoodsDetailInfoVo>>() {
            @Override
            public void onSuccess(List<RefundGoodsDetailInfoVo> vo) {

            }

            @Override
            public void onFailure(int errorCode, String msg) {
                pLoadingDialog.dismiss();
                stopRefresh();
                // Steps back from a page that failed, so the next load-more asks for the same page
                // again instead of skipping it; on page 1 the index is left alone.
                if (pageIndex > 1) pageIndex--;
                CommonUtil.showShortToast(getActivity(), "获取数据失败");
            }

            @Override
            public void onExtendData(JSONObject json) {
                pLoadingDialog.dismiss();
                stopRefresh();
                String isSuccess = json.optString("isSuccess");
                // The server may flag success as either the string "true" or "1". Any other value
                // counts as failure, including a missing field, which optString reads as an empty
                // string.
                if (isSuccess.equals("true") || isSuccess.equals("1")) {
                    if (json.optInt("total") > 0) {
                        pageTotal = json.optInt("total");

                        Gson gson = new Gson();
                        // The "results" array is turned back into text and parsed with Gson into a
                        // list of RefundGoodsDetailInfoVo.
                        List<RefundGoodsDetailInfoVo> refunAppInfos = gson.fromJson(String.valueOf(json.optJSONArray("results")),
                                new TypeToken<List<RefundGoodsDetailInfoVo>>() {
                        }.getType());
                        if (refunAppInfos != null && refunAppInfos.size() > 0) {
                            // Page 1 replaces the rows, so a refresh or a reload after a cancel
                            // does not duplicate them; later pages add to the end.
                            if (pageIndex == 1) {
                                refundAdapter.setData(refunAppInfos);
                            } else {
                                refundAdapter.addDatas(refunAppInfos);
                            }
                            setDeletion(false);
                        } else {
                            // If the total is above zero but no rows were parsed, the adapter is
                            // cleared and the empty state is shown in place of the list.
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

    @Override
    protected void onHandlerMessage(Message msg) {
        // msg.obj must be an Object[] whose first element is the Integer adapter position of the
        // row. The row is looked up before the switch and serves both actions.
        Object[] objects = (Object[]) msg.obj;
        final RefundGoodsDetailInfoVo refundAppInfo = (RefundGoodsDetailInfoVo) refundAdapter.getItem((Integer) objects[0]);
        switch (msg.what) {
            // show refund detail
            case 2005:
                OrderRetrurnGoodsMoneyFactory.startReturnMoneyDetail(getActivity(), refundAppInfo);
                break;
            // cancel refund
            case 2007:

                cancelReturnMoney(refundAppInfo);
                break;
            default:
                break;
        }
    }

    /**
     * Asks for confirmation first. Only the positive button goes on: it switches the loading text
     * to the cancelling message and posts the cancel.
     */
    private void cancelReturnMoney(final RefundGoodsDetailInfoVo reAppInfo) {
        final GeneralDialog generalDialog = new GeneralDialog(getActivity());
        generalDialog.isTitleShow(false)

                .widthScale(0.85f)
                .setContent("是否确定要取消退款?")
                .setPositiveButton("确定", new OnBtnClickL() {
                    @Override
                    public void onBtnClick() {
                        generalDialog.dismiss();
                        pLoadingDialog.setTitleText("正在取消...");
                        pLoadingDialog.show();
                        postCancelReturnMoney(reAppInfo);
                    }
                }).setNegativeButton("取消", new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                generalDialog.dismiss();
            }
        });
        generalDialog.show();
    }

    private void postCancelReturnMoney(RefundGoodsDetailInfoVo refundAppInfoVo) {
        // On success the loading text is restored, pageIndex returns to 1 and isReflush to false,
        // so the reload shows the dialog and replaces the whole list. On failure the server
        // message is shown as a toast and the list stays as it is.
        OrderRetrurnGoodsMoneyFactory.cancelReturnMoneyOrGoodsList(refundAppInfoVo, new OrderRetrurnGoodsMoneyFactory.CancelReturnMoney() {
            @Override
            public void cacelResult(boolean isSuccess, String msg) {
                pLoadingDialog.dismiss();
                if (isSuccess) {
                    pLoadingDialog.setTitleText(getString(R.string.u_loading));
                    pageIndex = 1;
                    isReflush = false;
                    loadRefundMoney();
                } else {
                    CommonUtil.showShortToast(getActivity(), msg);
                }
            }
        });

    }

    /**
     * Adapter whose rows are RefundItemView instances, reused through a ViewHolder kept in each
     * view's tag.
     */
    public class RefundMoneyAdapter extends RefundAdapter{

        public RefundMoneyAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            ViewHolder holder;
            if (view == null) {
                holder = new ViewHolder();
                view = new RefundItemView(context, null);
                // The RefundItemView is held in a field typed OrderItemView, so binding calls
                // resolve to OrderItemView's methods.
                holder.orderItemView = (RefundItemView) view;
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            Object vo = getItem(position);
            if (vo != null) {
                // Position, data and handler are set on every bind, because a recycled view still
                // carries the previous row's values.
                holder.orderItemView.setItemPosition(position);
                holder.orderItemView.setData(vo);
                holder.orderItemView.setCallHandler(getHander());
            }

            return view;
        }

        protected class ViewHolder {

            OrderItemView orderItemView;
        }

    }
}
