/*
 * Stand-in for the AMap (Gaode) Android map SDK (com.amap.api.maps), not the real library, whose
 * map renders through native code that cannot run here. Only the members the app calls: the map
 * keeps its markers, overlays, lines and camera as plain data, and MapView shows a placeholder.
 */
package com.amap.api.maps.model;

public final class Marker {

    private LatLng position;
    private String title;
    private String snippet;
    private boolean visible = true;
    private boolean removed;
    private boolean infoWindowShown;
    private final Runnable onChange;

    /** Made by AMap.addMarker; onChange tells the map to redraw. */
    public Marker(MarkerOptions options, Runnable onChange) {
        this.position = options.position;
        this.title = options.title;
        this.onChange = onChange;
    }

    public synchronized void remove() {
        removed = true;
        infoWindowShown = false;
        onChange.run();
    }

    public synchronized boolean isRemoved() {
        return removed;
    }

    public synchronized void setVisible(boolean visible) {
        this.visible = visible;
        onChange.run();
    }

    public synchronized void setPosition(LatLng position) {
        this.position = position;
        onChange.run();
    }

    public synchronized void setTitle(String title) {
        this.title = title;
    }

    public synchronized void setSnippet(String snippet) {
        this.snippet = snippet;
    }

    public void setToTop() {
    }

    public synchronized void showInfoWindow() {
        infoWindowShown = !removed && visible;
        onChange.run();
    }

    public synchronized void hideInfoWindow() {
        infoWindowShown = false;
        onChange.run();
    }

    /** The marker's info window text, or null when it is not shown. */
    public synchronized String infoText() {
        if (!infoWindowShown) {
            return null;
        }
        return (title == null ? "" : title) + (snippet == null ? "" : "\n" + snippet);
    }

    public synchronized boolean isShown() {
        return !removed && visible;
    }
}
