/*
 * Runs a DecodeHandler on its own Looper so decoding stays off the UI thread. The hint table,
 * naming QR plus six one-dimensional formats and UTF-8 text, is built in the constructor and
 * handed to that handler. A latch makes getHandler wait until run has created the handler.
 */
package com.alterel.framework.zxing.decoding;

import android.os.Handler;
import android.os.Looper;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.alterel.framework.zxing.activity.CaptureActivity;

import java.util.Hashtable;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;

/**
 * 解码线程：在自己的 Looper 上运行 DecodeHandler，识别一维码和二维码。
 */
public final class DecodeThread extends Thread {
	private final CaptureActivity activity;
	private final Hashtable<DecodeHintType, Object> hints = new Hashtable<DecodeHintType, Object>();
	private final CountDownLatch handlerInitLatch = new CountDownLatch(1);
	private Handler handler;

	public DecodeThread(CaptureActivity activity) {
		this.activity = activity;
		Vector<BarcodeFormat> formats = new Vector<BarcodeFormat>();
		formats.add(BarcodeFormat.QR_CODE);
		formats.add(BarcodeFormat.EAN_13);
		formats.add(BarcodeFormat.EAN_8);
		formats.add(BarcodeFormat.UPC_A);
		formats.add(BarcodeFormat.UPC_E);
		formats.add(BarcodeFormat.CODE_128);
		formats.add(BarcodeFormat.CODE_39);
		hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
		hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
	}

	/** 解码线程的 Handler，线程启动并准备好后才返回 */
	public Handler getHandler() {
		try {
			// An interrupt ends the wait early, and the handler may then still be null.
			handlerInitLatch.await();
		} catch (InterruptedException e) {
		}
		return handler;
	}

	@Override
	public void run() {
		Looper.prepare();
		handler = new DecodeHandler(activity, hints);
		// The latch is released only after the handler is assigned, so waiting callers see it.
		// Looper.loop then blocks until the looper quits.
		handlerInitLatch.countDown();
		Looper.loop();
	}
}
