/*
 * Edits an existing record passed in as the kcBaseGysHp extra, which must be present. The form is
 * prefilled from that record, and the name row and price field behave as on the add screen. save
 * sends kcBaseGysHp_edit with parameters built from the record plus the form's code, name, unit,
 * price and type. On success doRefresh hands the server's record back under the kcBaseGysHp key
 * with result code 100 and closes.
 */
package com.alterel.bussiness.kc.kcbasegyshp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegyshp.entity.KcBaseGysHp;
import com.alterel.bussiness.kc.kcbasegyshp.service.KcBaseGysHpServiceImpl;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHpZlInfo;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.numberview.NumberKeyoard;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseGysHpEditActivity extends BaseActivity {
	private KcBaseGysHpServiceImpl service = new KcBaseGysHpServiceImpl(this);
	private KcBaseGysHp kcBaseGysHp;
	/**
	 * Stays null until a selection returns; only onActivityResult reads it.
	 */
	private KcBaseHp kcBasehp;
	private List<KcBaseHpZlInfo> hpList;

	private TextView hpName;

	private TextView hpUnit;
	private TextView hpCode;
	private EditText hpprice;
	private TextView hpType;
	private EditText hpId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.kc_kcbasegyshp_gyshp_edit);
		hpCode = (TextView) this.findViewById(R.id.kcBaseGysHp_code);
		hpName = (TextView) this.findViewById(R.id.kcBaseGysHp_name);
		hpUnit = (TextView) this.findViewById(R.id.unit);
		hpType = (TextView) this.findViewById(R.id.kcBaseGysHp_type);
		hpprice = (EditText) this.findViewById(R.id.price);
		hpId = (EditText) this.findViewById(R.id.ed_hpId);
		// Listening on the parent makes the whole name row the tap target for the selection
		// screen.
		View View_hpName_Select = (View) this.findViewById(R.id.kcBaseGysHp_name).getParent();
		// 选择货品按钮监听器
		 View_hpName_Select.setOnClickListener(new View.OnClickListener() {
	            @Override
	            public void onClick(View v) {
	                try {
	                    selectGysHp(v);
	                } catch (Exception e) {
	                    e.printStackTrace();
	                }
	            }
	        });
		hpprice.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Consuming every event keeps the EditText's own touch handling and system
				// keyboard from running; the keypad opens only on ACTION_UP.
				if (event.getAction() != MotionEvent.ACTION_UP) {
					return true;
				}
				new BottomPop.Builder(KcBaseGysHpEditActivity.this)
						.setAfterChangeTextable(
								new NumberKeyoard.OnAfterChangeTextable() {
									@Override
									public void changeText(TextView txt) {
										StringUtil.txtToNum(txt.getText()
												.toString());
									}
								}).createNumberKeyoard().show(hpprice);
				return true;
			}
		});
		setInitValue();
	}


	/**
	 * Reads the required extra; a missing one makes getHpCode throw. Unlike the add screen, unit
	 * and price are prefilled too, the price via string concatenation.
	 */
	private void setInitValue() {
		kcBaseGysHp = (KcBaseGysHp) this.getIntent().getSerializableExtra(
				"kcBaseGysHp");
		hpCode.setText(kcBaseGysHp.getHpCode());
		hpName.setText(kcBaseGysHp.getHpName());
		hpUnit.setText(kcBaseGysHp.getUnit());
		hpType.setText(kcBaseGysHp.getGgType());
		hpprice.setText(kcBaseGysHp.getDjDefault()+"");

	}

	/**
	 * Reads the intent extra on each call and clones it; wldwId and hpId come from that record,
	 * while code, name, unit, price and type come from the form. No orgid is set here, unlike the
	 * add screen.
	 */
	private KcBaseGysHp getNewKcBaseGysHp() throws Exception {
		kcBaseGysHp = (KcBaseGysHp) this.getIntent().getSerializableExtra(
				"kcBaseGysHp");
		KcBaseGysHp newKcBaseGysHp = (KcBaseGysHp) ParamUtil
				.cloneObject(kcBaseGysHp);
		newKcBaseGysHp.setWldwId(kcBaseGysHp.getWldwId());
		newKcBaseGysHp.setHpId(kcBaseGysHp.getHpId());
		newKcBaseGysHp.setHpCode(hpCode.getText().toString());
		newKcBaseGysHp.setHpName(hpName.getText().toString());
		newKcBaseGysHp.setUnit(hpUnit.getText().toString());
		// Non-numeric price text such as "1.2.3" makes parseDouble throw; save only checks for
		// empty text.
		newKcBaseGysHp.setDjDefault(Double.parseDouble(hpprice.getText().toString()));
		newKcBaseGysHp.setGgType(hpType.getText().toString());
		return newKcBaseGysHp;
	}

	/**
	 * Name is checked before price and only the first empty field is reported; each
	 * getNewKcBaseGysHp call below rebuilds the record from the extra and the form.
	 */
	public void save(View v) throws Exception {
		if (Validation.isEmpty(hpName.getText().toString())) {
			Toast.makeText(getApplicationContext(), "名称不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (Validation.isEmpty(hpprice.getText().toString())) {
			Toast.makeText(getApplicationContext(), "货品价格有误",
					Toast.LENGTH_SHORT).show();
		} else {
			this.showProgressBarDialog();
			// 构造参数
			List<NameValuePair> params = ParamUtil.getParamList(
					getNewKcBaseGysHp(), "kcBaseGysHp");
			NameValuePair pkId = new BasicNameValuePair("kcBaseGysHp.kcBaseGys.wldwId",
					getNewKcBaseGysHp().getWldwId());
			NameValuePair hpId = new BasicNameValuePair("kcBaseGysHp.kcBaseHp.hpId",
					getNewKcBaseGysHp().getHpId());
			params.add(pkId);
			params.add(hpId);

			service.doMyExcute("kcBaseGysHp_edit", params,
					KcBaseGysHp.class);

		}
	}

	public void selectGysHp(View v) throws Exception {
		Intent intent = new Intent(this,KcBaseHpSelectActivity.class);
		intent.putExtra("adapterModel",2);
		startActivityForResult(intent,
				4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 4 pairs with selectGysHp; other returns leave the form as it is.
		if ((requestCode == 4)
				&& (resultCode == KcBaseHpSelectActivity.RESULT_CODE_SELECT)) {
			try {
                ArrayList<KcBaseHp> list = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
                Iterator<KcBaseHp> kcBaseHp = list.iterator();
                // Keeps only the last element, so for [A, B] the form shows B; with no earlier
                // selection, an empty list leaves kcBasehp null and the next line throws into the
                // catch.
                while (kcBaseHp.hasNext()) {
                    kcBasehp =  kcBaseHp.next();
                }
				hpName.setText(kcBasehp.getHpName());
				hpCode.setText(kcBasehp.getHpCode());
				hpUnit.setText(kcBasehp.getUnit());
				hpType.setText(kcBasehp.getGgType());
				// NumUtil.numToStr formats the price here, where the add screen concatenates it
				// with an empty string.
				hpprice.setText(NumUtil.numToStr(kcBasehp.getDjBuy()));
				// The picked id is stored on kcBaseGysHp as text; the form's hpId field is not
				// filled on this screen.
				kcBaseGysHp.setHpId(kcBasehp.getHpId()+"");
			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}
	}

	@Override
	public void doRefresh(BaseMessage data) {
		dismissProgressBarDialog();
		if (!data.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + data.getMsg(), Toast.LENGTH_SHORT)
					.show();
			return;
		} else if ("kcBaseGysHp_edit".equals(data.getRequestCode())) {
			Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
			kcBaseGysHp = (KcBaseGysHp) data.getData();
			Intent intent = new Intent();
			intent.putExtra("kcBaseGysHp", kcBaseGysHp); // 返回更新后的对象
			setResult(100, intent); // 设置返回码
			finish(); // 返回前面的画面
		} else if ("kcBasehp_list".equals(data.getRequestCode())) {
			hpList = (List<KcBaseHpZlInfo>) data.getData();
		}
	}

}
