/*
 * Stand-in for the AMap (Gaode) navigation SDK (com.amap.api.navi), not the real library, whose
 * navigation engine is native code that cannot run here. A position reported while navigating;
 * the app only receives it.
 */
package com.amap.api.navi.model;

public class AMapNaviLocation {
}
