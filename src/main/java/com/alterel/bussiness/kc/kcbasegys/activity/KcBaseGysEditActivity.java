/*
 * Edits one KcBaseGys record and sends it to the server. onCreate binds the form and the pickers,
 * then setInitValue fills them from the "kcBaseGys" intent extra or from a blank record. The area
 * and user pickers fetch their lists through kcService on first use, and doRefresh caches the
 * replies. The classification comes back from KcBaseGysflSelectActivity in onActivityResult. save
 * checks the form, rebuilds the record from the views with getNewKcBaseGys and posts it; on a
 * successful reply, doRefresh returns the saved record with result code 100 and closes.
 */
package com.alterel.bussiness.kc.kcbasegys.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.basemanage.adapter.AreaAdapter;
import com.alterel.bussiness.basemanage.entity.AreaInfo;
import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kcbasegys.service.KcBaseGysServiceImpl;
import com.alterel.bussiness.kc.kcbasegysfl.activity.KcBaseGysflSelectActivity;
import com.alterel.bussiness.kc.kcbasegysfl.entity.KcBaseGysfl;
import com.alterel.bussiness.system.user.adapter.UserAdapter;
import com.alterel.bussiness.system.user.entity.SysUserInfo;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseGysEditActivity extends BaseActivity {
	/**
	 * Bound to this activity; the request codes passed to doMyExcute here are the ones doRefresh
	 * branches on.
	 */
	private KcBaseGysServiceImpl kcService = new KcBaseGysServiceImpl(this);
	private EditText wldwName;
	private EditText wldwMobile;
	private EditText wldwFrdb;
	private EditText wldwFax;
	private EditText wldwLxr;  
	/**
	 * ywyUserId and areaId hold the picked ids as text, while the matching name TextViews only
	 * show labels.
	 */
	private EditText ywyUserId;
	private EditText areaId;
	private EditText addressTx;
	private TextView kcBaseGysFlName;
	private TextView ywyUserName;
	private TextView areaName;
	/**
	 * Set only by onActivityResult, which also copies its flId into kcBaseGys.
	 */
	private KcBaseGysfl kcBaseGysfl;
	/**
	 * Null until doRefresh stores a reply; a null list makes its picker send a fetch request.
	 */
	private List<AreaInfo> areaList;
	private List<SysUserInfo> userList;
	/**
	 * Replaced by a copy on every getNewKcBaseGys call, and by the server's record after a
	 * successful save.
	 */
	private KcBaseGys kcBaseGys;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasegys_kcbasegys_edit);
		wldwName = (EditText) findViewById(R.id.kcBaseGys_name);
		wldwLxr = (EditText) findViewById(R.id.kcBaseGys_wldwLxr);
		wldwFrdb = (EditText) findViewById(R.id.kcBaseGys_wldwFrdb);
		addressTx = (EditText) findViewById(R.id.kcBaseGys_addressTx);
		ywyUserId = (EditText) findViewById(R.id.kcBaseGys_ywyUserId);
		areaId = (EditText) findViewById(R.id.kcBaseGys_areaId);
		wldwFax = (EditText) findViewById(R.id.kcBaseGys_wldwFax);
		wldwMobile = (EditText) findViewById(R.id.kcBaseGys_mobile);
		areaName = (TextView) findViewById(R.id.kcBaseGys_areaName);
		ywyUserName = (TextView) findViewById(R.id.kcBaseGys_ywyUserName);
		kcBaseGysFlName = (TextView)findViewById(R.id.ed_flName);
		 // OnClickListener.onClick cannot throw checked exceptions, so each handler prints any
		 // exception instead of rethrowing it.
		 findViewById(R.id.ed_flName).setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					try {
						selectGYSFL(v);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		 // The listener goes on the parent of the area label, so a tap anywhere in that row opens
		 // the picker; LetterLayout is reused below for the user row.
		 View LetterLayout = (View) findViewById(R.id.kcBaseGys_areaName).getParent(); 
	        LetterLayout.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					try {
						select_Area(v);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});  
	        
	        LetterLayout = (View) findViewById(R.id.kcBaseGys_ywyUserName).getParent(); 
	        LetterLayout.setOnClickListener(new View.OnClickListener() {
				
				public void onClick(View v) {
					try {
						select_User(v);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		// Runs last because it writes into every view bound above.
		setInitValue();
	}
	
	public void select_Area(View v) throws Exception{
		// On the first tap the list is null, so a toast shows and the request is sent. areaList is
		// assigned only in doRefresh, so unless that reply has arrived by the time getSpAreaValue
		// returns, the method returns without a dialog and a later tap opens it.
		if (areaList==null) {
			showToast("获取信息中....");
			getSpAreaValue();
			if (areaList==null) {
				return ;
			}			
		}	
		AreaAdapter listAdapter=new AreaAdapter(this, areaList);
        /* 创建选择框 */
        new AlertDialog.Builder(this) 
            .setTitle("选择地区")
            .setAdapter(listAdapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	// which is the row index into the same areaList the adapter was built from; an
                	// id of 12 is stored as "12" so save can parse it back.
                	AreaInfo areaInfo= areaList.get(which);
                	areaId.setText(areaInfo.getAreaId()+"");
                	areaName.setText(areaInfo.getAreaName());
                }
            }) 
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .show();	
	}
	
	public void select_User(View v) throws Exception{
		// Same fetch-then-retry rule as select_Area, using userList and the "user_select_list"
		// reply.
		if (userList==null) {
			showToast("获取信息中....");
			getSpUserValue();
			if (userList==null) {
				return ;
			}			
		}	
		UserAdapter listAdapter=new UserAdapter(this, userList);
        /* 创建选择框 */
        new AlertDialog.Builder(this) 
            .setTitle("选择人员")
            .setAdapter(listAdapter, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                	SysUserInfo useInfo= userList.get(which);
                	ywyUserId.setText(useInfo.getUserId()+"");
                	ywyUserName.setText(useInfo.getUserFullName());
                }
            }) 
            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            })
            .show();	
	}
	
	
	public void getSpAreaValue(){	
		// Null params: the list request carries no filter.
		kcService.doMyExcute("area_select_list", null,AreaInfo.class);
	}
	public void getSpUserValue(){	
		kcService.doMyExcute("user_select_list", null,SysUserInfo.class);
	}
	
	public void selectGYSFL(View v) throws Exception{
		Intent intent=new Intent(this,KcBaseGysflSelectActivity.class);
		// Request code 4 is the one onActivityResult checks for.
		startActivityForResult(intent,4);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result code, such as a cancelled picker, leaves the form unchanged.
		if (requestCode==4 && resultCode==100) {
			try{
				// Missing data or a missing extra throws here; the exception is logged and the
				// classification stays as it was.
				this.kcBaseGysfl =(KcBaseGysfl) data.getSerializableExtra("kcBaseGysfl");
				kcBaseGysFlName.setText(kcBaseGysfl.getFlName());
				// Stored as text, so 7 becomes "7", which save checks with Validation.isEmpty.
				kcBaseGys.setFlId(kcBaseGysfl.getFlId()+"");
			}catch (Exception e) {
				Log.e("e", "", e);
			}
		}
	}
	
	private void setInitValue() {
		// A null extra means a new record, so every field starts from a blank KcBaseGys.
		kcBaseGys=(KcBaseGys) getIntent().getSerializableExtra("kcBaseGys");
		if(kcBaseGys==null){
			kcBaseGys=new KcBaseGys();
		}
		wldwFrdb.setText(kcBaseGys.getWldwFrdb());
		wldwName.setText(kcBaseGys.getWldwName());
		wldwMobile.setText(kcBaseGys.getWldwMobile());
		kcBaseGysFlName.setText(kcBaseGys.getFlName());
		wldwLxr.setText(kcBaseGys.getWldwLxr());
		addressTx.setText(kcBaseGys.getAddressTx());
		// These id fields are parsed with Integer.valueOf when saving. An id that is not set shows
		// as empty text.
		ywyUserId.setText(kcBaseGys.getYwyUserId()==null?"":""+kcBaseGys.getYwyUserId());
		areaId.setText(kcBaseGys.getAreaId()==null?"":""+kcBaseGys.getAreaId());
		wldwFax.setText(kcBaseGys.getWldwFax());
		areaName.setText(kcBaseGys.getAreaName());
		ywyUserName.setText(kcBaseGys.getUserName());
	}
	private KcBaseGys getNewKcBaseGys() throws Exception{
		// The field is reassigned to the copy, so each call, including the three in save, copies
		// again and rebuilds from the current views.
		kcBaseGys=(KcBaseGys) ParamUtil.cloneObject(kcBaseGys);//备份
		kcBaseGys.setFlName(kcBaseGysFlName.getText().toString());
		kcBaseGys.setWldwFrdb(wldwFrdb.getText().toString());
		kcBaseGys.setWldwName(wldwName.getText().toString());
		kcBaseGys.setWldwMobile(wldwMobile.getText().toString());
		// Empty fields keep the copied values; other non-integer text makes Integer.valueOf throw.
		if(!Validation.isEmpty(areaId.getText().toString()))
			kcBaseGys.setAreaId(Integer.valueOf(areaId.getText().toString()));
		if(!Validation.isEmpty(ywyUserId.getText().toString()))
			kcBaseGys.setYwyUserId(Integer.valueOf(ywyUserId.getText().toString()));
		kcBaseGys.setUserName(ywyUserName.getText().toString());
		kcBaseGys.setAreaName(areaName.getText().toString());
		kcBaseGys.setWldwFax(wldwFax.getText().toString());
		kcBaseGys.setAddressTx(addressTx.getText().toString());
		kcBaseGys.setWldwLxr(wldwLxr.getText().toString());
		// stopIf is forced to 0 on every save; orgid goes through Integer.valueOf, which throws if
		// getOrgId is not integer text.
		kcBaseGys.setStopIf(0);
		kcBaseGys.setOrgid(Integer.valueOf(this.getOrgId()));
		kcBaseGys.setFlId(kcBaseGys.getFlId());
		return kcBaseGys;
	}

	public void save(View v) throws Exception {
		// The name is checked before getNewKcBaseGys runs, so a blank name never builds a record.
		if (Validation.isEmpty(wldwName.getText().toString())) {
			Toast.makeText(this.getApplicationContext(), "名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// flId stays empty until a classification is picked or comes with the edited record.
		if (Validation.isEmpty(getNewKcBaseGys().getFlId())) {
			Toast.makeText(this.getApplicationContext(), "请选择供应商分类", Toast.LENGTH_SHORT).show();
			return;
		}
		// getParamList flattens the record under the "kcBaseGys" prefix; flId is also sent under
		// the nested name kcBaseGys.kcBaseGysfl.flId.
		List<NameValuePair>params = ParamUtil.getParamList(getNewKcBaseGys(), "kcBaseGys");
		params.add(new BasicNameValuePair("kcBaseGys.kcBaseGysfl.flId", getNewKcBaseGys().getFlId()));
		kcService.doMyExcute("kcBaseGys_edit", params,KcBaseGys.class);	
	}
	public void doRefresh(BaseMessage tm) {
		// A failed reply of any request code only shows its message; the cached lists and the form
		// stay as they were.
		if(!tm.isSuccess()){
			Toast.makeText(this, "操作失败:\n"+tm.getMsg(), Toast.LENGTH_SHORT).show();
			return ;
		}		
		if("kcBaseGys_edit".equals(tm.getRequestCode())){
			kcBaseGys=(KcBaseGys) tm.getData();
			// If the server's record lacks flName, the label shown on the form is kept so the
			// caller still gets a name.
			if (Validation.isEmpty(kcBaseGys.getFlName())) {
				kcBaseGys.setFlName(kcBaseGysFlName.getText().toString());
			}		
			Intent intent=new Intent();
			intent.putExtra("kcBaseGys",kcBaseGys);
			// Result code 100 with the "kcBaseGys" extra is the same contract this class expects
			// back from the classification picker.
			setResult(100, intent);
			this.finish();
		}else if("area_select_list".equals(tm.getRequestCode())){
			// Cached, so the next picker tap opens the dialog without another request.
			areaList=(List<AreaInfo>)tm.getData();				
		}else if("user_select_list".equals(tm.getRequestCode())){
			userList=(List<SysUserInfo>)tm.getData();				
		}
	}
}
