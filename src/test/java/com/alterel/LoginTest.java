/*
 * Drives the start screens under Robolectric against a per-test server rule. The splash leads to
 * Login with a one-time privacy dialog, Login links to the agreements, service-area choice,
 * password recovery and registration, and logins end in a refusal, the first-run guide, the main
 * menu or an upgrade offer. Each test seeds the orgs, users and version records it needs, then
 * follows each screen into the one it starts.
 */
package com.alterel;

import static com.alterel.testutil.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.customerview.dialog.ConfirmAppUpgradeDialog;
import com.alterel.customerview.dialog.SelectDialog;
import com.alterel.framework.server.AppUpdateService;
import com.alterel.menu.MainMenuActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The start: splash, privacy dialog, server choice, registration, the login chain, version check, guide. */
@RunWith(AppTestRunner.class)
public class LoginTest {

	/**
	 * A fresh rule per test. Tests seed it through addOrg and addRecord and read back users and
	 * verification codes from it.
	 */
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void splashOpensLoginWithPrivacyDialogOnFirstLaunch() {
		Login.LoadLogin splash = Robolectric.buildActivity(Login.LoadLogin.class).setup().get();
		Login login = next(splash, Login.class);
		// The splash closes itself after starting Login.
		assertTrue(splash.isFinishing());
		AlertDialog privacy = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(privacy.isShowing());
		assertNotNull(privacy.findViewById(R.id.text_privacy));
		// Accepting the privacy dialog closes it but leaves Login open.
		privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> !privacy.isShowing(), "agreed");
		assertFalse(login.isFinishing());

		// A second Login built after agreeing adds no shown dialog, so the acceptance outlasts the
		// first Login instance.
		int shown = ShadowDialog.getShownDialogs().size();
		Robolectric.buildActivity(Login.class).setup();
		assertEquals("agreed once, not asked again", shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void registerOrgAndFirstUserFromLogin() {
		Login login = Robolectric.buildActivity(Login.class).setup().get();
		// Points the app at the rule's server before any step that contacts it.
		server.pointApp();
		click(login, "《用户协议》");
		next(login, ProtocolActivity.class);
		click(login, "《隐私政策》");
		next(login, ProtocolYsZcActivity.class);
		// Password recovery is refused with a toast until a service area is chosen.
		click(login, "找回密码");
		assertEquals("请选择所属服务区", ShadowToast.getTextOfLatestToast());

		// selectServer: the server list's one entry
		click(login, R.id.tv_server);
		SelectDialog d = (SelectDialog) ShadowDialog.getLatestDialog();
		ListView lv = first(d.getWindow().getDecorView(), ListView.class);
		// Clicking row 0 of the selection list picks the only configured server, whose name then
		// shows in the server field.
		lv.performItemClick(lv.getAdapter().getView(0, null, lv), 0, 0);
		assertEquals("本地服务", ((TextView) login.findViewById(R.id.tv_server)).getText().toString());
		click(login, "找回密码");
		next(login, FindPswActivity.class);

		click(login, "注册");
		RegisterActivity reg = next(login, RegisterActivity.class);
		click(reg, "《用户协议》");
		next(reg, ProtocolActivity.class);
		// Requesting a code with the mobile field empty only raises a toast.
		click(reg, "获取验证码");
		assertEquals("请填写手机号码！", ShadowToast.getTextOfLatestToast());
		set(reg, R.id.et_mobile, "13900000001");
		((CheckBox) reg.findViewById(R.id.checkbox)).setChecked(true);
		// With a number entered and the agreement ticked, the request succeeds and the code-entry
		// section appears.
		click(reg, "获取验证码");
		waitFor(() -> reg.findViewById(R.id.ll_home_2).isShown(), "code entry");
		set(reg, R.id.et_regCode, server.vcode("13900000001"));
		// The code the server issued for this number moves the screen on to the registration form.
		click(reg, "下一步");
		waitFor(() -> reg.findViewById(R.id.ll_home).isShown(), "registration form");
		set(reg, R.id.et_company, "测试公司");
		set(reg, R.id.et_linkman, "张三");
		set(reg, R.id.et_userPwd, "pw123");
		// The confirmation password is still empty, so registration is refused.
		click(reg, "注册");
		assertEquals("请填写完整注册信息后再注册！", ShadowToast.getTextOfLatestToast());
		set(reg, R.id.et_result, "pw123");
		// Once the confirmation matches the password, registration goes through and the final
		// section shows.
		click(reg, "注册");
		waitFor(() -> reg.findViewById(R.id.ll_right_home).isShown(), "registered");
		// The server now holds the new user, with the entered company as its org name and the
		// entered password.
		Map<String, Object> u = server.user("13900000001");
		assertEquals("测试公司", u.get("orgName"));
		assertEquals("pw123", u.get("userPassword"));
	}

	@Test
	public void loginChainShowsGuideOnFirstRunThenMainMenu() {
		// One org with an admin account. A wrong password leaves Login open with the refusal
		// toast.
		server.addOrg("测试公司", "admin", "pw123");
		Login wrong = login(server, "admin", "bad");
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()), "refusal");
		assertFalse(wrong.isFinishing());

		Login first = login(server, "admin", "pw123");
		// The first successful login shows the guide and closes Login.
		next(first, Login.GuideActivity.class);
		assertTrue(first.isFinishing());

		Login again = login(server, "admin", "pw123"); // login, devices, version (none newer), current user
		// Now that the guide has been seen, the same account reaches the main menu, whose title is
		// the org's name.
		MainMenuActivity menu = next(again, MainMenuActivity.class);
		assertEquals("测试公司", ((TextView) menu.findViewById(R.id.tv_menu_page_title)).getText().toString());
	}

	@Test
	public void newerVersionOffersDownload() {
		server.addOrg("测试公司", "admin", "pw123");
		Map<String, Object> v = new LinkedHashMap<>();
		// Version code 999 is above the app's own code, and isMustUpdate "0" offers the download
		// rather than forcing it.
		v.put("versionCode", "999");
		v.put("versionUrl", "http://127.0.0.1:" + server.port() + "/upload/app.apk");
		v.put("isMustUpdate", "0");
		v.put("remark", "修正");
		v.put("appType", "1");
		server.addRecord("appversion", v);
		Login login = login(server, "admin", "pw123");
		// Instead of moving on, login shows the upgrade dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof ConfirmAppUpgradeDialog, "upgrade offer");
		((ConfirmAppUpgradeDialog) ShadowDialog.getLatestDialog()).btn_ok.performClick();
		// Started services are taken in order until the update service's intent appears. A null
		// means it was never started.
		Intent s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		while (s != null && !s.getComponent().getClassName().equals(AppUpdateService.class.getName()))
			s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
		assertNotNull("AppUpdateService started", s);
		// The version record's URL reaches the service as its download_url extra.
		assertEquals(v.get("versionUrl"), s.getStringExtra("download_url"));
		// While the offer is open, Login stays unfinished.
		assertFalse(login.isFinishing());
	}
}
