/*
 * Runs the shared contacts job on the customer contact screens, in the kcbasekhlxr store.
 */
package com.alterel.bussiness.kc.kcbasekhlxr;

import static com.alterel.bussiness.cyb.CybScreens.login;

import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhlxr.activity.KcBaseKhLxrEditActivity;
import com.alterel.bussiness.kc.kcbasekhlxr.activity.KcBaseKhLxrListActivity;
import com.alterel.bussiness.kc.kcbasekhlxr.Contacts;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class KcBaseKhLxrTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void addEditDeleteContacts() {
		// Login comes first, since Contacts.addEditDelete opens its list without it; the parent
		// goes under the kcBaseKh extra and its wldwId 501 is what that job checks on each saved
		// contact.
		login(server);
		KcBaseKh parent = new KcBaseKh();
		parent.setWldwId(501);
		parent.setWldwName("大华");
		Contacts.addEditDelete(server, KcBaseKhLxrListActivity.class, KcBaseKhLxrEditActivity.class, "kcBaseKh", parent, "kcbasekhlxr");
	}
}
