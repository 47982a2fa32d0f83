/*
 * Requests a topic detail screen; getCode returns the topic identifier unchanged.
 */
package com.solrara.common.event.jump;

/**
 * 话题详情
 * EventBus
 */
public class TopicDetailJumpEvent extends BaseJumpEvent {

    //标识
    private String tid;

    public TopicDetailJumpEvent(String tid) {
        this.tid = tid;
    }

    public String getCode() {
        return tid;
    }
}
