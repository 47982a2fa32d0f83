/*
 * Lets the user pick a refund or return reason from a server-supplied list and reports the choice
 * by broadcast. The boolean extra "key_reason_is_money", which defaults to true, chooses between
 * refund-money and return-goods reasons and drives both the title and the request. Tapping a row
 * broadcasts the action "orderreason" with the chosen string under "key_reason_value", then closes
 * the screen.
 */
package com.solrara.shopping.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solrara.common.base.BaseActivity;
import com.solrara.common.dialog.LoadingDialog;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.shopping.R;
import com.solrara.shopping.ShopAndOrderHttpClient;
import com.solrara.shopping.adapter.OrderReasonAdapter;

import java.util.List;

/**
 * 退款/退货原因
 */
public class OrderReasonActivity extends BaseActivity implements IInt {
    private ListView lvReason;
    private OrderReasonAdapter reasonAdapter;
    protected LoadingDialog pLoadingDialog;
    private boolean isRefundMoneyReason;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_order_reason);
        initView();
        // The order matters: init attaches the adapter to lvReason, which initView binds, and
        // intTopBar reads isRefundMoneyReason, which init sets.
        init();
        intTopBar();
        loadReason();
    }
    @Override
    public void intTopBar() {
        TopTitleBarView toptitlebarview = (TopTitleBarView) findViewById(R.id.toptitlebarview);
        toptitlebarview.setTtileTxt(isRefundMoneyReason ? "退款原因" : "退货原因");
        toptitlebarview.showActionBtn0(View.GONE);
        toptitlebarview.showActionBtn1(View.GONE);
    }

    private void initView() {
        lvReason = (ListView) findViewById(R.id.lvReason);
        pLoadingDialog = new LoadingDialog(this, getString(R.string.u_loading));
    }

    @Override
    public void init() {
        isRefundMoneyReason = this.getIntent().getBooleanExtra("key_reason_is_money", true);
        reasonAdapter = new OrderReasonAdapter(OrderReasonActivity.this);
        lvReason.setAdapter(reasonAdapter);
        lvReason.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapte, View v, int postion, long id) {
                // The cast holds because the adapter is only filled from the List<String> returned
                // by loadReason.
                String reasonFilter = (String) reasonAdapter.getItem(postion);
                Intent intent = new Intent("orderreason");
                intent.putExtra("key_reason_value", reasonFilter);
                // The result goes out as a broadcast rather than through setResult, so the waiting
                // screen must have a receiver registered for "orderreason".
                sendBroadcast(intent);
                finish();
            }
        });
    }

    private void loadReason() {
        pLoadingDialog.show();
        ShopAndOrderHttpClient.getOrderReason(isRefundMoneyReason, new OnJsonResultListener<List<String>>() {

            @Override
            public void onSuccess(List<String> data) {
                pLoadingDialog.dismiss();
                // A null or empty reply leaves the list blank, and a failure only closes the
                // dialog, with no message shown.
                if (data != null && data.size() > 0) {
                    reasonAdapter.addDatas(data);
                }
            }
            @Override
            public void onFailure(int errCode, String errMsg) {
                pLoadingDialog.dismiss();
            }
        });
    }
}
