/*
 * Groups banner template lists that arrive under numeric JSON keys, which Gson maps onto fields
 * through @SerializedName.
 */
package com.solrara.common.vo.collocation;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MBFunBannerVo implements Serializable {

    public MBFunBannerVo(){}
    
    @SerializedName("1001")
    public MBFunTempBannerVo[] banner1;
    @SerializedName("1002")
    public MBFunTempBannerVo[] banner2;
    @SerializedName("1003")
    public MBFunTempBannerVo[] banner3;
    @SerializedName("1004")
    public MBFunTempBannerVo[] banner4;
    @SerializedName("1005")
    public MBFunTempBannerVo[] banner5;
    @SerializedName("1006")
    public MBFunTempBannerVo[] banner6;
    @SerializedName("1007")
    public MBFunTempBannerVo[] banner7;

    /**
     * Key 1020 fills banner8, so field numbers do not follow the keys; keys 1008 to 1019 have no
     * field and Gson ignores them.
     */
    @SerializedName("1020")
    public MBFunTempBannerVo[] banner8;

    @SerializedName("4")
    public MBFunTempBannerVo[] banner0004;

}
