/*
 * Edit screen for one stock use-back bill and its detail lines. The bill comes from the
 * "kckcuseback" intent extra, or a new empty one is used, and the warehouse is picked from the
 * bill or the user's settings. Saves, deletes and status changes go through KcKcUseBackService,
 * and doRefresh handles each reply by its request code, with saveType choosing what follows a
 * header save. Status controls editing: 0 and -1 are editable, submitting moves to 1, checking
 * moves to 9 or -9, and unchecking 9 moves to -1. onCreate must read intent data before
 * initControl derives status, and initWidgets must run before setWidgetsStatus attaches listeners.
 */
package com.alterel.bussiness.kc.kcuseback.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelDUpdateActivity;
import com.alterel.bussiness.kc.kcuseback.adapter.KcKcUseBackContentListAdapter;
import com.alterel.bussiness.kc.kcuseback.entity.KcKcUseback;
import com.alterel.bussiness.kc.kcuseback.entity.KcKcUsebackD;
import com.alterel.bussiness.kc.kcuseback.service.KcKcUseBackService;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.common.util.ViewUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KcKcUseBackUpdateActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * What doRefresh does after a header save reply: FINISH shows the code and a toast, HPSELECT
	 * opens the line editor, and REFRESH redraws the list.
	 */
	private static final int SAVETYPE_FINISH = 1;
	private static final int SAVETYPE_HPSELECT = 2;
	private static final int SAVETYPE_REFRESH = 3;
	/**
	 * Request code for the warehouse picker; onActivityResult only accepts its reply when the
	 * result code is 1929.
	 */
	public static final int REQUEST_CODE_SELECTCK = 91;
	/**
	 * Status button label for each status: submit for 0 and -1, check for 1, uncheck for 9;
	 * setStatusBTN reads it.
	 */
	private static Map<Integer,String> MAP_BTN_STATUS = new HashMap<Integer, String>();
	private KcKcUseback kcKcUseback = new KcKcUseback();//编辑对象
	/**
	 * doClone copies the bill into this snapshot after loading and after each successful save, and
	 * isUpdate compares against it.
	 */
	private KcKcUseback oldkcKcUseback =  new KcKcUseback();//原对象，判断更改时克隆而成
	private List<KcKcUsebackD> kcKcUsebackDs = new ArrayList<KcKcUsebackD>();
	private KcKcUseBackContentListAdapter adapter;//适配器
	private KcKcUseBackService kcKcUseBackService = new KcKcUseBackService(this);//服务类
	private TextView useBackCodeTV;
	private TextView useBackDateTV;
	private TextView jbrUserNameTV;
	private LinearLayout newmxLL;
	private ListView kcUseBackDLV;
	private TextView ckName;
	/**
	 * delete stores the list index here before the request, and doRefresh removes that index when
	 * the delete reply arrives.
	 */
	private int deletePosition = -1;


	private int saveType;//提交类型
	/**
	 * Target status; the dialogs set it and submitStatus sends it.
	 */
	private Integer nextStatus = 0;//下一步状态
	/**
	 * Set by initControl from the bill, with null read as 0, so a new bill counts as editable.
	 */
	private Integer status;//当前状态
	/**
	 * initControl sets this to this activity in editable statuses and to null otherwise, so
	 * setWidgetsStatus turns off handler and new-line clicks on a locked bill.
	 */
	private View.OnClickListener onClickListener =  this;
	/**
	 * initIntentData always creates this, but its id and name can stay empty until the picker
	 * fills them.
	 */
	private CkInfo ck ;// 仓库对象

	static{
		MAP_BTN_STATUS.put(0, "提交");
		MAP_BTN_STATUS.put(1, "审核");
		MAP_BTN_STATUS.put(9, "反审核");
		MAP_BTN_STATUS.put(-1, "提交");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcuseback_kckcuseback_detail);
		initIntentData();
		initControl();
		initWidgets();
		setWidgetsStatus();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode){
			// Reply from startToKcBaseHpSelDUpdateActivity: 301 saves the line and reopens the
			// editor for another line, while 100 saves only.
			case 0:
				if(resultCode == 301){
					KcKcUsebackD kcUsebackD = (KcKcUsebackD)data.getSerializableExtra("KcObjectHp");
					kcKcUseBackService.requestSaveOrUpdateKcKcUsebackD(kcUsebackD);
					startToKcBaseHpSelDUpdateActivity();
				}else if(resultCode == 100){
					KcKcUsebackD kcUsebackD = (KcKcUsebackD)data.getSerializableExtra("KcObjectHp");
					kcKcUseBackService.requestSaveOrUpdateKcKcUsebackD(kcUsebackD);
				}
				break;
			// Reply from edit; only result 100 saves the changed line.
			case 1:
				if(resultCode == 100){
					KcKcUsebackD kcUsebackD = (KcKcUsebackD)data.getSerializableExtra("KcObjectHp");
					kcKcUseBackService.requestSaveOrUpdateKcKcUsebackD(kcUsebackD);
				}
				break;
            // Reply from the user picker started in onClick; the picked user becomes the handler.
            case 4:
                if(data==null){
                    return;
                }
                TSysUserInfo tSysUserInfo = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
                if(tSysUserInfo!=null){
                    jbrUserNameTV.setText(tSysUserInfo.getUserFullName());
                    kcKcUseback.setJbrUserId(tSysUserInfo.getUserId());
                }
                break;
			case REQUEST_CODE_SELECTCK:
				if(resultCode==1929){
					ck =(CkInfo) data.getSerializableExtra("voInfo");
					ckName.setText(ck.getCkName());
					ckName.setError(null);
					ckName.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.right_arrow, 0);
				}
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_newmx:
			// The bill has no id yet, so it must be saved first; saveType 2 is SAVETYPE_HPSELECT,
			// so the save reply opens the line editor with the new id.
			if(kcKcUseback.getUsebackId() == null){
                saveType = 2;
                if(setKcKcUsebackVal()){
                    kcKcUseBackService.requestSaveOrUpdateKcKcUseback(kcKcUseback,KcKcUseBackService.STATUS_SAVE);
                }
			}else{
				startToKcBaseHpSelDUpdateActivity();
			}
			break;
		case R.id.tv_jbrusername:
            Intent tSysUserSelectIntent = new Intent(Acitivity_This, TSysUserSelectActivity.class);
            startActivityForResult(tSysUserSelectIntent,4);
            break;
		default:
			break;
		}
	}

	@Override
	public boolean isUpdate() {
		// A new bill is never reported as changed.
		if(kcKcUseback.getUsebackId() == null)
			return false;
		// Copies the screen values into kcKcUseback before the comparison, so the comparison sees
		// the current input.
		setKcKcUsebackVal();
		return !ObjectUtil.isObjEqual(kcKcUseback, this.oldkcKcUseback, new String[]{"usebackDate","jbrUserId"});
	}

	/** 刷新UI*/
	public void refreshListView() {
		// The adapter is created once over the shared list. Later calls only notify it, and they
		// always re-apply the enable flag so lines lock after a status change.
		if(adapter == null){
			adapter = new KcKcUseBackContentListAdapter(Acitivity_This, kcKcUsebackDs);
			adapter.setEnable(isEditableStatus());
			kcUseBackDLV.setAdapter(adapter);
		}else{
			adapter.setEnable(isEditableStatus());
			adapter.notifyDataSetChanged();
		}
		resetListViewHeight();
	}

	/** 重新计算listview高度*/
	public void resetListViewHeight() {
		ViewUtil.resetListViewHeight(kcUseBackDLV);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		dismissProgressBarDialog();
		// A failed save puts the bill back to the status held in status, because submitStatus had
		// already written nextStatus into the bill.
		if(!baseMessage.isSuccess()){
			if("kckcuseback_save".equals(baseMessage.getRequestCode())) kcKcUseback.setStatus(status);
			showToast("加载异常！");
			return;
		}
		String reqCoder = baseMessage.getRequestCode();
		if(reqCoder.equals("kckcuseback_content")){//明细列表
			// The list is emptied and refilled in place because the adapter holds this same list
			// object.
			kcKcUsebackDs.clear();
			kcKcUsebackDs.addAll((List<KcKcUsebackD>)baseMessage.getData());
			refreshListView();
		}else if(reqCoder.equals("kckcuseback_save")){//保存
			// The server's bill replaces the local one. The snapshot, status, listeners and
			// buttons are then rebuilt from it.
			kcKcUseback = (KcKcUseback) baseMessage.getData();
			doClone();
			initControl();
			setWidgetsStatus();
			switch(saveType){
				case SAVETYPE_FINISH:
					showToast("保存"+kcKcUseback.getUsebackCode()+"成功");
					useBackCodeTV.setText(kcKcUseback.getUsebackCode());
					break;
				case SAVETYPE_HPSELECT:
					useBackCodeTV.setText(kcKcUseback.getUsebackCode());
					startToKcBaseHpSelDUpdateActivity();
					break;
				case SAVETYPE_REFRESH:
					kcKcUseback = (KcKcUseback) baseMessage.getData();
					showToast("提交成功");
					refreshListView();
					break;
			}
		}else if(reqCoder.equals("kckcusebackd_save")){//保存明细
			showToast("提交成功");
			getList();
		}else if(reqCoder.equals("kckcusebackd_delete")){//删除单据明细
			// Removes the index stored by delete(int, KcKcUsebackD).
			kcKcUsebackDs.remove(deletePosition);
			refreshListView();
		}else if(reqCoder.equals("kckcuseback_delete")){//删除
			finish();
		}

	}

	private void startToKcBaseHpSelDUpdateActivity(){
		// Set so the next header save reply redraws the list.
		saveType = SAVETYPE_REFRESH;
		Intent i = new Intent(this,KcBaseHpSelDUpdateActivity.class);
		// New line prefilled with org, warehouse and bill id; it needs a saved bill id, since
		// getUsebackId() is dereferenced.
		KcKcUsebackD kcUsebackD = new KcKcUsebackD();
		kcUsebackD.setOrgid(Integer.valueOf(getOrgId()));
		kcUsebackD.setCkId(ck.getCkId()+"");
		kcUsebackD.setCkName(ck.getCkName());
		kcUsebackD.setUsebackId(kcKcUseback.getUsebackId().toString());
		i.putExtra("KcObjectHp",kcUsebackD);
		startActivityForResult(i, 0);
	}

	/** 提交状态*/
	public void submitKcStatus(View view){
		// The allowed action depends on the current status. 0 or -1 submits, 1 opens the check
		// dialog and 9 unchecks, and each one needs its own right.
		switch(status){
			case 0:
			case -1:
                // A bill with no lines cannot be submitted.
                if(kcKcUsebackDs.size()==0){
                    showToast("请添加货品后再操作");
                    return;
                }
				if (Rights.isGranted("/kc/kcKcUseback!submit.action*")){
					showSubmitAlertDialog("该单号提交后将不能被修改！");
				}else{
					showToast("您没有权限");
				}
				break;
			case 1:
				if(Rights.isGranted("/kc/kcKcUseback!check.action*")){
					showStautsCheckDialog();
				}else{
					showToast("您没有权限");
				}
				break;
			case 9:
				if(Rights.isGranted("/kc/kcKcUseback!return.action*")){
					showSubmitAlertDialog("该单号反审核后将被退回！");
				}else{
					showToast("您没有权限");
				}
				break;
		}
	}

	/** 保存*/
	public void save(View view){
		// SAVETYPE_FINISH makes the reply show the assigned bill code.
		if(Rights.isGranted("/kc/kcKcUseback!update.action*")){
			saveType = SAVETYPE_FINISH;
			if(setKcKcUsebackVal()){
				showProgressBarDialog("正在保存......");
				kcKcUseBackService.requestSaveOrUpdateKcKcUseback(kcKcUseback,KcKcUseBackService.STATUS_SAVE);
			}
		}else{
			showToast("您没有权限");
		}
	}

	/** 编辑*/
	public void edit(KcKcUsebackD kcUsebackD){
		Intent i = new Intent(this,KcBaseHpSelDUpdateActivity.class);
		// The line is opened with request 1 and KcType 2. Its warehouse is replaced only when the
		// user may choose the warehouse.
		kcUsebackD.setUsebackId(kcKcUseback.getUsebackId().toString());
		if("1".equals(getUserInfo().getKcSelectCK()) && "0".equals(getUserInfo().getKcCkPlace())){
			kcUsebackD.setCkId(ck.getCkId()+"");
			kcUsebackD.setCkName(ck.getCkName());
		}
		i.putExtra("KcObjectHp", kcUsebackD);
		i.putExtra("KcType", 2);
		startActivityForResult(i, 1);
	}

	/** 删除*/
	public void delete(int i,KcKcUsebackD kcUsebackD){
		// The position is stored before the request so doRefresh can remove the line once deletion
		// succeeds.
		showProgressBarDialog();
		deletePosition = i;
		kcKcUseBackService.requestDeleteKcKcUseBackD(getUserInfo().getKcIfCheck(),kcUsebackD.getUsebackdId().toString());
	}

	/** 初始化意图数据*/
	private void initIntentData() {
		KcKcUseback kcKcUseback2 = (KcKcUseback) getIntent().getSerializableExtra("kckcuseback");
		// Without an extra, the empty bill created by the field initializer stays in use.
		kcKcUseback = kcKcUseback2 == null ? kcKcUseback : kcKcUseback2;
        ck = new CkInfo();
        if(kcKcUseback2 != null){
            //传入单据时，可选仓库则用单据所属仓库，否则用用户默认仓库
            if("1".equals(getUserInfo().getKcSelectCK()) && "0".equals(getUserInfo().getKcCkPlace())){
                if(!Validation.isEmpty(kcKcUseback.getCkId())){
                    ck.setCkId(new Integer(kcKcUseback.getCkId()));
                }
                ck.setCkName(kcKcUseback.getCkName());

            }else{
                ck.setCkId(new Integer(getUserInfo().getCkId()));
                ck.setCkName(getUserInfo().getCkName());
            }
        }else{
            // For a new bill, the user's default warehouse is used only when the user cannot
            // choose; otherwise ck stays empty for the picker.
            if("0".equals(getUserInfo().getKcSelectCK()) || "1".equals(getUserInfo().getKcCkPlace())){
                ck.setCkId(new Integer(getUserInfo().getCkId()));
                ck.setCkName(getUserInfo().getCkName());
            }
        }
		// The snapshot is taken before any UI input, so isUpdate compares against the loaded
		// values.
		doClone();
	}

	/** 初始化控件状态*/
	private void initControl(){
		status = kcKcUseback.getStatus() == null ? 0 : kcKcUseback.getStatus();
    	// Example: status 1 gives a null listener, so the handler and new-line views ignore
    	// clicks.
    	onClickListener = (status == 0 || status == -1) ? this: null;
	}
	/** 初始化控件*/
	private void initWidgets() {
		useBackCodeTV = (TextView) findViewById(R.id.tv_usebackcode);
		useBackDateTV = (TextView) findViewById(R.id.tv_usebackdate);
		jbrUserNameTV = (TextView) findViewById(R.id.tv_jbrusername);
		newmxLL = (LinearLayout) findViewById(R.id.ll_newmx);
		kcUseBackDLV = (ListView) findViewById(R.id.lv_kcusebackd);
		ckName = (TextView) findViewById(R.id.ckName);
		//设置全局默认值
		jbrUserNameTV.setText(getUserInfo().getFullName());

		if(kcKcUseback.getUsebackId() != null){
			useBackCodeTV.setText(kcKcUseback.getUsebackCode());
			useBackDateTV.setText(kcKcUseback.getUsebackDate());
			jbrUserNameTV.setText(kcKcUseback.getJbrUserName());
			ckName.setText(ck.getCkName());
			// Only a saved bill has lines to load.
			getList();
		}
        //按照仓库选择方式，控制视图的展示和逻辑
        if("1".equals(getUserInfo().getKcSelectCK())){
            if(!"0".equals(getUserInfo().getKcCkPlace())){
                //不可选择仓库，隐藏仓库相关
                findViewById(R.id.ck_View).setVisibility(View.GONE);
                findViewById(R.id.ck_rowId).setVisibility(View.GONE);
            }else{
                //可点击选择仓库
                ((View) ckName.getParent()).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        selectCK(ckName);
                    }
                });
            }
        }else{
            //用户不选择仓库选项，隐藏仓库相关
            findViewById(R.id.ck_View).setVisibility(View.GONE);
            findViewById(R.id.ck_rowId).setVisibility(View.GONE);
        }

	}


	public void selectCK(View v){
	    // The picker opens only while the bill can still be edited.
	    if(isEditableStatus()){
            Intent intent = new Intent(this,CkListActivity.class);
            intent.putExtra("ISSELECT","YES");
            startActivityForResult(intent,REQUEST_CODE_SELECTCK);
        }
    }

	/** 设置控件状态*/
	private void setWidgetsStatus(){
		setStatusBTN();
		// May be null; see initControl.
		jbrUserNameTV.setOnClickListener(onClickListener);
		newmxLL.setOnClickListener(onClickListener);
		if(isEditableStatus()){
			// setDateView is attached only in editable statuses; otherwise the date row's parent
			// loses its click handler.
			setDateView(useBackDateTV);
		}else{
			((View)useBackDateTV.getParent()).setOnClickListener(null);
		}
	}

	private void getList() {
		// Skipped for an unsaved bill, so no empty request is sent.
		if(kcKcUseback.getUsebackId() != null){
			showProgressBarDialog();
			kcKcUseBackService.requestKcKcUseBackContentList(kcKcUseback.getUsebackId().toString());
		}
	}

	/**
	 * Copies the screen values into kcKcUseback before validating, so the object is changed even
	 * when false is returned. createDate and creator are set on a new bill only, and a blank date or a
	 * missing selectable warehouse fails with a field error.
	 */
	private boolean setKcKcUsebackVal(){
		Integer orgid = kcKcUseback.getOrgid();
		orgid = orgid == null ? Integer.valueOf(getOrgId()) : orgid;
		kcKcUseback.setOrgid(orgid);
		kcKcUseback.setUsebackDate(useBackDateTV.getText().toString());
		kcKcUseback.setJbrUserName(jbrUserNameTV.getText().toString());
		Integer jbrUserId = kcKcUseback.getJbrUserId();
		// The current user is the default handler only when none has been picked.
		kcKcUseback.setJbrUserId(jbrUserId == null ? Integer.valueOf(getUserInfo().getUserId()) : jbrUserId);
		if (kcKcUseback.getUsebackId() == null) {
			kcKcUseback.setCreateDate(StringUtil.getCurrentDate());
			kcKcUseback.setCreateUserName(getUserInfo().getUserName());
			kcKcUseback.setCreateUserId(Integer.valueOf(getUserInfo().getUserId()));
		}
		// A missing status is saved as 0.
		kcKcUseback.setStatus(kcKcUseback.getStatus() == null ? 0 : kcKcUseback.getStatus());
        if(ck!=null){
            kcKcUseback.setCkId(ck.getCkId()+"");
            kcKcUseback.setCkName(ck.getCkName());
        }
		if (StringUtil.isBlank(kcKcUseback.getUsebackDate())) {
			useBackDateTV.setError("请选择退回日期后再进行操作");
			return false;
		}else if("1".equals(getUserInfo().getKcSelectCK()) && "0".equals(getUserInfo().getKcCkPlace()) && Validation.isEmpty(ckName.getText().toString())){
            ckName.setError("仓库不能为空！");
            return false;
        }
		return true;
	}

	/** 删除*/
	public void delete(View view) throws Exception {
		showMyConfirmDialog("提示", "您确定删除吗？",new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				// The reply with request code kckcuseback_delete closes the screen in doRefresh.
				kcKcUseBackService.requestDeleteKcKcUseBack(kcKcUseback.getUsebackId().toString());
			}
		});
	}


	/** 设置按钮状态 */
	private void setStatusBTN(){
		// When the check workflow is off, the status button is never shown and the layout's
		// default save and delete buttons stay as they are.
		if(!getKcIfCheck() ){
		    return;
        }
	    // A new bill has no status actions.
	    if(kcKcUseback.getUsebackId() == null){
	    	return;
		}
		Button statusBtn = (Button) findViewById(R.id.btn_status);
		Button delete = (Button) findViewById(R.id.btn_del);
		statusBtn.setVisibility(View.VISIBLE);
		delete.setVisibility(View.GONE);
		statusBtn.setText(MAP_BTN_STATUS.get(status));
		Button saveBtn = (Button) findViewById(R.id.btn_save);
		// Example: status 1 hides save and delete and labels the button check; status 0 shows
		// save, and also delete when the delete right is granted.
		saveBtn.setVisibility(status == -1 || status == 0 ? View.VISIBLE : View.GONE);
        if(Rights.isGranted("/kc/kcKcUseback!delete.action*")){
            delete.setVisibility(status == -1 || status == 0 ? View.VISIBLE : View.GONE);
        }
	}
	/** 是否可编辑状态 */
	private boolean isEditableStatus() {
		// With the check workflow off, every status is editable.
		return !getKcIfCheck() || status == -1 || status == 0;
	}

	private void doClone() {
		oldkcKcUseback = (KcKcUseback) kcKcUseback.clone();
	}

	private int getNextStatus(int status){
		// Example: 0 or -1 becomes 1, 9 becomes -1, and 1 stays 1, which makes submitStatus return
		// without a request.
		if(status == 0 || status == -1) return 1;
		else if(status == 9) return -1;
        else return status;
	}

	
	/** 设置下一步状态 */
	private void showStautsCheckDialog() {
		// Pass is preselected at index 0, so nextStatus starts at 9 to match it.
		nextStatus = 9;
		final LinearLayout designerNoteLL = new LinearLayout(Acitivity_This);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT);
		designerNoteLL.setLayoutParams(params);
		designerNoteLL.setPadding(10, 20, 10, 30);
		designerNoteLL.setVisibility(View.GONE);
		final EditText designerNoteET = new EditText(Acitivity_This);
		designerNoteET.setBackgroundResource(R.drawable.edittext_shape);
		designerNoteET.setHint("填写不通过原因");
		designerNoteET.setLayoutParams(params);
		designerNoteLL.addView(designerNoteET);
		new AlertDialog.Builder(this).setTitle("审核")
		.setSingleChoiceItems(new String[]{"审核通过","审核不通过"}, 0,
			new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
				designerNoteLL.setVisibility(which == 0 ? View.GONE : View.VISIBLE);
					// Pass sets 9, and fail sets -9 and shows the reason box.
					nextStatus = which == 0 ? 9 : -9;
				}
		}).setView(designerNoteLL).setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(nextStatus == status) return;
				String returnReason = designerNoteET.getText().toString();
				// A reason is sent only on fail, and a blank reason blocks the fail.
				returnReason = nextStatus == 9 ? null : returnReason;
				if(nextStatus == -9 && StringUtil.isBlank(returnReason)){ 
					showToast("请填写不通过原因后再提交！");
				}else{
					submitStatus(returnReason);
				}
			}}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Cancel sets nextStatus back to the current status so no change is pending.
				nextStatus = status;
			}
		}).create().show();
	}

	private void showSubmitAlertDialog(String msg){
		new ConfirmDialog(Acitivity_This, msg,null, new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				// Used for submit (0 or -1 to 1) and uncheck (9 to -1), neither of which sends a
				// reason.
				nextStatus = getNextStatus(status);
				submitStatus(null);
			}
		}).show();
	}

	/** 提交状态 */
	private void submitStatus(String returnReason) {
		// A target equal to the current status sends nothing.
		if(nextStatus == status) return;
		// Only editable bills re-read the screen fields; a failed check stops the submit before
		// the status is changed.
		if(isEditableStatus() && !setKcKcUsebackVal()) return;
		// The status is written before the request; doRefresh puts it back if the save fails.
		kcKcUseback.setStatus(nextStatus);
		kcKcUseback.setReturnReason(returnReason);
		// REFRESH makes the save reply redraw the list with the lines' new enable state.
		saveType = SAVETYPE_REFRESH;
		kcKcUseBackService.requestSaveOrUpdateKcKcUseback(kcKcUseback,kcKcUseback.getStatus());
	}

}
