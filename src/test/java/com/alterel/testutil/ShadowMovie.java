package com.alterel.testutil;

import android.graphics.Movie;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Robolectric shadow of android.graphics.Movie (GIF animation; its decoder is native, so on the JVM
 * decodeStream returns null). It reads a GIF's size from its header and its length from the frames'
 * delays, so a GifSurfaceView (the splash's sun) measures and animates; drawing draws nothing.
 * Registered in src/test/resources/robolectric.properties.
 */
@Implements(Movie.class)
public class ShadowMovie {

	private int width, height, duration;

	@Implementation
	protected static Movie decodeStream(InputStream is) {
		if (is == null) return null;
		try {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			for (int n; (n = is.read(buf)) > 0;) b.write(buf, 0, n);
			return decodeByteArray(b.toByteArray(), 0, b.size());
		} catch (IOException e) {
			return null;
		}
	}

	@Implementation
	protected static Movie decodeByteArray(byte[] d, int off, int len) {
		if (len < 10 || d[off] != 'G' || d[off + 1] != 'I' || d[off + 2] != 'F') return null;
		Movie m = ReflectionHelpers.callConstructor(Movie.class, ClassParameter.from(long.class, 1L));
		ShadowMovie s = Shadow.extract(m);
		s.width = (d[off + 6] & 0xff) | (d[off + 7] & 0xff) << 8;
		s.height = (d[off + 8] & 0xff) | (d[off + 9] & 0xff) << 8;
		for (int i = off + 10; i + 5 < off + len; i++) // graphic control extensions: 21 F9 04 flags delay(2, 1/100 s)
			if (d[i] == 0x21 && (d[i + 1] & 0xff) == 0xF9 && d[i + 2] == 4) s.duration += ((d[i + 4] & 0xff) | (d[i + 5] & 0xff) << 8) * 10;
		return m;
	}

	@Implementation
	protected int width() {
		return width;
	}

	@Implementation
	protected int height() {
		return height;
	}

	@Implementation
	protected int duration() {
		return duration;
	}

	@Implementation
	protected boolean setTime(int t) {
		return true;
	}
}
