/*
 * Computes the screen x and y at which a popup should appear next to an anchor view.
 */
package com.alterel.common.util;

import android.view.View;

public class PopupWindowUtil {

    /**
     * 根据View和PopupWindow的宽高，计算出PopupWindow的position
     * @param anchorView 锚点View
     * @param popupView PopupWindow的内容View
     * @return PopupWindow在屏幕上的坐标
     */
    public static int[] calculatePopWindowPos(final View anchorView, final View popupView) {
        final int windowPos[] = new int[2];
        final int anchorLoc[] = new int[2];
        // 获取锚点View在屏幕上的左上角坐标位置
        anchorView.getLocationOnScreen(anchorLoc);
        final int anchorHeight = anchorView.getHeight();
        // 获取屏幕的高宽
        final int screenHeight = ScreenUtils.getScreenHeight(anchorView.getContext());
        final int screenWidth = ScreenUtils.getScreenWidth(anchorView.getContext());
      //measureSpec设置成unspecified，这样就能计算实际高度了
        popupView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // 计算contentView的高宽
        final int popHeight = popupView.getMeasuredHeight();
        final int popWidth = popupView.getMeasuredWidth();
        // 判断需要向上弹出还是向下弹出显示
        final boolean isNeedShowUp = (screenHeight - anchorLoc[1] - anchorHeight < popHeight);
        if (isNeedShowUp) {
            // Both branches right-align the popup with the screen edge, so x is screen width minus
            // popup width.
            windowPos[0] = screenWidth - popWidth;
            windowPos[1] = anchorLoc[1] - popHeight;
        } else {
            windowPos[0] = screenWidth - popWidth;
            windowPos[1] = anchorLoc[1] + anchorHeight;
        }
        return windowPos;
    }
}
