/*
 * Stand-in for the AMap (Gaode) Android map SDK (com.amap.api.maps), not the real library, whose
 * map renders through native code that cannot run here. Only the members the app calls: the map
 * keeps its markers, overlays, lines and camera as plain data, and MapView shows a placeholder.
 */
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;

public final class CameraUpdate {

    final LatLng target;
    /** The zoom to set, or null to keep the current one. */
    final Float zoom;

    CameraUpdate(LatLng target, Float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
