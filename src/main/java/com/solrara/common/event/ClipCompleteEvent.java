/*
 * Carries a cropped image's decoded bitmap and its uri from UploadImageFragment.callChoosePic to
 * EventBus subscribers.
 */
package com.solrara.common.event;

import android.graphics.Bitmap;
import android.net.Uri;

public class ClipCompleteEvent {

    public Bitmap bm;
    public Uri uri;

    public ClipCompleteEvent(Bitmap bm, Uri uri) {
        this.bm = bm;
        this.uri = uri;
    }

}
