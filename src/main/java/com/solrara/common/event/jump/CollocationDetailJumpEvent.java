/*
 * Requests a buyer outfit detail screen; the constructor's logid is stored as tid and returned by
 * getCode.
 */
package com.solrara.common.event.jump;

/**
 *买手搭配详情
 *
 * EventBus
 */
public class CollocationDetailJumpEvent extends BaseJumpEvent {

    //标识
    private String tid;

    public CollocationDetailJumpEvent(String logid) {
        this.tid = logid;
    }

    public String getCode() {
        return tid;
    }

}
