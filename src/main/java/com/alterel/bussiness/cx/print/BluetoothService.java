/*
 * Runs the Bluetooth serial (SPP) link to a printer on background threads and reports everything
 * through the Handler. connect() starts a ConnectThread; when its socket connects, connected()
 * replaces it with a ConnectedThread that reads until the link drops and writes on request. mState
 * and both thread fields are guarded by the object's monitor. Any new connect, start or stop
 * cancels the existing threads first, and failures fall back to the listening state. The write
 * helpers turn text (GBK), line feeds and bitmaps (ESC/POS raster) into bytes, and they send
 * nothing while the link is not connected.
 */
package com.alterel.bussiness.cx.print;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.UUID;

/**
 * 蓝牙打印机(串口协议SPP)连接服务：连接、读写都在后台线程，状态和结果通过Handler通知界面。
 * 消息：1 状态变化(arg1=状态)，2 读到数据，3 已写出，4 已连接(data中device_name)，5 提示(data中toast)。
 * 状态：0 无，1 空闲等待，2 正在连接，3 已连接。
 */
public class BluetoothService {
	private static final String TAG = "BluetoothService";
	/**
	 * The standard Serial Port Profile UUID, which SPP printers advertise.
	 */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";

	private final Handler mHandler;
	private int mState = STATE_NONE;
	private ConnectThread mConnectThread;
	private ConnectedThread mConnectedThread;

	public BluetoothService(Context context, Handler handler) {
		mHandler = handler;
	}

	/**
	 * Every change is posted to the Handler with the new state in arg1, so the screen can follow
	 * connect, loss and stop.
	 */
	private synchronized void setState(int state) {
		mState = state;
		if (mHandler != null)
			mHandler.obtainMessage(MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	public synchronized int getState() {
		return mState;
	}

	/** 断开已有连接，进入等待连接状态 */
	public synchronized void start() {
		cancelThreads();
		setState(STATE_LISTEN);
	}

	public synchronized void connect(BluetoothDevice device) {
		// Old threads are cancelled first, so only one connection attempt or link is live at a
		// time.
		cancelThreads();
		mConnectThread = new ConnectThread(device);
		mConnectThread.start();
		// connect() holds the monitor, so connected() and the failure check in ConnectThread wait
		// for it to return. CONNECTING is therefore always posted before CONNECTED.
		setState(STATE_CONNECTING);
	}

	public synchronized void stop() {
		cancelThreads();
		setState(STATE_NONE);
	}

	/**
	 * Not synchronized itself; every caller already holds the monitor.
	 */
	private void cancelThreads() {
		if (mConnectThread != null) {
			mConnectThread.cancel();
			mConnectThread = null;
		}
		if (mConnectedThread != null) {
			mConnectedThread.cancel();
			mConnectedThread = null;
		}
	}

	/**
	 * Runs on the ConnectThread once the socket is open. The thread is dropped without cancel(),
	 * because cancelling it would close the socket being handed over.
	 */
	private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
		mConnectThread = null;
		mConnectedThread = new ConnectedThread(socket);
		mConnectedThread.start();
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(MESSAGE_DEVICE_NAME);
			Bundle bundle = new Bundle();
			bundle.putString(DEVICE_NAME, device.getName());
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
		setState(STATE_CONNECTED);
	}

	/**
	 * The toast is sent first, then both threads are cleared and the state returns to LISTEN
	 * rather than NONE, so a new connect can follow.
	 */
	private void connectionFailed(String text) {
		if (mHandler != null) {
			Message msg = mHandler.obtainMessage(MESSAGE_TOAST);
			Bundle bundle = new Bundle();
			bundle.putString(TOAST, text);
			msg.setData(bundle);
			mHandler.sendMessage(msg);
		}
		synchronized (this) {
			mConnectThread = null;
			mConnectedThread = null;
		}
		setState(STATE_LISTEN);
	}

	/** 未连接时不写 */
	public void write(byte[] out) {
		write(out, 0, out.length);
	}

	/**
	 * The thread is read under the lock, but the write runs outside it, so a slow write does not
	 * block getState or stop.
	 */
	public void write(byte[] out, int offset, int count) {
		ConnectedThread r;
		synchronized (this) {
			// While not connected, the data is dropped silently and the caller gets no error.
			if (mState != STATE_CONNECTED)
				return;
			r = mConnectedThread;
		}
		r.write(out, offset, count);
	}

	/** 中文打印机使用GBK编码 */
	public void write(String text) {
		try {
			// If GBK is not available, it falls back to the platform default charset.
			write(text.getBytes("GBK"));
		} catch (UnsupportedEncodingException e) {
			write(text.getBytes());
		}
	}

	/** 走纸n行 */
	public void writeln(int n) {
		// For example, n=3 sends three 0x0A bytes. n=0 sends an empty write, and a negative n
		// throws NegativeArraySizeException.
		byte[] lf = new byte[n];
		java.util.Arrays.fill(lf, (byte) 0x0A);
		write(lf);
	}

	/** 按ESC/POS光栅位图(GS v 0)打印图片，灰度低于128的点打黑 */
	public void printImage(Bitmap bitmap) {
		if (bitmap == null)
			return;
		int width = bitmap.getWidth(), height = bitmap.getHeight();
		// Each row is padded to whole bytes: width 384 gives 48 bytes, and width 10 gives 2 bytes
		// with the last 6 bits left white.
		int bytesPerRow = (width + 7) / 8;
		byte[] data = new byte[8 + bytesPerRow * height];
		data[0] = 0x1D;
		data[1] = 0x76;
		data[2] = 0x30;
		data[3] = 0x00;
		// The width in bytes and the height are written as low byte then high byte; for example,
		// height 300 gives 0x2C, 0x01.
		data[4] = (byte) (bytesPerRow & 0xFF);
		data[5] = (byte) ((bytesPerRow >> 8) & 0xFF);
		data[6] = (byte) (height & 0xFF);
		data[7] = (byte) ((height >> 8) & 0xFF);
		for (int y = 0; y < height; y++) {
			for (int x = 0; x < width; x++) {
				int c = bitmap.getPixel(x, y);
				// Pixels with alpha 127 or less are left white, so a transparent signature
				// background prints blank.
				int alpha = (c >>> 24) & 0xFF;
				// Weighted grey 30/59/11: pure red (255,0,0) gives 76, which is below 128 and so
				// prints black; white gives 255 and stays blank.
				int gray = (((c >> 16) & 0xFF) * 30 + ((c >> 8) & 0xFF) * 59 + (c & 0xFF) * 11) / 100;
				if (alpha > 127 && gray < 128) {
					// The leftmost pixel is the high bit; for x=10 the dot goes to the row's byte
					// 1 as bit 0x20.
					data[8 + y * bytesPerRow + x / 8] |= (byte) (0x80 >> (x % 8));
				}
			}
		}
		write(data);
		// A line feed after the image moves the paper past it.
		writeln(1);
	}

	private class ConnectThread extends Thread {
		private final BluetoothDevice mDevice;
		private BluetoothSocket mSocket;

		ConnectThread(BluetoothDevice device) {
			mDevice = device;
		}

		@Override
		public void run() {
			try {
				mSocket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
				mSocket.connect();
			} catch (IOException | RuntimeException e) {
				Log.e(TAG, "connect failed", e);
				cancel();
				boolean current;
				synchronized (BluetoothService.this) {
					// Only a thread that is still current reports the failure. An attempt already
					// replaced by a newer connect exits quietly, so it cannot reset the new
					// attempt's state.
					current = mConnectThread == this;
				}
				if (current)
					connectionFailed("无法连接设备");
				return;
			}
			// Reached only when connect() returned without throwing.
			connected(mSocket, mDevice);
		}

		void cancel() {
			try {
				if (mSocket != null)
					mSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close failed", e);
			}
		}
	}

	private class ConnectedThread extends Thread {
		private final BluetoothSocket mSocket;
		private InputStream mIn;
		private OutputStream mOut;

		ConnectedThread(BluetoothSocket socket) {
			mSocket = socket;
			try {
				mIn = socket.getInputStream();
				mOut = socket.getOutputStream();
			} catch (IOException e) {
				Log.e(TAG, "streams failed", e);
			}
		}

		@Override
		public void run() {
			byte[] buffer = new byte[1024];
			// If the streams could not be opened, the loop never runs and the link shows as
			// connected but idle.
			while (mIn != null) {
				try {
					// Blocks until data arrives. A return of -1 is turned into an IOException, so
					// the end of the stream is handled like a lost link.
					int n = mIn.read(buffer);
					if (n < 0)
						throw new IOException("closed");
					if (mHandler != null)
						mHandler.obtainMessage(MESSAGE_READ, n, -1, buffer.clone()).sendToTarget();
				} catch (IOException e) {
					cancel();
					// A thread cancelled by stop or a new connect is no longer current, so its
					// read error does not post "disconnected" or change the state.
					if (mConnectedThread == this)
						connectionFailed("设备连接已断开");
					break;
				}
			}
		}

		void write(byte[] out, int offset, int count) {
			try {
				mOut.write(out, offset, count);
				// Flushed on every call, so each write is sent at once. Errors are only logged,
				// and the caller is not told.
				mOut.flush();
				if (mHandler != null)
					mHandler.obtainMessage(MESSAGE_WRITE, count, -1, out).sendToTarget();
			} catch (IOException | RuntimeException e) {
				Log.e(TAG, "write failed", e);
			}
		}

		void cancel() {
			try {
				mSocket.close();
			} catch (IOException e) {
				Log.e(TAG, "close failed", e);
			}
		}
	}
}
