/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), not the real library, which no
 * registry serves. Only the members the app calls. The API reports WeChat as not installed and
 * not supported, so nothing is ever sent; request objects check their own arguments.
 */
package com.tencent.mm.sdk.modelmsg;

public class WXTextObject implements WXMediaMessage.IMediaObject {

    public String text;

    public WXTextObject() {
    }

    public WXTextObject(String text) {
        this.text = text;
    }

    @Override
    public boolean checkArgs() {
        return text != null && text.length() > 0 && text.length() <= 10240;
    }
}
