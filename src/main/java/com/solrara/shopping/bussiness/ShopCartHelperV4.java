/*
 * Keeps the shopping cart's client-side state: a shared cache of cart entries in
 * BaseConfig.localCashShopList, a list of checked entries, and flags for the select-all box and
 * the bottom bar. Entries arrive through dealWithData, which sorts valid products first. The
 * checkbox and removal methods then keep selectList, isAllChecked and isShowButtom in step with
 * the cache. Totals and request payloads are built from the checked entries, promotion queries
 * write discounts back into the cached product info, and banlanceProduct serialises entries for
 * order creation. Network results come back through OnJsonResultListener callbacks and are passed
 * to caller-supplied listeners.
 */
package com.solrara.shopping.bussiness;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.solrara.common.BaseConfig;
import com.solrara.common.BaseDbHelper;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.UserVo;
import com.solrara.common.vo.product.ProductInfo;
import com.solrara.common.vo.shopping.ShoppingCartCreateDto;
import com.solrara.common.vo.shopping.ShoppingCartFilter;
import com.solrara.shopping.ShopAndOrderActivityProxy;
import com.solrara.shopping.ShopAndOrderHttpClient;
import com.solrara.shopping.bean.order.OrderCouponProductInfoVo;
import com.solrara.shopping.bean.order.OrderInCouponVo;
import com.solrara.shopping.bean.shopcart.ActvitysProductionInfoVo;
import com.solrara.shopping.ui.fragment.ShopCartFragment;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Only one instance exists, created through getInstance, and its fields keep their values between
 * calls until clear resets them.
 */
public class ShopCartHelperV4 {

	private static ShopCartHelperV4 instance;
	
	/**
	 * Double-checked creation: the outer null test skips locking once the instance exists, and the
	 * inner test stops two threads that both passed the outer test from each constructing one.
	 */
	public static ShopCartHelperV4 getInstance() {
		if (instance == null) {
			synchronized (ShopCartHelperV4.class) {
				if (instance == null) {
					instance = new ShopCartHelperV4();
				}
			}
		}
		return instance;
	}

	private ShopCartHelperV4() {
		// Creating the singleton replaces the shared static cache with a new empty list, so
		// entries placed there before the first getInstance call are dropped.
		BaseConfig.localCashShopList = new ArrayList<ShoppingCartFilter>();
	}

	/**
	 * Resets the selection, cache, select-all flag, bottom-bar flag and invalid counter together;
	 * countRequest and maxResquest are left as they are.
	 */
	public void clear() {
		selectList.clear();
		BaseConfig.localCashShopList.clear();
		isAllChecked = false;
		isShowButtom = true;
		countDateOut = 0;
	}

	/**
	 * Whether the bottom bar should be shown; it is set false when every cached entry is invalid
	 * or the cache is empty.
	 */
	private boolean isShowButtom = true;

	public boolean isShowButtom() {
		return isShowButtom;
	}


	/**
	 * Recomputed by updateCheckAllBoxState, upDateSubCheckBoxState and both removal methods, each
	 * with its own rule for what counts as all.
	 */
	private boolean isAllChecked = false;
	
	public boolean isAllChecked() {
		return isAllChecked;
	}
	/**
	 * 本地缓存列表
	 */
	public List<ShoppingCartFilter> getLocalCashShopList() {
		// Returns the live shared list, not a copy, so changes made by callers affect every method
		// here.
		return BaseConfig.localCashShopList;
	}

	/**
	 * Number of invalid entries in the cache; dealWithData adds to it across calls, while the
	 * removal methods recount it from zero.
	 */
	private int countDateOut;

	public void dealWithData(List<ShoppingCartFilter> shoppingCartFilterList) {
		// getShopCartOrderList sorts the given list in place with valid entries first, and that
		// same list is appended, so the caller's list is reordered too.
		BaseConfig.localCashShopList.addAll(getShopCartOrderList(shoppingCartFilterList));
		for (ShoppingCartFilter scf : shoppingCartFilterList) {
			boolean isVal = isValiteProduct(scf);
			if (!isVal) {
				countDateOut += 1;
			}
		}
		// The bottom bar is hidden only when every item counted so far is invalid. An empty cache
		// with a zero counter also hides it.
		if (countDateOut == BaseConfig.localCashShopList.size()) {
			isShowButtom = false;
		}
	}

	/**
	 * 订单列表排序
	 * 
	 * @param cartFilterList
	 * @return
	 */
	private List<ShoppingCartFilter> getShopCartOrderList(List<ShoppingCartFilter> cartFilterList) {
		// The new list is replaced by the argument right away, so the sort below reorders the
		// caller's list rather than a copy.
		List<ShoppingCartFilter> cartOrderList = new ArrayList<ShoppingCartFilter>();
		cartOrderList = cartFilterList;
		// In both branches each side maps to 1 when valid and 0 otherwise, so only validity
		// decides order; a valid left and an invalid right give -1 and the valid entry comes
		// first. Collections.sort is stable, so entries of equal validity keep their input order.
		Collections.sort(cartOrderList, new Comparator<ShoppingCartFilter>() {
			public int compare(ShoppingCartFilter lhs, ShoppingCartFilter rhs) {
				String lisArule = lhs.proudctList.productInfo.activity_rule;// 降序
				String lisAruleIcon = lhs.proudctList.productInfo.activity_icon;// 降序
				boolean lhsIsVal = isValiteProduct(lhs);
				String rhsArule = rhs.proudctList.productInfo.activity_rule;
				String rhsAruleIcon = rhs.proudctList.productInfo.activity_icon;// 降序
				boolean rhsIsVal = isValiteProduct(rhs);

				int lis1 = 0;
				if (CommonUtil.isNull(lisArule) && CommonUtil.isNull(lisAruleIcon)) {
					lis1 = lhsIsVal ? 1 : 0;
				} else {
					lis1 = lhsIsVal ? 1 : 0;
				}
				int rhs1 = 0;
				if (CommonUtil.isNull(rhsArule) && CommonUtil.isNull(rhsAruleIcon)) {
					rhs1 = rhsIsVal ? 1 : 0;// 有满减信息优先显示排
				} else {
					rhs1 = rhsIsVal ? 1 : 0;// 有满减信息优先显示
				}
				return rhs1 > lis1 ? 1 : rhs1 == lis1 ? 0 : -1;// 降序
			}
		});
		return cartOrderList;
	}

	/**
	 * 根据isShow显示增加减少按钮
	 * 
	 * @param isShow
	 */
	public void showAddMinBorder(boolean isShow) {
		// Valid entries follow isShow. For invalid ones: zero stock hides the buttons, stock below
		// the cart quantity follows isShow, and otherwise isShow true hides them while isShow
		// false leaves the flag unchanged.
		if (BaseConfig.localCashShopList.size() > 0) {
			for (ShoppingCartFilter scp : BaseConfig.localCashShopList) {
				boolean isValte = isValiteProduct(scp);
				if (isValte) {
					scp.isShowAddMin = isShow;
				} else {
					int prStock = scp.proudctList.productInfo.lisT_QTY;
					if (prStock == 0) {
						scp.isShowAddMin = false;
					} else if (prStock < scp.cartInfo.qty) {
						scp.isShowAddMin = isShow;
					} else if (isShow) {
						scp.isShowAddMin = !isShow;
					}
				}
			}
		}
	}

	/**
	 * 判断商品是否有效 isVlad=status=2 && product_stock > 0
	 * 
	 * @return
	 */
	public boolean isValiteProduct(ShoppingCartFilter shoppingCartFilter) {
		if (shoppingCartFilter.proudctList != null) {
			// Valid means status prints as "2" and stock is above zero; an entry with no product
			// list counts as invalid.
			String prStatues = String.valueOf(shoppingCartFilter.proudctList.productInfo.status);
			int prStock = shoppingCartFilter.proudctList.productInfo.lisT_QTY;
			return prStatues.equals("2") && prStock > 0;
		}
		return false;
	}

	/**
	 * 是否超过库存数量
	 * 
	 * @return false:件数已经超过库存件数
	 */
	public boolean isMoreStockCount(ShoppingCartFilter shoppingCartFilter) {
		if (shoppingCartFilter.proudctList != null) {
			int prStock = shoppingCartFilter.proudctList.productInfo.lisT_QTY;
			// False only when stock is non-zero and below the cart quantity: stock 3 with quantity
			// 5 gives false, stock 0 with quantity 5 gives true, and a null product list gives
			// true.
			return !(prStock < shoppingCartFilter.cartInfo.qty && prStock != 0);
		}
		return true;
	}

	/**
	 * True exactly when isMoreStockCount is false, that is when stock is non-zero but below the
	 * quantity.
	 */
	public boolean isHaveLowStocks(ShoppingCartFilter shoppingCartFilter) {
		boolean isLowStocks = false;
		if (!isMoreStockCount(shoppingCartFilter)) {
			isLowStocks = true;
		}
		return isLowStocks;
	}

	/**
	 * 判断是否有购物车中商品库存不足
	 * 
	 * @return
	 */
	public boolean isHaveLowStocks() {
		// Stops at the first cached entry with non-zero stock below its quantity; an empty cache
		// gives false.
		if (BaseConfig.localCashShopList.size() > 0) {
			for (ShoppingCartFilter scp : BaseConfig.localCashShopList) {
				boolean isCurrentLower = isHaveLowStocks(scp);
				if (isCurrentLower) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Counts cached entries whose barcode equals barCode and is true only for exactly two matches;
	 * one or three matches give false.
	 */
	public boolean isHaveEqualsSKU(String barCode) {
		boolean isEquals = false;
		if (BaseConfig.localCashShopList.size() > 0) {
			int count = 0;
			for (ShoppingCartFilter sop : BaseConfig.localCashShopList) {
				if (sop.proudctList.productInfo.proD_NUM.equals(barCode)) {
					count += 1;
				}
			}
			isEquals = count == 2;
		}
		return isEquals;
	}

	/**
	 * 显示疑问提示
	 * 
	 * @param shoppingCartFilter
	 * @return
	 */
	public String showValiteTip(ShoppingCartFilter shoppingCartFilter) {
		// An off-shelf status wins over stock: status not "2" gives the first text even when stock
		// is zero, a valid status with stock at or below zero gives the second, and anything else
		// returns an empty string.
		String tip = "";
		String prStatues = String.valueOf(shoppingCartFilter.proudctList.productInfo.status);
		int prStock = shoppingCartFilter.proudctList.productInfo.lisT_QTY;
		int qty = shoppingCartFilter.cartInfo.qty;
		if (!prStatues.equals("2")) {
			tip = "已下架";
		} else if (prStock <= 0) {
			tip = "已售罄";
		}
		return tip;
	}

	/**
	 * 获取购物车中所有商品的数量
	 * 
	 * @return
	 */
	public int getShopCartQty() {
		// Adds the quantities of every cached entry, checked or not and valid or not; quantities 2
		// and 3 give 5.
		int scq = 0;
		if (BaseConfig.localCashShopList.size() > 0) {
			for (ShoppingCartFilter scp : BaseConfig.localCashShopList) {
				scq += scp.cartInfo.qty;
			}
		}
		return scq;
	}

	/**
	 * 更新check按钮对于子Item
	 * 
	 * @param shoppingCartFilter
	 */
	public void updateCheckBoxState(ShoppingCartFilter shoppingCartFilter) {
		// Unchecking wipes the entry's discount, special price and any totalPrice before removing
		// it, so stale promotion values are not counted if it is checked again before the next
		// promotion query.
		if (shoppingCartFilter.isChecked) {
			addChecked(shoppingCartFilter);
			updateCheckAllBoxState();
		} else {
			shoppingCartFilter.proudctList.productInfo.dis_Price = 0;
			shoppingCartFilter.proudctList.productInfo.spec_price = "0";
			// 活动信息-单品
			if (!CommonUtil.isNull(shoppingCartFilter.proudctList.productInfo.totalPrice)) {
				shoppingCartFilter.proudctList.productInfo.totalPrice = null;
			}
			removeChecked(shoppingCartFilter);
			updateCheckAllBoxState();
		}
	}

	/**
	 * check按钮功能
	 */
	private void updateCheckAllBoxState() {
		// 是否所有的Item项都是选中
		if (BaseConfig.localCashShopList.size() > 0) {
			// Select-all is on when the checked count equals the number of valid cached entries,
			// for example 3 valid and 3 checked; an empty cache leaves the flag untouched.
			int checkCount = checkedCount();
			isAllChecked = checkCount == getValitePromCount() ? true : false;
		}
	}

	/**
	 * 更新check按钮对于子Item
	 * 
	 * @param isAllChk
	 */
	public void upDateSubCheckBoxState(ShopCartFragment.ShoppingCartAdapter shoppingCartAdapter, boolean isAllChk) {
		// Works from the adapter's rows rather than the cache. Selecting all checks only valid
		// rows, deselecting clears every row, and the flag is then set straight from isAllChk
		// without recounting.
		int size = shoppingCartAdapter.getCount();
		if (isAllChk) {
			for (int i = 0; i < size; i++) {
				ShoppingCartFilter sc = (ShoppingCartFilter) shoppingCartAdapter.getItem(i);
				if (isValiteProduct(sc)) {
					sc.isChecked = true;
					addChecked(sc);
				}
			}
		} else {
			// remove
			for (int i = 0; i < size; i++) {
				ShoppingCartFilter sc = (ShoppingCartFilter) shoppingCartAdapter.getItem(i);
				sc.isChecked = false;
				removeChecked(sc);
			}
		}
		isAllChecked = isAllChk;
	}

	/**
	 * Counts cached entries that pass isValiteProduct; updateCheckAllBoxState compares the checked
	 * count against this number.
	 */
	public int getValitePromCount() {
		int prVpCount = 0;
		if (BaseConfig.localCashShopList.size() > 0) {
			for (ShoppingCartFilter scp : BaseConfig.localCashShopList) {
				boolean isValte = isValiteProduct(scp);
				if (isValte)
					prVpCount += 1;
			}
		}
		return prVpCount;
	}

	/**
	 * 清除所有优惠价格
	 */
	public void clearAllPromotionPrice() {
		// Only valid entries lose dis_Price and spec_price; totalPrice is not touched, so an entry
		// that has one still uses it in getAllSelectProdPrice.
		if (BaseConfig.localCashShopList.size() > 0) {
			for (ShoppingCartFilter scp : BaseConfig.localCashShopList) {
				boolean isValite = isValiteProduct(scp);
				if (isValite) {
					scp.proudctList.productInfo.dis_Price = 0;
					scp.proudctList.productInfo.spec_price = "0";
				}
			}
		}
	}

	/**
	 * 判断购物车的商品有没有活动信息
	 */
	@Deprecated
	public boolean isSaleInfo() {
		// True as soon as any cached entry has a non-empty activity_rule; an empty cache gives
		// false.
		boolean isHave = false;
		if (BaseConfig.localCashShopList.size() > 0) {
			for (ShoppingCartFilter scp : BaseConfig.localCashShopList) {
				if (!CommonUtil.isNull(scp.proudctList.productInfo.activity_rule))
					return true;
			}
		}
		return isHave;
	}

	/**
	 * 判断当前金额是否满足包邮
	 * 
	 * @param allPrice
	 * @return
	 */
	@Deprecated
	public boolean isShowFullPackageMail(double allPrice) {
		// Amounts below 99 give false, and 99 or more give true.
		boolean isFullPaMail = true;
		if (allPrice < 99) {
			isFullPaMail = false;
		}
		return isFullPaMail;
	}

	/**
	 * 判断选择的活动商品件数是否不少于两件
	 * 
	 * @return
	 */
	@Deprecated
	public boolean isShowActivityInfoAndPricePromotionInfo() {
		// 两个商品的优惠活动
		if (checkedCount() > 0) {
			// Sums the quantities of checked entries that carry an activity rule; two such entries
			// with quantity 1 each give 2 and so true.
			int countQty = 0;
			List<ShoppingCartFilter> scf = getAllChecked();
			for (ShoppingCartFilter sc : scf) {
				boolean isSale = isSaleInfo(sc);
				if (isSale) {
					countQty += sc.cartInfo.qty;
				}
			}
			if (countQty >= 2) {
				return true;
			}
		}
		return false;
	}

	public boolean isSaleInfo(ShoppingCartFilter sop) {
		boolean isHave = false;
		if (!CommonUtil.isNull(sop.proudctList.productInfo.activity_rule)) {
			isHave = true;
		}
		return isHave;
	}

	/**
	 * 获取选择的商品的总价
	 * 
	 * @return
	 */
	public double getAllSelectProdPrice() {
		double allPrice = 0;
		List<ShoppingCartFilter> shoppingCartFilterList = getAllChecked();
		if (shoppingCartFilterList.size() > 0) {
			for (ShoppingCartFilter sop : shoppingCartFilterList) {
				double sale = 0;
				// Without totalPrice a line costs sale price minus dis_Price, times quantity; with
				// one, totalPrice is taken as the whole line amount. Sale price "100", dis_Price
				// 10 and quantity 2 give 180. The sum goes through CommonUtil.decimalFormat and
				// back to double.
				if (sop.proudctList.productInfo.totalPrice == null) {
					sale = Double.parseDouble(sop.proudctList.productInfo.salE_PRICE);
					sale = sale - sop.proudctList.productInfo.dis_Price;
					sale = (double) sop.cartInfo.qty * sale;
				} else {
					sale = Double.parseDouble(sop.proudctList.productInfo.totalPrice);
				}
				allPrice += sale;
			}
		}
		return Double.parseDouble(CommonUtil.decimalFormat(allPrice));
	
	}

	public double getAllSelctSalePrice() {
		double allPrice = 0;
		List<ShoppingCartFilter> shoppingCartFilterList = getAllChecked();
		if (shoppingCartFilterList.size() > 0) {
			for (ShoppingCartFilter sop : shoppingCartFilterList) {
				// Undiscounted total: sale price times quantity for each checked entry, with no
				// totalPrice, discount or rounding applied.
				double price = Double.parseDouble(sop.proudctList.productInfo.salE_PRICE) * (double) sop.cartInfo.qty;
				allPrice += price;
			}
		}
		return allPrice;
	}

	// ---------------------------选择的Item---------------------------------
	private List<ShoppingCartFilter> selectList;

	{
		// Checked entries in the order they were checked; membership goes through the entries'
		// equals via contains and remove.
		selectList = new ArrayList<ShoppingCartFilter>();
	}

	public boolean isSelectPosition(ShoppingCartFilter obj) {
		return selectList.contains(obj);
	}

	public void removeChecked(ShoppingCartFilter obj) {
		synchronized (selectList) {
			selectList.remove(obj);
		}
	}

	/**
	 * Duplicates are skipped so each entry appears once, which keeps checkedCount comparable with
	 * getValitePromCount.
	 */
	public void addChecked(ShoppingCartFilter obj) {
		synchronized (selectList) {
			if (!selectList.contains(obj)) {
				selectList.add(obj);
			}
		}
	}

	/**
	 * Returns the live list, so callers that remove entries while walking it must account for it
	 * shrinking, as the bulk removal below does.
	 */
	public List<ShoppingCartFilter> getAllChecked() {
		return selectList;
	}

	public int checkedCount() {
		return selectList.size();
	}

	public void clearChecked() {
		synchronized (selectList) {
			selectList.clear();
		}
	}

	/**
	 * 选择的商品是否有活动商品
	 * 
	 * @return
	 */
	public boolean isSelectSaleProduct() {
		// True when any checked entry has an activity rule, stopping at the first one found.
		boolean isHave = false;
		if (checkedCount() > 0) {
			List<ShoppingCartFilter> scpLis = getAllChecked();
			for (ShoppingCartFilter scp : scpLis) {
				if (isSaleInfo(scp)) {
					isHave = true;
					break;
				}
			}
		}
		return isHave;
	}

	/**
	 * Removes one entry from the selection, cache and adapter, then recounts from scratch. Here
	 * select-all needs every remaining entry, valid or not, to be checked. With nothing left the
	 * bottom bar is hidden and the adapter emptied.
	 */
	public void upDateLocalShopCartList(ShoppingCartFilter sop, ShopCartFragment.ShoppingCartAdapter shoppingCartAdapter) {
		countDateOut = 0;
		if (isSelectPosition(sop)) {
			removeChecked(sop);
		}
		BaseConfig.localCashShopList.remove(sop);
		shoppingCartAdapter.removeData(sop);
		if (BaseConfig.localCashShopList.size() > 0) {// 是否有可以更新的订单
			int count = 0;
			for (ShoppingCartFilter scp : BaseConfig.localCashShopList) {
				if (isSelectPosition(scp))
					count += 1;
				boolean isVal = isValiteProduct(scp);
				if (!isVal) {
					countDateOut += 1;
				}
			}
			isAllChecked = (count == BaseConfig.localCashShopList.size() ? true : false);
			isShowButtom = countDateOut == BaseConfig.localCashShopList.size() ? false : true;
		} else {
			isShowButtom = false;
			shoppingCartAdapter.removeAll();
		}
	}

	public void upDateLocalShopCartList(ShopCartFragment.ShoppingCartAdapter shoppingCartAdapter) {
		// This is the same list object as selectList, so removeChecked shrinks it during the loop;
		// walking from the last index down keeps each index in range.
		List<ShoppingCartFilter> selectList = getAllChecked();
		int size = selectList.size();
		countDateOut = 0;
		for (int i = size - 1; i >= 0; i--) {
			shoppingCartAdapter.removeData(selectList.get(i));
			BaseConfig.localCashShopList.remove(selectList.get(i));
			removeChecked(selectList.get(i));
		}
		if (BaseConfig.localCashShopList.size() > 0) {
			for (ShoppingCartFilter scf : BaseConfig.localCashShopList) {
				boolean isVal = isValiteProduct(scf);
				if (!isVal) {
					countDateOut += 1;
				}
			}
		} else {
			shoppingCartAdapter.removeAll();
		}
		// With an empty cache both sides are zero, so the bottom bar is hidden; otherwise it shows
		// unless every remaining entry is invalid.
		isShowButtom = countDateOut == BaseConfig.localCashShopList.size() ? false : true;
		isAllChecked = false;
	}

	/**
	 * Response counter and expected count shared by both promotion queries; each query resets them
	 * before sending.
	 */
	private int countRequest;
	private int maxResquest;

	/**
	 * 更新进入activity时，实时拿出每个商品对应的jsonArray，所做的提交任务联动
	 * 
	 * @param prLis
	 * @param queryPromotionServer
	 */
	public void refreshCollocationActivity(List<ProductInfo> prLis, final ShopCartHelper.QueryPromotionServer queryPromotionServer) {
		// Groups products by activity_id as it stands, so products with the same id, including
		// null, share one request; the aid sent is "0" when CommonUtil.isNull holds for the id.
		// Four products under ids A, A, B and null make three requests.
		maxResquest = 0;
		countRequest = 0;
		Map<String, List<ActvitysProductionInfoVo>> activiMap = new HashMap<String, List<ActvitysProductionInfoVo>>();
		for (ProductInfo productInfo : prLis) {
			List<ActvitysProductionInfoVo> actvitysProductionInfoVos = new ArrayList<ActvitysProductionInfoVo>();
			ActvitysProductionInfoVo actvitysProductionInfoVo = new ActvitysProductionInfoVo();
			actvitysProductionInfoVo.barcode = productInfo.barcode_sys_code;
			actvitysProductionInfoVo.collocation_Id = "0";
			actvitysProductionInfoVo.qty = String.valueOf(productInfo.buyNum);
			actvitysProductionInfoVo.aid = CommonUtil.isNull(productInfo.activity_id) ? "0" : productInfo.activity_id;
			if (activiMap.containsKey(productInfo.activity_id)) {
				activiMap.get(productInfo.activity_id).add(actvitysProductionInfoVo);
			} else {
				actvitysProductionInfoVos.add(actvitysProductionInfoVo);
				activiMap.put(productInfo.activity_id, actvitysProductionInfoVos);
			}
		}
		if (activiMap.size() > 0) {
			// One request per group; the caller is answered once, by whichever response arrives
			// last. If that last one is a failure, lists gathered from earlier successes are not
			// passed on. With no products, nothing is sent and no callback is made.
			maxResquest = activiMap.size();
			final List<OrderInCouponVo> allVo = new ArrayList<OrderInCouponVo>();
			Set<String> sets = activiMap.keySet();
			for (String key : sets) {
				List<ActvitysProductionInfoVo> actvitysProductionInfoVoList = activiMap.get(key);
				ShopAndOrderHttpClient.getShopCartPlatFormInfo(key, actvitysProductionInfoVoList, new OnJsonResultListener<List<OrderInCouponVo>>() {
					@Override
					public void onSuccess(List<OrderInCouponVo> vo) {
						// Every success or failure counts toward maxResquest. The caller gets a
						// single callback once every group has answered, carrying all collected lists.
						countRequest += 1;
						if (vo != null) {
							allVo.addAll(vo);
						}
						if (countRequest == maxResquest) {
							queryPromotionServer.queryResult(true, allVo, "");
						}
					}

					@Override
					public void onFailure(int errorCode, String msg) {
						countRequest += 1;
						if (countRequest == maxResquest) {
							queryPromotionServer.queryResult(false, null, msg);
						}
					}
				});
			}
		}
	}

	/**
	 * 查询活动信息
	 * 
	 * @param queryPromotionServer
	 */
	public void postProdInfolistTOPromotionServer(final ShopCartHelper.QueryPromotionServer queryPromotionServer) {
		countRequest = 0;
		maxResquest = 0;
		// aid ends as the promotion id of the last checked entry that has platform info, or "0"
		// when that id is empty; entries without platform info leave it unchanged. An empty cache
		// returns with no callback, and no checked entries report success with a null list.
		String aid = "0";
		if (BaseConfig.localCashShopList.size() > 0) {
			List<ShoppingCartFilter> shList = new ArrayList<ShoppingCartFilter>();
			for (ShoppingCartFilter scp : BaseConfig.localCashShopList) {
				boolean isCurrentSelect = isSelectPosition(scp);
				if (isCurrentSelect) {
					if (scp.platFormInfo != null) {
						if (CommonUtil.isNull(scp.platFormInfo.promotionId)) {
							aid = "0";
						} else {
							aid = scp.platFormInfo.promotionId;
						}
					}
					shList.add(scp);
				}
			}
			if (shList.size() > 0) {
				// getSelectProdInPromition checks selection again, so every entry in shList
				// produces a request row.
				List<ActvitysProductionInfoVo> aclis = getSelectProdInPromition(shList);
				queryPromotion(aid, aclis, queryPromotionServer);
			} else {
				queryPromotionServer.queryResult(true, null, "");
			}
		}
	}

	private void queryPromotion(String aid, List<ActvitysProductionInfoVo> actvitysProductionInfoVoList,
			final ShopCartHelper.QueryPromotionServer queryPromotionServer) {
		if (actvitysProductionInfoVoList.size() == 0) {
			queryPromotionServer.queryResult(true, null, "");
		} else {
			ShopAndOrderHttpClient.getShopCartPlatFormInfo(aid, actvitysProductionInfoVoList, new OnJsonResultListener<List<OrderInCouponVo>>() {
				@Override
				public void onSuccess(List<OrderInCouponVo> vo) {
					// A success with a null or empty list updates nothing but still reaches the
					// caller.
					if (vo != null && vo.size() > 0) {
						upDateProductDisAmount(vo, "true");
					}
					// Neither counter changes here, so after the reset in
					// postProdInfolistTOPromotionServer both are zero and the caller is answered,
					// unless refreshCollocationActivity has changed them in between.
					if (countRequest == maxResquest) {
						queryPromotionServer.queryResult(true, vo, "");
					}
				}

				@Override
				public void onFailure(int errorCode, String msg) {
					if (countRequest == maxResquest) {
						queryPromotionServer.queryResult(false, null, msg);
					}
				}
			});
		}
	}

	/**
	 * 更新商品的优惠信息和价格信息
	 * 
	 * @param prodDisVo
	 */
	private void upDateProductDisAmount(List<OrderInCouponVo> prodDisVo, String isCanUseCoupn) {
		if (BaseConfig.localCashShopList.size() > 0) {
			// Only the first result's productList is used. Each cached entry whose barcode matches
			// a result row gets that row's discount and total price, and is marked valid with the
			// given coupon flag.
			List<OrderCouponProductInfoVo> prList = prodDisVo.get(0).productList;
			for (ShoppingCartFilter shp : BaseConfig.localCashShopList) {
				if (prList.size() > 0) {
					for (OrderCouponProductInfoVo prInfo : prList) {
						if (prInfo.barcode_sys_code.equals(String.valueOf(shp.proudctList.productInfo.proD_NUM))) {
							shp.proudctList.productInfo.dis_Price = Double.parseDouble(prInfo.dec_price);
							// 只有单品计算金额才有用
							shp.proudctList.productInfo.totalPrice = prInfo.total_price;
							// The special price is kept only when CommonUtil.priceCompute on
							// spec_price and sale_price with -1 yields a negative number;
							// otherwise "0" is stored.
							if (Double.parseDouble(CommonUtil.priceCompute(prInfo.spec_price, prInfo.sale_price, -1)) < 0) {
								shp.proudctList.productInfo.spec_price = prInfo.spec_price;
							} else {
								shp.proudctList.productInfo.spec_price = "0";
							}
							// 本地处理
							shp.proudctList.productInfo.isVaild = "true";
							shp.proudctList.productInfo.canUseCoupn = isCanUseCoupn;
						}
					}
				}
			}
		}
	}

	/**
	 * Builds one request row per checked entry with barcode, collocation id and quantity as text;
	 * aid is "0" without platform info and the promotion id as it stands otherwise.
	 */
	public List<ActvitysProductionInfoVo> getSelectProdInPromition(List<ShoppingCartFilter> so) {
		List<ActvitysProductionInfoVo> actvitysProductionInfoVoList = new ArrayList<ActvitysProductionInfoVo>();
		for (ShoppingCartFilter shopC : so) {
			boolean isSelect = isSelectPosition(shopC);
			if (isSelect) {
				ActvitysProductionInfoVo actvitysProductionInfoVo = new ActvitysProductionInfoVo();
				actvitysProductionInfoVo.barcode = shopC.proudctList.productInfo.proD_NUM;
				actvitysProductionInfoVo.collocation_Id = shopC.cartInfo.collocatioN_ID;
				actvitysProductionInfoVo.qty = String.valueOf(shopC.cartInfo.qty);
				actvitysProductionInfoVo.aid = shopC.platFormInfo == null ? "0" : shopC.platFormInfo.promotionId;
				actvitysProductionInfoVoList.add(actvitysProductionInfoVo);
			}
		}
		return actvitysProductionInfoVoList;
	}

	/**
	 * 获取指定购物车商品的ID
	 * 
	 * @return
	 */
	public String getShopCartId(ShoppingCartFilter sop) {
		// Appends the id and a comma, then cuts at the last comma, so an id of 15 yields "15".
		String cartId = "";
		StringBuilder sb = new StringBuilder();
		StringBuilder sbBehavior = new StringBuilder();
		sb.append(sop.cartInfo.id).append(",");
		sbBehavior.append(sop.proudctList.productInfo.proD_CLS_NUM + ",");

		String s = sb.toString();
		int index = sb.lastIndexOf(",");
		if (index != -1) {
			cartId = s.substring(0, index);
		}
		s = sbBehavior.toString();
		index = sbBehavior.lastIndexOf(",");
		if (index != -1) {
			s.substring(0, index);
		}
		return cartId;
	}

	/**
	 * 获取当前的购物车中的ID 根据选择的ITem获取
	 * 
	 * @return
	 */
	public String getShopCartId() {
		// Joins the ids of checked entries in checking order and drops the trailing comma: ids 3
		// and 7 give "3,7", and no checked entries give an empty string.
		String cartId = "";
		StringBuilder sb = new StringBuilder();
		StringBuilder sbBehavior = new StringBuilder();// 用户 记录 流量
		List<ShoppingCartFilter> seleSCF = getAllChecked();
		for (ShoppingCartFilter sop : seleSCF) {
			sb.append(sop.cartInfo.id).append(",");
			sbBehavior.append(sop.proudctList.productInfo.proD_CLS_NUM + ",");
		}
		String s = sb.toString();
		int index = sb.lastIndexOf(",");
		if (index != -1) {
			cartId = s.substring(0, index);
		}
		s = sbBehavior.toString();
		index = sbBehavior.lastIndexOf(",");
		if (index != -1) {
			s.substring(0, index);
		}
		return cartId;
	}

	/**
	 * Maps each given entry to a ShoppingCartCreateDto, serialises the list to JSON with Gson and
	 * opens order creation with it and payAmount. disPrice is sale price minus dis_Price, so "100"
	 * minus 10 gives 90.0, and PROMOTION_ID is empty when there is no platform info.
	 */
	public void banlanceProduct(Context mContext, List<ShoppingCartFilter> shoppingCartFilterList, String payAmount) {
		List<ShoppingCartCreateDto> mShoppingCartList = new ArrayList<ShoppingCartCreateDto>();
		UserVo vo = BaseDbHelper.getInstall().getVo(UserVo.class, UserVo.class);
		for (ShoppingCartFilter shopCart : shoppingCartFilterList) {
			ShoppingCartCreateDto shoppingCartCreateDto = new ShoppingCartCreateDto();
			shoppingCartCreateDto.id = String.valueOf(shopCart.cartInfo.id);
			shoppingCartCreateDto.designerId = shopCart.cartInfo.designerId;
			shoppingCartCreateDto.userId = shopCart.cartInfo.userId;
			shoppingCartCreateDto.COLOR_ID = String.valueOf(shopCart.proudctList.productInfo.coloR_ID);
			shoppingCartCreateDto.proColorName = shopCart.proudctList.productInfo.coloR_NAME;
			shoppingCartCreateDto.SPEC_ID = String.valueOf(shopCart.proudctList.productInfo.speC_ID);
			shoppingCartCreateDto.proSizeName = shopCart.proudctList.productInfo.speC_NAME;
			shoppingCartCreateDto.QTY = String.valueOf(shopCart.cartInfo.qty);
			shoppingCartCreateDto.PROD_ID = String.valueOf(shopCart.proudctList.productInfo.id);
			shoppingCartCreateDto.collocatioN_ID = shopCart.cartInfo.collocatioN_ID;
			shoppingCartCreateDto.productName = shopCart.proudctList.productInfo.proD_NAME;
			shoppingCartCreateDto.productItemID = String.valueOf(shopCart.proudctList.productInfo.lM_PROD_CLS_ID);
			shoppingCartCreateDto.CREATE_USER = shopCart.cartInfo.designerName;
			shoppingCartCreateDto.filePath = shopCart.proudctList.productInfo.coloR_FILE_PATH;
			shoppingCartCreateDto.productCode = shopCart.proudctList.productInfo.proD_CLS_NUM;
			shoppingCartCreateDto.barcode = shopCart.proudctList.productInfo.proD_NUM;
			shoppingCartCreateDto.PRICE = String.valueOf(shopCart.proudctList.productInfo.salE_PRICE);
			shoppingCartCreateDto.unitPrice = String.valueOf(shopCart.proudctList.productInfo.price);
			shoppingCartCreateDto.shareSellerID = shopCart.cartInfo.sharE_SELLER_ID;
			shoppingCartCreateDto.PROMOTION_ID = shopCart.platFormInfo == null ? "" : shopCart.platFormInfo.promotionId;
			shoppingCartCreateDto.dis_Amount = shopCart.proudctList.productInfo.dis_Price;
			shoppingCartCreateDto.disPrice = Double.parseDouble(shopCart.proudctList.productInfo.salE_PRICE) - shopCart.proudctList.productInfo.dis_Price;
			shoppingCartCreateDto.isVilad = shopCart.proudctList.productInfo.isVaild;
			shoppingCartCreateDto.canUseCoupn = shopCart.proudctList.productInfo.canUseCoupn;
			shoppingCartCreateDto.activity_icon = shopCart.proudctList.productInfo.activity_icon; // 活动满减
			shoppingCartCreateDto.activity_spec_price = shopCart.proudctList.productInfo.spec_price;// 活动优惠
			shoppingCartCreateDto.brandName = shopCart.proudctList.productInfo.brand_name;
			mShoppingCartList.add(shoppingCartCreateDto);
		}
		Gson gson = new GsonBuilder().create();
		String json = gson.toJson(mShoppingCartList);
		ShopAndOrderActivityProxy.gotoOrderCreate(mContext, json, payAmount);
	}

	/**
	 * 删除购物车
	 */
	public void deleteShopCart(ShoppingCartFilter shoppingCartFilter, final ShopCartHelper.DeleteShopCartServer deleteShopCartServer) {
		// A null entry sends nothing and never calls deleteShopCartServer.
		if (shoppingCartFilter != null) {
			String cartId = getShopCartId(shoppingCartFilter);
			postDelete(cartId, deleteShopCartServer);
		}
	}

	/**
	 * 删除购物车
	 */
	public void deleteShopCart(final ShopCartHelper.DeleteShopCartServer deleteShopCartServer) {

		// Deletes all checked entries in one request using the comma-joined ids; with nothing
		// checked the id string is empty.
		String cartId = getShopCartId();
		postDelete(cartId, deleteShopCartServer);
	}

	private void postDelete(String cartId, final ShopCartHelper.DeleteShopCartServer deleteShopCartServer) {
		// Only success or failure reaches the caller; the response body and error details are
		// dropped.
		ShopAndOrderHttpClient.deleteShopCart(cartId, new OnJsonResultListener<String>() {
			@Override
			public void onSuccess(String vo) {
				deleteShopCartServer.deleteResult(true);
			}

			@Override
			public void onFailure(int errorCode, String msg) {
				deleteShopCartServer.deleteResult(false);
			}
		});
	}

	/**
	 * 发送空内容
	 * 
	 * @param handler
	 */
	public void sendMessage(Handler handler) {
		// Posts what 0 with no payload.
		Message msg = Message.obtain();
		msg.what = 0;
		handler.sendMessage(msg);
	}

	/**
	 * 发送含有内容的内容
	 * 
	 * @param handler
	 */
	public void sendMessage(Handler handler, String msg, boolean isCustom) {
		Message msgg = Message.obtain();
		// what is 2 when isCustom is set and 1 otherwise, with the text in obj.
		msgg.what = isCustom ? 2 : 1;
		msgg.obj = msg;
		handler.sendMessage(msgg);
	}

	public void sendMessage(Handler handler, boolean isAllChecked) {
		Message allmsgg = Message.obtain();
		// Posts what 102 with the select-all state boxed as a Boolean in obj.
		allmsgg.what = 102;
		allmsgg.obj = isAllChecked;
		handler.sendMessage(allmsgg);
	}
}
