/*
 * Renders one shopping-cart row from a ShoppingCartFilter and handles its checkbox, quantity and
 * edit actions. The constructor inflates the content layout only when the filter's flag is
 * "flag_content_item", then binds its views and attaches click listeners. setData later stores the
 * filter in shopCf and fills the views for head or content flags. Checkbox clicks read the filter
 * from the view tag, flip isChecked and report through ShopCartHelperV4 to mHander. Quantity
 * buttons check limits and go through upDateQty, which writes the new quantity back into the
 * shared filter only after the server reports success.
 */
package com.solrara.shopping.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.config.ApplicationInfo;
import com.solrara.common.dialog.BuyDialog;
import com.solrara.common.event.jump.ProductDetailJumpEvent;
import com.solrara.common.interfaces.IData;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.shopping.ShoppingCartFilter;
import com.solrara.shopping.R;
import com.solrara.shopping.bussiness.ShopCartHelper;
import com.solrara.shopping.bussiness.ShopCartHelperV4;
import com.solrara.shopping.ui.ShoppingCartActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

/**
 * 购物车商品条目视图
 */
public class ProductListView extends LinearLayout implements IData {
    protected Context mContext;
    /**
     * Handler passed to ShopCartHelperV4.sendMessage and BuyDialog so the owner receives toggles,
     * tips and dialog results.
     */
    protected Handler mHander;
    protected BuyDialog buyDialog;
    int pos;
    private Object obj;
    private boolean isHeadItem;
    private boolean isContentItem;
    private boolean isButtomItem;
    protected Button checkedContentItem;
    protected Button checkHeadItem;
    protected LinearLayout checkboxproduct,pr_layout;
    
    protected ImageView imgProduct,img_sizecolor,img_collocation;
    protected TextView txtProductName,product_valite,edit_txtProductColor,edit_txtProductSize;
    protected TextView txtProductPrice;
    protected TextView txtProductOrginPrice;
    protected TextView txtProductNum;
    protected TextView txtProductCode,txtProductCode1;
    protected TextView txtProductColor,txtProductSize;
    protected TextView tv_pro_state,edit_tv_pro_state;
    protected TextView tv_brandname;
    protected LinearLayout edit_linear,non_edit_linear;
    protected LinearLayout edit_linear_sizecolor,linear_sizecolor;
    protected LinearLayout linear_editqty;
    protected TextView subtractBtn,addBtn;
    protected TextView itemNumTxt,tvCollocationSumPrice,tvDesignerName;

    protected LinearLayout head_linear;
    protected Button btnDel;
    
    /**
     * Filter bound by setData; the click listeners and upDateQty read it, so it must be set before
     * any click, and upDateQty writes quantity changes back into it.
     */
    protected ShoppingCartFilter shopCf;

    /**
     * obj must be a ShoppingCartFilter with a non-null flag, since loadInflater casts it and calls
     * equals on the flag; here it only chooses the layout, while the shown data comes from
     * setData.
     */
    public ProductListView(Context context, Handler handle, AttributeSet attrs,
            Object obj, int pos) {
        super(context, attrs);
        this.mContext = context;
        this.mHander = handle;
        this.obj = obj;
        this.pos = pos;
        // Order matters: the layout must be inflated before initView looks up its child views.
        // Both calls are overridable, so a subclass's overrides run here before its own
        // constructor body.
        loadInflater();
        initView();

    }

    /**
     * 装载布局
     */
    protected void loadInflater() {
        // For "flag_head_item", "flag_bottom_item" or any other flag no layout is inflated and all
        // three item flags stay false, so initView binds nothing.
        if (((ShoppingCartFilter) obj).flag.equals("flag_head_item")) {
            // 头部条目不装载布局
        } else if (((ShoppingCartFilter) obj).flag.equals("flag_content_item")) {
            isHeadItem = false;
            isButtomItem = false;
            isContentItem = true;
            // content item
            LayoutInflater.from(getContext()).inflate(
                    R.layout.u_shoppingcartproductview_item, this);
        } else if (((ShoppingCartFilter) obj).flag.equals("flag_bottom_item")) {
        }

    }

    /**
     * 初始化控件
     */
    protected void initView() {
        // Dispatches on the flags set by loadInflater; a content item binds its product views.
        if (isHeadItem) {
            initHeadView();
        } else if (isContentItem) {
            initProductView();
        } else if (isButtomItem) {
        }
    }

    protected  void initHeadView(){
    }

   /**
    * 初始化商品视图，显示商品相关信息的控制
    */
    protected void initProductView() {

       // These ids must exist in u_shoppingcartproductview_item; without the inflated layout
       // findViewById returns null and the setOnClickListener calls below throw.
       checkedContentItem =  (Button) findViewById(R.id.chkProduct);
       checkboxproduct = (LinearLayout) findViewById(R.id.checkboxproduct);
       imgProduct = (ImageView) findViewById(R.id.imgProduct);
       txtProductName = (TextView) findViewById(R.id.txtProductName);
       txtProductPrice = (TextView) this.findViewById(R.id.txtProductPrice);
       txtProductOrginPrice = (TextView) this.findViewById(R.id.txtProductOrginPrice);
       txtProductNum = (TextView) findViewById(R.id.txtProductNum);
       txtProductCode =  (TextView) findViewById(R.id.txtProductCode);
       txtProductColor = (TextView) findViewById(R.id.txtProductColor);
       txtProductSize = (TextView) findViewById(R.id.txtProductSize);
       tv_pro_state= (TextView) findViewById(R.id.tv_pro_state);
       edit_txtProductColor= (TextView) findViewById(R.id.edit_txtProductColor);
       edit_txtProductSize= (TextView) findViewById(R.id.edit_txtProductSize);
       product_valite = (TextView) findViewById(R.id.product_valite);
       edit_tv_pro_state= (TextView) findViewById(R.id.edit_tv_pro_state);
       edit_linear = (LinearLayout) findViewById(R.id.edit_linear);
       non_edit_linear=  (LinearLayout) findViewById(R.id.non_edit_linear);
       edit_linear_sizecolor = (LinearLayout) findViewById(R.id.edit_linear_sizecolor);
       linear_sizecolor = (LinearLayout) findViewById(R.id.non_edit_linear_sizecolor);
       linear_editqty = (LinearLayout) findViewById(R.id.linear_editqty);

       img_sizecolor = (ImageView) findViewById(R.id.img_sizecolor);
       img_collocation = (ImageView) findViewById(R.id.img_collocation);
       tv_brandname = (TextView) findViewById(R.id.tv_brandname);

       itemNumTxt = (TextView) findViewById(R.id.itemNumTxt);
       subtractBtn =  (TextView) findViewById(R.id.subtractBtn);
       addBtn = (TextView) findViewById(R.id.addBtn);
       txtProductCode1 = (TextView) findViewById(R.id.txtProductCode1);
     
       // The checkbox and its surrounding container share one handler, which reads the
       // ShoppingCartFilter from the clicked view's tag set in setProductInfoData.
       checkedContentItem.setOnClickListener(new OnClickListener() {
           public void onClick(View v) {
        	   checkBoxClick(v);
           }
       });
       checkboxproduct.setOnClickListener(new OnClickListener() {
           public void onClick(View v) {
        	   checkBoxClick(v);
           }
       });
       subtractBtn.setOnClickListener(new OnClickListener() {
    	   public void onClick(View v) {
    		   subtractNum();
    	   }
       });
       addBtn.setOnClickListener(new OnClickListener() {
    	   public void onClick(View v) {
    		   addNum();
    	   }
       });
       imgProduct.setOnClickListener(new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Uses the bound shopCf, so a tap before setData throws a NullPointerException.
			EventBus.getDefault().post(new ProductDetailJumpEvent(shopCf.proudctList.productInfo.proD_CLS_NUM));
		}
	});

    }
    /**
     * Only valid products react. A low-stock product posts the stock-low message instead of
     * toggling; otherwise isChecked is flipped on the tagged filter, the helper is told the new
     * state and mHander is notified. The icon is always set on checkedContentItem, even when the
     * container was tapped, since both carry the same filter.
     */
    protected void checkBoxClick(View v) {
    	ShoppingCartFilter tempcf= (ShoppingCartFilter) v.getTag();
       if(ShopCartHelperV4.getInstance().isValiteProduct(tempcf)){
   	     if(ShopCartHelperV4.getInstance().isHaveLowStocks(tempcf)){
               ShopCartHelperV4.getInstance().sendMessage(mHander, mContext.getResources().getString(R.string.shopcart_product_stock_low),true);
   	   }else{
		   boolean isCheck =tempcf.isChecked;
		   if (isCheck) {
               checkedContentItem.setBackgroundResource(R.drawable.ico_unchecked);
               tempcf.isChecked= false;
               ShopCartHelperV4.getInstance().updateCheckBoxState(tempcf);
           } else {
               checkedContentItem.setBackgroundResource(R.drawable.ico_checked);
               tempcf.isChecked = true;
               ShopCartHelperV4.getInstance().updateCheckBoxState(tempcf);
           }
           ShopCartHelperV4.getInstance().sendMessage(mHander);
   	   }
       }
    }
    protected void subtractNum() {
    	// Reads the quantity shown in itemNumTxt, which is only filled in edit mode; non-numeric
    	// text makes parseInt throw NumberFormatException.
    	String qtyStr =itemNumTxt.getText().toString();
    	int qty=Integer.parseInt(qtyStr);
		// Quantity 1 is the floor: a tap at 1 only posts the minimum message, while at 3 it
		// requests 2. The label changes only after upDateQty succeeds.
		if (qty == 1) {
			ShopCartHelperV4.getInstance().sendMessage(mHander, mContext.getResources().getString(R.string.shopcart_product_min_low),true);
		} else {
			qty=qty-1;
			upDateQty(qty, String.valueOf(shopCf.cartInfo.id));
			
		}	
    }
    protected void addNum() {
    	String qtyStr = itemNumTxt.getText().toString();
    	int qty=Integer.parseInt(qtyStr);
    	// Example: shown 5 with lisT_QTY 5 gives 6 > 5, so the over-stock message is posted; with
    	// lisT_QTY 6 the request for 6 goes to the server.
    	qty=qty+1;
		int stock = shopCf.proudctList.productInfo.lisT_QTY;
		if (qty > stock) {
			ShopCartHelperV4.getInstance().sendMessage(mHander, mContext.getResources().getString(R.string.shopcart_product_qty_morethan_stock),true);
		} else {
			upDateQty(qty, String.valueOf(shopCf.cartInfo.id));
		}
    }

    @Deprecated
    protected void jumpToPromotionDetail(View v) {
    }

    @Override
    public void setCallHandler(Handler handler) {
    }

  
    /**
     * 商品信息
     */
    protected void setProductInfoData() {
        // Nothing is filled when proudctList is null; otherwise productInfo and cartInfo must be
        // non-null.
        if(shopCf.proudctList!= null){
	        txtProductName.setText(shopCf.proudctList.productInfo.proD_NAME);

            // The "youfannews" app always shows the sale price alone; other apps show spec_price
            // when it is set.
            if ("youfannews".equals(ApplicationInfo.getInstance().getAppName())){
                txtProductPrice.setText(String.format("￥%s", CommonUtil.showPrice(shopCf.proudctList.productInfo.salE_PRICE)));
                txtProductOrginPrice.setVisibility(GONE);
            }else {
                // 商品价格
                if (CommonUtil.isNull(shopCf.proudctList.productInfo.spec_price) || "0".equals(shopCf.proudctList.productInfo.spec_price)) {
                    // 现价
                    txtProductPrice.setText(String.format("￥%s", CommonUtil.showPrice(shopCf.proudctList.productInfo.salE_PRICE)));
                    txtProductOrginPrice.setVisibility(GONE);
                } else if (!CommonUtil.isNull(shopCf.proudctList.productInfo.spec_price) && !"0".equals(shopCf.proudctList.productInfo.spec_price)) {
                    txtProductPrice.setText(String.format("￥%s", CommonUtil.showPrice(shopCf.proudctList.productInfo.spec_price)));
                    txtProductOrginPrice.setText(String.format("￥%s", CommonUtil.showPrice(shopCf.proudctList.productInfo.salE_PRICE)));
                    txtProductOrginPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    txtProductOrginPrice.setVisibility(VISIBLE);
                }
            }
	        // 商品数量
            txtProductNum.setText(String.valueOf(String.format("×%s",shopCf.cartInfo.qty)));
            //商品品牌名称
            tv_brandname.setText(shopCf.proudctList.productInfo.brand_name);
            /**商品编号和商品颜色尺码**/
            txtProductCode.setText(shopCf.proudctList.productInfo.proD_CLS_NUM);
            
            txtProductColor.setText(CommonUtil.getColorOrSizeFormat(shopCf.proudctList.productInfo.coloR_NAME,true));
            txtProductSize.setText(CommonUtil.getColorOrSizeFormat(shopCf.proudctList.productInfo.speC_NAME,false));
            
            edit_txtProductColor.setText(CommonUtil.getColorOrSizeFormat(shopCf.proudctList.productInfo.coloR_NAME,true));
            edit_txtProductSize.setText(CommonUtil.getColorOrSizeFormat(shopCf.proudctList.productInfo.speC_NAME,false));
            
            // Validity decides the tip text visibility and the checkbox icon; isMoreStockCount
            // hides both stock labels, which otherwise show the listed quantity as "库存N件".
            boolean isValite=ShopCartHelperV4.getInstance().isValiteProduct(shopCf);
            boolean isMoreStockCount=ShopCartHelperV4.getInstance().isMoreStockCount(shopCf);
            tv_pro_state.setVisibility(isMoreStockCount?View.GONE:View.VISIBLE);
            edit_tv_pro_state.setVisibility(isMoreStockCount?View.GONE:View.VISIBLE);
            product_valite.setVisibility(isValite?View.GONE:View.VISIBLE);
            String tipMsg = ShopCartHelperV4.getInstance().showValiteTip(shopCf);
            product_valite.setText(tipMsg);
            tv_pro_state.setText("库存"+shopCf.proudctList.productInfo.lisT_QTY+"件");
            edit_tv_pro_state.setText("库存"+shopCf.proudctList.productInfo.lisT_QTY+"件");
            // An invalid product gets the invalid icon whatever isChecked holds; valid ones show
            // checked or unchecked.
            checkedContentItem.setBackgroundResource(isValite?(shopCf.isChecked?R.drawable.ico_checked:R.drawable.ico_unchecked):R.drawable.ico_shopcart_invalid);
	          // These tags are what checkBoxClick reads, so every bind must set them.
	          checkedContentItem.setTag(shopCf);// 设置checkbox的tag值
              checkboxproduct.setTag(shopCf);// 设置checkbox的tag值

              // isShowAddMin switches between the editable row and the read-only row; exactly one
              // is visible.
              edit_linear.setVisibility(shopCf.isShowAddMin?View.VISIBLE:View.GONE);
              non_edit_linear.setVisibility(shopCf.isShowAddMin?View.GONE:View.VISIBLE);

              // subtractNum and addNum parse this label, so it holds the cart quantity only after
              // an edit-mode bind.
              if(edit_linear.getVisibility() == View.VISIBLE){
                  itemNumTxt.setText(String.valueOf(shopCf.cartInfo.qty));
              }
              // Each bind resets the size/color row's tag to false and its arrow to arrow_bottom.
              edit_linear_sizecolor.setTag(false);
              img_sizecolor.setImageResource(R.drawable.arrow_bottom);
              // Requests a 120x120 thumbnail of the color image through CommonUtil.getSoaThumUrl.
              String picUrl =CommonUtil.getSoaThumUrl(shopCf.proudctList.productInfo.coloR_FILE_PATH,120,120);
              ImageLoader.getInstance().displayImage(picUrl, imgProduct, BaseConfig.aImgLoaderOptions);
              //活动icon不为空且非youfannews时显示
              if(!CommonUtil.isNull(shopCf.proudctList.productInfo.activity_icon) && !"youfannews".equals(ApplicationInfo.getInstance().getAppName())){
                  img_collocation.setVisibility(View.VISIBLE);
                  ImageLoader.getInstance().displayImage(
                		  shopCf.proudctList.productInfo.activity_icon, img_collocation, BaseConfig.aImgLoaderOptions);
              }else{
                  img_collocation.setVisibility(View.GONE);
              }
              //当前商品是编辑状态的下
              if(shopCf.isShowAddMin){
	              // The size/color editor is wired only in edit mode. The dialog anchors to the
	              // parent of the activity's shopcart_linear, so mContext must be a
	              // ShoppingCartActivity or the cast throws ClassCastException.
	              edit_linear_sizecolor.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							buyDialog = new BuyDialog(mContext,(View)((ShoppingCartActivity)mContext).shopcart_linear.getParent(),true);
				            // A filter without platFormInfo uses promotion id "0".
				            String promotionId = shopCf.platFormInfo == null ? "0" : shopCf.platFormInfo.promotionId;
				            // The dialog gets mHander for its result and the filter being edited.
				            buyDialog.setHandle(mHander);//返回成功值
				            buyDialog.setShopCartObject(shopCf);//当前提交后的ShoppingCartFilter
				            buyDialog.setData(shopCf.proudctList.productInfo.proD_CLS_NUM, promotionId, shopCf.cartInfo.collocatioN_ID,"", "","");
				            buyDialog.show();
						}
		              });
           
              }
        }

    }
    
    /**
     * 头部信息
     */
    protected void setHeadViewData() {

          // 设置促销活动描述和名称
        	  tvCollocationSumPrice.setText((!shopCf.prId.equals("no_activity")&&!shopCf.prId.equals("invalid_product"))?shopCf.proMotionDesc:"");
        	  // The sentinel ids "no_activity" and "invalid_product" hide the promotion text and
        	  // its layout; the description also stays hidden when empty. prId must be non-null.
        	  tvCollocationSumPrice.setVisibility((!shopCf.prId.equals("no_activity")&&!shopCf.prId.equals("invalid_product")&&!CommonUtil.isNull(shopCf.proMotionDesc))?View.VISIBLE:View.GONE);
        	  pr_layout.setVisibility((!shopCf.prId.equals("no_activity")&&!shopCf.prId.equals("invalid_product"))?View.VISIBLE:View.GONE);
          // Binding writes the promotion's selected-products price into shopCf.collocationPrice as
          // a side effect.
          double collPrice=ShopCartHelper.getInstance().getSelectProdPriceInPromid(shopCf);
          shopCf.collocationPrice=collPrice;
          tvDesignerName.setText(shopCf.proMotionName);
          // "invalid_product" gets the invalid icon; otherwise isChecked picks checked or
          // unchecked.
          checkHeadItem.setBackgroundResource(shopCf.prId.equals("invalid_product")?R.drawable.ico_shopcart_invalid:(shopCf.isChecked?R.drawable.ico_checked:R.drawable.ico_unchecked));
         // The checkbox, the promotion layout and the head row all carry the same filter as their
         // tag.
         checkHeadItem.setTag(shopCf);// 设置checkbox的tag值
         pr_layout.setTag(shopCf);// 设置checkbox的tag值
         head_linear.setTag(shopCf);// 设置checkbox的tag值

    } 

  
   

    @Override
    public void setData(Object vo) {
        // The cast throws ClassCastException for other types. A null or empty flag,
        // "flag_bottom_item" or any unknown flag only stores the filter and fills nothing.
        shopCf = (ShoppingCartFilter) vo;
        if (!CommonUtil.isNull(shopCf.flag)) {
        	if(shopCf.flag.equals("flag_head_item"))
        		setHeadViewData();
        	else if(shopCf.flag.equals("flag_content_item"))
        		setProductInfoData();
        }
       
    }
    /**
     * The server result arrives through the callback; only on success are cartInfo.qty,
     * productInfo.buyNum and the label updated, so a failed change keeps the old quantity on
     * screen and shows a toast with the server message.
     */
    private void upDateQty(final int qty,String cartId){
		ShopCartHelper.getInstance().modifyCartQty(qty, cartId, new ShopCartHelper.ModifyQtyShopCartServer() {
			@Override
			public void modifyResult(boolean isSuccess,String mesg) {
				if(isSuccess){
                    shopCf.cartInfo.qty=qty;
                    shopCf.proudctList.productInfo.buyNum=qty;
                    itemNumTxt.setText(String.valueOf(qty));
                    // After a successful change both stock warnings are hidden and the checkbox is
                    // shown.
                    tv_pro_state.setVisibility(View.GONE);
                    edit_tv_pro_state.setVisibility(View.GONE);
                    checkedContentItem.setVisibility(View.VISIBLE);

                    // Refreshes the global cart count and notifies the host; mContext must be an
                    // Activity for this cast.
                    BaseConfig.SHOPPING_CART_NUM = ShopCartHelperV4.getInstance().getShopCartQty();
					ShopCartHelper.getInstance().sendMessage((Activity)mContext);
				}else{
					CommonUtil.showLongToast(mContext, mesg);                
				}
			}
		});
	}
   
}
