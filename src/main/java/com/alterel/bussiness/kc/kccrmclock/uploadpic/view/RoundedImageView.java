/*
 * Clips an ImageView's drawing to a rounded rectangle the size of the view; the path is rebuilt on
 * every draw so size changes are followed, and the path and rectangle are kept as fields so
 * drawing allocates nothing.
 */
package com.alterel.bussiness.kc.kccrmclock.uploadpic.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆角图片：按圆角矩形裁剪后绘制。
 */
public class RoundedImageView extends ImageView {

	/** 圆角半径（dp） */
	private static final float CORNER_RADIUS_DP = 8f;

	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public RoundedImageView(Context context) {
		super(context);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Converts dp to pixels: on a density-2.0 screen the radius is 16 px.
		float radius = CORNER_RADIUS_DP * getResources().getDisplayMetrics().density;
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(rect, radius, radius, Path.Direction.CW);
		// save and restore bracket the clip so it limits only the image and not whatever is drawn
		// on this canvas afterwards.
		canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restore();
	}
}
