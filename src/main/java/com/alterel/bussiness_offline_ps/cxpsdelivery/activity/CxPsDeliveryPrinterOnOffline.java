/*
 * Shows a delivery form's printable text, lets the user attach a handwritten signature, and prints
 * both on a Bluetooth receipt printer. initData loads the form and its detail lines, either
 * through CXServiceImpl requests or from the local offline store. Replies to the service requests
 * come back through doRefresh, keyed by request code, and each accepted reply ends in refresh.
 * refresh rebuilds the print text from cxPsDelivery, cxPsDeliveryDs and slps. The printer link is
 * a BluetoothService kept in ClientApplication and shared with other screens. mHandler receives
 * its connection events, and the flag field carries a pending print across an asynchronous
 * connect.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.activity.CxPsSignForDeliveryWriteNameActivity;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.cx.print.BluetoothService;
import com.alterel.bussiness.cx.print.DeviceListActivity;
import com.alterel.bussiness.cx.print.PrintData;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.common.util.FileUtil;
import com.alterel.common.util.HttpUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 配送单点蓝牙打印类
 */
public class CxPsDeliveryPrinterOnOffline extends BaseActivity {
	// Debugging
	private static final String TAG = "BTPrinter";
	/**
	 * Constant true, so the lifecycle and state-change log calls guarded by D always run.
	 */
	private static final boolean D = true;

	// Message types sent from the BluetoothService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	/**
	 * mHandler has no case for MESSAGE_READ or MESSAGE_WRITE, so messages with those codes are
	 * ignored.
	 */
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	// Key names received from the BluetoothService Handler
	public static final String DEVICE_NAME = "device_name";
	/**
	 * Bundle key that MESSAGE_TOAST messages use to carry the text shown in a toast.
	 */
	public static final String TOAST = "toast";

	// Member fields
	private String mConnectedDeviceName = null;
	private BluetoothAdapter mBluetoothAdapter = null;
	/**
	 * May be the same instance held in ClientApplication, so stopping it also ends the connection
	 * other screens rely on.
	 */
	private BluetoothService mService = null;

	/**
	 * Request codes that onActivityResult uses to tell apart results from the enable-Bluetooth
	 * prompt, the device list and the signature screen.
	 */
	private static final int REQUEST_ENABLE_BT = 2;
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_SIGNNAEM = 3;

	private Button btn_signName;
	private Button btn_select_print;
	private Button mPrintButton;
	private TextView deviceName;
	private TextView tv_info;

	/**
	 * Rebuilt by every refresh call; its content is the form text with '@' marking line breaks.
	 */
	private PrintData mPrintData;
	protected CxPsDelivery cxPsDelivery;
	/**
	 * Starts empty so refresh and the package-sum loop in doRefresh can run before any details
	 * have loaded.
	 */
	protected List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();
	// 图片显示
	private ImageView iv;
	// 服务层
	private CXServiceImpl service = new CXServiceImpl(Acitivity_This);
	/**
	 * Offline counterpart of service: reads the form, its details and the signature from local
	 * storage, and records print counts while offline.
	 */
	private CXOnOfflineServer offlineServer = new CXOnOfflineServer(
			Acitivity_This);

	// 签名图片的bitmap
	private Bitmap bm0; // 数据库转换下来的
	/**
	 * printSignature prints this image in preference to bm0, so a fresh signature replaces the
	 * stored one on paper.
	 */
	private Bitmap bm1; // 手写签名界面回传的

	// 判断是选择了打印机后直接打印
	private boolean flag = false;
	/**
	 * Copy of the last print text with '@' separators; tv_info shows it with newlines, and the
	 * print button sends that newline form.
	 */
	private String mOutStringBuffer;

	// 送达总笔数
	private String slps = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		if (D)
			Log.e(TAG, "+++ ON CREATE +++");

		setContentView(R.layout.cx_delivery_print_view);
		deviceName = (TextView) findViewById(R.id.deviceName);

		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

		tv_info = (TextView) findViewById(R.id.tv_info);
		btn_signName = (Button) findViewById(R.id.btn_signName);
		iv = (ImageView) findViewById(R.id.iv_signNameImg);

		// Runs before the adapter check, so the form loads and requests are sent even when the
		// screen is about to close for lack of Bluetooth.
		initData();
		// 如果BT不可用则退出
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "手机没有蓝牙功能，无法使用打印功能",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}

	}

	/**
	 * 跳转到手写签名界面
	 * 
	 * @param view
	 * @throws Exception
	 */
	public void gotoSignName(View view) throws Exception {
		// The signature screen returns result code 100 with a "bitmap" extra, which
		// onActivityResult handles.
		Intent in = new Intent(this, CxPsSignForDeliveryWriteNameActivity.class);
		in.putExtra("cxPsDelivery", cxPsDelivery);
		startActivityForResult(in, REQUEST_SIGNNAEM);
	}

	/** 重写返回键 */
	@Override
	public void back(View view) {
		// 如果有新的图片签名则传回去
		if (bm1 != null) {
			Intent in = new Intent();
			in.putExtra("cxPsDelivery", cxPsDelivery);
			// Custom result code 304 tells the caller a new signature exists and passes back the
			// form; otherwise the caller gets RESULT_OK.
			setResult(304, in);
			finish();
		} else {
			// 如果没有则直接加载时的值
			setResult(RESULT_OK);
			finish();
		}
	}

	private void initData() {
		// Reads the extra under "CxPsDelivery", while outgoing intents use "cxPsDelivery". Without
		// this extra the next line throws a NullPointerException.
		cxPsDelivery = (CxPsDelivery) this.getIntent().getSerializableExtra(
				"CxPsDelivery");
		cxPsDelivery.setOrgName(getUserInfo().getOrgName());
		cxPsDelivery.setOrgTel(getUserInfo().getOrgTel());
		// 如果是单据在线,则去后台刷新单据并且获取相关明细
		if (cxPsDelivery.isIfOnline()) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()
					+ ""));
			// Asynchronous: the reply replaces cxPsDelivery in doRefresh, which is why the org
			// name and phone are set again there.
			service.doMyExcute("cxPsDelivery_input", params,
					CxPsDelivery.class);
			// 获取明细资料
			fetchCxPsDeliveryDs();
		} else {
			// 如果是单据离线，则从本地刷新数据
			cxPsDelivery = offlineServer.input(cxPsDelivery.getPsId());
			// The object loaded from local storage replaces the incoming one, so the org fields
			// must be applied again.
			cxPsDelivery.setOrgName(getUserInfo().getOrgName());
			cxPsDelivery.setOrgTel(getUserInfo().getOrgTel());
			// 从本地显示明细
			cxPsDeliveryDs = offlineServer
					.getDetailList(cxPsDelivery.getPsId().toString());
			// 如果当前网络是联网状态,则从后台拿月总计
			// 如果没有网络这里只取缓存值
			if (HttpUtil.checkConnection(Acitivity_This)) {
				// Dismissed in doRefresh, which dismisses the dialog on every reply, successful or
				// not.
				showProgressBarDialog("当前网络处于连接状态，正在检查月累计，请稍后...");
				offlineServer
						.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(),
								cxPsDelivery.getWldwId(),
								cxPsDelivery.getPsId().toString());
			}
			// 显示到页面
			refresh();
		}

		// 如果status为9，连签名按钮都不显示
		if (cxPsDelivery.getStatus() != null
				&& cxPsDelivery.getStatus().intValue() == 9) {
			// Status 9 hides the signature button whatever the take type. Otherwise only take type
			// "5" shows it.
			btn_signName.setVisibility(View.GONE);
		} else if ("5".equals(cxPsDelivery.getTakeType())) {// 判断取货方式，现场送货才显示签名
			// 显示设置签名按钮
			btn_signName.setVisibility(View.VISIBLE);
		} else {
			// 否则不显示签名按钮
			btn_signName.setVisibility(View.GONE);
		}
		// Runs after the status check; an online load here relies on cxPsDelivery already holding
		// the psId.
		getSignName();
	}

	/** 获取明细资料 */
	protected void fetchCxPsDeliveryDs() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId()
				.toString()));
		// Both requests are asynchronous and their replies arrive separately in doRefresh. The
		// detail list comes back as "cxPsDeliveryD_list".
		service.doMyExcute("cxPsDeliveryD_list", params,
				CxPsDeliveryD.class);
		service.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(),
				cxPsDelivery.getWldwId());
	}

	private void getSignName() {
		// 如果取货方式为现场送货
		if ("5".equals(cxPsDelivery.getTakeType())) {
			if (cxPsDelivery.isIfOnline()) {
				// The image comes back in doRefresh under "signName"; a failed fetch there
				// produces no toast.
				service.getSignNameImg("signName", cxPsDelivery.getPsId());
			} else {
				File destFile = FileUtil.getLocalSignImage(cxPsDelivery
						.getPsId());
				// A null file means no local signature is stored, and bm0 stays null.
				if (destFile != null) {
					bm0 = BitmapFactory
							.decodeFile(destFile.getAbsolutePath());
					iv.setImageBitmap(bm0);
				}
			}
		}
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		// Dismissed first because any reply, including a failure, ends the wait started by
		// showProgressBarDialog.
		dismissProgressBarDialog();

		if (!msg.isSuccess()) {
			if (!"signName".equals(msg.getRequestCode())) {
				showToast("操作失败:\n" + msg.getMsg());
			}
			return;
		}

		if ("cxPsDeliveryD_list".equals(msg.getRequestCode())) {
			cxPsDeliveryDs = (List<CxPsDeliveryD>) msg.getData();
			refresh();
		} else if ("slpackage_ps_offline".equals(msg.getRequestCode())) {
			// 单据离线时,获取到赠送包装份数(为空时按0处理)
			double total = Double.parseDouble(TextUtils
					.isEmpty((String) msg.getData()) ? "0" : (String) msg
					.getData());
			for (CxPsDeliveryD item : cxPsDeliveryDs) {
				total = total + item.getSlPackagePs();
			}
			slps = total + "";
			cxPsDelivery.setSlPs(total + "");
			refresh();
		} else if ("delivery_month_sum".equals(msg.getRequestCode())) {
			// 获取配送单总笔数
			slps = TextUtils.isEmpty((String) msg.getData()) ? "--"
					: (String) msg.getData();
			cxPsDelivery.setSlPs(slps);
			refresh();
		} else if ("cxPsDelivery_add".equals(msg.getRequestCode())) {
			// 无需处理
		} else if ("cxPsDelivery_input".equals(msg.getRequestCode())) {
			try {
				// If the cast throws, the previous form object stays in place and refresh still
				// runs.
				cxPsDelivery = (CxPsDelivery) msg.getData();
				cxPsDelivery.setOrgName(getUserInfo().getOrgName());
				cxPsDelivery.setOrgTel(getUserInfo().getOrgTel());
			} catch (Exception e) {
				e.printStackTrace();
			}
			refresh();
		} else if ("signName".equals(msg.getRequestCode())) {
			bm0 = (Bitmap) msg.getData();
			iv.setImageBitmap(bm0);
		}
	}

	protected void refresh() {
		// Overwrites slPs with slps on every call. Until a total arrives, slps is "", so the first
		// refresh blanks slPs.
		cxPsDelivery.setSlPs(slps);
		mPrintData = PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery,
				cxPsDeliveryDs);
		mOutStringBuffer = mPrintData.getContent();
		// The '@' markers in the content become newlines, so the TextView shows the same line
		// layout that is sent to the printer.
		tv_info.setText(mOutStringBuffer.replace("@", "\n"));
	}

	@Override
	public void onStart() {
		super.onStart();
		if (D)
			Log.e(TAG, "++ ON START ++");

		// 如果蓝牙没有启用，投递一个提示打开蓝牙的请求
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			// Otherwise, setup the chat session
		} else {
			// The null check keeps setupChat, and with it the listeners and service binding, to a
			// single run while mService exists.
			if (mService == null)
				setupChat();
		}
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		if (D)
			Log.e(TAG, "+ ON RESUME +");

		// 服务处于空闲状态(0)时重新启动监听
		if (mService != null && mService.getState() == BluetoothService.STATE_NONE) {
			mService.start();
		}

	}

	private void resetPosPrinter() {
		if (mService != null) {
			// ESC @ 初始化打印机
			byte[] bt0 = new byte[] { 0x1B, 0x40 };
			mService.write(bt0, 0, bt0.length);
		}
	}

	private void setupChat() {
		Log.d(TAG, "setupChat()");

		// 初始化按钮控件并且添加其点击监听器
		btn_select_print = (Button) findViewById(R.id.btn_select_print);
		btn_select_print.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectBluetooth();
			}
		});
		mPrintButton = (Button) findViewById(R.id.btn_print);
		mPrintButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Sends the newline form of the print text, as shown on screen, rather than
				// mOutStringBuffer.
				TextView view = (TextView) findViewById(R.id.tv_info);
				String message = view.getText().toString();
				// The state is read before sendMessage, because sendMessage may begin a connect.
				// When not connected, the signature is printed later by mHandler through flag
				// instead of here.
				boolean connected = mService.getState() == BluetoothService.STATE_CONNECTED;
				sendMessage(message);
				if (!connected) {
					return;
				}
				printSignature();
			}
		});
		// 初始化BluetoothService以执行蓝牙链接
		getClientApplication();
		// The service is shared through ClientApplication, so a printer connection made on one
		// screen is reused here. One that is not connected is stopped, and a new one bound to
		// this handler takes its place.
		if (mService == null) {
			if (ClientApplication.getBluetoothService() != null
					&& ClientApplication.getBluetoothService().getState() == BluetoothService.STATE_CONNECTED) {
				mService = ClientApplication.getBluetoothService();
			} else {
				if (ClientApplication.getBluetoothService() != null)
					ClientApplication.getBluetoothService().stop();
				mService = new BluetoothService(this, mHandler);
				ClientApplication.setBluetoothService(mService);
			}
			ClientApplication.setBluetoothService(mService);
		}

		// 状态3为已连接
		if (mService != null
				&& mService.getState() == BluetoothService.STATE_CONNECTED) {
			deviceName.setText("已连接:");
			deviceName.append(ClientApplication.getConnectedPrinterName());
			Toast.makeText(this, "已连接:" + ClientApplication.getConnectedPrinterName(),
					Toast.LENGTH_SHORT).show();
		} else {
			if (ClientApplication
					.getConnectedPrinterAddress() != null) {
				BluetoothDevice device = mBluetoothAdapter
						.getRemoteDevice(ClientApplication
								.getConnectedPrinterAddress());
				mService.connect(device);
			}
		}
	}

	private void selectBluetooth() {
		getClientApplication();
		// 此处解决换手机后，点击了SelectPrinter,无法连接到原来的打印机，也搜索不到正确配对的打印机的问题
		ClientApplication.setBluetoothService(null);
		mService.stop();
		// The new service is stored in ClientApplication only when mHandler sees it connect.
		mService = new BluetoothService(this, mHandler);

		// Launch the DeviceListActivity to see devices and do scan
		Intent serverIntent = new Intent(this, DeviceListActivity.class);
		startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
		// A connection made from the device list does not print on its own; only a connect started
		// by sendMessage sets flag.
		flag = false;
	}

	private void printSignature() {
		if (bm1 != null) {
			mService.printImage(bm1);
		} else if (bm0 != null) {
			mService.printImage(bm0);
		}
		// Runs even when no signature image exists, after either image is printed.
		mService.writeln(3);
	}

	/** Counts one print: online on the server (and, below status 9, saves the form as "check_yes"), else offline. */
	private void updatePrintNum() {
		if (this.cxPsDelivery.isIfOnline()) {
			// 点一次打印键打印次数+1
			service.updatePrintNum(cxPsDelivery.getPsId());
			// 如果单据状态为9则不调用收货通过
			if (cxPsDelivery.getStatus() == null
					|| cxPsDelivery.getStatus().intValue() != 9) {
				try {
					saveMainForm("check_yes");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			// 如果是单据离线,打印次数+1也算离线操作
			offlineServer.updatePrintNum(cxPsDelivery);
		}
	}

	/**
	 * 发送字符串的消息打印
	 * 
	 * @param message
	 *            字符串
	 */
	private void sendMessage(String message) {
		// 如果已经连接上(状态3)，则发送
		if (mService.getState() != BluetoothService.STATE_CONNECTED) {
			// 如果没有连接上,先看下是否存储有connectedPrinterAddress,如果有就直接连上
			// 如果没有，则弹出选择框
			getClientApplication();
			if (ClientApplication
					.getConnectedPrinterAddress() != null) {
				BluetoothDevice device = mBluetoothAdapter
						.getRemoteDevice(ClientApplication
								.getConnectedPrinterAddress());
				// The connect is asynchronous; with flag set, mHandler prints the text and
				// signature once MESSAGE_DEVICE_NAME arrives.
				mService.connect(device);
				// 连接成功后直接打印
				flag = true;
			} else {
				selectBluetooth();
			}
			// Nothing is printed and no print is counted on this call; the print happens after the
			// connection or the device choice.
			return;
		}

		// Check that there's actually something to send
		if (message.length() > 0) {
			mService.write(message);
			updatePrintNum();

			// The local count is raised to match the count recorded by updatePrintNum, then
			// refresh rebuilds the text from the updated form.
			cxPsDelivery.setPrintNum(cxPsDelivery.getPrintNum() + 1);

			// RESULT_OK tells the caller that at least one print was sent.
			this.setResult(Activity.RESULT_OK, new Intent());

			// 刷新表单
			refresh();

		}
	}

	/**
	 * 保存入口
	 * 
	 * @param status
	 * @throws Exception
	 */
	public void saveMainForm(String status) throws Exception {
		// The dialog stays up until a reply reaches doRefresh.
		showProgressBarDialog();
		service.saveOrUpdateAll(status, cxPsDelivery, cxPsDeliveryDs, "");

	}

	// The Handler that gets information back from the BluetoothService
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:
				if (D)
					Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
				switch (msg.arg1) {
				// Stores the connected service in ClientApplication so other screens, and
				// setupChat here, reuse this connection.
				case BluetoothService.STATE_CONNECTED: // 已连接
					deviceName.setText("已连接:");
					deviceName.append(mConnectedDeviceName);
					getClientApplication();
					ClientApplication.setConnectedPrinterName(mConnectedDeviceName);
					ClientApplication.setBluetoothService(mService);
					break;
				case BluetoothService.STATE_CONNECTING: // 正在连接
					deviceName.setText("正在连接...");
					break;
				case BluetoothService.STATE_LISTEN:
				case BluetoothService.STATE_NONE:
					deviceName.setText("没有连接");
					break;
				}
				break;
			// Deferred printing happens here, not on STATE_CONNECTED, because the text is only
			// sent once the device name is known.
			case MESSAGE_DEVICE_NAME:
				// save the connected device's name
				mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
				Toast.makeText(getApplicationContext(),
						"成功连接至 " + mConnectedDeviceName, Toast.LENGTH_SHORT)
						.show();

				deviceName.setText("已连接:");
				deviceName.append(mConnectedDeviceName);

				getClientApplication();
				ClientApplication.setConnectedPrinterName(mConnectedDeviceName);
				ClientApplication.setBluetoothService(mService);
				// 如果是打印时才发起的连接，连接成功后直接打印
				if (flag) {
					// Cleared before writing so a repeated device-name message cannot print the
					// form a second time.
					flag = false;
					TextView view = (TextView) findViewById(R.id.tv_info);
					String message = view.getText().toString();
					if (message.length() > 0) {
						mService.write(message);
						updatePrintNum();

						cxPsDelivery.setPrintNum(cxPsDelivery.getPrintNum() + 1);

						refresh();
					}
					// Runs even when the text was empty, so the signature is printed regardless.
					printSignature();
				}
				break;
			case MESSAGE_TOAST:
				Toast.makeText(getApplicationContext(),
						msg.getData().getString(TOAST), Toast.LENGTH_SHORT)
						.show();
				break;
			}
		}
	};

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + resultCode);
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			// 当DeviceListActivity返回值并且选择了打印机蓝牙地址时
			if (resultCode == Activity.RESULT_OK) {
				// 得到地址并且连接该打印机
				// Get the device MAC address

				String address = data.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				// Get the BLuetoothDevice object
				BluetoothDevice device = mBluetoothAdapter
						.getRemoteDevice(address);
				// Attempt to connect to the device
				mService.connect(device);
				// 保存connectedPrinterAddress
				getClientApplication();
				// The address is kept so that setupChat and sendMessage can reconnect later
				// without showing the device list.
				ClientApplication.setConnectedPrinterAddress(address);
			}
			break;
		case REQUEST_ENABLE_BT:
			// 当请求点击后返回值
			if (resultCode == Activity.RESULT_OK) {
				// 初始化蓝牙适配器并且设置其点击监听
				setupChat();
			} else {
				// 用户没有打开蓝牙
				Log.d(TAG, "BT not enabled");
				Toast.makeText(this, "蓝牙没有启动，退出程序", Toast.LENGTH_SHORT)
						.show();
				finish();
			}
		case REQUEST_SIGNNAEM:
			// 100 is the code the signature screen uses when it returns a new image.
			if (resultCode == 100) {
				// 赋值给新的图片，方便重新刷新
				bm1 = (Bitmap) data.getParcelableExtra("bitmap");
				if (bm1 != null) {
					iv.setImageBitmap(bm1);
					// The button is hidden once a new signature is shown.
					btn_signName.setVisibility(View.GONE);
				}
				// Set now so the caller receives 304 even if the screen closes without back();
				// back() adds the form extra to that result.
				setResult(304, new Intent());
			}
		}
	}
}
