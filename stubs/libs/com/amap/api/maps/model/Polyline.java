/*
 * Stand-in for the AMap (Gaode) Android map SDK (com.amap.api.maps), not the real library, whose
 * map renders through native code that cannot run here. Only the members the app calls: the map
 * keeps its markers, overlays, lines and camera as plain data, and MapView shows a placeholder.
 */
package com.amap.api.maps.model;

public class Polyline {

    private boolean visible = true;
    private boolean removed;
    private final Runnable onChange;

    /** Made by AMap.addPolyline; onChange tells the map to redraw. */
    public Polyline(PolylineOptions options, Runnable onChange) {
        this.onChange = onChange;
    }

    public synchronized void remove() {
        removed = true;
        onChange.run();
    }

    public synchronized void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public synchronized boolean isShown() {
        return visible && !removed;
    }

}
