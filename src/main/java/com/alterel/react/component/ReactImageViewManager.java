/*
 * Supplies image views whose loading-indicator prop puts a center-cropped placeholder drawable
 * straight on the drawee hierarchy. It then sets the parent view's private dirty flag so the view
 * rebuilds on its next update. If any step throws, it falls back to the stock handling.
 */
package com.alterel.react.component;

import android.graphics.drawable.Drawable;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.views.image.ReactImageManager;
import com.facebook.react.views.image.ReactImageView;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;

import java.lang.reflect.Field;

import javax.annotation.Nullable;

/**
 * 处理图片加载占位
 */
public class ReactImageViewManager extends ReactImageManager {

    @Override
    public ReactImageView createViewInstance(ThemedReactContext context) {
        return new ReactImageView(context, getDraweeControllerBuilder(), getCallerContext()) {
            @Override
            public void setLoadingIndicatorSource(@Nullable String name) {
                Drawable drawable = ResourceDrawableIdHelper.getInstance().getResourceDrawable(getContext(), name);
                try {
                    getHierarchy().setPlaceholderImage(drawable, ScalingUtils.ScaleType.CENTER_CROP);
                    // 通过反射将父类标记为需要刷新
                    Field field = getClass().getSuperclass().getDeclaredField("mIsDirty");
                    field.setAccessible(true);
                    field.setBoolean(this, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    // The fallback also runs when the field lookup fails, so the prop is never
                    // silently dropped.
                    super.setLoadingIndicatorSource(name);
                }
            }
        };
    }
}
