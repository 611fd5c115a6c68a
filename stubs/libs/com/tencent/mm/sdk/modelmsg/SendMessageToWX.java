/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), not the real library, which no
 * registry serves. Only the members the app calls. The API reports WeChat as not installed and
 * not supported, so nothing is ever sent; request objects check their own arguments.
 */
package com.tencent.mm.sdk.modelmsg;

import com.tencent.mm.sdk.modelbase.BaseReq;

public final class SendMessageToWX {

    private SendMessageToWX() {
    }

    public static class Req extends BaseReq {
        public static final int WXSceneSession = 0;
        public static final int WXSceneTimeline = 1;

        public WXMediaMessage message;
        public int scene;

        @Override
        public boolean checkArgs() {
            return message != null && message.checkArgs();
        }
    }
}
