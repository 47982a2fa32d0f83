/*
 * Holds four string fields filled by Gson and carries them as a Parcelable. The private Parcel
 * constructor, reachable only through CREATOR, reads them back in the order writeToParcel writes
 * them.
 */
package com.solrara.common.vo.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class IntegralVo implements Parcelable {
	public String integralInfo;
	public String userLevel;
	public String userName;
	/**
	 * The JSON key is the Java keyword double, which cannot be a field name, so the field takes
	 * another name and this annotation maps it.
	 */
	@SerializedName("double")
	public String userDouble;

	public IntegralVo() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.integralInfo);
		dest.writeString(this.userLevel);
		dest.writeString(this.userName);
		dest.writeString(this.userDouble);
	}

	private IntegralVo(Parcel in) {
		this.integralInfo = in.readString();
		this.userLevel = in.readString();
		this.userName = in.readString();
		this.userDouble = in.readString();
	}

	public static final Parcelable.Creator<IntegralVo> CREATOR = new Parcelable.Creator<IntegralVo>() {
		public IntegralVo createFromParcel(Parcel source) {
			return new IntegralVo(source);
		}

		public IntegralVo[] newArray(int size) {
			return new IntegralVo[size];
		}
	};
}
