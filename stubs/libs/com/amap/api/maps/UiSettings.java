/*
 * Stand-in for the AMap (Gaode) Android map SDK (com.amap.api.maps), not the real library, whose
 * map renders through native code that cannot run here. Only the members the app calls: the map
 * keeps its markers, overlays, lines and camera as plain data, and MapView shows a placeholder.
 */
package com.amap.api.maps;

public final class UiSettings {

    private boolean myLocationButtonEnabled;
    private boolean zoomControlsEnabled = true;
    private int zoomPosition;

    public void setMyLocationButtonEnabled(boolean enabled) {
        myLocationButtonEnabled = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }

    public void setZoomPosition(int position) {
        zoomPosition = position;
    }
}
