/*
 * Runs a scan loop. Once the preview surface exists, it opens the camera, starts a DecodeThread
 * and asks for one preview frame at a time. The decode thread answers through handler with success
 * or failure, and each failure requests the next frame. Auto-focus re-arms itself through the same
 * handler. onPause tears all of this down, and onResume starts it again. A non-empty result
 * finishes the activity with RESULT_OK.
 */
package com.alterel.framework.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.google.zxing.Result;
import com.alterel.framework.zxing.camera.CameraManager;
import com.alterel.framework.zxing.decoding.DecodeThread;

/**
 * 扫描条码/二维码：预览相机画面，逐帧交给解码线程，识别成功后以 extra "result" 返回结果文本。
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback {
	private SurfaceView surfaceView;
	private boolean hasSurface;
	private DecodeThread decodeThread;

	/** 接收解码线程和相机的消息 */
	private final Handler handler = new Handler() {
		@Override
		public void handleMessage(Message message) {
			switch (message.what) {
			// Messages arrive here on the UI thread, so handleDecode may touch views and finish
			// the activity.
			case R.id.decode_succeeded:
				handleDecode((Result) message.obj);
				break;
			case R.id.decode_failed:
				requestFrame();
				break;
			// Each focus completion, delivered about 1500 ms late by CameraManager, starts the
			// next focus, so focusing repeats while the preview runs.
			case R.id.auto_focus:
				CameraManager.get().requestAutoFocus(this, R.id.auto_focus);
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		CameraManager.init(getApplication());
		FrameLayout layout = new FrameLayout(this);
		surfaceView = new SurfaceView(this);
		layout.addView(surfaceView);
		TextView hint = new TextView(this);
		hint.setText("将条码/二维码放入取景框中，即可自动扫描");
		hint.setTextColor(Color.WHITE);
		layout.addView(hint, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
		setContentView(layout);
	}

	@Override
	protected void onResume() {
		super.onResume();
		SurfaceHolder holder = surfaceView.getHolder();
		// The surface can outlive a pause, so an existing surface opens the camera at once.
		// Otherwise initCamera waits for surfaceCreated.
		if (hasSurface) {
			initCamera(holder);
		} else {
			holder.addCallback(this);
		}
	}

	@Override
	protected void onPause() {
		// Asks the decode thread's looper to quit. getHandler blocks until that thread has created
		// its handler.
		if (decodeThread != null) {
			Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
			decodeThread = null;
		}
		// Drops queued decode results and delayed auto-focus messages so none act on the closed
		// camera.
		handler.removeCallbacksAndMessages(null);
		CameraManager.get().stopPreview();
		CameraManager.get().closeDriver();
		super.onPause();
	}

	public Handler getHandler() {
		return handler;
	}

	private void initCamera(SurfaceHolder holder) {
		try {
			CameraManager.get().openDriver(holder);
		} catch (Exception e) {
			// If the camera cannot be opened, the user is told and the activity ends with no
			// result set.
			Toast.makeText(this, "无法打开相机：" + e.getMessage(), Toast.LENGTH_LONG).show();
			finish();
			return;
		}
		// Order matters: the decode thread must exist before a frame is requested, and
		// requestPreviewFrame and requestAutoFocus do nothing until the preview is running.
		decodeThread = new DecodeThread(this);
		decodeThread.start();
		CameraManager.get().startPreview();
		requestFrame();
		CameraManager.get().requestAutoFocus(handler, R.id.auto_focus);
	}

	private void requestFrame() {
		if (decodeThread != null) {
			CameraManager.get().requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
		}
	}

	/** 识别成功：返回结果文本 */
	public void handleDecode(Result result) {
		String text = result.getText();
		// An empty decode counts as a miss: the user sees a toast and scanning goes on with the
		// next frame.
		if (text == null || text.length() == 0) {
			Toast.makeText(this, "扫描失败!", Toast.LENGTH_SHORT).show();
			requestFrame();
			return;
		}
		Intent intent = new Intent();
		intent.putExtra("result", text);
		setResult(RESULT_OK, intent);
		finish();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// The flag keeps the camera from being opened twice if this callback fires again.
		if (!hasSurface) {
			hasSurface = true;
			initCamera(holder);
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		hasSurface = false;
	}
}
