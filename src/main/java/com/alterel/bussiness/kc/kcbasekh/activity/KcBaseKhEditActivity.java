/*
 * Edits one KcBaseKh record on an Android form. setInitValue loads the record passed in the
 * intent, or builds a default one, into the views. getNewInfo copies the views back into a clone
 * of that record. save validates the form and sends it through KCServiceImpl, and the answer comes
 * back in doRefresh. Spinner choices are copied into companion edit fields by
 * SpOnItemSelectListener, and screens started for result fill id/name pairs in onActivityResult.
 * voInfo is the shared baseline: it fills the form, is compared with the form to build the change
 * text, and is replaced by the server's copy after a successful save.
 */
package com.alterel.bussiness.kc.kcbasekh.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.basemanage.area.activity.BAreaSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhfl.activity.KcBaseKhflSelectActivity;
import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.bussiness.system.log.entity.UpdateLog;
import com.alterel.bussiness.system.log.service.UpLogServiceImpl;
import com.alterel.bussiness.system.user.activity.TSysUserInfoListActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseKhEditActivity extends BaseActivity {
    /**
     * Request code for the second user picker; onActivityResult routes its result into the
     * ywyUserId2 pair.
     */
    protected static final int USERSELECT_2 = 112;
    protected static final int TABLAYOUT=R.layout.kc_kcbasekh_kcbasekh_edit;
    /**
     * Request code passed to doMyExcute for saving; doRefresh compares msg.getRequestCode()
     * against it to pick the save branch.
     */
    protected static final String UPDATA="kcbasekh_updata";
    /**
     * Request code for deletion, matched the same way in doRefresh.
     */
    protected static final String DELETE="kcbasekh_delete";
    protected static final String TAG = "KcBaseKh_EditActivity";
    /**
     * Prefix for the request parameter names built from the record in save, and for the extra
     * kcBaseKhfl.flId parameter.
     */
    protected static final String PERFIX="kcBaseKh";
    /**
     * Properties compared when building the change text and when checking for edits; the array is
     * index-aligned with LABEL (25 entries each, e.g. index 2 "shopStauts" pairs with the third
     * label).
     */
    protected static final String[] PROPERTY = { "wldwName", "flName", "shopStauts", "takeType", "wldwMobile",
            "boxMax", "boxMin", "eaType", "payType", "takePeriod", "slPackAgeBegin", "createDate", "slMonthGift", "wldwLxr", "wldwTel", "userName", "ywyUserId2Name","ywyUserId3Name", "addressSh", "takeDate", "shopScale", "shopBusin", "gatterDate", "moneyDj", "stopIf" };
    protected static final String[] LABEL = { "名称", "餐厅分类", "餐厅状态", "收货方式", "手机", "最大店存", "最小店存", "计价单位", "结算方式", "结算周期", "期初店存", "期初存箱日期", "月最大赠送箱数", "联系人", "电话", "业务主管", "业务员2", "收款员", "送货地址", "结算日期", "餐厅规模", "餐厅营业情况", "订金收取日期", "餐厅定金", "停用标志" };
    protected static final int USERSELECT_3 = 113;
    /**
     * Change text computed in save before the request is sent, and written into the UpdateLog only
     * when the save answer arrives in doRefresh.
     */
    String  changeVal="";
    private KCServiceImpl service;
	/**
	 * Baseline record: set in setInitValue, read by the spinner setup in onMyViewClick, and
	 * replaced by the server's copy after a successful save.
	 */
	private KcBaseKh voInfo;
	private UpLogServiceImpl logService;
	/**输入框*/
	private EditText kcBaseKhAddressSh;
	private EditText kcBaseKhName;
	private EditText kcBaseKhWldwLxr;
	private EditText kcBaseKhWldwTel;
	private EditText kcBaseKhWldwMobile;
	/**
	 * The five *_et fields hold the numeric code chosen in the matching spinner; getNewInfo reads
	 * the codes from these fields, not from the spinners.
	 */
	private EditText shopStauts_et;
	private EditText takeType_et;
	private EditText takePeriod_et;
	private EditText shopScale_et;
	private EditText shopBusin_et;
	private EditText kcBaseKhWldwFrdb;
	private EditText kcBaseKhCode;
	private EditText kcBaseKhFlId;
	private EditText kcBaseKhUserId;
	private EditText slPackAgeBegin;
	private EditText slMonthGift;
	/**按钮view*/
	private TextView boxMax;
	private TextView boxMin;
	private TextView boxMaxBulk;
	private TextView boxMinBulk;
	private TextView slPackage;
	private TextView createDate;
	private TextView ywyUserId2;
	private TextView ywyUserId2Name;
	private TextView takeDate;
	private TextView gatterDate;
	private TextView moneyDj;
	private TextView kcBaseKhFlName;
	private TextView kcBaseKhAreaName;
	private TextView ywyUserId3;
	private TextView ywyUserId3Name;
	private TextView kcBaseKhUserName;
	/**
	 * Maps a coded property name to "code=label" pairs separated by commas, passed to
	 * ObjectUtil.ComPareObj with PROPERTY and LABEL; its spinner codes repeat the lists built in
	 * onMyViewClick, so both places must change together.
	 */
	Map ruleMap=new HashMap();
	private RadioGroup stopIf;
	private RadioGroup payType;
	private RadioGroup eaType;
	private Spinner shopStauts;
	private Spinner shopScale;
	private Spinner shopBusin;
	private Spinner takeType;
	private Spinner takePeriod;
	/**
	 * True while the detail table is hidden; isShowXq flips it on each call.
	 */
	private boolean isShow=true;
	private KcBaseKhfl  khflVo;//返回的餐厅分类
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		// Both services are built here, before any button can trigger save or delete.
		service = new KCServiceImpl(this);
		logService = new UpLogServiceImpl(this);
							
		ruleMap.put("shopStauts", "1=启用配送,2=停止配送 ,3=跟踪");
		ruleMap.put("takeType", "1=短信签收,2=APP签收,3=密码签收,4=蓝牙打印,5=手签,9=其它");
		ruleMap.put("eaType", "1=计量单位,2=包装单位");
		ruleMap.put("payType", "0=现收款,1=定期结算");
		ruleMap.put("takePeriod", "1=每周定期,2=半月定期,3=每月定期,4=自定日期");
		ruleMap.put("shopScale", "1=大,2=中,3=小");
		ruleMap.put("shopBusin", "1=营业中,2=转让,3=装修,4=倒闭");
		ruleMap.put("stopIf", "0=否,1=是");
		shopStauts_et=(EditText) findViewById(R.id.shopStauts_et);
		takeType_et=(EditText) findViewById(R.id.takeType_et);
		takePeriod_et=(EditText) findViewById(R.id.takePeriod_et);
		shopScale_et=(EditText) findViewById(R.id.shopScale_et);
		shopBusin_et=(EditText) findViewById(R.id.shopBusin_et);
		
		/**视图*/
		kcBaseKhName = (EditText) findViewById(R.id.ed_name);
		kcBaseKhCode = (EditText) findViewById(R.id.ed_code);
		kcBaseKhFlId = (EditText) findViewById(R.id.ed_flId);
		kcBaseKhFlName = (TextView) findViewById(R.id.ed_flName);
		kcBaseKhUserId = (EditText) findViewById(R.id.ed_userId);
		kcBaseKhUserName=(TextView) findViewById(R.id.ed_userName);
		ywyUserId2=(TextView) findViewById(R.id.ywyUserId2);
		ywyUserId2Name=(TextView) findViewById(R.id.ywyUserId2Name);
		ywyUserId3=(TextView) findViewById(R.id.ywyUserId3);
		ywyUserId3Name=(TextView) findViewById(R.id.ywyUserId3Name);

		kcBaseKhAddressSh = (EditText) findViewById(R.id.ed_addressSh);
		kcBaseKhWldwLxr = (EditText) findViewById(R.id.ed_wldwLxr);
		kcBaseKhWldwTel = (EditText) findViewById(R.id.ed_wldwTel);
		kcBaseKhWldwMobile = (EditText) findViewById(R.id.ed_wldwMobile);
		stopIf = (RadioGroup) findViewById(R.id.stopIf);
		payType = (RadioGroup) findViewById(R.id.payType);
		eaType = (RadioGroup) findViewById(R.id.eaType);
		boxMax = (TextView) findViewById(R.id.boxMax);
		boxMin =(TextView) findViewById(R.id.boxMin);
		boxMaxBulk =(TextView) findViewById(R.id.boxMaxBulk);
		boxMinBulk = (TextView) findViewById(R.id.boxMinBulk);
		slPackage = (TextView) findViewById(R.id.slPackage);
		slPackAgeBegin =(EditText) findViewById(R.id.slPackAgeBegin);
		shopStauts = (Spinner)findViewById(R.id.shopStauts);
		shopScale =(Spinner) findViewById(R.id.shopScale);
		shopBusin = (Spinner)findViewById(R.id.shopBusin);
		takeType = (Spinner) findViewById(R.id.takeType);
		takePeriod = (Spinner) findViewById(R.id.takePeriod);
		takeDate = (TextView) findViewById(R.id.takeDate);
		createDate = (TextView) findViewById(R.id.createDate);
		gatterDate = (TextView) findViewById(R.id.gatterDate);
		moneyDj = (TextView)findViewById(R.id.moneyDj);
		slMonthGift =(EditText) findViewById(R.id.slMonthGift);
		// When the sum show type is 1, the bulk box rows become visible and the alarm label is
		// renamed, so boxMaxBulk and boxMinBulk become editable on screen.
		if (getUserInfo().getKcCkSumShowType() == 1) {
			TextView dcbjText = (TextView) findViewById(R.id.label_for_dcbj);
			dcbjText.setText("店存报警(套)：");
			findViewById(R.id.line_for_bulk).setVisibility(View.VISIBLE);
			findViewById(R.id.row_for_bulk).setVisibility(View.VISIBLE);
		}
		// setInitValue must run before onMyViewClick, because the spinner setup there reads voInfo
		// and would fail on a null record.
		setInitValue();
		onMyViewClick();
	}
	/**
	 * Wires the picker rows, number-keypad fields, date fields and the five coded spinners. Each
	 * picker listener is set on the parent row of its name view, so a tap anywhere on that row
	 * starts the picker.
	 */
	public void onMyViewClick() {
		
		((View) findViewById(R.id.ed_flName).getParent())
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					selectKHFL(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});
		((View) findViewById(R.id.ed_userName).getParent())
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					select_User(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		});	
		((View) findViewById(R.id.ywyUserId2Name).getParent())
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					select_User2(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});	
		((View) findViewById(R.id.ywyUserId3Name).getParent())
		.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				try {
					select_User3(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
		});	
		// On finger-up the BottomPop number keyboard opens for the touched view; returning false
		// lets the view's own touch handling run as well. The same pattern repeats for the four
		// fields below.
		boxMax.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView tempTextview = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(KcBaseKhEditActivity.this).createNumberKeyoard().show(tempTextview);
				return false;
			}
		});
		boxMin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView tempTextview = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(KcBaseKhEditActivity.this).createNumberKeyoard().show(tempTextview);
				return false;
			}
		});
		boxMaxBulk.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView tempTextview = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(KcBaseKhEditActivity.this).createNumberKeyoard().show(tempTextview);
				return false;
			}
		});
		boxMinBulk.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView tempTextview = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(KcBaseKhEditActivity.this).createNumberKeyoard().show(tempTextview);
				return false;
			}
		});
		slPackAgeBegin.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				TextView tempTextview = (TextView) v;
				if (event.getAction() == MotionEvent.ACTION_UP)
					new BottomPop.Builder(KcBaseKhEditActivity.this).createNumberKeyoard().show(tempTextview);
				return false;
			}
		});
		setDateView(takeDate);
		setDateView(createDate);

		// A LinkedHashMap keeps insertion order, so spinner position i is the i-th key added here;
		// calcuSelectPosition depends on that order.
		Map<String, String> shopStatesMap = new LinkedHashMap<>();
		shopStatesMap.put("1", "启用配送");
		shopStatesMap.put("2", "停止配送");
		shopStatesMap.put("3", "跟踪");
		List<Map<String, String>> shopStatesList = bulidSimpleSPData(shopStatesMap);
		shopStauts.setAdapter(createSPAdapter(this, shopStatesList));
		// A null status becomes 0, which matches no key, so calcuSelectPosition falls back to
		// position 0 ("1").
		shopStauts.setSelection(calcuSelectPosition(
				voInfo.getShopStauts() == null ? 0: voInfo.getShopStauts().intValue(),
				shopStatesList), true);
		shopStauts.setOnItemSelectedListener(new SpOnItemSelectListener());

		Map<String, String> shopScaleMap = new LinkedHashMap<>();
		shopScaleMap.put("1", "大");
		shopScaleMap.put("2", "中");
		shopScaleMap.put("3", "小");
		List<Map<String, String>> shopScaleList = bulidSimpleSPData(shopScaleMap);
		shopScale.setAdapter(createSPAdapter(this, shopScaleList));
		shopScale.setSelection(calcuSelectPosition(
				voInfo.getShopScale() == null ? 0: voInfo.getShopScale().intValue(),
				shopScaleList), true);
		shopScale.setOnItemSelectedListener(new SpOnItemSelectListener());

		Map<String, String> shopBusinMap = new LinkedHashMap<>();
		shopBusinMap.put("1", "营业中");
		shopBusinMap.put("2", "转让");
		shopBusinMap.put("3", "装修");
		shopBusinMap.put("4", "倒闭");
		List<Map<String, String>> shopBusinList = bulidSimpleSPData(shopBusinMap);
		shopBusin.setAdapter(createSPAdapter(this, shopBusinList));
		shopBusin.setSelection(calcuSelectPosition(
				voInfo.getShopBusin() == null ? 0: voInfo.getShopBusin().intValue(),
				shopBusinList), true);
		shopBusin.setOnItemSelectedListener(new SpOnItemSelectListener());

		Map<String, String> takeTypeMap = new LinkedHashMap<>();
		takeTypeMap.put("1", "短信签收");
		takeTypeMap.put("2", "APP签收");
		takeTypeMap.put("3", "密码签收");
		takeTypeMap.put("4", "蓝牙打印");
		takeTypeMap.put("5", "手签");
		takeTypeMap.put("9", "其它");
		List<Map<String, String>> takeTypeList = bulidSimpleSPData(takeTypeMap);
		takeType.setAdapter(createSPAdapter(this, takeTypeList));
		// takeType and takePeriod are stored as strings; a non-integer or null value becomes 0 and
		// selects the first entry. Example: takeType "9" matches the sixth key, position 5.
		takeType.setSelection(calcuSelectPosition(
				Validation.isInteger(voInfo.getTakeType()) ? Integer.parseInt(voInfo.getTakeType()) : 0,
				takeTypeList), true);
		takeType.setOnItemSelectedListener(new SpOnItemSelectListener());

		Map<String, String> takePeriodMap = new LinkedHashMap<>();
		takePeriodMap.put("1", "每周定期");
		takePeriodMap.put("2", "半月定期");
		takePeriodMap.put("3", "每月定期");
		takePeriodMap.put("4", "自定日期");
		List<Map<String, String>> takePeriodList = bulidSimpleSPData(takePeriodMap);
		takePeriod.setAdapter(createSPAdapter(this, takePeriodList));
		takePeriod.setSelection(calcuSelectPosition(
				Validation.isInteger(voInfo.getTakePeriod()) ? Integer.parseInt(voInfo.getTakePeriod()) : 0,
				takePeriodList), true);
		takePeriod.setOnItemSelectedListener(new SpOnItemSelectListener());

	}


	/**
	 * 简单构造
	 * 
	 * @param data
	 * @return
	 */
	private List<Map<String, String>> bulidSimpleSPData(Map<String, String> data) {
		List<Map<String, String>> lisData = new ArrayList<Map<String, String>>();
		for (String tempKey : data.keySet()) {
			Map<String, String> tempMap = new HashMap<String, String>();
			tempMap.put("text1", data.get(tempKey));
			tempMap.put("value", tempKey);
			lisData.add(tempMap);
		}
		return lisData;
	}

	/**
	 * Binds each row's "text1" to android.R.id.text1 in the platform spinner item layout, and uses
	 * the platform drop-down layout for the open list.
	 */
	private static BaseAdapter createSPAdapter(Activity activity, List<Map<String, String>> data) {
		BaseAdapter adapter = new SimpleAdapter(activity, data, android.R.layout.simple_spinner_item,
				new String[] { "text1" }, new int[] { android.R.id.text1 });
		if (adapter instanceof SimpleAdapter) {
			((SimpleAdapter) adapter).setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		}
		return adapter;
	}

	/**
	 * Returns the index of the first row whose "value" parses to selectValue, or 0 when none
	 * match. Example: 2 in the shop scale list ("1","2","3") gives 1; 7 gives 0. Every "value"
	 * must be a numeric string, or Long.valueOf throws.
	 */
	private static int calcuSelectPosition(long selectValue, List<Map<String, String>> lisData) {
		for (int i = 0; i < lisData.size(); i++) {
			if (Long.valueOf(lisData.get(i).get("value")).longValue() == selectValue) {
				return i;
			}
		}
		return 0;
	}

	private void setInitValue(){
		//1.获得会员档案对象
		voInfo=(KcBaseKh) this.getIntent().getSerializableExtra("voInfo");
		// No record in the intent means a new record, defaulting to the current org and user as
		// main salesperson, stopIf 0, takeType "5", takePeriod "3", status 1, eaType "1", payType
		// "1", scale 2 and business state 1. Integer.parseInt throws if the org or user id is not
		// numeric.
		if (voInfo==null) {
			voInfo=new KcBaseKh();
			voInfo.setOrgid(Integer.parseInt(getOrgId()));
			voInfo.setYwyUserId(Integer.parseInt(getUserInfo().getUserId()));
			voInfo.setUserName(getUserInfo().getUserName());
			voInfo.setStopIf(0);    
			voInfo.setTakeType("5");    
			voInfo.setTakePeriod("3");  
			voInfo.setShopStauts(1);
			voInfo.setEaType("1");
			voInfo.setPayType("1");
			voInfo.setShopScale(2);
			voInfo.setShopBusin(1);
		}
// 		2.初始化界面值
		this.kcBaseKhName.setText(voInfo.getWldwName());
		this.kcBaseKhCode.setText(voInfo.getWldwCode());
		this.kcBaseKhFlId.setText(voInfo.getFlId()==null?"":voInfo.getFlId()+"");
		this.kcBaseKhFlName.setText(voInfo.getFlName());
		this.kcBaseKhUserId.setText(StringUtil.IdForStr(voInfo.getYwyUserId()));
		this.kcBaseKhUserName.setText(voInfo.getUserName());
		this.ywyUserId2.setText(StringUtil.IdForStr(voInfo.getYwyUserId2()));
		this.ywyUserId2Name.setText(voInfo.getYwyUserId2Name());
		this.ywyUserId3.setText(StringUtil.IdForStr(voInfo.getYwyUserId3()));
		this.ywyUserId3Name.setText(voInfo.getYwyUserId3Name());
		this.kcBaseKhAddressSh.setText(voInfo.getAddressSh());
		this.kcBaseKhWldwLxr.setText(voInfo.getWldwLxr());
		this.kcBaseKhWldwTel.setText(voInfo.getWldwTel());
		this.kcBaseKhWldwMobile.setText(voInfo.getWldwMobile());
		// Radio mapping: stopIf 1 checks stopIf1 and anything else checks stopIf0; payType "1"
		// checks payType1, and null or other values check payType0.
		this.stopIf.check((voInfo.getStopIf())==1?R.id.stopIf1:R.id.stopIf0);
		this.payType.check("1".equals(voInfo.getPayType())?R.id.payType1:R.id.payType0);
		// The eaType mapping is crossed: "1" checks eaType0, and getNewInfo turns eaType1 back
		// into "2" and anything else into "1", so a round trip keeps the value.
		this.eaType.check("1".equals(voInfo.getEaType())?R.id.eaType0:R.id.eaType1);
		this.boxMax.setText(voInfo.getBoxMax()+"");
		this.boxMin.setText(voInfo.getBoxMin()+"");
		this.boxMaxBulk.setText(voInfo.getBoxMaxBulk()+"");
		this.boxMinBulk.setText(voInfo.getBoxMinBulk()+"");
		this.slPackage.setText(voInfo.getSlPackage()+"");
		this.slPackAgeBegin.setText(voInfo.getSlPackAgeBegin()+"");
		this.takeDate.setText(voInfo.getTakeDate());
		this.createDate.setText(voInfo.getCreateDate());
		this.gatterDate.setText(voInfo.getGatterDate());
		this.moneyDj.setText(voInfo.getMoneyDj()+"");
		this.slMonthGift.setText(voInfo.getSlMonthGift()+"");
		// The companion code fields are filled from the record directly, so they hold the stored
		// codes even before any spinner selection event fires.
		this.shopStauts_et.setText(voInfo.getShopStauts()+"");
		this.takeType_et.setText(voInfo.getTakeType());
		this.takePeriod_et.setText(voInfo.getTakePeriod());
		this.shopScale_et.setText(voInfo.getShopScale()+"");
		this.shopBusin_et.setText(voInfo.getShopBusin()+"");
	}
	/**
	 * 获取编辑框里的数据
	 * @return
	 * @throws Exception 
	 */
	private KcBaseKh getNewInfo() throws Exception{
		// The clone keeps fields the form does not show (such as ids and orgid) and leaves voInfo
		// untouched as the baseline for comparison.
		KcBaseKh newVoInfo = (KcBaseKh) ParamUtil.cloneObject(voInfo);
		newVoInfo.setWldwName(kcBaseKhName.getText().toString());
		newVoInfo.setWldwCode(kcBaseKhCode.getText().toString());
		newVoInfo.setFlId(kcBaseKhFlId.getText().toString());
		newVoInfo.setFlName(kcBaseKhFlName.getText().toString());
		// The main user id must be numeric text; an empty field makes Integer.parseInt throw,
		// which reaches the caller of getNewInfo.
		newVoInfo.setYwyUserId(Integer.parseInt(kcBaseKhUserId.getText().toString()));
		newVoInfo.setUserName(kcBaseKhUserName.getText().toString());
		newVoInfo.setYwyUserId2(StringUtil.IdForInt(ywyUserId2.getText().toString()));
		newVoInfo.setYwyUserId2Name(ywyUserId2Name.getText().toString());
		newVoInfo.setYwyUserId3(StringUtil.IdForInt(ywyUserId3.getText().toString()));
		newVoInfo.setYwyUserId3Name(ywyUserId3Name.getText().toString());
		newVoInfo.setAddressSh(kcBaseKhAddressSh.getText().toString());
		newVoInfo.setWldwLxr(this.kcBaseKhWldwLxr.getText().toString());
		newVoInfo.setWldwTel(this.kcBaseKhWldwTel.getText().toString());
		newVoInfo.setWldwMobile(this.kcBaseKhWldwMobile.getText().toString());
		
		newVoInfo.setStopIf(stopIf.getCheckedRadioButtonId()==R.id.stopIf1?1:0);
		newVoInfo.setPayType(payType.getCheckedRadioButtonId()==R.id.payType1?"1":"0");
		newVoInfo.setEaType(eaType.getCheckedRadioButtonId()==R.id.eaType1?"2":"1");
		// Each numeric field must hold parseable text; an empty or non-numeric value throws
		// NumberFormatException. save does not check these fields first, so the exception leaves
		// save.
		newVoInfo.setBoxMax(Double.parseDouble(boxMax.getText().toString()));
		newVoInfo.setBoxMin(Double.parseDouble(boxMin.getText().toString()));
		newVoInfo.setBoxMaxBulk(Double.parseDouble(boxMaxBulk.getText().toString()));
		newVoInfo.setBoxMinBulk(Double.parseDouble(boxMinBulk.getText().toString()));
		newVoInfo.setSlPackage(Double.parseDouble(slPackage.getText().toString()));
		newVoInfo.setSlPackAgeBegin(Double.parseDouble(slPackAgeBegin.getText().toString()));
		newVoInfo.setTakeDate(takeDate.getText().toString());
		newVoInfo.setCreateDate(createDate.getText().toString());
		newVoInfo.setGatterDate(gatterDate.getText().toString());
		newVoInfo.setMoneyDj(Double.parseDouble(moneyDj.getText().toString()));
		newVoInfo.setSlMonthGift(Double.parseDouble(slMonthGift.getText().toString()));
		
		// Spinner codes come from the *_et fields that SpOnItemSelectListener keeps up to date.
		newVoInfo.setShopStauts(Integer.valueOf(shopStauts_et.getText().toString()));
		newVoInfo.setShopScale(Integer.valueOf(shopScale_et.getText().toString()));
		newVoInfo.setShopBusin(Integer.valueOf(shopBusin_et.getText().toString()));
		newVoInfo.setTakeType(takeType_et.getText().toString());
		newVoInfo.setTakePeriod(takePeriod_et.getText().toString());
		
		// The stop flag overrides the status chosen in the spinner: stopIf 1 gives status 2,
		// otherwise status 1, so a status of 3 picked in the spinner is not kept.
		if(newVoInfo.getStopIf() == 1){
			newVoInfo.setShopStauts(2);
		}else{
			newVoInfo.setShopStauts(1);
		}
		return newVoInfo;
	}
	
	
	/**
	 * 打开YjInEditActivity，需先保存
	 */
	public void yjInAdd(View v) {
		// Requires a record the server has stored; a wldwId appears once doRefresh replaces voInfo
		// with the saved copy.
		if(voInfo==null||voInfo.getWldwId()==null){
			showToast("请先保存！");
			return;
		}
		Intent intent=new Intent(this,YjInEditActivity.class);
		intent.putExtra("kcBaseKh", voInfo);
		// Uses request code 0, the same code as selectKHFL, so its result also passes through the
		// category branch of onActivityResult.
		startActivityForResult(intent, 0);
	}
	
	
	/**
	 * 保存按钮
	 * 
	 * @throws Exception
	 */
	@SuppressWarnings("rawtypes")
	public void save(View view) throws Exception {
		// The checks run in order and stop at the first failure with a toast: permission, name,
		// category id, main user, the three spinner selections, the mobile number when sign-off
		// type is "1", and the monthly gift field.
		if(!Rights.isGranted("/kc/kcBaseKh!update.action*")){
			showToast("对不起,您没有该操作的权限!");
			return;
		}
		if(Validation.isEmpty(kcBaseKhName.getText().toString())){
			showToast("名称不能为空");
			return;
		}
		if(Validation.isEmpty(kcBaseKhFlId.getText().toString())){
			showToast("餐厅分类不能为空");
			return;
		}		
		if(Validation.isEmpty(kcBaseKhUserName.getText().toString())){
			showToast("业务主管不能为空");
			return;
		}
		if(Validation.isEmpty(shopScale.getSelectedItem().toString())){
			showToast("餐厅规模不能为空");
			return;
		}
		if(Validation.isEmpty(shopBusin.getSelectedItem().toString())){
			showToast("餐厅营业情况不能为空");
			return;
		}
		if(Validation.isEmpty(takeType.getSelectedItem().toString())){
			showToast("签收方式不能为空");
			return;
		}
		

		// The mobile number is required only when the selected sign-off row has value "1"; other
		// sign-off types allow it to be empty.
		if (Validation.isEmpty(kcBaseKhWldwMobile.getText().toString()) &&
				"1".equals(((Map)takeType.getSelectedItem()).get("value"))) {
			showToast("请输入手机号码!");
			return;
		}
	
		if(Validation.isEmpty(slMonthGift.getText().toString())){
			showToast("每月最大赠送箱数不能为空");
			return;
		}
		//2提交服务器储存
		changeVal=ObjectUtil.ComPareObj(voInfo, getNewInfo(), PROPERTY, LABEL, ruleMap);

		// getNewInfo is called again for each use, so each call rebuilds the record from the
		// current views.
		List<NameValuePair> params = ParamUtil.getParamList(getNewInfo(), PERFIX);
		params.add(new BasicNameValuePair(PERFIX+".kcBaseKhfl.flId", getNewInfo().getFlId()));
		// The progress dialog is closed in doRefresh.
		showProgressBarDialog();
		service.doMyExcute(UPDATA, params, KcBaseKh.class);
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		Acitivity_This.hideProgressDialog();
		dismissProgressBarDialog();
		if(!msg.isSuccess()){
			showToast("操作失败:\n"+msg.getMsg());
		}else{
			if(UPDATA.equals(msg.getRequestCode())){
				showToast("保存成功！");
				// The server's copy becomes the new baseline, so later comparisons and yjInAdd use
				// the saved values and the assigned wldwId.
				voInfo= (KcBaseKh) msg.getData();
				UpdateLog log = new UpdateLog();
				log.setModelId(voInfo.getWldwId()+"");
				log.setClassName("com.alterel.model.kc.KcBaseKh");
				log.setUrlFlg("/kc/kcBaseKh");
				log.setValMsg(changeVal);
				// The log entry is written only after a successful save, using the change text
				// captured in save.
				logService.saveLog(log);
				Intent intent =new Intent();
				intent.putExtra("voInfo", voInfo);
				// The static field on KcBaseKhEditMainActivity is updated so that screen shows the
				// saved record without reloading it.
				KcBaseKhEditMainActivity.voInfo=voInfo;
				if (KcBaseKhEditMainActivity.btnDelete != null) KcBaseKhEditMainActivity.btnDelete.setVisibility(View.VISIBLE); // none when a picker opened this screen
				// Result code 100 with the saved record under "voInfo" is returned to whichever
				// screen started this one.
				setResult(100, intent);
			}
			else if (DELETE.equals(msg.getRequestCode())) {
				try {
					showToast("删除成功!");
					finish();
				} catch (Exception e) {
				}
			}
			return;
		}
	}

	/**
	 * 选择餐厅分类
	 * @throws Exception 
	 */
	public void selectKHFL(View v) throws Exception{
		// Request code 0; the result arrives in onActivityResult as result code 100 with a
		// KcBaseKhfl extra.
		Intent intent = new Intent(this,KcBaseKhflSelectActivity.class);
		startActivityForResult(intent, 0);
	}
	
	/**
	 * 选择片区
	 * @throws Exception 
	 */
	public void select_Area(View v) throws Exception{
		Intent intent = new Intent(this,BAreaSelectActivity.class);
		// Request code 7 is also used by select_User, so any result from this screen is read by
		// the same branch.
		startActivityForResult(intent, 7);
	}
	/**
	 * 选择员工
	 * 
	 * @throws Exception
	 */
	 public void select_User(View v) throws Exception {
	 	try {
	 	Intent intent = new Intent(this, TSysUserInfoListActivity.class); 
	 	intent.putExtra("ISSELECT", "YES");	
	 	startActivityForResult(intent,7);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	 public void select_User2(View v) throws Exception {
		 	try {
		 	Intent intent = new Intent(this, TSysUserInfoListActivity.class); 
		 	intent.putExtra("ISSELECT", "YES");	
		 	startActivityForResult(intent,USERSELECT_2);
			} catch (Exception e) {
				e.printStackTrace();
			}
	 } 
	 public void select_User3(View v) throws Exception {
		 	try {
		 	Intent intent = new Intent(this, TSysUserInfoListActivity.class); 
		 	intent.putExtra("ISSELECT", "YES");	
		 	startActivityForResult(intent,USERSELECT_3);
			} catch (Exception e) {
				e.printStackTrace();
			}
	 } 
	/**
	 * 回调函数
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		// Any exception, such as a null intent when the picker returns nothing, is logged and the
		// form is left unchanged.
		try {
			if (requestCode == 0) {
				switch (resultCode) {
				case 100:
						khflVo=(KcBaseKhfl) intent.getSerializableExtra("kcBaseKhfl");
						this.kcBaseKhFlId.setText(khflVo.getFlId()+"");
						this.kcBaseKhFlName.setText(khflVo.getFlName());
						break;
					default:
						break;
				}
			}else if(requestCode == 7){
				switch (resultCode) {
				// Result 2513 carries the chosen TSysUserInfo under "voInfo"; its id goes into the
				// hidden id field and its full name into the visible name field.
				case 2513:
					TSysUserInfo userVo = (TSysUserInfo) intent.getSerializableExtra("voInfo");
					this.kcBaseKhUserId.setText(StringUtil.IdForStr(userVo.getUserId()));
					this.kcBaseKhUserName.setText(userVo.getUserFullName());
					break;
				default:
					break;
				}
			}else if(requestCode == USERSELECT_2){
				switch (resultCode) {
				case 2513:
					TSysUserInfo userVo = (TSysUserInfo) intent.getSerializableExtra("voInfo");
					this.ywyUserId2.setText(StringUtil.IdForStr(userVo.getUserId()));
					this.ywyUserId2Name.setText(userVo.getUserFullName());
					break;
				default:
					break;
				}
			}else if(requestCode == USERSELECT_3){
				switch (resultCode) {
				case 2513:
					TSysUserInfo userVo = (TSysUserInfo) intent.getSerializableExtra("voInfo");
					this.ywyUserId3.setText(StringUtil.IdForStr(userVo.getUserId()));
					this.ywyUserId3Name.setText(userVo.getUserFullName());
					break;
				default:
					break;
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "",e );
		}
	}
    @Override
    public boolean isUpdate() {
    	boolean isUpdate=true;
		try {
			isUpdate= ObjectUtil.isObjEqual(voInfo, getNewInfo(), PROPERTY);
		} catch (Exception e) {
			return false;
		}
    	
    	if(!isUpdate){
    		return true;
    	}
    	return false;
    }
	public void  delete(){
		 // Deletion starts only after the user confirms. The baseline record is sent without a
		 // parameter prefix, and doRefresh finishes the screen on success.
		 showMyConfirmDialog("提示", "您确定删除吗？",new ConfirmDialog.DialogClickListener() {
			
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				showProgressBarDialog();
				List<NameValuePair> params = ParamUtil.getParamList(voInfo, null);
				service.doMyExcute(DELETE, params, KcBaseKh.class);
				
			}
		 });
	}

	/**
	 * Toggles the detail table and its link text; the first call shows the table, because isShow
	 * starts as true.
	 */
	public void isShowXq(View v){
		TableLayout layout=(TableLayout) this.findViewById(R.id.tab_xq);
		TextView tx =(TextView) this.findViewById(R.id.tx_xq);
		if(isShow){
			layout.setVisibility(View.VISIBLE);
			tx.setText("隐藏详细信息");
			isShow=false;
		}else{
			layout.setVisibility(View.GONE);
			tx.setText("显示详细信息");
			isShow=true;
		}
	}

	/**
	 * Shared by the five coded spinners. It copies the "value" of the chosen row into the *_et
	 * field that matches the spinner's view id; other ids are ignored.
	 */
	class SpOnItemSelectListener implements AdapterView.OnItemSelectedListener {

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
			Spinner thisSpinner = (Spinner) parent;
			// The adapter rows are the maps from bulidSimpleSPData, so "value" holds the numeric
			// code as a string.
			Map tempData = (Map) thisSpinner.getAdapter().getItem(position);
			String thisSelectValue = (String) tempData.get("value");

			switch (parent.getId()) {
			case R.id.shopStauts: {
				shopStauts_et.setText(thisSelectValue);
			}
				break;
			case R.id.shopScale: {
				shopScale_et.setText(thisSelectValue);
			}
				break;
			case R.id.shopBusin: {
				shopBusin_et.setText(thisSelectValue);
			}
				break;
			case R.id.takeType: {
				takeType_et.setText(thisSelectValue);
			}
				break;
			case R.id.takePeriod: {
				takePeriod_et.setText(thisSelectValue);
			}
				break;
			default:
				break;
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> arg0) {
		}
	}

}
