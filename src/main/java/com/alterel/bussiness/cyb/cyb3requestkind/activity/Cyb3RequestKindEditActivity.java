/*
 * Edits an existing request kind passed in the "cyb3RequestKind" extra, using the same layout and
 * flow as the add screen. Its fields are pre-filled from that entity. save rejects an empty code
 * or name, then sends a copy carrying the edited values and the current organization id under
 * "cyb3RequestKind_update". doRefresh closes the progress dialog and, on failure, shows the
 * message and stays open; on success it hands the server's returned entity back and finishes.
 */
package com.alterel.bussiness.cyb.cyb3requestkind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cyb3requestkind.entity.Cyb3RequestKind;
import com.alterel.bussiness.cyb.cyb3requestkind.service.Cyb3RequestKindServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class Cyb3RequestKindEditActivity extends BaseActivity {

	protected static final String PERFIX = "cyb3RequestKind";
	private EditText rkCode;
	private EditText rkName;
	private Cyb3RequestKind cyb3RequestKind;
	private Cyb3RequestKindServiceImpl cwService = new Cyb3RequestKindServiceImpl(
			this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cyb_cyb3requestkind_cyb3requestkind_edit);
		rkCode = (EditText) this.findViewById(R.id.rkCode);
		rkName = (EditText) this.findViewById(R.id.rkName);
		setInitValue();
	}

	private void setInitValue() {
		cyb3RequestKind = (Cyb3RequestKind) getIntent().getSerializableExtra(
				PERFIX);
		// The list screen's edit puts the selected kind in this extra; the fallback keeps later
		// calls from meeting a null entity.
		if (cyb3RequestKind != null) {
			rkCode.setText(cyb3RequestKind.getRkCode());
			rkName.setText(cyb3RequestKind.getRkName());
		} else {
			cyb3RequestKind = new Cyb3RequestKind();
		}
	}

	/**
	 * 获取新的需求种类信息
	 */
	private Cyb3RequestKind getNewCyb3RequestKindInfo() throws Exception {
		if (cyb3RequestKind == null) {
			cyb3RequestKind = new Cyb3RequestKind();
		}
		// Only code, name and organization id are overwritten; every other value comes from the
		// copied entity.
		Cyb3RequestKind newInfo = (Cyb3RequestKind) ParamUtil
				.cloneObject(cyb3RequestKind);
		newInfo.setRkCode(rkCode.getText().toString());
		newInfo.setRkName(rkName.getText().toString());
		newInfo.setOrgid(Integer.valueOf(this.getOrgId()));
		return newInfo;
	}

	public void save(View view) throws Exception {
		if (Validation.isEmpty(rkCode.getText().toString())) {
			Toast.makeText(this.getApplicationContext(), "编号不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		} else if (Validation.isEmpty(rkName.getText().toString())) {
			Toast.makeText(this.getApplicationContext(), "名称不能为空",
					Toast.LENGTH_SHORT).show();
			return;
		}

		this.showProgressBarDialog();
		List<NameValuePair> paramList = ParamUtil.getParamList(
				getNewCyb3RequestKindInfo(), PERFIX);
		cwService.saveCyb(PERFIX + "_update", paramList);
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		// 关闭提示框
		this.dismissProgressBarDialog();
		// 显示Toast提示
		if (!msg.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + msg.getMsg(), Toast.LENGTH_SHORT)
					.show();
			return;
		}
		// 刷新相应的请求
		String requestCode = msg.getRequestCode();
		if ((PERFIX + "_update").equals(requestCode)) {
			Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
			cyb3RequestKind = (Cyb3RequestKind) msg.getData();
			Intent intent = new Intent();
			intent.putExtra(PERFIX, cyb3RequestKind);
			// Result code 100 is what the list screen checks before replacing its row, and the
			// entity sent back is the server's reply, not the form copy.
			this.setResult(100, intent);
			this.finish();
		}
	}
}
