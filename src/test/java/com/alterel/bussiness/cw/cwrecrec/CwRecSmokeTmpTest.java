package com.alterel.bussiness.cw.cwrecrec;

import static com.alterel.bussiness.cw.CwScreens.*;

import android.app.Activity;

import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class CwRecSmokeTmpTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void openAll() throws Exception {
		login(server);
		String[] names = System.getProperty("cls", "cwrecrec.activity.CwRecRecActivity").split(",");
		StringBuilder fails = new StringBuilder();
		for (String n : names) {
			try {
				@SuppressWarnings("unchecked")
				Class<? extends Activity> c = (Class<? extends Activity>) Class.forName("com.alterel.bussiness.cw." + n);
				Activity a = open(c);
				waitFor(() -> true, "");
				Thread.sleep(500);
				waitFor(() -> true, "");
				System.out.println("[smoke] OK " + n + " toast=" + toast());
			} catch (Throwable t) {
				t.printStackTrace(System.out);
				fails.append(n).append(": ").append(t).append('\n');
			}
		}
		System.out.println("[smoke] FAILS\n" + fails);
	}
}
