package com.alterel.testutil;

import java.io.InputStream;
import java.io.OutputStream;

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
}
