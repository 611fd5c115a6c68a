/*
 * Form for creating a supplier record. onCreate binds the fields, prefills them from an optional
 * "kcBaseGys" intent extra, and requests the area and user lists. Tapping the area or user row
 * opens a pick dialog that writes the chosen id and name into the form; the category is chosen on
 * a separate screen under request code 4. save checks the name and category, builds a record from
 * the fields and sends kcBaseGys_add. On success, doRefresh returns that record with result code
 * 100 and closes the screen, while the area and user list replies only fill the cached lists.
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

/*
 * 供应商维护-添加界面
 * 供应商维护-添加界面activity层
 */
public class KcBaseGysAddActivity extends BaseActivity{

	/**
	 * Replies to every request made here arrive in this activity's doRefresh.
	 */
	private KcBaseGysServiceImpl kcService = new KcBaseGysServiceImpl(this);

	private EditText wldwName;
	private EditText wldwLxr;
	private EditText wldwFrdb;
	private EditText addressTx;
	private EditText ywyUserId;
	private EditText areaId;
	private EditText wldwFax;
	private EditText wldwMobile;
	private TextView kcBaseGysFlName;
	private TextView areaName;
	private TextView ywyUserName;
	private KcBaseGys kcBaseGys;
	/**
	 * Starts as an empty object so save's getFlId check works before any category is picked; only
	 * onActivityResult replaces it.
	 */
	private KcBaseGysfl kcBaseGysfl = new KcBaseGysfl();
	/**
	 * Stays null until the area_select_list reply is handled in doRefresh.
	 */
	private List<AreaInfo> areaList;
	/**
	 * Stays null until the user_select_list reply is handled in doRefresh.
	 */
	private List<SysUserInfo> userList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kc_kcbasegys_kcbasegys_edit);
			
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
		kcBaseGysFlName = (TextView) findViewById(R.id.ed_flName);
		
		// Must run after the findViewById calls above, because it writes into those views.
		setInitValue();
		getSpAreaValue();
		getSpUserValue();
		
		// The category label itself takes the tap, while the area and user handlers are set on the
		// labels' parent views.
		findViewById(R.id.ed_flName).setOnClickListener(new View.OnClickListener(){
			
			@Override
			public void onClick(View v) {
				try {
					selectGYSFL(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		((View)findViewById(R.id.kcBaseGys_areaName).getParent()).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					select_Area(v);
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
			
		});
		
		((View)findViewById(R.id.kcBaseGys_ywyUserName).getParent()).setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				try {
					select_User(v);
				} catch (Exception e) {
					e.printStackTrace();
				}	
			}
			
		});
		
	}
	
	//区域
	public void select_Area(View view) throws Exception{
		// If the list has not arrived, a new request is sent. The dialog opens only if the list is
		// set by the time getSpAreaValue returns; otherwise the user must tap again.
		if(areaList==null){
			showToast("获取信息中....");
			getSpAreaValue();
			if(areaList==null)
				return;
		}
		final AreaAdapter areaAdapter = new AreaAdapter(this, areaList);
		new AlertDialog.Builder(this)
		.setTitle("选择地区")
		.setAdapter(areaAdapter, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The adapter is built over the same areaList, so the clicked position maps
				// straight to its entry.
				AreaInfo areaInfo = areaList.get(which);
				// The id is kept as text in the areaId field and parsed back in getNewKcBaseGys.
				areaId.setText(areaInfo.getAreaId()+"");
				areaName.setText(areaInfo.getAreaName());
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}
	
	//用户
	public void select_User(View view) throws Exception{
		// Same lazy fetch-and-retry pattern as select_Area, using userList.
		if(userList==null){
			showToast("获取信息中....");
			getSpUserValue();
			if(userList==null)
				return;
		}
		final UserAdapter userAdapter = new UserAdapter(this, userList);
		new AlertDialog.Builder(this)
		.setTitle("选择人员")
		.setAdapter(userAdapter, new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				SysUserInfo userInfo = userList.get(which);
				// The chosen user id goes into ywyUserId as text, which getNewKcBaseGys later
				// parses with Integer.valueOf.
				ywyUserId.setText(userInfo.getUserId()+"");
				ywyUserName.setText(userInfo.getUserFullName());
			}
		})
		.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		})
		.show();
	}
	
	//获取地区信息
	public void getSpAreaValue(){
		// Sends no parameters; the reply is typed as AreaInfo and stored in doRefresh.
		kcService.doMyExcute("area_select_list",null,AreaInfo.class);
	}
	
	//获取用户(人员)信息
	public void getSpUserValue(){
		kcService.doMyExcute("user_select_list",null,SysUserInfo.class);
	}
	
	public void selectGYSFL(View v) throws Exception {
		Intent intent = new Intent(this,KcBaseGysflSelectActivity.class);			
		// Request code 4 is the one matched in onActivityResult.
		startActivityForResult(intent, 4);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data){
		switch(requestCode){
			case 4:
				switch(resultCode){
					// Only result code 100 is handled; cancelling or any other code leaves the
					// current category unchanged.
					case 100:
						try {
							KcBaseGysfl kcBaseGysfl = (KcBaseGysfl)data.getSerializableExtra("kcBaseGysfl");
							// The whole object is kept because save needs its flId, not only the
							// name shown in the label.
							this.kcBaseGysfl = kcBaseGysfl;
							this.kcBaseGysFlName.setText(kcBaseGysfl.getFlName());
						} catch (Exception e) {
							Log.e("e", "", e);
						}
				}
		}
	}
	
	private void setInitValue(){
		KcBaseGys kcBaseGys = (KcBaseGys) this.getIntent().getSerializableExtra("kcBaseGys");
		this.kcBaseGys = kcBaseGys;
		
		// The category object is not filled from this extra, so save still requires a category to
		// be picked on this screen.
		if(kcBaseGys!=null){
			wldwFrdb.setText(kcBaseGys.getWldwFrdb());
			wldwName.setText(kcBaseGys.getWldwName());
			wldwMobile.setText(kcBaseGys.getWldwMobile());
			kcBaseGysFlName.setText(kcBaseGys.getFlName());
			wldwLxr.setText(kcBaseGys.getWldwLxr());
			addressTx.setText(kcBaseGys.getAddressTx());
			ywyUserId.setText(kcBaseGys.getYwyUserId()+"");
			areaId.setText(kcBaseGys.getAreaId()+"");
			wldwFax.setText(kcBaseGys.getWldwFax());
			areaName.setText(kcBaseGys.getAreaName());
			ywyUserName.setText(kcBaseGys.getUserName());

		}else{
			// With no extra, an empty record is used, so getNewKcBaseGys always has something to
			// clone.
			this.kcBaseGys = new KcBaseGys();
		}
	}
	
	private KcBaseGys getNewKcBaseGys() throws Exception{
		if(kcBaseGys==null)
			kcBaseGys = new KcBaseGys();
		// Field values are written onto the object returned by ParamUtil.cloneObject, not onto
		// kcBaseGys itself.
		KcBaseGys newBaseGys = (KcBaseGys) ParamUtil.cloneObject(kcBaseGys);
		newBaseGys.setFlName(kcBaseGysFlName.getText().toString());
		newBaseGys.setWldwFrdb(wldwFrdb.getText().toString());
		newBaseGys.setWldwName(wldwName.getText().toString());
		newBaseGys.setWldwMobile(wldwMobile.getText().toString());
		// areaId and ywyUserId are set only when they hold text. Empty fields keep the copied
		// values; other non-integer text makes Integer.valueOf throw.
		if(!Validation.isEmpty(areaId.getText().toString()))
			newBaseGys.setAreaId(Integer.valueOf(areaId.getText().toString()));
		if(!Validation.isEmpty(ywyUserId.getText().toString()))
			newBaseGys.setYwyUserId(Integer.valueOf(ywyUserId.getText().toString()));
		newBaseGys.setUserName(ywyUserName.getText().toString());
		newBaseGys.setAreaName(areaName.getText().toString());
		newBaseGys.setWldwFax(wldwFax.getText().toString());
		newBaseGys.setAddressTx(addressTx.getText().toString());
		newBaseGys.setWldwLxr(wldwLxr.getText().toString());
		//默认不停用
		newBaseGys.setStopIf(0);
		// The organisation id is set from getOrgId on every save, whatever the prefilled record
		// held.
		newBaseGys.setOrgid(Integer.valueOf(getOrgId()));
		return newBaseGys;
	}
	
	//保存
	public void save(View v) throws Exception {
		// The name is checked first, then the category; each failure shows a toast and sends
		// nothing.
		if(Validation.isEmpty(wldwName.getText().toString())) {
			Toast.makeText(getApplicationContext(), "供应商名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		
		if(Validation.isEmpty(kcBaseGysfl.getFlId())) {
			Toast.makeText(getApplicationContext(), "请选择供应商分类", Toast.LENGTH_SHORT).show();
			return;
		}
		
		// Exceptions from getNewKcBaseGys, such as non-integer id text, propagate out of save. The
		// category id is appended by hand under the nested name kcBaseGys.kcBaseGysfl.flId.
		List<NameValuePair> params = ParamUtil.getParamList(getNewKcBaseGys(), "kcBaseGys");
		params.add(new BasicNameValuePair("kcBaseGys.kcBaseGysfl.flId", kcBaseGysfl.getFlId()+""));
		kcService.doMyExcute("kcBaseGys_add", params, KcBaseGys.class);
	}

	@Override
	public void doRefresh(BaseMessage result) {
		// No progress dialog is used on this screen, so this toast is the only failure feedback,
		// including for the list loads.
		if(!result.isSuccess()){
			Toast.makeText(this, "操作失败:\n"+ result.getMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		
		String requestCode = result.getRequestCode();
		if("kcBaseGys_add".equals(requestCode)){
			Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
			// The record the server returned replaces the field. If it has no category name, the
			// label's text is filled in so the list screen can show it.
			this.kcBaseGys = (KcBaseGys) result.getData();
			if(Validation.isEmpty(kcBaseGys.getFlName()))
				kcBaseGys.setFlName(kcBaseGysFlName.getText().toString());
			Intent intent = new Intent();
			intent.putExtra("kcBaseGys", kcBaseGys);
			// Result code 100 is the value the list screen's request-0 branch expects before it
			// appends the record.
			setResult(100,intent);
			this.finish();
		}else if("area_select_list".equals(requestCode)){
			// The cached list is what select_Area and select_User read when they open their
			// dialogs.
			areaList = (List<AreaInfo>)result.getData();
		}else if("user_select_list".equals(requestCode)){
			userList = (List<SysUserInfo>)result.getData();
		}
	}
	
}
