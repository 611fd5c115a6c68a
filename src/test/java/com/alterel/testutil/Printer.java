package com.alterel.testutil;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.alterel.bussiness.cx.print.BluetoothService;
import com.alterel.framework.application.ClientApplication;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

/** The Bluetooth printer the app prints to, played on Robolectric's socket. */
public class Printer {

	/** Bluetooth on, the printer used last known, no connection left from an earlier test. */
	public static void printer() {
		if (ClientApplication.getBluetoothService() != null) ClientApplication.getBluetoothService().stop();
		ClientApplication.setBluetoothService(null);
		Shadows.shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		ClientApplication.setConnectedPrinterAddress("00:11:22:33:44:55");
	}

	/** Reads what the connected printer receives (GBK) until it holds the text. */
	public static String printout(String want) {
		ByteArrayOutputStream got = new ByteArrayOutputStream();
		Screens.waitFor(() -> ClientApplication.getBluetoothService() != null && ClientApplication.getBluetoothService().getState() == BluetoothService.STATE_CONNECTED, "the printer");
		Object conn = ReflectionHelpers.getField(ClientApplication.getBluetoothService(), "mConnectedThread");
		InputStream printer = Shadows.shadowOf((BluetoothSocket) ReflectionHelpers.getField(conn, "mSocket")).getOutputStreamSink();
		Thread reader = new Thread(() -> {
			try {
				for (int b; (b = printer.read()) >= 0;) synchronized (got) { got.write(b); }
			} catch (IOException end) {
			}
		});
		reader.setDaemon(true);
		reader.start();
		Screens.waitFor(() -> { synchronized (got) { return new String(got.toByteArray(), Charset.forName("GBK")).contains(want); } }, "the printout");
		synchronized (got) {
			return new String(got.toByteArray(), Charset.forName("GBK"));
		}
	}
}
