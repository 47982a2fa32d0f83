/*
 * Requests opening the photo album, carrying a maximum size held as a string and returned
 * unchanged.
 */
package com.solrara.common.event.jump;

/**
 * 打开相册
 *
 * EventBus
 */
public class GalleryJumpEvent extends BaseJumpEvent {

    private String maxSize;

    public GalleryJumpEvent(String maxSize) {
        this.maxSize = maxSize;
    }

    public String getMaxSize() {
        return maxSize;
    }
}
