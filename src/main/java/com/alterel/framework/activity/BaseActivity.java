/*
 * Base for the app's activities, tying the lifecycle to shared services. onCreate loads the menu
 * configuration singletons. onResume requests missing permissions and starts location updates when
 * the user has GPS enabled; onPause stops those updates. onDestroy unregisters from EventBus and
 * closes the loading dialog. Network results come back through the RefreshUI handler to doRefresh,
 * which splits them into doSuccessRefresh and doFailRefresh for subclasses. Printing queues
 * Strings and Bitmaps in printContents, connects a Bluetooth printer on demand and sends the queue
 * on a worker thread. RFID scanner connection results return to the main thread through EventBus.
 */
package com.alterel.framework.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.RFID.VH73Device;
import com.alterel.bussiness.cx.print.BluetoothService;
import com.alterel.bussiness.cx.print.v1.CpclItem;
import com.alterel.bussiness.cx.print.v1.CxCpclPrintDataUtil;
import com.alterel.common.util.MainMenuOfflineUtil;
import com.alterel.common.util.MainMenuRestUtil;
import com.alterel.common.util.MainMenuUtil;
import com.alterel.common.util.MenuUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.http.RefreshUI;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.ProgressBarDialog;
import com.alterel.customerview.dialog.SelectDeviceDialog;
import com.alterel.customerview.dialog.SelectDeviceDialog_1;
import com.alterel.customerview.dialog.SelectLabelDialog;
import com.alterel.customerview.dialog.datedialog.DateWidget;
import com.alterel.customerview.dialog.datedialog.DateWidgetDialog;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.entity.UserInfo;
import com.alterel.framework.handler.BaseHandler;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

import site.haoyin.lib.bluetooth.CXBlueTooth;

/**
 * Activity 基类：网络结果经 RefreshUI 回到 doRefresh；提供当前用户、对话框、等待动画、提示、
 * 日期选择、数字键盘、列表高度、蓝牙打印/扫描仪/RFID 扫描、定位等公共功能。BaseFragment 与之对应。
 */
public class BaseActivity extends FragmentActivity implements RefreshUI {
	/**
	 * A reference to this activity for use inside anonymous classes, where this means the inner
	 * object.
	 */
	public BaseActivity Acitivity_This = this;
	/**
	 * Null until onCreate creates a logger for the concrete subclass.
	 */
	public Logger log;
	/** 系统版本号，如 "9" 为 9.0，"5.1.1" 为 5.1 */
	public float ANDROID_VERSION = parseVersion(Build.VERSION.RELEASE);
	public MainMenuUtil mainMenuUtil;
	public ClientApplication icyt;
	/** 是否在 onResume 时检查并申请运行权限 */
	protected boolean isNeedCheck = true;
	/** 最近一次定位的纬度、经度和地址 */
	public static double lat;
	/**
	 * These are static, so every activity shares them, and they keep the last fix after this
	 * activity is gone. They are written only by setLocation.
	 */
	public static double lng;
	public static String addrs;

	/**
	 * onRequestPermissionsResult matches this code to stop further permission checks.
	 */
	private static final int PERMISSION_REQUEST_CODE = 0;
	/**
	 * Checked on each onResume while isNeedCheck is true; only the permissions not yet granted are
	 * requested.
	 */
	private static final String[] needPermissions = { Manifest.permission.ACCESS_COARSE_LOCATION,
			Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE,
			Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
			Manifest.permission.CAMERA };

	/**
	 * The handler returned through getHandler to RefreshUI callers.
	 */
	private Handler handler = new BaseHandler(this);
	/**
	 * Created on first use and reused, so each show replaces the title and message of the same
	 * dialog.
	 */
	private ProgressDialog progressDialog;
	private AlertDialog.Builder confirmDialog;
	private ConfirmDialog confirmDialog2;
	/**
	 * Created lazily and reused; dismissProgressBarDialog and onDestroy close it.
	 */
	public ProgressBarDialog mProgressDialog;
	private String versionCode;
	/** 底部软键盘 */
	private PopupWindow mPopupWindow;
	/**
	 * Set by startLocation; stopLocation uses it to remove the listener.
	 */
	private LocationManager locationManager;
	/**
	 * Non-null while location updates are registered. startLocation returns early when it is set,
	 * which prevents a second registration.
	 */
	private LocationListener locationListener;

	/** 待打印内容：String、Bitmap */
	private List<Object> printContents = new ArrayList<Object>();
	/** 连接打印机后是否立即打印 */
	private boolean printAfterConnect;
	private SelectDeviceDialog deviceDialog;
	private SelectLabelDialog selectLabelDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getClass gives the concrete subclass, so log lines are tagged with the actual screen.
		log = ClientApplication.getLog(getClass());
		icyt = getClientApplication();
		// 菜单配置：无参 getInstance() 在此之后才不为空
		mainMenuUtil = MainMenuUtil.getInstance(getResources());
		MainMenuRestUtil.getInstance(getResources());
		MainMenuOfflineUtil.getInstance(getResources());
		// MenuUtil is built only when absent, so an existing instance and its state are kept.
		if (MenuUtil.getInstance() == null)
			MenuUtil.getInstance(getResources());
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Stays true until a permission result arrives, so the request repeats on each resume
		// until the user answers.
		if (isNeedCheck) {
			checkPermissions(needPermissions);
		}
		// Runs on every resume and is paired with stopLocation in onPause, so updates stop while
		// the activity is paused.
		startLocation();
		// Subclass hook that runs after the permission check and the location start.
		postResume();
	}

	/** onResume 之后的处理，子类覆盖 */
	protected void postResume() {
	}

	@Override
	protected void onPause() {
		stopLocation();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Registration happens only through checkEventBusRegister, so this activity may never have
		// been registered.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		// Closes the loading dialog so it does not outlive the finished activity.
		dismissProgressBarDialog();
		super.onDestroy();
	}

	private static float parseVersion(String release) {
		try {
			String[] parts = release.split("\\.");
			// Release text that cannot be parsed, such as a name made only of letters, gives 0.
			return Float.parseFloat(parts.length > 1 ? parts[0] + "." + parts[1] : parts[0]);
		} catch (Exception e) {
			return 0;
		}
	}

	/** 申请尚未获得的运行权限 */
	private void checkPermissions(String... permissions) {
		List<String> needRequest = new ArrayList<String>();
		for (String perm : permissions) {
			if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
				needRequest.add(perm);
			}
		}
		// No request is made when every permission is already granted.
		if (needRequest.size() > 0) {
			ActivityCompat.requestPermissions(this, needRequest.toArray(new String[needRequest.size()]),
					PERMISSION_REQUEST_CODE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == PERMISSION_REQUEST_CODE) {
			// 只申请一次，拒绝后不再反复弹出
			isNeedCheck = false;
		}
	}

	@Override
	public Handler getHandler() {
		return handler;
	}

	@Override
	public Context getRefreshContext() {
		return this;
	}

	public ClientApplication getClientApplication() {
		// Assumes the manifest declares ClientApplication as the application class; any other
		// class makes this cast fail.
		return (ClientApplication) getApplication();
	}

	public void setVersionCode(String versionCode) {
		this.versionCode = versionCode;
	}

	/** 返回按钮(布局 onClick) */
	public void back(View view) {
		finish();
	}

	public boolean isUpdate() {
		return false;
	}

	@SuppressWarnings("unchecked")
	public <T extends Serializable> T initSeriExtraInBundle(String name, Bundle bundle, Class<T> tClass) {
		try {
			// Lookup order is the saved Bundle, then the launching Intent's extra, then a new
			// instance from the no-argument constructor.
			if (bundle != null && bundle.getSerializable(name) != null) {
				return (T) bundle.getSerializable(name);
			}
			Intent intent = getIntent();
			if (intent != null && intent.getSerializableExtra(name) != null) {
				return (T) intent.getSerializableExtra(name);
			}
			// A class without an accessible no-argument constructor throws here, and the method
			// then logs the error and returns null.
			return tClass.newInstance();
		} catch (Exception e) {
			Log.e(getClass().getSimpleName() + ":initSeriExtraInBundle", "" + e.getMessage());
		}
		return null;
	}

	// /////////////////////////////////////////////////////////////////////
	// 通用
	// /////////////////////////////////////////////////////////////////////

	public UserInfo getUserInfo() {
		return ClientApplication.getUserInfo();
	}

	public String getOrgId() {
		// getOrgId is called directly on the stored user, so a logged-in user must be set.
		return ClientApplication.getUserInfo().getOrgId();
	}

	/**
	 * 是否控制审核单据状态
	 */
	public boolean getKcIfCheck() {
		// Putting "1" first makes a null flag count as not controlled, rather than throwing.
		return "1".equals(getUserInfo().getKcIfCheck());
	}

	/**
	 * 单据状态是否允许编辑、删除、提交：不控制审核或状态为0、-1时返回 TRUE
	 */
	public boolean isStatusAllowed(int status) {
		// With control on, statuses 0 and -1 pass and 1 fails. With control off, every status
		// passes.
		return !getKcIfCheck() || status == 0 || status == -1;
	}

	// /////////////////////////////////////////////////////////////////////
	// UI
	// /////////////////////////////////////////////////////////////////////

	public void showProgressDialog(String title, String hint) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
		}
		// An empty title becomes null rather than an empty string.
		progressDialog.setTitle(Validation.isEmpty(title) ? null : title);
		progressDialog.setMessage(hint);
		progressDialog.setIndeterminate(false);
		progressDialog.setCancelable(true);
		progressDialog.show();
	}

	/** 关闭进度框；也关闭等待动画(多数页面用 showProgressBarDialog 显示、用本方法关闭) */
	public void hideProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		dismissProgressBarDialog();
	}

	public void showConfirmDialog(String title, String hint, DialogInterface.OnClickListener listener) {
		// The shared builder's title, message and buttons are overwritten on every call, and each
		// show creates a new dialog from it.
		if (confirmDialog == null) {
			confirmDialog = new AlertDialog.Builder(this);
		}
		confirmDialog.setTitle(title);
		confirmDialog.setMessage(hint);
		confirmDialog.setPositiveButton("确定", listener);
		confirmDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		confirmDialog.show();
	}

	public void showMyConfirmDialog(String title, String hint, ConfirmDialog.DialogClickListener click) {
		// Each call replaces the stored reference, so dismissMyConfirmDialog closes only the most
		// recent dialog.
		confirmDialog2 = new ConfirmDialog(this, title, hint, click);
		confirmDialog2.show();
	}

	public void showMyConfirmDialog(String title, String hint, ConfirmDialog.DialogClickListener click,
			ConfirmDialog.DialogClickCancelListener cancelClick) {
		confirmDialog2 = new ConfirmDialog(this, title, hint, click, cancelClick);
		confirmDialog2.show();
	}

	public void showMyConfirmDialog(String title, String hint, String OK, ConfirmDialog.DialogClickListener click,
			String JX, ConfirmDialog.DialogClickCancelListener cancelClick) {
		confirmDialog2 = new ConfirmDialog(this, title, hint, click, cancelClick, OK, JX);
		confirmDialog2.show();
	}

	public void dismissMyConfirmDialog() {
		if (confirmDialog2 != null && confirmDialog2.isShowing()) {
			confirmDialog2.dismiss();
		}
	}

	public void showToast(String msg) {
		Toast toast = Toast.makeText(this, msg, Toast.LENGTH_LONG);
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}

	public void showToast(int msgid) {
		// The number is shown as its decimal text, for example 42 shows "42"; no string resource
		// is looked up.
		showToast(msgid + "");
	}

	/** 提示服务端消息；没有消息(服务器无应答)时提示检查网络或服务器 */
	public void showToastNoServerError(String msg) {
		showToast(Validation.isEmpty(msg) ? "无法连接服务器，请检查网络或选择其他服务器！" : msg);
	}

	/**
	 * 默认的错误消息处理 >Toast
	 */
	public void doFailRefresh(BaseMessage message) {
		// The server's message is shown as given, even when it is empty.
		showToast(message.getMsg());
	}

	public void doSuccessRefresh(BaseMessage message) {
	}

	/**
	 * 默认的信息回调：成功执行 doSuccessRefresh()，否则执行 doFailRefresh()
	 */
	@Override
	public void doRefresh(BaseMessage message) {
		if (!message.isSuccess()) {
			doFailRefresh(message);
		} else {
			doSuccessRefresh(message);
		}
	}

	/**
	 * 显示等待动画
	 */
	public ProgressBarDialog showProgressBarDialog() {
		return showProgressBarDialog("正在加载...");
	}

	/**
	 * 显示等待动画
	 * 
	 * @param text
	 *            动画的文字
	 */
	public ProgressBarDialog showProgressBarDialog(String text) {
		// Created once and reused. It is not cancelable, so back cannot close it and the caller
		// must dismiss it.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressBarDialog(this, R.style.MyDialog);
			mProgressDialog.setCancelable(false);
		}
		// The text is updated on every call, including when the existing dialog is reused.
		mProgressDialog.setShowText(text);
		// Not shown while the activity is finishing, but the dialog object is still returned.
		if (!isFinishing())
			mProgressDialog.show();
		return mProgressDialog;
	}

	public void showLoadingDialog() {
		showProgressBarDialog();
	}

	public void hideLoadingDialog() {
		dismissProgressBarDialog();
	}

	/**
	 * 关闭等待动画
	 */
	public void dismissProgressBarDialog() {
		// An IllegalArgumentException from dismissing a dialog whose window is already detached is
		// caught and ignored.
		try {
			if (mProgressDialog != null)
				mProgressDialog.dismiss();
		} catch (IllegalArgumentException e) {
		}
	}

	/**
	 * 设置日期选择：空文本填入今天，点击其父视图弹出日期选择
	 * 
	 * @param dateView
	 *            当前被点击的日期选择input textview
	 */
	public void setDateView(final TextView dateView) {
		if (dateView == null)
			return;
		// Only an empty field is prefilled, so a value already present is kept.
		if (Validation.isEmpty(dateView.getText().toString()))
			dateView.setText(DateWidget.getCurrentDate());
		pickDate(dateView, new DateWidgetDialog.onSelectDateable() {
			@Override
			public void onSelectDate(Dialog dialog, String date) {
				dateView.setText(date);
				// After a pick, any validation error is cleared and the right-arrow icon is
				// restored.
				dateView.setError(null);
				dateView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
			}
		});
	}

	/** 点击 dateView 所在行弹出日期选择，从其日期开始，选中的日期交给 onSelect */
	public void pickDate(final TextView dateView, final DateWidgetDialog.onSelectDateable onSelect) {
		((View) dateView.getParent()).setOnClickListener(new View.OnClickListener() {
			// The click target is the field's parent, cast to View, so a tap anywhere on that row
			// opens the picker.
			@Override
			public void onClick(View v) {
				// The text is read at click time, so the dialog opens on the field's latest value.
				DateWidgetDialog dialog = new DateWidgetDialog(BaseActivity.this, dateView.getText().toString());
				dialog.setSelectDateable(onSelect);
				dialog.show();
			}
		});
	}

	/**
	 * 设置日期选择：文本置为今天，点击 dateBtn 弹出日期选择
	 */
	public void setDateView(final TextView dateView, View dateBtn) {
		if (dateView == null || dateBtn == null)
			return;
		// Unlike the single-argument form, this one overwrites any existing text with today.
		dateView.setText(DateWidget.getCurrentDate());
		dateBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each click builds a fresh dialog that starts from the field's current text.
				DateWidgetDialog dialog = new DateWidgetDialog(BaseActivity.this, dateView.getText().toString());
				dialog.setSelectDateable(new DateWidgetDialog.onSelectDateable() {
					@Override
					public void onSelectDate(Dialog dialog, String date) {
						dateView.setText(date);
					}
				});
				dialog.show();
			}
		});
	}

	/** 按各行高度之和(加分隔线)设置 ListView 高度，用于嵌在滚动视图中的列表 */
	public void resetListViewHeight(ListView listView) {
		if (listView == null || listView.getAdapter() == null)
			return;
		int totalHeight = 0;
		// Every row is built again through the adapter and measured, so the cost grows with the
		// item count.
		for (int i = 0; i < listView.getAdapter().getCount(); i++) {
			View listItem = listView.getAdapter().getView(i, null, listView);
			// measure(0, 0) passes UNSPECIFIED for both dimensions, so each row reports its
			// natural height.
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// Dividers go only between rows. For example, three 50 px rows with a 2 px divider give
		// 150 + 2 * 2 = 154.
		params.height = totalHeight + listView.getDividerHeight() * Math.max(0, listView.getCount() - 1);
		listView.setLayoutParams(params);
	}

	public PopupWindow getmPopupWindow() {
		return mPopupWindow;
	}

	public void setmPopupWindow(PopupWindow mPopupWindow) {
		this.mPopupWindow = mPopupWindow;
	}

	/**
	 * 显示数字键盘：输入框高亮，键盘关闭后恢复
	 */
	public void showNumericalKeyboard(final TextView textView) {
		// The field is highlighted while the keyboard is open; the dismiss listener below restores
		// the normal background.
		textView.setBackgroundResource(R.drawable.edittext_shape_focus);
		BottomPop pop = new BottomPop.Builder(this).createNumberKeyoard();
		pop.showAtBottom(textView, getWindow().getDecorView());
		pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				textView.setBackgroundResource(R.drawable.edittext_shape);
			}
		});
	}

	// /////////////////////////////////////////////////////////////////////
	// 定位
	// /////////////////////////////////////////////////////////////////////

	public static double getLat() {
		return lat;
	}

	public static double getLng() {
		return lng;
	}

	public static String getAddrs() {
		return addrs;
	}

	/** 用户开启 GPS(ifGpsOpen 非 0)且有定位权限时，记录位置到 lat/lng/addrs */
	private void startLocation() {
		UserInfo user = getUserInfo();
		// Also returns when there is no user, or when a listener is already registered, so
		// repeated resumes do not register twice.
		if (user == null || user.getIfGpsOpen() == null || user.getIfGpsOpen() == 0 || locationListener != null)
			return;
		// Only fine location is checked. Without it nothing is registered, and lat, lng and addrs
		// keep their previous values.
		if (ContextCompat.checkSelfPermission(this,
				Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED)
			return;
		try {
			locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
			locationListener = new LocationListener() {
				@Override
				public void onLocationChanged(Location location) {
					setLocation(location);
				}

				@Override
				public void onStatusChanged(String provider, int status, Bundle extras) {
				}

				@Override
				public void onProviderEnabled(String provider) {
				}

				@Override
				public void onProviderDisabled(String provider) {
				}
			};
			// Every enabled provider is used. Its last known fix is applied at once, then updates
			// follow with a minimum interval of 10 s and a minimum distance of 10 m.
			for (String provider : locationManager.getProviders(true)) {
				setLocation(locationManager.getLastKnownLocation(provider));
				locationManager.requestLocationUpdates(provider, 10000, 10, locationListener);
			}
		} catch (SecurityException e) {
			// The SecurityException is only logged, and the location fields keep their previous
			// values.
			Log.e("BaseActivity", getString(R.string.location_get_error));
		}
	}

	private void stopLocation() {
		if (locationManager != null && locationListener != null) {
			locationManager.removeUpdates(locationListener);
		}
		// Cleared even when nothing was registered, so the next startLocation can register again.
		locationListener = null;
	}

	private void setLocation(Location location) {
		// getLastKnownLocation returns null for a provider with no fix yet, and such a fix is
		// ignored.
		if (location == null)
			return;
		lat = location.getLatitude();
		lng = location.getLongitude();
		try {
			// Takes the first address line of the single best match. When no address is found,
			// addrs keeps its old value while lat and lng are already updated.
			List<Address> list = new Geocoder(this).getFromLocation(lat, lng, 1);
			if (list != null && list.size() > 0 && list.get(0).getMaxAddressLineIndex() >= 0) {
				addrs = list.get(0).getAddressLine(0);
			}
		} catch (Exception e) {
			Log.e("BaseActivity", "" + e.getMessage());
		}
	}

	// /////////////////////////////////////////////////////////////////////
	// 蓝牙打印
	// /////////////////////////////////////////////////////////////////////

	/** 打印完成后的处理(主线程)，子类覆盖 */
	public void afterPrint() {
	}

	/** 选中打印机后的处理，返回 true 表示已处理 */
	public boolean onSelectPrinter(Map data) {
		// This default reports the selection as handled; print ignores the return value and
		// connects the chosen address either way.
		return true;
	}

	/** 选中扫描仪后的处理，返回 true 表示已处理 */
	public boolean onSelectScaner(Map data) {
		return true;
	}

	public void addPrintLine(int lines) {
		StringBuilder sb = new StringBuilder();
		// For example, lines = 3 queues "\n\n\n", and 0 queues an empty string.
		for (int i = 0; i < lines; i++)
			sb.append("\n");
		printContents.add(sb.toString());
	}

	public void addPrintContent(String content) {
		// A null content is dropped rather than queued.
		if (content != null)
			printContents.add(content);
	}

	public void addPrintContent(Bitmap bitmap) {
		if (bitmap != null)
			printContents.add(bitmap);
	}

	/** 依次加入多段内容(String 或 Bitmap) */
	public void addPrintContent(List contents) {
		// Elements are queued as given; print treats each non-Bitmap element as a String.
		if (contents != null)
			printContents.addAll(contents);
	}

	/**
	 * 打印蓝牙服务的消息：连接成功(状态3)后若有待打印内容则打印
	 */
	private Handler printerHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case BluetoothService.MESSAGE_STATE_CHANGE:
				if (msg.arg1 == BluetoothService.STATE_CONNECTED) {
					// The connected service is stored in ClientApplication so that print finds it.
					ClientApplication.setBluetoothService(printerService());
					if (printAfterConnect) {
						// Cleared before printing, so each connect sends the queued contents once.
						printAfterConnect = false;
						print();
					}
				}
				break;
			case BluetoothService.MESSAGE_DEVICE_NAME:
				String name = msg.getData().getString(BluetoothService.DEVICE_NAME);
				ClientApplication.setConnectedPrinterName(name);
				showToast("成功连接至 " + name);
				break;
			case BluetoothService.MESSAGE_TOAST:
				// An error cancels the pending print. The queued contents stay in printContents
				// for the next print call.
				printAfterConnect = false;
				showToast(msg.getData().getString(BluetoothService.TOAST));
				break;
			}
		}
	};

	public Handler getPrinterHandler() {
		return printerHandler;
	}

	private BluetoothService printerService() {
		return ClientApplication.getBluetoothService();
	}

	/** 连接打印机，并记下地址供之后重连 */
	public void doConnectPrinterDevice(String address, Handler handler) {
		if (Validation.isEmpty(address))
			return;
		// Only printers registered in ClientApplication may be used.
		if (!ClientApplication.isValidBlueToothPrintDevice(address)) {
			showToast("该打印机未登记，不能使用！");
			return;
		}
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			showToast("本机没有蓝牙，不能打印");
			return;
		}
		BluetoothService service = printerService();
		// Any existing connection is stopped before a new service replaces it in
		// ClientApplication.
		if (service != null)
			service.stop();
		// A null handler falls back to printerHandler, which sends the queued contents once
		// connected.
		service = new BluetoothService(this, handler == null ? printerHandler : handler);
		ClientApplication.setBluetoothService(service);
		// The address is saved before connecting, so a later print reconnects to it even if this
		// attempt fails.
		ClientApplication.setConnectedPrinterAddress(address);
		service.connect(adapter.getRemoteDevice(address));
	}

	/** 连接第二台(CPCL)打印机 */
	public void doConnectPrinterDevice_1(final String address) {
		if (Validation.isEmpty(address))
			return;
		// The connection runs on a worker thread, and a failure is shown as a toast on the UI
		// thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					CXBlueTooth.getInstance().connect(address);
				} catch (final Exception e) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("打印机连接失败：" + e.getMessage());
						}
					});
				}
			}
		}).start();
	}

	/**
	 * 打印已加入的内容：打印机已连接则在后台发送，完成后在主线程调用 afterPrint()；
	 * 未连接时先连接上次的打印机，没有则弹出选择打印机。
	 */
	public void print() {
		if (ClientApplication.isBlueToothPrintClosed()) {
			showToast("本机已关闭蓝牙打印");
			return;
		}
		final BluetoothService service = printerService();
		// When not connected, the queue is marked to print after connecting. The saved printer is
		// reconnected, or the user is asked to pick one.
		if (service == null || service.getState() != BluetoothService.STATE_CONNECTED) {
			printAfterConnect = true;
			String address = ClientApplication.getConnectedPrinterAddress();
			if (!Validation.isEmpty(address)) {
				doConnectPrinterDevice(address, printerHandler);
			} else {
				showSelectDeviceDialog("", new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						Map data = (Map) dialog.getResult();
						dialog.dismiss();
						if (data == null)
							return;
						onSelectPrinter(data);
						doConnectPrinterDevice((String) data.get("address"), printerHandler);
					}
				});
				// showSelectDeviceDialog has just stored the new dialog in deviceDialog, so this
				// call adjusts the dialog being shown.
				deviceDialog.addPrinterFilter();
			}
			return;
		}
		// The queue is copied and cleared on the UI thread, so contents added while sending wait
		// for the next print.
		final List<Object> contents = new ArrayList<Object>(printContents);
		printContents.clear();
		new Thread(new Runnable() {
			@Override
			public void run() {
				for (Object content : contents) {
					if (content instanceof Bitmap) {
						// Items are sent in the order they were queued: Bitmaps as images,
						// everything else as text.
						service.printImage((Bitmap) content);
					} else {
						service.write((String) content);
					}
				}
				// afterPrint runs on the UI thread once all items have been handed to the service.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						afterPrint();
					}
				});
			}
		}).start();
	}

	/** 用第二台打印机按 CPCL 指令打印 */
	public void print_1(String type, final List<CpclItem> items) {
		// The CPCL items are sent on a worker thread to the printer connected by
		// doConnectPrinterDevice_1, then afterPrint runs on the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				CxCpclPrintDataUtil.cpclPrint(CXBlueTooth.getInstance(), items);
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						afterPrint();
					}
				});
			}
		}).start();
	}

	/** 选择蓝牙设备(单选，结果为含 name/address 的 Map) */
	public SelectDeviceDialog showSelectDeviceDialog(String title, ConfirmDialog.DialogClickListener listener) {
		// The dialog is stored in deviceDialog so that print and getDeviceDialog can reach it.
		deviceDialog = new SelectDeviceDialog(this, title, listener);
		deviceDialog.show();
		return deviceDialog;
	}

	/** 选择第二台打印机(结果为含 name1/address1 的 Map) */
	public SelectDeviceDialog_1 showSelectDeviceDialog_1(String title, ConfirmDialog.DialogClickListener listener) {
		SelectDeviceDialog_1 dialog = new SelectDeviceDialog_1(this, title, listener);
		dialog.show();
		return dialog;
	}

	/** 选择多个蓝牙设备(结果见 getResults) */
	public SelectDeviceDialog showSelectDevicesDialog(String title, ConfirmDialog.DialogClickListener listener) {
		deviceDialog = new SelectDeviceDialog(this, title, listener);
		// Enables multi-select on the same dialog type, with the same listener.
		deviceDialog.setSelectDevices(true, listener);
		deviceDialog.show();
		return deviceDialog;
	}

	public SelectDeviceDialog getDeviceDialog() {
		return deviceDialog;
	}

	// /////////////////////////////////////////////////////////////////////
	// 扫描仪(RFID)
	// /////////////////////////////////////////////////////////////////////

	/** 扫描仪连接结果，经 EventBus 送回主线程 */
	public static class ScanerConnectEvent {
		/**
		 * Text of the toast shown when the event arrives.
		 */
		private String message;

		public ScanerConnectEvent(String message) {
			this.message = message;
		}

		public String getMessage() {
			return message;
		}
	}

	/**
	 * EventBus finds this method by its name and calls it on the main thread, but only after
	 * checkEventBusRegister has registered the activity.
	 */
	public void onEventMainThread(ScanerConnectEvent event) {
		showToast(event.getMessage());
	}

	public void checkEventBusRegister() {
		// The isRegistered check keeps repeated calls from registering the activity twice.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	/** 在后台连接 RFID 扫描仪，成功后作为 ClientApplication.currentScaner */
	public void doConnectScanerDevice(final String address, Handler handler) {
		if (Validation.isEmpty(address))
			return;
		if (!ClientApplication.isValidBlueToothScanDevice(address)) {
			showToast("该扫描仪未登记，不能使用！");
			return;
		}
		final BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter == null) {
			showToast("本机没有蓝牙，不能连接扫描仪");
			return;
		}
		// Registered before the thread starts, so the result event has a receiver when it is
		// posted.
		checkEventBusRegister();
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					BluetoothDevice device = adapter.getRemoteDevice(address);
					VH73Device scaner = new VH73Device(device);
					// connect blocks the worker thread. currentScaner and the saved address and
					// name are set only after it returns without an exception.
					scaner.connect();
					ClientApplication.currentScaner = scaner;
					ClientApplication.setConnectedScanerAddress(address);
					ClientApplication.setConnectedScanerName(device.getName());
					EventBus.getDefault().post(new ScanerConnectEvent("扫描仪已连接"));
				} catch (Exception e) {
					// Any failure, including one from getRemoteDevice, is reported through the
					// same event type.
					EventBus.getDefault().post(new ScanerConnectEvent("扫描仪连接失败：" + e.getMessage()));
				}
			}
		}).start();
	}

	/** 扫描结束(点确定)后的处理，子类覆盖 */
	public void afterScan(SelectLabelDialog dialog) {
	}

	/** 发现一个新标签时的处理(后台线程)，子类覆盖 */
	public void onAfterFindEpc(String epc) {
	}

	/**
	 * 用 RFID 扫描仪扫描标签
	 * 
	 * @param showType
	 *            SelectLabelDialog.SHOW_LABEL_CODE / SHOW_LABEL_CUSTOMER / SHOW_LABEL_NUM
	 */
	public void scanUHF(String showType) {
		// A new dialog is built for each scan and kept for getSelectLabelDialog; afterScan
		// receives it when OK is pressed.
		if (ClientApplication.isBlueToothScanClosed()) {
			showToast("本机已关闭蓝牙扫描");
			return;
		}
		selectLabelDialog = new SelectLabelDialog(this, "", showType, new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				afterScan((SelectLabelDialog) dialog);
			}
		});
		// The per-tag callback is connected only in the customer display mode; other modes do not
		// call onAfterFindEpc.
		if (SelectLabelDialog.SHOW_LABEL_CUSTOMER.equals(showType)) {
			selectLabelDialog.setAfterFindEpc(new SelectLabelDialog.AfterFindEPC() {
				@Override
				public void doExecute(String epc) {
					onAfterFindEpc(epc);
				}
			});
		}
		selectLabelDialog.show();
	}

	public SelectLabelDialog getSelectLabelDialog() {
		return selectLabelDialog;
	}
}
