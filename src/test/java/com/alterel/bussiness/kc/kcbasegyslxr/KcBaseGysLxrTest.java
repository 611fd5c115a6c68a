/*
 * Runs the shared Contacts add, edit and delete flow on a supplier's contact screens.
 */
package com.alterel.bussiness.kc.kcbasegyslxr;

import static com.alterel.bussiness.cyb.CybScreens.login;

import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kcbasegyslxr.activity.KcBaseGysLxrEditActivity;
import com.alterel.bussiness.kc.kcbasegyslxr.activity.KcBaseGysLxrListActivity;
import com.alterel.bussiness.kc.kcbasekhlxr.Contacts;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class KcBaseGysLxrTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void addEditDeleteContacts() {
		login(server);
		// The parent supplier is built here and not added to the server; it goes to Contacts with
		// the key kcBaseGys and the store kcbasegyslxr.
		KcBaseGys parent = new KcBaseGys();
		parent.setWldwId(501);
		parent.setWldwName("大华");
		Contacts.addEditDelete(server, KcBaseGysLxrListActivity.class, KcBaseGysLxrEditActivity.class, "kcBaseGys", parent, "kcbasegyslxr");
	}
}
