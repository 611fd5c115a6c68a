/*
 * Lets the user create or edit one kcCrmClock record with a photo, an address and a wldwName, then
 * sends it through KcCrmClockService. onCreate binds the views and calls setInitValue. That method
 * either fills the form from a record passed as the "kcCrmClock" extra and downloads its image, or
 * builds a new record from the user info and the inherited addrs, lat and lng. Camera and gallery
 * results arrive in onActivityResult and are stored in cameraBitmap. save and getImg start
 * asynchronous requests whose replies come back in doRefresh, matched by request code.
 */
package com.alterel.bussiness.kc.kccrmclock.activity;

import android.app.ActionBar;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kccrmclock.entity.KcCrmClock;
import com.alterel.bussiness.kc.kccrmclock.service.KcCrmClockService;
import com.alterel.bussiness.kc.kccrmclock.uploadpic.utils.CommonUtils;
import com.alterel.bussiness.kc.kccrmclock.uploadpic.utils.FileUtil;
import com.alterel.bussiness.kc.kccrmclock.uploadpic.view.CoverSelelctPopupWindow;
import com.alterel.bussiness.kc.kccrmclock.uploadpic.view.RoundedImageView;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.Validation;
import com.alterel.common.util.http.HttpRequestUtil;
import com.alterel.common.util.http.RequestThread;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class KcCrmClockEditActivity extends BaseActivity {
	public KcCrmClockService kcCrmClockService;
	/**
	 * The record being edited. setInitValue creates it, and save, getAddrs, onActivityResult and
	 * doRefresh change it in place, so it must be set before any of them run.
	 */
	public KcCrmClock kcCrmClock;
	/**
	 * The photo that is shown and uploaded. It is set by a camera shot, an album pick or a
	 * downloaded image, and save refuses to run while it is null.
	 */
	public Bitmap cameraBitmap;
	private RoundedImageView imgCover;
	private TextView btnImg;
	private CoverSelelctPopupWindow coverSelelctPopupWindow;
	private EditText ed_wldwName;
	private EditText ed_remark;
	private TextView mdate;
	private TextView tv_addr;
	/**
	 * These request codes tell onActivityResult which started activity is returning.
	 */
	public static final int ACTIVITY_ALBUM_REQUESTCODE = 2000;
	public static final int ACTIVITY_CAMERA_REQUESTCODE = 2001;
	public static final int ACTIVITY_MODIFY_PHOTO_REQUESTCODE = 2002;
	/**
	 * Passed to uploadSubmit next to the bitmap. It becomes "yes" after a new camera or album
	 * photo and goes back to "no" after a successful save.
	 */
	public String imgUpload = "no";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_crm_clock_edit);

		imgCover = (RoundedImageView) findViewById(R.id.imageCover);
		btnImg = (TextView) findViewById(R.id.btn_img);
		btnImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new popup is built on each tap, and itemsOnClick handles its buttons; it is
				// anchored at the bottom centre relative to add_cover_txt.
				coverSelelctPopupWindow = new CoverSelelctPopupWindow(
						KcCrmClockEditActivity.this.Acitivity_This, itemsOnClick);
				// 显示窗口
				coverSelelctPopupWindow.showAtLocation(
						(View) KcCrmClockEditActivity.this
								.findViewById(R.id.add_cover_txt),
						Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			}
		});
		imgCover.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 点击图片放大
				showDetailPhoto();
			}
		});
		ed_wldwName = (EditText) findViewById(R.id.ed_wldwName);
		ed_remark = (EditText) findViewById(R.id.ed_remark);
		mdate = (TextView) findViewById(R.id.mdate);
		tv_addr = (TextView) findViewById(R.id.tv_addr);
		kcCrmClockService = new KcCrmClockService(this);
		setInitValue();
	}

	/**
	 * Copies the two text fields into the record first, so validation sees what is on screen. The
	 * checks run in order: photo, address, then wldwName. The first failure shows a toast and
	 * returns before the progress dialog opens; a passing save reports back in doRefresh as
	 * "save_kcCrmClock".
	 */
	public void save(View view) {
		kcCrmClock.setWldwName(ed_wldwName.getText().toString());
		kcCrmClock.setRemark(ed_remark.getText().toString());
		
		if (null == cameraBitmap) {
			showToast("请先选择照片");
			return;
		}
		if(Validation.isEmpty(kcCrmClock.getAddress())){
			showToast("地址不能为空");
			return;
		}
		if(Validation.isEmpty(kcCrmClock.getWldwName())){
			showToast("餐厅名称不能为空");
			return;
		}
		showProgressBarDialog();
		kcCrmClockService.uploadSubmit("save_kcCrmClock", cameraBitmap,  kcCrmClock,imgUpload);
		
		
	}

	

	/**
	 * A non-null extra means edit mode: the fields come from the passed record and its image is
	 * fetched. Otherwise a new record takes orgId and userId from the user info and the location
	 * from the inherited addrs, lat and lng.
	 */
	public void setInitValue() {
		KcCrmClock temp = (KcCrmClock) getIntent().getSerializableExtra(
				"kcCrmClock");
		kcCrmClock = temp;
		if (temp != null) {
			tv_addr.setText(kcCrmClock.getAddress());
			mdate.setText(kcCrmClock.getClockDate());
			ed_remark.setText(kcCrmClock.getRemark());
			ed_wldwName.setText(kcCrmClock.getWldwName());
			// Builds the image address from orgId and clockId. For example, orgId 12 and clockId
			// 345 give download URL + upload/clockImg/12/345.png, because File.separator is "/" on
			// Android.
			String path = "upload/clockImg/"+ClientApplication.getUserInfo().getOrgId()+File.separator+kcCrmClock.getClockId()+".png";
			getImg("getClockImg", ClientApplication.getUserInfo().getDownloadUrl()+path);
		} else {
			kcCrmClock = new KcCrmClock();
			// Integer.parseInt throws NumberFormatException if the orgId or userId string is not a
			// plain integer.
			kcCrmClock.setOrgId(Integer.parseInt(getUserInfo().getOrgId()));
			kcCrmClock.setUserId(Integer.parseInt(getUserInfo().getUserId()));
			tv_addr.setText(addrs);
			// The current date is only displayed here; this branch does not set a clock date on
			// the new record.
			mdate.setText(""+DateFunc.getNow());
			kcCrmClock.setAddress(addrs);
			kcCrmClock.setLatitude(lat);
			kcCrmClock.setLongitude(lng);
		}
	}

	/**
	 * Sends a request with an empty parameter list. A successful reply reaches doRefresh under the
	 * given request code, and for "getClockImg" its data is read as a Bitmap.
	 */
	public void getImg(String requestCode, String url) {
		showProgressBarDialog("加载图片中...");
		List<NameValuePair> params = new ArrayList<NameValuePair>();
	    RequestThread thread = new RequestThread(requestCode,null,this,url,params);	
		HttpRequestUtil.execute(thread);
	}
	/**
	 * Overwrites the record's address, latitude and longitude with the current inherited values,
	 * replacing whatever was stored or loaded before.
	 */
	public void getAddrs(View view) {
		
		tv_addr.setText(addrs);
		kcCrmClock.setAddress(addrs);
		kcCrmClock.setLatitude(lat);
		kcCrmClock.setLongitude(lng);
	}
	
	/**
	 * Result code 100 with a "kcBaseKh" extra is handled under request code 7 in onActivityResult.
	 */
	public void selectKH(View view){
    	 Intent intent = new Intent(this, KcBaseKhSelectActivity.class);
 		 startActivityForResult(intent,7);
    }

	/**
	 * 点击打开相册,相机,取消按钮
	 */
	private View.OnClickListener itemsOnClick = new View.OnClickListener() {
		// The popup is dismissed before the double-click check, so it closes even when a fast
		// repeat tap is ignored.
		public void onClick(View v) {
			coverSelelctPopupWindow.dismiss();
			if (CommonUtils.isFastDoubleClick()) {
				return;
			}
			switch (v.getId()) {
			case R.id.btn_photo_graph:// 选择拍照
				if (CommonUtils.isExistCamera(KcCrmClockEditActivity.this)) {
					Intent intent2 = new Intent(
							"android.media.action.IMAGE_CAPTURE");
					File picFile = FileUtil.getHeadPhotoFileRaw();
					Uri u = null;
					// From API 24 onward, the camera gets a FileProvider content Uri and a read
					// grant; on older versions it gets a plain file Uri. The file written here
					// must be the same one that the camera result later reads as
					// user_photo_raw.jpg in the head photo directory.
					if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
						intent2.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); // 添加这一句表示对目标应用临时授权该Uri所代表的文件
						u = FileProvider.getUriForFile(
								ClientApplication.mContext,
								"cn.icyt.android.provider", picFile);
					} else {
						u = Uri.fromFile(picFile);
					}
					intent2.putExtra(MediaStore.EXTRA_OUTPUT, u);
					intent2.putExtra("orientation", 0);
					startActivityForResult(intent2,
							ACTIVITY_CAMERA_REQUESTCODE);
				} else {
					Toast.makeText(
							KcCrmClockEditActivity.this,
							"未发现您的摄像头，请确认您的设备存在摄像头再使用此功能～",
							Toast.LENGTH_SHORT).show();
				}

				break;

			case R.id.btn_album:// 选择从相册中获取
				// ACTION_PICK on external images lets the user choose one; the result returns with
				// the album request code.
				Intent intent1 = new Intent(Intent.ACTION_PICK, null);
				intent1.setDataAndType(
						MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
						"image/*");
				startActivityForResult(intent1, ACTIVITY_ALBUM_REQUESTCODE);
				break;

			default:
				break;
			}
		}
	};

    /**
     * Does nothing until a photo exists. Otherwise it shows the bitmap full screen in a dialog
     * that closes when the image is tapped.
     */
    public void showDetailPhoto() {
        if(cameraBitmap!= null){
        final Dialog dialog = new Dialog(KcCrmClockEditActivity.this,
                android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView iv = getView();
        dialog.setContentView(iv);
        dialog.show();
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    }

    private ImageView getView() {
        ImageView iv = new ImageView(KcCrmClockEditActivity.this);
        iv.setLayoutParams(new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT));
        iv.setImageBitmap(cameraBitmap);
        return iv;
    }

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 7 copies the chosen kcBaseKh's wldwName and wldwId only when the result
		// code is 100; any other result leaves the form unchanged.
		switch (requestCode) {
		case 7:
			if (resultCode == 100) {
				KcBaseKh map = (KcBaseKh)data.getSerializableExtra("kcBaseKh");
				ed_wldwName.setText(map.getWldwName());
				kcCrmClock.setWldwName(map.getWldwName());
				kcCrmClock.setWldwId(map.getWldwId());
			}
			break;
		case ACTIVITY_CAMERA_REQUESTCODE:
			if (resultCode == RESULT_OK) {
				BitmapFactory.Options options = new BitmapFactory.Options();
				// 开始取样
				options.inSampleSize = 2;
				String imagePath = FileUtil.getHeadPhotoDir()
						+ "user_photo_raw.jpg";
				// The angle that readPictureDegree reads from the saved file is passed to
				// rotaingImageView, and the rotated bitmap replaces the decoded one.
				int digree = FileUtil.readPictureDegree(imagePath);
				cameraBitmap = BitmapFactory.decodeFile(imagePath,
						options);
				cameraBitmap = FileUtil.rotaingImageView(digree, cameraBitmap);
				imgUpload = "yes";
				imgCover.setImageBitmap(cameraBitmap);
			}
			break;
		case ACTIVITY_ALBUM_REQUESTCODE:
			if (resultCode == RESULT_OK) {
				// A result with no data Uri is treated as an invalid pick.
				if (data.getData() == null) {
					showToast("图片无效，请重试");
					return;
				}
				try {

					Uri mImageCaptureUri = data.getData();

					MediaStore.Images.Media.getBitmap(
							getContentResolver(), mImageCaptureUri);

					// Resolves the picked Uri to a file path through the DATA column of its first
					// row, then decodes that path the same way as a camera shot. The caught
					// IOException comes from the getBitmap call.
					String[] proj = { MediaStore.Images.Media.DATA };
					Cursor cursor = managedQuery(mImageCaptureUri, proj, null,
							null, null);
					int columnIndex = cursor.getColumnIndexOrThrow(proj[0]);
					cursor.moveToFirst();
					String imagePath = cursor.getString(columnIndex);

					BitmapFactory.Options options = new BitmapFactory.Options();
					// 开始取样
					options.inSampleSize = 2;
					cameraBitmap = BitmapFactory.decodeFile(imagePath, options);
					int digree = FileUtil.readPictureDegree(imagePath);
					cameraBitmap = FileUtil.rotaingImageView(digree, cameraBitmap);
					imgUpload = "yes";
					imgCover.setImageBitmap(cameraBitmap);

				} catch (IOException e) {
					Log.e("TAG-->Error", e.toString());
					showToast("图片无效，请重试");
				}
			}
			break;
		case ACTIVITY_MODIFY_PHOTO_REQUESTCODE:
			// Runs whatever the result code is. It only changes the preview and leaves
			// cameraBitmap and imgUpload untouched.
			Bitmap headPhotoTemp = BitmapFactory.decodeFile(FileUtil.getHeadPhotoDir()
					+ "user_photo_temp.jpg");
			imgCover.setImageBitmap(headPhotoTemp);
			break;
		default:
			break;
		}

	}



	@Override
	public void doRefresh(BaseMessage msg) {
		// Both progress dialogs are closed first, so every reply clears them. A failure shows a
		// message only for the image download; a failed save just closes the dialogs.
		Acitivity_This.hideProgressDialog();
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			if ("getClockImg".equals(msg.getRequestCode())) {
				showToast("未查找到图片");
			}
		} else {
			if ("save_kcCrmClock".equals(msg.getRequestCode())) {
				showToast("操作成功");
				setResult(100); // the list reloads when it comes back
				try {
					JSONObject jsonObject = (JSONObject)msg.getData();
					// Keeps the clockId from the reply on the record and resets imgUpload, so a
					// later save without a new photo passes "no".
					kcCrmClock.setClockId(jsonObject.getInt("clockId"));
					imgUpload = "no";
				} catch (JSONException e) {
					Log.e("doRefresh",e.getMessage());
				}
			} else if ("getClockImg".equals(msg.getRequestCode())) {
					// The downloaded image becomes cameraBitmap, so an edited record passes save's
					// photo check without a new photo.
					Bitmap bitmap = (Bitmap)msg.getData();
					cameraBitmap = bitmap;
					imgCover.setImageBitmap(bitmap);
			}
		}

	}

}
