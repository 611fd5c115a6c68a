/*
 * Edits an existing logistics-company category. The item and title path arrive in the intent, the
 * form shows the item's name, code and id, and save sends the changed item to the service as an
 * edit. getNewKcBaseWlfl rebuilds the item from the intent's item plus the form values. doRefresh
 * returns the saved item to the list screen with result 100 under the key "kcBaseWlfl".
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

/**物流公司分类修改
 */
public class KcBaseWlflEditActivity extends BaseActivity {
	private EditText flName;
	private EditText flCode;
	/**
	 * Holds the item's id as text; getNewKcBaseWlfl parses it back, so it must stay numeric.
	 */
	private TextView flId;
	private TextView editText;
	private KCServiceImpl kcService = new KCServiceImpl(this);
	private KcBaseWlfl gysfl;
	private String text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasewlfl_wlfl_edit);
		flCode = (EditText) findViewById(R.id.kcBaseWlfl_code);
		flName = (EditText) findViewById(R.id.kcBaseWlfl_name);
		flId = (TextView) findViewById(R.id.gysflId);
		editText=(TextView) findViewById(R.id.editText);
		setInitValue();
	}
	private void setInitValue(){
		gysfl = (KcBaseWlfl) getIntent().getSerializableExtra("kcBaseWlfl");
		text=(String)getIntent().getSerializableExtra("text");
		if (gysfl == null) {
			gysfl = new KcBaseWlfl();
		}
		flName.setText(gysfl.getFlName());
		flCode.setText(gysfl.getFlCode());
		flId.setText(gysfl.getFlId()+"");
		// The title puts the item's name after the path passed from the list.
		editText.setText(text+"-"+gysfl.getFlName());
		
	}
	
	private KcBaseWlfl getNewKcBaseWlfl() throws Exception {
		if (gysfl==null){
			gysfl=new KcBaseWlfl();
		}
		// The item is read again from the intent, so the edit starts from the values the list
		// screen passed; name, code and id then come from the form.
		gysfl=(KcBaseWlfl)getIntent().getSerializableExtra("kcBaseWlfl");
		KcBaseWlfl kcBaseWlfl = (KcBaseWlfl) ParamUtil.cloneObject(gysfl);
		kcBaseWlfl.setFlId(Integer.parseInt(flId.getText().toString()));
		kcBaseWlfl.setFlName(flName.getText().toString());
		kcBaseWlfl.setFlCode(flCode.getText().toString());
		// Parent, level and sortcode are kept, so an edit does not move the item in the tree.
		kcBaseWlfl.setFlParentId(gysfl.getFlParentId());//上级id
		kcBaseWlfl.setLevelid(gysfl.getLevelid());//等级
		kcBaseWlfl.setSortcode(gysfl.getSortcode());
		// The full name is rebuilt by replacing the segment at index levelid - 1 and ending each
		// segment with "/". For example, "A/B" with levelid 2 and name "C" gives "A/C/".
		String[] parts=gysfl.getGysflAllName().split("/");//全名
		// Splitting gives no parts only when the full name is made of "/" characters alone; then
		// the new name by itself becomes the full name.
		if(parts.length==0){
			kcBaseWlfl.setGysflAllName(kcBaseWlfl.getFlName());
		}else{
			String qihao="";
		for(int i=0;i<parts.length;i++){
			// Only the segment at the item's own level is renamed; the other segments keep their
			// names.
			if(i == (gysfl.getLevelid().intValue()-1)){
				parts[i]=kcBaseWlfl.getFlName();
			}
			qihao=qihao+parts[i]+"/";
		}
		kcBaseWlfl.setGysflAllName(qihao);
		}
		kcBaseWlfl.setOrgid(Integer.valueOf(getOrgId()));
		return kcBaseWlfl;
	}
	public void save(View view) throws Exception {
		// Name and code must both be non-empty before the edit is sent.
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
		kcService.doMyExcute("kcBaseWlfl_edit", params, KcBaseWlfl.class);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		if (!message.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + message.getMsg(),
					Toast.LENGTH_SHORT).show();
			return;
		}
		if ("kcBaseWlfl_edit".equals(message.getRequestCode())) {
			// The server's copy goes back to the list, whose onActivityResult replaces the
			// matching entry.
			gysfl = (KcBaseWlfl) message.getData();
			Intent i = new Intent();
			i.putExtra("kcBaseWlfl", gysfl);
			setResult(100, i);
			finish();
		} 
	}

}
