/*
 * Bottom sheet that shows an order's amount breakdown and lets the user choose between two payment
 * channels before paying. onCreateView inflates and binds the views, and setUiBeforShow wires the
 * clicks and fills in values from the OrderFilterVo. The starting selection comes from the first
 * entry of the order's payment filter list. The selection is held in two places that must change
 * together: each option's Boolean tag with its background, and the payMent code "WX" or "ZFB".
 * Pressing pay sends message 3002 carrying payMent to the handler, if one was given, then
 * dismisses the sheet.
 */
package com.solrara.shopping.ui;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.util.CommonUtil;
import com.solrara.common.util.ViewFindUtils;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.common.vo.shopping.PaymentFilterListVo;
import com.solrara.lib.dialog.base.BottomBaseDialog;
import com.solrara.shopping.R;

import java.util.List;

/**
 * 在线支付确认对话框
 */
public class PayMentToSwitchDialog extends BottomBaseDialog<PayMentToSwitchDialog> implements
        View.OnClickListener {
    // 容器
    private LinearLayout zfb_linear, wx_linear, layout_close;
    // 金额
    private TextView tv_disamount, tv_redamount, tv_fee, tv_payamount,tv_prdouct_amount,
                    tv_payfee_lbl;
    private Button payBtn;
    private Handler mHandle;
    private OrderFilterVo orderData;
    private String payMent;

    /**
     * Only this constructor sets mHandle; with the other two, pressing pay just dismisses the
     * sheet.
     */
    public PayMentToSwitchDialog(Context context, OrderFilterVo orderData, Handler handle) {
        super(context);
        this.orderData = orderData;
        this.mHandle = handle;
    }
    public PayMentToSwitchDialog(Context context, OrderFilterVo orderData, View animateView) {
        super(context, animateView);
        this.orderData = orderData;
    }
    /**
     * orderData stays null here, so initData fills in nothing and no option starts selected.
     */
    public PayMentToSwitchDialog(Context context) {
        super(context);

    }

    @Override
    public View onCreateView() {
        View inflate = View.inflate(context, R.layout.u_payment_switch_dialog, null);
        layout_close = (LinearLayout) ViewFindUtils.find(inflate, R.id.layout_close);
        zfb_linear = (LinearLayout) ViewFindUtils.find(inflate, R.id.zfb_linear);
        wx_linear = (LinearLayout) ViewFindUtils.find(inflate, R.id.wx_linear);
        tv_prdouct_amount = (TextView) ViewFindUtils.find(inflate, R.id.tv_prdouct_amount);
        tv_disamount = (TextView) ViewFindUtils.find(inflate, R.id.tv_disamount);
        tv_redamount = (TextView) ViewFindUtils.find(inflate, R.id.tv_redamount);
        tv_fee = (TextView) ViewFindUtils.find(inflate, R.id.tv_fee);
        tv_payamount = (TextView) ViewFindUtils.find(inflate, R.id.tv_payamount);
        tv_payfee_lbl = (TextView) ViewFindUtils.find(inflate, R.id.tv_payfee_lbl);
        payBtn = (Button) ViewFindUtils.find(inflate, R.id.payBtn);
        dimEnabled(true);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {
        layout_close.setOnClickListener(this);
        zfb_linear.setOnClickListener(this);
        wx_linear.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        tv_payfee_lbl.setText("应付金额:");
        // 初始化数据
        initData();
    }

    private void initData() {
        if (orderData != null) {
            initPaySelectStatus();
            tv_prdouct_amount.setText(String.format("¥%s", CommonUtil.decimalFormat(orderData.getOrderTotalAmount())));
            tv_fee.setText(String.format("¥%s", CommonUtil.decimalFormat(orderData.getOrderFee())));
            tv_disamount.setVisibility(orderData.getOrderDisAmount() == 0 ? View.GONE:View.VISIBLE);
            // The bonus is a string: it is hidden when CommonUtil.isNull reports it or when it
            // equals "0". A value such as "0.00" passes both checks and stays visible.
            tv_redamount.setVisibility(CommonUtil.isNull(orderData.bonus)||"0".equals(orderData.bonus) ? View.GONE:View.VISIBLE);
            findViewById(R.id.tv_disamount_lbl).setVisibility(orderData.getOrderDisAmount() == 0 ? View.GONE:View.VISIBLE);
            findViewById(R.id.tv_redAmount_lbl).setVisibility(CommonUtil.isNull(orderData.bonus)||"0".equals(orderData.bonus) ? View.GONE:View.VISIBLE);
            // The pattern comes from CommonUtil.getFormatPriceType for the same amount and takes
            // the decimal-formatted amount as its argument.
            tv_disamount.setText(String.format(CommonUtil.getFormatPriceType(orderData.getOrderDisAmount()),CommonUtil.decimalFormat(orderData.getOrderDisAmount())));
            tv_payamount.setText(String.format("¥%s", CommonUtil.decimalFormat(orderData.getOrderTotalPrice())));
            // 无红包时不解析金额
            if (!CommonUtil.isNull(orderData.bonus)) {
                // The bonus is parsed with Double.parseDouble twice, so a non-numeric bonus string
                // throws here.
                tv_redamount.setText(String.format(CommonUtil.getFormatPriceType(Double.parseDouble(orderData.bonus)),CommonUtil.decimalFormat(Double.parseDouble(orderData.bonus))));
            }
        }
    }

    private void initPaySelectStatus() {
        List<PaymentFilterListVo> list = orderData.getPaymentFilterLists();
        if (list != null && list.size() > 0) {
            // Only the first entry is consulted. Any code other than "WX" or "ZFB" leaves both
            // tags null and payMent null until the user taps an option.
            String payWay =  list.get(0).getPayType();
            if (payWay.equals("WX")) {
                wx_linear.setBackgroundResource(R.drawable.shape_rec_black_border);
                zfb_linear.setBackgroundResource(R.drawable.boder_23);
                wx_linear.setTag(true);
                zfb_linear.setTag(false);
                payMent = payWay;
            } else if (payWay.equals("ZFB")) {
                wx_linear.setBackgroundResource(R.drawable.boder_23);
                zfb_linear.setBackgroundResource(R.drawable.shape_rec_black_border);
                zfb_linear.setTag(true);
                wx_linear.setTag(false);
                payMent = payWay;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.layout_close)
            dismiss();
        else if (v.getId() == R.id.zfb_linear) {
        	// A null tag means no option was preselected, so the tap applies the selection without
        	// a check.
        	if (v.getTag() != null) {
        		boolean isSelect = (Boolean) v.getTag();
            	if (!isSelect) {
            		wx_linear.setBackgroundResource(R.drawable.boder_23);
                    zfb_linear.setBackgroundResource(R.drawable.shape_rec_black_border);
                    zfb_linear.setTag(true);
                    wx_linear.setTag(false);
            	}
        	} else {
        		wx_linear.setBackgroundResource(R.drawable.boder_23);
                zfb_linear.setBackgroundResource(R.drawable.shape_rec_black_border);
                zfb_linear.setTag(true);
                wx_linear.setTag(false);
        	}
            // payMent is set on every tap, even when the option was already selected.
            payMent = "ZFB";
        } else if (v.getId() == R.id.wx_linear) {
        	if (v.getTag() != null) {
        		boolean isSelect = (Boolean) v.getTag();
            	if (!isSelect) {
            		wx_linear.setBackgroundResource(R.drawable.shape_rec_black_border);
                    zfb_linear.setBackgroundResource(R.drawable.boder_23);
                    wx_linear.setTag(true);
                    zfb_linear.setTag(false);
            	}
        	} else {
        		wx_linear.setBackgroundResource(R.drawable.shape_rec_black_border);
                zfb_linear.setBackgroundResource(R.drawable.boder_23);
                wx_linear.setTag(true);
                zfb_linear.setTag(false);
        	}
            payMent = "WX";
        } else if (v.getId() == R.id.payBtn) {
            if (mHandle != null) {
                Message msgMessage = Message.obtain();
                // The receiving handler must switch on this same code; obj may be null if no
                // channel was ever chosen.
                msgMessage.what = 3002;
                msgMessage.obj = payMent;
                mHandle.sendMessage(msgMessage);
            }
            dismiss();
        }
    }
}
