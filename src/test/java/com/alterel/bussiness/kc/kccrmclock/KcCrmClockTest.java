/*
 * Checks a check-in (打卡) at a customer, from the list to a new editor. The editor's address comes
 * from a simulated GPS fix. The customer is answered from its picker, and the photo is a JPEG
 * written where the editor reads the camera's output. Saving uploads the record, which is then
 * checked in the server's store. The list is searched by customer name, and the saved check-in is
 * reopened to see that its photo loads again.
 */
package com.alterel.bussiness.kc.kccrmclock;

import static com.alterel.bussiness.kc.kcckkcfb.KcStockScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.widget.ImageView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kccrmclock.activity.KcCrmClockEditActivity;
import com.alterel.bussiness.kc.kccrmclock.activity.KcCrmClockListActivity;
import com.alterel.bussiness.kc.kccrmclock.activity.KcCrmClockSeachActivity;
import com.alterel.bussiness.kc.kccrmclock.uploadpic.utils.FileUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.ServerRule;

import java.io.FileOutputStream;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

/** 打卡: a check-in at a customer, with the GPS location and a camera photo, is uploaded, listed and opened again with its photo. */
@RunWith(AppTestRunner.class)
public class KcCrmClockTest {

	@Rule
	public ServerRule server = new ServerRule();

	@Test
	public void checkInWithLocationAndPhotoIsUploadedAndListed() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Granted up front so the editor can use camera and location.
		shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION);
		shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
		// A GPS fix at latitude 30.5, longitude 114.3 is made the provider's current location.
		LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(30.5);
		here.setLongitude(114.3);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).simulateLocation(here);
		BaseActivity.addrs = "武汉市江汉路1号"; // the geocoder's name for the place (Robolectric's geocoder knows none)
		login(server);
		// Set after login() so it changes the logged-in user's info.
		com.alterel.framework.application.ClientApplication.getUserInfo().setIfGpsOpen(1); // the user's GPS switch on
		// Customer 701, offered as the picker's answer below.
		add(server, "kcbasekh", "wldwId", "701", "wldwName", "川菜馆");

		KcCrmClockListActivity list = open(KcCrmClockListActivity.class);
		waitRows(list, R.id.kcCrmClock_lv_info, 0);
		click(list, "新增");
		KcCrmClockEditActivity edit = child(list, KcCrmClockEditActivity.class);
		// 获取 fills the address field from addrs for the simulated location.
		click(edit, "获取");
		assertEquals("武汉市江汉路1号", text(edit, R.id.tv_addr));

		click(edit, "选择");
		KcBaseKh kh = new KcBaseKh();
		kh.setWldwId(701);
		kh.setWldwName("川菜馆");
		// The customer picker's reply, result code 100 with the customer under "kcBaseKh",
		// delivered without opening the picker.
		answer(edit, KcBaseKhSelectActivity.class, 100, new Intent().putExtra("kcBaseKh", kh));
		assertEquals("川菜馆", text(edit, R.id.ed_wldwName));

		click(edit, "保存");
		// Without a photo the save is refused with a toast and nothing is uploaded.
		assertEquals("请先选择照片", toast());
		click(edit, "拍照");
		// 拍照 shows a popup; its take-photo button starts the camera.
		shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo_graph).performClick();
		Intent camera = shadowOf(edit).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		// A 40×30 JPEG at quality 90 is written as user_photo_raw.jpg in FileUtil's photo folder,
		// where the editor reads the camera's output.
		try (FileOutputStream out = new FileOutputStream(FileUtil.getHeadPhotoDir() + "user_photo_raw.jpg")) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		// No data Intent, as the photo is read from the file above.
		shadowOf(edit).receiveResult(camera, Activity.RESULT_OK, null);
		set(edit, R.id.ed_remark, "拜访老板");
		click(edit, "保存");
		waitFor(() -> "操作成功".equals(toast()), "uploaded");
		Map<String, Object> c = server.records("kccrmclock").get(0);
		assertEquals("701", String.valueOf(c.get("wldwId")));
		assertEquals("武汉市江汉路1号", c.get("address"));
		// Compared as a number within 1e-9, since the store may hold the value as text.
		assertEquals(30.5, Double.parseDouble(String.valueOf(c.get("latitude"))), 1e-9);
		assertEquals("拜访老板", c.get("remark"));

		leave(list, edit);
		waitRows(list, R.id.kcCrmClock_lv_info, 1);
		// A second check-in at another customer, added after the list loaded, so only the search
		// below can show it.
		add(server, "kccrmclock", "clockId", "1950", "wldwName", "面馆", "clockDate", "2026-12-01 09:00:00", "address", "汉口");
		click(list, "查询");
		KcCrmClockSeachActivity search = child(list, KcCrmClockSeachActivity.class);
		set(search, R.id.wldwName, "川菜");
		click(search, "查询");
		back(list, search);
		// The filter 川菜 matches only the first check-in.
		waitRows(list, R.id.kcCrmClock_lv_info, 1);
		assertEquals("武汉市江汉路1号", text(row(list, R.id.kcCrmClock_lv_info, 0), R.id.tv_clock_address));

		row(list, R.id.kcCrmClock_lv_info, 0).findViewById(R.id.expandable_toggle_button).performClick();
		KcCrmClockEditActivity shown = child(list, KcCrmClockEditActivity.class);
		// cameraBitmap is filled once the uploaded photo has been loaded again.
		waitFor(() -> shown.cameraBitmap != null, "the uploaded photo");
		assertNotNull(((ImageView) shown.findViewById(R.id.imageCover)).getDrawable());
		assertEquals("川菜馆", text(shown, R.id.ed_wldwName));
	}
}
