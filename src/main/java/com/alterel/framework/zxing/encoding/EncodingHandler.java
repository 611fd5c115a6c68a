/*
 * Renders a text string as a square QR code bitmap. ZXing encodes the string as UTF-8 into a bit
 * matrix for the requested size. Each set module becomes an opaque black ARGB pixel.
 */
package com.alterel.framework.zxing.encoding;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;

import java.util.Hashtable;

public final class EncodingHandler {
	private static final int  BLACK = 0xff000000;

	public static Bitmap createQRCode(String str, int widthAndHeight) throws WriterException {
		Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
		hints.put(EncodeHintType.CHARACTER_SET, "utf-8"); // 字符转码格式设置
		BitMatrix matrix = new MultiFormatWriter().encode(str, BarcodeFormat.QR_CODE,widthAndHeight, widthAndHeight, hints); //生成矩形矩阵
		// The bitmap is sized from the matrix, not from widthAndHeight, so the pixel array,
		// createBitmap and setPixels all agree on dimensions.
		int width = matrix.getWidth(); //矩阵宽度
        int height = matrix.getHeight(); //矩阵高度

		// 未置黑的像素保持透明
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
		        if (matrix.get(x, y)) {
		          // Row-major index with a stride of width, matching the stride passed to
		          // setPixels below.
		          pixels[y * width + x] = BLACK;
		        }
			}
		}

		Bitmap bitmap = Bitmap.createBitmap(width, height,
						Bitmap.Config.ARGB_8888);
		bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
		return bitmap;
	}

}
