/*
 * Exposes a rectangle of a YUV frame's luminance plane to the decoder without copying the whole
 * frame. Row r of the crop starts at byte (r + top) * dataWidth + left. getRow and getMatrix copy
 * only the cropped bytes, crop nests rectangles by adding offsets, and
 * renderCroppedGreyscaleBitmap turns the same bytes into an opaque grey image.
 */
package com.alterel.framework.zxing.camera;

import android.graphics.Bitmap;

import com.google.zxing.LuminanceSource;

/**
 * 相机预览帧(YUV，前 dataWidth*dataHeight 字节为亮度 Y)中取出的一块矩形区域的亮度数据。
 */
public final class PlanarYUVLuminanceSource extends LuminanceSource {
	private final byte[] yuvData;
	private final int dataWidth;
	private final int dataHeight;
	private final int left;
	private final int top;

	public PlanarYUVLuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top,
			int width, int height) {
		super(width, height);
		// Rejects a rectangle that runs past the frame's right or bottom edge.
		if (left + width > dataWidth || top + height > dataHeight) {
			throw new IllegalArgumentException("Crop rectangle does not fit within image data.");
		}
		this.yuvData = yuvData;
		this.dataWidth = dataWidth;
		this.dataHeight = dataHeight;
		this.left = left;
		this.top = top;
	}

	@Override
	public byte[] getRow(int y, byte[] row) {
		if (y < 0 || y >= getHeight()) {
			throw new IllegalArgumentException("Requested row is outside the image: " + y);
		}
		int width = getWidth();
		// The caller's buffer is reused when it is long enough; otherwise a new one is returned,
		// so callers must use the returned array.
		if (row == null || row.length < width) {
			row = new byte[width];
		}
		// Example: with dataWidth 640, left 140 and top 60, row 0 starts at byte 60*640+140 =
		// 38540.
		System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
		return row;
	}

	@Override
	public byte[] getMatrix() {
		int width = getWidth();
		int height = getHeight();
		byte[] matrix = new byte[width * height];
		for (int y = 0; y < height; y++) {
			System.arraycopy(yuvData, (y + top) * dataWidth + left, matrix, y * width, width);
		}
		return matrix;
	}

	@Override
	public boolean isCropSupported() {
		return true;
	}

	@Override
	public LuminanceSource crop(int left, int top, int width, int height) {
		// The new offsets are relative to this crop, so they are added to the current left and
		// top, and the constructor checks the bounds again.
		return new PlanarYUVLuminanceSource(yuvData, dataWidth, dataHeight, this.left + left, this.top + top,
				width, height);
	}

	/** 取景区域的灰度图 */
	public Bitmap renderCroppedGreyscaleBitmap() {
		int width = getWidth();
		int height = getHeight();
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			int inputOffset = (y + top) * dataWidth + left;
			for (int x = 0; x < width; x++) {
				int grey = yuvData[inputOffset + x] & 0xff;
				// Multiplying the 0-255 luminance by 0x010101 copies it into red, green and blue;
				// the 0xFF high byte makes the pixel opaque.
				pixels[y * width + x] = 0xFF000000 | (grey * 0x00010101);
			}
		}
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}
}
