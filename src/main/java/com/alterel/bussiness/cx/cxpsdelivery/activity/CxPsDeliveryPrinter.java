package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.graphics.Bitmap;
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

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.cx.print.BluetoothService;
import com.alterel.bussiness.cx.print.DeviceListActivity;
import com.alterel.bussiness.cx.print.PrintData;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.application.ClientApplication;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * Shows a delivery's print text and prints it on a Bluetooth printer. The BluetoothService and the
 * last printer's name and address live in ClientApplication, so the connection is shared with
 * other screens.
 */
public class CxPsDeliveryPrinter extends BaseActivity {
	// Debugging
	private static final String TAG = "BTPrinter";
	private static final boolean D = true;

	// Message types sent from the BluetoothService Handler
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	// Key names received from the BluetoothService Handler
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";

	// Intent request codes
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;
	private static final int REQUEST_SIGNNAEM = 3;

	// Layout Views
	private TextView deviceName;
	private TextView tv_info;
	private Button btn_signName;
	
	private PrintData mPrintData;
	private CXServiceImpl service;

	/**
	 * Month sum text, "--" when the server returns empty. It is put back into cxPsDelivery on
	 * every refresh.
	 */
	private String slps = "";
	// Name of the connected device
	private String mConnectedDeviceName = null;
	// String buffer for outgoing messages
	private String mOutStringBuffer;
	// Local Bluetooth adapter
	private BluetoothAdapter mBluetoothAdapter = null;
	// Member object for the chat services
	private BluetoothService mService = null;

	protected CxPsDelivery cxPsDelivery;
	protected List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();

	/**
	 * Set when print was pressed while not connected and a reconnect was started. The DEVICE_NAME
	 * handler then prints once. selectBluetooth clears it, so picking a device by hand does not
	 * print.
	 */
	private boolean flag = false;

	private Button btn_select_print;
	private Button mPrintButton;
	
	private Bitmap signNameBitmap;
	private Bitmap writtenNameBitmap;
	private ImageView signNameView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (D) {
			Log.e(TAG, "+++ ON CREATE +++");
		}

		// Set up the window layout
		setContentView(R.layout.cx_delivery_print_view);

		// Set up the custom title
		deviceName = (TextView) findViewById(R.id.deviceName);

		// Get local Bluetooth adapter
		mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		
		tv_info = (TextView) findViewById(R.id.tv_info);
		btn_signName = (Button) findViewById(R.id.btn_signName);
		signNameView = (ImageView)findViewById(R.id.iv_signNameImg);
		initData();

		// If the adapter is null, then Bluetooth is not supported
		if (mBluetoothAdapter == null) {
			Toast.makeText(this,
					"手机没有蓝牙功能，无法使用打印功能",
					Toast.LENGTH_LONG).show();
			finish();
			return;
		}
	}
	
	public void gotoSignName(View view) throws Exception {
		Intent intent = new Intent(this,CxPsSignForDeliveryWriteNameActivity.class);
		intent.putExtra("cxPsDelivery", cxPsDelivery);
		startActivityForResult(intent, REQUEST_SIGNNAEM);
	}

	/**
	 * Needs the "CxPsDelivery" extra. Starts four requests: input, detail list, month sum and
	 * signature. Their replies can arrive in any order, and refresh() builds the text from
	 * whatever has arrived.
	 */
	private void initData() {
		cxPsDelivery = (CxPsDelivery) getIntent().getSerializableExtra("CxPsDelivery");
		cxPsDelivery.setOrgName(getUserInfo().getOrgName());
		cxPsDelivery.setOrgTel(getUserInfo().getOrgTel());

		service = new CXServiceImpl(Acitivity_This);
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId() + ""));
		service.doMyExcute("cxPsDelivery_input", paramList, CxPsDelivery.class);

		fetchCxPsDeliveryDs();

		// Status 9 always hides the sign button. Otherwise it shows only for takeType "5".
		if (cxPsDelivery.getStatus() != null && cxPsDelivery.getStatus().intValue() == 9) {
			btn_signName.setVisibility(View.GONE);
		} else {
			if ("5".equals(cxPsDelivery.getTakeType())) {
				btn_signName.setVisibility(View.VISIBLE);
			} else {
				btn_signName.setVisibility(View.GONE);
			}
		}
		getSignName();
	}
	
	protected void fetchCxPsDeliveryDs() {
		service = new CXServiceImpl(Acitivity_This);
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		paramList.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId().toString()));
		service.doMyExcute("cxPsDeliveryD_list", paramList, CxPsDeliveryD.class);

		service.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(), cxPsDelivery.getWldwId());
	}
	
	private void getSignName() {
		service.getSignNameImg("signName", cxPsDelivery.getPsId());
	}
	
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if (message.isSuccess()) {
			if ("cxPsDeliveryD_list".equals(message.getRequestCode())) {
				cxPsDeliveryDs = (List<CxPsDeliveryD>) message.getData();
				refresh();
			} else if ("delivery_month_sum".equals(message.getRequestCode())) {
				// An empty or null sum is shown as "--".
				String tempSlPs = TextUtils.isEmpty((String) message.getData()) ? "--" : (String) message.getData();
				this.slps = tempSlPs;
				this.cxPsDelivery.setSlPs(this.slps);
				refresh();
			} else if ("cxPsDelivery_add".equals(message.getRequestCode())) {
			} else if ("cxPsDelivery_input".equals(message.getRequestCode())) {
				try {
					// The server copy replaces the Intent's object, so org name and tel are set
					// again.
					cxPsDelivery = (CxPsDelivery) message.getData();
					cxPsDelivery.setOrgName(getUserInfo().getOrgName());
					cxPsDelivery.setOrgTel(getUserInfo().getOrgTel());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}else if("signName".equals(message.getRequestCode())){
				signNameBitmap = (Bitmap)message.getData();
				signNameView.setImageBitmap(signNameBitmap);
			}
		} else {
			// A 404 on signName means no stored signature. Only then is the sign button set from
			// takeType; other failures show a toast.
			if(message.getStatusCode()!=null&&message.getStatusCode().equals("404")&&"signName".equals(message.getRequestCode())){
				if ("5".equals(cxPsDelivery.getTakeType())
						&& !(cxPsDelivery.getStatus() != null && cxPsDelivery.getStatus().intValue() == 9)) {
					btn_signName.setVisibility(View.VISIBLE);
				} else {
					btn_signName.setVisibility(View.GONE);
				}
			}else{
				showToast("操作失败:\n" + message.getMsg());
			}
		}
	}
	
	/**
	 * 刷新本界面
	 */
	protected void refresh() {
		// Set again because the input reply may have replaced cxPsDelivery.
		cxPsDelivery.setSlPs(slps);
		mPrintData = PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery, cxPsDeliveryDs);
		String str_info = mPrintData.getContent();
		mOutStringBuffer = str_info;
		// "@" marks line breaks in the print content. The print button sends the displayed text,
		// which has the newlines.
		str_info = str_info.replace("@", "\n");
		tv_info.setText(str_info);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (D) {
			Log.e(TAG, "++ ON START ++");
		}

		// If BT is not on, request that it be enabled.
		// setupChat() will then be called during onActivityResult
		if (!mBluetoothAdapter.isEnabled()) {
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
			// Otherwise, setup the session
		} else {
			if (mService == null) {
				setupChat();
			}
		}
	}

	@Override
	public synchronized void onResume() {
		super.onResume();
		if (D) {
			Log.e(TAG, "+ ON RESUME +");
		}

		if (mService != null) {
			// Only if the state is 0 (none), do we know that we haven't
			// started already
			if (mService.getState() == BluetoothService.STATE_NONE) {
				// Start the Bluetooth chat services
				mService.start();
			}
		}
	}

	/**
	 * 终止打印机任务
	 */
	private void resetPosPrinter() {
		if (mService != null) {
			// ESC @, the ESC/POS initialise command.
			byte[] senddata = new byte[] { 0x1b, 0x40 };
			mService.write(senddata, 0, 2);
		}
	}

	private void setupChat() {
		Log.d(TAG, "setupChat()");

		btn_select_print = (Button) findViewById(R.id.btn_select_print);
		btn_select_print.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectBluetooth();
			}
		});
		mPrintButton = (Button) findViewById(R.id.btn_print);
		mPrintButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text goes first, then a signature image. One drawn in this session wins over
				// the stored one. Then writeln(3).
				String source = tv_info.getText().toString();
				boolean connected = mService.getState() == BluetoothService.STATE_CONNECTED;
				sendMessage(source);
				if (!connected) {
					return;
				}
				if(writtenNameBitmap!=null){
					mService.printImage(writtenNameBitmap);
				}else if(signNameBitmap!=null){
					mService.printImage(signNameBitmap);
				}
				mService.writeln(3);
			}
		});

		// Initialize the BluetoothService to perform bluetooth connections
		getClientApplication();
		// Reuses the connected service from ClientApplication so the connection survives across
		// screens. Otherwise it stops that one and creates one bound to this handler and registers it.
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

		// Update BT title; state 3 means connected
		if ((mService != null) && (mService.getState() == BluetoothService.STATE_CONNECTED)) {
			deviceName.setText("已连接:");
			deviceName.append(ClientApplication.getConnectedPrinterName());
			Toast.makeText(this, "已连接:" + ClientApplication.getConnectedPrinterName(), Toast.LENGTH_SHORT).show();
		} else {
			// 还原成上次的设备
			if (ClientApplication.getConnectedPrinterAddress() != null) {
				BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(ClientApplication.getConnectedPrinterAddress());
				mService.connect(device);
			}
		}
	}

	// The Handler that gets information back from the BluetoothService
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MESSAGE_STATE_CHANGE:
				if (D) {
					Log.i(TAG, "MESSAGE_STATE_CHANGE: " + msg.arg1);
				}
				switch (msg.arg1) {
				case BluetoothService.STATE_CONNECTED: // connected
					deviceName.setText("已连接:");
					deviceName.append(mConnectedDeviceName);
					getClientApplication();
					ClientApplication.setConnectedPrinterName(mConnectedDeviceName);
					ClientApplication.setBluetoothService(mService);
					break;
				case BluetoothService.STATE_CONNECTING: // connecting
					deviceName.setText("正在连接...");
					break;
				case BluetoothService.STATE_LISTEN: // listening
				case BluetoothService.STATE_NONE: // none
					deviceName.setText("没有连接");
					break;
				}
				break;
			case MESSAGE_WRITE:
				break;
			case MESSAGE_READ:
				break;
			case MESSAGE_DEVICE_NAME:
				// save the connected device's name
				mConnectedDeviceName = msg.getData().getString(DEVICE_NAME);
				Toast.makeText(getApplicationContext(), "成功连接至 " + mConnectedDeviceName, Toast.LENGTH_SHORT).show();
				deviceName.setText("已连接:");
				deviceName.append(mConnectedDeviceName);
				getClientApplication();
				ClientApplication.setConnectedPrinterName(mConnectedDeviceName);
				ClientApplication.setBluetoothService(mService);
				
				// Deferred print after a reconnect, with the same steps as the print button: write
				// the text and signature image, count the print on the server, save unless status
				// is 9, then increment the local count.
				if (flag) {
					flag = false;
					String message = tv_info.getText().toString();// 打印当前界面显示
					 if (message.length() > 0) {
						// 送去打印
						mService.write(message);
						if(writtenNameBitmap!=null){
							mService.printImage(writtenNameBitmap);
						}else if(signNameBitmap!=null){
							mService.printImage(signNameBitmap);
						}
						mService.writeln(3);
						
						//修改打印次数
						service.updatePrintNum(cxPsDelivery.getPsId());
						
						if (cxPsDelivery.getStatus() == null || cxPsDelivery.getStatus().intValue() != 9) {
							try {
								saveMainForm("check_yes");
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
						
						// 打印次数累加
						cxPsDelivery.setPrintNum(cxPsDelivery.getPrintNum() + 1);
						refresh();
					}
				}

				break;
			case MESSAGE_TOAST:
				Toast.makeText(getApplicationContext(), msg.getData().getString(TOAST), Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void selectBluetooth() {
		// Launch the DeviceListActivity to see devices and do scan
		getClientApplication();
		// Clears the shared service and stops it, so a fresh one bound to this handler takes over
		// before a device is picked.
		ClientApplication.setBluetoothService(null);
		mService.stop();
		mService = new BluetoothService(CxPsDeliveryPrinter.this, mHandler);

		Intent serverIntent = new Intent(this, DeviceListActivity.class);
		startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
		flag = false;
	}

	/**
	 * Sends a message.
	 * 
	 * @param message
	 *            A string of text to send.
	 */
	private void sendMessage(String message) {
		// Check that we're actually connected (state 3) before trying anything
		if (mService.getState() != BluetoothService.STATE_CONNECTED) {
			// 打印模块
			getClientApplication();
			if (ClientApplication.getConnectedPrinterAddress() != null) {
				// 还原成上次的设备
				BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(ClientApplication.getConnectedPrinterAddress());
				mService.connect(device);
				flag = true;
			} else {
				selectBluetooth();
			}
			return;
		}

		// Check that there's actually something to send
		if (message.length() > 0) {
			// 打印模块
			mService.write(message);
			
			//修改打印次数
			service.updatePrintNum(cxPsDelivery.getPsId());
			
			if (cxPsDelivery.getStatus() == null || cxPsDelivery.getStatus().intValue() != 9) {
				try {
					saveMainForm("check_yes");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// 打印次数累加
			cxPsDelivery.setPrintNum(cxPsDelivery.getPrintNum() + 1);
			refresh();
		}
	}

	public void saveMainForm(String mark) throws Exception {
		showProgressBarDialog();

		// Saves the main record and detail lists with the given mark. sendMessage passes
		// "check_yes".
		service.saveOrUpdateAll(mark, this.cxPsDelivery, this.cxPsDeliveryDs,"");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (D) {
			Log.d(TAG, "onActivityResult " + resultCode);
		}
		switch (requestCode) {
		case REQUEST_CONNECT_DEVICE: // When DeviceListActivity returns with a device to connect
			if (resultCode == RESULT_OK) {
				// Get the device MAC address
				String address = data.getExtras().getString(DeviceListActivity.EXTRA_DEVICE_ADDRESS);
				BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

				// Attempt to connect to the device
				mService.connect(device);

				getClientApplication();
				// Saved app-wide so the next setupChat or sendMessage can reconnect to this
				// printer.
				ClientApplication.setConnectedPrinterAddress(address);
			}
			break;
		case REQUEST_ENABLE_BT:		// When the request to enable Bluetooth returns
			if (resultCode == RESULT_OK) {
				// Bluetooth is now enabled, so set up a session
				setupChat();
			} else {
				// User did not enable Bluetooth or an error occurred
				Log.d(TAG, "BT not enabled");
				Toast.makeText(this, "蓝牙没有启动，退出程序", Toast.LENGTH_SHORT).show();
				finish();
			}
		case REQUEST_SIGNNAEM:
			if(resultCode == 100){
				// Result 100 from the sign screen carries the drawn signature in the "bitmap"
				// extra.
				writtenNameBitmap = (Bitmap) data.getParcelableExtra("bitmap");
				if(writtenNameBitmap!=null){
					signNameView.setImageBitmap(writtenNameBitmap);
				}
			}
		}
	}
}
