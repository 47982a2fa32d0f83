/*
 * Lists the user's receiving addresses fetched from the server and returns one to the calling
 * screen. Each row view gets the activity's handler, and the row's delete and set-default messages
 * come back through handleMessage, which reloads the list. Every successful fetch replaces the
 * adapter contents. An empty result shows an empty-state view with an add button, and a failure
 * with nothing loaded shows a no-network view with retry. A row tap (only when opened for an
 * order) or the back button finishes with RESULT_OK, putting the chosen address under
 * "key_receiver_data" and possibly "key_is_delete".
 */
package com.solrara.shopping.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.solrara.common.BaseErrorCode;
import com.solrara.common.base.BaseActivity;
import com.solrara.common.base.BaseListAdapter;
import com.solrara.common.dialog.LoadingDialog;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.widget.CustomToast;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.common.widget.UDeletionView;
import com.solrara.lib.widget.list.XListView;
import com.solrara.shopping.R;
import com.solrara.shopping.ShopAndOrderActivityProxy;
import com.solrara.shopping.ShopAndOrderHttpClient;
import com.solrara.shopping.bean.order.ReceiverFilter;
import com.solrara.shopping.widget.ReceviceAddressItemView;

import java.util.List;

public class ReceivingAddressActivity extends BaseActivity implements IInt, View.OnClickListener, AdapterView.OnItemClickListener {

    private XListView xListView;
    private TopTitleBarView topTitleBarView;
    private LoadingDialog pDialog;
    private Adapater adapater;
    private UDeletionView uDeletionView;
    private LinearLayout foundLinear;
    private Button addAddressBtn;
    /**
     * Entry from the latest successful fetch whose id equals addressId, or null; the back button
     * returns it before any fallback.
     */
    private ReceiverFilter returnObject = null;
    /**
     * Id of the most recently deleted address, taken from the delete message; compared with
     * addressId on back.
     */
    private String deleteId;
    /**
     * Id the caller passed under "key_receiver_address_id"; may be null or empty, in which case no
     * entry is ever matched.
     */
    private String addressId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_receiving_address_layout);
        intTopBar();
        init();
    }

    @Override
    public void intTopBar() {
        topTitleBarView = (TopTitleBarView) this.findViewById(R.id.toptitlebarview);
        topTitleBarView.showActionBtn0(View.GONE);
        topTitleBarView.showActionBtn1(View.GONE);
        topTitleBarView.setTtileTxt(getResources().getString(R.string.string_my_shipping_address));
        topTitleBarView.setBackListen(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent data = new Intent();
                // A matched address wins; otherwise, with exactly one address listed, that one is
                // returned. For example, two addresses and no match put no address extra at all.
                if (returnObject != null) {
                    data.putExtra("key_receiver_data", returnObject);
                } else {
                    List<ReceiverFilter> data0 = adapater.getData();
                    if (data0 != null && data0.size() == 1) {
                        returnObject = data0.get(0);
                        data.putExtra("key_receiver_data", returnObject);
                    }
                }
                // The delete flag is set only when the deleted id equals the id the caller passed
                // in, so the caller learns its current address is gone; RESULT_OK is sent even
                // when the intent carries no extras.
                if (!TextUtils.isEmpty(deleteId) && !TextUtils.isEmpty(addressId) && deleteId.equals(addressId)) {
                    data.putExtra("key_is_delete", true);
                }
                ReceivingAddressActivity.this.setResult(Activity.RESULT_OK, data);
                ReceivingAddressActivity.this.finish();
            }
        });
        topTitleBarView.showActionBtn0(View.GONE);
    }

    @Override
    public void init() {
        xListView = (XListView) findViewById(R.id.list_view);
        foundLinear = (LinearLayout) this.findViewById(R.id.foundLinear);
        addAddressBtn = (Button) this.findViewById(R.id.add_button);
        addAddressBtn.setOnClickListener(this);
        xListView.setPullRefreshEnable(false);
        xListView.setPullLoadEnable(false);
        adapater = new Adapater(ReceivingAddressActivity.this);
        xListView.setAdapter(adapater);
        pDialog = new LoadingDialog(ReceivingAddressActivity.this, getString(R.string.u_loading));
        // Not cancelable, so the user cannot dismiss it while a reload triggered by a row action
        // is still running.
        pDialog.setCancelable(false);
        addressId = getIntent().getStringExtra("key_receiver_address_id");
        boolean isOrder = getIntent().getBooleanExtra("key_is_order", false);
        // Rows become selectable only when opened for an order; otherwise taps do nothing and only
        // back returns a result.
        if (isOrder) xListView.setOnItemClickListener(this);
        getDataFromService();
    }

    @Override
    protected void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            // A row reports a deletion with the removed id under "key_red_id"; the list is then
            // refetched from the server.
            case 1000://删除
                deleteId = msg.getData().getString("key_red_id");
                CustomToast.createToast(this, getResources().getString(R.string.txt_del_conv_suc), CustomToast.TOAST_SUCCESS).show();
                pDialog.setTitleText(getString(R.string.u_loading));
                pDialog.show();
                getDataFromService();
                break;
            // Refetch after setting a default so every row reflects the new default.
            case 1001://设置默认
                CustomToast.createToast(this, "设为默认地址成功!", CustomToast.TOAST_SUCCESS).show();
                pDialog.setTitleText(getString(R.string.u_loading));
                pDialog.show();
                getDataFromService();
                break;
        }
    }

    /**
     * Asynchronous fetch; the callbacks below switch between the list, the empty-state view and
     * the no-network view.
     */
    private void getDataFromService() {
        ShopAndOrderHttpClient.receviceAddress(new OnJsonResultListener<List<ReceiverFilter>>() {
            @Override
            public void onSuccess(List<ReceiverFilter> vo) {
                if (pDialog != null) pDialog.dismiss();
                foundLinear.setVisibility(View.GONE);
                // A null and an empty list are handled alike: hide the list and add button, clear
                // old rows, show the empty-state view.
                if (vo == null || vo.size() == 0) {
                    addAddressBtn.setVisibility(View.GONE);
                    xListView.setVisibility(View.GONE);
                    adapater.removeAll();
                    setDeletion();
                } else {
                    // Recomputed on every fetch, so after the passed-in address is deleted this
                    // becomes null and back no longer returns it.
                    returnObject = findByReceiverById(vo);
                    xListView.setVisibility(View.VISIBLE);
                    adapater.removeAll();
                    adapater.setData(vo);
                    // uDeletionView exists only after an earlier empty or failed load; hide it and
                    // bring back the add button.
                    if (uDeletionView != null) {
                        addAddressBtn.setVisibility(View.VISIBLE);
                        uDeletionView.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                // With nothing loaded the no-network view replaces the screen; with rows already
                // shown they stay and only an error message appears.
                if (adapater.getData() == null || adapater.getData().size() == 0) {
                    setNotWork();
                } else {
                    BaseErrorCode.showErrorMsg(ReceivingAddressActivity.this,errorCode,msg);
                    if (pDialog != null) pDialog.dismiss();
                }
            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.add_button) {
            // Passes the current count plus one, e.g. 4 when three addresses are listed.
            ShopAndOrderActivityProxy.gotoAddReceiverAddress(ReceivingAddressActivity.this, adapater.getCount() + 1);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // XListView counts header rows in the position; with one header, a tap at position 1 maps
        // to item 0.
        if (xListView.getHeaderViewsCount() > 0) position = position - xListView.getHeaderViewsCount();
        Object vo = adapater.getItem(position);
        if (vo != null) {
            ReceiverFilter receiverFilter = (ReceiverFilter) vo;
            Intent data = new Intent();
            data.putExtra("key_receiver_data", receiverFilter);
            setResult(Activity.RESULT_OK, data);
            ReceivingAddressActivity.this.finish();
        }
    }

    /**
     * 按地址id查找地址对象
     */
    private ReceiverFilter findByReceiverById(List<ReceiverFilter> list) {
        if (!TextUtils.isEmpty(addressId)) {
            for (ReceiverFilter receiverFilter : list) {
                if (receiverFilter.getId().equals(addressId)) return receiverFilter;
            }
        }
        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any RESULT_OK from a launched screen, such as adding an address, triggers a refetch; the
        // request code is not checked.
        switch (resultCode) {
            case Activity.RESULT_OK:
                getDataFromService();
                break;
        }
    }

    /**
     * 无数据时显示界面.
     */

    private void setDeletion() {
        String textName = "您还没有添加收货地址";
        // The empty view is created and attached to the decor view on each empty load, in place
        // of any earlier one.
        uDeletionView = new UDeletionView(this, (ViewGroup) getWindow().getDecorView());
        uDeletionView.createDeletion(textName, R.drawable.ico_noaddress);
        // Same action as add_button, with the count still taken from the adapter, which is empty
        // at this point.
        uDeletionView.showBottomBtn("添加新的地址", new UDeletionView.UDeletionInterface() {
            @Override
            public void onClick(View view) {
                ShopAndOrderActivityProxy.gotoAddReceiverAddress(ReceivingAddressActivity.this, adapater.getCount() + 1);
            }
        });
    }

    /**
     * Reuses the existing overlay view or creates one, then switches it to the no-network layout
     * with a reload button.
     */
    public void setNotWork() {
        if (uDeletionView == null) {
            uDeletionView = new UDeletionView(this, (ViewGroup) getWindow().getDecorView());
        } else {
            uDeletionView.setVisibility(View.VISIBLE);

        }
        addAddressBtn.setVisibility(View.GONE);
        foundLinear.setVisibility(View.GONE);
        uDeletionView.reload_btn.setVisibility(View.VISIBLE);
        uDeletionView.showNoNetworkConnections(new UDeletionView.UDeletionInterface() {
            @Override
            public void onClick(View view) {
                // Retry restores the list container and refetches; a second failure with no data
                // shows this view again.
                addAddressBtn.setVisibility(View.VISIBLE);
                uDeletionView.setVisibility(View.GONE);
                foundLinear.setVisibility(View.VISIBLE);
                getDataFromService();
            }
        });
    }


    /**
     * Builds a new row view on every call without reusing convertView. Each row gets the total
     * count, the shared loading dialog and the activity's handler, so its actions end up in
     * handleMessage.
     */
    class Adapater extends BaseListAdapter {
        public Adapater(Context context) {
            super(context);
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ReceviceAddressItemView view = new ReceviceAddressItemView(ReceivingAddressActivity.this, null);
            Object object = getItem(position);
            view.setNum(adapater.getCount());//传入地址的总数
            view.setLoadingDialog(pDialog);
            view.setData(object);
            view.setCallHandler(getHander());
            return view;
        }
    }
}
