/*
 * Creates one supplier category under the parent it receives, or at the top level when none is
 * given, in two server steps. save checks that name and code are filled, builds the record with
 * getNewKcBaseGysfl and sends an add. When the saved record comes back with its id, doRefresh
 * derives its sortcode from that id and sends an edit with it. It then hands the record back to
 * the list screen with result code 100.
 */
package com.alterel.bussiness.kc.kcbasegysfl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegys.service.KcBaseGysServiceImpl;
import com.alterel.bussiness.kc.kcbasegysfl.entity.KcBaseGysfl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class KcBaseGysflAddActivity extends BaseActivity {

	private EditText flName;
	private EditText flCode;
	private KcBaseGysfl gysfl;
	private KcBaseGysServiceImpl kcService;
	private TextView editText;
	private String text;

	public KcBaseGysflAddActivity() {
		kcService = new KcBaseGysServiceImpl(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcbasegysfl_gysfl_edit);
		flCode = (EditText) findViewById(R.id.kcBaseGysfl_code);
		flName = (EditText) findViewById(R.id.kcBaseGysfl_name);
		editText = (TextView)findViewById(R.id.editText);
		setInitValue();
	}

	private void setInitValue() {
		// The extra is the parent category, or absent at the top level, where an empty object
		// takes its place.
		gysfl = (KcBaseGysfl) this.getIntent().getSerializableExtra("kcBaseGysfl");
		text = (String) this.getIntent().getSerializableExtra("text");

		if(gysfl == null){
			gysfl = new KcBaseGysfl();
		}
		if(!Validation.isEmpty(text)){
			editText.setText(text);
		}
		
	}

	private KcBaseGysfl getNewKcBaseGysfl() throws Exception {
		KcBaseGysfl gysfl2 = (KcBaseGysfl) ParamUtil.cloneObject(gysfl);
		
		// An empty object has no parent id, which marks a top-level category with parent 0 and
		// level 1.
		if(gysfl.getFlParentId() == null){//如果是1级菜单，单独处理
			gysfl2.setFlParentId(0);//1级菜单的父级是0
			gysfl2.setLevelid(1);
			gysfl2.setGysflAllName(flName.getText().toString());
			gysfl2.setOrgid(Integer.valueOf(getOrgId()));
		}else{
			//2级（包含）往下创建（传入对象为父级对象）
			gysfl2.setGysflAllName(gysfl2.getGysflAllName()+"/"+flName.getText().toString());
			// Example: parent Raw with full name Raw, level 1 and id 7 gives a child with full
			// name Raw/Steel, parent id 7, level 2 and the parent's sortcode, which doRefresh
			// extends later.
			gysfl2.setSortcode(gysfl2.getSortcode());
			gysfl2.setFlParentId(gysfl2.getFlId());
			gysfl2.setLevelid(gysfl2.getLevelid()+1);
			gysfl2.setOrgid(Integer.valueOf(getOrgId()));
		}
		//新记录不带ID，设置分类名称和编码
		gysfl2.setFlId(null);
		gysfl2.setFlName(flName.getText().toString());
		gysfl2.setFlCode(flCode.getText().toString());
		return gysfl2;
	}

	/**
	 * 新增供应商分类
	 *
	 * @throws Exception
	 */
	public void save(View view) throws Exception {
		// 添加数据校验
		if (Validation.isEmpty(flName.getText().toString())) {
			Toast.makeText(getApplicationContext(), "供应商分类名称不能为空", Toast.LENGTH_SHORT).show();
			return;
		} else if (Validation.isEmpty(flCode.getText().toString())) {
			Toast.makeText(getApplicationContext(), "供应商分类编码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		List<NameValuePair> params = ParamUtil.getParamList(
				getNewKcBaseGysfl(), "kcBaseGysfl");
		kcService.doMyExcute("kcBaseGysfl_add", params, KcBaseGysfl.class);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		if (!msg.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + msg.getMsg(), Toast.LENGTH_SHORT)
					.show();
		} else {
			if ("kcBaseGysfl_add".equals(msg.getRequestCode())) {
				gysfl = (KcBaseGysfl) msg.getData();
				// A top-level sortcode is orgId/flId, so org 3 and id 7 give 3/7. A child appends
				// its own id and a slash to the parent's sortcode, adding a separator first if
				// missing, so 3/7 and id 12 give 3/7/12/.
				if(gysfl.getFlParentId()==0){
					gysfl.setSortcode(Integer.parseInt(getOrgId())+"/"+gysfl.getFlId());
				}else{
					gysfl.setSortcode(gysfl.getSortcode()+(gysfl.getSortcode().endsWith("/")?"":"/")+gysfl.getFlId()+"/");
				}
				List<NameValuePair> params = ParamUtil.getParamList(
						gysfl, "kcBaseGysfl");
				kcService.doMyExcute("kcBaseGysfl_edit", params,
						KcBaseGysfl.class);

				// The result is returned and the screen finishes without waiting for the reply to
				// the edit request.
				Intent intent = new Intent();
				intent.putExtra("kcBaseGysfladd", gysfl);
				setResult(100, intent);
				finish();

			}
		}
	}
}
