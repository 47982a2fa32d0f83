/*
 * Requests news search; getKeyword returns the constructor's keyword unchanged.
 */
package com.solrara.common.event.jump;

/**
 * 资讯搜索
 * EventBus
 */
public class NewsSearchJumpEvent extends BaseJumpEvent {

    private String keyword;

    public NewsSearchJumpEvent(String keyword) {
        this.keyword = keyword;
    }

    public String getKeyword() {
        return keyword;
    }
}
