/*
 * Renders one saved shipping address row and handles its three tap targets: edit, make default and
 * delete. setData copies the address object into the text views and onto each clickable layout's
 * tag, so onClick reads the address from the tapped view rather than from a field. Delete and
 * set-default each run a network call. The host learns the outcome only through a message to the
 * handler supplied by setCallHandler, with codes 1000 and 1001, so both that handler and a prior
 * setData are needed before any tap. An optional shared loading dialog is shown while a request
 * runs and is dismissed here only on failure.
 */
package com.solrara.shopping.widget;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.dialog.LoadingDialog;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IData;
import com.solrara.common.widget.CustomToast;
import com.solrara.lib.dialog.GeneralDialog;
import com.solrara.lib.dialog.listener.OnBtnClickL;
import com.solrara.shopping.R;
import com.solrara.shopping.ShopAndOrderActivityProxy;
import com.solrara.shopping.ShopAndOrderHttpClient;
import com.solrara.shopping.bean.order.ReceiverFilter;

public class ReceviceAddressItemView extends LinearLayout implements IData,
        View.OnClickListener {
    private Handler handler;
    private TextView nameTvt; // 姓名
    private TextView phoneTvt; // 电话
    private TextView addressTvt; // 地址
    private LoadingDialog dialog;
    private LinearLayout layuot_edit;
    private LinearLayout layuot_delete;
    private LinearLayout layout_address;
    private ImageView defaultImage; // 默认选中图标
    /**
     * Value passed to setNum and forwarded unchanged to the edit screen; it stays 0 if setNum is
     * never called.
     */
    private int count = 0;
    private Context context;

    public ReceviceAddressItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Kept for the edit navigation and the failure toasts; the delete dialog uses getContext()
        // instead.
        this.context = context;
        // Inflating with this as the root attaches the item layout as children of this
        // LinearLayout, so init can look its views up right after.
        LayoutInflater.from(context).inflate(
                R.layout.activity_receiving_address_layout_item, this);
        init();
    }

    private void init() {
        nameTvt = (TextView) findViewById(R.id.receice_name);
        phoneTvt = (TextView) findViewById(R.id.receice_phone);
        addressTvt = (TextView) findViewById(R.id.receice_address);
        defaultImage = (ImageView) findViewById(R.id.img_receice_defaule_address);
        layout_address = (LinearLayout) findViewById(R.id.layout_receice_defaule_address);
        layuot_edit = (LinearLayout) findViewById(R.id.layuot_edit);
        layuot_delete = (LinearLayout) findViewById(R.id.layuot_delete);
        // All three regions share this listener, and onClick tells them apart by view id.
        layout_address.setOnClickListener(this);
        layuot_edit.setOnClickListener(this);
        layuot_delete.setOnClickListener(this);
    }

    @Override
    public void setCallHandler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public void setData(Object vo) {
        // A null argument leaves the previous text, icon and tags in place.
        if (vo != null) {
            final ReceiverFilter receiverFilter = (ReceiverFilter) vo;
            // String concatenation turns a null name or number into the text null rather than
            // throwing.
            nameTvt.setText(receiverFilter.getName() + "");
            phoneTvt.setText(receiverFilter.getMobileno() + "");
            // The parts are joined with no separator, so province, city, county and street run
            // together as one string.
            addressTvt.setText(receiverFilter.getProvince()
                    + receiverFilter.getCity() + receiverFilter.getCounty()
                    + receiverFilter.getAddress());
            // Only the exact string 1 counts as default; null or any other value shows the
            // unchecked icon.
            if ("1".equals(receiverFilter.getIsdefault())) {
                defaultImage.setImageResource(R.drawable.ico_checked);
            } else {
                defaultImage.setImageResource(R.drawable.ico_unchecked);
            }
            // 点击时从tag取出地址数据
            layuot_delete.setTag(receiverFilter);
            layuot_edit.setTag(receiverFilter);
            layout_address.setTag(receiverFilter);
            setTag(receiverFilter);
        }
    }

    @Override
    public void onClick(View view) {
        // Every registered target carries the address tag set in setData; a tap before setData
        // gets null here.
        final ReceiverFilter receiverFilter = (ReceiverFilter) view.getTag();
        if (view.getId() == R.id.layuot_edit) {
            // 编辑
            ShopAndOrderActivityProxy.gotoAddReceiverAddress(context,
                    receiverFilter, count);
        } else if (view.getId() == R.id.layout_receice_defaule_address) {
            // 设为默认
            if (receiverFilter.getIsdefault() != null
                    && !receiverFilter.getIsdefault().equals("1")) {
                // A null isdefault blocks the request just as an existing default does, so only an
                // address with a non-null value other than 1 is sent.
                submitDefaultAddress(receiverFilter);
            }
        } else if (view.getId() == R.id.layuot_delete) {
            // 删除
            createDeleteDialog(receiverFilter);
        }
    }

    // 设置dialog
    public void setLoadingDialog(LoadingDialog dialog) {
        // May stay null; every use below checks for null before showing or dismissing it.
        this.dialog = dialog;
    }

    // 删除地址
    private void createDeleteDialog(final ReceiverFilter receiverFilter) {
        // The request starts only from the positive button, so cancelling sends nothing.
        final GeneralDialog generalDialog = new GeneralDialog(getContext());
        generalDialog.isTitleShow(false);
        generalDialog.setContent("确认删除收货地址?");
        generalDialog.setPositiveButton("确认", new OnBtnClickL() {
            @Override
            public void onBtnClick() {
                // The confirmation closes first, and the loading dialog, if one is set, covers the
                // time the delete runs.
                generalDialog.dismiss();
                if (dialog != null) {
                    dialog.setTitleText(getResources().getString(
                            R.string.deleting_address));
                    dialog.show();
                }
                ShopAndOrderHttpClient.deleteReceviceArress(
                        receiverFilter.getId(),
                        new OnJsonResultListener<String>() {
                            @Override
                            public void onSuccess(String vo) {
                                // Success does not dismiss the loading dialog here; the handler
                                // receives what 1000 with the deleted address id under key_red_id.
                                Message message = new Message();
                                message.what = 1000;
                                Bundle bundle = new Bundle();
                                bundle.putString("key_red_id",
                                        receiverFilter.getId());
                                message.setData(bundle);
                                // handler is used without a null check, so setCallHandler must
                                // have been called before the request returns.
                                handler.sendMessage(message);
                            }

                            @Override
                            public void onFailure(int errorCode, String msg) {
                                if (dialog != null) {
                                    dialog.dismiss();
                                }
                                // The text comes from a string resource; the error code and the
                                // server message are not shown.
                                CustomToast
                                        .createToast(
                                                context,
                                                getResources()
                                                        .getString(
                                                                R.string.txt_del_conv_los),
                                                CustomToast.TOAST_FAIL).show();
                            }
                        });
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

    // 设置默认
    private void submitDefaultAddress(final ReceiverFilter receiverEntity) {
        // The flag is written on the shared tagged object before the request, so it already reads
        // 1 everywhere; the failure branch does not reset it.
        receiverEntity.setIsdefault("1");
        if (dialog != null) {
            dialog.setTitleText(getResources().getString(
                    R.string.seting_default_address));
            dialog.show();
        }
        ShopAndOrderHttpClient.updateReceviceArress(receiverEntity,
                new OnJsonResultListener<String>() {
                    @Override
                    public void onSuccess(String vo) {
                        // Message 1001 is empty and carries no address id.
                        handler.sendEmptyMessage(1001);
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        CustomToast.createToast(context, "默认地址失败!",
                                CustomToast.TOAST_FAIL).show();
                    }
                });

    }

    // 数据
    public void setNum(int i) {
        // Stored only for the edit navigation in onClick; it has no effect on what setData
        // displays.
        count = i;
    }
}
