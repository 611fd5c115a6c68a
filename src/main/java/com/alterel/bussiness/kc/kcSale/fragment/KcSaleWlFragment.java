/*
 * Edits the logistics part of a sale bill (waybill number, delivery date, freight, logistics
 * company and contacts, and the days until the next follow-up) and hands the result to the host
 * KcSaleSaleWlTabsActivity for saving. The whole exchange runs through one "getHp_List" receiver
 * keyed on the "whose" extra. "KcSaleSaleFragment" fills the form from the host's bill.
 * "selectKcBaseWl" copies in the company the host holds as selected. "save" checks the form with
 * isNotEmpty, builds request parameters from getNewInfo and calls the host's saveWL. Views are
 * bound in onCreateView, so broadcasts are only handled safely after it has run.
 */
package com.alterel.bussiness.kc.kcSale.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleWlTabsActivity;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleInfo;
import com.alterel.bussiness.kc.kcbasewl.entity.KcBaseWl;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.datedialog.DateWidget;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public final class KcSaleWlFragment extends Fragment {
	private static final String KEY_CONTENT = "TestFragment:Content";
	/**
	 * Built in onCreate, by which point getActivity() already returns the host activity.
	 */
	KCServiceImpl service;
	private BroadcastReceiver mMyListIsDoneReceiver;
	
    private EditText wlBillNo;
    private TextView wlDeliveryDate;
    private EditText wlJeFreight;
    private TextView wlName;
    private EditText wlWldwLxr;
    private EditText wlWldwTelMobile;
    private EditText wlTelQuery;
    private EditText wlTelPickup;
    private EditText wlNextComDays;
	
    /**
     * Refetched from the host at the start of each branch that needs it, so it always reflects the
     * host's current bill.
     */
    private KcSaleSaleInfo kcSaleSale;//接收其它类的销售单主表信息
    /**
     * Holds the company last picked through the selection list; the save branch uses its id in
     * preference to the bill's own.
     */
    private KcBaseWl selectKcBaseWl;
    
    public static KcSaleWlFragment newInstance(){
		KcSaleWlFragment fragment = new KcSaleWlFragment();
		return fragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//初始化KCService
		service = new KCServiceImpl((KcSaleSaleWlTabsActivity)this.getActivity());
		// Created blank so that the save branch can call getWldwId() on it before any company has
		// been picked, instead of failing on null.
		selectKcBaseWl = new KcBaseWl();
		
		mMyListIsDoneReceiver = new BroadcastReceiver() {
		    @Override
		    public void onReceive(Context context, Intent intent){
		        if (intent != null) 
		        {
		        	String flag = intent.getStringExtra("whose");
		        	if("KcSaleSaleFragment".equals(flag)){
		        		kcSaleSale= ((KcSaleSaleWlTabsActivity)KcSaleWlFragment.this.getActivity()).getKcSaleSale();
		        		wlBillNo.setText(kcSaleSale.getWlBillNo());
		        		// When the bill has no delivery date, today's date from DateWidget is
		        		// filled in.
		        		wlDeliveryDate.setText(Validation.isEmpty(kcSaleSale.getWlDeliveryDate())? DateWidget.getCurrentDate():kcSaleSale.getWlDeliveryDate());//默认当前时间
		        		wlJeFreight.setText(NumUtil.numToStr(kcSaleSale.getWlJeFreight()));
		        		wlName.setText(kcSaleSale.getWlName());
		        		wlWldwLxr.setText(kcSaleSale.getWlWldwLxr());
		        		wlWldwTelMobile.setText(kcSaleSale.getWlWldwTelMobile());
		        		wlTelQuery.setText(kcSaleSale.getWlTelQuery());
		        		wlTelPickup.setText(kcSaleSale.getWlTelPickup());
		        		// Concatenated with "" so that the day count is turned into text before
		        		// setText.
		        		wlNextComDays.setText(""+kcSaleSale.getWlNextComDays());
					}
		        	// Save branch: it rereads the bill from the host and then checks the form; if
		        	// any required field is empty, no request is built and the error marks stay on
		        	// screen.
		        	if("save".equals(flag)){//点击了保存按钮
		        		kcSaleSale= ((KcSaleSaleWlTabsActivity)KcSaleWlFragment.this.getActivity()).getKcSaleSale();
		        		Log.i("KcSaleWlFragment", kcSaleSale.getCreateDate());
		        		//验证form是否有空
		        		if(isNotEmpty())
		        		{
		        			((BaseActivity)KcSaleWlFragment.this.getActivity()).showProgressBarDialog();
		        			
		        			// Starts empty, so if building the form parameters throws, the request
		        			// still goes out carrying only the pairs added below.
		        			List paramList = new ArrayList();
		        			//获取表单参数
		    				try {
								// getNewInfo merges the form into a bill object, which is then
								// passed to ParamUtil.getParamList under the name "kcSaleSale".
								paramList = ParamUtil.getParamList(getNewInfo(), "kcSaleSale");
							} catch (Exception e) {
								e.printStackTrace();
							}
		    				paramList.add(new BasicNameValuePair("funcType","save"));
		    				// The customer id is taken from the host's bill, not from the form,
		    				// and is appended as text.
		    				paramList.add(new BasicNameValuePair("kcSaleSale.kcBaseKh.wldwId",kcSaleSale.getWldwId()+""));
		    				// If Validation.isEmpty reports the picked company's id as empty, the
		    				// bill's own getWlId() is sent; otherwise the picked company's id
		    				// replaces it.
		    				if(Validation.isEmpty(selectKcBaseWl.getWldwId()))
		    				{
		    					paramList.add(new BasicNameValuePair("kcSaleSale.kcBaseWl.wldwId",kcSaleSale.getWlId()+""));
		    				}else
		    				{
		    					paramList.add(new BasicNameValuePair("kcSaleSale.kcBaseWl.wldwId",selectKcBaseWl.getWldwId()+""));
		    				}
		    				//发送添加请求
		    				((KcSaleSaleWlTabsActivity)KcSaleWlFragment.this.getActivity()).saveWL(paramList);
		        		}
					}
		        	// Selection branch: the name, contact and phone of the company the host holds
		        	// as selected are copied into the form.
		        	if("selectKcBaseWl".equals(flag)){
		        		//接收选择的物流信息
		        		selectKcBaseWl= ((KcSaleSaleWlTabsActivity)KcSaleWlFragment.this.getActivity()).getSelectKcBaseWl();
		        		Log.i("KcSaleWlFragment", selectKcBaseWl.getWldwName());
		        		wlName.setText(selectKcBaseWl.getWldwName());
		        		wlWldwLxr.setText(selectKcBaseWl.getWldwLxr());
		        		// The company's getWldwTel() value goes into the mobile field.
		        		wlWldwTelMobile.setText(selectKcBaseWl.getWldwTel());
		        		// Clears any error mark left on the company field now that it has a value.
		        		wlName.setError(null);
					}
		        }
		    }
		};
		// Shares its action with the other fragments in this package, which is why every branch
		// above first checks the "whose" value.
		getActivity().registerReceiver(mMyListIsDoneReceiver, new IntentFilter("getHp_List"));
	}
	/**
	 * Rereads the bill from the host, takes the KcSaleSaleInfo that ParamUtil.cloneObject returns
	 * for it, and overwrites its nine logistics fields with the form text. Freight is converted
	 * through StringUtil.txtToNum and the follow-up days through txtToInt. Any exception passes to
	 * the caller, whose catch leaves the parameter list empty.
	 */
	private KcSaleSaleInfo getNewInfo() throws Exception
	{
		kcSaleSale= ((KcSaleSaleWlTabsActivity)getActivity()).getKcSaleSale();
		
		KcSaleSaleInfo newKcSaleSale = (KcSaleSaleInfo)ParamUtil.cloneObject(kcSaleSale);
		newKcSaleSale.setWlBillNo(this.wlBillNo.getText().toString());
		newKcSaleSale.setWlDeliveryDate(this.wlDeliveryDate.getText().toString());
		newKcSaleSale.setWlJeFreight(StringUtil.txtToNum(this.wlJeFreight.getText().toString()));
		newKcSaleSale.setWlName(this.wlName.getText().toString());
		newKcSaleSale.setWlWldwLxr(this.wlWldwLxr.getText().toString());
		newKcSaleSale.setWlWldwTelMobile(this.wlWldwTelMobile.getText().toString());
		newKcSaleSale.setWlTelQuery(this.wlTelQuery.getText().toString());
		newKcSaleSale.setWlTelPickup(this.wlTelPickup.getText().toString());
		newKcSaleSale.setWlNextComDays(StringUtil.txtToInt(this.wlNextComDays.getText().toString()));
		
		return newKcSaleSale;
	}
	
	/**
	 * Checks five required fields: bill number, delivery date, freight, company name and follow-up
	 * days. All five checks run even after one fails, so every problem is marked in a single pass.
	 * Bill number, freight and days get inline errors, while date and company get toasts. Example:
	 * with the bill number and company empty, the user sees one inline error, one toast, and the
	 * method returns false.
	 */
	public boolean isNotEmpty()
    {
		boolean flag = true;
		
    	//运单号 发货日期 运费总额 物流公司 下次跟踪天数
		if (Validation.isEmpty(this.wlBillNo.getText().toString())) 
 		{
			this.wlBillNo.setError("运单号不能为空");
			flag = false;
		}
		if (Validation.isEmpty(this.wlDeliveryDate.getText().toString())) 
 		{
     		((BaseActivity)getActivity()).showToast("发货日期不能为空");
 			flag = false;
 		}
		if (Validation.isEmpty(this.wlJeFreight.getText().toString())) 
 		{
 			this.wlJeFreight.setError("运费总额不能为空");
 			flag = false;
 		}
     	if (Validation.isEmpty(this.wlName.getText().toString())) 
 		{
     		((BaseActivity)getActivity()).showToast("物流公司不能为空");
 			flag = false;
 		}
     	if (Validation.isEmpty(this.wlNextComDays.getText().toString())) 
  		{
  			this.wlNextComDays.setError("下次跟踪天数不能为空");
  			flag = false;
  		}
		
        return flag;
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Binds the nine form fields that the receiver and getNewInfo read and write.
		View root = inflater.inflate(R.layout.kc_kcsale_kcsalewl_edit, null);
		
		this.wlBillNo = (EditText)root.findViewById(R.id.wlBillNo);
		this.wlDeliveryDate = (TextView)root.findViewById(R.id.wlDeliveryDate);
		this.wlJeFreight = (EditText)root.findViewById(R.id.wlJeFreight);
		this.wlName = (TextView)root.findViewById(R.id.wlName);
		this.wlWldwLxr = (EditText)root.findViewById(R.id.wlWldwLxr);
		this.wlWldwTelMobile = (EditText)root.findViewById(R.id.wlWldwTelMobile);
		this.wlTelQuery = (EditText)root.findViewById(R.id.wlTelQuery);
		this.wlTelPickup = (EditText)root.findViewById(R.id.wlTelPickup);
		this.wlNextComDays = (EditText)root.findViewById(R.id.wlNextComDays);
		
		//绑定日期组件,点击显示日期控件
		((BaseActivity)getActivity()).setDateView(wlDeliveryDate);
		
		//点击物流选择弹出列表
		wlName.setOnClickListener( new View.OnClickListener() {
			public void onClick(View v){
				((KcSaleSaleWlTabsActivity)getActivity()).selectWL(wlName);
			}
		});
		
		//点击金额弹出数字键盘
		this.wlJeFreight.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView wlJeFreightTextView = (TextView)v;
					// The number pad opens only when the finger is lifted, and returning false
					// lets the EditText still handle the touch itself.
					if (event.getAction() == MotionEvent.ACTION_UP)
						new BottomPop.Builder((KcSaleSaleWlTabsActivity)getActivity())
			            	.createNumberKeyoard()
			            	.show(wlJeFreightTextView );
				return false;
			}
		});
		return root;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Removes the receiver that onCreate registered on the same activity.
		getActivity().unregisterReceiver(mMyListIsDoneReceiver);
	}
}
