/*
 * Shows a bottom-sheet picker that loads a product's variants from the server, lets the user
 * choose them in a BuyItemV2View, and then either adds the choices to the shopping cart or
 * rewrites an existing cart entry. The dialog opens with a loading bar. About a second later,
 * getItemDetailData fetches the variants, groups them by class number into itemList and hands each
 * group to the view. The buy button reads the choices back through getShopCartList, which also
 * caches the chosen SKU's fields that upDate copies into the cart entry. Call setData, and
 * setShopCartObject if it is needed, before the dialog shows, because the delayed fetch and the
 * preselection read them.
 */
package com.solrara.common.dialog;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solrara.common.BannerJump;
import com.solrara.common.BaseConfig;
import com.solrara.common.BaseErrorCode;
import com.solrara.common.BaseHttpClient;
import com.solrara.common.R;
import com.solrara.common.event.ShopCartCountEvent;
import com.solrara.common.handler.OnJsonResultListener;
import com.solrara.common.proxy.BehaviorProxy;
import com.solrara.common.proxy.UserProxy;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.util.ViewFindUtils;
import com.solrara.common.vo.product.ProductCls;
import com.solrara.common.vo.product.ProductInfo;
import com.solrara.common.vo.shopping.ProductList;
import com.solrara.common.vo.shopping.ShoppingCartCreateDto;
import com.solrara.common.vo.shopping.ShoppingCartFilter;
import com.solrara.common.widget.BuyItemV2View;
import com.solrara.common.widget.CustomToast;
import com.solrara.lib.dialog.base.BaseAnimatorSet;
import com.solrara.lib.dialog.base.BottomBaseDialog;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.nineoldandroids.animation.ObjectAnimator;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Works in two modes chosen by isShopCart: in buy mode it creates cart lines, and in cart mode it
 * edits the ShoppingCartFilter passed in.
 */
public class BuyDialog extends BottomBaseDialog<BuyDialog> {
    private String clsFilePath;
    /**
     * In the shown code this only posts the delayed variant fetch.
     */
    protected Handler handler = new MyHandler();
    /**
     * Class numbers in the order they first appear, kept parallel to the groups in itemList.
     */
    private List cIds;
    private List<ProductCls> itemClsList;
    private BuyItemV2View itemV2View;
    private String barcode;
    private LinearLayout layout0;
    /**
     * Raw list whose elements are List<ProductList>, one group for each distinct proD_CLS_NUM.
     */
    private List itemList;
    private ImageView closeBtn;
    private Button buyBtn;
    /**
     * Total quantity over the chosen SKUs, recomputed from 0 on every getShopCartList call and
     * reset to 0 when an add fails.
     */
    private int buyNum = 0;
    private String prCode;
    private String activityId;
    private String collocationID;
    /**
     * Snapshot of the last chosen SKU, filled by getShopCartList and written into the cart entry
     * by upDate.
     */
    private String colorName, sizeName, DesignerId, DesignerName, colorId, sizeId;
    private double salePrice;
    private int stock;
    /**
     * Optional caller handler that gets what=0 after a cart entry is updated.
     */
    private Handler mHandle;
    private WindowsInAs windowInAs;
    private WindowsOutAs windowOutAs;
    private ImageView loadBar;
    private String shareUserId;

    private boolean isShopCart;
    private ShoppingCartFilter shoppingCartFilter;
    private Context mContext;
    /**
     * When true, a successful add also finishes the host Activity.
     */
    private boolean isClose;

    /**
     * Leaves mContext unset and isShopCart false.
     */
    public BuyDialog(Context context) {
        super(context);
    }

    public BuyDialog(Context context, View animateView, boolean isShopCart) {
        super(context, animateView);
        mContext = context;
        this.isShopCart = isShopCart;
    }

    @Override
    public View onCreateView() {
        View v = View.inflate(context, R.layout.u_dialog_size_color, null);
        itemV2View = ViewFindUtils.find(v, R.id.itemV2View);
        buyBtn = ViewFindUtils.find(v, R.id.buyBtn);
        closeBtn = ViewFindUtils.find(v, R.id.closeBtn);
        loadBar = ViewFindUtils.find(v, R.id.loadBar);
        layout0 = ViewFindUtils.find(v, R.id.layout0);
        // The content stays hidden behind the loading bar until the variant fetch returns data.
        loadBar.setVisibility(View.VISIBLE);
        layout0.setVisibility(View.GONE);
        heightScale(0.85f);
        dimEnabled(true);
        return v;
    }

    @Override
    public void setUiBeforShow() {

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
        // Both the close button and the layout_close area only dismiss the dialog.
        findViewById(R.id.layout_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClose();
            }
        });
        buyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProductInfo currentInfo = itemV2View.getCurrentProductInfo();
                // For example, with lisT_QTY 2 and buyNum 3 a warning toast appears and no request
                // is sent; a null current product skips this check.
                if (currentInfo != null && currentInfo.lisT_QTY < currentInfo.buyNum) {
                    CustomToast.createToast(getContext(), "商品库存不足", CustomToast.TOAST_WARNING).show();
                } else {
                    if (!isShopCart) {

                        if (UserProxy.checkLogin()) {
                            // The button stays disabled while the request runs; addShop turns it
                            // back on when the selection is empty or when the request succeeds or
                            // fails.
                            buyBtn.setEnabled(false);
                            addShop();
                        } else {
                            BannerJump.jump2Login(mContext);
                        }
                    } else {
                        upDate();
                    }
                }
            }
        });

        // The fetch is deferred 1000 ms, so prCode must already be set by setData.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                getItemDetailData();
            }
        }, 1000);
    }

    @Override
    protected BaseAnimatorSet getWindowInAs() {
        // Created lazily on first use and reused for later shows.
        if (windowInAs == null) {
            windowInAs = new WindowsInAs();
        }
        return windowInAs;
    }

    @Override
    protected BaseAnimatorSet getWindowOutAs() {
        if (windowOutAs == null) {
            windowOutAs = new WindowsOutAs();
        }
        return windowOutAs;
    }

    /**
     * 修改购物袋
     */
    private void upDate() {
        // Does nothing without a cart entry or when no SKU is chosen; getShopCartList also
        // refreshes buyNum and the snapshot fields read in the callback.
        if (shoppingCartFilter != null) {
            shopList = getShopCartList();
            if (shopList.size() > 0) {

                // Sends the cart line id, the summed quantity and the chosen SKUs.
                BaseHttpClient.getShopCartSkuServer(String.valueOf(shoppingCartFilter.cartInfo.id), buyNum, shopList, new OnJsonResultListener<String>() {

                    @Override
                    public void onSuccess(String vo) {
                        // The barcode is written before counting, so the count includes this entry
                        // if BaseConfig.localCashShopList holds it.
                        shoppingCartFilter.proudctList.productInfo.proD_NUM = barcode;

                        boolean isCan = isHaveEqualsSKU(barcode);

                        // The display fields and quantity are copied from the snapshot only when
                        // the barcode count is not exactly 2.
                        if (isCan == false) {
                            shoppingCartFilter.proudctList.productInfo.coloR_NAME = colorName;
                            shoppingCartFilter.proudctList.productInfo.speC_NAME = sizeName;
                            shoppingCartFilter.proudctList.productInfo.coloR_FILE_PATH = clsFilePath;
                            shoppingCartFilter.proudctList.productInfo.salE_PRICE = String.valueOf(salePrice);
                            shoppingCartFilter.proudctList.productInfo.lisT_QTY = stock;
                            shoppingCartFilter.proudctList.productInfo.coloR_CODE = colorId;
                            shoppingCartFilter.proudctList.productInfo.speC_CODE = sizeId;
                            shoppingCartFilter.cartInfo.qty = buyNum;
                        }


                        // Notifies the caller before dismissing; a failure dismisses without any
                        // message.
                        if (mHandle != null) {
                            Message msg = Message.obtain();
                            msg.what = 0;
                            mHandle.sendMessage(msg);
                        }
                        dismiss();
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        dismiss();
                    }
                });
            }
        }
    }

    /**
     * Counts cart entries in BaseConfig.localCashShopList whose proD_NUM equals barCode and
     * returns true only for exactly 2; counts of 1 or 3, or an empty list, give false.
     */
    boolean isHaveEqualsSKU(String barCode) {
        boolean isEquals = false;
        int count = 0;
        if (BaseConfig.localCashShopList.size() > 0) {
            for (ShoppingCartFilter sop : BaseConfig.localCashShopList) {
                if (sop.proudctList.productInfo.proD_NUM.equals(barCode)) {
                    ++count;
                }
            }
            if (count == 2) {
                isEquals = true;
            } else
                isEquals = false;
        }
        return isEquals;
    }

    public void setHandle(Handler handle) {
        mHandle = handle;
    }

    /**
     * Uses itemV2View, so call it only after onCreateView; it also hides the view's quantity
     * control.
     */
    public void setIsShopCart(boolean isShopCart) {
        this.isShopCart = isShopCart;
        itemV2View.setIsShowBuyQtyControl(false);
    }

    /**
     * Enables upDate and supplies the color, size and quantity that addBuyItem preselects, so set
     * it before the data arrives.
     */
    public void setShopCartObject(ShoppingCartFilter shopCartObject) {
        shoppingCartFilter = shopCartObject;
    }

    /**
     * data赋值
     */
    public void setData(String prCode, String activityId, String cid, String DesignerId, String DesignerName, String shareUserId) {
        this.prCode = prCode;
        this.activityId = activityId;
        this.collocationID = cid;

    }

    /**
     * A non-empty result swaps the loading bar for the content and rebuilds the groups. An empty
     * or null result, or a failure, hides both views, dismisses and shows a toast; failures go
     * through BaseErrorCode.
     */
    private void getItemDetailData() {
        BaseHttpClient.getItemFilter(prCode, new OnJsonResultListener<List<ProductInfo>>() {
            @Override
            public void onSuccess(List<ProductInfo> vos) {
                if (vos != null && vos.size() > 0) {
                    loadBar.setVisibility(View.GONE);
                    layout0.setVisibility(View.VISIBLE);
                    // New lists on each load, because addItemList does nothing while itemList is
                    // null.
                    itemList = new ArrayList<>();
                    cIds = new ArrayList<>();
                    getCategory(vos);
                    addBuyItem();
                } else {
                    loadBar.setVisibility(View.GONE);
                    layout0.setVisibility(View.GONE);
                    dismiss();

                    CustomToast.createToast(getContext(), "无此商品!", CustomToast.TOAST_FAIL).show();
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                loadBar.setVisibility(View.GONE);
                layout0.setVisibility(View.GONE);
                dismiss();
                BaseErrorCode.showErrorMsg(getContext(), errorCode, msg);
            }
        });
    }

    private void getCategory(List<ProductInfo> vos) {

        for (int i = 0; i < vos.size(); i++) {

            addItemList(vos.get(i));

        }

    }

    /**
     * Linear search for a group whose entries share vo's class number. For example, A1(cls A),
     * B1(cls B), A2(cls A) gives itemList [[A1,A2],[B1]] and cIds [A,B].
     */
    private void addItemList(ProductInfo vo) {
        if (itemList != null) {

            boolean found = false;
            List<ProductList> templist = null;

            for (int i = 0; i < itemList.size(); i++) {
                templist = (List<ProductList>) itemList.get(i);

                for (int j = 0; j < templist.size(); j++) {
                    ProductInfo tempvo = templist.get(j).productInfo;
                    if (tempvo.proD_CLS_NUM.equals(vo.proD_CLS_NUM)) {
                        found = true;
                        break;
                    }
                }

                if (found)
                    break;
            }

            // When nothing matched, templist still points at the last group scanned, so found
            // decides whether to append or start a new group.
            if (itemList.size() > 0 && found) {
                if (templist != null) {
                    ProductList productList = new ProductList();
                    productList.productInfo = vo;
                    templist.add(productList);
                }
            } else {
                templist = new ArrayList<>();
                ProductList productList = new ProductList();
                productList.productInfo = vo;
                templist.add(productList);
                itemList.add(templist);
                cIds.add(vo.proD_CLS_NUM);
            }
        }
    }

    /**
     * Matches the group's first entry's class number against itemClsList codes; it returns null if
     * either list is null or nothing matches. Each group holds at least one entry, because
     * addItemList creates every group with one.
     */
    private ProductCls getProductClsFilter(List list) {

        if (itemClsList == null) return null;
        if (list == null) return null;
        ProductList productVo = (ProductList) list.get(0);
        for (int i = 0; i < itemClsList.size(); i++) {
            if (itemClsList.get(i).productClsInfo.code.equals(productVo.productInfo.proD_CLS_NUM)) {
                return itemClsList.get(i);
            }
        }
        return null;
    }

    /**
     * For each group, sets the class filter, the message handler and any cart preselection, and
     * calls setData last.
     */
    private void addBuyItem() {

        for (int i = 0; i < itemList.size(); i++) {
            Object obj = itemList.get(i);

            itemV2View.setProductClsFilter(getProductClsFilter((List) obj));//设置分类

            itemV2View.setCallHandler(callBackHandler);
            if (shoppingCartFilter != null) {
                itemV2View.setSelectColorId(shoppingCartFilter.proudctList.productInfo.coloR_CODE);
                itemV2View.setSelectSizeId(shoppingCartFilter.proudctList.productInfo.speC_CODE);
                itemV2View.setBuyNum(shoppingCartFilter.cartInfo.qty);
            }
            itemV2View.setData(obj);


        }

    }

    /**
     * Given to itemV2View, so the messages it sends reach MyHandler's toasts.
     */
    private Handler callBackHandler = new MyHandler();

    private void onClose() {
        dismiss();
    }

    /**
     * Stops at the first chosen entry of each group, so the last group that has a choice decides
     * colorName and sizeName.
     */
    private void upDateColorSizeValue() {
        List list = itemList;
        for (int i = 0; i < list.size(); i++) {
            List<ProductList> productList = (List<ProductList>) list.get(i);
            for (int j = 0; j < productList.size(); j++)

            {

                ProductList productVo = productList.get(j);

                ProductInfo tempProductInfo = productVo.productInfo;
                if (tempProductInfo.isChoose) {
                    colorName = tempProductInfo.coloR_NAME;
                    sizeName = tempProductInfo.speC_NAME;
                    break;
                }
            }
        }
    }

    /**
     * Takes the first chosen entry of each group. For example, group 1 with quantity 2 and group 2
     * with quantity 1 yield two DTOs and buyNum 3; no choice yields an empty list and buyNum 0. A
     * non-numeric salE_PRICE makes parseDouble throw NumberFormatException.
     */
    private List<ShoppingCartCreateDto> getShopCartList() {
        List list = itemList;
        List<ShoppingCartCreateDto> shopLists = new ArrayList<ShoppingCartCreateDto>();
        buyNum = 0;

        StringBuilder sb = new StringBuilder();

        ProductList productList;
        for (int i = 0; i < list.size(); i++) {
            List<ProductList> productLists = (List<ProductList>) list.get(i);
            for (int j = 0; j < productLists.size(); j++)

            {
                productList = productLists.get(j);

                ProductInfo tempProductInfo = productList.productInfo;

                if (!tempProductInfo.isChoose)
                    continue;

                ShoppingCartCreateDto shoppingCartCreateDto = ShoppingCartCreateDto.toProductInfoVo(tempProductInfo);
                shoppingCartCreateDto.productCode = tempProductInfo.barcode_sys_code;
                shoppingCartCreateDto.QTY = String.valueOf(tempProductInfo.buyNum);
                shoppingCartCreateDto.PRICE = String.valueOf(tempProductInfo.salE_PRICE);
                shoppingCartCreateDto.collocatioN_ID = TextUtils.isEmpty(collocationID) ? "0" : collocationID;

                buyNum += tempProductInfo.buyNum;

                // These fields are overwritten for each group, so they end up holding the last
                // group's chosen SKU.
                colorName = tempProductInfo.coloR_NAME;
                sizeName = tempProductInfo.speC_NAME;
                barcode = tempProductInfo.barcode_sys_code;
                clsFilePath = tempProductInfo.coloR_FILE_PATH;
                salePrice = Double.parseDouble(tempProductInfo.salE_PRICE);
                stock = tempProductInfo.lisT_QTY;
                colorId = tempProductInfo.coloR_ID;
                sizeId = tempProductInfo.speC_ID;


                sb.append(tempProductInfo.proD_CLS_NUM + ",");

                shopLists.add(shoppingCartCreateDto);
                // Only one SKU per group is taken.
                break;
            }
        }

        return shopLists;

    }

    /**
     * Shared by addShop, upDate and their asynchronous callbacks.
     */
    List<ShoppingCartCreateDto> shopList;

    private void addShop() {
        shopList = new ArrayList<ShoppingCartCreateDto>();
        shopList = getShopCartList();

        // With nothing chosen, no request is sent; the button is re-enabled and an error toast is
        // shown.
        if (shopList.size() <= 0) {
            buyBtn.setEnabled(true);
            CustomToast.createToast(getContext(), getContext().getString(R.string.u_shop_not_choose_error), CustomToast.TOAST_FAIL).show();
        } else {
            final Gson gson = new GsonBuilder().create();
            BaseHttpClient.addShoppingCartCreateList(activityId, shopList, new OnJsonResultListener<String>() {

                @Override
                public void onSuccess(String vo) {
                    buyBtn.setEnabled(true);
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("activityId", activityId);
                    map.put("shopList", gson.toJson(shopList));
                    map.put("result", "add shoppingcart success");
                    BehaviorProxy.saveCartAction(prCode, "1");
                    // Adds to the global cart count and broadcasts it; for example, a count of 5
                    // and buyNum 3 posts 8.
                    BaseConfig.SHOPPING_CART_NUM = BaseConfig.SHOPPING_CART_NUM + buyNum;
                    EventBus.getDefault().post(new ShopCartCountEvent(BaseConfig.SHOPPING_CART_NUM));
                    dismiss();
                    // mContext must be an Activity, which holds only when the three-argument
                    // constructor was used.
                    if (isClose) {
                        ((Activity) mContext).finish();
                    }
                }

                @Override
                public void onFailure(int errorCode, String msg) {
                    // Shows the server's message when there is one, otherwise a fixed fallback
                    // text.
                    buyNum = 0;
                    buyBtn.setEnabled(true);
                    if (!CommonUtil.isNull(msg)) {
                        CustomToast.createToast(getContext(), msg, CustomToast.TOAST_FAIL).show();
                    } else {
                        CustomToast.createToast(getContext(), "加入购物袋失败，原因可能有网络连接是否正常或账号是否在其他地点登录", CustomToast.TOAST_FAIL).show();
                    }
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("shopList", gson.toJson(shopList));
                    map.put("result", "add shoppingcart fail");
                }
            });
        }
    }

    /**
     * The what values 104, 105 and 106 each show a warning toast from a string resource; any other
     * value is ignored.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 104:
                    CustomToast.createToast(getContext(), getContext().getString(R.string.shopcart_product_qty_morethan_stock), CustomToast.TOAST_WARNING).show();
                    break;
                case 105:
                    CustomToast.createToast(getContext(), getContext().getString(R.string.shopcart_product_qty_twenty), CustomToast.TOAST_WARNING).show();
                    break;
                case 106:
                    CustomToast.createToast(getContext(), getContext().getString(R.string.shopcart_product_min_low), CustomToast.TOAST_WARNING).show();
                    break;
            }
        }
    }

    /**
     * Read only in addShop's success path.
     */
    public void closeActivity(boolean isClose) {
        this.isClose = isClose;
    }

    /**
     * Animates scaleX from 0.95 to 1 on the given view; WindowsInAs below runs the reverse.
     */
    class WindowsOutAs extends BaseAnimatorSet {
        @Override
        public void setAnimation(View view) {
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "scaleX", 0.95f, 1f);
            animatorSet.playTogether(oa1);
        }
    }

    class WindowsInAs extends BaseAnimatorSet {
        @Override
        public void setAnimation(View view) {
            ObjectAnimator oa1 = ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.95f);
            animatorSet.playTogether(oa1);
        }
    }

}
