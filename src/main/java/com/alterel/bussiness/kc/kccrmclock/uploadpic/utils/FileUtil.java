/*
 * Manages the photo folder under the app's external files directory and corrects a photo's
 * orientation. getHeadPhotoFileRaw builds on getHeadPhotoDir, which creates the folder on first
 * use; readPictureDegree turns a file's EXIF orientation into degrees that rotaingImageView can
 * apply to the decoded bitmap.
 */
package com.alterel.bussiness.kc.kccrmclock.uploadpic.utils;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import com.alterel.framework.application.ClientApplication;

import java.io.File;
import java.io.IOException;

/**
 * 拍照/选图的文件工具：照片目录、相机输出文件、读取照片的旋转角度并转正。
 */
public class FileUtil {

	/** 相机拍照的输出文件名，调用方按 getHeadPhotoDir() + 此名读回 */
	private static final String HEAD_PHOTO_RAW = "user_photo_raw.jpg";

	/**
	 * 照片目录（以分隔符结尾），不存在时创建
	 */
	public static String getHeadPhotoDir() {
		File dir = new File(ClientApplication.getExternalFilesDir(), "cxClient/headPhoto");
		if (!dir.exists()) {
			// mkdirs also creates missing parents, so the nested folder works on a fresh install.
			dir.mkdirs();
		}
		return dir.getAbsolutePath() + File.separator;
	}

	/**
	 * 相机拍照的输出文件（照片目录下的 user_photo_raw.jpg）
	 */
	public static File getHeadPhotoFileRaw() {
		return new File(getHeadPhotoDir(), HEAD_PHOTO_RAW);
	}

	/**
	 * 读取照片 EXIF 中的旋转角度：0、90、180 或 270，读不到时为 0
	 */
	public static int readPictureDegree(String path) {
		try {
			ExifInterface exif = new ExifInterface(path);
			// A missing tag defaults to normal, and mirrored or transposed values fall to the
			// default branch too, so only the three pure rotations give a non-zero angle.
			switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				return 0;
			}
		} catch (IOException e) {
			return 0;
		}
	}

	/**
	 * 按角度旋转图片；角度为 0 或图片为空时原样返回
	 */
	public static Bitmap rotaingImageView(int angle, Bitmap bitmap) {
		// The modulo also treats 360 or -360 as no turn; any other angle yields a new bitmap and
		// leaves the input as it was.
		if (bitmap == null || angle % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		matrix.postRotate(angle);
		// Filtering smooths the turned pixels; at 90 or 270 the sides swap, so a 400x300 image
		// comes back 300x400.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
