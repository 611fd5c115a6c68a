/*
 * Search form for members. It opens with the filters it was given as intent extras and returns the
 * edited ones to HyMemberListActivity. Four optional filters each have a checkbox: member type,
 * card kind, integral and sign. A filter left unchecked is sent back as null. changeViewsStatus
 * enables or greys its input widgets to match the checkbox. Card kinds come from a fixed map.
 * Member types are loaded from the server, and the spinner is filled in doRefresh when the
 * hymembertype_list reply arrives.
 */
package com.alterel.bussiness.hy.hymember.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.hy.hymember.service.HyMemberService;
import com.alterel.bussiness.hy.hymembertype.entity.HyMemberType;
import com.alterel.bussiness.hy.hymembertype.service.HyMemberTypeService;
import com.alterel.common.util.StringUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HyMemberSearchActivity extends BaseActivity {

	/**
	 * Index 0 is used for disabled widgets and index 2 for enabled ones.
	 */
	public static final int[] TEXT_COLOR = {	 android.R.color.darker_gray
												,R.color.theme_color
												,android.R.color.black						};
	
	/**
	 * The same keys are read by initIntentData and by HyMemberListActivity when this screen
	 * returns.
	 */
	public static final String SEARCH_CODE = "code";
	public static final String SEARCH_NAME = "name";
	public static final String SEARCH_QUICKCODE = "quickCode";
	public static final String SEARCH_MTID = "mtid";
	public static final String SEARCH_CARDKIND = "cardKind";
	public static final String SEARCH_IFINTEGRAL = "ifintegral";
	public static final String SEARCH_SIGN = "sign";
	
	private HyMemberTypeService hyMemberTypeService = new HyMemberTypeService(Acitivity_This);
	
	private String mCode;
	private String mName;
	private String mQuickCode;
	private String mMtid;
	private String mCardKind;
	private String mIntegral;
	private String mSign;
	
	private EditText mCodeET;
	private EditText mNameET;
	private EditText mQuickCodeET;
	private CheckBox mMtidCB;
	private CheckBox mCardKindCB;
	private CheckBox mIfintegralCB;
	private CheckBox mSignCB;
	private Spinner  mMtidSP;
	private Spinner  mCardKindSP;
	private RadioButton mIsintegralRB;
	private RadioButton mNotintegralRB;
	private RadioButton mIsSignRB;
	private RadioButton mNotSignRB;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hy_hymember_search);
		// initWidgets must run before initWidgetsVal, which reads the widget fields it sets.
		initIntentData();
		initWidgets();
		initWidgetsVal();
	}
	
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		// 关闭对话框
		dismissProgressBarDialog();
		// 如果请求是否成功
		if (!baseMessage.isSuccess()) {
			showToast("加载异常！");
			return;
		}
		String requestCode = baseMessage.getRequestCode();
		if (requestCode.equals("hymembertype_list")) {
			// A failed reply returns above, so the type spinner stays empty. getMtidVal then
			// returns null.
			this.initMtIdSPAdapter(Acitivity_This,(List<HyMemberType>)baseMessage.getData());
		}
	}

	public void search(View v){
		 // The new values are written into the intent that started this screen. Extras under the
		 // same keys are replaced, and the intent is returned whole.
		 getIntent().putExtra(HyMemberSearchActivity.SEARCH_CODE, mCodeET.getText().toString());
		 getIntent().putExtra(HyMemberSearchActivity.SEARCH_NAME, mNameET.getText().toString());
		 getIntent().putExtra(HyMemberSearchActivity.SEARCH_QUICKCODE, mQuickCodeET.getText().toString());
		 getIntent().putExtra(HyMemberSearchActivity.SEARCH_MTID, this.getMtidVal());
		 getIntent().putExtra(HyMemberSearchActivity.SEARCH_CARDKIND, this.getCardKindVal());
		 getIntent().putExtra(HyMemberSearchActivity.SEARCH_IFINTEGRAL, this.getIntegralVal());
		 getIntent().putExtra(HyMemberSearchActivity.SEARCH_SIGN, this.getSignVal());
		 
		 // The list screen reloads with these filters when the result is RESPONSE_CODE_REFRESH.
		 this.setResult(HyMemberListActivity.RESPONSE_CODE_REFRESH, this.getIntent());
		 this.finish();
	}
	
	/**
	 * 新增
	 * @param v
	 */
	public void add(View v){
		 // Started without a result, so nothing here or in the list reacts when it closes.
		 Intent intent = new Intent(this,HyMemberUpdateActivity.class);
		 startActivity(intent);
	}
	
	private void initIntentData() {
		// 页面间传数据
		Intent intent = getIntent();
		mCode = intent.getStringExtra("code");
		mName = intent.getStringExtra("name");
		mQuickCode = intent.getStringExtra("quickCode");
		mMtid = intent.getStringExtra("mtid");
		mCardKind = intent.getStringExtra("cardKind");
		mIntegral = intent.getStringExtra("ifintegral");
		mSign = intent.getStringExtra("sign");
	}

	/**
	 * 初始化widgets
	 * 
	 */
	private void initWidgets() {
		// 会员编码的输入框
		mCodeET = (EditText) findViewById(R.id.et_mcode);
		// 会员名称的输入框
		mNameET = (EditText) findViewById(R.id.et_mname);
		mQuickCodeET = (EditText) findViewById(R.id.et_quickcode);
		
		mMtidCB = (CheckBox) findViewById(R.id.cb_mtid);
		mCardKindCB = (CheckBox) findViewById(R.id.cb_cardkind);

		mIfintegralCB = (CheckBox) findViewById(R.id.cb_ifintegral);
		mSignCB = (CheckBox) findViewById(R.id.cb_sign);

		mMtidSP = (Spinner) findViewById(R.id.sp_mtid);
		mCardKindSP = (Spinner) findViewById(R.id.sp_cardkind);
		
		mIsintegralRB = (RadioButton)findViewById(R.id.rb_isintegral);
		mNotintegralRB = (RadioButton)findViewById(R.id.rb_notintegral);
		
		mIsSignRB = (RadioButton)findViewById(R.id.rb_issign);
		mNotSignRB = (RadioButton)findViewById(R.id.rb_notsign);
	}

	private void initWidgetsVal() {
		mCodeET.setText(this.mCode);
		mNameET.setText(this.mName);
		mQuickCodeET.setText(mQuickCode);
		
		// Widget states are set before the listeners are attached. setChecked below then fires no
		// listener, and changeViewsStatus is called here directly.
		this.changeViewsStatus(R.id.cb_cardkind, !StringUtil.isBlank(this.mCardKind));
		this.changeViewsStatus(R.id.cb_mtid, !StringUtil.isBlank(this.mMtid));
		this.changeViewsStatus(R.id.cb_ifintegral, !StringUtil.isBlank(this.mIntegral));
		this.changeViewsStatus(R.id.cb_sign, !StringUtil.isBlank(this.mSign));
		
		//加载会员类型
		hyMemberTypeService.requestSearchHyMemberType(null, null);
		// The card-kind options are built from a local map, so this spinner is filled at once. The
		// member-type spinner waits for the server.
		List<Map<String, String>> cardKeads = bulidSimpleSPData( HyMemberService.cardKindMap() );
		this.mCardKindSP.setAdapter( createSPAdapter(this,cardKeads) );
		// A missing card kind looks for value 0. A kind not in the list falls back to the first
		// entry.
		this.mCardKindSP.setSelection(
				calcuSelectPosition( mCardKind == null ? 0L :Integer.valueOf(mCardKind), cardKeads),
				true
			);
		
		// A blank or "1" integral value selects the yes button, and any other value selects no.
		// The sign filter below follows the same rule.
		boolean isChecked = StringUtil.isBlank(mIntegral) || mIntegral.equals("1");
		this.mIsintegralRB.setChecked(isChecked);
		this.mNotintegralRB.setChecked(!isChecked);
		
		isChecked = StringUtil.isBlank(mSign) || mSign.equals("1");
		this.mIsSignRB.setChecked(isChecked);
		this.mNotSignRB.setChecked(!isChecked);
		
		mMtidCB.setChecked(!StringUtil.isBlank(this.mMtid));
		mMtidCB.setOnCheckedChangeListener(new CbOnCheckedChangeListener());
		mCardKindCB.setChecked(!StringUtil.isBlank(this.mCardKind));
		mCardKindCB.setOnCheckedChangeListener(new CbOnCheckedChangeListener());
		mIfintegralCB.setChecked(!StringUtil.isBlank(this.mIntegral));
		mIfintegralCB.setOnCheckedChangeListener(new CbOnCheckedChangeListener());
		mSignCB.setChecked(!StringUtil.isBlank(this.mSign));
		mSignCB.setOnCheckedChangeListener(new CbOnCheckedChangeListener());
	}
	
	/**
	 * Turns each map entry into a row with the label under text1 and the key under value. The rows
	 * follow the map's key iteration order.
	 */
	private List<Map<String, String>> bulidSimpleSPData(Map<String,String> conditionMap ){
		List<Map<String, String>> rts = new ArrayList<Map<String, String>>();
		Set<String> keys = conditionMap.keySet();
		Map<String, String> rtMap = null;
		for(String key : keys){
			rtMap = new HashMap<String, String>();
			rtMap.put("text1", conditionMap.get(key));
			rtMap.put("value", key);
			rts.add(rtMap);
		}
		return rts;
	}
	
	/**
	 * Rows use the same text1 and value keys as the card-kind rows, so createSPAdapter and
	 * calcuSelectPosition serve both spinners. The type id is kept as text.
	 */
	private void initMtIdSPAdapter(Activity act,List<HyMemberType> hmTypes){
		List<Map<String, String>> types = new ArrayList<Map<String, String>>();
		Map<String,String> item = null;
		for(HyMemberType hymt : hmTypes){
			item = new HashMap<String, String>();
			item.put("text1", hymt.getMtName());
			item.put("value", hymt.getMtId().toString());
			types.add(item);
		}
		this.mMtidSP.setAdapter( createSPAdapter(act,types) );
		this.mMtidSP.setSelection(
				calcuSelectPosition( mMtid == null ? 0L :Integer.valueOf(mMtid), types),
				true
			);
	}
	
	/**
	 * Shows each row's text1 entry in the platform's plain spinner layouts, both for the closed
	 * spinner and for the drop-down.
	 */
	private static BaseAdapter createSPAdapter(Activity act,List types){
		SimpleAdapter typeSpinnerAdapter = new SimpleAdapter(
									act,
									types,
									android.R.layout.simple_spinner_item,
									new String []{"text1"},
									new int[]{android.R.id.text1}
							);
		typeSpinnerAdapter.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		
		return typeSpinnerAdapter;
	}
	
	/**
	 * Returns the first row whose value parses to typeId, or 0 when none does. For values "3", "5"
	 * and "7", an id of 5 gives position 1 and an id of 9 gives 0. A value that is not a number
	 * throws.
	 */
	private static int calcuSelectPosition(long typeId,List<Map<String, String>> types){
		long tid;
		for(int i = 0; i < types.size(); i++){
			tid = Long.valueOf( types.get(i).get("value") ) ;
			if ( tid == typeId)return i;
		}
		return 0;
	}
	
	 /**
     * 获得会员类型val
     * @return
     */
    private String getMtidVal(){
    	// The selected-item check covers a spinner that has no rows yet, before the member types
    	// arrive.
    	if (this.mMtidCB.isChecked() && this.mMtidSP.getSelectedItem() != null){
    		return ((Map<String, String>)this.mMtidSP.getSelectedItem()).get("value");
    	} else {
    		return null ;
    	}
    }
    
    /**
     * 获得卡类型val
     * @return
     */
    private String getCardKindVal(){
    	// Unlike the member type, the card-kind spinner is filled in onCreate, so no null check is
    	// made here.
    	if (this.mCardKindCB.isChecked()){
    		return ((Map<String, String>)this.mCardKindSP.getSelectedItem()).get("value");
    	} else {
    		return null ;
    	}
    }
    
    /**
     * 获得是否积分val
     * @return
     */
    private String getIntegralVal(){
    	// A checked filter returns "1" for yes and "0" for no. These are the same strings
    	// initWidgetsVal reads back.
    	if (this.mIfintegralCB.isChecked()){
    		return this.mIsintegralRB.isChecked() ? "1" : "0" ;
    	} else {
    		return null ;
    	}
    }
    
    /**
     * 获得是否签约val
     * @return
     */
    private String getSignVal(){
    	if (this.mSignCB.isChecked()){
    		return this.mIsSignRB.isChecked() ? "1" : "0" ;
    	} else {
    		return null ;
    	}
    }
    
	/**
	 * Enables or disables the inputs tied to one of the four checkboxes. The label and radio texts
	 * turn black when enabled and dark grey when disabled.
	 */
	private void changeViewsStatus(int widgetId,boolean isEdit){
		TextView objTV = null;
		switch (widgetId){
			case R.id.cb_mtid: 
				objTV = (TextView) findViewById(R.id.tv_mtid);
				mMtidSP.setEnabled(isEdit);
				break;
			case R.id.cb_cardkind: 
				objTV = (TextView) findViewById(R.id.tv_cardkind);
				mCardKindSP.setEnabled(isEdit);
				break;
			case R.id.cb_ifintegral: 
				objTV = (TextView) findViewById(R.id.tv_ifintegral);
				mIsintegralRB.setEnabled(isEdit);
				mNotintegralRB.setEnabled(isEdit);
				mIsintegralRB.setTextColor(getResources().getColor(isEdit ? TEXT_COLOR[2] : TEXT_COLOR[0]));
				mNotintegralRB.setTextColor(getResources().getColor(isEdit ? TEXT_COLOR[2] : TEXT_COLOR[0]));
				break;
			case R.id.cb_sign: 
				objTV = (TextView) findViewById(R.id.tv_sign);
				mIsSignRB.setEnabled(isEdit);
				mNotSignRB.setEnabled(isEdit);
				mIsSignRB.setTextColor(getResources().getColor(isEdit ? TEXT_COLOR[2] : TEXT_COLOR[0]));
				mNotSignRB.setTextColor(getResources().getColor(isEdit ? TEXT_COLOR[2] : TEXT_COLOR[0]));
				break;
		}
		// The label colour is set for every handled checkbox, after its own widgets.
		objTV.setTextColor(getResources().getColor(isEdit ? TEXT_COLOR[2] : TEXT_COLOR[0]));
	}
	
	/**
	 * Keeps each filter's widgets in step with its checkbox whenever the user ticks or unticks it.
	 */
	class CbOnCheckedChangeListener implements CheckBox.OnCheckedChangeListener{

		@Override
		public void onCheckedChanged(CompoundButton button, boolean isChecked) {
			changeViewsStatus(button.getId(), isChecked);
		}
	}
}
