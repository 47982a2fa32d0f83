/*
 * Shows one cart line for a product family: setData groups the given products by color into
 * itemList, keeping only entries with status 2 and stock above zero, and builds one color chip per
 * group. Choosing a color rebuilds the size chips for that group and picks a size, which sets
 * currentChoosePro and fills the name, code, price, stock, quantity and tag views from it. The
 * quantity buttons and checkbox update that same product, and each change posts message 103 to the
 * handler given to setCallHandler, while 104 and 106 report reaching the stock limit or the floor
 * of one. setSelectColorId, setSelectSizeId and setBuyNum must be called before setData to affect
 * the first selection.
 */
package com.solrara.common.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solrara.common.BaseConfig;
import com.solrara.common.ClickGuard;
import com.solrara.common.R;
import com.solrara.common.config.ApplicationInfo;
import com.solrara.common.interfaces.IData;
import com.solrara.common.util.CommonUtil;
import com.solrara.common.vo.product.ProductCls;
import com.solrara.common.vo.product.ProductInfo;
import com.solrara.common.vo.shopping.ProductList;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BuyItemView extends LinearLayout implements IData {
	/**
	 * One inner List<ProductList> per color, in the order colors first appear; setData replaces it
	 * with a new empty list each time.
	 */
	protected List   itemList;
	protected TextView   itemNameTxt;
	protected TextView   itemKuanTxt;
	protected TextView   itemKuchunTxt;
	protected TextView   itemPriceTxt;
	protected TextView   itemNumTxt;
	protected ImageView  itemImg;
	protected ImageView  img_collocation;
	protected ImageView  img_collocation2;
	protected CheckBox   chooseChecBtn;
	protected TextView   subtractBtn;
	protected TextView   addBtn;
	protected LinearLayout colorLayout;
	protected LinearLayout sizeLayout;
	protected AutoViewLineLinearLayout colorMGridLayout;
	protected AutoViewLineLinearLayout  sizeMGridLayout;
	protected TextView sellStatusTxt;
	protected TextView tv_rule;
	protected TextView itemrule;
	protected TextView tv_brand;
	protected TextView tv_brand2;
	/**
	 * Matched against coloR_ID in init to choose the starting color chip; cleared when the user
	 * taps any chip.
	 */
	protected String selectColorId;
	/**
	 * Set together with selectSizeIdV1 by setSelectSizeId; when a size is picked automatically
	 * only the V1 copy is compared.
	 */
	protected String selectSizeId;
	/**
	 * 选中的尺码V1
	 */
	protected String selectSizeIdV1;
	protected List<ItemColorImageView> colorImageViewList;
	protected List<ItemSizeTextView> sizeTextViewList;
	/**
	 * Index into both itemList and colorImageViewList of the selected color; init keeps its
	 * previous value, 0 at start, when no group matches selectColorId.
	 */
	protected int switchColorIndex = 0;
	/**
	 * Index of the selected size inside the sorted group at switchColorIndex.
	 */
	protected int switchSizeIndex  = 0;
	/**
	 * One quantity for the whole view: every size selection copies it onto the newly chosen
	 * product, turning 0 into 1.
	 */
	protected int buyNum = 1;
	protected ProductInfo currentChoosePro;               //选中的颜色加大小
	protected Handler callBackHandler = null;
	protected ProductCls productCls;
	protected List<ProductList> items;
	protected Context mContext;

	public BuyItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		initView();
	}

	/**
	 * 初始化布局
	 */
	protected void initView(){
		LayoutInflater.from(getContext()).inflate(R.layout.u_buy_item_view, this);
	}

	@Override
	public void setCallHandler(Handler callHandler) {
		this.callBackHandler = callHandler;
	}

	public void setProductClsFilter(ProductCls vo) {
		productCls = vo;
	}
	public ProductInfo getCurrentProductInfo() {
		return currentChoosePro;
	}

	public void setSelectColorId(String id) {
		this.selectColorId = id;
	}
	public void setSelectSizeId(String id) {
		this.selectSizeId = id;
		this.selectSizeIdV1 = id;
	}
	public void setBuyNum(int bn) {
		this.buyNum = bn;
	}

	@Override
	public void setData(Object vo) {
		// With an empty list neither grouping nor init runs, so on the first call the child view
		// fields stay null.
		items = (List<ProductList>) vo;
		itemList = new ArrayList<List<ProductList>>();
		if (items.size() > 0) {
			// Grouping has to finish before init, because init builds the color chips from
			// itemList.
			getColorList();
			init();
		}

	}

	/**
	 * Binds the child views, builds a chip per color group, selects a color and wires the buttons;
	 * the two info areas only get a listener when the inflated layout contains them.
	 */
	protected void init() {
		colorImageViewList = new ArrayList<ItemColorImageView>();
		sizeTextViewList = new ArrayList<ItemSizeTextView>();
		itemNameTxt = (TextView) findViewById(R.id.itemNameTxt);
		itemKuanTxt = (TextView) findViewById(R.id.itemKuanTxt);
		itemPriceTxt = (TextView) findViewById(R.id.itemPriceTxt);
		itemKuchunTxt = (TextView) findViewById(R.id.itemKuchunTxt);
		itemNumTxt = (TextView) findViewById(R.id.itemNumTxt);
		subtractBtn = (TextView) findViewById(R.id.subtractBtn);
		addBtn = (TextView) findViewById(R.id.addBtn);
		itemImg = (ImageView) findViewById(R.id.itemImg);
		img_collocation = (ImageView) findViewById(R.id.img_collocation);
		img_collocation2 = (ImageView) findViewById(R.id.img_collocation2);

		chooseChecBtn = (CheckBox) findViewById(R.id.chooseChecBtn);
		colorLayout = (LinearLayout) findViewById(R.id.colorLayout);
		sizeLayout = (LinearLayout) findViewById(R.id.sizeLayout);
		sellStatusTxt = (TextView) findViewById(R.id.sellStatusTxt);
		tv_rule =(TextView) findViewById(R.id.tv_rule);
		tv_brand = (TextView) findViewById(R.id.tv_brand);
		tv_brand2 = (TextView) findViewById(R.id.tv_brand2);
		itemrule = (TextView) findViewById(R.id.itemrule);
		colorMGridLayout = (AutoViewLineLinearLayout) findViewById(R.id.colorMGirdLayout);
		sizeMGridLayout = (AutoViewLineLinearLayout) findViewById(R.id.sizeMGirdLayout);

		String colorId;
		// If several groups carry selectColorId the last match wins.
		for (int i = 0; i < itemList.size(); i++) {
			colorId = ((List<ProductList>)itemList.get(i)).get(0).productInfo.coloR_ID;
			if (colorId.equals(selectColorId)) {
				switchColorIndex = i;
			}
			addColorImg(i);
		}
		// Selecting the color also builds its size chips and picks a size, and that fills all
		// product fields.
		setSeleteColor(switchColorIndex);
		subtractBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				subtractNum();
			}
		});
		addBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addNum();
			}
		});
		chooseChecBtn.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				onCheckHandler(isChecked);
			}
		});

		itemImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				jumptoDetailProduct();
			}
		});
		if(findViewById(R.id.lly_prInfo)!=null){
			findViewById(R.id.lly_prInfo).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumptoDetailProduct();
				}
			});
		}
		if(findViewById(R.id.rel_priceInfo)!=null){
			findViewById(R.id.rel_priceInfo).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					jumptoDetailProduct();
				}
			});
		}
		ClickGuard.guard(itemImg);
	}

	/**
	 * Returns null until init has run.
	 */
	public CheckBox getCheckBoxView() {
		if(chooseChecBtn == null){
			return null;
		}
		return chooseChecBtn;
	}

	private void jumptoDetailProduct() {
	}

	protected void getColorList() {
		for (int i = 0; i < items.size(); i++) {
			ProductInfo productInfo = items.get(i).productInfo;
			addItemList(productInfo);
		}
	}
	/**
	 * Adds vo to the group whose first matching entry has the same coloR_ID, or starts a new group
	 * for it; in both branches vo is dropped unless status is 2 and lisT_QTY is above zero.
	 * Example: red/S with stock 3, red/M with stock 0 and blue/S with stock 1 give two groups, red
	 * [S] and blue [S].
	 */
	protected void addItemList(ProductInfo vo) {
		if (itemList != null) {
			List<ProductList> templist = null;
			ProductInfo tempvo;
			boolean found = false;
			for (int i = 0; i < itemList.size(); i++) {
				templist = (List<ProductList>) itemList.get(i);
				for (int j = 0; j < templist.size(); j++) {
					tempvo = templist.get(j).productInfo;
					if (tempvo.coloR_ID.equals(vo.coloR_ID)) {
						found = true;
						break;
					}
				}
				if (found) {
					break;
				}
			}
			// The loops break at the match, so templist is the group with vo's color only when found
			// is true.
			if (itemList.size() > 0 && found) {
				if (templist != null
					&& vo.status == 2
					&& vo.lisT_QTY > 0) {
					ProductList productList = new ProductList();
					productList.productInfo = vo;
					templist.add(productList);
				}
			} else {
				templist = new ArrayList<ProductList>();
				ProductList productList = new ProductList();
				if (vo.status == 2 && vo.lisT_QTY > 0) {
					productList.productInfo = vo;
					templist.add(productList);
					itemList.add(templist);
				}
			}
		}

	}

	/**
	 * Leaves currentChoosePro on the group's first product as a side effect, which setSeleteColor
	 * replaces later; the chip's tag keeps the group index so its click handler knows which color
	 * was tapped.
	 */
	protected void addColorImg(int index) {
		List<ProductList> list = (List<ProductList>) itemList.get(index);
		if (list != null && list.size() > 0) {
			currentChoosePro = list.get(0).productInfo;
			ItemColorImageView itemColorImageView = new ItemColorImageView(getContext(),null);

			TagObj tagObj = new TagObj();
			tagObj.index = index;
			itemColorImageView.setTag(tagObj);
			itemColorImageView.setColorName(currentChoosePro.coloR_NAME);
			colorImageViewList.add(itemColorImageView);
			addColorToLayoutView(itemColorImageView);
			itemColorImageView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					TagObj tagObj = (TagObj) v.getTag();
					clearColorSizeId();
					setSeleteColor(tagObj.index);
				}
			});
		}
	}

	/**
	 * selectSizeIdV1 is left intact, so after a color tap getCanBuySize can still find the same
	 * size in the new color.
	 */
	private void clearColorSizeId() {
		selectSizeId = "";
		selectColorId = "";
	}

	/**
	 * Hook that subclasses override to place color chips in a different container.
	 */
	protected void addColorToLayoutView(ItemColorImageView item){
		colorLayout.addView(item);
	}

	/**
	 * Rebuilds the size chips for group index after sorting that group in place by speC_NAME, so
	 * tag indexes and switchSizeIndex follow the sorted order kept in itemList. The comparison is
	 * plain string order, so M, L, S become L, M, S.
	 */
	protected void addSizeImg(int index) {
		List<ProductList> list = (List<ProductList>) itemList.get(index);
		if (list != null && list.size() > 0) {
			Collections.sort(list,new Comparator<ProductList>() {
				@Override
				public int compare(ProductList lhs, ProductList rhs) {
					return lhs.productInfo.speC_NAME.compareTo(rhs.productInfo.speC_NAME);
				}
			});
			// Chips of the previous color are removed from both possible containers, whichever one
			// the layout uses.
			sizeTextViewList.clear();
			if(sizeLayout != null)
				sizeLayout.removeAllViews();
			if(sizeMGridLayout != null)
				sizeMGridLayout.removeAllViews();
			sellStatusTxt.setVisibility(View.GONE);
			setSizeLayoutStatus(View.VISIBLE,false);
			for (int i = 0; i < list.size(); i++) {
				ProductInfo productInfo = list.get(i).productInfo;
				ItemSizeTextView itemSizeTextView = new ItemSizeTextView(getContext(),null);
				TagObj tagObj = new TagObj();
				tagObj.index = i;
				itemSizeTextView.setTag(tagObj);
				itemSizeTextView.setSizeTxt(productInfo.speC_NAME);
				sizeTextViewList.add(itemSizeTextView);
				addSizeToLayoutView(itemSizeTextView);

				// Products that are not on sale or have no stock still get a chip, but it is
				// disabled and has no listener.
				if (productInfo.status == 2 && productInfo.lisT_QTY > 0) {
					itemSizeTextView.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							TagObj tagObj = (TagObj) v.getTag();
							clearColorSizeId();
							setSeleteSize(tagObj.index);
						}
					});
				}else{
					itemSizeTextView.setEnabled(false);
					itemSizeTextView.setDisabledStatus(R.drawable.boder_4);
				}
				itemSizeTextView.setNotSeleteStatus(R.drawable.boder_23);

			}
		}
	}

	protected void addSizeToLayoutView(ItemSizeTextView item){
		sizeLayout.addView(item);
	}

	/**
	 * Overridden by subclasses so that it acts on their grid container instead.
	 */
	protected void setSizeLayoutStatus(int visible,boolean isremove){
		sizeLayout.setVisibility(visible);
		if(isremove){
			sizeLayout.removeAllViews();
		}
	}

	/**
	 * Restyles the old color chip before switchColorIndex moves, then rebuilds the sizes and picks
	 * the buyable size whose speC_ID equals selectSizeIdV1, or index 0 if there is none. Example:
	 * if the last pick had speC_ID X and the new color's sorted sizes are [Y, X], index 1 is
	 * chosen.
	 */
	protected void setSeleteColor(int index) {
		if (colorImageViewList.size() > 0) {
			colorImageViewList.get(switchColorIndex).setNotSeleteStatus(R.drawable.boder_23);
			colorImageViewList.get(switchColorIndex).setTxtcolor(this.getResources().getColor(R.color.c6));
			switchColorIndex = index;
			colorImageViewList.get(switchColorIndex).setSelteStatus(R.drawable.boder);
			colorImageViewList.get(switchColorIndex).setTxtcolor(this.getResources().getColor(R.color.c2));
			addSizeImg(switchColorIndex);
			TagObj cTagObj = getCanBuySize();
			int indexSize = 0;
			if(cTagObj != null) indexSize = cTagObj.cSizeindex;
			// Set before setSeleteSize so that its restore step acts on a chip of the newly built
			// list and not on an index from the previous color.
			switchSizeIndex = indexSize;
			setSeleteSize(switchSizeIndex);
		}
	}

	/**
	 * Moves the selection to size index of the current color: restyles the previous chip, records
	 * the index in the color chip's TagObj, makes that product currentChoosePro and fills every
	 * view from it.
	 */
	protected void setSeleteSize(int index) {
		List<ProductList> list = (List<ProductList>) itemList.get(switchColorIndex);
		if (sizeTextViewList.size() > 0) {
			ProductInfo tempProductInfo = list.get(switchSizeIndex).productInfo;
			if (tempProductInfo.status == 2
				&& tempProductInfo.lisT_QTY > 0) {
				sizeTextViewList.get(switchSizeIndex).setNotSeleteStatus(R.drawable.boder_23);
				sizeTextViewList.get(switchSizeIndex).setSizeTxt(tempProductInfo.speC_NAME,this.getResources().getColor(R.color.c6));
			}
		}
		// The outgoing product loses isChoose before the new one is taken.
		if (currentChoosePro != null) {
			currentChoosePro.isChoose = false;
		}
		switchSizeIndex = index;

		TagObj tagObj = (TagObj) colorImageViewList.get(switchColorIndex).getTag();
		if(tagObj == null){
			tagObj = new TagObj();
		}
		tagObj.cSizeindex = index;
		tagObj.isInit = false;
		colorImageViewList.get(switchColorIndex).setTag(tagObj);

		currentChoosePro =  list.get(switchSizeIndex).productInfo;
		currentChoosePro.buyNum = (buyNum == 0) ? 1 : buyNum;
		selectSizeIdV1 = currentChoosePro.speC_ID;
		if (currentChoosePro.status == 2
			&& currentChoosePro.lisT_QTY > 0) {
			currentChoosePro.isChoose = true;
			sizeTextViewList.get(switchSizeIndex).setSelteStatus(R.drawable.boder);
			sizeTextViewList.get(switchSizeIndex).setSizeTxt(currentChoosePro.speC_NAME,this.getResources().getColor(R.color.c2));
		}else{
			currentChoosePro.isChoose = false;
			sizeTextViewList.get(switchSizeIndex).setEnabled(false);
			sizeTextViewList.get(switchSizeIndex).setDisabledStatus(R.drawable.boder_4);
		}
		// A product whose box is unchecked stays unchosen even when buyable, so isChoose ends true
		// only when both the stock test and isCheck pass.
		if(currentChoosePro.isCheck == false){
			currentChoosePro.isChoose = false;
		}
		// setChecked calls onCheckHandler only when the box state actually changes; that handler
		// then recomputes isChoose and posts 103.
		chooseChecBtn.setChecked(currentChoosePro.isCheck);
		String imageUrl = CommonUtil.getSoaThumUrl(currentChoosePro.coloR_FILE_PATH,200,200);
		ImageLoader.getInstance().displayImage(imageUrl, itemImg, BaseConfig.aImgLoaderOptions);
		itemNameTxt.setText(currentChoosePro.proD_NAME);
		itemKuanTxt.setText("商品编号: " + currentChoosePro.proD_CLS_NUM);
		itemPriceTxt.setText("￥"+ CommonUtil.showPrice(currentChoosePro.salE_PRICE));
		// Example: lisT_QTY 5 is shown as 库存5件.
		itemKuchunTxt.setText("库存" + currentChoosePro.lisT_QTY + "件");
		if (currentChoosePro.buyNum <= 0) {
			currentChoosePro.buyNum = 1;
		}
		itemNumTxt.setText("" + currentChoosePro.buyNum);

		// 活动标签
		if (tv_rule != null && !CommonUtil.isNull(currentChoosePro.activity_rule)) {
			tv_rule.setVisibility(
					!CommonUtil.isNull(currentChoosePro.activity_rule) ? View.VISIBLE : View.GONE);
			tv_rule.setText(currentChoosePro.activity_rule);

			img_collocation.setVisibility(
					!CommonUtil.isNull(currentChoosePro.activity_rule) ? View.VISIBLE : View.GONE);
			ImageLoader.getInstance().displayImage(currentChoosePro.activity_icon,
					img_collocation, BaseConfig.aImgLoaderOptions);
		}
		if (tv_brand != null && !CommonUtil.isNull(currentChoosePro.brand_name)) {
			tv_brand.setText(currentChoosePro.brand_name);
		}

		if (itemrule != null && !CommonUtil.isNull(currentChoosePro.activity_rule)) {
			// For this one application name the tag and its icon are hidden.
			if ("youfannews".equals(ApplicationInfo.getInstance().getAppName())) {
				// 该应用不显示标签
				itemrule.setVisibility(View.GONE);
				img_collocation2.setVisibility(View.GONE);
			}
			else {
				// 显示标签
				itemrule.setVisibility(
						!CommonUtil.isNull(currentChoosePro.activity_rule) ? View.VISIBLE : View.GONE);
				itemrule.setText(currentChoosePro.activity_rule);

				img_collocation2.setVisibility(
						CommonUtil.isNull(currentChoosePro.activity_rule) ? View.GONE : View.VISIBLE);
				ImageLoader.getInstance().displayImage(currentChoosePro.activity_icon,
						img_collocation2, BaseConfig.aImgLoaderOptions);
			}
		}
		if (tv_brand2 != null && !CommonUtil.isNull(currentChoosePro.brand_name)) {
			tv_brand2.setText(currentChoosePro.brand_name);
		}
		calculatePrice();
	}

	protected TagObj getCanBuySize(){
		List<ProductList> list = (List<ProductList>) itemList.get(switchColorIndex);
		if (list.size() > 0) {
			TagObj tagObj = null;
			ProductList productList;
			for (int i = 0; i < list.size(); i++) {
				productList = list.get(i);
				if (productList.productInfo.status == 2
					&& productList.productInfo.lisT_QTY > 0
					&& productList.productInfo.speC_ID.equals(selectSizeIdV1)) {
					tagObj = new TagObj();
					tagObj.cSizeindex = i;
					return tagObj;
				}
			}
			return tagObj;
		}else{
			return null;
		}
	}

	/**
	 * At 1 it posts 106, and the clamp below keeps the quantity at 1; for example 3 becomes 2,
	 * while 1 stays 1 after the message.
	 */
	protected void subtractNum() {
		if (currentChoosePro != null) {
			if (buyNum == 1) {
				Message msg = Message.obtain();
				msg.what = 106;
				if (callBackHandler != null) {
					callBackHandler.sendMessage(msg);
				}
			}
			buyNum = buyNum - 1;
			if (buyNum <= 1) {
				buyNum = 1;
			}
			currentChoosePro.buyNum = buyNum;
			itemNumTxt.setText(buyNum + "");
			calculatePrice();
		}
	}

	/**
	 * Increments the quantity, and if the result passes lisT_QTY posts 104 and rolls back; for
	 * example, with stock 2 a count of 2 tries 3, reports 104 and stays 2.
	 */
	protected void addNum() {
		if (currentChoosePro != null) {
			buyNum = buyNum + 1;
			if (currentChoosePro.lisT_QTY < buyNum) {
				Message msg = Message.obtain();
				msg.what = 104;
				if (callBackHandler != null) {
					callBackHandler.sendMessage(msg);
				}
				buyNum = buyNum - 1;
			}
			currentChoosePro.buyNum = buyNum;
			itemNumTxt.setText(buyNum + "");
			calculatePrice();
		}
	}

	/**
	 * A checked box marks the product chosen only when it is on sale (status 2) and in stock.
	 */
	protected void onCheckHandler(boolean isChecked) {
		if (currentChoosePro != null) {
			if (isChecked && currentChoosePro.lisT_QTY > 0
				&& currentChoosePro.status == 2) {
				currentChoosePro.isChoose = true;
			} else {
				currentChoosePro.isChoose = false;
			}
			// isCheck follows the checkbox state.
			currentChoosePro.isCheck = isChecked;
			calculatePrice();
		}
	}

	/**
	 * Only signals the handler with what 103; if no handler has been set, nothing happens.
	 */
	protected void calculatePrice() {
		if (callBackHandler != null){
			Message msg = callBackHandler.obtainMessage();
			msg.what = 103;
			callBackHandler.sendMessage(msg);
		}
	}

	/**
	 * Tag object attached to chips: index is the chip's position (color group or sorted size),
	 * cSizeindex is the size last chosen for a color chip, and isInit is cleared once a size has
	 * been chosen.
	 */
	public class TagObj {
		public int index = 0;
		public int cSizeindex = 0;
		public boolean isInit = true;
		public String selectSizeid;
	}

}
