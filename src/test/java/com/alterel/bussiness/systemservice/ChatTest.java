package com.alterel.bussiness.systemservice;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import cn.icyt.android.R;

import com.alterel.bussiness.systemservice.im.activity.IMMainActivity;
import com.alterel.bussiness.systemservice.im.http.LoginTask;
import com.alterel.bussiness.systemservice.im.manager.XmppConnectionManager;
import com.alterel.framework.entity.LoginConfig;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

/**
 * Chat with no XMPP server reachable: the IM login (as LoginServiceImpl.loginIM starts it) fails quietly, the
 * chat home shows the login name as the user's card, and the contacts page opens on an empty roster.
 */
@RunWith(AppTestRunner.class)
public class ChatTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void chatWithoutServer() throws Exception {
		login(server);
		LoginConfig cfg = new LoginConfig();
		cfg.setUsername("cybadmin");
		cfg.setPassword("123456");
		cfg.setXmppServiceName("127.0.0.1");
		Activity host = Robolectric.buildActivity(IMMainActivity.class).get(); // any activity starts the task
		LoginTask task = new LoginTask(host, cfg);
		task.execute();
		waitFor(() -> task.getStatus() == android.os.AsyncTask.Status.FINISHED, "IM login");
		assertFalse(task.get());
		assertFalse(XmppConnectionManager.getInstance().getConnection().isAuthenticated());

		Activity im = open(IMMainActivity.class);
		waitFor(() -> "cybadmin".equals(text(im.getWindow().getDecorView(), R.id.tv_username)), "user card");
		click(im, "联系人");
		waitFor(() -> im.findViewById(R.id.vp_page) != null, "contacts page");
		assertEquals(2, ((ViewPager) im.findViewById(R.id.vp_page)).getAdapter().getCount());
	}
}
