/*
 * Builds a new logistics-company category under the item passed in, sends it to the service as an
 * add, then completes its sortcode from the server's answer. setInitValue reads the parent item
 * and the title path from the intent. save checks the form, and getNewKcBaseWlfl derives the new
 * item from it. doRefresh handles the reply, sends a follow-up edit and returns the item to the
 * list screen with result 100.
 */
package com.alterel.bussiness.kc.kcbasewlfl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasewlfl.entity.KcBaseWlfl;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

/**物流公司分类添加
 */
public class KcBaseWlflAddActivity extends BaseActivity {
	private EditText flName;
	private EditText flCode;
	private TextView editText;
	private KCServiceImpl kcService = new KCServiceImpl(this);
	/**
	 * Item from the intent, used as parent of the new one; after the add answer, the saved item.
	 */
	private KcBaseWlfl gysfl;
	private String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasewlfl_wlfl_edit);
		flCode = (EditText) findViewById(R.id.kcBaseWlfl_code);
		flName = (EditText) findViewById(R.id.kcBaseWlfl_name);
		editText=(TextView) findViewById(R.id.editText);
		setInitValue();
	}

	/**
	 * 界面初始化
	 */
	private void setInitValue() {
		gysfl = (KcBaseWlfl) getIntent().getSerializableExtra("kcBaseWlfl");
		text=(String)getIntent().getSerializableExtra("text");
		if (gysfl == null) {
			gysfl = new KcBaseWlfl();
		}
		if(!Validation.isEmpty(text)){
			editText.setText(text);
		}
	}

	/**
	 * A null parent id makes the new item a root at level 1, with its own name as full name.
	 * Otherwise it becomes a child of gysfl: for parent id 7 at level 2 with full name "A/B" and
	 * name "C", it gets parent 7, level 3 and full name "A/B/C".
	 */
	private KcBaseWlfl getNewKcBaseWlfl() throws Exception {
		KcBaseWlfl kcBaseWlfl = (KcBaseWlfl) ParamUtil.cloneObject(gysfl);
		if(gysfl.getFlParentId()==null){
			kcBaseWlfl.setFlParentId(0);
			kcBaseWlfl.setLevelid(1);//等级
			kcBaseWlfl.setGysflAllName(flName.getText().toString());
			kcBaseWlfl.setOrgid(Integer.valueOf(getOrgId()));
		}else{
		kcBaseWlfl.setGysflAllName(kcBaseWlfl.getGysflAllName()+"/"+flName.getText().toString());
		// A child keeps the parent's sortcode, which doRefresh extends with the new id.
		kcBaseWlfl.setSortcode(kcBaseWlfl.getSortcode());
		kcBaseWlfl.setFlParentId(kcBaseWlfl.getFlId());
		kcBaseWlfl.setLevelid(kcBaseWlfl.getLevelid()+1);//等级
		kcBaseWlfl.setOrgid(Integer.valueOf(getOrgId()));
		}
		// The id is cleared so the server assigns one.
		kcBaseWlfl.setFlId(null);
		kcBaseWlfl.setFlName(flName.getText().toString());
		kcBaseWlfl.setFlCode(flCode.getText().toString());
		return kcBaseWlfl;
	}

	/**
	 * 保存
	 * 
	 * @param view
	 * @throws Exception
	 */
	public void save(View view) throws Exception {
		// Name and code must both be non-empty before anything is sent.
		if (Validation.isEmpty(flName.getText().toString())) {
			Toast.makeText(getApplicationContext(), "物流公司分类名称不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		if (Validation.isEmpty(flCode.getText().toString())) {
			Toast.makeText(getApplicationContext(), "物流公司分类编码不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}
		List<NameValuePair> params = ParamUtil.getParamList(getNewKcBaseWlfl(),
				"kcBaseWlfl");
		kcService.doMyExcute("kcBaseWlfl_add", params, KcBaseWlfl.class);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		if (!message.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + message.getMsg(),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if ("kcBaseWlfl_add".equals(message.getRequestCode())) {
			gysfl = (KcBaseWlfl) message.getData();
			// The sortcode needs the server-assigned id, so it is set only now. A root item gets
			// "orgId/flId/", e.g. org 5 and id 12 give "5/12/". A child item gets the parent
			// sortcode followed by flId and "/".
			if(gysfl.getFlParentId()==0){
			gysfl.setSortcode(Integer.parseInt(getOrgId())+ "/"+ gysfl.getFlId()+"/");
			}else{
			gysfl.setSortcode(gysfl.getSortcode()+gysfl.getFlId()+"/");
			}
			List<NameValuePair> params = ParamUtil.getParamList(gysfl,"kcBaseWlfl");
			// The sortcode is saved with a second edit request, and the item goes back to the list
			// screen right after that request is made, without waiting for its answer.
			kcService.doMyExcute("kcBaseWlfl_edit", params, KcBaseWlfl.class);
			Intent i = new Intent();
			i.putExtra("kcBaseWlfladd", gysfl);
			setResult(100, i);
			finish();
		} 
	}

}
