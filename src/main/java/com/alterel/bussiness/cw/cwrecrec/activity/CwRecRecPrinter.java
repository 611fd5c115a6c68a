package com.alterel.bussiness.cw.cwrecrec.activity;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypay.entity.CwDj;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRec;
import com.alterel.bussiness.cw.cwrecrec.entity.CwRecRecD;
import com.alterel.bussiness.cw.cwrecrec.service.CwServiceImpl;
import com.alterel.bussiness.cx.print.BluetoothService;
import com.alterel.bussiness.cx.print.DeviceListActivity;
import com.alterel.bussiness.cx.print.PrintData;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CwRecRecPrinter extends BaseActivity {

	// Debugging

	private static final boolean D = true;
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;

	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";

	private static final String TAG = "BTPrinter";

	// Name of the connected device
	private String mConnectedDeviceName = null;
	// Content prepared for printing
	private String mOutStringBuffer;
	// Local Bluetooth adapter
	private BluetoothAdapter mBluetoothAdapter = null;
	// Member object for the chat services
	private BluetoothService mService = null;
	protected List<CwRecRecD> cwRecRecDs = new ArrayList<CwRecRecD>();
	protected CwRecRec cwRecRec;
	private PrintData mPrintData;
	private Button btn_select_print; // 选择打印机
	private Button mPrintButton; // 打印
	private TextView tv_info;// 打印内容

	private Button btn_signName;
	private TextView deviceName;
	private Bitmap signBitmap;
	private CwServiceImpl service;
	private ImageView iv;

	private boolean flag = false; // 是否已经点击了打印按钮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (D)
			Log.e(TAG, "+++ ON CREATE +++");
		setContentView(R.layout.cx_delivery_print_view);
		deviceName = (TextView) this.findViewById(R.id.deviceName);
		// Get local Bluetooth adapter
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		tv_info = (TextView) findViewById(R.id.tv_info);
		btn_signName = (Button) findViewById(R.id.btn_signName);
		iv = (ImageView) this.findViewById(R.id.iv_signNameImg);
		// initData() runs before the adapter check, so the detail and signature requests are sent
		// even when this activity is about to finish for lack of Bluetooth.
		initData();
		// If the adapter is null, then Bluetooth is not supported
		if (mBluetoothAdapter == null) {
			Toast.makeText(this, "Bluetooth is not available", Toast.LENGTH_LONG)
					.show();
			finish();
			return;
		}
	}

	private void initData() {
		cwRecRec = (CwRecRec) getIntent().getSerializableExtra("CwRecRec");
		cwRecRec.setOrgName(getUserInfo().getOrgName());
		cwRecRec.setTel(getUserInfo().getOrgTel());
		// This must run before getSignName(): it is what assigns the service field that
		// getSignName() dereferences.
		fetchCxPsDeliveryDs();
		btn_signName.setVisibility(View.GONE);

		getSignName();
	}

	/**
	 * 获取签收单的签名图片
	 * */
	private void getSignName() {
		service.getSignNameImg("getRecSignNameImg", cwRecRec.getMid() + "");
	}

	protected void fetchCxPsDeliveryDs() {
		service = new CwServiceImpl(Acitivity_This);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("mid", cwRecRec.getMid().toString()));
		service.doMyExcute("cwRecRecD_list", params, CwDj.class);
	}

	@Override
	public void doRefresh(BaseMessage result) {
		dismissProgressBarDialog();
		if (result.isSuccess()) {
			if ("cwRecRecD_list".equals(result.getRequestCode())) {
				dismissProgressBarDialog();
				@SuppressWarnings("unchecked")
				List<CwDj> cwDJs = (List<CwDj>) result.getData();
				// Cleared first so a repeated response replaces the detail lines instead of
				// appending duplicates.
				cwRecRecDs.clear();
				for (CwDj cwDj : cwDJs) {
					CwRecRecD cwRecRecD = new CwRecRecD();
					cwRecRecD.setDid(cwDj.getDID());
					cwRecRecD.setDjId(cwDj.getDJID());
					cwRecRecD.setMcode(cwDj.getDJCODE());
					cwRecRecD.setDjKind(cwDj.getDJKIND());
					cwRecRecD.setJeThis(cwDj.getJETHIS());
					cwRecRecD.setJeDis(cwDj.getJE_DIS());
					cwRecRecD.setJeNoPay(cwDj.getJE_NOPAY());
					cwRecRecD.setJeAccount(cwDj.getJEACCOUNT());
					cwRecRecD.setDjName(cwDj.getDJNAME());
					cwRecRecD.setMdate(cwDj.getDJDATE());
					cwRecRecD.setPsDate(cwDj.getPS_DATE());
					cwRecRecD.setSlPackagePs(cwDj.getSL_PACKAGE_PS());
					cwRecRecDs.add(cwRecRecD);
				}
				refresh();
			} else if ("getRecSignNameImg".equals(result.getRequestCode())) {
				Bitmap bitmap = (Bitmap) result.getData();
				signBitmap = bitmap;
				iv.setImageBitmap(bitmap);
			}
		} else {
			// A failed signature lookup stays silent; signBitmap then stays null and printing
			// simply skips the image.
			if (!"getRecSignNameImg".equals(result.getRequestCode())) {
				showToast("操作失败:\n" + result.getMsg());
			}
		}
	}

	protected void refresh() {
		// 修改buffer
		mPrintData = PrintDataUtil.SetRecPrintData(cwRecRec, cwRecRecDs);
		mOutStringBuffer = mPrintData.getContent();
		String info = mOutStringBuffer;
		// The content uses "@" as its line separator. The print button sends this displayed text,
		// so the newline form is what reaches the printer.
		tv_info.setText(info.replace("@", "\n"));
	}

	@Override
	public void onStart() {
		super.onStart();
		if (D)
			Log.e(TAG, "++ ON START ++");

		// If BT is not on, request that it be enabled.
		// setupChat() will then be called during onActivityResult
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			// Otherwise, setup the chat session
		} else {
			if (mService == null)
				setupChat();
		}
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		if (D)
			Log.e(TAG, "+ ON RESUME +");

		// Performing this check in onResume() covers the case in which BT was
		// not enabled during onStart(), so we were paused to enable it...
		// onResume() will be called when ACTION_REQUEST_ENABLE activity
		// returns.
		if (mService != null) {
			// Only if the state is 0 (none), do we know that we haven't
			// started already
			if (mService.getState() == 0) {
				// Start the Bluetooth comm services
				mService.start();
			}
		}
	}

	private void setupChat() {
		Log.d(TAG, "setupChat()");
		btn_select_print = (Button) findViewById(R.id.btn_select_print);
		btn_select_print.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				selectBluetooth();
			}

		});

		// Initialize the send button with a listener that for click events
		mPrintButton = (Button) findViewById(R.id.btn_print);
		mPrintButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// When not connected, sendMessage() only starts a connection and returns. The
				// deferred print then happens in the MESSAGE_DEVICE_NAME handler because flag is
				// set.
				String message = tv_info.getText().toString();
				sendMessage(message);
				// 如果签名不为空则打印签名图片
				if (signBitmap != null) {
					mService.printImage(signBitmap);
				}
				// 添加一个页尾，通过打印三个空行来完成，这样撕纸不至于伤到打印内容
				mService.writeln(3);
			}
		});

		// One BluetoothService is shared through ClientApplication, so a printer connection made
		// in one screen is reused here. A new service is built when none is stored or the stored
		// one is not connected (that one is stopped).
		getClientApplication();
		if (mService == null) {
			if (ClientApplication.getBluetoothService() != null && ClientApplication.getBluetoothService().getState() == 3) {
				mService = ClientApplication.getBluetoothService();
			} else {
				if (ClientApplication.getBluetoothService() != null)
					ClientApplication.getBluetoothService().stop();
				mService = new BluetoothService(this,mHandler);
				ClientApplication.setBluetoothService(mService);
			}
			ClientApplication.setBluetoothService(mService);
		}

		// 自动链接上次链接的蓝牙打印机
		if (mService != null && mService.getState() == 3) {
			deviceName.setText("已连接:");
			deviceName.append(ClientApplication.getConnectedPrinterName());
			Toast.makeText(this, "已连接:" + ClientApplication.getConnectedPrinterName(), Toast.LENGTH_SHORT).show();
		} else {
			// Reconnects to the last address saved in onActivityResult. Nothing happens if no
			// printer was ever chosen.
			if (ClientApplication.getConnectedPrinterAddress() != null) {
				// 获取上次链接的设备
				BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(ClientApplication.getConnectedPrinterAddress());
				// 连接
				mService.connect(device);
			}
		}

	}

	private void selectBluetooth() {
		//每次都要先停掉原来的自己设置新的连接
		getClientApplication();
		// The shared service is cleared and stopped before the picker opens. The new one is only
		// stored again once the handler sees it connect.
		ClientApplication.setBluetoothService(null);
		mService.stop();
		mService = new BluetoothService(this, mHandler);
		// Launch the DeviceListActivity to see devices and do
		// scan
		Intent serverIntent = new Intent(this, DeviceListActivity.class);
		startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
		// A connection made through the picker must not auto-print, unlike one started by the
		// print button.
		flag = false;
	}

	private void sendMessage(String message) {
		// Check that we're actually connected before trying anything
		if (mService.getState() != 3) {
			getClientApplication();
			if (ClientApplication.getConnectedPrinterAddress() != null) {
				BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(ClientApplication.getConnectedPrinterAddress());
				mService.connect(device);
				// 如果当前未进行连接，那么将标志位设为true，方便在链接成功的时候判断是不是由按钮直接触发的链接，若是就直接打印
				flag = true;
			} else {
				selectBluetooth();
			}
			return;
		}
		// Check that there's actually something to send
		if (message.length() > 0) {
			// Get the message bytes and tell the BluetoothService to write
			// 因为使用android自带的编码打印出来的中文是乱码，所以使用GB2312编码
			byte[] send;
			try {
				// Chinese text is sent as GB2312. If that charset is missing, the platform default
				// is used instead.
				send = message.getBytes("GB2312");
			} catch (UnsupportedEncodingException e) {
				send = message.getBytes();
			}
			mService.write(send);
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (D)
			Log.d(TAG, "onActivityResult " + resultCode);
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE:
			// When DeviceListActivity returns with a device to connect
			if (resultCode == Activity.RESULT_OK) {
				// Get the device MAC address
				String address = data.getExtras().getString(
						DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				// Get the BluetoothDevice object
				BluetoothDevice device = mBluetoothAdapter
						.getRemoteDevice(address);
				// Attempt to connect to the device
				mService.connect(device);
				// 保存设置信息
				getClientApplication();
				// The address is saved right after connecting starts, even before the connection
				// succeeds, so later screens retry it.
				ClientApplication.setConnectedPrinterAddress(address);
			}
			break;
		case REQUEST_ENABLE_BT:
			// When the request to enable Bluetooth returns
			if (resultCode == Activity.RESULT_OK) {
				// Bluetooth is now enabled, so set up a session
				setupChat();
			} else {
				// User did not enable Bluetooth or an error occurred
				Log.d(TAG, "BT not enabled");
				Toast.makeText(this, "蓝牙没有启动，退出程序",
						Toast.LENGTH_SHORT).show();
				finish();
			}
		}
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
				case 3:
					deviceName.setText("已连接:");
					// mConnectedDeviceName is only filled by MESSAGE_DEVICE_NAME, so it shows
					// whatever name that message last delivered.
					deviceName.append(mConnectedDeviceName);
					getClientApplication();
					ClientApplication
							.setConnectedPrinterName(mConnectedDeviceName);
					ClientApplication.setBluetoothService(mService);
					break;
				case 2:
					deviceName.setText("正在连接...");
					break;
				case 1:
				case 0:
					deviceName.setText("没有连接");
					break;
				}
				break;
			case MESSAGE_WRITE:
				break;
			case MESSAGE_READ:

				break;
			case MESSAGE_DEVICE_NAME:
				mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
				Toast.makeText(getApplicationContext(),"成功连接至 " + mConnectedDeviceName,Toast.LENGTH_SHORT).show();
				deviceName.setText("已连接:");
				deviceName.append(mConnectedDeviceName);
				getClientApplication();
				ClientApplication.setConnectedPrinterName(mConnectedDeviceName);
				ClientApplication.setBluetoothService(mService);
				// flag marks a print requested while disconnected. The pending job is sent now
				// that the device name confirms the connection.
				if (flag) {
					flag = false;
					String info = tv_info.getText().toString();
					byte[] send;
					if (info.length() > 0) {
						try {
							send = info.getBytes("GB2312");
						} catch (UnsupportedEncodingException e) {
							send = info.getBytes();
						}
						mService.write(send);
					}
					// 如果签名不为空则打印签名图片
					if (signBitmap != null) {
						mService.printImage(signBitmap);
					}
					// 添加一个页尾，通过打印三个空行来完成，这样撕纸不至于伤到打印内容
					mService.writeln(3);
				}
				break;
			case MESSAGE_TOAST:
				Toast.makeText(getApplicationContext(),msg.getData().getString(TOAST),Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};
}
