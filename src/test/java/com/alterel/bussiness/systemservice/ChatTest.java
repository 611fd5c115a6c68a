package com.alterel.bussiness.systemservice;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import cn.icyt.android.R;

import com.alterel.bussiness.systemservice.im.activity.IMMainActivity;
import com.alterel.bussiness.systemservice.im.manager.XmppConnectionManager;
import com.alterel.framework.application.ClientApplication;
import com.alterel.menu.MenuActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * Chat with no XMPP server reachable: the login starts the IM login (LoginServiceImpl.loginIM), which fails
 * quietly; the chat home, opened from the full menu's side bar, shows the login name as the user's card, and
 * the contacts page opens on an empty roster.
 */
@RunWith(AppTestRunner.class)
public class ChatTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void chatWithoutServer() throws Exception {
		login(server);
		assertEquals("cybadmin", ClientApplication.getLoginConfig().getUsername());
		assertEquals("127.0.0.1", ClientApplication.getLoginConfig().getXmppServiceName());
		assertFalse(XmppConnectionManager.getInstance().getConnection().isAuthenticated());

		MenuActivity menu = open(MenuActivity.class);
		menu.getSlidingMenu().showSecondaryMenu(false);
		Screens.click(menu.getSlidingMenu().getSecondaryMenu(), "聊天");
		Activity im = Screens.next(menu, IMMainActivity.class);
		waitFor(() -> "cybadmin".equals(text(im.getWindow().getDecorView(), R.id.tv_username)), "user card");
		click(im, "联系人");
		waitFor(() -> im.findViewById(R.id.vp_page) != null, "contacts page");
		assertEquals(2, ((ViewPager) im.findViewById(R.id.vp_page)).getAdapter().getCount());
	}
}
