/*
 * Creates a customer category under the one passed in the intent, or at top level when none is
 * passed. save checks name and code, derives the new object from the parent and sends
 * kcBaseKhfl_add. doRefresh completes the sortcode with the id the server assigned and sends
 * kcBaseKhfl_edit with it. It then returns the category to the caller with result code 100 and
 * closes.
 */
package com.alterel.bussiness.kc.kcbasekhfl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekhfl.entity.KcBaseKhfl;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class KcBaseKhflAddActivity extends BaseActivity {
	private KCServiceImpl kcService = new KCServiceImpl(this);
	private EditText flCode;
	private EditText flName;
	/**
	 * The parent category, or an empty object when none was passed; the new category is cloned
	 * from it.
	 */
	private KcBaseKhfl khfl;
	// 上级分类路径
	private TextView editText;
	private String text ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasekhfl_khfl_edit);
		this.flCode = (EditText) findViewById(R.id.khflCode);
		this.flName = (EditText) findViewById(R.id.khflName);
		this.editText = (TextView) findViewById(R.id.editText);
		setInitValue();
	}

	private void setInitValue() {
		this.khfl = (KcBaseKhfl) getIntent().getSerializableExtra("kcBaseKhfl");
		this.text = (String)getIntent().getSerializableExtra("text");
		if (khfl == null) {
			this.khfl = new KcBaseKhfl();
		}
		// 显示上级分类路径
		if (!Validation.isEmpty(text)) {
			editText.setText(text);
		}
	}

	/**
	 * With no parent id, the new category is a root: parent 0, level 1, full name equal to its own
	 * name. Otherwise parent becomes the parent's id and the level goes up by 1. The full name
	 * also extends the parent's, e.g. parent id 7, level 2, A/B with name C gives parent 7, level
	 * 3, A/B/C. The parent's sortcode is kept so doRefresh can append the new id.
	 */
	private KcBaseKhfl getNewKcBaseKhfl() throws Exception {
		KcBaseKhfl newKcBaseKhfl = (KcBaseKhfl) ParamUtil.cloneObject(khfl);
		if (khfl.getFlParentId() == null) {
			newKcBaseKhfl.setFlParentId(0);
			newKcBaseKhfl.setLevelid(1);
			newKcBaseKhfl.setKhflAllName(flName.getText().toString());
			newKcBaseKhfl.setOrgid(Integer.valueOf(getOrgId()));

		} else {
			newKcBaseKhfl.setFlParentId(newKcBaseKhfl.getFlId());
			newKcBaseKhfl.setLevelid(newKcBaseKhfl.getLevelid()+1);
			newKcBaseKhfl.setKhflAllName(newKcBaseKhfl.getKhflAllName()+"/"+flName.getText().toString());
			newKcBaseKhfl.setSortcode(newKcBaseKhfl.getSortcode());
			newKcBaseKhfl.setOrgid(Integer.valueOf(getOrgId()));
		}
		// Cleared so the server assigns the id.
		newKcBaseKhfl.setFlId(null);
		newKcBaseKhfl.setFlName(flName.getText().toString());
		newKcBaseKhfl.setFlCode(flCode.getText().toString());
		return newKcBaseKhfl;
	}

	public void save(View view) throws Exception {
		if (Validation.isEmpty(flName.getText().toString())) {
			Toast.makeText(getApplicationContext(), "客户分类名称不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		}
		
		if (Validation.isEmpty(flCode.getText().toString())) {
			   Toast.makeText(getApplicationContext(), "客户分类编码不能为空",
					   Toast.LENGTH_SHORT).show();
			   return;
		}
		List<NameValuePair> params = ParamUtil.getParamList(getNewKcBaseKhfl(), "kcBaseKhfl");
		kcService.doMyExcute("kcBaseKhfl_add", params, KcBaseKhfl.class);
	}

	@Override
	public void doRefresh(BaseMessage obj) {
		if (!obj.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + obj.getMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		if ("kcBaseKhfl_add".equals(obj.getRequestCode())) {
			// The sortcode needs the new id, so it is finished only after the add answer. A root
			// gets orgId/id/, e.g. org 3 and id 12 give 3/12/. A child gets parent sortcode + id/,
			// e.g. 3/12/ and id 15 give 3/12/15/.
			khfl=(KcBaseKhfl) obj.getData();
			if ((khfl.getFlParentId()) == 0) {
				khfl.setSortcode(Integer.parseInt(getOrgId())+"/"+khfl.getFlId()+"/");
			} else {
				khfl.setSortcode((khfl.getSortcode())+khfl.getFlId()+"/");
			}
			List<NameValuePair> params = ParamUtil.getParamList(khfl, "kcBaseKhfl");
			kcService.doMyExcute("kcBaseKhfl_edit", params, KcBaseKhfl.class);
			
			Intent it = new Intent();
			it.putExtra("kcBaseKhfladd",khfl);
			setResult(100, it);
			// Closes right after sending the edit without waiting for its answer; the caller gets
			// the object with the updated sortcode.
			finish();
		}

	}
}
