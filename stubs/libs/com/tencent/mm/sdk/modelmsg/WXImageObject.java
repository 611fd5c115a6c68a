/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), not the real library, which no
 * registry serves. Only the members the app calls. The API reports WeChat as not installed and
 * not supported, so nothing is ever sent; request objects check their own arguments.
 */
package com.tencent.mm.sdk.modelmsg;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class WXImageObject implements WXMediaMessage.IMediaObject {

    private static final int MAX_LENGTH = 10 * 1024 * 1024;

    public byte[] imageData;
    public String imagePath;

    public WXImageObject() {
    }

    public WXImageObject(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 85, out);
        imageData = out.toByteArray();
    }

    @Override
    public boolean checkArgs() {
        if (imageData != null && imageData.length > 0) {
            return imageData.length <= MAX_LENGTH;
        }
        return imagePath != null && imagePath.length() > 0 && imagePath.length() <= 10240;
    }
}
