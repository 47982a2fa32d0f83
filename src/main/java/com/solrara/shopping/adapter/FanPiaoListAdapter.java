/*
 * Backs an expandable list in which each FanPiaoObj is a group header and each entry in its
 * couponUserFilters list is a child row. setData replaces the whole list and triggers a redraw.
 * redId holds the chosen coupon's id: getGroupView shows the matching filter's info in the header,
 * and getChildView marks the matching child with a checked icon. isInit, combined with one literal
 * redId value, makes the header show a count of usable coupons instead of a chosen one. setRedId
 * and setIsInit do not notify the list, so their effect appears only on the next rebind, such as
 * after setData.
 */
package com.solrara.shopping.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solrara.common.util.CommonUtil;
import com.solrara.common.util.ViewFindUtils;
import com.solrara.shopping.R;
import com.solrara.shopping.bean.order.FanPiaoObj;
import com.solrara.shopping.bean.order.OrderCouponUserFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 范票
 */
public class FanPiaoListAdapter extends BaseExpandableListAdapter {

	private static final String TAG = FanPiaoListAdapter.class.getSimpleName();

	private Context mContext;
	/**
	 * The adapter's own list: setData copies the elements in, so later changes to the caller's
	 * list show only after setData is called again.
	 */
	private List<FanPiaoObj> fanPiaoObjList;
	private LayoutInflater layoutInflater;
	/**
	 * Id of the selected coupon, compared with OrderCouponUserFilter.id in both views; while it is
	 * null no child matches, because equals is called on the filter id.
	 */
	private String redId;
	/**
	 * Starts true; while it is true and redId equals the literal tested in getGroupView, the
	 * header shows a count rather than the selected coupon's text.
	 */
	private boolean isInit = true;
	
	public FanPiaoListAdapter(Context context) {
		this.mContext = context;
		fanPiaoObjList = new ArrayList<FanPiaoObj>();
		layoutInflater = LayoutInflater.from(context);
	}

	public String getRedId() {
		return redId;
	}

	public void setRedId(String redId) {
		this.redId = redId;
	}
	
	/**
	 * Replaces the contents, not the reference, so list must be non-null, since addAll throws
	 * NullPointerException on null.
	 */
	public void setData(List<FanPiaoObj> list){
		this.fanPiaoObjList.clear();
		this.fanPiaoObjList.addAll(list);
		this.notifyDataSetChanged();
	}

	public boolean isInit() {
		return isInit;
	}

	public void setIsInit(boolean isInit) {
		this.isInit = isInit;
	}

	@Override
	public int getGroupCount() {
		return fanPiaoObjList==null ? 0 : fanPiaoObjList.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// A null filter list counts as zero children, so the group is still shown but expands to
		// nothing.
		return fanPiaoObjList.get(groupPosition).couponUserFilters==null ? 0 : fanPiaoObjList.get(groupPosition).couponUserFilters.size();
	}

	@Override
	public FanPiaoObj getGroup(int groupPosition) {
		return fanPiaoObjList.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return fanPiaoObjList.get(groupPosition).couponUserFilters.get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		// Ids are plain positions, which is why hasStableIds returns false: after setData the same
		// id can refer to a different FanPiaoObj.
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		// Inflates a header once and keeps its views in a holder stored in the row's tag; a
		// recycled row reuses that holder instead of looking the views up again.
		GroupHodler groupHodler;
		if (convertView == null) {
			groupHodler = new GroupHodler();
			convertView = layoutInflater.inflate(R.layout.u_order_fanpiao_head, parent, false);
			groupHodler.tv_red_package_info = (TextView) ViewFindUtils.find(convertView, R.id.tv_red_package_info);
			groupHodler.prr_enter = (ImageView) ViewFindUtils.find(convertView, R.id.prr_enter);
			groupHodler.fanpiao_buttom_line = ViewFindUtils.find(convertView, R.id.fanpiao_buttom_line);
			convertView.setTag(groupHodler);
		} else {
			groupHodler = (GroupHodler) convertView.getTag();
		}

		// fanPiaoQty is a string and must parse as a decimal integer, or parseInt throws
		// NumberFormatException; zero or less shows the no-coupon text and hides the arrow while
		// keeping its space.
		if(Integer.parseInt(fanPiaoObjList.get(groupPosition).fanPiaoQty)<=0){
			groupHodler.tv_red_package_info.setText("无可用范票");
			groupHodler.prr_enter.setVisibility(View.INVISIBLE);
		}else{
			// Example: with isInit true, redId equal to this literal and fanPiaoQty "3", the
			// header reads 有3张范票可用.
			if("0X111".equals(redId) && isInit){
				groupHodler.tv_red_package_info.setText(String.format("有%s张范票可用", fanPiaoObjList.get(groupPosition).fanPiaoQty));
			}else{
				// Otherwise the header takes the info of the first filter whose id equals redId;
				// each filter id must be non-null, since equals is called on it.
				List<OrderCouponUserFilter> orderCouponUserFilters = fanPiaoObjList.get(groupPosition).couponUserFilters;
				for (OrderCouponUserFilter couponUserFilter : orderCouponUserFilters) {
					if(couponUserFilter.id.equals(redId)){
						groupHodler.tv_red_package_info.setText(couponUserFilter.info);
						break;
					}
				}
			}
			groupHodler.prr_enter.setVisibility(View.VISIBLE);
		}

		// The arrow image and the bottom separator follow the expansion state, whatever the coupon
		// count.
		if (isExpanded) {
			groupHodler.prr_enter.setImageResource(R.drawable.arrow_top);
			groupHodler.fanpiao_buttom_line.setVisibility(View.VISIBLE);
		} else {
			groupHodler.prr_enter.setImageResource(R.drawable.arrow_bottom);
			groupHodler.fanpiao_buttom_line.setVisibility(View.GONE);
		}

		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		OrderCouponUserFilter coupon = fanPiaoObjList.get(groupPosition).couponUserFilters.get(childPosition);
		ChildHolder orderItemHodler;
		if (convertView == null) {
			orderItemHodler = new ChildHolder();
			convertView = layoutInflater.inflate(R.layout.u_order_fanpiao_item, parent, false);
			orderItemHodler.fanpiao_name = (TextView) ViewFindUtils.find(convertView, R.id.fanpiao_name);
			orderItemHodler.fanpiao_time = (TextView) ViewFindUtils.find(convertView, R.id.fanpiao_time);
			orderItemHodler.isSelectIv = (ImageView) ViewFindUtils.find(convertView, R.id.isSelectIv);
			orderItemHodler.fanpiao_childLayout = (RelativeLayout) ViewFindUtils.find(convertView, R.id.fanpiao_childLayout);
			orderItemHodler.fanpiao_item_line = ViewFindUtils.find(convertView, R.id.fanpiao_item_line);
			convertView.setTag(orderItemHodler);
		} else {
			orderItemHodler = (ChildHolder) convertView.getTag();
		}
		// The separator is hidden above the first child, so lines appear only between entries;
		// both branches are set because recycled rows keep their old visibility.
		if(childPosition==0){
			orderItemHodler.fanpiao_item_line.setVisibility(View.GONE);
		}else{
			orderItemHodler.fanpiao_item_line.setVisibility(View.VISIBLE);
		}
		orderItemHodler.fanpiao_name.setText(coupon.info);
		// The validity range is shown as "begin~end" only when both times are present; otherwise
		// it is hidden so a recycled row does not keep an old range.
		if(!CommonUtil.isNull(coupon.valid_beg_time) && !CommonUtil.isNull(coupon.valid_end_time)){
			orderItemHodler.fanpiao_time.setVisibility(View.VISIBLE);
			orderItemHodler.fanpiao_time.setText(String.format("%s~%s", CommonUtil.getFormatTime(coupon.valid_beg_time, true), CommonUtil.getFormatTime(coupon.valid_end_time, true)));
		}else{
			orderItemHodler.fanpiao_time.setVisibility(View.GONE);
		}
		// Shows the checked icon when this filter's id equals redId; a null redId leaves every
		// child unchecked.
		orderItemHodler.isSelectIv.setImageDrawable(coupon.id.equals(redId) ? mContext.getResources().getDrawable(R.drawable.ico_checked) : mContext.getResources().getDrawable(R.drawable.ico_unchecked));
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Returning true lets taps on child rows reach the list's child-click listener.
		return true;
	}

	class ChildHolder {
		TextView fanpiao_name;
		TextView fanpiao_time;
		ImageView isSelectIv;// 是否被选中
		RelativeLayout fanpiao_childLayout;
		View fanpiao_item_line;
	}

	class GroupHodler {
		TextView tv_red_package_info;
		ImageView prr_enter;
		View fanpiao_buttom_line;
	}

}
