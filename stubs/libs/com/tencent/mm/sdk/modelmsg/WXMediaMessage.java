/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), not the real library, which no
 * registry serves. Only the members the app calls. The API reports WeChat as not installed and
 * not supported, so nothing is ever sent; request objects check their own arguments.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public final class WXMediaMessage {

    private static final int MAX_THUMB_LENGTH = 32 * 1024;
    private static final int MAX_TITLE_LENGTH = 512;
    private static final int MAX_DESCRIPTION_LENGTH = 1024;

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject mediaObject) {
        this.mediaObject = mediaObject;
    }

    public final void setThumbImage(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        thumbData = out.toByteArray();
    }

    final boolean checkArgs() {
        if (thumbData != null && thumbData.length > MAX_THUMB_LENGTH) {
            return false;
        }
        if (title != null && title.length() > MAX_TITLE_LENGTH) {
            return false;
        }
        if (description != null && description.length() > MAX_DESCRIPTION_LENGTH) {
            return false;
        }
        return mediaObject != null && mediaObject.checkArgs();
    }

    /** The content of a message: text, image or webpage. */
    public interface IMediaObject {
        boolean checkArgs();
    }
}
