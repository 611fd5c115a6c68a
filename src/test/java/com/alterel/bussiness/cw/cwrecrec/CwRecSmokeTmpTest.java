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
				com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec r = new com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec();
				r.setMid(11); r.setWldwId("61"); r.setWldwName("甲店"); r.setDjId(31); r.setStatus(0); r.setJeMust(100); r.setJbrUserId(1002); r.setJbrUserName("x"); r.setMdate("2026-12-14"); r.setDjKind(0); r.setIfUesPre(0);
				com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt cr = new com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt();
				cr.setSjmId(5); cr.setStatus(0);
				android.content.Intent in = new android.content.Intent(org.robolectric.RuntimeEnvironment.getApplication(), c).putExtra("cwRecRec", r).putExtra("vo", cr).putExtra("chaId", "1");
				Activity a = org.robolectric.Robolectric.buildActivity(c, in).setup().get();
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
