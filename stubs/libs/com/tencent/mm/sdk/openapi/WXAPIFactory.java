/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), not the real library, which no
 * registry serves. Only the members the app calls. The API reports WeChat as not installed and
 * not supported, so nothing is ever sent; request objects check their own arguments.
 */
package com.tencent.mm.sdk.openapi;

import android.content.Context;

import com.tencent.mm.sdk.modelbase.BaseReq;

public class WXAPIFactory {

    private WXAPIFactory() {
    }

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        return new NotInstalledApi();
    }

    /** WeChat is never installed here: registering fails and no request is sent. */
    private static class NotInstalledApi implements IWXAPI {
        public boolean registerApp(String appId) {
            return false;
        }

        public boolean isWXAppInstalled() {
            return false;
        }

        public boolean isWXAppSupportAPI() {
            return false;
        }

        public int getWXAppSupportAPI() {
            return 0;
        }

        public boolean sendReq(BaseReq req) {
            return false;
        }
    }
}
