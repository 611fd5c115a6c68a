/*
 * Stand-in for the AMap (Gaode) Android map SDK (com.amap.api.maps), not the real library, whose
 * map renders through native code that cannot run here. Only the members the app calls: the map
 * keeps its markers, overlays, lines and camera as plain data, and MapView shows a placeholder.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdateFactory {

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate(latLng, zoom);
    }

    public static CameraUpdate changeLatLng(LatLng latLng) {
        return new CameraUpdate(latLng, null);
    }
}
