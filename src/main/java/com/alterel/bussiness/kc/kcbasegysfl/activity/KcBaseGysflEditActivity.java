/*
 * Edits the name and code of one supplier category and sends the change to the server.
 * setInitValue fills the form from the category passed in and shows its id in a text view. save
 * validates the form and builds the record with getNewKcBaseGysfl, which keeps the parent, level
 * and sortcode and rewrites the category's segment of the slash-separated full name. doRefresh
 * returns the record the server sends back with result code 100.
 */
package com.alterel.bussiness.kc.kcbasegysfl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegysfl.entity.KcBaseGysfl;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class KcBaseGysflEditActivity extends BaseActivity {

	private TextView flId;
	private EditText flName;
	private EditText flCode;
	private TextView editText;
	private KcBaseGysfl gysfl;
	private KCServiceImpl kcService;
	private String text;
	public KcBaseGysflEditActivity() {
		kcService = new KCServiceImpl(this);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasegysfl_gysfl_edit);
		flCode = (EditText) findViewById(R.id.kcBaseGysfl_code);
		flName = (EditText) findViewById(R.id.kcBaseGysfl_name);
		flId = (TextView) findViewById(R.id.gysflId);
		editText = (TextView)findViewById(R.id.editText);
		setInitValue();
	}
	
	private void setInitValue() {
		gysfl = (KcBaseGysfl) this.getIntent().getSerializableExtra("kcBaseGysfl");
		text = (String) this.getIntent().getSerializableExtra("text");

		if(gysfl == null){
			gysfl = new KcBaseGysfl();
		}
		
		flName.setText(gysfl.getFlName());
		flCode.setText(gysfl.getFlCode());
		// The id is read back from this view when saving, so the screen needs a category that has
		// an id; a missing one shows null, which Integer.parseInt rejects.
		flId.setText(gysfl.getFlId() + "");
		editText.setText(text+"-"+ gysfl.getFlName());
	}
	
	private KcBaseGysfl getNewKcBaseGysfl() throws Exception {
		if(this.gysfl == null){
			this.gysfl = new KcBaseGysfl();
		}
		// The original category is reread from the intent, so the clone starts from the values
		// passed in.
		this.gysfl = (KcBaseGysfl)this.getIntent().getSerializableExtra("kcBaseGysfl");
		KcBaseGysfl gysfl2 = (KcBaseGysfl) ParamUtil.cloneObject(gysfl);
		gysfl2.setFlId(Integer.parseInt(flId.getText().toString()));
		gysfl2.setFlName(flName.getText().toString());
		gysfl2.setFlCode(flCode.getText().toString());
		gysfl2.setFlParentId(gysfl.getFlParentId());//父类编号
		gysfl2.setLevelid(gysfl.getLevelid());//层级
		gysfl2.setSortcode(gysfl.getSortcode());
		
		//名称路径更新处理 -- start
		String[] propertys = gysfl.getGysflAllName().split("/");
		// Each level owns one segment, at index level minus 1, so Raw/Steel/Sheet at level 2
		// renamed Alloy becomes Raw/Alloy/Sheet. split drops trailing empty parts, so the length
		// is 0 only for a name made of slashes alone, and the new name then stands alone.
		if(propertys.length == 0){
			gysfl2.setGysflAllName(gysfl2.getFlName());
		}else{
			String reStr = "";
			for(int i=0;i<propertys.length;i++){
				if(i == gysfl.getLevelid() - 1){
					propertys[i] = gysfl2.getFlName();
				}
				reStr += (i > 0 ? "/" : "") + propertys[i];
			}
			gysfl2.setGysflAllName(reStr);
		}
		//名称路径更新处理 -- end
		
		
		gysfl2.setOrgid(Integer.valueOf(getOrgId()));
		return gysfl2;
	}
	
	/**
	 * 修改供应商分类
	 * @throws Exception 
	 */
	public void save(View view) throws Exception{
		//添加数据校验
		if(Validation.isEmpty(flName.getText().toString())){
			Toast.makeText(getApplicationContext(), "供应商分类名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		}else if(Validation.isEmpty(flCode.getText().toString())){
			Toast.makeText(getApplicationContext(), "供应商分类编码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		List<NameValuePair> params = ParamUtil.getParamList(getNewKcBaseGysfl(),"kcBaseGysfl");
		kcService.doMyExcute("kcBaseGysfl_edit", params, KcBaseGysfl.class);
		
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		if(!msg.isSuccess()){
			Toast.makeText(this, "操作失败:\n"+msg.getMsg(), Toast.LENGTH_SHORT).show();
		}else{
			if("kcBaseGysfl_edit".equals(msg.getRequestCode())){
				// The server's copy of the record, not the form values, goes back to the list
				// screen.
				gysfl = (KcBaseGysfl) msg.getData();
				
				Intent intent = new Intent();
				intent.putExtra("kcBaseGysfl", gysfl);
				setResult(100, intent);
				finish();
			}
		}
	}
	
}
