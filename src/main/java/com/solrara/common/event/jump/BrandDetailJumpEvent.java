/*
 * Requests a brand detail screen; getCode returns the brand identifier passed in, unchanged.
 */
package com.solrara.common.event.jump;

/**
 * 品牌详情
 *
 * EventBus
 */
public class BrandDetailJumpEvent extends BaseJumpEvent {

    //标识
    private String cid;

    public BrandDetailJumpEvent(String cid) {
        this.cid = cid;
    }

    public String getCode() {
        return cid;
    }
}
