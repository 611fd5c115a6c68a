/*
 * Stand-in for the AMap (Gaode) Android map SDK (com.amap.api.maps), not the real library, whose
 * map renders through native code that cannot run here. Only the members the app calls: the map
 * keeps its markers, overlays, lines and camera as plain data, and MapView shows a placeholder.
 */
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public class MultiPointOverlay {

    private final List<MultiPointItem> items = new ArrayList<MultiPointItem>();
    private boolean enabled = true;
    private boolean removed;
    private final Runnable onChange;

    /** Made by AMap.addMultiPointOverlay; onChange tells the map to redraw. */
    public MultiPointOverlay(MultiPointOverlayOptions options, Runnable onChange) {
        this.onChange = onChange;
    }

    public synchronized void setItems(List<MultiPointItem> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        onChange.run();
    }

    public synchronized void setEnable(boolean enable) {
        this.enabled = enable;
        onChange.run();
    }

    public synchronized void remove() {
        removed = true;
        items.clear();
        onChange.run();
    }

    /** The points shown: none when disabled or removed. */
    public synchronized List<MultiPointItem> shownItems() {
        return enabled && !removed ? new ArrayList<MultiPointItem>(items) : new ArrayList<MultiPointItem>();
    }
}
