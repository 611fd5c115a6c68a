package com.alterel.bussiness_offline;

import static com.alterel.bussiness_offline.OfflineScreens.*;
import static com.alterel.testutil.Screens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;

import com.alterel.Login;
import com.alterel.bussiness_offline.update.OfflineUpdateActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.UserInfo;
import com.alterel.menu.MainMenuActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

/** The download of the offline data after login, and the login without network with the downloaded users. */
@RunWith(AppTestRunner.class)
public class OfflineUpdateTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void downloadAfterLoginThenLogInOffline() {
		seed(server);
		loginAndDownload(server, "driver", "pw123");
		assertEquals(Arrays.asList("driver|配送公司", "driver2|司机乙"), rows("SELECT U.USER_NAME, IFNULL(U.USER_FULL_NAME, O.ORGNAME) FROM T_SYS_USER_INFO U, T_SYS_ORG O WHERE U.ORGID = O.ORGID ORDER BY U.USER_NAME"));
		assertEquals(Arrays.asList("301|一号店|11", "302|二号店's|11"), rows("SELECT A.WLDW_ID, A.WLDW_NAME, B.LINEID FROM KC_BASE_KH A, CX_BASE_LINE_KH B WHERE A.WLDW_ID = B.WLDW_ID ORDER BY 1"));
		assertEquals(Arrays.asList("901|一号线|京A12345|20"), rows("SELECT S.SHIP_ID, L.LINENAME, C.CARNUMBER, D.SL_PACKAGE FROM CX_PS_SHIP S, CX_BASE_LINE L, CX_BASE_CAR C, CX_PS_SHIP_D D WHERE S.LINEID = L.LINEID AND S.CAR_ID = C.CAR_ID AND D.SHIP_ID = S.SHIP_ID"));
		UserInfo me = ClientApplication.getUserInfo();
		assertTrue(me.isOffline()); // the menu works on the local data: rights and menus from the local rights tables
		assertTrue(me.getRoleMenuIds().contains("1069"));
		assertTrue(me.getRights().contains("/cx/"));

		// no network: the second driver logs in with what was downloaded
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Login login = login(server, "driver2", "pw456");
		next(next(login, OfflineUpdateActivity.class), MainMenuActivity.class);
		assertEquals("司机乙", ClientApplication.getUserInfo().getFullName());
		assertEquals("3001,R7001", ClientApplication.getUserInfo().getRoleMenuIds());
	}

	/** The server's changes of the offline database's structure come before its data: a column added to the phone's customers. */
	@Test
	public void structureChangesComeFirst() {
		seed(server);
		server.addRecord("offlinesql", java.util.Map.of("keyId", 3, "tableName", "KC_BASE_KH", "daSql", "ALTER TABLE KC_BASE_KH ADD COLUMN WLDW_REMARK TEXT"));
		loginAndDownload(server, "driver", "pw123");
		assertEquals(Arrays.asList("3"), rows("SELECT KEY_ID FROM SYNC_RECORD WHERE ORGID = '-99'"));
		assertEquals(Arrays.asList("301|null", "302|null"), rows("SELECT WLDW_ID, WLDW_REMARK FROM KC_BASE_KH ORDER BY 1"));
	}

	@Test
	public void aLaterDownloadBringsOnlyWhatChanged() {
		seed(server);
		loginAndDownload(server, "driver", "pw123");
		int first = Integer.parseInt(rows("SELECT KEY_ID FROM SYNC_RECORD WHERE ORGID <> '-99'").get(0));
		server.records("kcbasekh").get(1).put("wldwName", "二号店(新)");
		server.records("kcbasekh").get(0).put("orgid", "other"); // customer 301 is no longer the org's
		loginAndDownload(server, "driver", "pw123");
		assertEquals(Arrays.asList("302|二号店(新)"), rows("SELECT WLDW_ID, WLDW_NAME FROM KC_BASE_KH"));
		assertEquals(Arrays.asList("302"), rows("SELECT WLDW_ID FROM CX_BASE_LINE_KH"));
		// 4 rows changed (the renamed customer, the dropped one, their places on the line: 302 is now the first): the key moved by 4
		assertEquals(Arrays.asList(String.valueOf(first + 4)), rows("SELECT KEY_ID FROM SYNC_RECORD WHERE ORGID <> '-99'"));
	}
}
