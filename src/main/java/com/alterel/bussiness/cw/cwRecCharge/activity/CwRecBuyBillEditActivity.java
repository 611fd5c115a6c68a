/*
 * Shows one CwRecBuyBill record with its detail rows, and lets the user add, delete or return
 * rows, confirm the record, return it or delete it. Each action shows a progress dialog and sends
 * a request through mService under a string request code. doRefresh handles the replies: it
 * dismisses the dialog, then branches on the request code to replace voInfo, reload or edit
 * listViewData and redraw the views. voInfo must be set before any form method runs, because every
 * display, amount and permission check reads it. The row adapter also needs ifOverTime, which
 * initViewVals computes before the detail rows are requested.
 */
package com.alterel.bussiness.cw.cwRecCharge.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwRecCharge.adapter.CwRecBuyBillDAdapter;
import com.alterel.bussiness.cw.cwRecCharge.entity.CwRecBuyBill;
import com.alterel.bussiness.cw.cwRecCharge.entity.CwRecBuyBillD;
import com.alterel.bussiness.cw.cwRecCharge.entity.CwRecBuyBillDSelect;
import com.alterel.bussiness.cw.cwRecCharge.service.CwRecBuyBIllServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.ViewUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

public class CwRecBuyBillEditActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Requests go out through this service; the replies this class handles arrive in doRefresh,
	 * which tells them apart by the request code.
	 */
	private CwRecBuyBIllServiceImpl mService;

	/*************************** 常量定义 *******************************/
	protected static final String PERFIX = "cwRecBuyBill";
	/**
	 * These request codes are passed to doMyExcute and compared again in doRefresh, so each pair
	 * must stay identical.
	 */
	protected static final String UPDATA = "cwrecbuybill_updata";
	protected static final String DELBILL = "cwrecbuybill_delbill";
	protected static final String ADDBILL = "cwrecbuybill_addbill";
	protected static final String RETURN_BILLD = "cwrecbuybill_returnbilld";
	protected static final String DELETE = "cwrecbuybill_delete";
	
	/*************************** 控件 *******************************/
	private Button btnSave, btnReturn, btnSure,btnDel;
	private TextView tv_buyCode;
	private TextView tv_userName;
	private TextView tv_createDate;
	private TextView tv_returnEndDate;
	private TextView tv_jeBuy;
	private TextView tv_per;
	private TextView tv_je, ye_text;
	private LinearLayout addLl;
	private LinearLayout l_delete;

	private ListView returnLv;

	/*************************** 变量 *******************************/
	private List<CwRecBuyBillD> listViewData = new ArrayList<CwRecBuyBillD>();
	/**
	 * Decides how the screen starts, and is also posted with every saveMainForm call as
	 * cwRecBuyBill.cwRecCharge.chaId.
	 */
	private String CHAID; // 充值主表id
	private CwRecBuyBill voInfo; // 充值送卡记录 实体类
	/**
	 * Set when adding rows needs a saved record first; the UPDATA reply reads it to open the
	 * selection screen, and toSelectBuy clears it.
	 */
	private boolean afterSaveToSelect = false; // 保存后，去选择要充值的费用
	/**
	 * unCheck, returnFunc and returnD read this as a plain boolean, so initViewVals must have run
	 * before the user can trigger them.
	 */
	private Boolean ifOverTime = null; // null：没有加载；true：已过要退单的时间；false：没有超过
	/**
	 * Set by delete and returnD; the DELBILL reply removes this row from listViewData and then
	 * clears the field.
	 */
	private CwRecBuyBillD selectBill; // 当前选中的明细
	/**
	 * Recomputed by every loadLabel_Je call; sure and submitBill refuse to go on while it is
	 * false.
	 */
	private boolean ifEnough = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_rec_czsk_buybill_edit);
		mService = new CwRecBuyBIllServiceImpl(Acitivity_This);
		findViews(); // 查找控件
		initIntentVal(savedInstanceState); // 初始化传入值

	}

	/**
	 * 根据上个界面的值进行初始化<br>
	 * 如果chaId为空：执行bundle 进行初始化对象的值<br>
	 * 如果chaId不为空：则根据chaId 查询对象<br>
	 * 
	 * @param savedInstanceState
	 */
	private void initIntentVal(Bundle savedInstanceState) {
		// With no CHAID the record comes from the PERFIX bundle entry and the form is built at
		// once. Otherwise the record is fetched, and the form is built when the cwrecbuybill_edit
		// reply reaches doRefresh.
		CHAID = (String) getIntent().getSerializableExtra("CHAID");
		if (Validation.isEmpty(CHAID)) {
			voInfo = initSeriExtraInBundle(PERFIX, savedInstanceState, CwRecBuyBill.class);
			initFormView();
		}
		else {
			showProgressBarDialog(); // 显示进度
			mService.loadChargeBuyBillById(CHAID); // 根据chaId 查询
		}
	}

	/**
	 * Order matters: initViewVals sets button visibility, ifOverTime and ifEnough. initControls
	 * then wires the add row, and the detail reply builds an adapter that uses ifOverTime.
	 */
	private void initFormView() {
		initViewVals(); // 初始化界面值
		initControls(); // 进行控件的显示设置
		loadMxData(); // 加载明细
	}

	public void loadMxData() {
		showProgressBarDialog(); // 显示等待框
		// A record that has never been saved has no buyId, so the detail request is still sent,
		// with an empty id.
		String buyId = "";
		if (!Validation.isEmpty(voInfo.getBuyId())) {
			buyId += voInfo.getBuyId();
		}
		mService.getMxDataList(buyId); // 获取 明细
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		// Stored under PERFIX so that initIntentVal can restore it on the path where CHAID is
		// empty.
		outState.putSerializable(PERFIX, voInfo);
		super.onSaveInstanceState(outState);
	}

	/**
	 * 初始化控件<br>
	 * 注：此界面，所有控件都只显示，不初始值，加载数据在之后
	 * 
	 */
	private void findViews() {
		btnSave = (Button) findViewById(R.id.btn_save);
		btnReturn = (Button) findViewById(R.id.btn_return);
		btnSure = (Button) findViewById(R.id.btn_sure);
		tv_buyCode = (TextView) findViewById(R.id.tv_buyCode);
		btnDel = (Button) findViewById(R.id.btn_delete);
		
		
		tv_userName = (TextView) findViewById(R.id.tv_userName);
		tv_createDate = (TextView) findViewById(R.id.tv_createDate);
		tv_returnEndDate = (TextView) findViewById(R.id.tv_returnEndDate);
		tv_jeBuy = (TextView) findViewById(R.id.tv_jeBuy);
		tv_per = (TextView) findViewById(R.id.tv_per);
		tv_je = (TextView) findViewById(R.id.tv_je);
		ye_text = (TextView) findViewById(R.id.ye_text);
		addLl = (LinearLayout) findViewById(R.id.ll_add);
		l_delete = (LinearLayout) findViewById(R.id.l_delete);
		
		returnLv = (ListView) findViewById(R.id.lv_return);
	}
	
	/**
	 * 初始化界面的值
	 */
	private void initViewVals() {
		tv_buyCode.setText(voInfo.getBuyCode()); // 编码
		tv_userName.setText(voInfo.getUserName()); // 姓名
		tv_createDate.setText(voInfo.getCreateDate()); // 订单日期
		tv_returnEndDate.setText(voInfo.getReturnEndDate()); // 退单截止日期
		// Must run before setIfOverTime, which reads btnReturn's visibility to decide how to hide
		// it.
		hideShowBtn(voInfo.getIfStart()); // 等于1只显示退单，其他显示
		loadLabel_Je();
		setIfOverTime();
	}

	/**
	 * 设置是否超过退单截止时间
	 */
	private void setIfOverTime() {
		// Checked only once per activity instance, so later reloads such as the UPDATA reply do
		// not test the deadline again.
		if (ifOverTime == null) {
			ifOverTime = false;
			if (!Validation.isEmpty(voInfo.getReturnEndDate())) {
				try {
					// If the date can't be parsed, the catch below leaves ifOverTime false, so
					// returns stay allowed.
					long millis = DateFunc.strToTimestamp(voInfo.getReturnEndDate()).getTime(); // 退单截止日期
					long now = DateFunc.getNow().getTime(); // 当前日期
					if (millis < now) {
						ifOverTime = true;
						((TextView) findViewById(R.id.if_over_time)).setVisibility(View.VISIBLE);
						// A button that hideShowBtn already set to GONE stays GONE; a visible one
						// becomes INVISIBLE and keeps its space in the layout.
						btnReturn.setVisibility(btnReturn.getVisibility() == View.GONE ? View.GONE : View.INVISIBLE);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	private void loadLabel_Je() {
		// Each null amount counts as 0, so a record with no amounts shows zeros and is judged
		// enough.
		double je_cha = voInfo.getJeCha() == null ? 0 : voInfo.getJeCha();
		double je_allow = voInfo.getJeAllow() == null ? 0 : voInfo.getJeAllow();
		double je_sum = voInfo.getJeSum() == null ? 0 : voInfo.getJeSum(); // 可用金额
		double jeBuy = voInfo.getJeBuy() == null ? 0 : voInfo.getJeBuy();
		// per is 100 minus tcCha as a percentage, and je is jeBuy * per / 100. For example, jeBuy
		// 200 and tcCha 10 give per 90 and je 180.
		double per = 100 - ((voInfo.getTcCha() == null ? 0 : voInfo.getTcCha()));
		double je = StringUtil.div(StringUtil.mul(jeBuy, per).doubleValue(), 100d).doubleValue();
		tv_jeBuy.setText(NumUtil.numToStr(jeBuy) + "");
		tv_per.setText(NumUtil.numToStr(per) + "%");
		tv_je.setText(NumUtil.numToStr(je) + "");
		// 可用金额为0时，用充值金额与允许金额之和作为余额
		double label_Je = 0;
		if (je_sum == 0) {
			label_Je = je_cha + je_allow;
		} else {
			label_Je = je_sum;
		}
		if (je > label_Je) {
			ye_text.setText("\uff08\u4f59\u989d\uff1a\uffe5" + NumUtil.numToStr(label_Je) + "\uff09\u4f59\u989d\u4e0d\u8db3!");
			ye_text.setTextColor(Color.RED);
			ifEnough = false;
		} else {
			ye_text.setText("\uff08\u4f59\u989d\uff1a\uffe5" + NumUtil.numToStr(label_Je) + "\uff09");
			ye_text.setTextColor(Color.BLUE);
			ifEnough = true;
		}
	}

	/**
	 * 进行按钮的显示设置<br>
	 * 
	 */
	public void hideShowBtn(Integer ifStart) {
		// A null status is treated as 0, the unconfirmed state.
		if(ifStart==null) ifStart=0;
		// Every button is hidden first and only the ones the current state allows are shown again.
		btnSave.setVisibility(View.GONE);
		btnSure.setVisibility(View.GONE);
		btnReturn.setVisibility(View.GONE);
		btnDel.setVisibility(View.GONE);
		l_delete.setVisibility(View.GONE);
		// 当前单据状态不等于1时(还未【确认】的情况下)
		if (ifStart.intValue() != 1) {
			if(!Validation.isEmpty(voInfo.getBuyId())){
				if (Rights.isGranted("/cw/cwRecBuyBill!delete.action*")) {
					btnDel.setVisibility(View.VISIBLE); // 【删除】显示
					l_delete.setVisibility(View.VISIBLE);
				}
				btnSure.setVisibility(View.VISIBLE); // 【确认】显示
			}
			else{
				btnSave.setVisibility(View.INVISIBLE);//【保存】隐藏显示
			}
		}
		// 当前单据状态等于1时(已经【确认】)
		else if (ifStart.intValue() == 1) {
			btnReturn.setVisibility(View.VISIBLE); // 【退单】显示
		}
	}

	/**
	 * true：可以修改；false：不可以修改
	 */
	public boolean statusCan(Integer ifStart) {
		// Compares as a string, so a null status becomes "null" and counts as editable; only the
		// value 1 locks the record.
		return !"1".equals("" + ifStart);
	}

	/**
	 * 初始化控件<br>
	 * 目的：点击事件
	 * 
	 */
	private void initControls() {
		// The add row reacts to clicks only while the record is editable; otherwise its listener
		// is removed.
		if (statusCan(voInfo.getIfStart())) { // 当单据状态是否为完成（ifStart==1）
			addLl.setOnClickListener(this);
		} else {
			addLl.setOnClickListener(null);
		}
	}

	/**
	 * 更新ListView 数据<br>
	 * 1、判断当前记录状态<br>
	 * 2、判断是否有修改权限<br>
	 * 3、构造适配器并显示<br>
	 */
	private void refreshListView() {
		// A row is editable only if the record is unconfirmed and the update right is granted. The
		// adapter also receives ifOverTime.
		boolean canUpdateMx = statusCan(voInfo.getIfStart()); // 是否可以修改（明细）
		// 修改权限
		if(!Rights.isGranted("/cw/cwRecBuyBill!update.action*")){
			canUpdateMx = false;
		}
		CwRecBuyBillDAdapter adapter = new CwRecBuyBillDAdapter(Acitivity_This, listViewData, canUpdateMx, ifOverTime); // 构造适配器
		returnLv.setAdapter(adapter);
		// setHpcount recomputes jeBuy from the rows just placed in the adapter, then refreshes the
		// amount labels.
		setHpcount(); // 设置总金额
		refreshListViewHeight(); // 动态调整ListView 界面高度
	}

	/**
	 * 动态调整ListView 界面高度
	 */
	public void refreshListViewHeight() {
		ViewUtil.resetListViewHeight(returnLv); // 动态调整ListView 界面高度
	}

	/**
	 * 监听：添加<br>
	 * 
	 * 
	 */
	@Override
	public void onClick(View v) {
		// Only the add row is routed here; the buttons call their own methods.
		switch (v.getId()) {
		case R.id.ll_add: // 添加
			try {
				selectBuyOrder(); // 选择单据
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}

	}

	/**
	 * 选择要充值的费用<br>
	 * 目的：到“CwRecBuyBillDSelectActivity”界面<br>
	 * 
	 * @throws Exception
	 */
	public void selectBuyOrder() throws Exception {
		try {
			// A confirmed record ignores the add request. An unsaved one is saved first, and the
			// selection screen opens when the UPDATA reply arrives.
			if (statusCan(voInfo.getIfStart())) {
				if (Validation.isEmpty(voInfo.getBuyId())) { // 当BUY_ID 为空时
					afterSaveToSelect = true;
					saveMainForm("save"); // 保存当前界面
				} else {
					toSelectBuy(); // 到“CwRecBuyBillDSelectActivity”界面
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 充值记录实体类
	 * 
	 * @return
	 * @throws Exception
	 */
	private CwRecBuyBill getNewInfo() throws Exception {
		// saveMainForm builds its parameters from the object returned here instead of reading
		// voInfo directly.
		return (CwRecBuyBill)ParamUtil.cloneObject(voInfo);
	}

	/**
	 * 保存充值记录<br>
	 * 保存关键字：updata<br>
	 * 目的：保存功能，对数据库表进行操作<br>
	 * 
	 * @param funcType
	 *            保存类型（如：save,退单等）
	 * @throws Exception
	 */
	public void saveMainForm(String funcType) throws Exception {
		showProgressBarDialog(); // 显示正在等待对话窗口
		CwRecBuyBill newInfo = getNewInfo(); // 充值记录实体类
		// Parameters are the record's fields under the PERFIX prefix, plus funcType ("save",
		// "submitBill" or "returnBill" in this class), buyId when present, and the CHAID.
		List<NameValuePair> list = ParamUtil.getParamList(newInfo, PERFIX); // 获取viewFrom
		list.add(new BasicNameValuePair("funcType", funcType));
		if (!Validation.isEmpty(newInfo.getBuyId())) {
			list.add(new BasicNameValuePair("buyId", newInfo.getBuyId().toString()));
		}

		// 充值送卡ID
		list.add(new BasicNameValuePair("cwRecBuyBill.cwRecCharge.chaId", CHAID));
		// 执行保存操作
		mService.doMyExcute(UPDATA, list, CwRecBuyBill.class); // 保存充值记录
	}

	/**
	 * 到“CwRecBuyBillDSelectActivity”界面
	 */
	public void toSelectBuy() {
		// Cleared so that a later save does not open the selection screen again.
		afterSaveToSelect = false;
		Intent selectintent = new Intent(Acitivity_This, CwRecBuyBillDSelectActivity.class);// 选择要添加的单据
		selectintent.putExtra("adapterModel", 1);
		// Request code 7 is what onActivityResult matches to receive the chosen rows.
		startActivityForResult(selectintent, 7);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		// Dismissed first, whether the request succeeded or failed.
		dismissProgressBarDialog(); // 隐藏等待框

		// 请求失败------------------------------------------------------------------
		if (!msg.isSuccess()) {
			showToast(msg.getMsg()); // 请求失败的错误信息
		}
		// 请求成功------------------------------------------------------------------
		else {
			String requestCode = msg.getRequestCode(); // 获取请求码
			// 获取明细（D）
			if (requestCode.equals("cwrecbuybill_d_list")) {
				// The old rows are cleared before parsing. If a field is missing, the rows parsed
				// so far are kept and the list is still redrawn.
				listViewData.clear(); // 清空listView 中的数据
				JSONArray array = (JSONArray) msg.getData(); // 获取明细（JSONArray）
				try {
					int length = array.length(); // 明细条数
					for (int i = 0; i < length; i++) {
						JSONObject object = array.getJSONObject(i);
						CwRecBuyBillD vo = new CwRecBuyBillD();
						vo.setBuydId(object.getInt("BUYD_ID")); // 主键
						vo.setBuyId(object.getString("BUY_ID")); // 单据主表id
						vo.setDjId(object.getInt("DJ_ID")); // 单据ID
						vo.setDjKind(object.getInt("DJ_KIND")); // 单据类型
						vo.setWldwName(object.getString("WLDW_NAME")); // 单位名称
						vo.setDjCode(object.getString("DJ_CODE")); // 单据编码
						vo.setDjName(object.getString("DJ_NAME")); // 单据名称
						vo.setSjDate(object.getString("DJ_DATE")); // 日期
						vo.setPsDate(object.getString("PS_DATE")); // 派送日期
						vo.setJeThis(object.getDouble("JE_THIS")); // 金额
						vo.setIfStop(object.getInt("IF_STOP")); // 是否终止
						listViewData.add(vo); // 添加到listView
					}
				} catch (Exception e) {
					e.printStackTrace();
					Log.e("doRefresh", e.getMessage());
				}
				refreshListView(); // 更新ListView 显示
				// Result code 100 is set after each change here and in the branches below.
				setResult(100, new Intent()); // 设置返回码给上一个界面
			}
			
			// 编辑（edit）
			else if (requestCode.equals("cwrecbuybill_edit")) {
				// Builds the whole form the same way as the bundle path, including the request for
				// detail rows.
				voInfo = (CwRecBuyBill) msg.getData(); // 获取充值记录实体类
				initFormView(); // 动态设置控件
			}
			// 保存（updata）
			else if (requestCode.equals(UPDATA)) {
				// The detail rows are not fetched again; refreshListView recomputes jeBuy from the
				// current rows, replacing the value in the returned record.
				voInfo = (CwRecBuyBill) msg.getData(); // 获取充值记录实体类
				initViewVals(); // 初始化界面的值
				initControls(); // 进行控件的显示设置
				refreshListView();
				if (afterSaveToSelect) { // 保存后，是否转到“选择费用”界面
					toSelectBuy(); // 到“CwRecBuyBillDSelectActivity”界面
				}
			}
			// 添加订单（addbill）
			else if (requestCode.equals(ADDBILL)) {
				showToast("\u6dfb\u52a0\u6210\u529f\uff01");
				// Added rows are not inserted locally; the full detail list is fetched again
				// instead.
				loadMxData(); // 加载明细
				setResult(100, new Intent()); // 设置返回码给上一个界面
			}
			// 删除订单（delbill）
			else if (requestCode.equals(DELBILL)) {
				showToast("\u5220\u9664\u6210\u529f\uff01");
				// Only the row recorded by delete is removed locally, without reloading.
				listViewData.remove(selectBill); // 删除选择的记录
				selectBill = null; // 为了不重复删除
				refreshListView(); // 更新ListView 显示
				setResult(100, new Intent()); // 设置返回码给上一个界面
			}
			// 删除主单（delete）
			else if (requestCode.equals(DELETE)) {
				showToast("\u5220\u9664\u6210\u529f\uff01");
				setResult(100, new Intent()); // 设置返回码给上一个界面
				// Ends the screen right after setting the result, because the master record no
				// longer exists.
				finish(); // 结束当前界面
			}
			// 退单子单（returnbilld）
			else if (requestCode.equals(RETURN_BILLD)) {
				showToast("\u64cd\u4f5c\u6210\u529f\uff01");
				// Returned rows are fetched again, so the server's new row states are shown.
				loadMxData(); // 加载明细
				setResult(100, new Intent()); // 设置返回码给上一个界面
			}
		}
	}

	/**
	 * 界面返回后的数据接收接口
	 * 
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	@Override
	@SuppressWarnings("unchecked")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Acts only on request code 7 with result code 1 and non-null data; an empty selection
		// sends nothing.
		if (requestCode == 7 && data != null) { // 添加费用，然后查询单据
			if(resultCode == 1){
				List<CwRecBuyBillDSelect> selectedList = (List<CwRecBuyBillDSelect>) data.getSerializableExtra("buyBillSelectList");
				if (!Validation.isEmptyList(selectedList)) {
					addBill(selectedList); // 添加子表记录
				}
			}
		}
	}

	/**
	 * 添加订单(其实是添加充值费用单子表记录)<br>
	 * 
	 * @param selectedList 选中的单据
	 */
	public void addBill(List<CwRecBuyBillDSelect> selectedList) {
		showProgressBarDialog();

		List<NameValuePair> nvList = new ArrayList<NameValuePair>();

		// Three comma-joined lists in selection order, kept position by position. For example,
		// rows with djId 5 and 8 give "5,8", and jeThis and djKind follow the same order.
		String djIds = "";
		String acuJeThis = "";
		String djKinds = "";
		for (int i = 0; i < selectedList.size(); i++) {
			CwRecBuyBillDSelect select = selectedList.get(i);

			djIds += (i > 0 ? "," : "") + select.getDjId();
			acuJeThis += (i > 0 ? "," : "") + select.getJeThis();
			djKinds += (i > 0 ? "," : "") + select.getDjKind();
		}
		nvList.add(new BasicNameValuePair("buyId", "" + voInfo.getBuyId()));
		nvList.add(new BasicNameValuePair("djId", djIds));
		nvList.add(new BasicNameValuePair("jeThis", acuJeThis));
		nvList.add(new BasicNameValuePair("djKind", djKinds));

		// 执行操作
		mService.doMyExcute(ADDBILL, nvList, null);
	}

	/**
	 * 确认<br>
	 * <ul>
	 * <li>当余额不足</li>
	 * <li>当主单据金额小于等于0</li>
	 * <li>当子单据为空时，不能【确认】</li>
	 * </ul>
	 * 
	 * @param v
	 */
	public void sure(View v) {
		// These checks also run in submitBill, so a confirmation that arrives after the state
		// changes is still refused.
		if (!ifEnough) {
			showToast("\u4f59\u989d\u4e0d\u8db3!");
			return;
		}
		// jeBuy here is the total that setHpcount computed from the displayed rows.
		if (voInfo.getJeBuy() <= 0 || Validation.isEmptyList(listViewData)) {
			showToast("\u91d1\u989d\u5fc5\u987b\u5927\u4e8e\u96f6\uff0c\u8bf7\u9009\u62e9\u5355\u636e!");
			return;
		}
		ConfirmDialog sureDialog = new ConfirmDialog(Acitivity_This, "\u60a8\u786e\u5b9a\u8981\u3010\u4e0b\u5355\u3011\u5417\uff1f", null,
				new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						submitBill();
					}
				});
		sureDialog.show();
	}

	/**
	 * 提交<br>
	 * <ul>
	 * <li>当余额不足</li>
	 * <li>当主单据金额小于等于0</li>
	 * <li>当子单据为空时，不能【确认】</li>
	 * </ul>
	 */
	public void submitBill() {
		try {
			if (!ifEnough) {
				showToast("\u4f59\u989d\u4e0d\u8db3!");
				return;
			}
			if (voInfo.getJeBuy() <= 0 || Validation.isEmptyList(listViewData)) {
				showToast("\u91d1\u989d\u5fc5\u987b\u5927\u4e8e\u96f6\uff0c\u8bf7\u9009\u62e9\u5355\u636e!");
				return;
			}
			// The status is set on voInfo only while saveMainForm copies it, so the posted record
			// carries ifStart 1 and the displayed record keeps its status until the reply arrives.
			Integer oldIfStart = voInfo.getIfStart();
			voInfo.setIfStart(1);
			try {
				saveMainForm("submitBill");
			} finally {
				voInfo.setIfStart(oldIfStart);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 退单
	 */
	public void unCheck(View v) {
		// Returns are blocked after the deadline; returnFunc and returnD repeat this check.
		if (ifOverTime) {
			showToast("\u5df2\u8fc7\u9000\u5355\u622a\u6b62\u65e5\u671f\uff0c\u4e0d\u5141\u8bb8\u9000\u5355!");
			return;
		}
		ConfirmDialog sureDialog = new ConfirmDialog(Acitivity_This, "\u60a8\u786e\u5b9a\u8981\u3010\u9000\u5355\u3011\u5417\uff1f", null,
				new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						returnFunc();
					}
				});
		sureDialog.show();
	}

	public void returnFunc() {
		try {
			if (ifOverTime) {
				showToast("\u5df2\u8fc7\u9000\u5355\u622a\u6b62\u65e5\u671f\uff0c\u4e0d\u5141\u8bb8\u9000\u5355!");
				return;
			}
			// Posts the current status unchanged, with funcType "returnBill".
			saveMainForm("returnBill");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void save(View v) {
		showToast("save");
	}

	/**
	 * 删除子表记录<br>
	 * 
	 * @param selectDj
	 * 当前要删除的明细
	 */
	public void delete(CwRecBuyBillD selectDj) {
		// Deleting a row needs the delete right; returnD checks only the deadline.
		if(!Rights.isGranted("/cw/cwRecBuyBill!delete.action*")){
			showToast("\u60a8\u6ca1\u6709\u6743\u9650");
			return;
		}
		selectBill = selectDj; // 设置当前要删除的
		showProgressBarDialog();
		List<NameValuePair> nvList = new ArrayList<NameValuePair>();
		nvList.add(new BasicNameValuePair("buydId", "" + selectDj.getBuydId()));

		// 执行操作
		mService.doMyExcute(DELBILL, nvList, null);
	}

	/**
	 * 退单<br>
	 * 
	 * @param selectDj
	 *            当前要退单的明细
	 */
	public void returnD(CwRecBuyBillD selectDj) {
		// The row is posted by buydId; the RETURN_BILLD reply reloads every row instead of
		// changing selectBill.
		if (ifOverTime) {
			showToast("\u5df2\u8fc7\u9000\u5355\u622a\u6b62\u65e5\u671f\uff0c\u4e0d\u5141\u8bb8\u9000\u5355!");
			return;
		}
		selectBill = selectDj;
		showProgressBarDialog();
		List<NameValuePair> nvList = new ArrayList<NameValuePair>();
		nvList.add(new BasicNameValuePair("buydId", "" + selectDj.getBuydId()));

		// 执行操作
		mService.doMyExcute(RETURN_BILLD, nvList, null);
	}

	/**
	 * 删除选择的记录（主表）<br>
	 * 1、判断是否有删除权限<br>
	 * 2、显示等待框<br>
	 * 3、执行删除（在回调那里执行删除）<br>
	 * 
	 * @param buyId
	 */
	public void deleteBill(String buyId) {
		// The same delete right guards both row deletion and deletion of the whole record.
		if(!Rights.isGranted("/cw/cwRecBuyBill!delete.action*")){
			showToast("\u60a8\u6ca1\u6709\u6743\u9650");
			return;
		}
		showProgressBarDialog(); // 显示等待进度窗口
		List<NameValuePair> nvList = new ArrayList<NameValuePair>();
		nvList.add(new BasicNameValuePair("buyId", buyId));
		mService.doMyExcute(DELETE, nvList, null);
	}

	/**
	 * 设置总共金额<br>
	 * 
	 * 目的：主表金额和“标签--金额：”<br>
	 * 
	 */
	public void setHpcount() {
		// Sums jeThis over the rows whose ifStop is not 1. For rows of 100, 50 (stopped) and 30
		// the total is 130. The total is written to voInfo.jeBuy, and loadLabel_Je then updates
		// the labels and ifEnough.
		double l_totalSum = 0;
		String ifStop = "1"; // 是否终止
		List<CwRecBuyBillD> interList = listViewData;
		for (CwRecBuyBillD yfdj : interList) {
			if (!ifStop.equals("" + yfdj.getIfStop())) { // 不等于被终止
				l_totalSum += yfdj.getJeThis();
			}
		}
		voInfo.setJeBuy(l_totalSum);
		loadLabel_Je(); // 【回调】修改标签“金额”的值
	}

	/**
	 * 点击事件（删除按钮）
	 * 
	 * @param v
	 */
	public void deleteVo(View v) {
		ConfirmDialog confirmDialog = new ConfirmDialog(Acitivity_This, "\u60a8\u786e\u5b9a\u8981\u5220\u9664\u8be5\u8ba2\u5355\u5417\uff1f",
				null, new ConfirmDialog.DialogClickListener() {

					@Override
					public void clickOk(ConfirmDialog dialog) {
						// Uses the record's buyId; the delete button is shown only when a buyId
						// exists.
						deleteBill(voInfo.getBuyId().toString());

					}
				});
		confirmDialog.show();
	}
}
