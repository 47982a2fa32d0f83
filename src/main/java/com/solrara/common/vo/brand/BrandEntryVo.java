/*
 * Holds one entry of a brand's entry list and can be passed between Android components as a
 * Parcelable. getTitle maps the entry id onto an EntryType title, and writeToParcel and the
 * private Parcel constructor move the five strings in one fixed order.
 */
package com.solrara.common.vo.brand;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.solrara.common.vo.EntryType;

public class BrandEntryVo implements Parcelable {
	
	/**入口Id*/
	public String id;
	
	/**入口key*/
	public String key;
	
	/**入口图片*/
	public String img;
	
	/**入口home地址*/
	public String home_url;
	
	/**入口story地址*/
	public String story_url;
	
	
	/**获取入口图片Title*/
	public String getTitle(){
		String title ="";
		// A null or empty id yields an empty string, while an id matching none of the four
		// EntryType values yields null, so callers must handle both.
		if(TextUtils.isEmpty(id)){
			return title ;
		}else {
			if(id.equals(EntryType.MEN.getValue())){
				return EntryType.MEN.getTitle();
			}else if (id.equals(EntryType.WOMEN.getValue())) {
				return EntryType.WOMEN.getTitle();
			}else if (id.equals(EntryType.LIFESTYLE.getValue())) {
				return EntryType.LIFESTYLE.getTitle();
			}else if (id.equals(EntryType.ALL.getValue())) {
				return EntryType.ALL.getTitle();
			}
			else {
				return null;
			}
		}
	}
	
	public  BrandEntryVo() {}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must match the read order in the Parcel constructor; reordering either
		// side shifts every value.
		dest.writeString(id);
		dest.writeString(key);
		dest.writeString(img);
		dest.writeString(home_url);
		dest.writeString(story_url);
	}
	
	private BrandEntryVo (Parcel in) { 
		
		this.id= in.readString();
		this.key= in.readString();
		this.img= in.readString();
		this.home_url= in.readString();
		this.story_url= in.readString();
		
	}
	
	 public static final Parcelable.Creator<BrandEntryVo > CREATOR = new Creator<BrandEntryVo>() { 
		 
	       @Override
		public BrandEntryVo createFromParcel(Parcel source) {
		        return new BrandEntryVo(source);  
		}
		@Override
		public BrandEntryVo[] newArray(int size) {
		     return new BrandEntryVo[size]; 
		}
		
	 };

}
