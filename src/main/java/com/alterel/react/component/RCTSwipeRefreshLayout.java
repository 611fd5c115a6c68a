/*
 * Swipe-to-refresh container that gives up a gesture once the finger moves sideways past the
 * platform touch slop. Child views then keep the gesture. The x position stored on each press is
 * the baseline for that test.
 */
package com.alterel.react.component;

import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.views.swiperefresh.ReactSwipeRefreshLayout;

public class RCTSwipeRefreshLayout extends ReactSwipeRefreshLayout {

    private float mPrevX;
    private int mTouchSlop;

    public RCTSwipeRefreshLayout(ReactContext reactContext) {
        super(reactContext);
        mTouchSlop = ViewConfiguration.get(reactContext).getScaledTouchSlop();
    }

    /**
     * 水平方向的移动距离超过 touch slop 时，放弃拦截并向下传递事件
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mPrevX = ev.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float eventX = ev.getX();
                // Example: with a slop of 16 px, pressing at x=100 and moving to x=120 gives 20 >
                // 16, so the gesture is left to the children.
                if (Math.abs(eventX - mPrevX) > mTouchSlop) {
                    return false;
                }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
