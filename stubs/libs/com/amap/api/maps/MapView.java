/*
 * Stand-in for the AMap (Gaode) Android map SDK (com.amap.api.maps), not the real library, whose
 * map renders through native code that cannot run here. Only the members the app calls: the map
 * keeps its markers, overlays, lines and camera as plain data, and MapView shows a placeholder.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class MapView extends FrameLayout {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextView placeholder;
    private final AMap map;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setBackgroundColor(Color.rgb(0xE8, 0xEE, 0xE0));
        placeholder = new TextView(context);
        placeholder.setGravity(Gravity.CENTER);
        placeholder.setTextColor(Color.rgb(0x33, 0x33, 0x33));
        addView(placeholder, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        map = new AMap(new Runnable() {
            @Override
            public void run() {
                handler.post(refresh);
            }
        });
        placeholder.setText(map.describe());
    }

    private final Runnable refresh = new Runnable() {
        @Override
        public void run() {
            placeholder.setText(map.describe());
        }
    };

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        handler.removeCallbacks(refresh);
    }

    public void onSaveInstanceState(Bundle outState) {
    }
}
