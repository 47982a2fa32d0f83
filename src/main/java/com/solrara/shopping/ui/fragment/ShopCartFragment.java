/*
 * Shows the shopping cart screen. It loads the cart from the server into a pull-to-refresh list
 * whose rows can be swiped to delete, and keeps selection, totals and edit mode in step through
 * the shared ShopCartHelperV4 singleton. onResume, pull-to-refresh and a cart-refresh broadcast
 * all go through loadShoppingData. Its success path resets the controls, hands the data to the
 * helper and the adapter, and shows an empty-cart or no-network view when needed. Row views and
 * helper calls are given getHander(), and onHandlerMessage turns the resulting messages into UI
 * refreshes and, outside edit mode, a promotion request whose result fills the footer and the
 * total. isClickItem doubles as the "not editing" flag, and isShow controls whether the empty-cart
 * recommendation layout runs its service.
 */
package com.solrara.shopping.ui.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.BaseErrorCode;
import com.solrara.common.base.BaseFragment;
import com.solrara.common.base.BaseListAdapter;
import com.solrara.common.config.ApplicationInfo;
import com.solrara.common.event.jump.IndexJumpEvent;
import com.solrara.common.event.jump.ProductDetailJumpEvent;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.interfaces.IInt;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.shopping.ShopCateList;
import com.solrara.common.vo.shopping.ShoppingCartFilter;
import com.solrara.common.widget.CustomToast;
import com.solrara.common.widget.MineCenterProductLayout;
import com.solrara.common.widget.TopTitleBarView;
import com.solrara.common.widget.UDeletionView;
import com.solrara.lib.dialog.GeneralDialog;
import com.solrara.lib.dialog.listener.OnBtnClickL;
import com.solrara.lib.log.SolraraLogger;
import com.solrara.lib.widget.list.SwipeMenuXListView;
import com.solrara.lib.widget.list.XListView;
import com.solrara.lib.widget.list.swipmenu.SwipeMenu;
import com.solrara.lib.widget.list.swipmenu.SwipeMenuCreator;
import com.solrara.lib.widget.list.swipmenu.SwipeMenuItem;
import com.solrara.shopping.R;
import com.solrara.shopping.ShopAndOrderHttpClient;
import com.solrara.shopping.bean.order.OrderInCouponVo;
import com.solrara.shopping.bussiness.ShopCartHelper;
import com.solrara.shopping.bussiness.ShopCartHelperV4;
import com.solrara.shopping.widget.ProductListView;
import com.solrara.shopping.widget.ProductListViewV4;
import com.solrara.shopping.widget.ShopCartCollBuyView;
import com.solrara.shopping.widget.ShopCartDefault;
import com.tendcloud.tenddata.TCAgent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 购物袋Fragment
 */
public class ShopCartFragment extends BaseFragment implements View.OnClickListener, IInt, XListView.IXListViewListener {
	
	/**
	 * The XListView adds its own header rows, so item-click positions must be shifted by
	 * getHeaderViewsCount before they index the adapter.
	 */
	private SwipeMenuXListView listViewShopCart;
	
	/**
	 * Builds a single delete item for each row; the menu-click handler below also accepts a
	 * two-item layout, with favorite at index 0 and delete at index 1.
	 */
	SwipeMenuCreator creator;
	
	
	private Button chkAll, btnBlance, btnLike, btnAllDelete;
	private TextView txtCountPrice, txtPrice;
	private TopTitleBarView topBar;
	private ShoppingCartAdapter mShoppingCartAdapter;
	private LinearLayout emptyLinearLayout, buttom_linear, checkboxlly;
	private RelativeLayout rlToolbar, linear_price;
	public LinearLayout shopcart_linear;
	private UDeletionView shopCartNullView;
	private UDeletionView uDeletionView;
	private ShopCartDefault shopCartDefault;
	private MineCenterProductLayout mineCenterProductLayout;
	ShopCartCollBuyView shopCartCollBuyView;
	private TextView txtCountPriceLbl, txtfee;
	/**
	 * True when a load comes from onResume or pull-to-refresh, so loadShoppingData shows a loading
	 * dialog; the broadcast receiver sets it false to reload without one.
	 */
	private boolean isRefreash;
	private List<ShopCateList> catelist;

	@Override
	protected int genRootViewResource() {
		return R.layout.u_shoppingcar_fragment;
	}

	private List<ShoppingCartFilter> mShoppingCartFilter;
	private ShopCartHelper shopCartHelper;
	private ShopCartHelperV4 shopCartHelperV4;
	private boolean isShowBack;
	private String disCountAmount = "0";
	/**
	 * The total shown at the bottom and passed to banlanceProduct at checkout; reflushUI sets it
	 * from the local selection, and updateActivity later overwrites it with the server-computed
	 * price.
	 */
	private String payAmount;
	/**
	 * True while the fragment is resumed and visible; initUDeletionView requests and starts the
	 * recommendation layout only when this is set.
	 */
	private boolean isShow;
	/**
	 * True in normal mode and false only in edit mode; it gates item clicks, promotion refreshes
	 * and the activity info in the footer.
	 */
	boolean isClickItem = true;

	/** 是否显示促销信息 */
	protected boolean isShowPromotion = true;

	@Override
	protected void initialView() {
		// The receiver registered here is unregistered in onDestroy, and the two calls must stay
		// paired, because unregistering a receiver that was never registered throws
		// IllegalArgumentException.
		IntentFilter filter = new IntentFilter();
		filter.addAction(BaseConfig.SHOPCART_REFLUSH_DATA_ACTION);
		getActivity().registerReceiver(receiver, filter);
		// init must run first, since intTopBar attaches listeners to the buttons that init looks
		// up and reads the isShowBack flag that init sets.
		init();
		intTopBar();
	}

	/**
	 * 初始化标题栏
	 */
	@Override
	public void intTopBar() {
		topBar = (TopTitleBarView) this.findViewById(R.id.topBar);
		topBar.showActionBtn0(View.GONE);
		topBar.showActionBtn1(View.GONE);
		topBar.showBack(isShowBack ? View.VISIBLE : View.GONE);
		topBar.setTtileTxt("购物袋");
		chkAll.setOnClickListener(this);
		checkboxlly.setOnClickListener(this);
		btnBlance.setOnClickListener(this);
		btnAllDelete.setOnClickListener(this);
		btnLike.setOnClickListener(this);
	}

	@Override
	public void init() {
		// Needs a non-null arguments bundle, or this line throws; both flags default to true when
		// absent.
		isShowBack = getArguments().getBoolean("isShowBack", true);
		isShowPromotion = getArguments().getBoolean("key_is_promotion", true);
		listViewShopCart = (SwipeMenuXListView) findViewById(R.id.list_view_shopcart);
		shopcart_linear = (LinearLayout) findViewById(R.id.shopcart_linear);
		chkAll = (Button) this.findViewById(R.id.chkAll);
		btnBlance = (Button) this.findViewById(R.id.btnSubmit);
		btnLike = (Button) this.findViewById(R.id.btnLike);
		btnAllDelete = (Button) this.findViewById(R.id.btnAllDelete);
		txtCountPrice = (TextView) this.findViewById(R.id.txtCountPrice);
		txtPrice = (TextView) this.findViewById(R.id.txtPrice);
		txtPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

		rlToolbar = (RelativeLayout) this.findViewById(R.id.rlToolbar);
		// The bottom toolbar stays hidden until a successful load asks the helper whether to show
		// it via isShowButtom.
		rlToolbar.setVisibility(View.GONE);
		buttom_linear = (LinearLayout) findViewById(R.id.buttom_linear);
		checkboxlly = (LinearLayout) findViewById(R.id.checkboxlly);
		linear_price = (RelativeLayout) findViewById(R.id.linear_price);
		txtCountPriceLbl = (TextView) findViewById(R.id.txtCountPriceLbl);
		txtfee = (TextView) findViewById(R.id.txtfee);
		listViewShopCart.setXListViewListener(this);
		// There is no paging: the whole cart arrives in one request, and onLoadMore is empty.
		listViewShopCart.setPullLoadEnable(false);
		listViewShopCart.setPullRefreshEnable(true);

		creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				SwipeMenuItem deleteItem = new SwipeMenuItem(getActivity());
				deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
				// 90 dp converted to pixels; on a density-2.0 screen this is 180 px.
				deleteItem.setWidth(dp2px(90));
				deleteItem.setTitle("删除");
				deleteItem.setTitleSize(18);
				deleteItem.setTitleColor(Color.WHITE);
				menu.addMenuItem(deleteItem);
			}
		};
		listViewShopCart.setMenuCreator(creator);
		listViewShopCart.setOnMenuItemClickListener(new SwipeMenuXListView.OnMenuItemClickListener() {

			@Override
			public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
				if (menu.getMenuItems().size() == 1) {
					switch (index) {
					case 0:
						// delete
						ShoppingCartFilter shopp = (ShoppingCartFilter) mShoppingCartAdapter.getItem(position);
						deleteShopCart(shopp);
						break;
					}
				} else {
					switch (index) {
					case 0:// 收藏
						ShoppingCartFilter shopF = (ShoppingCartFilter) mShoppingCartAdapter.getItem(position);
						List<ShoppingCartFilter> shopList = new ArrayList<ShoppingCartFilter>();
						shopList.add(shopF);
						createFavorite(shopList);
						break;
					case 1:// 删除
						ShoppingCartFilter shopPP = (ShoppingCartFilter) mShoppingCartAdapter.getItem(position);
						deleteShopCart(shopPP);
						break;
					}
				}
				return false;
			}
		});


		// list_view_shopcart的条目点击
		listViewShopCart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// Row taps are ignored while editing, when the rows act as checkboxes.
				if (isClickItem) {
					// HeaderViewListAdapter reports id -1 for header and footer rows, so taps on
					// them are skipped here.
					if (id >= 0) {
						if (listViewShopCart.getHeaderViewsCount() > 0) {
							// With the one pull-refresh header, tapping the first product gives
							// position 1, which becomes adapter index 0.
							position -= listViewShopCart.getHeaderViewsCount();
						}
						ShoppingCartFilter shoppingCartFilter = (ShoppingCartFilter) mShoppingCartAdapter.getItem(position);
						EventBus.getDefault().post(new ProductDetailJumpEvent(shoppingCartFilter.proudctList.productInfo.proD_CLS_NUM));
					}
				}
			}
		});

		shopCartHelper = ShopCartHelper.getInstance();
		shopCartHelperV4 = ShopCartHelperV4.getInstance();
		mShoppingCartAdapter = new ShoppingCartAdapter(getActivity());

		// These tags hold the Boolean "all checked" state that onClick casts and reads; starting
		// at false makes the first tap select all.
		chkAll.setTag(false);
		checkboxlly.setTag(false);
		createLoadingDialog("加载中.....", true);
	}

	@Override
	public void onResume() {
		super.onResume();
		isRefreash = true;
		// The cart is reloaded each time the fragment resumes, with a loading dialog.
		loadShoppingData();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The V1 helper singleton is cleared only here; the V4 helper is cleared on each load
		// instead.
		shopCartHelper.clear();
		getActivity().unregisterReceiver(receiver);
		isShow = false;
		if (mineCenterProductLayout != null) {
			mineCenterProductLayout.stopService();
		}
	}

	@Override
	protected void onVisible() {
		super.onVisible();
		isShow = true;
		// The recommendation service starts only when the layout already exists and is visible,
		// which happens only in the empty-cart state.
		if (mineCenterProductLayout != null && mineCenterProductLayout.getVisibility() == View.VISIBLE) {
			SolraraLogger.d("shopcart null start servers product visible");
			mineCenterProductLayout.startService();
		}
	}

	@Override
	protected void onInvisible() {
		super.onInvisible();
		isShow = false;
		if (mineCenterProductLayout != null) {
			SolraraLogger.d("shopcart null stop servers product invisible");
			mineCenterProductLayout.stopService();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isShow = false;
		if (mineCenterProductLayout != null) {
			mineCenterProductLayout.stopService();
		}
	}

	private void loadShoppingData() {
		if (isRefreash) {
			showLoadingDialog("数据获取中...");
		}
		listViewShopCart.setPullRefreshEnable(true);
		ShopAndOrderHttpClient.getShoppingCarList(new OnJsonResultListener<List<ShoppingCartFilter>>() {
			@Override
			public void onSuccess(List<ShoppingCartFilter> vo) {
				stopRefresh();
				mShoppingCartFilter = vo;
				// An empty or null cart zeroes the global count, clears the helper and adapter,
				// removes the Edit action and shows the empty-cart view.
				if (mShoppingCartFilter == null || mShoppingCartFilter.size() == 0) {
					closeLoadingDialog();
					topBar.setActionTxt("", null);
					BaseConfig.SHOPPING_CART_NUM = 0;
					shopCartHelperV4.clear();
					mShoppingCartAdapter.removeAll();
					listViewShopCart.setVisibility(View.VISIBLE);
					rlToolbar.setVisibility(View.GONE);
					setDeletion();
					return;
				}
				// Sales info is read only from the first item, as is collSaleCount in
				// initHeadViewOrFootView.
				catelist = vo.get(0).salesInfo != null ? vo.get(0).salesInfo.catelist : null;
				// Must run before dealWithData and addDatas because it clears the helper and
				// adapter; mShoppingCartFilter must already be set, because the footer setup reads
				// its first element.
				initControlState();
				shopCartHelperV4.dealWithData(vo);
				mShoppingCartAdapter.addDatas(vo);
				// The global cart count comes from the helper after it has processed the new list.
				BaseConfig.SHOPPING_CART_NUM = shopCartHelperV4.getShopCartQty();
				closeLoadingDialog();
				if (shopCartHelperV4.isShowButtom()) {
					rlToolbar.setVisibility(View.VISIBLE);
				} else {
					rlToolbar.setVisibility(View.GONE);
				}
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				BaseErrorCode.showErrorMsg(getActivity(), errorCode, msg);
				closeLoadingDialog();
				stopRefresh();
				rlToolbar.setVisibility(View.GONE);
				// Only this error code switches to the no-network view; other failures show a
				// message and keep the current list.
				if (errorCode == BaseErrorCode.MSG_TYPE_ERROR_2) {
					setNotWork();
				}
			}
		});
	}

	/**
	 * Puts the screen back into non-edit mode with zero totals and rebuilds the Edit/Done toggle
	 * for a non-empty cart.
	 */
	public void initControlState() {
		shopCartHelperV4.clear();
		mShoppingCartAdapter.removeAll();
		initHeadViewOrFootView();
		// The footer is added in initHeadViewOrFootView before the first setAdapter call, which
		// older ListView versions require.
		listViewShopCart.setAdapter(mShoppingCartAdapter);
		setViewVisible(false);
		isClickItem = true;
		if (shopCartDefault != null) {
			shopCartDefault.setVisibility(View.GONE);
		}
		if (mineCenterProductLayout != null) {
			mineCenterProductLayout.setVisibility(View.GONE);
		}
		listViewShopCart.setVisibility(View.VISIBLE);
		shopCartHelperV4.showAddMinBorder(false);
		txtCountPrice.setText(String.format("￥%s","0"));
		txtPrice.setText(String.format("￥%s","0"));
		chkAll.setBackgroundResource(shopCartHelperV4.isAllChecked() ? R.drawable.ico_checked : R.drawable.ico_unchecked);
		chkAll.setTag(shopCartHelperV4.isAllChecked());
		checkboxlly.setTag(shopCartHelperV4.isAllChecked());
		// The mode is taken from the button's own text, so changing either label string means
		// changing this comparison as well.
		topBar.setActionTxt("编辑", new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				TextView textView = (TextView) view;
				if (textView.getText().equals("编辑")) {
					textView.setText("完成");
					// The favorite button is hidden when the app name equals this value.
					btnLike.setVisibility("youfannews".equals(ApplicationInfo.getInstance().getAppName()) ? View.GONE : View.VISIBLE);
					setViewVisible(true);
					shopCartHelperV4.showAddMinBorder(true);
					// Entering edit mode disables item taps and pull-to-refresh and hides the
					// collocation footer; leaving it turns both back on.
					isClickItem = false;
					listViewShopCart.setPullRefreshEnable(false);
					if(shopCartCollBuyView!=null) shopCartCollBuyView.setVisibility(View.GONE);
				} else {
					textView.setText("编辑");
					setViewVisible(false);
					shopCartHelperV4.showAddMinBorder(false);
					isClickItem = true;
					listViewShopCart.setPullRefreshEnable(true);
				}
				// The helper is told to re-render in both directions, so the rows pick up the
				// add/minus border change.
				shopCartHelperV4.sendMessage(getHander());
			}
		});
	}

	/**
	 * isEdite true shows the bottom delete/favorite row and hides the price and checkout controls;
	 * false does the reverse.
	 */
	private void setViewVisible(boolean isEdite) {
		if (isEdite) {
			btnBlance.setVisibility(View.GONE);
			txtfee.setVisibility(View.GONE);
			txtCountPrice.setVisibility(View.GONE);
			txtCountPriceLbl.setVisibility(View.GONE);
			buttom_linear.setVisibility(View.VISIBLE);
			linear_price.setVisibility(View.GONE);
		} else {
			btnBlance.setVisibility(View.VISIBLE);
			txtfee.setVisibility(View.VISIBLE);
			txtCountPrice.setVisibility(View.VISIBLE);
			txtCountPriceLbl.setVisibility(View.VISIBLE);
			linear_price.setVisibility(View.VISIBLE);
			buttom_linear.setVisibility(View.GONE);
		}
	}

	private void initHeadViewOrFootView() {
		// Removes any empty-cart container first, so the list shows again after the cart goes from
		// empty to non-empty.
		clearView();

		if (!TextUtils.isEmpty(BaseConfig.CART_WEB_URL)) {
		}
		if (isShowPromotion) {
			// The footer is created and added only once and then reused on later loads.
			if (shopCartCollBuyView == null) {
				shopCartCollBuyView = new ShopCartCollBuyView(getActivity());
				listViewShopCart.addFooterView(shopCartCollBuyView);
				shopCartCollBuyView.getLLColl().setOnClickListener(this);
			}
			if(mShoppingCartFilter.get(0).salesInfo!=null){
				// collSaleCount must be a decimal integer string, or parseInt throws; when
				// salesInfo is null the footer's visibility is left unchanged.
				if(Integer.parseInt(mShoppingCartFilter.get(0).salesInfo.collSaleCount)>0){
					shopCartCollBuyView.setVisibility(View.VISIBLE);
					shopCartCollBuyView.getLLColl().setVisibility(View.VISIBLE);
					shopCartCollBuyView.getTvCollocation().setText(String.format("%s件", mShoppingCartFilter.get(0).salesInfo.collSaleCount));
				}else{
					shopCartCollBuyView.setVisibility(View.GONE);
					shopCartCollBuyView.getLLColl().setVisibility(View.GONE);
				}				
			}
			
			
			// The activity section stays hidden until a promotion result arrives in
			// updateActivity.
			shopCartCollBuyView.getLLActivity().setVisibility(View.GONE);
		}
	}

	/**
	 * 删除购物车
	 */
	public void deleteShopCart(final ShoppingCartFilter sp) {
		final GeneralDialog generalDialog = new GeneralDialog(getActivity());
		generalDialog.isTitleShow(false);
		generalDialog.widthScale(0.85f);
		generalDialog.setContent("是否确定删除商品?");
		generalDialog.setPositiveButton("确定", new OnBtnClickL() {

			@Override
			public void onBtnClick() {
				generalDialog.dismiss();
				showLoadingDialog("正在提交...");
				postDeleteDatas(sp);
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
	 * Favorites go through the V1 helper; the dialog is closed before either toast is shown.
	 */
	private void createFavorite(List<ShoppingCartFilter> slist) {
		showLoadingDialog();
		shopCartHelper.createFavorite(slist, new ShopCartHelper.FavoriteServer() {
			@Override
			public void favoriteResult(boolean isSuccess, String errorMsg) {
				closeLoadingDialog();
				if (isSuccess) {
					CustomToast.createToast(getContext(), "收藏成功", CustomToast.TOAST_SUCCESS).show();
				} else {
					CustomToast.createToast(getContext(), errorMsg, CustomToast.TOAST_FAIL).show();
				}
			}
		});
	}

	/**
	 * On success, removes the item from the local list and adapter, asks the helper to re-render,
	 * then refreshes the global cart count.
	 */
	private void postDeleteDatas(final ShoppingCartFilter shopC) {
		shopCartHelperV4.deleteShopCart(shopC, new ShopCartHelper.DeleteShopCartServer() {
			@Override
			public void deleteResult(boolean isSuccess) {
				closeLoadingDialog();
				if (isSuccess) {
					shopCartHelperV4.upDateLocalShopCartList(shopC, mShoppingCartAdapter);
					shopCartHelperV4.sendMessage(getHander());// 发送删除
					UserProxy.getShopCartNum(getActivity());// 全局的一些变量的刷新
				} else {
					CustomToast.createToast(getContext(), "删除失败", CustomToast.TOAST_FAIL).show();
				}
			}
		});
	}

	/**
	 * The batch form takes no argument: the helper deletes whatever items are currently checked.
	 */
	private void postDeleteDatas() {
		shopCartHelperV4.deleteShopCart(new ShopCartHelper.DeleteShopCartServer() {
			@Override
			public void deleteResult(boolean isSuccess) {
				closeLoadingDialog();
				if (isSuccess) {
					shopCartHelperV4.upDateLocalShopCartList(mShoppingCartAdapter);
					shopCartHelperV4.sendMessage(getHander());// 发送删除
					UserProxy.getShopCartNum(getActivity());// 全局的一些变量的刷新
				} else {
					CustomToast.createToast(getContext(), "删除失败", CustomToast.TOAST_FAIL).show();
				}
			}
		});
	}

	private void sendMessage() {
		// Uses the V1 helper with the activity rather than the handler; only message 107 calls
		// this.
		ShopCartHelper.getInstance().sendMessage(getActivity());
	}

	public class ShoppingCartAdapter extends BaseListAdapter {
		public ShoppingCartAdapter(Context context) {
			super(context);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Object vo = getItem(position);
			ViewHolder holder;
			if (convertView == null) {
				holder = new ViewHolder();
				// The cast below requires ProductListViewV4 to be a ProductListView; the
				// constructor gets the item and position of the row that created it, and recycled
				// rows get their new data through setData.
				convertView = new ProductListViewV4(getActivity(), getHander(), null, vo, position);
				holder.productListView = (ProductListView) convertView;
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			if (vo != null) {
				holder.productListView.setData(vo);
				holder.productListView.setCallHandler(callBackHandler);
			}
			return convertView;
		}
	}

	static class ViewHolder {
		ProductListView productListView;
	}


	/** 接收购物袋刷新数据的广播 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Broadcast reloads run without a dialog and reset the screen to visible, non-edit
			// mode before reloading.
			isRefreash = false;
			if (action.equals(BaseConfig.SHOPCART_REFLUSH_DATA_ACTION)) {
				isClickItem = true;
				isShow = true;
				SolraraLogger.d("shopcart broadcastreceiver ");
				loadShoppingData();
			}
		}
	};


	@Override
	public void onRefresh() {
		// A pull-to-refresh reload shows the loading dialog, like onResume.
		isRefreash = true;
		loadShoppingData();
	}

	@Override
	public void onLoadMore() {
	}

	protected void stopRefresh() {
		// Both indicators are stopped because either one may be active when a load finishes.
		listViewShopCart.stopLoadMore();
		listViewShopCart.stopRefresh();
	}

	@Override
	protected void onHandlerMessage(Message msg) {
		super.onHandlerMessage(msg);
		// 0 refreshes the UI and promotions; 1 and 2 show msg.obj as a text toast or a warning
		// toast; 102 carries a Boolean where true re-queries promotions and false clears promotion
		// prices, and a null obj skips both; 107 carries a deleted row.
		switch (msg.what) {
		case 0:
			upDate();
			if (isClickItem)
				postPromotion();
			break;
		case 1:
			CommonUtil.showShortToast(getActivity(),(String) msg.obj);
			break;
		case 2:
			CustomToast.createToast(getContext(), (String) msg.obj, CustomToast.TOAST_WARNING).show();
			break;
		case 102:
			upDate();
			if (msg.obj != null) {
				if (isClickItem) {
					if ((Boolean) msg.obj) {
						postPromotion();
					} else {
						shopCartHelperV4.clearAllPromotionPrice();
						mShoppingCartAdapter.notifyDataSetChanged();
					}
				}
			}
			break;

		case 107:// 删除
			ShoppingCartFilter sp = (ShoppingCartFilter) msg.obj;
			shopCartHelperV4.upDateLocalShopCartList(sp, mShoppingCartAdapter);
			// The global count drops by the row quantity; for example, 5 in the cart minus a row
			// of qty 2 leaves 3.
			BaseConfig.SHOPPING_CART_NUM -= sp.cartInfo.qty;
			sendMessage();
			upDate();
			postPromotion();
			break;
		}
	}

	/**
	 * Syncs the select-all icon and tags with the helper, recomputes the totals, and switches to
	 * the empty view once the adapter has no rows.
	 */
	private void upDate() {
		chkAll.setBackgroundResource(shopCartHelperV4.isAllChecked() ? R.drawable.ico_checked : R.drawable.ico_unchecked);
		chkAll.setTag(shopCartHelperV4.isAllChecked());
		checkboxlly.setTag(shopCartHelperV4.isAllChecked());
		reflushUI();
		if (mShoppingCartAdapter.getCount() == 0) {
			rlToolbar.setVisibility(View.GONE);
			topBar.setActionTxt("", null);
			isClickItem = true;
			setDeletion();
		}
		mShoppingCartAdapter.notifyDataSetChanged();
	}

	public void reflushUI() {
		// Sums the promotion price when promotions are shown, otherwise the sale price, and
		// formats it twice before display.
		payAmount = CommonUtil.decimalFormat(isShowPromotion ? shopCartHelperV4.getAllSelectProdPrice() : shopCartHelperV4.getAllSelctSalePrice());
		txtPrice.setVisibility(View.INVISIBLE);
		payAmount = CommonUtil.showPrice(payAmount);
		txtCountPrice.setText(String.format("￥%s",payAmount));
		dealWithSaleInfoView();
		if (!shopCartHelperV4.isShowButtom()) {
			rlToolbar.setVisibility(View.GONE);
		} else {
			rlToolbar.setVisibility(View.VISIBLE);
		}
	}

	private void dealWithSaleInfoView() {
		// Returns early in edit mode; shopCartCollBuyView is used below without a null check, so
		// it relies on the footer having been created for promotion mode.
		if (!isClickItem)// 编辑状态下不显示活动信息
			return;
		// 活动处理
		if (isShowPromotion) {
			String tv_a = "";
			String tv_a2 = "";
			// With items checked, each activity line shows only if its text is non-empty; with
			// none checked, both texts are cleared and the section hidden.
			if (shopCartHelperV4.checkedCount() > 0) {
				tv_a = shopCartCollBuyView.getTvA1().getText().toString();
				shopCartCollBuyView.getLly_a1().setVisibility(CommonUtil.isNull(tv_a) ? View.GONE : View.VISIBLE);
				tv_a2 = shopCartCollBuyView.getTvA2().getText().toString();
				shopCartCollBuyView.getLly_a2().setVisibility(CommonUtil.isNull(tv_a2) ? View.GONE : View.VISIBLE);
				shopCartCollBuyView.getLLActivity().setVisibility((CommonUtil.isNull(tv_a) && CommonUtil.isNull(tv_a2)) ? View.GONE : View.VISIBLE);
			} else {
				shopCartCollBuyView.getTvA1().setText(tv_a);
				shopCartCollBuyView.getTvA2().setText(tv_a2);
				shopCartCollBuyView.getLLActivity().setVisibility(View.GONE);
			}
			//只有在活动显示或者搭配显示时，shopCartCollBuyView才显示，否则隐藏
			shopCartCollBuyView.setVisibility((CommonUtil.isNull(tv_a) && CommonUtil.isNull(tv_a2) && shopCartCollBuyView.getLLColl().getVisibility() != View.VISIBLE)?
					View.GONE:View.VISIBLE);
		}
	}

	/**
	 * 通知服务器刷新
	 */
	public void postPromotion() {
		// Nothing is requested, and no dialog is shown, when the helper has no local cash list.
		if (shopCartHelperV4.getLocalCashShopList() == null || shopCartHelperV4.getLocalCashShopList().size() == 0)
			return;
		showLoadingDialog("刷新优惠信息...");
		shopCartHelperV4.postProdInfolistTOPromotionServer(new ShopCartHelper.QueryPromotionServer() {
			@Override
			public void queryResult(boolean isSuccess, List<OrderInCouponVo> orderInCouponVos, String msg) {
				// Only the first coupon result is applied; on failure the UI is left unchanged,
				// but the dialog is still closed.
				if (isSuccess && orderInCouponVos != null) {
					mShoppingCartAdapter.notifyDataSetChanged();
					updateActivity(orderInCouponVos.get(0));
					dealWithSaleInfoView();
				}
				closeLoadingDialog();
			}
		});
	}

	protected void updateActivity(OrderInCouponVo inCouponVo) {
		if (isShowPromotion) {
			if (inCouponVo.activtity != null) {
				shopCartCollBuyView.getLly_a2().setVisibility(!CommonUtil.isNull(inCouponVo.activtity.desContent) ? View.VISIBLE : View.GONE);
				shopCartCollBuyView.getLly_a1().setVisibility(!CommonUtil.isNull(inCouponVo.activtity.decTransContent) ? View.VISIBLE : View.GONE);
				shopCartCollBuyView.getTvA2().setText(!CommonUtil.isNull(inCouponVo.activtity.desContent) ? inCouponVo.activtity.desContent : "");
				shopCartCollBuyView.getTvA1().setText(!CommonUtil.isNull(inCouponVo.activtity.decTransContent) ? inCouponVo.activtity.decTransContent : "");
			}
			shopCartCollBuyView.getLLActivity().setVisibility(View.VISIBLE);
			// The activity view is hidden when dec_price is empty or "0".
			shopCartCollBuyView.hideOrShowActivityView(CommonUtil.isNull(inCouponVo.dec_price)||"0".equals(inCouponVo.dec_price)? View.GONE:View.VISIBLE);
		}
		// payAmount is recomputed from price and trans_price even when there is no discount.
		payAmount = CommonUtil.showPrice(CommonUtil.priceCompute(inCouponVo.price, inCouponVo.trans_price, -1));
		if (!CommonUtil.isNull(inCouponVo.dec_price)) {
			// A "0" discount resets disCountAmount, while an empty dec_price leaves its previous
			// value in place.
			if ("0".equals(inCouponVo.dec_price)){
				disCountAmount = "0";
			}else{
				String allPrice = CommonUtil.showPrice(CommonUtil.priceCompute(inCouponVo.totalPrice, inCouponVo.trans_price, -1));
				String resultPrice = CommonUtil.showPrice(CommonUtil.priceCompute(inCouponVo.price, inCouponVo.trans_price, -1));
				disCountAmount = inCouponVo.dec_price;
				payAmount = resultPrice;
				if (shopCartCollBuyView != null)
					shopCartCollBuyView.getTvPriceInfo().setText(String.format("总计金额￥%s=商品金额￥%s-优惠金额￥%s", resultPrice, allPrice, inCouponVo.dec_price));
			}
		}
		txtCountPrice.setText(String.format("￥%s",payAmount));
	}

	@Override
	public void onClick(View view) {
		if (view == chkAll || view == checkboxlly) {
			// A true tag means everything is selected, so the tap clears the selection; otherwise
			// low stock blocks select-all and sends a warning instead.
			boolean isCheck = (Boolean) view.getTag();
			if (isCheck) {
				shopCartHelperV4.clearChecked();
				shopCartHelperV4.upDateSubCheckBoxState(mShoppingCartAdapter, false);
				shopCartHelperV4.sendMessage(getHander(), false);
			} else {
				if (shopCartHelperV4.isHaveLowStocks()) {
					// topbar 提示
					shopCartHelperV4.sendMessage(getHander(), getActivity().getResources().getString(R.string.shopcart_stock_low), true);
				} else {
					shopCartHelperV4.upDateSubCheckBoxState(mShoppingCartAdapter, true);
					shopCartHelperV4.sendMessage(getHander(), true);
				}
			}
		} else if (view == btnBlance) {
			// Checkout needs at least one checked item and passes the current payAmount to the
			// helper.
			List<ShoppingCartFilter> lsc = shopCartHelperV4.getAllChecked();
			if (lsc.size() > 0) {
				TCAgent.onEvent(getActivity(), getClass().getSimpleName(), "点击购物袋结算按钮ok");
				shopCartHelperV4.banlanceProduct(getActivity(), lsc, payAmount);
			} else {
				CustomToast.createToast(getContext(), "您还没有选中商品", CustomToast.TOAST_WARNING).show();
			}
		} else if (view == btnLike) {
			List<ShoppingCartFilter> seleSCF = shopCartHelperV4.getAllChecked();
			// The checked items are copied into a new list before favoriting.
			List<ShoppingCartFilter> waitFavoriteShopList = new ArrayList<ShoppingCartFilter>();
			if (seleSCF.size() == 0) {
				CustomToast.createToast(getContext(), "您还没有选中商品", CustomToast.TOAST_WARNING).show();
			} else {
				for (ShoppingCartFilter sop : seleSCF) {
					waitFavoriteShopList.add(sop);
				}
				createFavorite(waitFavoriteShopList);
			}
		} else if (view == btnAllDelete) {
			List<ShoppingCartFilter> selectList = shopCartHelperV4.getAllChecked();
			if (selectList.size() == 0) {
				CustomToast.createToast(getContext(), "您还没有选中商品", CustomToast.TOAST_WARNING).show();
			} else {
				// Uses the same confirmation dialog as single-item delete, but the positive button
				// runs the batch delete.
				final GeneralDialog generalDialog = new GeneralDialog(getActivity());
				generalDialog.isTitleShow(false);
				generalDialog.widthScale(0.85f);
				generalDialog.setContent("是否确定删除商品?");
				generalDialog.setPositiveButton("确定", new OnBtnClickL() {

					@Override
					public void onBtnClick() {
						generalDialog.dismiss();
						showLoadingDialog("正在提交...");
						postDeleteDatas();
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
		}
	}

	private void setDeletion() {
		// Forces non-edit mode so item taps work again after the empty view is left.
		isClickItem = true;
		SolraraLogger.d("shopcart null");
		initUDeletionView();
	}

	/**
	 * 购物袋为空时的提示
	 */
	private void initUDeletionView() {
		// Removes any earlier empty container from the list's parent before building a new one.
		if (emptyLinearLayout != null) {
			emptyLinearLayout.removeAllViews();
			((ViewGroup) listViewShopCart.getParent()).removeView(emptyLinearLayout);
			emptyLinearLayout = null;
		}
		// Promotion mode uses ShopCartDefault plus a recommendation layout; otherwise a plain
		// empty view with a button. Both buttons post IndexJumpEvent and finish the activity.
		if (isShowPromotion) {
			if (shopCartDefault == null) {
				shopCartDefault = new ShopCartDefault(getActivity());
			} else {
				shopCartDefault.setVisibility(View.VISIBLE);
			}
			shopCartDefault.setuDeletionInterface(new UDeletionView.UDeletionInterface() {
				@Override
				public void onClick(View view) {
					EventBus.getDefault().post(new IndexJumpEvent(getActivity()));
					getActivity().finish();
				}

			});
		} else {
			if (shopCartNullView == null) {
				shopCartNullView = new UDeletionView(getContext());
			} else {
				shopCartNullView.setVisibility(View.VISIBLE);
			}
			shopCartNullView.createDeletion("购物袋还是空的", R.drawable.ico_nobag);
			shopCartNullView.showBelowBtn("去逛逛", new UDeletionView.UDeletionInterface() {
				@Override
				public void onClick(View view) {
					EventBus.getDefault().post(new IndexJumpEvent(getActivity()));
					getActivity().finish();
				}

			});
		}
		if (mineCenterProductLayout == null && isShowPromotion) {
			mineCenterProductLayout = new MineCenterProductLayout(getContext(), null);
		}
		if (emptyLinearLayout == null) {
			emptyLinearLayout = new LinearLayout(getContext());
			emptyLinearLayout.setOrientation(LinearLayout.VERTICAL);
			emptyLinearLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			int lyHeight = ViewGroup.LayoutParams.FILL_PARENT;
			if (isShowPromotion)
				lyHeight = (int) (614.0f * BaseConfig.screenScale);
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, lyHeight);
			// A ShopCartDefault kept from an earlier promotion-mode pass takes precedence over
			// shopCartNullView.
			if (shopCartDefault != null) {
				shopCartDefault.setBackgroundColor(getResources().getColor(R.color.c3));
				shopCartDefault.setLayoutParams(layoutParams);
				emptyLinearLayout.addView(shopCartDefault);
			} else {
				emptyLinearLayout.addView(shopCartNullView);
			}
			if (mineCenterProductLayout != null) {
				emptyLinearLayout.addView(mineCenterProductLayout);
			}
			((ViewGroup) listViewShopCart.getParent()).addView(emptyLinearLayout);
			// AdapterView shows this container in place of the list whenever the adapter is empty.
			listViewShopCart.setEmptyView(emptyLinearLayout);
		}
		// mineCenterProductLayout is non-null here, because it is created above whenever
		// isShowPromotion is true.
		if (isShow && isShowPromotion) {
			mineCenterProductLayout.setType("2");
			mineCenterProductLayout.requstServer();
			mineCenterProductLayout.startService();
		}
	}

	private void clearView() {
		if (emptyLinearLayout != null) {
			// Dropping these references makes the next initUDeletionView create fresh empty-state
			// views; later lifecycle calls no longer reach the old recommendation layout.
			mineCenterProductLayout = null;
			emptyLinearLayout.removeAllViews();
			((ViewGroup) listViewShopCart.getParent()).removeView(emptyLinearLayout);
			shopCartNullView = null;
			shopCartDefault = null;
			emptyLinearLayout = null;
		}
	}

	/**
	 * 网络断开的情况
	 */
	public void setNotWork() {
		if (uDeletionView == null) {
			// Created once and attached to the fragment root; later network errors only make it
			// visible again.
			uDeletionView = new UDeletionView(getActivity(), (ViewGroup) getView());
		} else {
			uDeletionView.setVisibility(View.VISIBLE);
		}
		// The list stays hidden until a successful non-empty load, whose initControlState makes it
		// visible again.
		listViewShopCart.setVisibility(View.GONE);
		uDeletionView.reload_btn.setVisibility(View.VISIBLE);
		uDeletionView.showNoNetworkConnections(new UDeletionView.UDeletionInterface() {
			@Override
			public void onClick(View view) {
				uDeletionView.setVisibility(View.GONE);
				// A reload from this view keeps the current isRefreash value, so whether the
				// loading dialog shows depends on the last load.
				loadShoppingData();
			}
		});
	}
	private int dp2px(int dp) {
		// Converts dp to whole pixels using the current display density; the fractional part is
		// dropped.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
	}
}
