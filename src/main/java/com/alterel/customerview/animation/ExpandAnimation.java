/*
 * Animates a view's layout height between zero and its natural height, choosing the direction
 * once, at construction, from the view's layout height. The constructor fixes the start and end
 * heights from the view's measured size, so the view must already be measured. Each frame then
 * writes an interpolated height into the shared LayoutParams and reapplies them.
 */
package com.alterel.customerview.animation;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * 展开
 */
public class ExpandAnimation extends Animation {
    private int originalWidth;      // 宽度仅供参考，本例中并没有变化
    private int originalHeight;     // 存储动画控件的原始高度
    private View searchLayout;      // 执行动画的View
    private boolean expanded;       // 是否展开

    private ViewGroup.LayoutParams layoutParams;    // 执行动画View的布局参数，通过它来设置高度

    private int collapseHeight;     // 折叠后的高度
    private int startHeight;        // 起始高度
    private int distance;           // 起始高度和结束高度跨度
    private int endHeight;

    public ExpandAnimation(View searchLayout, int duration) {
        this.searchLayout = searchLayout;
        this.originalWidth = searchLayout.getMeasuredWidth();
        this.originalHeight = searchLayout.getMeasuredHeight();
        collapseHeight = 0;
        startHeight = endHeight = distance = 0;
        // 获取动画控件布局参数
        layoutParams = this.searchLayout.getLayoutParams();

        // 判断高度是否为0，为0的话则是折叠的，需要执行展开动画
        if (0 == layoutParams.height) {
            // Only a layout height of exactly 0 expands; WRAP_CONTENT, MATCH_PARENT or any
            // positive height take the collapse branch.
            startHeight = collapseHeight;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            // Measuring with an unbounded height yields the natural content height; the second
            // measure below restores the old measured size.
            this.searchLayout.measure(View.MeasureSpec.makeMeasureSpec(originalWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            endHeight = this.searchLayout.getMeasuredHeight();
            distance = endHeight - startHeight;    // 表示高度增大
            // 还原
            this.searchLayout.measure(View.MeasureSpec.makeMeasureSpec(originalWidth, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(originalHeight, View.MeasureSpec.EXACTLY));
            expanded = true;
        } else {
            // Collapsing starts from the measured height, not from the layout value.
            startHeight = originalHeight;
            endHeight = collapseHeight;
            distance = endHeight - startHeight;     // 表示高度缩小
            expanded = false;
        }
        this.setDuration(duration);
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        layoutParams.width = originalWidth;  // 改变高度，实际上，现在不用再修改宽度了
        // Example: expanding to 300 gives distance 300, so the height is 150 at time 0.5;
        // collapsing from 300 gives distance -300, so the height is 225 at time 0.25.
        layoutParams.height = startHeight + Math.round(distance * interpolatedTime);
        searchLayout.setLayoutParams(layoutParams);
    }

    /**
     * @return 返回该动画是扩大还是缩小
     */
    public boolean getExpanded() {
        return expanded;
    }
}
