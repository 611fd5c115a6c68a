/*
 * Shows a form for one KcBaseWl, lets the user pick its KcBaseWlfl classification, its area and
 * its user, and sends it to the server under the request code "kcBaseWl_edit". setInitValue fills
 * the views from the "kcBaseWl" intent extra or from a blank entity. The three pickers write ids
 * and names back into views or into the kcBaseWl field, and getNewKcBaseWl turns the views into a
 * copied entity for save. Every server reply comes back through doRefresh: it stores the lazily
 * fetched area and user lists or, after a successful edit, returns the saved entity with result
 * code 100 and closes.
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

public class KcBaseWlEditActivity extends BaseActivity {
	/**
	 * Record being edited. Each getNewKcBaseWl call replaces it with a fresh copy, and a
	 * successful save replaces it with the server's entity. It alone holds the chosen flId, which
	 * no view stores.
	 */
	private KcBaseWl kcBaseWl;
	/**
	 * Last classification returned by the picker; only its name and flId are copied out of it.
	 */
	private KcBaseWlfl kcBaseWlfl;

	private EditText wldwName;
	private EditText wldwLxr;
	private EditText wldwFrdb;
	private EditText addressTx;
	/**
	 * These hold the chosen ids as text, and getNewKcBaseWl parses them back with Integer.valueOf.
	 * They must therefore stay empty or hold integer strings.
	 */
	private EditText ywyUserId;
	private EditText areaId;// 区域
	private EditText wldwFax;// 电话
	private EditText wldwMobile;// 移动电话
	private TextView kcBaseWlFlName;
	private TextView areaName;
	private TextView ywyUserName;

	private KCServiceImpl kcService = new KCServiceImpl(this);
	/**
	 * Picker data cache: null until doRefresh receives the matching list reply, then reused on
	 * every later click without a new request.
	 */
	private List<SysUserInfo> userList;
	private List<AreaInfo> areaList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasewl_kcbasewl_edit);
		wldwName = (EditText) findViewById(R.id.kcBaseWl_name);
		wldwLxr = (EditText) findViewById(R.id.kcBaseWl_wldwLxr);
		wldwFrdb = (EditText) findViewById(R.id.kcBaseWl_wldwFrdb);
		addressTx = (EditText) findViewById(R.id.kcBaseWl_addressTx);
		ywyUserId = (EditText) findViewById(R.id.kcBaseWl_ywyUserId);
		areaId = (EditText) findViewById(R.id.kcBaseWl_areaId);
		wldwFax = (EditText) findViewById(R.id.kcBaseWl_wldwFax);
		wldwMobile = (EditText) findViewById(R.id.kcBaseWl_mobile);
		areaName = (TextView) findViewById(R.id.kcBaseWl_areaName);
		ywyUserName = (TextView) findViewById(R.id.kcBaseWl_ywyUserName);
		kcBaseWlFlName = (TextView) findViewById(R.id.ed_flName);
		
		findViewById(R.id.ed_flName).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				try {
					selectGYSFL(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		((View)findViewById(R.id.kcBaseWl_areaName).getParent()).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               try {
           		select_Area(v);
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }
       });
		
		((View)findViewById(R.id.kcBaseWl_ywyUserName).getParent()).setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View v) {
               try {
				select_User(v);
               } catch (Exception e) {
                   e.printStackTrace();
               }
           }
       });

		// Runs after every view is bound, since it writes into each of them.
		setInitValue();
	}
	
	//选择地区
	public void select_Area(View v) throws Exception{
    	// The first click only sends the request. If areaList is still null right after it, no
    	// dialog opens; once doRefresh has stored the "area_select_list" reply, a later click
    	// shows the list.
    	if(areaList == null){
    		showToast("获取信息中....");
            getSpAreaValue();
            if(areaList==null){
            	return;
            }
    	}
    	AreaAdapter adapter = new AreaAdapter(this,areaList);
        new AlertDialog.Builder(this)
	        .setTitle("选择地区")
	        .setAdapter(adapter, new DialogInterface.OnClickListener(){
	            public void onClick(DialogInterface dialog, int which){
	            	// which is a row position in the adapter built from this same areaList, so the
	            	// index matches. The id is stored as text, e.g. area 12 becomes "12", for
	            	// getNewKcBaseWl to parse.
	            	AreaInfo item = areaList.get(which);
	                areaId.setText(""+item.getAreaId());
	                areaName.setText(item.getAreaName());
	            }
	        })
	        .setNegativeButton("取消", new DialogInterface.OnClickListener(){

	            public void onClick(DialogInterface dialoginterface, int i){
	                dialoginterface.dismiss();
	            }

	        })
	        .show();
    }
    
    //选择人员
    public void select_User(View v) throws Exception{
    	// Same lazy fetch as select_Area, completed by doRefresh under "user_select_list".
    	if(userList == null){
    		showToast("获取信息中....");
            getSpUserValue();
            if(userList==null){
            	return;
            }
    	}
    	UserAdapter adapter = new UserAdapter(this,userList);
        new AlertDialog.Builder(this)
	        .setTitle("选择人员")
	        .setAdapter(adapter, new DialogInterface.OnClickListener(){
	            public void onClick(DialogInterface dialog, int which){
	            	SysUserInfo item = userList.get(which);
	                ywyUserId.setText(""+item.getUserId());
	                ywyUserName.setText(item.getUserFullName());
	            }
	        })
	        .setNegativeButton("取消", new DialogInterface.OnClickListener(){

	            public void onClick(DialogInterface dialoginterface, int i){
	                dialoginterface.dismiss();
	            }

	        })
	        .show();
    }
    
    /**
     * Both requests send no parameters; doRefresh tells their replies apart by request code.
     */
    public void getSpAreaValue(){
        kcService.doMyExcute("area_select_list", null, AreaInfo.class);
    }
    public void getSpUserValue(){
        kcService.doMyExcute("user_select_list", null, SysUserInfo.class);
    }
    
    public void selectGYSFL(View view) throws Exception {
	    Intent in = new Intent(this,KcBaseWlflSelectActivity.class);
	    // onActivityResult accepts only request code 4 together with result code 100 from the
	    // picker.
	    startActivityForResult(in,4);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    	// Other codes, such as a cancelled picker, leave the current classification as it is. A
    	// missing extra throws inside the try and is only logged.
    	if(requestCode == 4 && resultCode == 100){
			try {
				kcBaseWlfl = (KcBaseWlfl) data.getSerializableExtra(
						"kcBaseWlfl");
				kcBaseWlFlName.setText(kcBaseWlfl.getFlName());
				// flId lives on kcBaseWl itself, not in a view. getNewKcBaseWl copies it along,
				// and save refuses to submit while it is empty.
				kcBaseWl.setFlId(kcBaseWlfl.getFlId() + "");
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}
    }
	
	private void setInitValue() {
		kcBaseWl = (KcBaseWl) this.getIntent().getSerializableExtra("kcBaseWl");
		// With no extra, the form starts from a blank entity.
		if (kcBaseWl == null) {
			kcBaseWl = new KcBaseWl();
		}

        wldwFrdb.setText(kcBaseWl.getWldwFrdb());
        wldwName.setText(kcBaseWl.getWldwName());
        wldwMobile.setText(kcBaseWl.getWldwMobile());
        kcBaseWlFlName.setText(kcBaseWl.getFlName());
        wldwLxr.setText(kcBaseWl.getWldwLxr());
        addressTx.setText(kcBaseWl.getAddressTx());
        // Null ids become empty text, so getNewKcBaseWl skips parsing them and keeps the copied
        // null.
        ywyUserId.setText(kcBaseWl.getYwyUserId()==null?"":""+kcBaseWl.getYwyUserId());
        areaId.setText(kcBaseWl.getAreaId()==null?"":""+kcBaseWl.getAreaId());
        wldwFax.setText(kcBaseWl.getWldwFax());
        areaName.setText(kcBaseWl.getAreaName());
        ywyUserName.setText(kcBaseWl.getUserName());
	}
	
	private KcBaseWl getNewKcBaseWl() throws Exception{
		// Starts from a copy of the current entity, so fields with no view, such as flId, carry
		// over while form-backed fields are overwritten from the views.
		kcBaseWl = (KcBaseWl) ParamUtil.cloneObject(kcBaseWl);
        kcBaseWl.setFlName(kcBaseWlFlName.getText().toString());
        kcBaseWl.setWldwFrdb(wldwFrdb.getText().toString());
		kcBaseWl.setWldwName(wldwName.getText().toString());
        kcBaseWl.setWldwMobile(wldwMobile.getText().toString());
        // Empty fields keep the copied values; other non-integer text makes Integer.valueOf throw.
        if(!Validation.isEmpty(areaId.getText().toString()))
            kcBaseWl.setAreaId(Integer.valueOf(areaId.getText().toString()));
        if(!Validation.isEmpty(ywyUserId.getText().toString()))
            kcBaseWl.setYwyUserId(Integer.valueOf(ywyUserId.getText().toString()));
        kcBaseWl.setUserName(ywyUserName.getText().toString());
        kcBaseWl.setAreaName(areaName.getText().toString());
        kcBaseWl.setWldwFax(wldwFax.getText().toString());
		kcBaseWl.setAddressTx(addressTx.getText().toString());
        kcBaseWl.setWldwLxr(wldwLxr.getText().toString());
		
        // Every save sends stopIf 0 and the current org id, whatever the incoming record held; the
        // getOrgId text must parse as an integer.
        kcBaseWl.setStopIf(0);//默认不停用
        kcBaseWl.setOrgid(Integer.valueOf(getOrgId()));
        kcBaseWl.setFlId(kcBaseWl.getFlId());
        
		return kcBaseWl;
	}

	public void save(View v) throws Exception {
		// The name check runs before any copy is built.
		if (Validation.isEmpty(wldwName.getText().toString())) {
			Toast.makeText(getApplicationContext(), "名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		// Builds a copy only to read flId, which comes from the entity rather than the form.
		if(Validation.isEmpty(getNewKcBaseWl().getFlId())){
			Toast.makeText(getApplicationContext(), "请选择供应商分类", Toast.LENGTH_SHORT).show();
			return;
		}

		// Each getNewKcBaseWl call re-copies kcBaseWl from the same views, so the parameter list
		// and the extra flId pair carry matching values. The pair adds the nested classification
		// id next to the flat "kcBaseWl" fields.
		List<NameValuePair> params = ParamUtil
				.getParamList(getNewKcBaseWl(), "kcBaseWl");
		
		params.add(new BasicNameValuePair("kcBaseWl.kcBaseWlfl.flId", getNewKcBaseWl().getFlId()));
        
		// The reply arrives in doRefresh under "kcBaseWl_edit".
		kcService.doMyExcute("kcBaseWl_edit", params, KcBaseWl.class);

	}

	@Override
	public void doRefresh(BaseMessage data) {
		if (data.isSuccess()) {

			if ("kcBaseWl_edit".equals(data
					.getRequestCode())) {

				// The server's entity replaces the local one. If it lacks a classification name,
				// the name shown on screen is filled in before the entity is handed back.
				kcBaseWl = (KcBaseWl) data.getData();
				if (Validation.isEmpty(kcBaseWl.getFlName())) {
					kcBaseWl.setFlName(kcBaseWlFlName.getText().toString());
				}
				
				Intent in = new Intent();
				in.putExtra("kcBaseWl", kcBaseWl);
				// Returns the saved entity under "kcBaseWl" with result code 100, then closes.
				this.setResult(100, in);
				this.finish();
			}else if ("area_select_list"
					.equals(data.getRequestCode())) {
				// Stored so the next picker click opens the dialog without another request.
				areaList = (List<AreaInfo>) data.getData();
			} else if ("user_select_list"
					.equals(data.getRequestCode())) {
				userList = (List<SysUserInfo>) data.getData();
			}

		} else {
			// Any failed reply, including the list fetches, only shows the server message. The
			// cached lists stay null, so the next click requests them again.
			Toast.makeText(this, "操作失败:\n" + data.getMsg(), Toast.LENGTH_SHORT)
					.show();
		}

	}

}
