/*
 * Collects and posts the courier details for one goods return, identified by refundId. Tapping the
 * company row loads the courier list once and shows it in a dialog. A pick is posted as a
 * ChooseExpressItemEvent and received in onEventMainThread, the only place chooseExpress is set.
 * The date row opens a picker that writes yyyy-MM-dd text into tvExpressDate, and submitExpress
 * sends that text as shown, together with the other fields.
 */
package com.solrara.shopping.ui;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import com.solrara.common.base.BaseActivity;
import com.solrara.common.base.BaseListAdapter;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.widget.CustomToast;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.shopping.R;
import com.solrara.shopping.ShopAndOrderHttpClient;
import com.solrara.shopping.bean.order.ExpressFilterVo;
import com.solrara.shopping.event.ChooseExpressItemEvent;
import com.solrara.shopping.widget.OrderExpressItemView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * 填写退货物流: the shipment of a goods return ("key_return_goods_id"): courier company (picked from
 * the ExpressFilter list), tracking number, fee, date and a note. A saved shipment is announced
 * with the "successcreateexpress" broadcast, on which ReturnDetailGoodsActivity hides its
 * edit-express button.
 */
public class OrderExpressInfoActivity extends BaseActivity implements IInt, View.OnClickListener {

    /**
     * The return id from the intent, sent as the first argument of postCreateExpress. It is not
     * checked for null here.
     */
    private String refundId;

    /**
     * Null until the first successful load; after that it serves as a cache for later taps.
     */
    private List<ExpressFilterVo> expressList;

    /**
     * Null until a company is picked. submitExpress refuses to post without it.
     */
    private ExpressFilterVo chooseExpress;

    private TextView tvExpressCompany;

    private EditText editExpressNo;

    private EditText editExpressFee;

    private TextView tvExpressDate;

    private EditText editExpressDesc;

    /**
     * Shared by init and the date picker. Those are the only two writers of tvExpressDate, so the
     * date text sent always has the yyyy-MM-dd shape.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.u_order_express_info);
        tvExpressCompany = (TextView) findViewById(R.id.tv_express_company);
        editExpressNo = (EditText) findViewById(R.id.edit_express_no);
        editExpressFee = (EditText) findViewById(R.id.edit_express_fee);
        tvExpressDate = (TextView) findViewById(R.id.tv_express_date);
        editExpressDesc = (EditText) findViewById(R.id.edit_express_desc);
        findViewById(R.id.ll_express_company).setOnClickListener(this);
        findViewById(R.id.ll_express_date).setOnClickListener(this);
        findViewById(R.id.btn_express_submit).setOnClickListener(this);
        intTopBar();
        init();
        // Registration must be in place before the dialog can post a pick. It is undone in
        // onDestroy so a finished screen stops receiving picks.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void intTopBar() {
        TopTitleBarView toptitlebarview = (TopTitleBarView) findViewById(R.id.toptitlebarview);
        toptitlebarview.setTtileTxt("填写物流信息");
        toptitlebarview.showActionBtn0(View.GONE);
        toptitlebarview.showActionBtn1(View.GONE);
    }

    /**
     * The date starts at today.
     */
    @Override
    public void init() {
        refundId = getIntent().getStringExtra("key_return_goods_id");
        // Shows today's date so a user who never opens the picker still sends a date.
        tvExpressDate.setText(dateFormat.format(Calendar.getInstance().getTime()));
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_express_company) {
            chooseExpress();
        } else if (v.getId() == R.id.ll_express_date) {
            chooseDate();
        } else if (v.getId() == R.id.btn_express_submit) {
            submitExpress();
        }
    }

    /**
     * The courier list is loaded once, on the first tap.
     */
    private void chooseExpress() {
        // A failed load leaves expressList null, so the next tap tries again.
        if (expressList != null) {
            showExpressDialog();
            return;
        }
        showLoadingDialog();
        ShopAndOrderHttpClient.getExpressInfo(new OnJsonResultListener<List<ExpressFilterVo>>() {
            @Override
            public void onSuccess(List<ExpressFilterVo> vo) {
                closeLoadingDialog();
                // An empty list is kept as well. Later taps then show an empty dialog instead of
                // reloading.
                expressList = vo;
                showExpressDialog();
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                closeLoadingDialog();
                CustomToast.createToast(OrderExpressInfoActivity.this,
                        TextUtils.isEmpty(msg) ? "获取物流公司失败" : msg, CustomToast.TOAST_FAIL).show();
            }
        });
    }

    private void showExpressDialog() {
        // A new adapter is built each time the dialog opens, filled from the cached list. which in
        // the click callback is a position in that same list.
        ExpressAdapter adapter = new ExpressAdapter(this);
        adapter.setData(expressList);
        new AlertDialog.Builder(this)
                .setTitle("选择物流公司")
                .setAdapter(adapter, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The pick travels through EventBus instead of being set directly. This
                        // activity is a subscriber, so onEventMainThread updates chooseExpress on
                        // the main thread.
                        EventBus.getDefault().post(new ChooseExpressItemEvent(expressList.get(which)));
                    }
                })
                .show();
    }

    /**
     * 选择物流公司
     */
    public void onEventMainThread(ChooseExpressItemEvent event) {
        // Replaces any earlier pick. Its name is shown here, and both its id and its name are sent
        // on submit.
        chooseExpress = event.expressFilterVo;
        tvExpressCompany.setText(chooseExpress.getName());
    }

    private void chooseDate() {
        // The picker always opens on today, not on the date already shown.
        Calendar calendar = Calendar.getInstance();
        new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar chosen = Calendar.getInstance();
                // monthOfYear is zero-based like Calendar's month field, so it is passed straight
                // through. For example, 2 is formatted as month 03.
                chosen.set(year, monthOfYear, dayOfMonth);
                tvExpressDate.setText(dateFormat.format(chosen.getTime()));
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
    }

    /**
     * Needs a courier and a tracking number; an empty fee is sent as "0".
     */
    private void submitExpress() {
        // Trimmed so that a number made only of spaces counts as empty.
        String expressNo = editExpressNo.getText().toString().trim();
        // The courier is checked before the number, so when both are missing only the courier
        // warning shows.
        if (chooseExpress == null) {
            CustomToast.createToast(this, "请选择物流公司", CustomToast.TOAST_WARNING).show();
            return;
        }
        if (TextUtils.isEmpty(expressNo)) {
            CustomToast.createToast(this, "请输入快递单号", CustomToast.TOAST_WARNING).show();
            return;
        }
        String fee = editExpressFee.getText().toString().trim();
        // The fee text is not parsed: input such as "12.5" is sent exactly as typed. Only an empty
        // field is replaced, by "0".
        if (TextUtils.isEmpty(fee)) {
            fee = "0";
        }
        showLoadingDialog("正在提交...");
        // The note is sent untrimmed and may be empty. The date is whatever text the date view
        // currently shows.
        ShopAndOrderHttpClient.postCreateExpress(refundId, chooseExpress.getId(), expressNo, chooseExpress.getName(), fee,
                tvExpressDate.getText().toString(), editExpressDesc.getText().toString(), new OnJsonResultListener<String>() {
                    @Override
                    public void onSuccess(String vo) {
                        closeLoadingDialog();
                        CustomToast.createToast(OrderExpressInfoActivity.this, "提交成功", CustomToast.TOAST_SUCCESS).show();
                        sendBroadcast(new Intent("successcreateexpress"));
                        finish();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        closeLoadingDialog();
                        CustomToast.createToast(OrderExpressInfoActivity.this,
                                TextUtils.isEmpty(msg) ? "提交失败" : msg, CustomToast.TOAST_FAIL).show();
                    }
                });
    }

    /**
     * One OrderExpressItemView row per courier company.
     */
    private static class ExpressAdapter extends BaseListAdapter {

        public ExpressAdapter(Context context) {
            super(context);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A view the list hands back is reused. setData rebinds it to the item at this
            // position.
            if (convertView == null) {
                convertView = new OrderExpressItemView(context, null);
            }
            ((OrderExpressItemView) convertView).setData(getItem(position));
            return convertView;
        }
    }

}
