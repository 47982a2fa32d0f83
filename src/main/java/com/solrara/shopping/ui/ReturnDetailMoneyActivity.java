/*
 * Shows the detail of one money refund. init reads the parcelable extras, fills in the customer
 * phone and queries the record, using the id from the order-detail extra or else from the
 * refund-detail extra. On success, setRefundMoneyDatas fills the views from each returned record.
 * For a REFUSED state it shows the failure icon, fixed failure labels and the return info fields
 * directly. For any other state it fills the same fields only from a record whose product list has
 * a line with a matching return goods id.
 */
package com.solrara.shopping.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.BaseErrorCode;
import com.solrara.common.base.BaseActivity;
import com.solrara.common.dialog.LoadingDialog;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.shopping.OrderDetailFilterVo;
import com.solrara.common.vo.shopping.OrderFilterVo;
import com.solrara.common.vo.shopping.RefunProdtlVo;
import com.solrara.common.vo.shopping.RefundAppInfoVo;
import com.solrara.common.vo.shopping.RefundGoodsAppInfoVo;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.shopping.R;
import com.solrara.shopping.ShopAndOrderHttpClient;
import com.solrara.shopping.bean.order.RefundGoodsDetailInfoVo;
import com.solrara.shopping.bussiness.OrderStateManager;

import java.util.List;

public class ReturnDetailMoneyActivity extends BaseActivity implements IInt {

	private TextView tv_retund_time;
	private TextView tv_retund_time_lbl, tv_retund_money_lbl;

	private ImageView img_state;

	private OrderFilterVo orderDatas;
	private OrderDetailFilterVo orderDetail;

	private RefundAppInfoVo refundAppInfo;
	private RefundGoodsDetailInfoVo refundGoodsDetail;

	protected LoadingDialog pLoadingDialog;

	private TextView tv_refund_type, tv_refund_money, tv_refund_case,
			tv_refund_description, tv_refund_code, tv_applay_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.u_order_return_money_detail);
		initView();
		intTopBar();
		init();

	}

	/**
	 * 初始化标题栏
	 */
	@Override
	public void intTopBar() {
		TopTitleBarView toptitlebarview = (TopTitleBarView) findViewById(R.id.toptitlebarview);
		toptitlebarview.setTtileTxt("退款详情");
		toptitlebarview.showActionBtn0(View.GONE);
		toptitlebarview.showActionBtn1(View.GONE);
	}

	private void initView() {
		tv_refund_type = (TextView) findViewById(R.id.tv_refund_type);
		tv_refund_money = (TextView) findViewById(R.id.tv_refund_money);
		tv_refund_case = (TextView) findViewById(R.id.tv_refund_case);
		tv_refund_description = (TextView) findViewById(R.id.tv_refund_description);
		tv_refund_code = (TextView) findViewById(R.id.tv_refund_code);
		tv_applay_time = (TextView) findViewById(R.id.tv_applay_time);

		tv_retund_time = (TextView) findViewById(R.id.tv_retund_time);
		tv_retund_time_lbl = (TextView) findViewById(R.id.tv_retund_time_lbl);
		tv_retund_money_lbl = (TextView) findViewById(R.id.tv_retund_money_lbl);
		img_state = (ImageView) findViewById(R.id.img_state);
		pLoadingDialog = new LoadingDialog(this, getString(R.string.u_loading));
	}

	/**
	 * 初始化数据
	 */
	@Override
	public void init() {
		orderDatas = getIntent().getParcelableExtra("key_order_filter");
		orderDetail = getIntent().getParcelableExtra("key_order_tail");
		refundGoodsDetail = getIntent().getParcelableExtra(
				"key_refund_goods_money_detail");
		if (!CommonUtil.isNull(BaseConfig.CUSTOM_PHONE)) {
			TextView tv_tel = (TextView) findViewById(R.id.tv_tel);
			tv_tel.setText(BaseConfig.CUSTOM_PHONE);
		}
		// The order-detail extra wins when present. Otherwise the refund-detail extra must be
		// present to supply the id.
		queryRefundMoneyDetail(orderDetail == null ? refundGoodsDetail
				.getOrderReturnInfo().getId() : orderDetail.getOrderDetailInfo()
				.getReapPid());
	}

	/**
	 * 查询退款详情
	 * 
	 * @param refundID
	 */
	private void queryRefundMoneyDetail(String refundID) {
		// Dismissed in both callbacks. A null or empty successful list leaves the layout defaults.
		pLoadingDialog.show();
		ShopAndOrderHttpClient.queryReturnMoneyOrGoodsDetail(refundID,
				new OnJsonResultListener<List<RefundGoodsDetailInfoVo>>() {

					@Override
					public void onSuccess(List<RefundGoodsDetailInfoVo> vo) {
						pLoadingDialog.dismiss();
						if (vo != null && vo.size() > 0) {
							setRefundMoneyDatas(vo);
						}
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						pLoadingDialog.dismiss();
						BaseErrorCode.showErrorMsg(ReturnDetailMoneyActivity.this, errorCode, msg);
					}
				});
	}

	/**
	 * 显示退款详情
	 * 
	 * @param reAppInfo
	 */
	private void setRefundMoneyDatas(List<RefundGoodsDetailInfoVo> reAppInfo) {
		// Each record writes to the same views, so the last record that fills them is what remains
		// shown.
		for (RefundGoodsDetailInfoVo refundAppInfo : reAppInfo) {
			RefundGoodsAppInfoVo refundGoodsAppInfoVo = refundAppInfo
					.getOrderReturnInfo();
			// getState must be non-null here. In this branch the money label is the fixed failure
			// text, not the state name.
			if (refundGoodsAppInfoVo.getState().equals(
					OrderStateManager.RefundFormState.REFUSED.getValue())) {
				img_state.setImageResource(R.drawable.btn_returnfail_android);
				tv_retund_time_lbl.setText("退款失败时间:");

				tv_refund_type.setText(refundAppInfo.getOrderReturnInfo()
						.getStateName());
				tv_retund_money_lbl.setText("退款失败");
				// For example, an amount of 30.0 passes through String.valueOf as "30.0", is
				// formatted by showPrice, and gets the 元 suffix.
				tv_refund_money.setText(String.format("%s元",CommonUtil.showPrice(String.valueOf(refundGoodsAppInfoVo.getReturnAmount()))));

				String dateString = refundGoodsAppInfoVo.getLastModifiedDate();
				dateString = CommonUtil.getFormatTime(dateString, false);
				tv_retund_time.setText(dateString);
				tv_refund_case.setText(refundGoodsAppInfoVo.getReason());
				// The remark is shown as returned here. The other branch blanks a null remark or
				// one containing "null".
				tv_refund_description.setText(refundGoodsAppInfoVo.getRemark());
				tv_refund_code.setText(refundGoodsAppInfoVo.getCode());

				dateString = CommonUtil.getFormatTime(refundGoodsAppInfoVo.getCreateDate(), false);
				tv_applay_time.setText(dateString);

			} else {
				// With no product lines, nothing is written for this record, so the views keep
				// their earlier or layout values.
				if (refundAppInfo.getProdList() != null&& refundAppInfo.getProdList().size() > 0) {
					for (RefunProdtlVo refunProdtl : refundAppInfo.getProdList()) {
						// getReturnGooodsId must be non-null. The first matching line fills the
						// views and break ends the scan, so later duplicates are ignored.
						if (refunProdtl.getReturnGooodsId().equals(
								refundGoodsAppInfoVo.getId())) {
							if (refundGoodsAppInfoVo.getState().equals(
									OrderStateManager.RefundFormState.REFUSED. getValue())) {
								img_state.setImageResource(R.drawable.btn_returnfail_android);
								tv_retund_time_lbl.setText("退款失败时间:");
							}

							tv_refund_type.setText(refundAppInfo
									.getOrderReturnInfo().getStateName());
							// Outside the refused branch, the money label shows the record's state
							// name instead of fixed text.
							tv_retund_money_lbl.setText(refundGoodsAppInfoVo
									.getStateName());
							tv_refund_money.setText(String.format("%s元",
									CommonUtil.showPrice(String
											.valueOf(refundGoodsAppInfoVo
													.getReturnAmount()))));

							String dateString = refundGoodsAppInfoVo
									.getLastModifiedDate();
							dateString = CommonUtil.getFormatTime(dateString,
									false);
							tv_retund_time.setText(dateString);
							tv_refund_case.setText(refundGoodsAppInfoVo
									.getReason());

							// A remark that is null or contains "null" is shown blank.
							tv_refund_description
									.setText(refundGoodsAppInfoVo.getRemark() == null || refundGoodsAppInfoVo.getRemark()
											.contains("null") ? "":refundGoodsAppInfoVo.getRemark());

							tv_refund_code.setText(refundGoodsAppInfoVo
									.getCode());

							dateString = CommonUtil.getFormatTime(
									refundGoodsAppInfoVo.getCreateDate(), false);
							tv_applay_time.setText(dateString);
							break;
						}
					}
				}
			}
		}
	}
}
