/*
 * Runs the shared contacts job on the logistics contact screens, in the kcbasewllxr store.
 */
package com.alterel.bussiness.kc.kcbasewllxr;

import static com.alterel.bussiness.cyb.CybScreens.login;

import com.alterel.bussiness.kc.kcbasewl.entity.KcBaseWl;
import com.alterel.bussiness.kc.kcbasewllxr.activity.KcBaseWlLxrEditActivity;
import com.alterel.bussiness.kc.kcbasewllxr.activity.KcBaseWlLxrListActivity;
import com.alterel.bussiness.kc.kcbasekhlxr.Contacts;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class KcBaseWlLxrTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void addEditDeleteContacts() {
		// Login comes first, since Contacts.addEditDelete opens its list without it; the firm goes
		// under the kcBaseWl extra with wldwId 501, the id that job checks on each saved contact.
		login(server);
		KcBaseWl parent = new KcBaseWl();
		parent.setWldwId(501);
		parent.setWldwName("大华");
		Contacts.addEditDelete(server, KcBaseWlLxrListActivity.class, KcBaseWlLxrEditActivity.class, "kcBaseWl", parent, "kcbasewllxr");
	}
}
