/*
 * Read-only view of one share: the fields have getters and no setters, so they are written only by
 * code that sets private fields directly. The bitmap lives in memory with the object, next to the
 * image urls it was made from, and shareMode picks the WeChat target.
 */
package com.solrara.common.vo;

import android.graphics.Bitmap;

import com.solrara.common.manager.WXManager;

import java.util.List;

/**
 * A web page to share to WeChat (WXManager.sharedFriendCircle): link, title, text, the thumbnail
 * bitmap with the image urls it came from (the first url's extension picks the compression), and
 * where it goes.
 */
public class ShareVo {

    private String url;

    private String titleName;

    private String description;

    private List<String> imageList;

    private Bitmap bitmap;

    private WXManager.ShareMode shareMode;

    public String getUrl() {
        return url;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getDescription() {
        return description;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public WXManager.ShareMode getShareMode() {
        return shareMode;
    }

}
