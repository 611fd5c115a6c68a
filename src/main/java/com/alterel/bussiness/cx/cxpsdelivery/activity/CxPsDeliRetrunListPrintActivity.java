/*
 * Loads the delivery slips for the shipment id passed in the intent, turns each one into printable
 * text and shows them in a list for Bluetooth printing. The list request starts in onCreate, and
 * its reply arrives in doRefresh under the code "PsRetrunData". Signature images are then fetched
 * one slip at a time: getSignImages starts the chain, each "signName" reply comes back through
 * doRefresh, and afterGetImage moves to the next slip until every slip has been handled.
 * currentPsIndex, list and the progress dialog are shared across these callbacks. Each slip's text
 * and signature image are only queued for printing once the print button is pressed.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsDeliveryListPrintAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliverPrint;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.cx.print.BluetoothService;
import com.alterel.bussiness.cx.print.PrintData;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.common.util.ViewUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CxPsDeliRetrunListPrintActivity extends BaseActivity {
	private static final String TAG = "BTPrinter";
	/**
	 * When true, onCreate writes its creation message to the error log under TAG.
	 */
	private static final boolean D = true;
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	private static final int REQUEST_CONNECT_DEVICE = 1;
	private static final int REQUEST_ENABLE_BT = 2;
	private Button mPrintButton;
	private String mOutStringBuffer;
	private String mConnectedDeviceName = null;
	private BluetoothAdapter mBluetoothAdapter = null;
	private BluetoothService mService = null;
	private String shipId;
	private PrintData mPrintData;
	protected CxPsDelivery cxPsDelivery;
	protected List<CxPsDelivery> cxPsDeliverys = new ArrayList<CxPsDelivery>();
	private ListView mylistView;
	private CXServiceImpl service;
	private TextView deviceName;
	
	private static final int REQUEST_SIGNNAEM = 3;// 客户签名
	private Button btn_signName, btn_select_print;// 客户签名按钮
    // 消息类型
    public static final int MESSAGE_STATE_CHANGE = 1;
    public static final int MESSAGE_READ = 2;
    public static final int MESSAGE_WRITE = 3;
    public static final int MESSAGE_DEVICE_NAME = 4;
    public static final int MESSAGE_TOAST = 5;
	private boolean flag=false;
	private String slps="";
	/**
	 * Index of the slip whose signature is being fetched. It is also the adapter position that
	 * receives the image, because list is filled in the same order as cxPsDeliverys.
	 */
	private int currentPsIndex = 0;
	private Dialog dialoPro;
	private ProgressBar loadingPb;
	private TextView countTv, countTextTv;
	private ImageView iv;
	/**
	 * Holds one CxPsDeliverPrint per delivery, in the same order as cxPsDeliverys. It is the data
	 * source for the list adapter.
	 */
	private List list = new ArrayList();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (D)
			Log.e(TAG, "+++ ON CREATE +++");
		// 设置页面布局
		setContentView(R.layout.cx_delivery_print_list_view);
		deviceName = (TextView) findViewById(R.id.deviceName);
		mylistView = (ListView) findViewById(R.id.list_info);
		// 获得传递过来的shipId
		shipId = (String) getIntent().getSerializableExtra("shipId");
		service = new CXServiceImpl(Acitivity_This);
		// 携带参数调用配送打印相关数据接口
		getList();
		// 打印数据按钮
		mPrintButton = (Button) findViewById(R.id.btn_print);
		mPrintButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The string argument is ignored by print(String); all content comes from the
				// adapter items.
				print("");
			}
		});
	}

	public void getList() {
		// The progress bar is dismissed in doRefresh, which is called both on success and on
		// failure.
		showProgressBarDialog();
		service.PsData(shipId);
	}

	public void refreshListView(List list)
	{

		CxPsDeliveryListPrintAdapter adapter = new CxPsDeliveryListPrintAdapter(this, list);
		mylistView.setAdapter(adapter);
		resetListViewHeight();
	}

	public void resetListViewHeight()
	{
		ViewUtil.resetListViewHeight(mylistView);
	}
	
	@Override	
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if (msg.isSuccess()) {
			if ("PsRetrunData".equals(msg.getRequestCode())) {
				cxPsDeliverys = (List<CxPsDelivery>) msg.getData();
				if (cxPsDeliverys.size() > 0) {
					for(int i=0;i<cxPsDeliverys.size();i++){
						CxPsDelivery cpd = cxPsDeliverys.get(i);
						CxPsDeliverPrint cxPsDeliverPrint=new CxPsDeliverPrint();
						cpd.setOrgName(getUserInfo().getOrgName());
						cpd.setOrgTel(getUserInfo().getOrgTel());
						// The damage-loss variant of the slip is used only when the user's damage
						// type is 1 and the delivery actually has a loss list; otherwise the plain
						// item list is printed.
						if(getUserInfo().getJeDamageType()==1&&cpd.getLossList()!=null){
							cxPsDeliverPrint.setPrintStr(PrintDataUtil.SetDeliveryPrintData5_8(cpd, cpd.getList(), cpd.getLossList()).getContent());
						}else{
							cxPsDeliverPrint.setPrintStr(PrintDataUtil.SetDeliveryPrintData5_8(cpd, cpd.getList()).getContent());
						}
						list.add(cxPsDeliverPrint);
					}
					refreshListView(list);
					//获取电子签名图片
					showUploadDataDialog(cxPsDeliverys.size());
					getSignImages();
				}
			} else if ("signName".equals(msg.getRequestCode())) {
				Bitmap b = (Bitmap) msg.getData();
                //讲签名图片绑定在打印内容上
                    ((CxPsDeliverPrint)mylistView.getAdapter().getItem(currentPsIndex)).setImage(b);
					afterGetImage();
			}
		} else {
			if ("signName".equals(msg.getRequestCode())) {
				// A failed signature download still advances the chain, so the dialog can finish
				// and the slip is printed without an image.
				afterGetImage();
			} else
				showToast("加载失败:\n" + msg.getMsg());
		}
	}
	//获取电子签名图片
	private void getSignImages(){
		// Starts the chain at currentPsIndex. Slips that are not marked as signed (signNameIf is
		// not 1) skip straight to afterGetImage.
		if(cxPsDeliverys.size() > 0){
			CxPsDelivery cpd = cxPsDeliverys.get(currentPsIndex);
			String psId = cpd.getPsId();
			if(cpd.getSignNameIf()!= null && cpd.getSignNameIf() == 1){
				service.getSignNameImg("signName", psId);
			}else{
				afterGetImage();
			}
		}
	}
	
	/**
	 * Example with 3 slips where only the second is signed: index 0 is unsigned, so progress
	 * becomes 1 and index 1 is requested. Its reply sets progress to 2 and index to 2. That slip
	 * is unsigned, so the recursive call sets progress to 3 and index to 3, which equals the size,
	 * and the dialog closes.
	 */
	private void afterGetImage(){
		refreshProgress(1);
		currentPsIndex ++;
		if(currentPsIndex == cxPsDeliverys.size()){
			try {
				// Puts mShowing back to true, since showUploadDataDialog left the dialog marked as
				// not showing. If the reflection failed, field is null and dismiss runs as is.
				if (field != null)
					field.set(dialoPro, true);
				dialoPro.dismiss();
				refreshListView(list);
            } catch (Exception e) {
           
            }
		}else{
			CxPsDelivery cpd = cxPsDeliverys.get(currentPsIndex);
			if(cpd.getSignNameIf()!= null && cpd.getSignNameIf() == 1){
				String psId = cpd.getPsId();
				service.getSignNameImg("signName", psId);
			}else{
				afterGetImage();
			}
		}
	}
	
	/**
	 * Every entry is added in turn, then one print() sends them all in the background. "@" in the
	 * stored slip text marks line breaks.
	 */
	public void print(String OutStringBuffer){
		if (mylistView.getAdapter() == null)
			return;
		// Each entry queues its text, then its signature image (which may be null), then 3 blank
		// lines. A single print() call sends the whole queue.
		int count = mylistView.getAdapter().getCount();
		for(int i=0;i<count;i++) {
			CxPsDeliverPrint cxPsDeliverPrint =(CxPsDeliverPrint) mylistView.getAdapter().getItem(i);
			String s =  cxPsDeliverPrint.getPrintStr().replace("@", "\n");
			if(s.length()>0){
				addPrintContent(s);
			}
			addPrintContent(cxPsDeliverPrint.getImage());
			addPrintLine(3);
		}
		print();
	}
	
	/**
	 * Reflected Dialog.mShowing field. It is set in showUploadDataDialog and read in
	 * afterGetImage, and stays null if the lookup failed.
	 */
	Field field = null;
	public void showUploadDataDialog(int count){	 
			AlertDialog.Builder builder = new AlertDialog.Builder(Acitivity_This);
			View loadDataDialog = LayoutInflater.from(Acitivity_This).inflate(R.layout.cx_ps_delivery_show_progressbar,null);
	        loadingPb = (ProgressBar) loadDataDialog.findViewById(R.id.pb_loading);	  
	        countTv = (TextView) loadDataDialog.findViewById(R.id.tv_count);
	        countTextTv = (TextView) loadDataDialog.findViewById(R.id.tv_count_text);
	        setLoadingText("获取签名进度");
	        TextView totalCountTv = (TextView) loadDataDialog.findViewById(R.id.tv_totalcount);  
	        builder.setView(loadDataDialog);
	        totalCountTv.setText(count+"");
	        loadingPb.setMax(count);
	        dialoPro = builder.show();
	        // With nothing to count, the dialog closes at once, before the reflection below is
	        // applied.
	        if(count == 0)
	        	dialoPro.dismiss();
	        try {  
            //利用反射，获取mShowing属性  
	            field = dialoPro.getClass().getSuperclass().getDeclaredField("mShowing");  
	            field.setAccessible(true);  
            //设置mShowing值，使对话框不被关闭  
	            field.set(dialoPro, false);
	        }
	        catch (Exception e) {  
	            e.printStackTrace();  
	        }
	    }  
	
	/**
	 * Adds cursor to the current bar value and shows the new total. For example, with a max of 4
	 * and progress 2, a call with 1 shows "3".
	 */
	private void refreshProgress(int cursor) {
        loadingPb.setProgress(loadingPb.getProgress() + cursor);
        countTv.setText(loadingPb.getProgress() + "");
    }
	 private void setLoadingText(String txt) {
	        countTextTv.setText(txt);
	    }
	
}
