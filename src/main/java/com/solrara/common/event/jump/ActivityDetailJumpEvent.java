/*
 * Requests an activity detail screen; getCode returns the identifier passed in, unchanged.
 */
package com.solrara.common.event.jump;

/**
 * 活动详情
 * EventBus
 */
public class ActivityDetailJumpEvent extends BaseJumpEvent {

    //标识
    private String tid;

    public ActivityDetailJumpEvent(String tid) {
        this.tid = tid;
    }

    public String getCode() {
        return tid;
    }
}
