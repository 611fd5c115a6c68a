/*
 * Edits one item record (CybItem) on a form and sends it to the server. onCreate looks up the
 * views, fills them from the serialized "voInfo" extra, or from a new record with every flag set
 * to 0, and wires three picker rows. The pickers for item kind, production department and delivery
 * department return through onActivityResult, which writes both the id view and the name view.
 * save checks the required fields, records the differences between the original voInfo and a fresh
 * copy from getNewInfo, and submits the form as name-value pairs under the "cybItem" prefix.
 * doRefresh handles the reply by logging the change text, returning the saved record with result
 * code 100 and closing the screen.
 */
package com.alterel.bussiness.cyb.cybitem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3deptdeliver.activity.Cyb3DeptDeliverListActivity;
import com.alterel.bussiness.cyb.cyb3deptdeliver.entity.Cyb3DeptDeliver;
import com.alterel.bussiness.cyb.cyb3deptpro.activity.Cyb3DeptProListActivity;
import com.alterel.bussiness.cyb.cyb3deptpro.entity.Cyb3DeptPro;
import com.alterel.bussiness.cyb.cybitem.entity.CybItem;
import com.alterel.bussiness.cyb.cybitemkind.activity.CybItemKindListActivity;
import com.alterel.bussiness.cyb.cybitemkind.entity.CybItemKind;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.bussiness.system.log.entity.UpdateLog;
import com.alterel.bussiness.system.log.service.UpLogServiceImpl;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.message.BasicNameValuePair;

/**
 * <p>
 * 标题: 品项资料表编辑
 * </p>
 * <p>
 * 描述:品项资料表编辑
 * </p>
 */
public class CybItemEditActivity extends BaseActivity{
	
	/**日志标识*/
	public static final String TAG = "CybItem_EditActivity";
	/**序列化标识  对应model里的属性设置get方法使用 */
	protected static final String PERFIX = "cybItem";
	/**更新接口参数 */
	protected static final String UPDATA = "cybitem_updata";
	/**布局文件*/
	protected static final int TABLAYOUT = R.layout.cyb_cybitem_cybitem_edit;
	/**出品部*/
	public static final int REQUEST_CODE_SELECT1 = 19;
	/**传菜部*/
	public static final int REQUEST_CODE_SELECT2 = 20;
	
	/**比较属性集合*/
	protected static final String[] PROPERTY = new String[] {									
									"itemcode", "itemname", "quickCode", "itemKindId", "proId", 
									"deliverId", "stdPrice", "costPrice", "membPrice", "makeMin",
									"ifPrintDeliver", "ifPrintPro",
									"packagesFlg", "unitName", "unitAdd", "qtyCheckFlg", 
									"discountFlg", "kcFlg", "stopFlg", "priceNowFlg",
									"soldOutFlg", "soldOut", "classicFlg", 
									"newFlg", "minFeeFlg", "serviceFeeFlg", 
									"remark"		    	
	};
	
	/**比较属性集合*/
	protected static final String[] COMPROPERTY = new String[] {									
									"itemcode", "itemname", "quickCode", "cybItemKindName", "proName", 
									"deliverName", "stdPrice", "costPrice", "membPrice", "makeMin",
									"ifPrintDeliver", "ifPrintPro",
									"packagesFlg", "unitName", "unitAdd", "qtyCheckFlg", 
									"discountFlg", "kcFlg", "stopFlg", "priceNowFlg",
									"soldOutFlg", "soldOut", "classicFlg", 
									"newFlg", "minFeeFlg", "serviceFeeFlg", 
									"remark"			    	
	};
	
	/**比较属性对应的label*/
	protected static final String[] LABEL = new String[] {									
									"编号", "名称", "助记符", "品项类别", "出品部", 
									"传菜部", "标准价", "成本价", "会员价", "标准制作时长", 
									"打印送菜单", "打印厨打单",
									"是否套餐", "单位", "计数规格", "数量确认", 
									"允许打折", "库存标志", "是否停用", "时价品项", 
									"允许沽清", "沽清", "招牌菜", "新菜", 
									"参与房间的最低消费计算", "结帐按服务费率收取服务费", 
									"说明"	
	};
	/** 品项资料表 */
	private CybItem voInfo;
	/** 品项资料表服务层实现类*/
	private CybServiceImpl service;
	/** 修改内容日志 */
	String changeVal = "";
	/** 比较规则 */
	Map ruleMap = new HashMap();
	/**日志接口**/
	private UpLogServiceImpl logService;
	
	/**控件对象***/
	private EditText itemcode;
	private EditText itemname;
	private EditText quickCode;
	/**
	 * The three id views hold numeric ids as text. Only setInitValue and the picker results write
	 * them, and save treats an empty one as a missing required choice.
	 */
	private TextView itemKindId;
	private TextView itemKindName;
	private TextView proId;
	private TextView proName;
	private TextView deliverId;
	private TextView deliverName;
	private EditText unitName;
	private EditText unitAdd;
	private EditText stdPrice;
	private EditText costPrice;
	private EditText membPrice;
	private EditText makeMin;
	private EditText remark;
	/**是否套餐*/
	private RadioGroup packagesFlg;
	/**数量确认*/
	private RadioGroup qtyCheckFlg;
	/**允许打折*/
	private RadioGroup discountFlg;
	/**库存标志*/
	private RadioGroup kcFlg;
	/**是否停用*/
	private RadioGroup stopFlg;
	/**时价品项*/
	private RadioGroup priceNowFlg;
	/**允许沽清*/
	private RadioGroup soldOutFlg;
	/**沽清*/
	private RadioGroup soldOut;
	/**招牌菜*/
	private RadioGroup classicFlg;
	/**新菜*/
	private RadioGroup newFlg;
	/**参与房间的最低消费计算*/
	private RadioGroup minFeeFlg;
	/**结帐按服务费率收取服务费*/
	private RadioGroup serviceFeeFlg;
	/**打印送菜单*/
	private RadioGroup ifPrintDeliver;
	/**打印厨打单*/
	private RadioGroup ifPrintPro;
	
	/**
	 * APP初始化方法
	 * @param bundle
	 */
	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		//设置布局文件
		setContentView(TABLAYOUT);
		
		// save sends its update through this service, and doRefresh handles the reply whose
		// request code equals UPDATA.
		service = new CybServiceImpl(this);
		//日志接口实现
		logService = new UpLogServiceImpl(this);
		
		// getInitValue must run before setInitValue, which writes into the views it finds, and
		// before onMyViewClick, which attaches listeners to the price fields; otherwise those
		// fields would still be null.
		getInitValue();
		setInitValue();

		// ruleMap is filled after this call, which is enough because only save reads it; each
		// entry tells the change log how to print the 0/1 values of a flag.
		onMyViewClick();
		
		//设置需要比较日志的初始值
		//是否套餐
		ruleMap.put("packagesFlg", "0=否,1=是");
		//数量确认
		ruleMap.put("qtyCheckFlg", "0=否,1=是");
		//允许打折
		ruleMap.put("discountFlg", "0=否,1=是");
		//数量确认
		ruleMap.put("qtyCheckFlg", "0=否,1=是");
		//库存标志
		ruleMap.put("kcFlg", "0=否,1=是");
		//是否停用
		ruleMap.put("stopFlg", "0=否,1=是");
		//时价品项
		ruleMap.put("priceNowFlg", "0=否,1=是");
		//允许沽清
		ruleMap.put("soldOutFlg","0=否,1=是");
		//是否招牌菜
		ruleMap.put("classicFlg", "0=否,1=是");
		//是否新菜
		ruleMap.put("newFlg", "0=否,1=是");
		//参与房间的最低消费计算
		ruleMap.put("minFeeFlg", "0=否,1=是");
		//结账收取服务费
		ruleMap.put("serviceFeeFlg", "0=否,1=是");
		//打印送菜单
		ruleMap.put("ifPrintDeliver", "0=否,1=是");
		//打印厨打单
		ruleMap.put("ifPrintPro", "0=否,1=是");
	}
	
	/**
	 * Listeners go on the parent of each name view, so a tap anywhere in that row opens the
	 * picker; an exception while launching a picker is only printed.
	 */
	public void onMyViewClick(){
		//选择品项类别
		((View)findViewById(R.id.itemKindName).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					selectItemKind(v);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		});
		
		//选择出品部
		((View)findViewById(R.id.proName).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					selectProName(v);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		});
		
		//选择传菜部
		((View)findViewById(R.id.deliverName).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					selectDeliverName(v);
				} catch (Exception e) {
					e.printStackTrace();
				} 
			}
		});
		
		
		// Each of the four numeric fields opens the BottomPop number keyboard for itself when
		// tapped.
		OnMyFocusChangeListener(stdPrice);
		OnMyFocusChangeListener(costPrice);
		OnMyFocusChangeListener(membPrice);
		OnMyFocusChangeListener(makeMin);
	}
	
	/**
	 * 点击文本框时弹出数字键盘
	 * @param et
	 */
	public void OnMyFocusChangeListener(EditText et){
		// This registers a click listener, not a focus listener, so the keyboard opens on every
		// tap of the field.
		et.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				TextView editText = (TextView)v;
				new BottomPop.Builder(CybItemEditActivity.this).createNumberKeyoard().show(editText);
			}
		});		
	}
	
	/**
	 * 属性赋初始值
	 */
	private void getInitValue(){
				
				// All lookups use ids from TABLAYOUT, so this only works after setContentView has
				// run in onCreate.
				itemname = (EditText) findViewById(R.id.itemname);
				itemcode = (EditText) findViewById(R.id.itemcode);
				quickCode = (EditText) findViewById(R.id.quickCode);
				itemKindId = (TextView) findViewById(R.id.itemKindId);
				itemKindName = (TextView) findViewById(R.id.itemKindName);
				proId = (TextView) findViewById(R.id.proId);
				proName = (TextView) findViewById(R.id.proName);
				deliverId = (TextView) findViewById(R.id.deliverId);
				deliverName = (TextView) findViewById(R.id.deliverName);
				unitName = (EditText) findViewById(R.id.unitName);
				unitAdd = (EditText) findViewById(R.id.unitAdd);
				stdPrice = (EditText) findViewById(R.id.stdPrice);
				costPrice = (EditText) findViewById(R.id.costPrice);
				membPrice = (EditText) findViewById(R.id.membPrice);
				makeMin = (EditText) findViewById(R.id.makeMin);
				remark = (EditText) findViewById(R.id.remark);
				//是否套餐
				packagesFlg = (RadioGroup) findViewById(R.id.packagesFlg);
				//数量确认
				qtyCheckFlg = (RadioGroup) findViewById(R.id.qtyCheckFlg);
				//允许打折
				discountFlg = (RadioGroup) findViewById(R.id.discountFlg);
				//库存标志
				kcFlg = (RadioGroup) findViewById(R.id.kcFlg);
				//是否停用
				stopFlg = (RadioGroup) findViewById(R.id.stopFlg);
				//时价品项
				priceNowFlg = (RadioGroup) findViewById(R.id.priceNowFlg);
				//允许沽清
				soldOutFlg = (RadioGroup) findViewById(R.id.soldOutFlg);
				//是否沽清
				soldOut = (RadioGroup) findViewById(R.id.soldOut);
				//是否招牌菜
				classicFlg = (RadioGroup) findViewById(R.id.classicFlg);
				//是否新菜
				newFlg = (RadioGroup) findViewById(R.id.newFlg);
				//参与房间的最低消费计算
				minFeeFlg = (RadioGroup) findViewById(R.id.minFeeFlg);
				//按服务费率收取服务费
				serviceFeeFlg = (RadioGroup) findViewById(R.id.serviceFeeFlg);
				//打印送菜单
				ifPrintDeliver = (RadioGroup) findViewById(R.id.ifPrintDeliver);
				//打印厨打单
				ifPrintPro = (RadioGroup) findViewById(R.id.ifPrintPro);
	}
	
	/**
	 * 属性集合赋初始值
	 */
	private void setInitValue(){
		//获取界面传来的序列化对象的值
		voInfo = (CybItem) getIntent().getSerializableExtra("voInfo");
		//判断从界面传来的序列化的对象是否为空,为空就new一个
		if(voInfo == null) {
			// A new record starts with every flag and makeMin at 0, so each radio group below
			// starts on its "0" button. orgid comes from getOrgId, and parseInt throws if that
			// text is not a number.
			voInfo = new CybItem();
			voInfo.setOrgid(Integer.parseInt(getOrgId()));
			voInfo.setPackagesFlg(0);
			voInfo.setQtyCheckFlg(0);
			voInfo.setDiscountFlg(0);
			voInfo.setKcFlg(0);
			voInfo.setStopFlg(0);
			voInfo.setPriceNowFlg(0);
			voInfo.setSoldOutFlg(0);
			voInfo.setSoldOut(0);
			voInfo.setClassicFlg(0);
			voInfo.setNewFlg(0);
			voInfo.setMinFeeFlg(0);
			voInfo.setMakeMin(0);
			voInfo.setServiceFeeFlg(0);
			voInfo.setIfPrintDeliver(0);
			voInfo.setIfPrintPro(0);
		}
	
		itemname.setText(voInfo.getItemname());
		itemcode.setText(voInfo.getItemcode());
		quickCode.setText(voInfo.getQuickCode());
		// itemKindId is stored as text on the record, while proId and deliverId are numbers and
		// are converted for display by StringUtil.IdForStr.
		itemKindId.setText(voInfo.getItemKindId());
		itemKindName.setText(voInfo.getCybItemKindName());
		//出品部
		proId.setText(StringUtil.IdForStr(voInfo.getProId()));
		proName.setText(voInfo.getProName());
		//传菜部
		deliverId.setText(StringUtil.IdForStr(voInfo.getDeliverId()));
		deliverName.setText(voInfo.getDeliverName());
		unitName.setText(voInfo.getUnitName());
		unitAdd.setText(voInfo.getUnitAdd());
		// Concatenating with an empty string turns the numbers into text. For a new record,
		// makeMin shows 0 because it was set above, and the prices show whatever a new CybItem
		// holds.
		stdPrice.setText(voInfo.getStdPrice()+"");
		costPrice.setText(voInfo.getCostPrice()+"");
		membPrice.setText(voInfo.getMembPrice()+"");
		makeMin.setText(voInfo.getMakeMin()+"");
		remark.setText(voInfo.getRemark());
		// A flag selects its "1" button only when it equals exactly 1, and any other value selects
		// the "0" button; for example, stopFlg 1 checks stop1, while stopFlg 0 or 2 checks stop0.
		packagesFlg.check(voInfo.getPackagesFlg() == 1 ? R.id.packages1:R.id.packages0);
		qtyCheckFlg.check(voInfo.getQtyCheckFlg() == 1 ? R.id.qtyCheck1:R.id.qtyCheck0);
		discountFlg.check(voInfo.getDiscountFlg() == 1 ? R.id.discount1:R.id.discount0);
		kcFlg.check(voInfo.getKcFlg() == 1 ? R.id.kc1:R.id.kc0);
		stopFlg.check(voInfo.getStopFlg() == 1 ? R.id.stop1:R.id.stop0);
		priceNowFlg.check(voInfo.getPriceNowFlg() == 1 ? R.id.priceNow1:R.id.priceNow0);
		soldOutFlg.check(voInfo.getSoldOutFlg() == 1 ? R.id.soldOut1:R.id.soldOut0);
		soldOut.check(voInfo.getSoldOut() == 1 ? R.id.Out1:R.id.Out0);
		classicFlg.check(voInfo.getClassicFlg() == 1 ? R.id.classic1:R.id.classic0);
		newFlg.check(voInfo.getNewFlg() == 1 ? R.id.new1:R.id.new0);
		minFeeFlg.check(voInfo.getMinFeeFlg() == 1 ? R.id.minFee1:R.id.minFee0);
		serviceFeeFlg.check(voInfo.getServiceFeeFlg() == 1 ? R.id.serviceFee1:R.id.serviceFee0);
		ifPrintDeliver.check(voInfo.getIfPrintDeliver() == 1 ? R.id.ifPrintDeliver1:R.id.ifPrintDeliver0);
		ifPrintPro.check(voInfo.getIfPrintPro() == 1 ? R.id.ifPrintPro1:R.id.ifPrintPro0);
	}
	
	/**
	 * 获取页面最新的值
	 * @return
	 * @throws Exception
	 */
	private CybItem getNewInfo() throws Exception{
		// Every field that has a view is overwritten below from the screen, and fields without a
		// view keep what ParamUtil.cloneObject returned for voInfo.
		CybItem vo = (CybItem)ParamUtil.cloneObject(voInfo);
		vo.setItemname(itemname.getText().toString());
		vo.setItemcode(itemcode.getText().toString());
		vo.setQuickCode(quickCode.getText().toString());
		vo.setItemKindId(itemKindId.getText().toString());
		vo.setCybItemKindName(itemKindName.getText().toString());
		// Integer.parseInt throws on empty or non-numeric text, so save checks proId and deliverId
		// before this runs, and isUpdate treats the exception as a possible change.
		vo.setProId(Integer.parseInt(proId.getText().toString()));
		vo.setProName(proName.getText().toString());
		vo.setDeliverId(Integer.parseInt(deliverId.getText().toString()));
		vo.setDeliverName(deliverName.getText().toString());
		vo.setUnitName(unitName.getText().toString());
		vo.setUnitAdd(unitAdd.getText().toString());
		//标准价
		vo.setStdPrice(StringUtil.txtToNum(stdPrice.getText().toString()));
		//成本价 
		vo.setCostPrice(StringUtil.txtToNum(costPrice.getText().toString()));
		//会员价
		vo.setMembPrice(StringUtil.txtToNum(membPrice.getText().toString()));
		//制作时长
		vo.setMakeMin(StringUtil.txtToInt(makeMin.getText().toString()));
		// Each radio group below becomes 1 only if its "1" button is checked. With nothing
		// checked, getCheckedRadioButtonId returns -1, which matches no button and gives 0.
		vo.setRemark(remark.getText().toString());
		//是否套餐
		vo.setPackagesFlg(packagesFlg.getCheckedRadioButtonId()==R.id.packages1? 1:0);
		//数量确认
		vo.setQtyCheckFlg(qtyCheckFlg.getCheckedRadioButtonId()==R.id.qtyCheck1? 1:0);
		//允许打折
		vo.setDiscountFlg(discountFlg.getCheckedRadioButtonId()==R.id.discount1? 1:0);
		//库存标志
		vo.setKcFlg(kcFlg.getCheckedRadioButtonId()==R.id.kc1? 1:0);
		//是否停用
		vo.setStopFlg(stopFlg.getCheckedRadioButtonId()==R.id.stop1? 1:0);
		//时价品项
		vo.setPriceNowFlg(priceNowFlg.getCheckedRadioButtonId()==R.id.priceNow1? 1:0);
		//允许沽清
		vo.setSoldOutFlg(soldOutFlg.getCheckedRadioButtonId()==R.id.soldOut1? 1:0);
		//是否沽清
		vo.setSoldOut(soldOut.getCheckedRadioButtonId()==R.id.Out1? 1:0);
		//是否招牌菜
		vo.setClassicFlg(classicFlg.getCheckedRadioButtonId()==R.id.classic1? 1:0);
		//是否新菜
		vo.setNewFlg(newFlg.getCheckedRadioButtonId()==R.id.new1? 1:0);
		//参与房间的最低消费计算
		vo.setMinFeeFlg(minFeeFlg.getCheckedRadioButtonId()==R.id.minFee1? 1:0);
		//按服务费率收取服务费
		vo.setServiceFeeFlg(serviceFeeFlg.getCheckedRadioButtonId()==R.id.serviceFee1? 1:0);
		//打印送菜单
		vo.setIfPrintDeliver(ifPrintDeliver.getCheckedRadioButtonId()==R.id.ifPrintDeliver1? 1:0);
		//打印厨打单
		vo.setIfPrintPro(ifPrintPro.getCheckedRadioButtonId()==R.id.ifPrintPro1? 1:0);
		
		// save calls this several times, and each call reads the views again, so the results agree
		// only while the form is unchanged between calls.
		return vo;
	}

	/**
	 * 调用service更新数据
	 * @param view
	 * @throws Exception
	 */
	public void save(View view) throws Exception {
			// The required checks run in order: code, name, item kind, production department, then
			// delivery department. Only the first empty field is reported, and nothing is sent.
			if(!Validation.isEmpty(itemcode.getText().toString())){
				if(!Validation.isEmpty(itemname.getText().toString())){
					if(!Validation.isEmpty(itemKindId.getText().toString())){
						if(!Validation.isEmpty(proId.getText().toString())){
							if(!Validation.isEmpty(deliverId.getText().toString())){
								// 比较修改项
								changeVal = ObjectUtil.ComPareObj(voInfo, getNewInfo(),
										COMPROPERTY, LABEL, ruleMap);
								
								// changeVal is taken just above, before sending. It cannot wait
								// until doRefresh, because doRefresh replaces voInfo with the
								// record in the reply, leaving no original to compare against. It
								// uses COMPROPERTY, so the log shows kind and department names
								// rather than ids.
								showProgressBarDialog();
								// getParamList turns the record's properties into pairs under
								// "cybItem". The three extra pairs send the same ids under nested
								// names for the related objects; for example, deliverId 5 adds
								// "cybItem.cyb3DeptDeliver.deliverId" = "5".
								List params = ParamUtil.getParamList(getNewInfo(), PERFIX);
								params.add(new BasicNameValuePair("cybItem.cybItemKind.itemKindId", getNewInfo().getItemKindId()+""));
								params.add(new BasicNameValuePair("cybItem.cyb3DeptDeliver.deliverId", getNewInfo().getDeliverId()+""));
								params.add(new BasicNameValuePair("cybItem.cyb3DeptPro.proId", getNewInfo().getProId()+""));
								// The progress dialog shown above stays up until doRefresh hides
								// it.
								service.doMyExcute(UPDATA, params, CybItem.class);
							}else {
								this.showToast("传菜部不能为空");
							}
						} else {
							this.showToast("出品部不能为空");
						}
					} else {
						this.showToast("品项类别不能为空");
					}
				} else {
					this.showToast("名称不能为空");
				} 
			} else {
				this.showToast("编号不能为空");
			}
			
	}
	
	/**
	 * 刷新界面数据信息
	 * @param baseMsg
	 */
	@Override
	public void doRefresh(BaseMessage baseMsg) {
		// Both dialogs are hidden before success is checked, so a failed request still frees the
		// screen.
		Acitivity_This.hideProgressDialog();
		dismissProgressBarDialog();
		// On failure, voInfo and the form stay as they are, so the user can correct the fields and
		// save again.
		if(!baseMsg.isSuccess()){
			showToast("操作失败:\n" + baseMsg.getMsg());
			return;
		}
		
		
		if(UPDATA.equals(baseMsg.getRequestCode())){
			// From here on, voInfo is the record from the reply, so the logged model id is the one
			// the reply carries.
			voInfo = (CybItem) baseMsg.getData();
			
			UpdateLog log = new UpdateLog();
			log.setModelId(voInfo.getItemid() + "");
			log.setClassName("com.alterel.model.cyb.CybItem");
			log.setUrlFlg("/cyb/cybItem");
			// changeVal is the text that save built before sending, comparing the old record with
			// the form.
			log.setValMsg(changeVal);
			logService.saveLog(log);
			
			Intent intent = new Intent();
			intent.putExtra("voInfo", voInfo);
			// The saved record goes back under "voInfo", the same key this screen reads on start,
			// with result code 100.
			this.setResult(100, intent);
			// 关闭页面
			finish();
		}
	}
	
	/**
	 * 调用选择品项类别
	 * @param view
	 */
	public void selectItemKind(View view) throws Exception {
		// Each picker gets ISSELECT "YES" and this screen's TAG so the list screen knows it was
		// opened to choose a row.
		Intent it = new Intent(CybItemEditActivity.this, CybItemKindListActivity.class);
		//使一些特定的页面属性只在查询页面时显示
		it.putExtra("ISSELECT", "YES");
		//标记，用于区分是否来自select页面
		it.putExtra("TAG", TAG);
		// Request code 7 is matched in onActivityResult only together with result code 100.
		startActivityForResult(it, 7);//固定调用7
	}
	
	/**
	 * 调用选择出品部
	 * @param view
	 */
	public void selectProName(View view) throws Exception {
		Intent it = new Intent(CybItemEditActivity.this, Cyb3DeptProListActivity.class);
		//使一些特定的页面属性只在查询页面时显示
		it.putExtra("ISSELECT", "YES");
		//标记，用于区分是否来自select页面
		it.putExtra("TAG", TAG);
		// REQUEST_CODE_SELECT1 (19) is accepted in onActivityResult only with result code 56.
		startActivityForResult(it, REQUEST_CODE_SELECT1);
	}
	
	/**
	 * 调用选择传菜部
	 * @param view
	 */
	public void selectDeliverName(View view) throws Exception {
		Intent it = new Intent(CybItemEditActivity.this, Cyb3DeptDeliverListActivity.class);
		//使一些特定的页面属性只在查询页面时显示
		it.putExtra("ISSELECT", "YES");
		//标记，用于区分是否来自select页面
		it.putExtra("TAG", TAG);
		// REQUEST_CODE_SELECT2 (20) is accepted in onActivityResult only with result code 57.
		startActivityForResult(it, REQUEST_CODE_SELECT2);
	}
	
	/**
	 * activity返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other pair of request and result codes, such as a cancelled picker, leaves the views
		// unchanged. Null data or a missing "voInfo" extra throws here, and the exception is
		// caught and logged.
		try{
			//品项类别
			if(requestCode == 7 && resultCode == 100){
				CybItemKind voItemKind = (CybItemKind) data.getSerializableExtra("voInfo");
				// Setting the id view lets save pass its empty check and lets getNewInfo send the
				// id; the name view is for display and for the change log.
				itemKindId.setText(""+voItemKind.getItemKindId());
				itemKindName.setText(voItemKind.getIkName());
			}
			//出品部
			if(requestCode == REQUEST_CODE_SELECT1 && resultCode == 56){
				Cyb3DeptPro voPro = (Cyb3DeptPro) data.getSerializableExtra("voInfo");
				// Both views are updated together, so the id that is sent and the name that is
				// logged stay in step.
				proId.setText(""+voPro.getProId());
				proName.setText(voPro.getProName());
			}
			//传菜部
			if(requestCode == REQUEST_CODE_SELECT2 &&  resultCode == 57){
				Cyb3DeptDeliver voDeliver = (Cyb3DeptDeliver) data.getSerializableExtra("voInfo");
				// getNewInfo parses this text with Integer.parseInt, so it holds only the digits
				// of the chosen id.
				deliverId.setText(""+voDeliver.getDeliverId());
				deliverName.setText(voDeliver.getDeliverName());
			}	
		}catch(Exception e){
			Log.e(TAG, "", e);	
		}
	}
	
	/**
	 * 判断页面是否有更新
	 */
	@Override
	public boolean isUpdate() {
		// PROPERTY and COMPROPERTY list the same 27 fields in the same order as LABEL; they differ
		// only in using ids or names for the kind, production and delivery fields.
		try {
			// Compares by ids and raw values in PROPERTY. Any exception while reading the screen,
			// such as an empty department id, returns true so edits are not dropped silently.
			return !ObjectUtil.isObjEqual(voInfo, getNewInfo(),
					PROPERTY);
		} catch (Exception e) {
			return true;
		}
	}
	
}
