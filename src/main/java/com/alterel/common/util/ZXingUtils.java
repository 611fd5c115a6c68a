/*
 * Turns a text string into a QR code bitmap. ZXing encodes the content into a bit matrix of the
 * requested width and height. Each set module becomes an opaque black pixel and each clear one an
 * opaque white pixel. It returns null for empty content, a non-positive size or an encoding
 * failure.
 */
package com.alterel.common.util;

import android.graphics.Bitmap;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

/**
 * 生成二维码图片(白底黑码，用于显示和打印)
 */
public class ZXingUtils {

	/** 内容为空或生成失败时返回null */
	public static Bitmap createQRImage(String content, int width, int height) {
		if (Validation.isEmpty(content) || width <= 0 || height <= 0) {
			return null;
		}
		try {
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// Without this hint, non-ASCII text such as Chinese would be encoded with the
			// library's default character set instead of UTF-8.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints);
			// The buffer is row-major: pixel (x, y) sits at y * width + x. For example, with width
			// 200 the pixel (3, 1) is at index 203.
			int[] pixels = new int[width * height];
			for (int y = 0; y < height; y++) {
				for (int x = 0; x < width; x++) {
					pixels[y * width + x] = matrix.get(x, y) ? 0xff000000 : 0xffffffff;
				}
			}
			Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
			bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
			return bitmap;
		} catch (WriterException e) {
			LogUtil.e(e);
			return null;
		}
	}
}
