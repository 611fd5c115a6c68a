/*
 * Stand-in for jfeinstein10's SlidingMenu (com.jeremyfeinstein.slidingmenu.lib), not the real
 * library, which no registry serves. Written from the app's calls: a FrameLayout that holds the
 * content ("above") view over a left menu and a right (secondary) menu; showMenu/showSecondaryMenu
 * slide the content aside to uncover a menu, showContent slides it back, toggle switches. No drag
 * gestures: the touch mode is only recorded.
 */
package com.jeremyfeinstein.slidingmenu.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class SlidingMenu extends FrameLayout {

    public static final int SLIDING_WINDOW = 0;
    public static final int SLIDING_CONTENT = 1;
    public static final int TOUCHMODE_MARGIN = 0;
    public static final int TOUCHMODE_FULLSCREEN = 1;
    public static final int TOUCHMODE_NONE = 2;
    public static final int LEFT = 0;
    public static final int RIGHT = 1;
    public static final int LEFT_RIGHT = 2;

    private final FrameLayout behind;
    private final FrameLayout secondaryBehind;
    private final FrameLayout above;
    private View menu, secondaryMenu, content;
    private int mode = LEFT;
    private int touchModeAbove = TOUCHMODE_MARGIN;
    private int behindOffset;
    private int shadowWidth;
    private float fadeDegree;
    private Drawable shadowDrawable, secondaryShadowDrawable;
    /** 0: content showing, LEFT side menu showing = 1, RIGHT side menu showing = 2. */
    private int showing;

    public SlidingMenu(Context context) {
        this(context, null);
    }

    public SlidingMenu(Activity activity, int slideStyle) {
        this(activity, null);
        attachToActivity(activity, slideStyle);
    }

    public SlidingMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        behind = new FrameLayout(context);
        secondaryBehind = new FrameLayout(context);
        above = new FrameLayout(context);
        addView(behind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(secondaryBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(above, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateState();
    }

    /** Moves the activity's window content (SLIDING_WINDOW) or its content view (SLIDING_CONTENT) into this menu. */
    public void attachToActivity(Activity activity, int slideStyle) {
        if (getParent() != null) {
            throw new IllegalStateException("This SlidingMenu appears to already be attached");
        }
        ViewGroup host;
        if (slideStyle == SLIDING_WINDOW) {
            ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
            View decorChild = decor.getChildAt(0);
            decor.removeView(decorChild);
            decor.addView(this);
            setContent(decorChild);
            return;
        }
        host = (ViewGroup) activity.findViewById(android.R.id.content);
        View contentView = host.getChildCount() > 0 ? host.getChildAt(0) : null;
        if (contentView != null) {
            host.removeView(contentView);
        }
        host.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (contentView != null) {
            setContent(contentView);
        }
    }

    public void setContent(int res) {
        setContent(LayoutInflater.from(getContext()).inflate(res, null));
    }

    public void setContent(View view) {
        content = view;
        above.removeAllViews();
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        above.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        showContent();
    }

    public View getContent() {
        return content;
    }

    public void setMenu(int res) {
        setMenu(LayoutInflater.from(getContext()).inflate(res, null));
    }

    public void setMenu(View v) {
        menu = v;
        putInto(behind, v);
    }

    public View getMenu() {
        return menu;
    }

    public void setSecondaryMenu(int res) {
        setSecondaryMenu(LayoutInflater.from(getContext()).inflate(res, null));
    }

    public void setSecondaryMenu(View v) {
        secondaryMenu = v;
        putInto(secondaryBehind, v);
    }

    public View getSecondaryMenu() {
        return secondaryMenu;
    }

    private void putInto(FrameLayout holder, View v) {
        holder.removeAllViews();
        if (v.getParent() instanceof ViewGroup) {
            ((ViewGroup) v.getParent()).removeView(v);
        }
        holder.addView(v, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        updateState();
    }

    public void setMode(int mode) {
        if (mode != LEFT && mode != RIGHT && mode != LEFT_RIGHT) {
            throw new IllegalStateException("SlidingMenu mode must be LEFT, RIGHT, or LEFT_RIGHT");
        }
        this.mode = mode;
        updateState();
    }

    public int getMode() {
        return mode;
    }

    public void setTouchModeAbove(int i) {
        if (i != TOUCHMODE_FULLSCREEN && i != TOUCHMODE_MARGIN && i != TOUCHMODE_NONE) {
            throw new IllegalStateException("TouchMode must be set to either TOUCHMODE_FULLSCREEN or TOUCHMODE_MARGIN or TOUCHMODE_NONE.");
        }
        touchModeAbove = i;
    }

    public int getTouchModeAbove() {
        return touchModeAbove;
    }

    public void setBehindOffset(int i) {
        behindOffset = i;
        updateState();
    }

    public void setBehindOffsetRes(int resID) {
        setBehindOffset((int) getContext().getResources().getDimension(resID));
    }

    /**
     * The shadow width, both shadow drawables and the fade degree are only stored and never drawn
     * in this stub, unlike the library, which paints the shadow along the content's edge and fades
     * the menu as the content slides.
     */
    public void setShadowWidth(int pixels) {
        shadowWidth = pixels;
    }

    public void setShadowWidthRes(int resId) {
        setShadowWidth((int) getResources().getDimension(resId));
    }

    public void setShadowDrawable(int resId) {
        shadowDrawable = getContext().getResources().getDrawable(resId);
    }

    public void setShadowDrawable(Drawable d) {
        shadowDrawable = d;
    }

    public void setSecondaryShadowDrawable(int resId) {
        secondaryShadowDrawable = getContext().getResources().getDrawable(resId);
    }

    public void setSecondaryShadowDrawable(Drawable d) {
        secondaryShadowDrawable = d;
    }

    public void setFadeDegree(float f) {
        if (f > 1.0f || f < 0.0f) {
            throw new IllegalStateException("The BehindFadeDegree must be between 0.0f and 1.0f");
        }
        fadeDegree = f;
    }

    public void showMenu() {
        showMenu(true);
    }

    /**
     * The animate flag is ignored here: the content jumps to its new translation at once, whereas
     * the library scrolls it smoothly when animate is true.
     */
    public void showMenu(boolean animate) {
        if (mode == RIGHT) {
            showSecondaryMenu(animate);
            return;
        }
        showing = 1;
        updateState();
    }

    public void showSecondaryMenu() {
        showSecondaryMenu(true);
    }

    public void showSecondaryMenu(boolean animate) {
        showing = mode == LEFT ? 1 : 2;
        updateState();
    }

    public void showContent() {
        showContent(true);
    }

    public void showContent(boolean animate) {
        showing = 0;
        updateState();
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean animate) {
        if (isMenuShowing()) {
            showContent(animate);
        } else {
            showMenu(animate);
        }
    }

    public boolean isMenuShowing() {
        return showing != 0;
    }

    public boolean isSecondaryMenuShowing() {
        return showing == 2;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateState();
    }

    /** Lays the menus out beside the offset and slides the content to show the chosen one. */
    private void updateState() {
        int width = getWidth();
        int menuWidth = Math.max(0, width - behindOffset);
        setWidthOf(behind, menuWidth, android.view.Gravity.LEFT);
        setWidthOf(secondaryBehind, menuWidth, android.view.Gravity.RIGHT);
        behind.setVisibility(showing == 1 ? VISIBLE : INVISIBLE);
        secondaryBehind.setVisibility(showing == 2 ? VISIBLE : INVISIBLE);
        above.setTranslationX(showing == 1 ? menuWidth : showing == 2 ? -menuWidth : 0);
    }

    private static void setWidthOf(View v, int width, int gravity) {
        LayoutParams lp = (LayoutParams) v.getLayoutParams();
        int w = width > 0 ? width : LayoutParams.MATCH_PARENT;
        if (lp.width != w || lp.gravity != gravity) {
            lp.width = w;
            lp.gravity = gravity;
            v.setLayoutParams(lp);
        }
    }
}
