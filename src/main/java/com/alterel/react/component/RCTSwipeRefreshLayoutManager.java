/*
 * Makes the stock swipe-refresh manager create the subclass that lets horizontal drags reach child
 * views.
 */
package com.alterel.react.component;

import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.swiperefresh.ReactSwipeRefreshLayout;
import com.facebook.react.views.swiperefresh.SwipeRefreshLayoutManager;

public class RCTSwipeRefreshLayoutManager extends SwipeRefreshLayoutManager {

    @Override
    protected ReactSwipeRefreshLayout createViewInstance(ThemedReactContext context) {
        return new RCTSwipeRefreshLayout(context);
    }
}
