/*
 * Drives an order-list screen: the list raises actions through the fragment's handler, and
 * onHandlerMessage turns each message code into a cancel, delete, confirm-receipt, payment or
 * navigation step. A message whose obj is an Object[] first selects the order at objects[0] into
 * currentOrderObject. Later messages that carry a string (the chosen pay way, the Alipay result)
 * act on that stored order, so the selection must come first. Cancel, delete and confirm each show
 * a yes/no GeneralDialog and then call OrderFactory with a callback. On success the callback sends
 * the "refreshData" broadcast, which the registered receiver turns into loadOrderDataFromServer.
 * Subclasses supply the adapter, the paging and the actual loading.
 */
package com.solrara.shopping.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alipay.sdk.app.PayTask;
import com.solrara.common.BaseDbHelper;
import com.solrara.common.base.BaseFragment;
import com.solrara.common.event.jump.IndexJumpEvent;
import com.solrara.common.manager.ActivityPushManager;
import com.solrara.common.manager.WXManager;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.EntryType;
import com.solrara.common.vo.PayModelVo;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.common.widget.CustomToast;
import com.solrara.common.widget.UDeletionView;
import com.solrara.lib.dialog.GeneralDialog;
import com.solrara.lib.dialog.listener.OnBtnClickL;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.lib.widget.list.XListView;
import com.solrara.shopping.R;
import com.solrara.shopping.ShopAndOrderActivityProxy;
import com.solrara.shopping.adapter.OrderInfoAdapter;
import com.solrara.shopping.businterface.IPay;
import com.solrara.shopping.bussiness.OrderFactory;
import com.solrara.shopping.bussiness.OrderStateManager;
import com.solrara.shopping.bussiness.ZFBManager;
import com.solrara.shopping.ui.OrderActivity;
import com.solrara.shopping.ui.PayMentToSwitchDialog;
import com.solrara.shopping.util.zfbutil.Result;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * initData, onRefresh, onLoadMore, stopRefresh and loadOrderDataFromServer are empty here. A
 * subclass must set orderInfoAdapter in initData before any item click or handler message reads
 * it.
 */
public class BaseFragmentOrder extends BaseFragment implements XListView.IXListViewListener, IPay {

    protected XListView xListView;
    protected OrderInfoAdapter orderInfoAdapter;
    protected UDeletionView uDeletionView;

    /**
     * Zero-based page number sent with each query; reset to 0 on refresh and stepped forward on
     * load-more.
     */
    protected int pageIndex = 0;
    /**
     * Items per page; compared as pageIndex * pageSize against pageTotal to decide whether another
     * page exists.
     */
    protected int pageSize = 15;
    /**
     * Total order count reported by the last successful query; it stays 0 until one arrives.
     */
    protected int pageTotal = 0;
    /**
     * Order category passed to the query; FragmentALLOrder sets it to "ALL".
     */
    protected String orderTag = "ALL";
    protected SweetAlertDialog sweetAlertDialog;
    protected String payWay;
    /**
     * The order the current action applies to. It is set in onHandlerMessage from the adapter
     * position, and every dialog and payment method reads it assuming it is non-null.
     */
    protected OrderFilterVo currentOrderObject;
    protected View tipView;
    protected TextView tvTipView;

    protected WXManager wxManager;
    /**
     * Whether a successful confirm-receipt may show the server's title/content dialog; read from
     * the "key_is_promotion" argument and true when that key is absent.
     */
    protected boolean isShowReceiverTip;

    /**
     * Listens for the "refreshData" action sent by sendBroadCast. Any order list with this
     * receiver registered reloads after a cancel, delete or confirmation, not only the list that
     * performed the action.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver(){

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("refreshData".equals(action)) {
                loadOrderDataFromServer();
            }
        }

    };

    /**
     * Builds a new empty-state view over the fragment's root on every call, then shows or hides
     * it. Its button posts an IndexJumpEvent on EventBus and finishes the activity.
     */
    protected void setDeletion(boolean visible) {
        String deletionMsg = "您的订单为空";
        uDeletionView = new UDeletionView(getActivity(), (ViewGroup) getView());
        uDeletionView.createDeletion(deletionMsg, R.drawable.ico_noorder);
        uDeletionView.setVisible(visible);
        uDeletionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        uDeletionView.showBelowBtn("去逛逛", new UDeletionView.UDeletionInterface(){

            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new IndexJumpEvent(getActivity()));
                getActivity().finish();
            }

        });
    }

    @Override
    protected int genRootViewResource() {
        return R.layout.u_fragment_order;
    }

    @Override
    protected void initialView() {
        wxManager = WXManager.getInstance(getActivity());
        xListView = (XListView) findViewById(R.id.order_list_view);
        xListView.setXListViewListener(this);
        xListView.setPullRefreshEnable(true);
        xListView.setPullLoadEnable(true);
        // The header row shifts adapter positions by one, which the item click handler compensates
        // for.
        View inflate = LayoutInflater.from(getContext()).inflate(R.layout.u_order_head_item_view, null);
        xListView.addHeaderView(inflate);
        sweetAlertDialog = new SweetAlertDialog(getActivity());
        createLoadingDialog("加载中...", true);
        // initData runs only after xListView exists, so subclasses can attach their adapter to it.
        initData();
        registerListener();
        // This registration must stay paired with the unregister in onDestroy, since unregistering
        // a receiver that was never registered throws.
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshData");
        getActivity().registerReceiver(receiver, filter);
        isShowReceiverTip = getArguments().getBoolean("key_is_promotion", true);
    }

    private void registerListener() {
        xListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // List positions include header rows. With one header, a click at position 3 maps
                // to adapter item 2, and a click on the header gives -1 and is ignored.
                int newPos = position;
                if (xListView.getHeaderViewsCount() > 0) {
                    newPos = position - xListView.getHeaderViewsCount();
                }
                if (newPos >= 0) {
                    OrderFilterVo orderFilter = (OrderFilterVo) orderInfoAdapter.getItem(newPos);
                    OrderFactory.openOrderDetail(getActivity(), orderFilter);
                }
            }
        });
    }

    protected void initData() {

    }

    @Override
    protected void onFillData() {
        loadWXPayMentAccount();
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    /**
     * Messages arrive from the adapter, dialogs and the Alipay thread via the fragment's handler.
     * Subclasses call super first and then handle their own codes, such as 3000.
     */
    @Override
    protected void onHandlerMessage(Message msg) {
        Object[] objects = null;
        // A non-string obj is taken to be an Object[] whose first element is the adapter position
        // of the target order. A string obj leaves currentOrderObject as it was.
        if (msg.obj != null && !(msg.obj instanceof String)) {
            objects = (Object[]) msg.obj;
            int position = (Integer) objects[0];
            // A position outside this range drops the whole message, so none of the cases below
            // run.
            if (position < 0 || position > orderInfoAdapter.getCount()) {
                return;
            }
            currentOrderObject = (OrderFilterVo) orderInfoAdapter.getItem(position);
        }
        switch (msg.what) {
        // Result of the Alipay thread; msg.obj is the raw result string, which Result parses.
        case 1:
            Result resultObj = new Result((String) msg.obj);
            String resultStatus = resultObj.getResultStatus();
            // Only the status "9000" leads to updating the order status and opening the
            // pay-success screen. Any other status is passed to zfbOrderPayResultState, and the
            // user is sent to the order list.
            if (TextUtils.equals(resultStatus, "9000")) {
                OrderFactory.updateOrderStatus(currentOrderObject.getId());
                OrderFactory.jumpToPaySuccessActivity(getActivity(), currentOrderObject.getOrderNo());
            } else {
                OrderFactory.zfbOrderPayResultState(getActivity(), resultStatus);
                OrderFactory.jumpToMyOrderActivity(getActivity());
            }
            // In both branches, the OrderActivity entry is then popped from ActivityPushManager.
            ActivityPushManager activityManager = ActivityPushManager.getInstance();
            activityManager.popOneActivity(OrderActivity.class.getName());
            break;
        // Codes 2003, 2004, 2000 and 2010 each open a dialog for currentOrderObject: pay-method
        // switch, confirm receipt, cancel and delete respectively.
        case 2003:
            openSwitchPayMentDialog();
            break;
        case 2004:
            confirmOrderReceiver();
            break;
        case 2005:
            // objects[1] is the target passed to switchToTarget, so this case needs an Object[]
            // obj, not a string.
            OrderFactory.switchToTarget(getActivity(), currentOrderObject, (String) objects[1]);
            break;
        case 2000:
            cancelOrder();
            break;
        case 2010:
            deleteOrder();
            break;
        case 3002:
            // msg.obj holds the pay way that payOrder dispatches on; currentOrderObject must
            // already be set by an earlier message.
            payWay = (String) msg.obj;
            payOrder();
            break;
        case 3001:
        	// Code 3001 only triggers the refresh broadcast.
        	sendBroadCast();
        	break;
        }
    }

    protected void stopRefresh() {

    }

    /**
     * Payment accounts passed to OrderFactory.prePayFlowCreate for WeChat pay.
     */
    protected List<PayModelVo> payWXAccount;

    private void loadWXPayMentAccount() {

    }

    protected void loadOrderDataFromServer() {
    };

    protected void openSwitchPayMentDialog() {
        PayMentToSwitchDialog payMentToSwitchDialog = new PayMentToSwitchDialog(getActivity(), currentOrderObject,
                getHander());
        payMentToSwitchDialog.show();
    }

    protected void cancelOrder() {
        // The order id is captured before the dialog opens, so the request targets this order even
        // if currentOrderObject changes while the dialog is showing.
        final String orderId = currentOrderObject.getId();
        final GeneralDialog generalDialog = new GeneralDialog(getActivity());
        generalDialog.isTitleShow(false);
        generalDialog.widthScale(0.85f);
        generalDialog.setContent(getActivity().getResources().getString(R.string.order_is_cancel));
        generalDialog.setPositiveButton("确定", new OnBtnClickL(){
            @Override
            public void onBtnClick() {
                generalDialog.dismiss();
                showLoadingDialog("正在取消...");
                // The loading dialog opened here is closed in the request callback whatever the
                // result.
                postCancelOrderToServer(orderId);
            }
        });
        generalDialog.setNegativeButton("取消", new OnBtnClickL(){
            @Override
            public void onBtnClick() {
                generalDialog.dismiss();
            }
        });
        generalDialog.show();
    }

    /**
     * 删除订单信息
     */
    protected void deleteOrder() {
        // Follows the same confirm-then-request flow as cancelOrder, but with its own prompt and
        // the delete request.
        final String orderId = currentOrderObject.getId();
        final GeneralDialog generalDialog = new GeneralDialog(getActivity());
        generalDialog.isTitleShow(false);
        generalDialog.widthScale(0.85f);
        generalDialog.setContent(getActivity().getResources().getString(R.string.order_is_delete));
        generalDialog.setPositiveButton("确定", new OnBtnClickL(){
            @Override
            public void onBtnClick() {
                generalDialog.dismiss();
                showLoadingDialog("正在提交...");
                postDeleteOrderToServer(orderId);
            }
        });
        generalDialog.setNegativeButton("取消", new OnBtnClickL(){
            @Override
            public void onBtnClick() {
                generalDialog.dismiss();
            }
        });
        generalDialog.show();
    }

    /**
     * 确认收货
     */
    protected void confirmOrderReceiver() {
        // Follows the same pattern again; on success, extra server content may follow (see
        // postConfirmOrderToServer).
        final String orderId = currentOrderObject.getId();
        final GeneralDialog generalDialog = new GeneralDialog(getActivity());
        generalDialog.isTitleShow(false);
        generalDialog.widthScale(0.85f);
        generalDialog.setContent(getActivity().getResources().getString(R.string.order_is_receiver_goods));
        generalDialog.setPositiveButton("是", new OnBtnClickL(){
            @Override
            public void onBtnClick() {
                generalDialog.dismiss();
                showLoadingDialog("正在提交...");
                postConfirmOrderToServer(orderId);
            }
        });
        generalDialog.setNegativeButton("否", new OnBtnClickL(){
            @Override
            public void onBtnClick() {
                generalDialog.dismiss();
            }
        });
        generalDialog.show();
    }

    /**
     * 根据支付方式，调用相应的支付方法
     */
    protected void payOrder() {
        SolraraLogger.d("oder pay switch call back");
        // payWay must be non-null here; any value other than "WX" or "ZFB" starts no payment.
        if (payWay.equals("WX")) {
            WXPay();
        } else if (payWay.equals("ZFB")) {
            ZFBPay();
        }
    }

    @Override
    public void ZFBPay() {
        double payAmount = currentOrderObject.getOrderTotalPrice();
        // Order number, id and total are stored in OrderStateManager's static fields before
        // payment starts, as WXPay also does, so they describe the order being paid.
        OrderStateManager.orderNum = currentOrderObject.getOrderNo();
        OrderStateManager.orderId = currentOrderObject.getId();
        OrderStateManager.productSumPrice = payAmount;
        showLoadingDialog("加载中...");
        ZFBManager zfbManager = ZFBManager.getInstance();
        WXManager.GetPackageDatas getPackageDatas = new WXManager.GetPackageDatas();
        String body = "有范订单[" + currentOrderObject.getOrderNo() + "]";
        getPackageDatas.setOrderNo(currentOrderObject.getOrderNo());
        // Alipay receives the total as formatted by decimalFormat, whereas WeChat receives the
        // amount multiplied by 100.
        getPackageDatas.setTotalFee(CommonUtil.decimalFormat(payAmount));
        getPackageDatas.setBody(body);
        getPackageDatas.setSubject("商品购买");
        // zfbManager.pay builds the order info string from this package data; the blocking SDK
        // call then runs on a new thread.
        startZfbPayThread(zfbManager.pay(getPackageDatas));

    }

    @Override
    public void WXPay() {
        double payAmount = currentOrderObject.getOrderTotalPrice();
        OrderStateManager.orderNum = currentOrderObject.getOrderNo();
        OrderStateManager.orderId = currentOrderObject.getId();
        OrderStateManager.productSumPrice = payAmount;
        // Payment starts only if WeChat is installed and supports pay. Otherwise a toast names
        // what is missing, and no loading dialog is shown.
        if (wxManager.isWXAppInstalled()) {
            if (wxManager.isSupportPay()) {
                wxManager.registerApp();
                showLoadingDialog("加载中...");
                prePayFlowCreate(payAmount);
            } else {
                CustomToast.createToast(getActivity(), "请下载微信最新版本!", CustomToast.TOAST_FAIL).show();
            }
        } else {
            CustomToast.createToast(getActivity(), "请下载微信客户端!", CustomToast.TOAST_FAIL).show();
        }
    }

    private void prePayFlowCreate(double payAmount) {
        String totalFee;
        String body;
        // amount in cents, without the fractional part
        totalFee = CommonUtil.decimalFormat(100 * payAmount);
        // If, for example, the formatted value is "1250.00", it becomes "1250"; the digits after
        // the point are dropped, not rounded.
        if (totalFee.contains(".")) {
            totalFee = totalFee.substring(0, totalFee.indexOf("."));
        }
        body = currentOrderObject.getOrderNo();
        WXManager.GetPackageDatas getPackageDatas = new WXManager.GetPackageDatas();
        getPackageDatas.setOrderNo(currentOrderObject.getOrderNo());
        getPackageDatas.setTotalFee(totalFee);
        getPackageDatas.setBody(body);
        // The callback closes the loading dialog opened in WXPay and only reports failure; on
        // success nothing else is done here.
        OrderFactory.prePayFlowCreate(getActivity(), getPackageDatas, payWXAccount, new OrderFactory.PrePayCreate(){
            @Override
            public void prePayCreateResult(boolean isSuccess) {
                closeLoadingDialog();
                if (!isSuccess) {
                    CommonUtil.showLongToast(getActivity(), "开启支付界面失败");
                }
            }
        });
    }

    /**
     * PayTask.pay blocks until the Alipay flow ends, so it runs on a worker thread. Its result
     * reaches onHandlerMessage as a what=1 message.
     */
    private void startZfbPayThread(final String payInfo) {
        Runnable payRunnable = new Runnable(){

            @Override
            public void run() {
                // The loading dialog is closed before the Alipay screen opens.
                closeLoadingDialog();
                PayTask alipay = new PayTask(getActivity());
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                getHander().sendMessage(msg);
            }
        };
        new Thread(payRunnable).start();
    }

    /**
     * The cancel, delete and confirm callbacks share one shape: close the loading dialog, then
     * broadcast "refreshData" on success or show a warning toast on failure.
     */
    private void postCancelOrderToServer(final String orderId) {
        OrderFactory.cancelOrder(orderId, new OrderFactory.CancelOrder(){
            @Override
            public void cancelResult(boolean isSuccess) {
                closeLoadingDialog();
                if (isSuccess) {
                	sendBroadCast();
                } else {
                    CustomToast.createToast(getContext(), "取消失败", CustomToast.TOAST_WARNING).show();
                }
            }
        });
    }

    private void postDeleteOrderToServer(final String orderId) {
        OrderFactory.deleteOrder(orderId, new OrderFactory.DeleteOrder(){
            @Override
            public void deleteResult(boolean isSuccess) {
                closeLoadingDialog();
                if (isSuccess) {
                	sendBroadCast();
                } else {
                    CustomToast.createToast(getContext(), "删除失败", CustomToast.TOAST_WARNING).show();
                }
            }
        });
    }

    private void postConfirmOrderToServer(final String orderId) {
        OrderFactory.confirmReceiver(orderId, new OrderFactory.ConfirmReceiver(){
            @Override
            public void confirmReceiver(boolean isSuccess, JSONObject jsonObject) {
                closeLoadingDialog();
                if (isSuccess) {
                	sendBroadCast();
                    // The server's title/content dialog appears only when the response has both
                    // keys and isShowReceiverTip is set. A null response, a missing key, a
                    // JSONException or a disabled tip all fall back to the plain success toast.
                    if (jsonObject != null && isShowReceiverTip) {
                        try {
                            if (jsonObject != null && jsonObject.has("title") && jsonObject.has("content")) {
                                String title = jsonObject.getString("title");
                                String content = jsonObject.getString("content");
                                showDialog(title, content);
                            } else {
                                CustomToast.createToast(getContext(), "确认收货成功", CustomToast.TOAST_SUCCESS).show();
                            }
                        } catch (JSONException e) {
                            CustomToast.createToast(getContext(), "确认收货成功", CustomToast.TOAST_SUCCESS).show();
                        }
                    } else {
                        CustomToast.createToast(getContext(), "确认收货成功", CustomToast.TOAST_SUCCESS).show();
                    }
                } else {
                    CustomToast.createToast(getContext(), "确认收货失败", CustomToast.TOAST_WARNING).show();
                }
            }
        });
    }

    /**
     * The "立即查看" button reads the stored EntryType value from BaseDbHelper and opens the member
     * page with it; "关闭" only dismisses.
     */
    private void showDialog(String title, String content) {
        final GeneralDialog dialog = new GeneralDialog(getContext());
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.widthScale(0.85f);
        dialog.setTitleLineColor(getResources().getColor(R.color.c2));
        dialog.setTitleLineHeight(2f);
        dialog.setTitleTextColor(getResources().getColor(R.color.c2));
        dialog.setTitleTextSize(19f);
        dialog.setTitleHeight(69f);
        dialog.setNegativeButton("关闭", new OnBtnClickL(){
            @Override
            public void onBtnClick() {
                dialog.dismiss();
            }
        });
        dialog.setPositiveButton("立即查看", new OnBtnClickL(){
            @Override
            public void onBtnClick() {
                String type = BaseDbHelper.getInstall().getVo(EntryType.class, EntryType.class).getValue();
                ShopAndOrderActivityProxy.gotoMyMeMber(getActivity(), type);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Sent as a global broadcast, so every receiver registered for "refreshData", this fragment's
     * own included, reloads its orders.
     */
    protected void sendBroadCast() {
        Intent intent = new Intent("refreshData");
        getActivity().sendBroadcast(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initialView.
        getActivity().unregisterReceiver(receiver);
    }

}
