/*
 * Holds a return's details: one RefundGoodsAppInfoVo header, a list of RefunProdtlVo product lines
 * and a list of ReturnRetailVo entries, which Gson fills from the orderReturnInfo, prodList and
 * returnRetailList keys. Both lists start as empty ArrayLists, and the Parcel constructor reads
 * into those same instances with readList. Parcelling keeps one order: header, product list,
 * retail list.
 */
package com.solrara.shopping.bean.order;

import android.os.Parcel;
import android.os.Parcelable;

import com.solrara.common.vo.shopping.RefunProdtlVo;
import com.solrara.common.vo.shopping.RefundGoodsAppInfoVo;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 退货详细信息
 */
public class RefundGoodsDetailInfoVo implements Serializable, Parcelable {
	private static final long serialVersionUID = 1L;

	// 退货基本信息
	@SerializedName("orderReturnInfo")
	private RefundGoodsAppInfoVo orderReturnInfo;
	//退货商品信息集合
	@SerializedName("prodList")
	private List<RefunProdtlVo> prodList = new ArrayList<RefunProdtlVo>();;
	@SerializedName("returnRetailList")
	private List<ReturnRetailVo> returnRetailList = new ArrayList<ReturnRetailVo>();;

	public RefundGoodsDetailInfoVo() {
	}

	/**
	 * The header is read with RefundGoodsAppInfoVo's class loader and each list with its element
	 * class's loader, so those classes can be found when the parcel is unpacked.
	 */
	private RefundGoodsDetailInfoVo(Parcel source) {

		this.orderReturnInfo = source.readParcelable(RefundGoodsAppInfoVo.class
				.getClassLoader());
		source.readList(this.prodList, RefunProdtlVo.class.getClassLoader());
		source.readList(this.returnRetailList,
				ReturnRetailVo.class.getClassLoader());
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		// PARCELABLE_WRITE_RETURN_VALUE is passed on as the flags to the header's own
		// writeToParcel; the two lists follow in the order the constructor reads them.
		dest.writeParcelable(this.orderReturnInfo, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
		dest.writeList(this.prodList);
		dest.writeList(this.returnRetailList);
	}

	public static final Parcelable.Creator<RefundGoodsDetailInfoVo> CREATOR = new Parcelable.Creator<RefundGoodsDetailInfoVo>() {
		public RefundGoodsDetailInfoVo[] newArray(int size) {
			return new RefundGoodsDetailInfoVo[size];
		}

		public RefundGoodsDetailInfoVo createFromParcel(Parcel source) {
			return new RefundGoodsDetailInfoVo(source);
		}
	};

	public RefundGoodsAppInfoVo getOrderReturnInfo() {
		return orderReturnInfo;
	}

	public void setOrderReturnInfo(RefundGoodsAppInfoVo orderReturnInfo) {
		this.orderReturnInfo = orderReturnInfo;
	}

	public List<RefunProdtlVo> getProdList() {
		return prodList;
	}

	public void setProdList(List<RefunProdtlVo> prodList) {
		this.prodList = prodList;
	}

	public List<ReturnRetailVo> getReturnRetailList() {
		return returnRetailList;
	}

	public void setReturnRetailList(List<ReturnRetailVo> returnRetailList) {
		this.returnRetailList = returnRetailList;
	}

}
