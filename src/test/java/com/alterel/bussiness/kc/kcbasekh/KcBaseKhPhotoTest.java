package com.alterel.bussiness.kc.kcbasekh;

import static com.alterel.bussiness.cyb.CybScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import cn.icyt.android.R;

import com.alterel.Login;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhEditMainActivity2;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhListActivity;
import com.alterel.bussiness.kc.kccrmclock.uploadpic.utils.FileUtil;
import com.alterel.testutil.AppTestRunner;
import com.alterel.testutil.Screens;
import com.alterel.testutil.ServerRule;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowToast;

/** The customer's photos in the editor: door photo and business licence taken with the camera, uploaded and shown again. */
@RunWith(AppTestRunner.class)
public class KcBaseKhPhotoTest {
	@Rule
	public ServerRule server = new ServerRule();

	/** Logs in a user kept on the server numbered serverNo; a customer 老王饭店 is on file. */
	void login(int serverNo) {
		server.addOrg("测试餐厅", "cybadmin", "123456").put("serverNo", serverNo);
		Login login = Screens.login(server, "cybadmin", "123456");
		waitFor(() -> login.isFinishing(), "login");
		Object org = server.user("cybadmin").get("orgid");
		server.addRecord("kcbasekh", map("wldwId", 81, "wldwName", "老王饭店", "flId", 71, "flName", "饭店", "stopIf", 0, "orgid", org));
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_ANY, true);
	}

	/** The customer list from the menu, and its editor of 老王饭店 (the restaurant tab shown). */
	static KcBaseKhEditMainActivity2 editor() {
		KcBaseKhListActivity list = open(KcBaseKhListActivity.class);
		waitRows(list, R.id.kcbasekh_lv_info, 1);
		row(list, R.id.kcbasekh_lv_info, 0).findViewById(R.id.btn_edit).performClick();
		KcBaseKhEditMainActivity2 main = child(list, KcBaseKhEditMainActivity2.class);
		waitFor(() -> main.getCurrentFragment() != null && main.getCurrentFragment().getView() != null, "restaurant tab");
		return main;
	}

	/** Taps the label, takes a photo in the camera (the camera writes its file), hands it back; waits for the upload. */
	static void photo(KcBaseKhEditMainActivity2 main, int label, String uploaded) throws Exception {
		Thread.sleep(900); // the chooser ignores a second tap within 0.8 s
		main.getCurrentFragment().getView().findViewById(label).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_photo_graph).performClick();
		Intent camera = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
		try (FileOutputStream out = new FileOutputStream(FileUtil.getHeadPhotoDir() + "user_photo_raw.jpg")) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
		waitFor(() -> uploaded.equals(ShadowToast.getTextOfLatestToast()), uploaded);
	}

	@Test
	public void doorPhotoAndLicenceAreUploadedAndShownAgain() throws Exception {
		login(38);
		KcBaseKhEditMainActivity2 main = editor();
		View form = main.getCurrentFragment().getView();
		assertEquals(false, form.findViewById(R.id.tv_selectImage).isShown()); // the details start hidden
		((View) form.findViewById(R.id.tx_xq).getParent()).performClick(); // 显示详细信息
		assertEquals("门牌图片", text(form, R.id.tv_selectImage));
		photo(main, R.id.tv_selectImage, "门牌照上传成功");
		photo(main, R.id.tv_license_Image, "营业执照上传成功");
		main.finish();

		KcBaseKhEditMainActivity2 again = editor(); // opened again: both photos come from the server
		View f = again.getCurrentFragment().getView();
		((View) f.findViewById(R.id.tx_xq).getParent()).performClick(); // 显示详细信息: the door photo is fetched
		waitFor(() -> ((ImageView) f.findViewById(R.id.iv_license)).getDrawable() != null, "the licence");
		waitFor(() -> ((ImageView) f.findViewById(R.id.iv_addressPatch)).getDrawable() != null, "the door photo");
		assertNull(((ImageView) f.findViewById(R.id.iv_sfz)).getDrawable()); // none uploaded
	}

	/** Licence and ID photos only on server 38; a customer not saved yet takes no photo. */
	@Test
	public void photoRules() {
		login(1);
		View form = editor().getCurrentFragment().getView();
		assertEquals(View.GONE, form.findViewById(R.id.tv_license_Image).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.tv_sfz_Image).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.tv_selectImage).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.shopStauts_et).getVisibility()); // the spinner's hidden code field

		KcBaseKhListActivity list = open(KcBaseKhListActivity.class);
		click(list, "新增");
		KcBaseKhEditMainActivity2 fresh = child(list, KcBaseKhEditMainActivity2.class);
		waitFor(() -> fresh.getCurrentFragment() != null && fresh.getCurrentFragment().getView() != null, "restaurant tab");
		View f = fresh.getCurrentFragment().getView();
		f.findViewById(R.id.tv_selectImage).performClick();
		assertEquals("*请先保存，再上传图片！", text(f, R.id.tv_selectImage));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());
	}

	@Test
	public void idPhotoChosenInTheGalleryIsUploaded() throws Exception {
		login(38);
		KcBaseKhEditMainActivity2 main = editor();
		String path = FileUtil.getHeadPhotoDir() + "gallery.jpg"; // a picture of the gallery
		try (FileOutputStream out = new FileOutputStream(path)) {
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		Uri uri = Uri.parse("content://gallery.test/images/5"); // the picture the gallery app hands back
		ContentResolver cr = RuntimeEnvironment.getApplication().getContentResolver();
		RoboCursor row = new RoboCursor();
		row.setColumnNames(java.util.Collections.singletonList(MediaStore.Images.Media.DATA));
		row.setResults(new Object[][] { { path } });
		shadowOf(cr).setCursor(uri, row);
		shadowOf(cr).registerInputStream(uri, new FileInputStream(path));

		Thread.sleep(900); // the chooser ignores a second tap within 0.8 s (an earlier test's tap may be that recent)
		main.getCurrentFragment().getView().findViewById(R.id.tv_sfz_Image).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_album).performClick();
		Intent gallery = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, gallery.getAction());
		shadowOf(main).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(uri));
		waitFor(() -> "身份证照上传成功".equals(ShadowToast.getTextOfLatestToast()), "uploaded");
		assertNotNull(((ImageView) main.getCurrentFragment().getView().findViewById(R.id.iv_sfz)).getDrawable());
	}
}
