/*
 * Holds the single shared Camera and a previewing flag. init must run before get returns non-null.
 * Each request method registers a one-shot callback that posts exactly one message to the caller's
 * Handler, so callers must ask again for every frame or focus cycle. Both requests are ignored
 * unless the camera is open and previewing.
 */
package com.alterel.framework.zxing.camera;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * 相机管理(单例)：打开/关闭相机、开始/停止预览，把下一帧预览数据或自动对焦结果发给指定 Handler，
 * 并从(已旋转的)预览帧中截取居中的取景区域。
 */
public final class CameraManager {
	private static CameraManager cameraManager;
	private Camera camera;
	private boolean previewing;

	public static void init(Context context) {
		if (cameraManager == null) {
			cameraManager = new CameraManager();
		}
	}

	public static CameraManager get() {
		return cameraManager;
	}

	public void openDriver(SurfaceHolder holder) throws IOException {
		if (camera == null) {
			camera = Camera.open();
			if (camera == null) {
				throw new IOException("没有可用的相机");
			}
			camera.setPreviewDisplay(holder);
			// Rotates only the on-screen preview to portrait. Frame bytes passed to preview
			// callbacks keep the sensor orientation.
			camera.setDisplayOrientation(90);
		}
	}

	public void closeDriver() {
		if (camera != null) {
			camera.release();
			camera = null;
		}
	}

	public void startPreview() {
		if (camera != null && !previewing) {
			camera.startPreview();
			previewing = true;
		}
	}

	public void stopPreview() {
		if (camera != null && previewing) {
			// Clears any pending one-shot callback so no frame is delivered after the preview
			// stops.
			camera.setOneShotPreviewCallback(null);
			camera.stopPreview();
			previewing = false;
		}
	}

	/** 下一帧预览数据以 message(obj=数据, arg1=宽, arg2=高) 发给 handler */
	public void requestPreviewFrame(final Handler handler, final int message) {
		if (camera != null && previewing) {
			camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
				@Override
				public void onPreviewFrame(byte[] data, Camera camera) {
					// Frame size is read per frame from the camera parameters and travels as arg1
					// and arg2.
					Camera.Size size = camera.getParameters().getPreviewSize();
					if (handler != null && data != null) {
						handler.obtainMessage(message, size.width, size.height, data).sendToTarget();
					}
				}
			});
		}
	}

	/** 自动对焦完成后把 message 发给 handler */
	public void requestAutoFocus(final Handler handler, final int message) {
		if (camera != null && previewing) {
			try {
				camera.autoFocus(new Camera.AutoFocusCallback() {
					@Override
					public void onAutoFocus(boolean success, Camera camera) {
						if (handler != null) {
							// The 1500 ms delay paces the focus loop. The success flag travels as
							// the message obj.
							handler.sendMessageDelayed(handler.obtainMessage(message, success), 1500L);
						}
					}
				});
			} catch (RuntimeException e) {
				// 不支持自动对焦的相机
			}
		}
	}

	/** 截取居中、边长为较短边 3/4 的正方形取景区域 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		// Example: a 640x480 frame gives size 480*3/4 = 360 and offsets (140, 60), so the crop
		// covers x 140..499 and y 60..419.
		int size = Math.min(width, height) * 3 / 4;
		return new PlanarYUVLuminanceSource(data, width, height, (width - size) / 2, (height - size) / 2, size,
				size);
	}
}
