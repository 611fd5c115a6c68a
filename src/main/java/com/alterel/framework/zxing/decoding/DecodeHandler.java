/*
 * Turns one camera preview frame into a barcode result on the thread whose looper runs this
 * handler. A decode message carries the YUV bytes in obj and the width and height in arg1 and
 * arg2. The frame is rotated a quarter turn, cropped to a luminance source by the camera manager,
 * binarized and passed to one reusable reader. The outcome goes back to the capture activity's
 * handler as a success or failure message, and a quit message stops this thread's loop.
 */
package com.alterel.framework.zxing.decoding;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import cn.icyt.android.R;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.alterel.framework.zxing.activity.CaptureActivity;
import com.alterel.framework.zxing.camera.CameraManager;
import com.alterel.framework.zxing.camera.PlanarYUVLuminanceSource;

import java.util.Hashtable;

final class DecodeHandler extends Handler {

	private static final String TAG = DecodeHandler.class.getSimpleName();

	private final CaptureActivity activity;
	/**
	 * Built once with the caller's hints and reused for every frame, so it is reset after each
	 * attempt.
	 */
	private final MultiFormatReader multiFormatReader;

	DecodeHandler(CaptureActivity activity, Hashtable<DecodeHintType, Object> hints) {
		multiFormatReader = new MultiFormatReader();
		//设置解析的格式
		multiFormatReader.setHints(hints);
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		switch (message.what) {
			case R.id.decode:
				decode((byte[]) message.obj, message.arg1, message.arg2);
				break;
			case R.id.quit:
				// Ends the message loop of the thread this handler runs on, which stops all
				// further decoding here.
				Looper.myLooper().quit();
				break;
		}
	}

	/**
	 * 根据二维码结果解析
	 * @param data 属于 yuv图像数据Array
	 * @param width 图像 width
	 * @param height 图像 height
	 */
	private void decode(byte[] data, int width, int height) {
		long start = System.currentTimeMillis();
		Result rawResult = null;
		// 将图像数据顺时针旋转90度
		byte[] rotatedData = new byte[data.length];
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				// Pixel (x, y) of the width-wide source lands at row x, column height-1-y of the
				// rotated image, which is height pixels wide. For width 4 and height 2, (3, 1)
				// goes to 3*2+2-1-1 = 6, which is row 3, column 0. Only the first width*height
				// bytes, the luminance plane, are copied, and the rest of rotatedData stays zero.
				rotatedData[x * height + height - y - 1] = data[x + y * width];
			}
		}
		// The luminance source and the success bitmap below must use the rotated dimensions.
		int tmp = width; // 旋转后宽高互换
		width = height;
		height = tmp;
		// 通过PlanarYUVLuminanceSource截取成黑白图像(处理成只剩亮度)
		PlanarYUVLuminanceSource source = CameraManager.get().buildLuminanceSource(rotatedData, width, height);
		BinaryBitmap binaryBitmap = new BinaryBitmap(new HybridBinarizer(source));
		try {
			// decodeWithState keeps the hints set in the constructor instead of reloading them. A
			// frame with no readable code throws and leaves rawResult null.
			rawResult = multiFormatReader.decodeWithState(binaryBitmap);
		} catch (ReaderException re) {
			// continue
		} finally {
			// Runs after success and failure alike, so no reader state carries into the next
			// frame.
			multiFormatReader.reset();
		}

		//以上已完成了二维码的解析
		if (rawResult != null) {
			long end = System.currentTimeMillis();
			Log.d(TAG, "Found barcode (" + (end - start) + " ms):\n" + rawResult.toString());

			// 成功解析后将结果发送给 activity 的 handler
			Message message = Message.obtain(activity.getHandler(), R.id.decode_succeeded, rawResult);
			Bundle bundle = new Bundle();
			bundle.putParcelable("barcode_bitmap", source.renderCroppedGreyscaleBitmap());
			message.setData(bundle);
			message.sendToTarget();
		} else {
			// Only the message id is sent on failure, with no bitmap or result attached.
			Message.obtain(activity.getHandler(), R.id.decode_failed).sendToTarget();
		}
	}

}
