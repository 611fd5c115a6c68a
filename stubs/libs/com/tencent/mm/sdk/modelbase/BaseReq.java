/*
 * Stand-in for the old WeChat SDK (com.tencent.mm.sdk, libammsdk), not the real library, which no
 * registry serves. Only the members the app calls. The API reports WeChat as not installed and
 * not supported, so nothing is ever sent; request objects check their own arguments.
 */
package com.tencent.mm.sdk.modelbase;

public abstract class BaseReq {

    public String transaction;

    public abstract boolean checkArgs();
}
