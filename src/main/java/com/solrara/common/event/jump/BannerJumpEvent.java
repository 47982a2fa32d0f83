/*
 * Wraps a BannerJumpVo for subscribers; unlike the other jump events it extends BaseEvent directly
 * and hands the value object back through an override of getData.
 */
package com.solrara.common.event.jump;

import com.solrara.common.event.BaseEvent;
import com.solrara.common.vo.BannerJumpVo;

/**
 * banner
 *
 * EventBus
 */
public class BannerJumpEvent extends BaseEvent {

    private BannerJumpVo mBannerJumpVo;

    public BannerJumpEvent(BannerJumpVo bannerJumpVo) {
        mBannerJumpVo = bannerJumpVo;
    }

    @Override
    public BannerJumpVo getData() {
        return mBannerJumpVo;
    }
}
