/*
 * Drives the offline upload screen from end to end. It seeds an offline org and logs in so the
 * download fills the local folders, then adds a signature image under cxClient. It taps upload and
 * checks the server's file records for each path, the uploading user and the file size.
 */
package com.alterel.bussiness_offline;

import static com.alterel.bussiness.cyb.CybScreens.click;
import static com.alterel.bussiness.cyb.CybScreens.waitFor;
import static com.alterel.bussiness_offline.OfflineScreens.*;
import static org.junit.Assert.assertEquals;

import com.alterel.UploadOfflineData;
import com.alterel.framework.application.ClientApplication;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;

/** Uploading the files the offline work leaves under cxClient (the database, signatures) to the server. */
@RunWith(AppTestRunner.class)
public class UploadOfflineDataTest {
	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void uploadsEveryFileOfTheOfflineFolders() throws Exception {
		Map<String, Object> u = seed(server);
		UploadOfflineData up = menu(loginAndDownload(server, "driver", "pw123"), "配送", "上传离线文件", UploadOfflineData.class);
		// A 3-byte signature file; together with the downloaded database it makes the two files
		// the upload is expected to send.
		Files.write(new File(ClientApplication.getExternalFilesDir(), "cxClient/signImage/901_301.png").toPath(), new byte[] { 1, 2, 3 });
		click(up, "上传离线文件");
		waitFor(() -> server.records("offlinefile").size() == 2, "2 files uploaded");
		List<String> paths = new ArrayList<>();
		for (Map<String, Object> f : server.records("offlinefile")) paths.add(f.get("path") + " " + f.get("userName"));
		// Sorting fixes the order, so the data path comes before the signImage path.
		paths.sort(null);
		String at = "upload/offline/" + u.get("orgid");
		assertEquals(at + "/data/cx_data20151117.db driver", paths.get(0));
		assertEquals(at + "/signImage/901_301.png driver", paths.get(1));
		// The size is read as a Number and compared as a double, so it matches the 3 bytes written
		// whatever numeric type the server record holds.
		assertEquals(3.0, ((Number) server.records("offlinefile").stream().filter(f -> f.get("path").toString().endsWith(".png")).findFirst().get().get("size")).doubleValue(), 0);
	}
}
