/*
 * Stand-in for the AMap (Gaode) navigation SDK (com.amap.api.navi), not the real library, whose
 * navigation engine is native code that cannot run here. Only the members the app calls: opening
 * the route page reports that navigation could not start, through the app's INaviInfoCallback.
 */
package com.amap.api.navi;

public enum AmapPageType {
    NAVI
}
