/*
 * Loads the deliveries matching the filters in the starting intent, builds print text for each,
 * fetches their signature images one at a time behind a progress dialog, and prints everything on
 * request. doRefresh turns the "psListPrint" reply into CxPsDeliverPrint entries in list and
 * starts getSignImages. Every "signName" reply, successful or failed, ends in afterGetImage, which
 * advances currentPsIndex and requests the next signed delivery. The print button sends each entry
 * of list, with any attached image, through addPrintContent and print().
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxPsDeliveryListPrintAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliverPrint;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.bussiness.cx.print.PrintData;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.common.util.ViewUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class CxPsListPrintActivity extends BaseActivity{

	private static final String TAG = "BTPrinter";
	private static final boolean D = true;
	
	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	
	public static final int MESSAGE_STATE_CHANGE = 1;


	public static final int MESSAGE_READ = 2;

	public static final int MESSAGE_WRITE = 3;

	public static final int MESSAGE_DEVICE_NAME = 4;

	public static final int MESSAGE_TOAST = 5;
	
	// Intent request codes
	private static final int REQUEST_CONNECT_DEVICE = 1;

	private static final int REQUEST_ENABLE_BT = 2;
	
	//签名
	private static final int REQUEST_SIGNNAEM = 3;
	
	private String mConnectedDeviceName = null;
	
	private Button mPrintButton;
	
	private LinearLayout layoutTop;
	
	private TextView deviceName;
	
	private PrintData mPrintData;
	
	private CXServiceImpl service;
	
	private ListView mylistView;
	
	protected CxPsDelivery cxPsDelivery;
	
	/**
	 * Deliveries from the "psListPrint" reply, in the same order as the entries in list, so one
	 * index names the same delivery in both.
	 */
	protected List<CxPsDelivery> cxPsDeliverys = new ArrayList<CxPsDelivery>();
	
	private Button btn_signName,btn_select_print;
	
	private ImageView imageView;
	
	private String mOutStringBuffer;
	
	private boolean flag = false;
	
	private String slps =""; 
	
	private String shipId;
	
	private int currentPsIndex = 0;
	
	private List list = new ArrayList();
	
	/**
	 * 批量请求签名
	 */
	private TextView countTextTv;
	private TextView countTv;
	private Dialog dialoPro;
	private ProgressBar loadingPb;
	/**
	 * Reflected handle to the dialog's mShowing flag, kept so afterGetImage can set it back before
	 * dismissing the progress dialog.
	 */
	Field field=null;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(D) Log.e(TAG, "+++ ON CREATE +++");
        setContentView(R.layout.cx_delivery_print_list_view);
        // Set up the window layout
        deviceName = (TextView)findViewById(R.id.deviceName);
        mylistView = (ListView)findViewById(R.id.list_info);
        
        service = new CXServiceImpl(Acitivity_This);
        //系统签名
        layoutTop = (LinearLayout)findViewById(R.id.l_t);
        layoutTop.setVisibility(View.GONE);
        
        mPrintButton = (Button) findViewById(R.id.btn_print);
		mPrintButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				print("");
			}
		});
		// Each filter is read as a serializable extra and cast to String. The progress dialog
		// opened next is closed by doRefresh.
		String shipType = (String) getIntent().getSerializableExtra("psType");
		String status = (String)getIntent().getSerializableExtra("status");
		String startDate = (String)getIntent().getSerializableExtra("startDate");
		String endDate = (String)getIntent().getSerializableExtra("endDate");
		String wldwName = (String)getIntent().getSerializableExtra("wldwName");
		String lineid = (String)getIntent().getSerializableExtra("lineid");
		String driverUserId = (String)getIntent().getSerializableExtra("driverUserId");
		String flId = (String)getIntent().getSerializableExtra("flId");
		showProgressBarDialog();
		service.PsListData(status, startDate, endDate, wldwName, lineid, driverUserId, flId,shipType);
    }
	
	/**
     * 刷新列表数据
     */
    public void refreshListView(List list) {
    	CxPsDeliveryListPrintAdapter  cxPsDeliveryListPrintAdapter = new CxPsDeliveryListPrintAdapter(this,list);
    	mylistView.setAdapter(cxPsDeliveryListPrintAdapter);
        resetListViewHeight();
    }
    public void resetListViewHeight(){
    	ViewUtil.resetListViewHeight(mylistView);
    }
    
	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();
		if(!message.isSuccess()) {
			// A failed signature fetch does not stop the batch: afterGetImage still advances to
			// the next delivery, and this one is left without an image.
			if("signName".equals(message.getRequestCode())){
				afterGetImage();
			}else{
				showToast("加载失败:\n"+message.getMsg());
			}
		} else if ("psListPrint".equals(message.getRequestCode())) {
			cxPsDeliverys = (List<CxPsDelivery>) message.getData();
			if (cxPsDeliverys.size()>0) {
				for (int i = 0; i < cxPsDeliverys.size(); i++) {
					CxPsDelivery cxPsDelivery = cxPsDeliverys.get(i);
					CxPsDeliverPrint cxPsDeliverPrint = new CxPsDeliverPrint();
					cxPsDelivery.setOrgName(getUserInfo().getOrgName());
					cxPsDelivery.setOrgTel(getUserInfo().getOrgTel());
					
					// The loss list goes into the print text only when the user's damage type is 1
					// and the delivery has a loss list; otherwise the two-argument layout is used.
					if(getUserInfo().getJeDamageType()==1&&cxPsDelivery.getLossList()!=null){
						cxPsDeliverPrint.setPrintStr(PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery, cxPsDelivery.getList(),cxPsDelivery.getLossList()).getContent());
					}else{
						cxPsDeliverPrint.setPrintStr(PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery, cxPsDelivery.getList()).getContent());
					}
					list.add(cxPsDeliverPrint);
				}
				refreshListView(list);
				showUploadDataDialog(cxPsDeliverys.size());
				getSignImages();//获取签名
			}
		} else if("signName".equals(message.getRequestCode())) {
			Bitmap signImage = (Bitmap)message.getData();
			
			// The image goes onto the adapter's entry at currentPsIndex, which is the delivery
			// whose signature was just requested.
			CxPsDeliverPrint oldPrint = (CxPsDeliverPrint) mylistView.getAdapter().getItem(currentPsIndex);
			oldPrint.setImage(signImage);
			afterGetImage();
		}
	}
	
	/**
	 * 批量获取签名图片
	 */
	private void getSignImages(){
		// Starts the chain at currentPsIndex. A delivery with signNameIf 1 requests its image; any
		// other value, including null, goes straight to afterGetImage.
		if(cxPsDeliverys.size()>0){
			CxPsDelivery psDelivery = cxPsDeliverys.get(currentPsIndex);
			String fId = psDelivery.getPsId();
			if(psDelivery.getSignNameIf() != null && psDelivery.getSignNameIf() == 1) {
				service.getSignNameImg("signName", fId);
			}else{
				afterGetImage();
			}
		}
	}
	
	/**
	 * Counts one delivery as handled and moves on. Example with three deliveries whose signNameIf
	 * are 1, null, 1: the first reply calls this at index 0, giving progress 1 and index 1. That
	 * delivery is unsigned, so this recurses to progress 2 and index 2 and requests its image.
	 * That reply gives progress 3 and index 3, equal to the size, so the dialog closes and the
	 * list is redrawn.
	 */
	private void afterGetImage() {
		refreshProgress(1);
		currentPsIndex++;
		if(currentPsIndex == cxPsDeliverys.size()) {
			try{
				// mShowing is set back to true because showUploadDataDialog cleared it, and the
				// dismiss that follows needs it true to close the dialog.
				if(field != null) field.set(dialoPro, true);
			}
			catch(Exception E){
				Log.e(TAG, "restore mShowing", E);
			}
			dialoPro.dismiss();
			refreshListView(list);
			return;
			
		}else {
			CxPsDelivery psDelivery = cxPsDeliverys.get(currentPsIndex);
			if(psDelivery.getSignNameIf() != null && psDelivery.getSignNameIf() == 1) {
				String fId = psDelivery.getPsId();
				service.getSignNameImg("signName", fId);
			}else{
				afterGetImage();
			}
		}
	}
	
		public void print(String shipId){
			int count = list.size();
			for(int i=0; i<count;i++){
				CxPsDeliverPrint cxPsDeliverPrint = (CxPsDeliverPrint) list.get(i);
				// Each "@" in the stored text becomes a line break. Empty text is skipped, but the
				// image and addPrintLine(3) are still added for every entry.
				String con = cxPsDeliverPrint.getPrintStr().replace("@", "\n");
				if (con.length()>0) {
					addPrintContent(con);
				}
				addPrintContent(cxPsDeliverPrint.getImage());
				addPrintLine(3);
			}
			print();
		}
		
		public void showUploadDataDialog(int count) {
			AlertDialog.Builder builder = new AlertDialog.Builder(Acitivity_This);
	        LayoutInflater  inflater = LayoutInflater.from(Acitivity_This);
	        View view = inflater.inflate(R.layout.cx_ps_delivery_show_progressbar, null);
			loadingPb = (ProgressBar)view.findViewById(R.id.pb_loading);
			countTv = (TextView)view.findViewById(R.id.tv_count);
			countTextTv = (TextView)view.findViewById(R.id.tv_count_text);
			setLoadingText("获取签名进度");
			TextView totalCountTv = (TextView)view.findViewById(R.id.tv_totalcount);
			builder.setView(view);
			totalCountTv.setText("" + count);
			loadingPb.setMax(count);
			dialoPro=builder.show();
			// A zero count closes the dialog at once. doRefresh only calls this for a non-empty
			// reply.
			if(count==0){
				dialoPro.dismiss();
			}
			 //设置点击按钮为false,不让关闭  
	        try {  
	              // mShowing is a private field of the dialog's superclass. With it false, later
	              // dismiss calls, such as from a button, leave the dialog open until
	              // afterGetImage restores it. If the reflection fails, the error is only printed
	              // and the dialog stays dismissable.
	              field = dialoPro.getClass().getSuperclass().getDeclaredField("mShowing");  
	              field.setAccessible(true);  
	              field.set(dialoPro, false);  
	             } catch (Exception e) {  
	                 e.printStackTrace();  
	               }  
		}
		
		private void refreshProgress(int incrementNum){
			// Progress grows by incrementNum up to the bar's max, which is set to the delivery
			// count, and countTv shows the new total.
			loadingPb.setProgress(loadingPb.getProgress() + incrementNum);
			countTv.setText("" + loadingPb.getProgress());
		}
		
		private void setLoadingText(String text) {
			countTextTv.setText(text);
		}
	
}
