/*
 * Holds a product's counters and scores from JSON as strings and carries them as a Parcelable.
 * These cover comments, views, favorites, shares, sales, same-product and collocation counts,
 * averages, a score and a percent. Several Java names differ from their JSON keys, so the
 * @SerializedName values decide what Gson fills, not the field names. ProductCls reads it back
 * with readParcelable.
 */
package com.solrara.common.vo.product;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class StatisticsFilter implements Parcelable {
	@SerializedName("sourceID")
	public String sourceID;
	@SerializedName("commentCount")
	public String commentCount;
	@SerializedName("browserCount")
	public String browserCount;
	@SerializedName("favoritCount")
	public String favoritCount;
	@SerializedName("sharedCount")
	public String sharedCount;
	/**
	 * The JSON key avgComment lands in commentAverage; saleQty, procodeCount and collocationCount
	 * map the same way to saleCount, sameProductCount and associateCollocationCount.
	 */
	@SerializedName("avgComment")
	public String commentAverage;
	@SerializedName("saleQty")
	public String saleCount;
	@SerializedName("procodeCount")
	public String sameProductCount;
	@SerializedName("collocationCount")
	public String associateCollocationCount;
	@SerializedName("countScore")
	public String countScore;
	@SerializedName("percent")
	public String percent;
	@SerializedName("avgCommentNew")
	public String avgCommentNew;

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Twelve strings are written in one order that the protected Parcel constructor repeats;
		// adding a field in only one of the two places would shift every later value.
		dest.writeString(this.sourceID);
		dest.writeString(this.commentCount);
		dest.writeString(this.browserCount);
		dest.writeString(this.favoritCount);
		dest.writeString(this.sharedCount);
		dest.writeString(this.commentAverage);
		dest.writeString(this.saleCount);
		dest.writeString(this.sameProductCount);
		dest.writeString(this.associateCollocationCount);
		dest.writeString(this.countScore);
		dest.writeString(this.percent);
		dest.writeString(this.avgCommentNew);
	}

	public StatisticsFilter() {
	}

	protected StatisticsFilter(Parcel in) {
		this.sourceID = in.readString();
		// Values stay strings after the round trip, so counts such as commentCount are not checked
		// as numbers here.
		this.commentCount = in.readString();
		this.browserCount = in.readString();
		this.favoritCount = in.readString();
		this.sharedCount = in.readString();
		this.commentAverage = in.readString();
		this.saleCount = in.readString();
		this.sameProductCount = in.readString();
		this.associateCollocationCount = in.readString();
		this.countScore = in.readString();
		this.percent = in.readString();
		this.avgCommentNew = in.readString();
	}

	public static final Creator<StatisticsFilter> CREATOR = new Creator<StatisticsFilter>() {
		@Override
		public StatisticsFilter createFromParcel(Parcel source) {
			return new StatisticsFilter(source);
		}

		@Override
		public StatisticsFilter[] newArray(int size) {
			return new StatisticsFilter[size];
		}
	};
}
