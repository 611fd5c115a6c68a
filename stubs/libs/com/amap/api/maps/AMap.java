/*
 * Stand-in for the AMap (Gaode) Android map SDK (com.amap.api.maps), not the real library, whose
 * map renders through native code that cannot run here. Only the members the app calls: the map
 * keeps its markers, overlays, lines and camera as plain data, and MapView shows a placeholder.
 */
package com.amap.api.maps;

import android.os.Handler;
import android.os.Looper;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MultiPointItem;
import com.amap.api.maps.model.MultiPointOverlay;
import com.amap.api.maps.model.MultiPointOverlayOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public final class AMap {

    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<Marker>();
    private final List<MultiPointOverlay> overlays = new ArrayList<MultiPointOverlay>();
    private final List<Polyline> polylines = new ArrayList<Polyline>();
    private final Runnable onChange;
    private LatLng cameraTarget = new LatLng(39.90923, 116.397428);
    private float zoom = 10f;
    private OnMultiPointClickListener multiPointClickListener;

    AMap(Runnable onChange) {
        this.onChange = onChange;
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public synchronized Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, onChange);
        markers.add(marker);
        onChange.run();
        return marker;
    }

    public synchronized MultiPointOverlay addMultiPointOverlay(MultiPointOverlayOptions options) {
        MultiPointOverlay overlay = new MultiPointOverlay(options, onChange);
        overlays.add(overlay);
        return overlay;
    }

    public synchronized Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, onChange);
        polylines.add(polyline);
        onChange.run();
        return polyline;
    }

    public synchronized void setOnMultiPointClickListener(OnMultiPointClickListener listener) {
        multiPointClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
        synchronized (this) {
            cameraTarget = update.target != null ? update.target : cameraTarget;
            zoom = update.zoom != null ? update.zoom : zoom;
        }
        onChange.run();
    }

    /** Moves at once (nothing to animate) and reports the move finished on the main thread. */
    public void animateCamera(CameraUpdate update, long durationMs, final CancelableCallback callback) {
        moveCamera(update);
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onFinish();
                }
            });
        }
    }

    /** What the placeholder shows: camera, counts of what is shown, and an open info window. */
    synchronized String describe() {
        int shownMarkers = 0, points = 0, lines = 0;
        String info = null;
        for (Marker m : markers) {
            if (m.isShown()) {
                shownMarkers++;
            }
            if (m.infoText() != null) {
                info = m.infoText();
            }
        }
        for (MultiPointOverlay o : overlays) {
            points += o.shownItems().size();
        }
        for (Polyline p : polylines) {
            if (p.isShown()) {
                lines++;
            }
        }
        return "地图（无地图引擎）\n中心 " + cameraTarget.latitude + ", " + cameraTarget.longitude + "  级别 " + zoom
                + "\n标记 " + shownMarkers + "  点 " + points + "  线 " + lines + (info == null ? "" : "\n" + info);
    }

    public interface OnMultiPointClickListener {
        boolean onPointClick(MultiPointItem pointItem);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }
}
