package com.alterel.testutil;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.robolectric.shadows.ShadowBluetoothSocket;

/** The RFID reader the app connects to, played on the far end of Robolectric's Bluetooth socket. */
public class Reader {

	/** Answers each command frame (0x40, length, command, data, checksum) with an OK frame; an inventory finds two tags. */
	public static void play(ShadowBluetoothSocket socket) {
		Thread t = new Thread(() -> {
			try {
				InputStream in = socket.getOutputStreamSink();
				OutputStream out = socket.getInputStreamFeeder();
				while (true) {
					if (in.read() != 0x40) continue;
					byte[] cmd = new byte[in.read()];
					for (int i = 0; i < cmd.length; i++) cmd[i] = (byte) in.read();
					byte[] data = cmd[0] == 0x10 ? new byte[] { 0x10, 0, 2, 2, 3, (byte) 0xE2, 0, 1, 3, (byte) 0xE2, 0, 2 } : new byte[] { cmd[0], 0 };
					byte[] frame = new byte[data.length + 3];
					frame[0] = (byte) 0xF0;
					frame[1] = (byte) (data.length + 1);
					System.arraycopy(data, 0, frame, 2, data.length);
					int sum = 0;
					for (int i = 0; i < frame.length - 1; i++) sum += frame[i] & 0xFF;
					frame[frame.length - 1] = (byte) -sum;
					out.write(frame);
					out.flush();
				}
			} catch (Exception end) {
			}
		});
		t.setDaemon(true);
		t.start();
	}

	/**
	 * Waits for what a scan finds while the phone's clock runs: the scan loop polls the reader every 500 ms of
	 * SystemClock, which Robolectric holds still unless told, so a round whose answer came late is polled again.
	 */
	public static void waitFor(BooleanSupplier done, String what) {
		Screens.waitFor(() -> {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			return done.getAsBoolean();
		}, what);
	}
}
