/*
 * Drives the screen for creating and editing one assembly record: a header (date, handler,
 * warehouse, main goods item and quantity) plus a list of detail lines. The header comes from the
 * intent extra or starts as a fresh record, and detail lines are fetched through
 * AssembleServiceImpl. Every server reply comes back through doRefresh, keyed by a request code.
 * Picker screens for goods, handler and warehouse are opened with startActivityForResult, and
 * their picks land in onActivityResult, which updates kcAssem, kcAssemDs or the header views. The
 * record's status and the user's check setting decide, through statusCan and hideShowBtn, which
 * fields react to taps and which action buttons show.
 */
package com.alterel.bussiness.kc.assemble.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.kc.assemble.adapter.AssembleUpdatelListAdapter;
import com.alterel.bussiness.kc.assemble.entity.KcAssem;
import com.alterel.bussiness.kc.assemble.entity.KcAssemD;
import com.alterel.bussiness.kc.assemble.service.AssembleServiceImpl;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.system.user.activity.TSysUserInfoSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.ViewUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * 组装管理编辑界面
 */
public class AssembleUpdateActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Header display fields; getNewInfo reads their text back, so the date and handler name shown
	 * here are what gets saved.
	 */
	private TextView dateTV,jbrUserNameTV,hpCodeTV;
	private TextView ckName,ckDName;
	private EditText slQuaTV;
	/**
	 * Header warehouse, set in initIntentData and replaced by the main warehouse picker;
	 * getNewInfo copies it into the outgoing record.
	 */
	private CkInfo ck;
	/**
	 * Main goods item chosen in this session; null until the request-code-3 picker returns, and
	 * while null the record's own hpId is kept.
	 */
	private KcBaseHp fb;
	/**
	 * Handler sent as jbrUserId; defaults to the logged-in user and is overwritten by the record's
	 * handler when an existing record is shown.
	 */
	private TSysUserInfo selectJbr;
	private ListView detailLV;
	private Button btnSave,btnSubmit,btnCheck,btnUncheck;
	private String hpId;
	
	/**
	 * The header being edited; replaced wholesale by the server's copy after a save, submit, check
	 * or back reply succeeds.
	 */
	private KcAssem kcAssem = new KcAssem();
	/**
	 * Detail lines handed to each new adapter built in refreshMXListView; onActivityResult appends
	 * to this list and doRefresh refills it.
	 */
	private List<KcAssemD> kcAssemDs = new ArrayList<KcAssemD>();
	private AssembleServiceImpl assembleService;
	public static final int REQUEST_CODE_SELECTJBR=0x0063;
	/** 修改仓库 */
	public static final int REQUEST_CODE_SELECTCKMAIN = 0x005C;
	/**
	 * Request code for picking the warehouse of a single detail line, as opposed to
	 * REQUEST_CODE_SELECTCKMAIN for the header.
	 */
	public static final int REQUEST_CODE_SELECTCK = 0x005B;
	private String returnreason;//不通过原因
	private AssembleUpdatelListAdapter adapter;
	/**
	 * Index of the detail line whose warehouse is being picked; set by selectCK(int, TextView)
	 * before the picker opens and read in onActivityResult.
	 */
	private int position;
	/**
	 * Snapshots of the date and quantity text, taken at load and after each successful save-type
	 * reply; isUpdate compares the current text against them.
	 */
	private String date="",sl="";
	/**
	 * Quantity watcher currently attached to slQuaTV, kept so the touch listener can remove it
	 * before adding a new one.
	 */
	private TextWatcher slQuaWatcher;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_assemble_edit);
		// Clears the shared adapter flag so that edits made on an earlier screen do not count as
		// changes here.
		AssembleUpdatelListAdapter.isUpdate = false;
		
		btnSave = (Button) findViewById(R.id.btn_save);
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		btnCheck = (Button) findViewById(R.id.btn_check);
		btnUncheck = (Button) findViewById(R.id.btn_uncheck);
		btnSave.setOnClickListener(this);
		btnSubmit.setOnClickListener(this);
		btnCheck.setOnClickListener(this);
		btnUncheck.setOnClickListener(this);
		
		// Must run before initWidgets, which reads kcAssem and ck.
		initIntentData();
		// After recreation the saved record replaces the intent one, but only when the bundle
		// actually holds a record.
		if (savedInstanceState != null) {
			kcAssem = (KcAssem) savedInstanceState
					.getSerializable(AssembleListActivity.KCASSEM) == null ? kcAssem
					: (KcAssem) savedInstanceState
							.getSerializable(AssembleListActivity.KCASSEM);
		}
		initWidgets();
		onMyViewClick();
		// Runs last because it needs the buttons found above and the final kcAssem status.
		hideShowBtn(kcAssem.getStatus());
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState == null) {
			outState = new Bundle();
		}
		// Only the header is kept across recreation; initWidgets fetches the detail lines again
		// when the record has an mId.
		outState.putSerializable(AssembleListActivity.KCASSEM, kcAssem);
		super.onSaveInstanceState(outState);
	}
	/**
	 * For an existing record, its own warehouse is shown only when kcSelectCK is "1" and kcCkPlace
	 * is "0"; otherwise the user's default warehouse is shown. With no extra, a new record starts
	 * with status 0, the current org and user, and the current time as both creation and document
	 * date.
	 */
	private void initIntentData() {
		Intent intent = getIntent();
		KcAssem kcAssemTmp = (KcAssem) intent
				.getSerializableExtra(AssembleListActivity.KCASSEM);
		// 启用仓库作为主仓库时，关联仓库根据仓库地点给相应的值
		if (kcAssemTmp != null) {
			kcAssem = kcAssemTmp;
			ck = new CkInfo();
			if ("1".equals(getUserInfo().getKcSelectCK())
					&& "0".equals(getUserInfo().getKcCkPlace())) {
				ck.setCkId(StringUtil.txtToInt(kcAssem.getCkId()));
				ck.setCkName(kcAssem.getCkName());
			} else {
				ck.setCkId(StringUtil.txtToInt(getUserInfo().getCkId()));
				ck.setCkName(getUserInfo().getCkName());
			}
		} else {
			kcAssem = new KcAssem();
			kcAssem.setStatus(0);
			kcAssem.setOrgid(Integer.parseInt(getOrgId()));
			kcAssem.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
			kcAssem.setCreateDate(DateFunc.getNowString());
			kcAssem.setMDate(DateFunc.getNowString());
			ck = new CkInfo();
			ck.setCkId(StringUtil.txtToInt(getUserInfo().getCkId()));
			ck.setCkName(getUserInfo().getCkName());
		}
	}
	/**
	 * A record with an mId counts as existing: its fields are shown and its details requested. A
	 * new record only shows its date.
	 */
	private void initWidgets() {
		detailLV = (ListView) findViewById(R.id.lv_kcused);
		dateTV = (TextView) findViewById(R.id.tv_usedate);
		jbrUserNameTV = (TextView) findViewById(R.id.tv_jbrusername);
		hpCodeTV = (TextView) findViewById(R.id.tv_main_hpcode);
		slQuaTV = (EditText) findViewById(R.id.tv_slqua);
		ckName = (TextView) findViewById(R.id.ckName);
		selectJbr = new TSysUserInfo();
		selectJbr.setUserFullName(getUserInfo().getFullName());
		selectJbr.setUserId(Integer.parseInt(getUserInfo().getUserId()));
		jbrUserNameTV.setText(getUserInfo().getFullName());
		assembleService = new AssembleServiceImpl(this);

		if (kcAssem.getMId() != null) {
			dateTV.setText(kcAssem.getMDate());
			jbrUserNameTV.setText(kcAssem.getJbrUserName());
			hpCodeTV.setText(kcAssem.getHpName());
			slQuaTV.setText(kcAssem.getSlQua()+"");
			selectJbr.setUserFullName(kcAssem.getJbrUserName());
			selectJbr.setUserId(kcAssem.getJbrUserId());
			getList();
		} else {
			dateTV.setText(kcAssem.getMDate());
		}
		ckName.setText(ck.getCkName());
		// Baseline values for isUpdate, taken after the fields are filled so that loading does not
		// count as an edit.
		date=dateTV.getText().toString();
		sl=slQuaTV.getText().toString();
		onMyViewClick();
	}
	/**
	 * Date and quantity respond to taps only when statusCan allows. Otherwise the touch listener
	 * is removed, the quantity stops being focusable and the date row's click is cleared. The
	 * warehouse row is tappable only when kcSelectCK is "1" and kcCkPlace is "0", and is hidden in
	 * every other case. The handler, detail and main goods rows are always wired, but their
	 * handlers check statusCan again.
	 */
	public void onMyViewClick() {
		if (statusCan(kcAssem.getStatus() + "")) {
			setDateView(dateTV);
			// On finger up, shows the custom number keyboard anchored to the field.
			slQuaTV.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					TextView view =(TextView) v;
					if (event.getAction() == MotionEvent.ACTION_UP) {
						BottomPop.Builder builder =  new BottomPop.Builder(AssembleUpdateActivity.this);
						BottomPop mBottomNumberKeyPopuWindow = builder.createNumberKeyoard();
						mBottomNumberKeyPopuWindow.show(view);
					}
					// This runs on every touch event, so the old watcher is removed first;
					// otherwise each touch would stack another watcher on the field.
					view.removeTextChangedListener(slQuaWatcher);
					slQuaWatcher = new TextWatcher() {

						@Override
						public void onTextChanged(CharSequence s, int start,int before, int count) {
							
						}

						@Override
						public void beforeTextChanged(CharSequence s,int start, int count, int after) {
							
						}

						@Override
						public void afterTextChanged(Editable s) {
							// Keeps kcAssem's quantity in step with typing and clears any earlier
							// "quantity empty" error.
							kcAssem.setSlQua(StringUtil.txtToNum(s.toString()));
							slQuaTV.setError(null);
							slQuaTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,R.drawable.pencil, 0);
						}
					};
					view.addTextChangedListener(slQuaWatcher);
					// Returning false leaves the touch to the EditText's own handling.
					return false;
				}
			});
		}else {
			slQuaTV.setOnTouchListener(null);
			slQuaTV.setFocusable(false);
			((View) dateTV.getParent()).setOnClickListener(null);
		}
		if("1".equals(getUserInfo().getKcSelectCK())) {
			if("0".equals( getUserInfo().getKcCkPlace())) {
				((View) ckName.getParent()).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selectCK(ckName);
					}
				});
			}else {
				findViewById(R.id.ck_View).setVisibility(View.GONE);
				findViewById(R.id.ck_rowId).setVisibility(View.GONE);
			}
		}else {
			findViewById(R.id.ck_View).setVisibility(View.GONE);
			findViewById(R.id.ck_rowId).setVisibility(View.GONE);
		}
		((View) jbrUserNameTV.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				selectJBR(jbrUserNameTV);
			}
		});
		((View) findViewById(R.id.text).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startToKcCkKcfbSelectActivity(v);
			}
		});
		findViewById(R.id.btn_save).setOnClickListener(this);
		((View) hpCodeTV.getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startToKcCkKcfbSelectActivity2(hpCodeTV);
			}
		});
	}
	/**
	 * Opens the warehouse list in select mode for the header; the pick comes back under
	 * REQUEST_CODE_SELECTCKMAIN.
	 */
	public void selectCK(View v) {
		if (statusCan(kcAssem.getStatus() + "")) {
			Intent intent=new Intent(this, CkListActivity.class);
			intent.putExtra("ISSELECT", "YES");
			startActivityForResult(intent, REQUEST_CODE_SELECTCKMAIN);
		}
	}
	public void selectJBR(View v) {
		if (statusCan(kcAssem.getStatus() + "")) {
			Intent intent=new Intent(this, TSysUserInfoSelectActivity.class);
			startActivityForResult(intent, REQUEST_CODE_SELECTJBR);
		}
	}
	/**
	 * After confirmation, asks the service to delete by mId; success arrives in doRefresh as
	 * ASSEMBLE_DELETE. hideShowBtn shows the delete button only when an mId exists.
	 */
	public void deleteMainFun(View v) {
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				assembleService.deleteAssemble(kcAssem.getMId().toString());
			}
		});
	}
	/**
	 * Does nothing for an unsaved record; otherwise shows the progress dialog, which doRefresh
	 * dismisses when the reply arrives.
	 */
	public void getList() {
		if (kcAssem.getMId() != null) {
			showProgressBarDialog();
			assembleService.getAssembleDetails(kcAssem.getMId()+"");
		}
	}
	/**
	 * 设置列表高度，修改内容需计算行数
	 */
	public void resetListViewHeight() {
		ViewUtil.resetListViewHeight(detailLV);
	}
	/**
	 * Single callback for every service reply; the progress dialog is closed first whatever the
	 * result. A failure only shows and logs the message, leaving the screen unchanged.
	 */
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();

		if (!msg.isSuccess()) {
			String error = "加载异常！" + msg.getMsg();
			showToast(error);
			Log.e("error", error);
		} else {
			String requestCode = msg.getRequestCode();
			if (requestCode.equals(AssembleServiceImpl.ASSEMBLE_DETAIL_LIST)) {
				kcAssemDs.clear();
				// The list is refilled in place, so the same list object stays in use.
				kcAssemDs.addAll((List<KcAssemD>) msg.getData());
				refreshMXListView();
			}
			else if (requestCode.equals("kcAssemble_save")) {
				// Save and submit take the returned header and refresh the snapshots. They reload
				// the details, set result 100 for the caller, re-apply status-dependent UI and
				// clear both change flags.
				kcAssem = ((KcAssem) msg.getData());
				date=dateTV.getText().toString();
				slQuaTV.setText(NumUtil.numToStr(kcAssem.getSlQua()));
				sl=slQuaTV.getText().toString();
				getList();
				setResult(100,new Intent());
				refreshStatus();
				AssembleUpdatelListAdapter.isUpdate=false;
				edited=false;
			}else if (requestCode.equals("kcAssemble_submit")) {
				kcAssem = ((KcAssem) msg.getData());
				date=dateTV.getText().toString();
				slQuaTV.setText(NumUtil.numToStr(kcAssem.getSlQua()));
				sl=slQuaTV.getText().toString();
				getList();
				setResult(100,new Intent());
				refreshStatus();
				AssembleUpdatelListAdapter.isUpdate=false;
				edited=false;
			}else if (requestCode.equals("kcAssemble_check")) {
				// Check and back follow the same steps as save but do not reload the details.
				kcAssem = ((KcAssem) msg.getData());
				date=dateTV.getText().toString();
				slQuaTV.setText(NumUtil.numToStr(kcAssem.getSlQua()));
				sl=slQuaTV.getText().toString();
				setResult(100,new Intent());
				refreshStatus();
				AssembleUpdatelListAdapter.isUpdate=false;
				edited=false;
			}else if (requestCode.equals("kcAssemble_back")) {
				kcAssem = ((KcAssem) msg.getData());
				date=dateTV.getText().toString();
				slQuaTV.setText(NumUtil.numToStr(kcAssem.getSlQua()));
				sl=slQuaTV.getText().toString();
				setResult(100,new Intent());
				refreshStatus();
				AssembleUpdatelListAdapter.isUpdate=false;
				edited=false;
			}else if (requestCode.equals(AssembleServiceImpl.ASSEMBLE_DELETE)){
				showToast("删除成功！");
				setResult(0,new Intent());
				finish();
			}
		}
	}
	/**
	 * Opens the goods picker in adapter model 1 to add detail lines; results return under request
	 * code 0.
	 */
	public void startToKcCkKcfbSelectActivity(View v) {
		if (statusCan(kcAssem.getStatus() + "")) {
			Intent intent = new Intent(this, KcBaseHpSelectActivity.class);
			intent.putExtra("adapterModel", 1);
			startActivityForResult(intent, 0);
		}
	}
	/**
	 * Opens the goods picker in adapter model 2 for the main goods item; results return under
	 * request code 3.
	 */
	public void startToKcCkKcfbSelectActivity2(View v) {
		if (statusCan(kcAssem.getStatus() + "")) {
			Intent intent = new Intent(this, KcBaseHpSelectActivity.class);
			intent.putExtra("adapterModel", 2);
			startActivityForResult(intent, 3);
		}
	}
	/**
	 * Runs every check even after one fails, so all errors are flagged at once; returns true only
	 * if none failed.
	 */
	private boolean checkData() {
		boolean boo = true;
		// Only refreshMXListView creates the adapter, so a new record whose detail list was never
		// built fails here. getNewInfo also relies on the adapter being non-null.
		if (adapter == null) {
			showToast("请选择需要组装的配件");
			boo = false;
		}
		// Passes if a main item was picked now or the record already has one.
		if (fb == null && kcAssem.getHpId() == null) {
			hpCodeTV.setError("主货品不能为空");
			boo = false;
		}
		if (Validation.isEmpty(slQuaTV.getText().toString())) {
			slQuaTV.setError("数量不能为空");
			boo = false;
		}else {
			// Text that is present but parses to zero, such as "0", is rejected with a toast
			// rather than a field error.
			if(StringUtil.txtToNum(slQuaTV.getText().toString())==0) {
				showToast("数量不能为0");
				boo = false;
			}
		}
		// The warehouse is required only in the mode where the header warehouse can be picked.
		if("1".equals(getUserInfo().getKcSelectCK())
				&&"0".equals( getUserInfo().getKcCkPlace())) {
			if(Validation.isEmpty(ckName.getText().toString())){
				ckName.setError("仓库不能为空！");
				boo = false;
			}
		}

		if(kcAssemDs.size()>0) {
			for (KcAssemD d : kcAssemDs) {
				// The match against the header item is by name, not id.
				if(kcAssem.getHpName() != null && kcAssem.getHpName().equals(d.getHpName())) {
					showToast("分录货品不能与表头货品相同");
					boo = false;
				}
				if(d.getSlFix()==0.0) {
					showToast("分录数量不能为0");
					boo = false;
				}
			}
		}
		// A single failing detail line shows its toast once per failing line, since the loop does
		// not stop early.
		return boo;
	}
	/**
	 * 取得修改后的单据数据
	 * 
	 * @return 待保存的单据
	 */
	private KcAssem getNewInfo() throws Exception {

		// Builds the outgoing record from ParamUtil.cloneObject(kcAssem), overlaying the current
		// screen values. It also shows the progress dialog and rebuilds the deleteIds field from
		// the adapter, both of which callers rely on.
		KcAssem newKcAssem = (KcAssem) ParamUtil.cloneObject(kcAssem);
		String currentDate = StringUtil.getCurrentDate();
		List<Integer> deleteKcUsedIds = adapter.getDeleteKcUsedIds();

		// 主信息
		newKcAssem.setOrgid(Integer.valueOf(getOrgId()));
		newKcAssem.setMDate(dateTV.getText().toString());
		// The creation date is set to the current date on every save.
		newKcAssem.setCreateDate(currentDate);
		newKcAssem.setCreateDateStr(currentDate);
		newKcAssem.setJbrUserId(selectJbr.getUserId());
		newKcAssem.setJbrUserName(jbrUserNameTV.getText().toString());
		newKcAssem.setCreateUserId(Integer.valueOf(getUserInfo().getUserId()));
		newKcAssem.setCreateUserName(getUserInfo().getUserName());
		// checkData has already rejected empty and zero quantity text before this runs.
		newKcAssem.setSlQua(StringUtil.txtToNum(slQuaTV.getText().toString()));
		
		// 仓库编码和名称
		if (ck != null) {
			newKcAssem.setCkId(ck.getCkId()+"");
			newKcAssem.setCkName(ck.getCkName());
		}
		// 判断仓库编码是否为空 若为空则将当前登录用户的仓库编码赋值进去
		if (StringUtil.isBlank(newKcAssem.getCkId())) {
			newKcAssem.setCkId(getUserInfo().getCkId());
		}
		// 主货品选择后有值
		if (fb!=null) {
			// fb's id replaces the record's hpId only when a new main item was picked.
			newKcAssem.setHpId(fb.getHpId()+"");
		}
		showProgressBarDialog("正在保存......");
		// Reset on each call so that ids from an earlier save are not sent again.
		deleteIds = "";
		if (deleteKcUsedIds != null && deleteKcUsedIds.size() > 0) {
			// 拼装要删除的ID为字符串"id1,id2,id3"
			for (Integer id : deleteKcUsedIds) {
				deleteIds = deleteIds + id + ",";
			}
			// Drops the trailing comma: ids 4 and 7 give "4,7," and then "4,7".
			deleteIds = deleteIds.substring(0, deleteIds.length() - 1);
		}
		return newKcAssem;
	}
	/**
	 * Filled by getNewInfo and meant to be read only after getNewInfo has run.
	 */
	String deleteIds = "";//要删除的组装单明细单据明细id数组
	/**
	 * Set by picker results and by isUpdate; cleared after a successful save-type reply.
	 */
	private boolean edited = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			if (!checkData()) {
				return;
			}
			try {
				// Java evaluates arguments left to right, so getNewInfo runs and refills deleteIds
				// before deleteIds is passed.
				assembleService.saveOrUpdateAll(
						"kcAssemble_save",
						getNewInfo(),
						kcAssemDs,
						deleteIds);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case R.id.btn_submit:
			if (!checkData()) {
				return;
			}
			// Submit also needs at least one detail line; save does not.
			if(Validation.isEmptyList(kcAssemDs)){
				showToast("请录入明细数据");
				return;
			}
			showMyConfirmDialog("提示", "提交后不可修改，您确定吗?",
					new ConfirmDialog.DialogClickListener() {
						@Override
						public void clickOk(ConfirmDialog dialog) {
							dialog.dismiss();
							try {
								assembleService.saveOrUpdateAll("kcAssemble_submit", getNewInfo(),kcAssemDs,deleteIds);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
			break;
		case R.id.btn_check:
			final android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
			// Check dialog: the reason row shows only while "No" is selected.
			final View view1 = LayoutInflater.from(this).inflate(R.layout.kc_kcsale_check_win, null);
			final RadioGroup ifCheck = (RadioGroup)view1.findViewById(R.id.ifCheck); //是否通过单选框
			final LinearLayout reasonLayout = (LinearLayout) view1.findViewById(R.id.reasonLayoutID);//不通过原因的布局
			reasonLayout.setVisibility(view1.INVISIBLE);
			final TextView returnReason = (TextView) view1.findViewById(R.id.returnReason);
			ifCheck.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedId) {
					if(checkedId == R.id.check_No){
						reasonLayout.setVisibility(view1.VISIBLE);

					}else if(checkedId == R.id.check_Yes){
						reasonLayout.setVisibility(view1.INVISIBLE);

					}
				}
			});
			builder.setView(view1);
			builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {		
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Field field=null;
					// Yes maps to 1. No, and no selection at all, stay 0, so confirming without
					// choosing counts as a rejection and needs a reason.
					int ifcheck=0;
					if(ifCheck.getCheckedRadioButtonId() == R.id.check_Yes){
						ifcheck=1;
					}else if(ifCheck.getCheckedRadioButtonId() == R.id.check_No){
						ifcheck=0;
					}
					returnreason = returnReason.getText().toString();
					try {
						if(ANDROID_VERSION < 10){
							//利用反射更改源码中mShowing属性,否则无法实现点击确定按钮也不会消失效果
							field = dialog.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
						}
						//不通过时必须填写原因
						if(ifcheck == 0 && Validation.isEmpty(returnreason)){ 
							Toast.makeText(getApplicationContext(), "请输入不通过原因", Toast.LENGTH_SHORT).show();
							if(ANDROID_VERSION < 10){
								// With mShowing set to false, the dismiss below leaves the dialog
								// open so the reason can be typed.
								field.set(dialog,false);
							}
							dialog.dismiss();
						}else{	
							if(ifcheck==1){
								returnreason="";
							}
							// The mapping is inverted: approving (ifcheck 1) sends "0" and
							// rejecting sends "1". On approval the reason is cleared first.
							saveMainForm(ifcheck==1 ? "0" : "1");
							if(ANDROID_VERSION < 10){
								// Restores mShowing so the dismiss actually closes the dialog.
								field.set(dialog,true);
							}
							dialog.dismiss();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			builder.setNegativeButton("取消",new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog2, int which) {
					try {
						if(ANDROID_VERSION < 10){
							Field field = dialog2.getClass().getSuperclass().getDeclaredField("mShowing");
							field.setAccessible(true);
							// Sets mShowing back to true so the dialog closes even if an earlier
							// rejection attempt left it false.
							field.set(dialog2,true);
						}
						dialog2.dismiss();
					}
					catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
			android.app.AlertDialog dialog1  = builder.create();
			dialog1.show();
			break;
		case R.id.btn_uncheck:
			showMyConfirmDialog("提示", "您确定要反审核?",
					new ConfirmDialog.DialogClickListener() {
						@Override
						public void clickOk(ConfirmDialog dialog) {
							dialog.dismiss();
							showProgressBarDialog();
							// The reply arrives in doRefresh as "kcAssemble_back".
							assembleService.back(kcAssem.getMId()+"");
						}
					});
			break;
		case R.id.tv_main_hpcode:
			startToKcCkKcfbSelectActivity2(v);
			break;
		case R.id.btn_newmx:
			startToKcCkKcfbSelectActivity(v);
			break;
		default:
			break;
		}
	}
	/**
	 * 提交审核结果
	 * @param ifcheck
	 */
	public void saveMainForm(String ifcheck) throws Exception{
		// Sends mId, the result flag and returnreason, which the positive button sets just before
		// calling this. The reply arrives as "kcAssemble_check".
		showProgressBarDialog();	
		assembleService.check(kcAssem.getMId()+ "", ifcheck + "", returnreason);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Detail picker: each picked item becomes a new line appended to kcAssemDs. A line's
		// warehouse is the item's own if present, else the header warehouse, else the user's
		// default.
		if (requestCode == 0 && resultCode == KcBaseHpSelectActivity.RESULT_CODE_SELECT) {
			List<KcBaseHp> kcBaseHps = (ArrayList<KcBaseHp>) data
					.getSerializableExtra("KcBaseHpList");
			for (KcBaseHp kcBaseHp : kcBaseHps) {
				KcAssemD kcd = new KcAssemD();
				kcd.setHpCode(kcBaseHp.getHpCode());
				kcd.setHpId(kcBaseHp.getHpId()+"");
				kcd.setHpName(kcBaseHp.getHpName());
				kcd.setGgType(kcBaseHp.getGgType());
				kcd.setUnit(kcBaseHp.getUnit());
				
				//仓库取货品仓库->主仓库
				if(!Validation.isEmpty(kcBaseHp.getCkId())){
					kcd.setCkId(kcBaseHp.getCkId());
					kcd.setCkName(kcBaseHp.getCkName());
				}else if(Validation.isEmpty(kcBaseHp.getCkId()) && ck != null){
					kcd.setCkId(ck.getCkId()+"");
					kcd.setCkName(ck.getCkName());
				}else{
					kcd.setCkId(getUserInfo().getCkId());
					kcd.setCkName(getUserInfo().getCkName());
				}

				kcd.setBarcode(kcBaseHp.getBarcode());
				
				kcAssemDs.add(kcd);
			}
			edited=true;
			refreshMXListView();
		}
		if (requestCode == 3 && resultCode == KcBaseHpSelectActivity.RESULT_CODE_SELECT) {
			// Main goods picker: only the first picked item is used. An empty quantity defaults to
			// "1", and the quantity, id and name are copied into kcAssem.
			if(null == data)return;
			List<KcBaseHp> kcBaseHp = (ArrayList<KcBaseHp>) data
					.getSerializableExtra("KcBaseHpList");
			if(kcBaseHp.size() > 0) {
				fb = kcBaseHp.get(0);
				hpCodeTV.setText(fb.getHpName());
				hpCodeTV.setError(null);
				hpCodeTV.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						R.drawable.right_arrow, 0);
				if(slQuaTV.getText()==null||slQuaTV.getText().toString().equals("")) {
					slQuaTV.setText("1");
				}
				kcAssem.setSlQua(StringUtil.txtToNum(slQuaTV.getText()+""));
				kcAssem.setHpId(fb.getHpId()+"");
				kcAssem.setHpName(fb.getHpName());
				edited=true;
			}
		}
		// The handler picker reports success with result code 100.
		if(requestCode==REQUEST_CODE_SELECTJBR&&resultCode==100){
			selectJbr=(TSysUserInfo) data.getSerializableExtra("tSysUserInfo");
			jbrUserNameTV.setText(selectJbr.getUserFullName());
			edited=true;
		}
		
		// Relies on position and ckDName having been set by selectCK(int, TextView) for the line
		// being changed.
		if (requestCode==REQUEST_CODE_SELECTCK&&resultCode == CkListActivity.REQUEST_CODE_SELECTCK){
			CkInfo voInfo = (CkInfo) data.getSerializableExtra("voInfo");
			ckDName.setText(voInfo.getCkName());
			kcAssemDs.get(position).setCkId(voInfo.getCkId() + "");
			kcAssemDs.get(position).setCkName(voInfo.getCkName());
			edited=true;
		}
		if(requestCode==REQUEST_CODE_SELECTCKMAIN&&resultCode == CkListActivity.REQUEST_CODE_SELECTCK){
			// Replaces the header warehouse; getNewInfo copies it into the record on the next
			// save.
			ck = (CkInfo) data.getSerializableExtra("voInfo");
			ckName.setText(ck.getCkName());
			ckName.setError(null);
			ckName.setCompoundDrawablesWithIntrinsicBounds(0, 0,
					R.drawable.right_arrow, 0);
			edited=true;
		}
	}
	/**
	 * Called after a successful save, submit, check or back reply; rebuilds buttons, tap handlers
	 * and the detail list so editability matches the new status.
	 */
	public void refreshStatus() {
		hideShowBtn(kcAssem.getStatus());
		onMyViewClick();
		refreshMXListView();
	}
	protected void refreshMXListView() {
		// A new adapter is built each time so that its editable flag follows the current status.
		adapter = new AssembleUpdatelListAdapter(Acitivity_This, kcAssemDs,
				statusCan(kcAssem.getStatus() + ""));
		detailLV.setAdapter(adapter);
		resetListViewHeight();
	}
	/**
	 * 控制按钮的显示与隐藏
	 * 
	 * @param status
	 *            单据状态
	 */
	public void hideShowBtn(Integer status) {
		// Delete is offered only with the delete right and a saved record, and only in status -1
		// or 0. Without the right or an mId, the button keeps its layout visibility.
		if(Rights.isGranted("/kc/kcKcAssem!delete.action*")
				&& !Validation.isEmpty(kcAssem.getMId())){
			((Button) findViewById(R.id.btn_del))
			.setVisibility((status == -1 || status == 0) ? View.VISIBLE: View.GONE);
		}
		// With kcIfCheck "0" the four action buttons keep their layout visibility.
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			return;
		}
		// Otherwise all four are hidden first. Status 0 or -1 may then show save and submit,
		// status 1 shows check and status 9 shows uncheck, each only with its right.
		btnSave.setVisibility(View.GONE);
		btnSubmit.setVisibility(View.GONE);
		btnCheck.setVisibility(View.GONE);
		btnUncheck.setVisibility(View.GONE);
		if (status == 0 || status == -1) {
			if (Rights.isGranted("/kc/kcKcAssem!update.action*")) {
				btnSave.setVisibility(View.VISIBLE);
			}
			if (Rights.isGranted("/kc/kcKcAssem!submit.action*")) {
				btnSubmit.setVisibility(View.VISIBLE);
			}
		} else if (status == 1) {
			if (Rights.isGranted("/kc/kcKcAssem!check.action*")) {
				btnCheck.setVisibility(View.VISIBLE);
			}
		} else if (status == 9) {
			if (Rights.isGranted("/kc/kcKcAssem!back.action*")) {
				btnUncheck.setVisibility(View.VISIBLE);
			}
		}
	}
	/**
	 * 判断单据状态是否可编辑
	 * 
	 * @param status
	 *            单据状态
	 * @return 可编辑:返回true,否则返回false
	 */
	public boolean statusCan(String status) {
		// Reads kcAssem's own status. With kcIfCheck "1", only status 0 or -1 is editable; any
		// other kcIfCheck value makes every status editable. For example, kcIfCheck "1" with
		// status 9 gives false.
		if ("1".equals(getUserInfo().getKcIfCheck())
				&& !("0".equals(kcAssem.getStatus() + "") 
					 || "-1".equals(kcAssem.getStatus() + "")))
			return false;
		return true;
	}
	/**
	 * Opens the warehouse picker for one detail line, storing which line and which view to update
	 * when the pick returns.
	 */
	public void selectCK(int position, TextView ckDName) {
		this.position=position;
		this.ckDName=ckDName;
		Intent intent=new Intent(this, CkListActivity.class);
		intent.putExtra("ISSELECT", "YES");
		startActivityForResult(intent, REQUEST_CODE_SELECTCK);
	}
	@Override
	public boolean isUpdate() {
		// Reports unsaved changes. A difference from the date or quantity snapshots, the adapter's
		// change flag or an earlier picker change sets edited. A new record with none of these
		// counts as unchanged.
		if (!date.equals(dateTV.getText().toString())) {
			edited=true;
		}
		if(!sl.equals(slQuaTV.getText().toString())) {
			edited=true;
		}
		if (AssembleUpdatelListAdapter.isUpdate) {
			edited=true;
		}
		if (Validation.isEmpty(kcAssem.getMId())&&!edited) {
			return false;
		}
		return edited;
	}
	
}
