/*
 * Requests the multi-person purchase screen for the identifier returned by getId.
 */
package com.solrara.common.event.jump;

/**
 * 多拼购买
 *
 * EventBus
 */
public class MultipleBuyJumpEvent extends BaseJumpEvent {

    //标识
    private String id;

    public MultipleBuyJumpEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

}
