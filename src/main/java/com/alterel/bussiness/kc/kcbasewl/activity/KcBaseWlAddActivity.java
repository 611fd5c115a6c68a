/*
 * Form that creates a KcBaseWl record, prefilled when the starting intent carries a "kcBaseWl"
 * extra. On start it requests the area and user lists; doRefresh stores them, and the selection
 * dialogs read them. The category comes from KcBaseWlflSelectActivity under request code 4. save
 * checks the name and category, sends "kcBaseWl_add" with a copy of the record holding the form
 * values, and on success returns the server's record to the caller with result code 100.
 */
package com.alterel.bussiness.kc.kcbasewl.activity;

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
import com.alterel.bussiness.kc.kcbasewl.entity.KcBaseWl;
import com.alterel.bussiness.kc.kcbasewlfl.activity.KcBaseWlflSelectActivity;
import com.alterel.bussiness.kc.kcbasewlfl.entity.KcBaseWlfl;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.bussiness.system.user.adapter.UserAdapter;
import com.alterel.bussiness.system.user.entity.SysUserInfo;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseWlAddActivity extends BaseActivity {
	/**
	 * Stays null until the "area_select_list" response has been handled in doRefresh.
	 */
	private List<AreaInfo> areaList;
	private List<SysUserInfo> userList;
	
	private EditText wldwName;
	private EditText wldwLxr;
	private EditText wldwFrdb;
	private EditText addressTx;

	private EditText ywyUserId;		//业务员ID
	private EditText areaId;		//所属地区ID
	private EditText wldwFax;		//传真
	private EditText wldwMobile;	//电话

	private TextView areaName;		//所属地区名称
	private TextView ywyUserName;	//业务员名称
	private TextView kcBaseWlFlName;	//所属类别
	
	private KcBaseWl kcBaseWl;
	
	private KCServiceImpl kcService = new KCServiceImpl(this);

	/**
	 * Replaced only by the picker result. setInitValue leaves it alone, so save checks this
	 * object's flId and not the prefilled record's.
	 */
	private KcBaseWlfl kcBaseWlfl = new KcBaseWlfl();

	/**
	 * OnCreate
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//设置页面
		setContentView(R.layout.kc_kcbasewl_kcbasewl_edit);
		//初始化控件
		wldwName = (EditText) findViewById(R.id.kcBaseWl_name);
		wldwLxr = (EditText) findViewById(R.id.kcBaseWl_wldwLxr);
		wldwFrdb = (EditText) findViewById(R.id.kcBaseWl_wldwFrdb);
		addressTx = (EditText) findViewById(R.id.kcBaseWl_addressTx);
		ywyUserId = (EditText) findViewById(R.id.kcBaseWl_ywyUserId);		//业务员ID
		areaId = (EditText) findViewById(R.id.kcBaseWl_areaId);				//地区ID
		wldwFax = (EditText) findViewById(R.id.kcBaseWl_wldwFax);			//传真
		wldwMobile = (EditText) findViewById(R.id.kcBaseWl_mobile);			//电话
		
		areaName = (TextView) findViewById(R.id.kcBaseWl_areaName);			//地区名称
		ywyUserName = (TextView) findViewById(R.id.kcBaseWl_ywyUserName);	//业务员名称
		kcBaseWlFlName = (TextView) findViewById(R.id.ed_flName);

		
		// Must run after the views are found, because it writes into them.
		setInitValue();
		
		// Both requests start at once, and their lists are filled only when doRefresh receives the
		// responses.
		getSpAreaValue();
		getSpUserValue();
		
		findViewById(R.id.ed_flName).setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View view) {
					try {
						selectGYSFL(view);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
			}
		);
		
		// The listener is set on the parent of the area label, so a tap anywhere in that row opens
		// the picker.
		View viewArea = (View) findViewById(R.id.kcBaseWl_areaName).getParent();
		viewArea.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					select_Area(view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		View viewUser = (View) findViewById(R.id.kcBaseWl_ywyUserName).getParent();
		viewUser.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					select_User(view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	/**
	 * 选择地区
	 * @param view
	 * @throws Exception
	 */
	public void select_Area(View view) throws Exception{
		if(areaList == null){
			showToast("获取信息中....");
			// areaList is assigned only in doRefresh, so the check below returns unless that
			// callback has already run; the user has to tap again.
			getSpAreaValue();

			if(areaList ==null){
				return;
			}
		}

		AreaAdapter adapter = new AreaAdapter(this, areaList);
		new AlertDialog.Builder(this)
				.setTitle("选择地区")
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface,
							int i) {

						// Index i refers to the same list the adapter shows. The id goes into the
						// areaId field as text, and the name goes into the label.
						AreaInfo areaInfo = areaList.get(i);
						areaId.setText(areaInfo.getAreaId()+"");
						areaName.setText(areaInfo.getAreaName());

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).show();
	}
	
	/**
	 * 选择人员
	 * @param view
	 * @throws Exception
	 */
	public void select_User(View view) throws Exception{
		if(userList == null){
			showToast("获取信息中....");
			getSpUserValue();
			if(userList ==null){
				return;
			}
		}

		UserAdapter adapter = new UserAdapter(this, userList);
		new AlertDialog.Builder(this)
				.setTitle("选择人员")
				.setAdapter(adapter, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface,
							int i) {

						// Same pattern as the area dialog: the user id is stored as text in
						// ywyUserId and the full name is shown.
						SysUserInfo userInfo = userList.get(i);
						ywyUserId.setText(userInfo.getUserId()+"");
						ywyUserName.setText(userInfo.getUserFullName());

					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						dialog.dismiss();
					}
				}).show();
	}
	
	public void getSpAreaValue() {
		kcService.doMyExcute("area_select_list", null ,AreaInfo.class);
	}
	
	public void getSpUserValue() {
		kcService.doMyExcute("user_select_list", null ,SysUserInfo.class);
	}
	
	public void selectGYSFL(View view) throws Exception {
		Intent activity = new Intent(this, KcBaseWlflSelectActivity.class);
		// Request code 4 is the only code onActivityResult handles.
		startActivityForResult(activity, 4);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		//如果请求码是4
		if(requestCode == 4){
			if(resultCode == 100){
				try {
					// A null data or a missing extra throws here; the exception is logged and the
					// previous category is kept.
					KcBaseWlfl gysfl = (KcBaseWlfl) data.getSerializableExtra("kcBaseWlfl");
					this.kcBaseWlfl= gysfl;
					kcBaseWlFlName.setText(gysfl.getFlName());
				} catch (Exception e) {
					Log.e("e", "", e);
				}
			}
		}
	}
	

	private void setInitValue() {
		// KcBaseWlActivity.add starts this screen without the extra, so that path ends in the else
		// branch with an empty record.
		KcBaseWl gysObj = (KcBaseWl) getIntent().getSerializableExtra(
				"kcBaseWl");
		kcBaseWl = gysObj;
		if (kcBaseWl != null) {
			wldwFrdb.setText(gysObj.getWldwFrdb());
			wldwName.setText(kcBaseWl.getWldwName());
			wldwMobile.setText(kcBaseWl.getWldwMobile());
			kcBaseWlFlName.setText(kcBaseWl.getFlName());
			wldwLxr.setText(kcBaseWl.getWldwLxr());
			addressTx.setText(kcBaseWl.getAddressTx());
			ywyUserId.setText(kcBaseWl.getYwyUserId()+"");
			areaId.setText(kcBaseWl.getAreaId()+"");
			wldwFax.setText(kcBaseWl.getWldwFax());
			
			areaName.setText(kcBaseWl.getAreaName());
			ywyUserName.setText(kcBaseWl.getUserName());
		} else {
			//add new Data
			kcBaseWl = new KcBaseWl();
		}
	}
	
	/**
	 * 获取供应商页面数据
	 * @return
	 * @throws Exception
	 */
	private KcBaseWl getNewKcBaseWl() throws Exception {
		if(kcBaseWl == null){
			kcBaseWl = new KcBaseWl();
		}
		// Form values go onto a copy, so kcBaseWl itself is unchanged until the server replies.
		// Fields that are not on the form carry over from the copy.
		KcBaseWl gys = (KcBaseWl) ParamUtil.cloneObject(kcBaseWl);
		gys.setFlName(kcBaseWlFlName.getText().toString());
		gys.setWldwFrdb(wldwFrdb.getText().toString());		//法人
		gys.setWldwName(wldwName.getText().toString()); 	//供应商名称
		gys.setWldwMobile(wldwMobile.getText().toString());	//电话
		// Both ids are set only when they hold text; an empty field, as before any area or user is
		// picked on a new record, keeps the copied value.
		if(!Validation.isEmpty(areaId.getText().toString()))
			gys.setAreaId(Integer.valueOf(areaId.getText().toString()));		//地区
		if(!Validation.isEmpty(ywyUserId.getText().toString()))
			gys.setYwyUserId(Integer.valueOf(ywyUserId.getText().toString()));	//业务员
		gys.setUserName(ywyUserName.getText().toString());	//业务员名称
		gys.setAreaName(areaName.getText().toString());		//地区名称
		gys.setWldwFax(wldwFax.getText().toString());		//传真
		gys.setAddressTx(addressTx.getText().toString());	//地址	
		gys.setWldwLxr(wldwLxr.getText().toString());		//联系人
		// Every save sends stopIf as 0, whatever value the record had.
		gys.setStopIf(0);
		// The org id is parsed as an Integer; a non-numeric value throws, and the exception leaves
		// save through its throws clause.
		gys.setOrgid(Integer.valueOf(this.getOrgId()));
		return gys;
	}


	/*
	 * 保存供应商页面
	 */
	public void save(View view) throws Exception {
		//校验
		if(Validation.isEmpty(wldwName.getText().toString())){
			// The name is checked first, so at most one toast is shown per tap.
			Toast.makeText(getApplicationContext(), "供应商名称不能为空", Toast.LENGTH_SHORT).show();
		}else if(Validation.isEmpty(kcBaseWlfl.getFlId())){
			Toast.makeText(getApplicationContext(), "请选择供应商分类", Toast.LENGTH_SHORT).show();
		}else{
			// Fields are sent under the "kcBaseWl" prefix. The category id is added separately,
			// for example flId 7 becomes the pair "kcBaseWl.kcBaseWlfl.flId"="7".
			List<NameValuePair> params = ParamUtil.getParamList(getNewKcBaseWl(), "kcBaseWl");
			params.add(new BasicNameValuePair("kcBaseWl.kcBaseWlfl.flId", kcBaseWlfl.getFlId()+""));
			kcService.doMyExcute("kcBaseWl_add", params, KcBaseWl.class);
		}
			
	}


	@Override
	public void doRefresh(BaseMessage message) {
		// Failures of the area and user loads also land here, and their lists then stay null.
		if(!message.isSuccess()){
			Toast.makeText(this, "操作失败:\n" + message.getMsg(), Toast.LENGTH_SHORT).show();
		}else{
			if ("kcBaseWl_add".equals(message.getRequestCode())) {
				Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
				// The server's record replaces kcBaseWl. An empty flName is filled from the label
				// so the caller's list has a category name to show.
				kcBaseWl = (KcBaseWl) message.getData();
				if(Validation.isEmpty(kcBaseWl.getFlName())){
					kcBaseWl.setFlName(kcBaseWlFlName.getText().toString());
				}
				Intent datatIntent = new Intent();
				datatIntent.putExtra("kcBaseWl", kcBaseWl);
				// Result code 100 is the value KcBaseWlActivity.onActivityResult checks for both
				// of its request codes.
				setResult(100, datatIntent);
				this.finish();
			}else if("area_select_list".equals(message.getRequestCode())){
				areaList = (List<AreaInfo>) message.getData();
				
			}else if("user_select_list".equals(message.getRequestCode())){
				userList = (List<SysUserInfo>) message.getData();
			}
		}
	}
}
