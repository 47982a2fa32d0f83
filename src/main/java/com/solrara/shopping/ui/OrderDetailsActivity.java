/*
 * Shows one shopping order from the server and lets the user act on it according to its status:
 * pay, cancel, confirm receipt, view logistics, review, delete, or start and cancel per-item
 * return requests. The order arrives as a parcelable intent extra, and reflushUI replaces it with
 * a fresh copy from queryOrderDetail. After that, initData fills the views and initOrderState
 * picks the bottom buttons, whose tags route clicks in onClick. The activity's handler is the hub:
 * adapter item actions, the unpaid-order countdown, the chosen payment way and the Alipay result
 * all arrive as messages in handleMessage. Successful changes broadcast "refreshData" and usually
 * finish the activity.
 */
package com.solrara.shopping.ui;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.alipay.sdk.app.PayTask;
import com.solrara.common.BaseConfig;
import com.solrara.common.BaseDbHelper;
import com.solrara.common.BaseErrorCode;
import com.solrara.common.base.BaseActivity;
import com.solrara.common.event.BaseEvent;
import com.solrara.common.event.jump.OrderDetailJumpToProductDetailEvent;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.manager.ActivityPushManager;
import com.solrara.common.manager.WXManager;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.EntryType;
import com.solrara.common.vo.PayModelVo;
import com.solrara.common.vo.shopping.OrderDetailFilterVo;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.common.vo.shopping.PaymentFilterListVo;
import com.solrara.common.widget.CustomToast;
import com.solrara.common.widget.ExpandableTextView;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.lib.dialog.GeneralDialog;
import com.solrara.lib.dialog.listener.OnBtnClickL;
import com.solrara.shopping.R;
import com.solrara.shopping.ShopAndOrderActivityProxy;
import com.solrara.shopping.ShopAndOrderHttpClient;
import com.solrara.shopping.adapter.OrderDetailAdapter;
import com.solrara.shopping.businterface.IPay;
import com.solrara.shopping.businterface.IPushActivity;
import com.solrara.shopping.bussiness.OrderFactory;
import com.solrara.shopping.bussiness.OrderRetrurnGoodsMoneyFactory;
import com.solrara.shopping.bussiness.OrderStateManager;
import com.solrara.shopping.bussiness.ZFBManager;
import com.solrara.shopping.util.zfbutil.Result;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @func 订单明细 处理订单明细数据---支付---查看物流
 */
public class OrderDetailsActivity extends BaseActivity implements IInt, IPay, IPushActivity, View.OnClickListener {
    /**
     * The order on screen; it starts as the intent extra and is replaced by the first element of
     * each successful queryOrderDetail reply, so every handler reads the latest server copy.
     */
    private OrderFilterVo orderFilter;
    private List<PayModelVo> payAccount;
    /**
     * Message code 0 makes handleMessage reload the order; it is sent after a return request is
     * cancelled.
     */
    private static final int REFLUSH_UI = 0;
    protected ActivityPushManager activityManager;
    protected SweetAlertDialog sweetAlertDialog;
    /**
     * Seconds left before an unpaid order times out, recomputed on each countdown tick as endTime
     * minus outTime.
     */
    private long llTime;
    /**
     * Amount last sent to a payment path, copied from getOrderTotalPrice when payment starts.
     */
    private double payAmount;
    private TextView tvMobile, tvReceiverAddress, tvReceiver, txtOrderDate, tv_payamount, tv_disamount, tv_redamount;
    private TextView tv_invoice, tv_fee, tv_prdouct_amount;
    private TextView tv_prqty, tv_payfee_lbl, tv_orderstate, tv_sendresquire, tv_orderNo_Value;
    private TextView tv_time;
    private Button btnBack;
    private Button btn_Left, btn_Middle, btn_Right;
    private RelativeLayout relLogistisc;
    private LinearLayout time_linear, remark_linear;
    private LinearLayout relativebuttom;

    private ListView lvOrderDetailProduct;
    private OrderDetailAdapter orderProductAdapter;
    /**
     * Singleton used for the install and version checks and app registration before a WX payment.
     */
    private WXManager wxManager;
    /**
     * Payment way taken from message 3002; payOrder compares it with "WX" and "ZFB".
     */
    private String payWay;

    /**
     * Reloads the order when a "refreshorderdetail" broadcast arrives, but only if
     * BaseConfig.U_ORDER_RETURN_OPEN is set and not "0"; otherwise the broadcast is ignored.
     */
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("refreshorderdetail".equals(action)) {
                if (!CommonUtil.isNull(BaseConfig.U_ORDER_RETURN_OPEN)
                        && !BaseConfig.U_ORDER_RETURN_OPEN.equals("0"))
                    reflushUI();
            }
        }
    };
    /**
     * Address entry view, hidden in viewInit because this screen only shows the receiver.
     */
    private View view_address_enter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: viewInit must bind the views before init toggles their visibility and
        // reflushUI fills them, and init reads the order extra that reflushUI needs for the order
        // id.
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.u_order_details);
        this.viewInit();
        this.intTopBar();
        this.init();
        // Receiver and EventBus registration are undone in onDestroy; the receiver listens only to
        // "refreshorderdetail", not to the "refreshData" broadcast this activity sends.
        IntentFilter filter = new IntentFilter();
        filter.addAction("refreshorderdetail");
        this.registerReceiver(receiver, filter);
        EventBus.getDefault().register(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads only while the inherited isActive flag is false and then sets it, so an ordinary
        // resume does not repeat the request made in init.
        if (!isActive) {
            reflushUI();
            isActive = true;
        }
    }

    /**
     * Binds every view used later; the loading dialog is set up here, before init fires the first
     * request that shows it.
     */
    private void viewInit() {
        tvReceiver = (TextView) findViewById(R.id.tv_receiver_persion);
        tvMobile = (TextView) findViewById(R.id.tv_receiver_mobile);
        tvReceiverAddress = (TextView) findViewById(R.id.tv_receiver_address);
        tv_orderstate = (TextView) findViewById(R.id.tv_orderstate);
        txtOrderDate = (TextView) findViewById(R.id.tv_orderdate_date);
        tv_orderNo_Value = (TextView) findViewById(R.id.tv_orderNo_Value);
        tv_sendresquire = (TextView) findViewById(R.id.tv_sendresquire);
        tv_invoice = (TextView) findViewById(R.id.tv_invoice);
        tv_prdouct_amount = (TextView) findViewById(R.id.tv_prdouct_amount);
        tv_fee = (TextView) findViewById(R.id.tv_fee);
        tv_disamount = (TextView) findViewById(R.id.tv_disamount);
        tv_payamount = (TextView) findViewById(R.id.tv_payamount);
        tv_redamount = (TextView) findViewById(R.id.tv_redamount);
        tv_time = (TextView) findViewById(R.id.tv_time);
        tv_prqty = (TextView) findViewById(R.id.tv_prqty);
        tv_payfee_lbl = (TextView) findViewById(R.id.tv_payfee_lbl);
        lvOrderDetailProduct = (ListView) findViewById(R.id.fv_shopping_product);
        relativebuttom = (LinearLayout) findViewById(R.id.relativebuttom);
        remark_linear = (LinearLayout) findViewById(R.id.remark_linear);
        time_linear = (LinearLayout) findViewById(R.id.time_linear);
        view_address_enter = findViewById(R.id.address_enter);

        btn_Left = (Button) findViewById(R.id.btn_Left);
        btn_Middle = (Button) findViewById(R.id.btn_Middle);
        btn_Right = (Button) findViewById(R.id.btn_Right);
        view_address_enter.setVisibility(View.GONE);
        findViewById(R.id.tv_receiver_default).setVisibility(View.GONE);
        sweetAlertDialog = new SweetAlertDialog(this);
        this.createLoadingDialog("加载中...", true);

    }

    private void loadWXPayMentAccount() {
    }

    @Override
    public void intTopBar() {
        TopTitleBarView toptitlebarview = (TopTitleBarView) findViewById(R.id.toptitlebarview);
        toptitlebarview.setTtileTxt(this.getString(R.string.u_order_details));
        toptitlebarview.showActionBtn0(View.GONE);
        toptitlebarview.showActionBtn1(View.GONE);
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        OrderDetailFilterVo orDetailFilter = null;
        //每个条目点击事件
        if (msg.obj != null && !(msg.obj instanceof String)) {
            Object[] objects = (Object[]) msg.obj;
            if (objects != null) {
                int position = (Integer) objects[0];
                // A position outside the check drops the whole message; a valid one resolves the
                // order line the action applies to.
                if (position < 0 || position > orderProductAdapter.getCount()) {
                    return;
                }
                orDetailFilter = (OrderDetailFilterVo) orderProductAdapter.getItem(position);
            }
        }
        switch (msg.what) {
            // Codes 2001 to 2009 are per-line return actions raised through the handler given to
            // OrderDetailAdapter; each needs the line resolved above.
            case 2001:
                //申请退款
                OrderRetrurnGoodsMoneyFactory.startApplyReturnMoney(this, orderFilter, orDetailFilter);
                break;
            case 2002:
                //退货操作
                OrderRetrurnGoodsMoneyFactory.startApplyReturnGoods(this, orderFilter.getOrderNo(), orDetailFilter);
                break;
            case 2006:
                OrderRetrurnGoodsMoneyFactory.startReturnMoneyDetail(this, orderFilter, orDetailFilter);
                break;
            // Cancelling a return request only asks for confirmation here; the server call and
            // later reload happen in the dialog's positive button.
            case 2007:
                this.cancelReturnMoney(orDetailFilter.getOrderDetailInfo().getReapPid());
                break;
            case 2008:
                this.cancelReturnGoods(orDetailFilter.getOrderDetailInfo().getReapPid());
                break;
            case 2009:
                //查看退货
                OrderRetrurnGoodsMoneyFactory.startReturnGoodsDetail(this, orderFilter, orDetailFilter);
                break;
            case REFLUSH_UI:
                reflushUI();
                break;
            // Countdown tick, sent once by initData and then reposted every 1000 ms until the time
            // runs out or onDestroy removes it.
            case 3000:
                long outTime = CommonUtil.getCoustDownMilsTime(orderFilter.getCreateDate());
                // The configured timeout is scaled by 60 and compared with outTime, and the
                // display below treats the difference as seconds.
                long endTime = Long.parseLong(BaseConfig.ORDER_TIME_OUT) * 60;
                // Once time has run out, the order is closed locally without a server call: the
                // timer row is hidden, status and name are overwritten, pending ticks are dropped
                // and the buttons are rebuilt for the new status.
                if (outTime >= endTime) {
                    time_linear.setVisibility(View.GONE);
                    orderFilter.setStatus(9);
                    orderFilter.setStatusName("交易关闭");
                    getHander().removeMessages(3000);
                    initOrderState();
                } else {
                    // Example: endTime 1800 and outTime 1000 give llTime 800, shown as 800 / 60 %
                    // 60 = 13 minutes and 800 % 60 = 20 seconds.
                    llTime = endTime - outTime;
                    tv_time.setText(String.format("请在%s分%s秒内完成支付,超时订单自动关闭", llTime / 60 % 60, llTime % 60));
                    getHander().sendEmptyMessageDelayed(3000, 1000);
                }

                break;

            // Alipay result posted by startZfbPayThread; both branches leave this screen for
            // another one and then popActivity removes it and the order list from the stack.
            case 1:
                Result resultObj = new Result((String) msg.obj);
                String resultStatus = resultObj.getResultStatus();

                // resultStatus 为“9000”代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    // On success the order status is updated and the pay-success screen is opened
                    // with the order number.
                    OrderFactory.updateOrderStatus(orderFilter.getId());
                    OrderFactory.jumpToPaySuccessActivity(this, orderFilter.getOrderNo());
                } else {
                    // Any other status code is handed to zfbOrderPayResultState and the user is
                    // taken to the order list.
                    OrderFactory.zfbOrderPayResultState(this, resultStatus);
                    OrderFactory.jumpToMyOrderActivity(this);
                }
                this.popActivity();
                break;
            // Chosen payment way as a String; payOrder then starts the matching path.
            case 3002:
                this.payWay = (String) msg.obj;
                payOrder();
                break;
        }
    }


    @Override
    public void init() {
        this.wxManager = WXManager.getInstance(this);
        this.pushActivity();
        // The extra is expected to be present, because reflushUI reads its id straight away.
        this.orderFilter = this.getIntent().getParcelableExtra("key_order_tail");
        // Defaults to true when the extra is absent, so the discount and bonus rows start visible.
        this.isShowPromotion = this.getIntent().getBooleanExtra("key_is_promotion", true);
        this.findViewById(R.id.tv_disamount_lbl).setVisibility(isShowPromotion ? View.VISIBLE : View.GONE);
        this.findViewById(R.id.tv_redAmount_lbl).setVisibility(isShowPromotion ? View.VISIBLE : View.GONE);
        this.tv_disamount.setVisibility(isShowPromotion ? View.VISIBLE : View.GONE);
        this.tv_redamount.setVisibility(!isShowPromotion ? View.GONE : View.VISIBLE);
        this.registerListener();
        this.reflushUI();
    }

    /**
     * Also gates the post-receipt dialog in postConfirmOrderToServer.
     */
    private boolean isShowPromotion = true;

    @Override
    public void pushActivity() {
        activityManager = ActivityPushManager.getInstance();
        activityManager.pushOneActivity(this);
    }

    @Override
    public void popActivity() {
        // Removes this activity and, by class name, the order list activity, so that leaving after
        // payment skips back past both.
        if (this.activityManager != null) {
            this.activityManager.popOneActivity(this);
            activityManager.popOneActivity(OrderActivity.class.getName());
        }
    }

    /**
     * Called after each successful load; it builds a new adapter bound to the current order and
     * handler, then fills every field from orderFilter.
     */
    private void initData() {
        orderProductAdapter = new OrderDetailAdapter(this, orderFilter, getHander());
        orderProductAdapter.removeAll();
        orderProductAdapter.setOrderObject(orderFilter);
        //填充Listview
        lvOrderDetailProduct.setAdapter(orderProductAdapter);
        if (!TextUtils.isEmpty(orderFilter.getSendRequire()))
            tv_sendresquire.setText(orderFilter.getSendRequire());
        if (!TextUtils.isEmpty(orderFilter.getInvoicEtitle()))
            tv_invoice.setText(orderFilter.getInvoicEtitle());
        tv_prdouct_amount.setText(String.format("¥%s", CommonUtil.decimalFormat(orderFilter.getOrderTotalAmount())));
        tv_fee.setText(String.format("¥%s", CommonUtil.decimalFormat(orderFilter.getOrderFee())));
        // These visibility calls run after the ones in init, so after every load the discount and
        // bonus rows follow the amounts: zero discount or a null or "0" bonus hides them.
        tv_disamount.setVisibility(orderFilter.getOrderDisAmount() == 0.0d ? View.GONE : View.VISIBLE);
        tv_redamount.setVisibility(CommonUtil.isNull(orderFilter.bonus) || "0".equals(orderFilter.bonus) ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_disamount_lbl).setVisibility(orderFilter.getOrderDisAmount() == 0.0d ? View.GONE : View.VISIBLE);
        findViewById(R.id.tv_redAmount_lbl).setVisibility(CommonUtil.isNull(orderFilter.bonus) || "0".equals(orderFilter.bonus) ? View.GONE : View.VISIBLE);
        tv_disamount.setText(String.format(CommonUtil.getFormatPriceType(orderFilter.getOrderDisAmount()), CommonUtil.decimalFormat(orderFilter.getOrderDisAmount())));
        //确定支付的金额
        tv_payfee_lbl.setText(
                ((PaymentFilterListVo) orderFilter.getPaymentFilterLists().get(0)).getStatus().equals("0") ? "应付金额:" : "实付金额:"

        );
        tv_payamount.setText(String.format("¥%s", CommonUtil.decimalFormat(orderFilter.getOrderTotalPrice())));

        // The bonus is a String and is parsed to double for both the format pattern and the value.
        if (!CommonUtil.isNull(orderFilter.bonus))
            tv_redamount.setText(String.format(CommonUtil.getFormatPriceType(Double.parseDouble(orderFilter.bonus)), CommonUtil.decimalFormat(Double.parseDouble(orderFilter.bonus))));
        tv_prqty.setText(String.format("共%s件", OrderFactory.getOrderProductQty(orderFilter)));
        tvReceiver.setText(orderFilter.getOrderReceiver());
        tvMobile.setText(orderFilter.getTelPhone());
        // Address is the province, city, county and street joined by single spaces.
        tvReceiverAddress.setText(orderFilter.getProvince() + " " + orderFilter.getCity() + " " + orderFilter.getCounty() + " " + orderFilter.getAddress());
        tv_orderNo_Value.setText(orderFilter.getOrderNo());
        //下单日期
        String dateString = orderFilter.getCreateDate();
        txtOrderDate.setText(dateString);
        // The countdown applies only to unpaid orders; the status is compared with the numeric
        // value of the UNPAY state.
        boolean isShowTime = orderFilter.getStatus() == Integer.parseInt(OrderStateManager.StateValue.UNPAY.getValue());

        time_linear.setVisibility(isShowTime ? View.VISIBLE : View.GONE);

        if (isShowTime) {

            long outTime = CommonUtil.getCoustDownMilsTime(orderFilter.getCreateDate());

            long endTime = Long.parseLong(BaseConfig.ORDER_TIME_OUT) * 60;

            // The text is filled at once so the row is not blank before the first tick; message
            // 3000 then handles the expiry check.
            llTime = endTime - outTime;
            tv_time.setText(String.format("请在%s分%s秒内完成支付,超时订单自动关闭", llTime / 60 % 60, llTime % 60));
            getHander().sendEmptyMessage(3000);

        }

        // The remark row and its divider are shown only when a memo exists, and stay in their
        // previous visibility otherwise.
        if (!CommonUtil.isNull(orderFilter.getMeMo())) {
            remark_linear.setVisibility(View.VISIBLE);
            findViewById(R.id.line_v).setVisibility(View.VISIBLE);
            ExpandableTextView tv = (ExpandableTextView) findViewById(R.id.expand_text_view);
            tv.setText(orderFilter.getMeMo());
        }

        //初始化按钮
        this.initOrderState();
        //设置数据
        this.setGroupData();
        //设置listview高度
        this.setListViewHeightBasedOnChildren(lvOrderDetailProduct);
        // Scrolls back to the top because the resized list can leave the scroll view lower down.
        ScrollView scrollView = (ScrollView) findViewById(R.id.ordr_scroll);
        scrollView.smoothScrollTo(0, 0);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void initOrderState() {
        tv_orderstate.setText(orderFilter.getStatusName());
        //等待付款的状态
        if (orderFilter.getStatus() == Integer.parseInt(OrderStateManager.StateValue.UNPAY.getValue())) {
            relativebuttom.setVisibility(View.VISIBLE);
            btn_Left.setVisibility(View.VISIBLE);
            btn_Right.setVisibility(View.VISIBLE);
            btn_Middle.setVisibility(View.GONE);
            time_linear.setVisibility(View.VISIBLE);


            //支付
            btn_Right.setText(OrderStateManager.StateText.GOPAYMENT.getValue());
            btn_Right.setTag(OrderStateManager.StateButonTag.PAYMENT.getValue());
            //取消订单
            btn_Left.setTag(OrderStateManager.StateButonTag.CANCELORDER.getValue());
            //监听事件
            btn_Right.setOnClickListener(this);
            btn_Left.setOnClickListener(this);
        }
        //已确认 已审核 已分派 捡货中 联系客服
        else if (orderFilter.getStatus() == Integer.parseInt(OrderStateManager.StateValue.CONFIRMED.getValue())
                || orderFilter.getStatus() == Integer.parseInt(OrderStateManager.StateValue.AUDITED.getValue())
                || orderFilter.getStatus() == Integer.parseInt(OrderStateManager.StateValue.ASSIGNED.getValue())
                || orderFilter.getStatus() == Integer.parseInt(OrderStateManager.StateValue.PICKING.getValue())) {
            relativebuttom.setVisibility(View.GONE);
            btn_Left.setVisibility(View.GONE);
            btn_Right.setVisibility(View.GONE);
            //联系客服
            btn_Right.setText(OrderStateManager.StateText.CONTACTCUSTOMERTEXT.getValue());
            btn_Right.setTag(OrderStateManager.StateButonTag.CONTACTCUSTOMER.getValue());
            btn_Right.setOnClickListener(this);

        }
        //配送中 确的送货的状态
        else if (orderFilter.getStatus() == Integer.parseInt(OrderStateManager.StateValue.SENDING.getValue())) {
            relativebuttom.setVisibility(View.VISIBLE);
            btn_Left.setVisibility(View.VISIBLE);
            btn_Right.setVisibility(View.VISIBLE);
            btn_Middle.setVisibility(View.GONE);
            //确认收货
            btn_Right.setText(OrderStateManager.StateText.CONFIRMRECEIVERTEXT.getValue());
            btn_Left.setText(OrderStateManager.StateText.LOOKLOGICSTICSTEXT.getValue());
            btn_Right.setTag(OrderStateManager.StateButonTag.CONFIRMRECEIVER.getValue());
            btn_Left.setTag(OrderStateManager.StateButonTag.LOOKLOGISTICS.getValue());
            btn_Right.setOnClickListener(this);
            btn_Left.setOnClickListener(this);
        }
        //已签收 或 已完成
        else if (orderFilter.getStatus() == Integer.parseInt(OrderStateManager.StateValue.RECEIVERED.getValue())
                || orderFilter.getStatus() == Integer.parseInt(OrderStateManager.StateValue.FINISH.getValue())) {
            relativebuttom.setVisibility(View.VISIBLE);

            boolean isAppraiseAll = OrderFactory.isAppraiseAll(orderFilter);
            //看评论
            if (isAppraiseAll) {
                btn_Right.setText(OrderStateManager.StateText.LOOKAPPRAISETEXT.getValue());
            }
            //评论订单
            else {
                btn_Right.setText(OrderStateManager.StateText.APPARISEORDERTEXT.getValue());
            }
            //删除订单
            btn_Left.setVisibility(View.VISIBLE);
            btn_Right.setVisibility(View.VISIBLE);
            btn_Middle.setVisibility(View.VISIBLE);
            btn_Left.setText(OrderStateManager.StateText.DELETEORDERTEXT.getValue());
            btn_Middle.setText(OrderStateManager.StateText.LOOKLOGICSTICSTEXT.getValue());
            btn_Left.setTag(OrderStateManager.StateButonTag.DELETEORDER.getValue());
            //评论订单
            btn_Right.setTag(OrderStateManager.StateButonTag.APPARISEORDER.getValue());
            btn_Middle.setTag(OrderStateManager.StateButonTag.LOOKLOGISTICS.getValue());
            //监听事件
            btn_Right.setOnClickListener(this);
            btn_Left.setOnClickListener(this);
            btn_Middle.setOnClickListener(this);
        }
        //交易关闭
        else if (orderFilter.getStatus() == Integer.parseInt(OrderStateManager.StateValue.CLOSED.getValue())) {
            relativebuttom.setVisibility(View.VISIBLE);
            btn_Middle.setVisibility(View.VISIBLE);
            btn_Right.setVisibility(View.INVISIBLE);
            btn_Left.setVisibility(View.INVISIBLE);

            //删除订单
            btn_Middle.setText(OrderStateManager.StateText.DELETEORDERTEXT.getValue());
            btn_Middle.setTag(OrderStateManager.StateButonTag.DELETEORDER.getValue());
            btn_Middle.setOnClickListener(this);
        }
        //其他状态
        else {
            // Any other status hides the bar and leaves the buttons as they were.
            relativebuttom.setVisibility(View.GONE);
        }

    }

    //设置数据
    private void setGroupData() {
        // Adds the order's lines to the adapter that initData has just created and cleared.
        orderProductAdapter.addDatas(orderFilter.getOrderDetailList());
    }

    /**
     * @描述说明 计算listview的高度
     */

    private void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter != null) {
            int totalHeight = 0;
            for (int i = 0; i < listAdapter.getCount(); i++) { // listAdapter.getCount()返回数据项的数目
                View listItem = listAdapter.getView(i, null, listView);
                // measure(0, 0) passes unspecified specs, so each row reports its natural height.
                listItem.measure(0, 0); // 计算子项View 的宽高
                totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
            }

            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));

            listView.setLayoutParams(params);
        }
    }

    /**
     * Clicking an order line posts an EventBus event carrying the line's product class number; the
     * code that opens the product screen subscribes to it elsewhere.
     */
    private void registerListener() {

        lvOrderDetailProduct.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long l) {
                OrderDetailFilterVo orderDetailFilter = (OrderDetailFilterVo) orderProductAdapter.getItem(postion);
                EventBus.getDefault().post(new OrderDetailJumpToProductDetailEvent(OrderDetailsActivity.this, orderDetailFilter.getOrderProductCls().getProductInfo().getProdClsNum()));
            }
        });
    }

    // EventBus 注册需要至少一个订阅方法
    public void onEventMainThread(BaseEvent baseEvent) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(receiver);
        activityManager.popOneActivity(OrderDetailsActivity.this);
        EventBus.getDefault().unregister(this);
        getHander().removeMessages(3000);
    }

    /**
     * Asks for confirmation, then cancels a return-goods request by its id through the same server
     * call as a refund cancellation.
     */
    private void cancelReturnGoods(final String rid) {

        final GeneralDialog generalDialog = new GeneralDialog(this);
        generalDialog.isTitleShow(false);
        generalDialog.widthScale(0.85f);
        generalDialog.setContent("是否确定取消退货?");
        generalDialog.setPositiveButton("确定", new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                generalDialog.dismiss();
                showLoadingDialog("正在取消...");
                postCancelReturnMoneyOrGoods(rid);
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

    /**
     * Refund counterpart of cancelReturnGoods; only the confirmation text differs.
     */
    private void cancelReturnMoney(final String rid) {
        final GeneralDialog generalDialog = new GeneralDialog(this);
        generalDialog.isTitleShow(false);
        generalDialog.widthScale(0.85f);
        generalDialog.setContent("是否确定取消退款?");
        generalDialog.setPositiveButton("确定", new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                generalDialog.dismiss();
                showLoadingDialog("正在取消...");
                postCancelReturnMoneyOrGoods(rid);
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

    /**
     * On success the reload goes through a REFLUSH_UI message to the handler rather than a direct
     * call; on failure the server's message is shown as a long toast.
     */
    private void postCancelReturnMoneyOrGoods(final String repId) {
        OrderRetrurnGoodsMoneyFactory.cancelReturnMoneyOrGoods(repId, new OrderRetrurnGoodsMoneyFactory.CancelReturnMoney() {
            @Override
            public void cacelResult(boolean isSuccess, String msgs) {

                closeLoadingDialog();
                if (isSuccess) {
                    Message msg = new Message();
                    msg.what = REFLUSH_UI;
                    getHander().sendMessage(msg);
                } else {
                    CommonUtil.showLongToast(OrderDetailsActivity.this, msgs);
                }
            }
        });
    }

    /**
     * Loads the latest order by id and, when the reply has at least one entry, takes the first one
     * and rebuilds the screen; an empty or null reply only closes the loading dialog.
     */
    private void reflushUI() {
        this.showLoadingDialog(this.getString(R.string.u_loading));
        ShopAndOrderHttpClient.queryOrderDetail(orderFilter.getId(), new OnJsonResultListener<List<OrderFilterVo>>() {
            @Override
            public void onSuccess(List<OrderFilterVo> vo) {
                closeLoadingDialog();
                if (vo != null && vo.size() > 0) {
                    orderFilter = vo.get(0);
                    initData();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                closeLoadingDialog();
                BaseErrorCode.showErrorMsg(OrderDetailsActivity.this, errorCode, msg);
            }
        });

    }


    @Override
    public void ZFBPay() {
        this.payAmount = orderFilter.getOrderTotalPrice();
        OrderStateManager.orderNum = orderFilter.getOrderNo();
        OrderStateManager.orderId = orderFilter.getId();
        OrderStateManager.productSumPrice = payAmount;
        this.showLoadingDialog(this.getString(R.string.u_loading));
        ZFBManager zfbManager = ZFBManager.getInstance();
        WXManager.GetPackageDatas getPackageDatas = new WXManager.GetPackageDatas();
        String body = "有范订单[" + orderFilter.getOrderNo() + "]";
        getPackageDatas.setOrderNo(orderFilter.getOrderNo());
        getPackageDatas.setTotalFee(CommonUtil.decimalFormat(payAmount));
        getPackageDatas.setBody(body);
        getPackageDatas.setSubject("商品购买");
        // PayTask.pay blocks until the Alipay flow ends, so it runs on a separate thread and
        // reports back through the handler.
        startZfbPayThread(zfbManager.pay(getPackageDatas));

    }

    @Override
    public void WXPay() {
        this.payAmount = orderFilter.getOrderTotalPrice();
        OrderStateManager.orderNum = orderFilter.getOrderNo();
        OrderStateManager.orderId = orderFilter.getId();
        OrderStateManager.productSumPrice = payAmount;
        if (!this.wxManager.isWXAppInstalled()) {
            CustomToast.createToast(this, "请下载微信客户端!", CustomToast.TOAST_FAIL).show();
            return;
        }
        if (!this.wxManager.isSupportPay()) {
            CustomToast.createToast(this, "请下载微信最新版本!", CustomToast.TOAST_FAIL).show();
            return;
        }
        this.wxManager.registerApp();
        this.showLoadingDialog(this.getString(R.string.u_loading));
        prePayFlowCreate(payAmount);

    }

    /**
     * Sends the amount in hundredths as a whole-number string. Example: 12.5 becomes 1250, and if
     * the formatted value reads "1250.00" everything from the dot is cut, leaving "1250".
     */
    private void prePayFlowCreate(double payAmount) {
        String totalFee = CommonUtil.decimalFormat(payAmount * 100);
        if (totalFee.contains("."))
            totalFee = totalFee.substring(0, totalFee.indexOf("."));
        String body = this.orderFilter.getOrderNo();
        WXManager.GetPackageDatas getPackageDatas = new WXManager.GetPackageDatas();
        getPackageDatas.setOrderNo(orderFilter.getOrderNo());
        getPackageDatas.setTotalFee(totalFee);
        getPackageDatas.setBody(body);
        OrderFactory.prePayFlowCreate(this, getPackageDatas, payAccount, new OrderFactory.PrePayCreate() {
            @Override
            public void prePayCreateResult(boolean isSuccess) {
                closeLoadingDialog();
                if (!isSuccess) {
                    CommonUtil.showLongToast(OrderDetailsActivity.this, "开启支付界面失败");
                }
            }
        });
    }

    private void startZfbPayThread(final String payInfo) {
        // Posts the raw Alipay result string as message 1 so that parsing and navigation happen in
        // handleMessage.
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                closeLoadingDialog();
                PayTask alipay = new PayTask(OrderDetailsActivity.this);
                String result = alipay.pay(payInfo);
                Message msg = new Message();
                msg.what = 1;
                msg.obj = result;
                getHander().sendMessage(msg);
            }
        };

        new Thread(payRunnable).start();
    }

    //取消订单
    protected void cancelOrder() {
        final String orderId = orderFilter.getId();
        final GeneralDialog generalDialog = new GeneralDialog(this);
        generalDialog.isTitleShow(false);
        generalDialog.widthScale(0.85f);

        generalDialog.setContent(getResources().getString(R.string.order_is_cancel));
        generalDialog.setPositiveButton("确定", new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                generalDialog.dismiss();
                showLoadingDialog("正在取消...");
                postCancelOrderToServer(orderId);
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

    /*****
     * @func 确认收货
     */
    protected void confirmOrderReceiver() {
        final String orderId = orderFilter.getId();
        final GeneralDialog generalDialog = new GeneralDialog(this);
        generalDialog.isTitleShow(false);
        generalDialog.widthScale(0.85f);
        generalDialog.setContent(getResources().getString(R.string.order_is_receiver_goods));
        generalDialog.setPositiveButton("是", new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                generalDialog.dismiss();
                showLoadingDialog("正在提交...");
                postConfirmOrderToServer(orderId);
            }
        });
        generalDialog.setNegativeButton("否", new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                generalDialog.dismiss();
            }
        });
        generalDialog.show();
    }


    /*****
     * @func 点击删除订单的效果
     */
    protected void deleteOrder() {
        final String orderId = orderFilter.getId();
        final GeneralDialog generalDialog = new GeneralDialog(this);
        generalDialog.isTitleShow(false);
        generalDialog.widthScale(0.85f);
        generalDialog.setContent(getResources().getString(R.string.order_is_delete));
        generalDialog.setPositiveButton("确定", new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                generalDialog.dismiss();
                showLoadingDialog("正在提交...");
                postDeleteOrderToServer(orderId);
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

    /**
     * A successful cancel sends the "refreshData" broadcast before finishing, so screens listening
     * for that action can reload.
     */
    private void postCancelOrderToServer(String orderId) {
        OrderFactory.cancelOrder(orderId, new OrderFactory.CancelOrder() {
            @Override
            public void cancelResult(boolean isSuccess) {
                closeLoadingDialog();
                if (isSuccess) {
                    sendOrderBroadCast();
                    CustomToast.createToast(OrderDetailsActivity.this, "取消成功", CustomToast.TOAST_SUCCESS).show();
                    OrderDetailsActivity.this.finish();
                } else CustomToast.createToast(OrderDetailsActivity.this, "取消失败", CustomToast.TOAST_WARNING).show();
            }
        });
    }

    private void postConfirmOrderToServer(String orderId) {
        OrderFactory.confirmReceiver(orderId, new OrderFactory.ConfirmReceiver() {
            @Override
            public void confirmReceiver(boolean isSuccess, JSONObject jsonObject) {
                closeLoadingDialog();
                if (isSuccess) {
                    sendOrderBroadCast();
                    // A reply carrying both title and content, while promotions are shown, opens a
                    // dialog; the return leaves the activity open until one of that dialog's
                    // buttons finishes it.
                    if (jsonObject != null && isShowPromotion) {
                        try {
                            if (jsonObject.has("title") && jsonObject.has("content")) {
                                String title = jsonObject.getString("title");
                                String content = jsonObject.getString("content");
                                OrderDetailsActivity.this.showDialog(title, content);
                                return;
                            } else
                                CustomToast.createToast(OrderDetailsActivity.this, "确认收货成功", CustomToast.TOAST_SUCCESS).show();
                        } catch (JSONException e) {
                            CustomToast.createToast(OrderDetailsActivity.this, "确认收货成功", CustomToast.TOAST_SUCCESS).show();
                        }
                    } else
                        CustomToast.createToast(OrderDetailsActivity.this, "确认收货成功", CustomToast.TOAST_SUCCESS).show();
                    OrderDetailsActivity.this.finish();
                } else
                    CustomToast.createToast(OrderDetailsActivity.this, "确认收货失败", CustomToast.TOAST_WARNING).show();
            }
        });
    }

    private void showDialog(String title, String content) {

        final GeneralDialog dialog = new GeneralDialog(this);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.widthScale(0.85f);
        dialog.setTitleLineColor(getResources().getColor(R.color.c2));
        dialog.setTitleLineHeight(2);

        dialog.setTitleTextColor(getResources().getColor(R.color.c2));
        dialog.setTitleTextSize(19f);
        dialog.setTitleHeight(69);

        dialog.setNegativeButton("关闭", new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                dialog.dismiss();
                OrderDetailsActivity.this.finish();
            }
        });
        dialog.setPositiveButton("立即查看", new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                String type = BaseDbHelper.getInstall().getVo(EntryType.class, EntryType.class).getValue();
                ShopAndOrderActivityProxy.gotoMyMeMber(OrderDetailsActivity.this, type);
                dialog.dismiss();
                OrderDetailsActivity.this.finish();
            }
        });
        dialog.show();
    }

    /**
     * Same success and failure handling as a cancel, but with deletion messages.
     */
    private void postDeleteOrderToServer(String orderId) {
        OrderFactory.deleteOrder(orderId, new OrderFactory.DeleteOrder() {
            @Override
            public void deleteResult(boolean isSuccess) {
                closeLoadingDialog();
                if (isSuccess) {
                    sendOrderBroadCast();
                    CustomToast.createToast(OrderDetailsActivity.this, "删除成功", CustomToast.TOAST_SUCCESS).show();
                    OrderDetailsActivity.this.finish();
                } else CustomToast.createToast(OrderDetailsActivity.this, "删除失败", CustomToast.TOAST_WARNING).show();
            }
        });
    }

    /**
     * Sends the "refreshData" action, not "refreshorderdetail", so this activity's own receiver
     * does not react to it.
     */
    private void sendOrderBroadCast() {

        Intent intent = new Intent("refreshData");
        sendBroadcast(intent);
    }

    /**
     * Only "WX" and "ZFB" start a payment; any other way string does nothing.
     */
    private void payOrder() {
        if (payWay.equals("WX")) {
            WXPay();
        } else if (payWay.equals("ZFB")) {
            ZFBPay();
        }
    }

    @Override
    public void onClick(View view) {
        String orderState = (String) view.getTag();
        if (!TextUtils.isEmpty(orderState)) {
            if (orderState.equals(OrderStateManager.StateButonTag.PAYMENT.getValue())) {
                // The payment chooser receives the order and this activity's handler, which is
                // where message 3002 with the chosen way is handled.
                PayMentToSwitchDialog payMentToSwitchDialog = new PayMentToSwitchDialog(this, orderFilter, getHander());
                payMentToSwitchDialog.show();
            }
            //取消订单
            else if (orderState.equals(OrderStateManager.StateButonTag.CANCELORDER.getValue())) {
                this.cancelOrder();
            }
            //确认收货
            else if (orderState.equals(OrderStateManager.StateButonTag.CONFIRMRECEIVER.getValue())) {
                this.confirmOrderReceiver();
            }
            //查看物流
            else if (orderState.equals(OrderStateManager.StateButonTag.LOOKLOGISTICS.getValue())) {
                ShopAndOrderActivityProxy.gotoOrderLogisticsActivity(this, orderFilter);
            }
            //去评论
            else if (orderState.equals(OrderStateManager.StateButonTag.APPARISEORDER.getValue())) {
                ShopAndOrderActivityProxy.gotoOrderAppraiseActivity(this, orderFilter);
            }

            //删除订单
            else if (orderState.equals(OrderStateManager.StateButonTag.DELETEORDER.getValue())) {
                this.deleteOrder();
            }
        }

    }
}
