/*
 * Requests the purchase screen for an item identifier together with an activity identifier; both
 * getters return the constructor arguments unchanged.
 */
package com.solrara.common.event.jump;

/**
 * 购买界面
 * EventBus
 */
public class BuyJumpEvent extends BaseJumpEvent {

    //标识
    private String id;
    //活动id
    private String activityId;

    public BuyJumpEvent(String id, String activityId) {
        this.id = id;
        this.activityId = activityId;
    }

    public String getId() {
        return id;
    }

    public String getActivityId() {
        return activityId;
    }
}
