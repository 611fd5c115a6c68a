package com.alterel.bussiness.cx.cxpsdelivery;

import static com.alterel.bussiness.cyb.CybScreens.*;

import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import android.app.Activity;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class SmokeTmpTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void openAll() throws Exception {
		login(server);
		String[] names = System.getProperty("cx.smoke", "").split(",");
		StringBuilder out = new StringBuilder();
		for (String n : new java.io.File("/work/main/src/main/java/com/alterel/bussiness/cx/cxpsdelivery/activity").list()) {
			String cn = "com.alterel.bussiness.cx.cxpsdelivery.activity." + n.replace(".java", "");
			tryOpen(cn, out);
		}
		for (String cn : new String[] { "com.alterel.bussiness.cx.print.PrintViewActivity", "com.alterel.bussiness.cx.print.BluetoothDeviceListActivity",
				"com.alterel.bussiness.cx.print.DeviceListActivity", "com.alterel.bussiness.cx.cxpsdelivery.dbsqllite.PrinterSetupActivity" })
			tryOpen(cn, out);
		java.nio.file.Files.write(java.nio.file.Paths.get("/tmp/cx-smoke/out.txt"), out.toString().getBytes("UTF-8"));
	}

	@SuppressWarnings("unchecked")
	void tryOpen(String cn, StringBuilder out) {
		try {
			Class<?> c = Class.forName(cn);
			if (!Activity.class.isAssignableFrom(c)) return;
			Activity a = open((Class<Activity>) c);
			for (int i = 0; i < 15; i++) { org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle(); Thread.sleep(40); }
			out.append("OK ").append(cn).append('\n');
		} catch (Throwable t) {
			Throwable r = t;
			while (r.getCause() != null) r = r.getCause();
			StackTraceElement at = null;
			for (StackTraceElement e : r.getStackTrace()) if (e.getClassName().startsWith("com.alterel")) { at = e; break; }
			out.append("FAIL ").append(cn).append(" : ").append(r).append(" @ ").append(at).append('\n');
		}
	}
}
