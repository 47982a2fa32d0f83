/*
 * Stand-in for ShareSDK's OnekeyShare, which no registry here serves. Instead of its own
 * platform list it hands the title, text, url and image the app set to Android's own share
 * chooser (ACTION_SEND).
 */
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * One share, set up field by field and then shown.
 */
public class OnekeyShare {

    private String title;
    private String text;
    private String url;
    private String imageUrl;

    /** No platform signs in here, so there is nothing to turn off. */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The chooser has no place for a title link; {@link #setUrl(String)} gives the link. */
    public void setTitleUrl(String titleUrl) {
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** The chooser has no place for a comment. */
    public void setComment(String comment) {
    }

    /** The chooser has no place for the site name. */
    public void setSite(String site) {
    }

    /** The chooser has no place for the site link. */
    public void setSiteUrl(String siteUrl) {
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The callback edits the share for one named platform; the chooser's targets are apps, not
     * platforms, so it is not called.
     */
    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
    }

    /**
     * Starts Android's chooser for an ACTION_SEND of type text/plain: EXTRA_SUBJECT holds the
     * title, EXTRA_TEXT the text and url (one line each, empty ones left out) and EXTRA_STREAM
     * the image's Uri when there is one.
     */
    public void show(Context context) {
        StringBuilder body = new StringBuilder();
        if (!TextUtils.isEmpty(text)) {
            body.append(text);
        }
        if (!TextUtils.isEmpty(url)) {
            if (body.length() > 0) {
                body.append('\n');
            }
            body.append(url);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, title);
        send.putExtra(Intent.EXTRA_TEXT, body.toString());
        if (!TextUtils.isEmpty(imageUrl)) {
            send.putExtra(Intent.EXTRA_STREAM, Uri.parse(imageUrl));
        }
        Intent chooser = Intent.createChooser(send, title);
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Whether the user picks an app or backs out, nothing reports back to the app here;
        // ShareSDK's OnekeyShare can tell a PlatformActionListener given to setCallback.
        context.startActivity(chooser);
    }
}
