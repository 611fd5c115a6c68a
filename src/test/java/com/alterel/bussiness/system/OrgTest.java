/*
 * Registers an org with its admin and logs in as that admin. The test then checks that the org
 * page shows the org name and a subscription date, and tries a renewal from the WeChat Pay screen.
 * With no WeChat client on the test device, the pay button only raises a toast. The test then
 * asserts that the server is unchanged: no shop order exists and the org keeps the same payDate.
 */
package com.alterel.bussiness.system;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;

import android.app.Activity;

import cn.icyt.android.R;

import com.alterel.bussiness.system.org.activity.TSysOrgActivity;
import com.alterel.bussiness.system.org.activity.WXPayActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

/** The org page shows the org's subscription; renewal through WeChat Pay stops unpaid (no WeChat here). */
@RunWith(AppTestRunner.class)
public class OrgTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void orgShownRenewalUnpaid() {
		Map<String, Object> admin = server.addOrg("测试餐厅", "cybadmin", "123456");
		admin.put("payNow", "true"); // the org may renew here: the server's payment switch is on
		admin.put("sysPayOpen", "true");
		com.alterel.Login login = com.alterel.testutil.Screens.login(server, "cybadmin", "123456");
		waitFor(() -> login.isFinishing(), "login");
		Activity a = open(TSysOrgActivity.class);
		waitFor(() -> "测试餐厅".equals(text(a.getWindow().getDecorView(), R.id.txt_orgName)), "org info");
		String payDate = text(a.getWindow().getDecorView(), R.id.tv_payDate);
		// A length of 10 fits a yyyy-MM-dd date; the shown value is kept so it can be compared
		// with the server's at the end.
		assertEquals(10, payDate.length());
		click(a, "支付");
		Activity p = child(a, WXPayActivity.class);
		waitFor(() -> "测试餐厅".equals(text(p.getWindow().getDecorView(), R.id.txt_orgName)), "pay page");
		p.findViewById(R.id.btn_pay).performClick();
		assertEquals("微信客户端未安装，请确认!", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.records("shop").size()); // no order was placed
		// Compared against the text read from the org page, so any renewal that moved the stored
		// date would fail here.
		assertEquals(payDate, server.records("org").get(0).get("payDate"));
	}
}
