/*
 * A recharge screen where the user types an amount (500 by default) and may tick a cash-coupon box
 * and an invoice box. Any edit to the amount or change to either box reruns afterSL, which
 * refreshes the balance-after-recharge line and the payable total. TSysOrg data comes from the
 * Intent or from a service request. That reply and the order reply both return through doRefresh,
 * told apart by request code. pay submits the typed amount together with coupon and invoice flags;
 * a SUCCESS reply is sent to WeChat as a PayReq.
 */
package com.alterel.bussiness.system.org.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;
import cn.icyt.android.WxPayReturnVo;

import com.alterel.bussiness.system.org.entity.TSysOrg;
import com.alterel.bussiness.system.org.service.OrgServiceImpl;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.menu.MainMenuActivity;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 充值2， 增加发票，现金券功能
 *
 */
public class WXPayActivity2 extends BaseActivity{
	protected static final int TABLAYOUT = R.layout.sys_org_pay_activity2;
	public static final String VOINFO = "voInfo";
	protected static final String UPDATA = "payorg_updata";
	protected static final String SUBMIT = "shop_saleOrder";
	private OrgServiceImpl service;
	
	
	private IWXAPI api;
	private Button btnPay;
	private TSysOrg voInfo;
	/**
	 * Amount typed in tv_je; inputLabel writes this default into the field, and the text watcher
	 * keeps the field updated afterwards.
	 */
	private double jePay = 500;
	/**
	 * Balance read from the TSysOrg in inputLabel, with null treated as 0; afterSL adds it to
	 * jePay for display.
	 */
	private double yeCYB = 0;
	

	
	private CheckBox check_FaPiao;
	private CheckBox check_XianJinQuan;
	private TextView tv_je;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		service = new OrgServiceImpl(this);
		api = WXAPIFactory.createWXAPI(this, null);
		api.registerApp("WX_APP_ID_PLACEHOLDER");
		btnPay = (Button)findViewById(R.id.btn_pay);
		tv_je = (TextView)findViewById(R.id.tv_je);
		check_FaPiao = (CheckBox)findViewById(R.id.check_FaPiao);
		check_XianJinQuan = (CheckBox)findViewById(R.id.check_XianJinQuan);
		
		if("true".equalsIgnoreCase(getUserInfo().getPayNow())
			&&"true".equalsIgnoreCase(getUserInfo().getSysPayOpen()))
			btnPay.setVisibility(View.VISIBLE);
		else btnPay.setEnabled(false);
		
		// Ticking or clearing either box only recalculates the display; the boxes are read again
		// in pay to build the flags.
		check_FaPiao.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				try {
					afterSL();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		check_XianJinQuan.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton button, boolean isChecked) {
				try {
					afterSL();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Only afterTextChanged acts: it reparses jePay and reruns afterSL on each edit.
		tv_je.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable et) {
				// An empty field counts as 0; any other text goes through StringUtil.txtToNum.
				if(TextUtils.isEmpty(et))
					jePay = 0;
				else
					jePay = StringUtil.txtToNum(et.toString());
				try {
					afterSL();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Runs after all listeners are attached, so the setText in inputLabel also fires the
		// amount watcher.
		loadOrgVal();



	}

	public void loadOrgVal_load(){
		Acitivity_This.showProgressDialog(null, "数据处理中,请稍候...");
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		values.add(new BasicNameValuePair("type", "form"));
		values.add(new BasicNameValuePair("orgId", getUserInfo().getOrgId()));
		// The reply is handled in doRefresh's UPDATA branch, which sets voInfo before calling
		// inputLabel.
		service.doMyExcute(UPDATA, values, TSysOrg.class);
	}

	public void loadOrgVal(){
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
			if(!msg.isSuccess()){
				showToast("操作失败:\n"+msg.getMsg());
				return;
			}
			if(UPDATA.equals(msg.getRequestCode())){
				TSysOrg org = (TSysOrg)msg.getData();
				this.voInfo = org;
				inputLabel(org);
			}else if(SUBMIT.equals(msg.getRequestCode())){
				getUserInfo().setWxPayOrderId("");//清空订单id
				btnPay.setEnabled(false);//接口回来需要重新点击
				WxPayReturnVo wxVo = (WxPayReturnVo)msg.getData();
				String trade_state = wxVo.getTrade_state();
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
	 * Copies the reply fields into a PayReq and hands it to api; exceptions are caught and printed
	 * locally.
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
		    
		    boolean is = api.sendReq(req);
		    log.error("即将调起微信支付..."+is);
		    showToast("即将调起微信支付...");
		    
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 显示单位信息
	 * @param org
	 */
	private void inputLabel(TSysOrg org){
		try{
			tv_je.setText(""+jePay);
			yeCYB = voInfo.getYeCYB()==null?0:voInfo.getYeCYB();
			//是否显示现金券
			if(voInfo.getYeXJQ()>0){
				findViewById(R.id.view_xjq).setVisibility(View.VISIBLE);
				((LinearLayout)findViewById(R.id.line_xjq)).setVisibility(View.VISIBLE);
				((TextView)findViewById(R.id.tv_ye_xjq)).setText("￥"+voInfo.getYeXJQ());
			}
			
			((TextView)findViewById(R.id.txt_orgName)).setText(org.getOrgName());
			((TextView)findViewById(R.id.tv_yeCYB)).setText("@ "+(org.getYeCYB()==null?"0.00":""+org.getYeCYB()));
			((TextView)findViewById(R.id.tv_yeCZH)).setText("@ "+(jePay+yeCYB));
			((TextView)findViewById(R.id.tv_sum_je)).setText("￥"+jePay);
			try {
				afterSL();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * The balance line shows jePay + yeCYB without the coupon or invoice adjustments; only the
	 * total line uses setAfterCount.
	 */
	public void afterSL() throws Exception{
		double je = jePay;
		((TextView)findViewById(R.id.tv_yeCZH)).setText("@ "+(jePay+yeCYB));
		je = setAfterCount(je);
		((TextView)findViewById(R.id.tv_sum_je)).setText("￥"+je);
	}
	/**
	 * With both boxes ticked and jePay 500, a coupon balance of 600 gives 500 - 600 = -100, which
	 * is clamped to 0. With a coupon balance of 80, je becomes 420, which is then scaled by
	 * fpQuan.
	 */
	public double setAfterCount(double je) throws Exception{
		
		if(check_XianJinQuan.isChecked()){
			je = je-voInfo.getYeXJQ();
			if(je<0){
				je = 0;
			}
		}
		
		// The factor stays 1 unless the invoice box is ticked, when it becomes 1.1.
		double fpQuan = 1;
		if(check_FaPiao.isChecked()){
			fpQuan = 1.1;
		}
		
		je = StringUtil.mul(je, 1.0);
		
		return StringUtil.mul(je, fpQuan);
	}
	
	public void showKeyboard(View v) throws Exception {
		showNumericalKeyboard((TextView)v);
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
		if(!api.isWXAppInstalled()){
			showToast("微信客户端未安装，请确认!");
			return;
		}
		if(!isPaySupported()){
    		showToast("对不起，您手机不支持微信支付环境!");
    		return;
    	}
		
		// The boxes are read when pay is pressed; the flags travel as "1" or "0".
		final String xjqFlag = (check_XianJinQuan.isChecked()?"1":"0");
		final String fpFlag = (check_FaPiao.isChecked()?"1":"0");
		
		// The unadjusted typed amount is sent; coupon and invoice choices reach the service only
		// through the flags.
		final double je = StringUtil.mul(1.0,jePay);
		
		showConfirmDialog("提示", "您确定支付该订单吗？", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(voInfo==null){
					showToast("单位信息未加载,请稍候重试");
					return;
				}
				Acitivity_This.showProgressDialog(null, "获取订单中...");
				List<NameValuePair> values = new ArrayList<NameValuePair>();
				values.add(new BasicNameValuePair("funcType", "submitOrder"));
				values.add(new BasicNameValuePair("orgid", voInfo.getOrgId()+""));
				values.add(new BasicNameValuePair("isXJQ", xjqFlag));
				values.add(new BasicNameValuePair("isFP", fpFlag));
				values.add(new BasicNameValuePair("je", je+""));
				// expNum is always "1" here.
				values.add(new BasicNameValuePair("expNum", "1"));
				
				service.doMyExcute(SUBMIT, values, WxPayReturnVo.class);
			}
		});
	}
	
	/**
	 * Same threshold check as the term screen: if it fails, the app is registered again and
	 * checked once more.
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
