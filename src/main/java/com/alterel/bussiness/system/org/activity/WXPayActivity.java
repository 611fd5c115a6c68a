/*
 * Lets the user pay a renewal through WeChat Pay. The user picks a term from a spinner (12 to 60,
 * in steps of 12), and the screen shows moothPay times that term plus an expiry date counted from
 * payDate. TSysOrg data comes from the launching Intent or from an asynchronous service request.
 * That reply and the order reply both come back through doRefresh, told apart by request code. pay
 * confirms and submits an order; a SUCCESS reply becomes a PayReq handed to the WeChat app, while
 * a LOCAL_PAY reply ends at the main menu.
 */
package com.alterel.bussiness.system.org.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import cn.icyt.android.R;
import cn.icyt.android.WxPayReturnVo;

import com.alterel.bussiness.system.org.entity.TSysOrg;
import com.alterel.bussiness.system.org.service.OrgServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.menu.MainMenuActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class WXPayActivity extends BaseActivity{
	protected static final int TABLAYOUT = R.layout.sys_org_pay_activity;
	public static final String VOINFO = "voInfo";
	/**
	 * Request codes passed to service.doMyExcute and matched again in doRefresh, so the TSysOrg
	 * load reply and the order reply take separate branches.
	 */
	protected static final String UPDATA = "payorg_updata";
	protected static final String SUBMIT = "shop_saleOrder";
	private OrgServiceImpl service;
	
	/**
	 * Created and registered in onCreate; pay, isPaySupported and sendReq all rely on that having
	 * happened first.
	 */
	private IWXAPI api;
	private Button btnPay;
	private TSysOrg voInfo;
	private Spinner sp_longt;
	private static final int NUMBER_12 = 12;
	/**
	 * Index into the insertion-ordered spinner data: position 2 is the third entry, whose value is
	 * 36.
	 */
	private static final int DEFAULT_SELECT_YEAR = 2;//默认选中下标2(三年)
	private String payDate;
	private double moothPay;
	/**
	 * Value of the chosen spinner entry; the item listener overwrites it with the parsed "value"
	 * of whatever entry is selected.
	 */
	private int selectNum = 24;
	/**
	 * Total computed by afterSelectedSl and read by pay; it stays 0 until inputLabel has run.
	 */
	private double jePay = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		service = new OrgServiceImpl(this);
		// Registering here lets later calls on api act for this app; isPaySupported registers
		// again if the support check fails.
		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		btnPay = (Button)findViewById(R.id.btn_pay);
		sp_longt = (Spinner)findViewById(R.id.sp_longt);
		// LinkedHashMap keeps insertion order, so spinner positions 0..4 map to values 12, 24, 36,
		// 48, 60.
		Map<String, String> mapZX = new LinkedHashMap<String, String>();
		
		mapZX.put(String.valueOf(NUMBER_12), "一年");
		mapZX.put(String.valueOf(NUMBER_12*2), "二年");
		mapZX.put(String.valueOf(NUMBER_12*3), "三年");
		mapZX.put(String.valueOf(NUMBER_12*4), "四年");
		mapZX.put(String.valueOf(NUMBER_12*5), "五年");

		List<Map<String, String>> dataListNL = bulidSimpleSPData(mapZX);
		
		sp_longt.setAdapter(createSPAdapter(this, dataListNL));
		sp_longt.setSelection(DEFAULT_SELECT_YEAR, true);//默认选中
		sp_longt.setOnItemSelectedListener(new SpOnItemSelectListener());
		
		// The pay button is shown only when both user flags equal "true", ignoring case; otherwise
		// it is disabled and keeps the layout's visibility.
		if("true".equalsIgnoreCase(getUserInfo().getPayNow())
			&&"true".equalsIgnoreCase(getUserInfo().getSysPayOpen()))
			btnPay.setVisibility(View.VISIBLE);
		else btnPay.setEnabled(false);
		// Runs last because inputLabel writes into views found above and reads selectNum.
		loadOrgVal();
	}
	/**
	 * Binds each row map's "text1" entry to the platform text1 view, for both the closed spinner
	 * and its dropdown.
	 */
	private static BaseAdapter createSPAdapter(Activity activity,List<Map<String, String>> dataList)			
	{			
		SimpleAdapter adapter = new SimpleAdapter(activity
						, dataList
						, android.R.layout.simple_spinner_item 
						, new String[]{"text1"}
						, new int[]{android.R.id.text1});

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		return adapter;

	}
	
	/**
	 * Turns each key/label pair into a row map: the label under "text1" for display and the key
	 * under "value" for the listener. Row order follows the input map's iteration order.
	 */
	private List<Map<String, String>> bulidSimpleSPData(Map<String, String> data){
		List<Map<String, String>> dataList = new ArrayList<Map<String, String>>();
		for(String colorStr : data.keySet()){
			Map<String, String> dataMap = new HashMap<String, String>();
			String showTxt = data.get(colorStr);
			dataMap.put("text1", showTxt);
			dataMap.put("value", colorStr);
			dataList.add(dataMap);
		}
		return dataList;
	}
	/**
	 * 加载单位信息
	 */
	public void loadOrgVal_load(){
		// The progress dialog opened here is closed at the top of doRefresh when the reply
		// arrives.
		Acitivity_This.showProgressDialog(null, "数据处理中,请稍候...");
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("type", "form"));
		values.add(new BasicNameValuePair("orgId", getUserInfo().getOrgId()));
		service.doMyExcute(UPDATA, values, TSysOrg.class);
	}
	/**
	 * 加载单位信息
	 */
	public void loadOrgVal(){
		// With no extra, obj is null, so the TSysOrg is fetched from the service instead.
		Object obj = getIntent().getSerializableExtra(VOINFO);
		voInfo = (TSysOrg)obj;
		if(voInfo!=null){
			inputLabel(voInfo);
		}else{
			loadOrgVal_load();
		}
	}
	@Override
	public void doRefresh(BaseMessage msg) {
		try {
			Acitivity_This.hideProgressDialog();
			// A failed reply returns before the request code is checked, so btnPay keeps its
			// current state.
			if(!msg.isSuccess()){
				showToast("操作失败:\n"+msg.getMsg());
				return;
			}
			if(UPDATA.equals(msg.getRequestCode())){
				TSysOrg org = (TSysOrg)msg.getData();
				this.voInfo = org;
				inputLabel(org);
			}else if(SUBMIT.equals(msg.getRequestCode())){
				// The stored order id is cleared before every reply is judged, and is set again
				// only on the SUCCESS branch.
				getUserInfo().setWxPayOrderId("");//清空订单id
				btnPay.setEnabled(false);//接口回来需要重新点击
				WxPayReturnVo wxVo = (WxPayReturnVo)msg.getData();
				String trade_state = wxVo.getTrade_state();
				// LOCAL_PAY means no WeChat step is needed: the user goes to the main menu and
				// this screen closes.
				if("LOCAL_PAY".equalsIgnoreCase(trade_state)){
					showToast("支付成功！");
					startActivity(new Intent(this,MainMenuActivity.class));
					finish();
				}else if("SUCCESS".equalsIgnoreCase(wxVo.getReturn_code()) && "SUCCESS".equalsIgnoreCase(wxVo.getResult_code())){
					getUserInfo().setWxPayOrderId(wxVo.getWxPayOrderId());//本地保存订单id
					sendReq(wxVo);
				}else{
					showToast("调起支付失败:\n"+wxVo.getReturn_msg());
					btnPay.setEnabled(true);
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the server reply's fields into a PayReq unchanged. Exceptions are caught and printed
	 * here, so doRefresh's own catch never sees them.
	 */
	private void sendReq(WxPayReturnVo wxVo) throws Exception{
		
		 try {
			PayReq req = new PayReq();
			 
			req.appId			= wxVo.getAppId();
		    req.partnerId		= wxVo.getPartnerId();
		    req.prepayId		= wxVo.getPrepayId();
		    req.nonceStr		= wxVo.getNonceStr();
		    req.timeStamp		= wxVo.getTimeStamp();
		    req.packageValue	= wxVo.getPackageValue();
		    req.sign			= wxVo.getSign();
		    
		    // The boolean from api.sendReq is only logged; the toast shows whether or not the
		    // request was accepted.
		    boolean is = api.sendReq(req);
		    log.error("即将调起微信支付..."+is);
		    showToast("即将调起微信支付...");
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * jePay is StringUtil.mul(moothPay, selectNum); with moothPay 100 and 36 selected, the total
	 * is 3600.
	 */
	private void afterSelectedSl(){
		jePay = StringUtil.mul(moothPay,selectNum*1.0);
		TextView tv = (TextView)findViewById(R.id.tv_sum_je);
		tv.setText("￥"+jePay);
		
		TextView tvExp = (TextView)findViewById(R.id.tv_expDate);
		// The expiry text comes from DateFunc.GetSysDate with payDate and selectNum as its middle
		// offset argument.
		tvExp.setText(DateFunc.GetSysDate("yyyy-MM-dd", payDate, 0,selectNum,0));
	}
	/**
	 * 显示单位信息
	 * @param org
	 */
	private void inputLabel(TSysOrg org){
		try{
			moothPay = org.getMoothPay();
			payDate = org.getPayDate();

			TextView txtName = (TextView)findViewById(R.id.txt_orgName);
			txtName.setText(org.getOrgName());
			TextView txtDate = (TextView)findViewById(R.id.tv_payDate);
			txtDate.setText(org.getPayDate());
			afterSelectedSl();//计算金额和过期时间..
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	public void showKeyboard(View v) throws Exception {
		showNumericalKeyboard((TextView)v);
	}
	class SpOnItemSelectListener implements AdapterView.OnItemSelectedListener{

		/**
		 * parent			发生选取动作的控件
		 * view				被选取的
		 * position
		 * id
		 */
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			
			Spinner sp = (Spinner) parent;
			SpinnerAdapter adapter = sp.getAdapter();
			
			Map map = (Map)adapter.getItem(position);
			
			String value = (String)map.get("value");
			
			// The id check limits the update to the term spinner; selectNum is parsed from the
			// row's "value" string.
			if(parent.getId()==R.id.sp_longt){
				selectNum =  Integer.valueOf(value);
				afterSelectedSl();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	}
	/**
	 * 调到另一个界面 - 充值列表
	 * @param v
	 * @throws Exception
	 */
	public void gotoList(View v) throws Exception {
		
		Intent intent = new Intent(this, TSysOrgPayListActivity.class);
		startActivity(intent);
	}
	/**
	 * 支付操作
	 * @param v
	 * @throws Exception
	 */
	public void pay(View v) throws Exception {
		// WeChat must be installed and pass isPaySupported before the confirmation dialog opens.
		if(!api.isWXAppInstalled()){
			showToast("微信客户端未安装，请确认!");
			return;
		}
		if(!isPaySupported()){
    		showToast("对不起，您手机不支持微信支付环境!");
    		return;
    	}
		// The amount is captured when pay is pressed, so changes made while the dialog is open are
		// not sent.
		final double je = StringUtil.mul(1.0,jePay);
		showConfirmDialog("提示", "您确定支付该订单吗？", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				// Checked inside the click handler because the TSysOrg load may still be pending
				// when the dialog is confirmed.
				if(voInfo==null){
					showToast("单位信息未加载,请稍候重试!");
					return;
				}
				Acitivity_This.showProgressDialog(null, "获取订单中...");
				List<NameValuePair> values = new ArrayList<NameValuePair>();
				values.add(new BasicNameValuePair("funcType", "submitOrder"));
				values.add(new BasicNameValuePair("orgid", voInfo.getOrgId()+""));
				values.add(new BasicNameValuePair("je", je+""));
				// The chosen term is sent as expNum next to the total.
				values.add(new BasicNameValuePair("expNum", String.valueOf(selectNum)));
				
				service.doMyExcute(SUBMIT, values, WxPayReturnVo.class);
			}
		});
	}
	/**
	 * Compares the installed app's reported support level with a fixed threshold. If the first
	 * check fails, it registers the app again and checks once more.
	 */
	public boolean isPaySupported(){
		
		 boolean is2Ok = api.getWXAppSupportAPI()>=0x22000001;
		 if(!is2Ok){
			 //再注册一次
			 api.registerApp("WX_APP_ID_PLACEHOLDER");
			 is2Ok = api.getWXAppSupportAPI()>=0x22000001;
		 }
		return is2Ok;
	}
}
