/*
 * Drives the customer signature screen with a `CwRecRec` passed in the intent. When its
 * `signImagePath` is null the pad is shown; a drawn stroke and 签收 upload the signature and end
 * with `RESULT_OK`. Given a path, the screen shows the stored image instead of the pad. With the
 * Sunmi flag set, 签收 without a signature asks for confirmation, prints, and then offers a reprint
 * while the screen stays open.
 */
package com.alterel.bussiness.cw.cwrecrec;

import static com.alterel.bussiness.cw.CwScreens.*;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwrecrec.activity.CwRecSignForRecWriteNameOnOfflineActivity;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.application.ClientApplication;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Printer;
import com.alterel.testutil.ServerRule;


import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The customer signs a receipt: the signature is uploaded under the receipt's mid and served back as its image. */
@RunWith(AppTestRunner.class)
public class CwRecSignTest {

	@Rule
	public ServerRule server = new ServerRule();

	/**
	 * One stroke: down at (10,10), then five moves of +15,+8 every 20 ms, and up at (85,50) after
	 * 120 ms. The last move, i = 5, gives 10 + 75 = 85 and 10 + 40 = 50.
	 */
	static void stroke(View pad) {
		long t = SystemClock.uptimeMillis();
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		for (int i = 1; i <= 5; i++) pad.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 10 + i * 15, 10 + i * 8, 0));
		pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 85, 50, 0));
	}

	/**
	 * Receipt mid 11 for 甲店. A null path opens the screen in its unsigned state.
	 */
	private CwRecSignForRecWriteNameOnOfflineActivity openSignScreen(String signImagePath) {
		CwRecRec r = new CwRecRec();
		r.setSignImagePath(signImagePath); // as the receipt's record tells whether it was signed
		r.setMid(11);
		r.setWldwName("甲店");
		Intent i = new Intent(RuntimeEnvironment.getApplication(), CwRecSignForRecWriteNameOnOfflineActivity.class).putExtra("cwRecRec", r);
		return Robolectric.buildActivity(CwRecSignForRecWriteNameOnOfflineActivity.class, i).setup().get();
	}

	@Test
	public void signReceipt() {
		login(server);
		CwRecSignForRecWriteNameOnOfflineActivity a = openSignScreen(null);
		waitFor(() -> shown(a, R.id.signature_pad) && !shown(a, R.id.iv_signNameImg), "not signed yet");
		View pad = a.findViewById(R.id.signature_pad);
		// Gives the pad a 400×200 size, so the stroke's points, from (10,10) to (85,50), lie
		// inside it.
		pad.layout(0, 0, 400, 200);
		stroke(pad);
		click(a, "签收");
		waitFor(() -> shadowOf(a).getResultCode() == Activity.RESULT_OK, "uploaded");
		// opened again, the screen shows the uploaded signature instead of the pad
		CwRecSignForRecWriteNameOnOfflineActivity b = openSignScreen("recSignNameImg/11.png");
		waitFor(() -> shown(b, R.id.iv_signNameImg) && !shown(b, R.id.signature_pad), "signature shown");
	}

	/** On a Sunmi handheld, printed without a signature: the screen stays and asks whether to print again. */
	@Test
	public void printUnsignedOnASunmi() {
		login(server);
		// Reset in the `finally` block, so the flag is false again after this test even when it
		// fails.
		ClientApplication.setSunmi(true);
		try {
			Printer.printer();
			CwRecSignForRecWriteNameOnOfflineActivity a = openSignScreen(null);
			waitFor(() -> shown(a, R.id.signature_pad), "not signed yet");
			click(a, "签收");
			confirm(); // 确定不签名打印吗？
			Printer.printout("签收人");
			waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog && ShadowDialog.getLatestDialog().isShowing()
					&& find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "是否再次打印？") != null, "the reprint prompt");
			// After printing, the screen stays open for the reprint choice.
			assertFalse(a.isFinishing());
		} finally {
			ClientApplication.setSunmi(false);
		}
	}
}
