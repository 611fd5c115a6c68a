/*
 * Edits one ingredient row of an item. The form is filled either from an existing `CybItemHp`
 * passed under `VOINFO` or from a fresh default record for the item id passed under `PKID`. The
 * material and the warehouse are chosen through picker activities whose results land in
 * `onActivityResult`. `save` posts the form as name-value pairs to `CybServiceImpl` under the
 * `UPDATA` key. `doRefresh` then returns the saved record to the caller with result code 100.
 * `voInfo` stays the untouched baseline that `getNewInfo` clones and `isUpdate` compares against.
 */
package com.alterel.bussiness.cyb.cybitem.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TableRow;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.ckmanage.activity.CkListActivity;
import com.alterel.bussiness.ckmanage.entity.CkInfo;
import com.alterel.bussiness.cyb.cybitem.entity.CybItemHp;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.common.util.NumUtil;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class CybItemHpEditActivity extends BaseActivity {

	protected static final int TABLAYOUT = R.layout.cyb_cybitem_cybitemhp_edit;
	/**
	 * Prefix handed to `ParamUtil.getParamList`, so every posted field name starts with it; the
	 * extra keys added in `save` use the same prefix by hand.
	 */
	protected static final String PERFIX = "cybItemHp";
	/**
	 * Request key sent with the save call and matched again in `doRefresh` to recognise its
	 * response.
	 */
	protected static final String UPDATA = "cybitemhp_updata";

	public static final String TAG = "CybItemHpEditActivity";

	private TextView hpId, hpCode , hpName , ggType ,  unit;
	private EditText slUse;
	private SpinnerTextView itemHpkind ; 
	private TextView ckId, ckName;
	private TableRow ckRowId;
	private ScrollView scrollView;
	private RadioGroup atuodelkc ;

	private CybItemHp voInfo;
	private CybServiceImpl service;

	/**
	 * Parallel to `ARR_STATUS_VALUE`: the label at index i is shown in the spinner and the code at
	 * the same index is stored in its tag.
	 */
	private static final String[] ARR_STATUS = { "主料", "辅料", "调料" };
	private static final String[] ARR_STATUS_VALUE = { "1", "2", "3" };

	/**
	 * The only fields `isUpdate` compares; material code, name, unit and warehouse changes are not
	 * among them.
	 */
	protected static final String[] PROPERTY = new String[] { 
		"hpId", "slUse" , "itemHpkind", "atuodelkc"
		};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);

		service = new CybServiceImpl(this);
		// Views must be looked up first, because `setInitValue` writes into them and
		// `onMyViewClick` attaches listeners to them.
		getInitValue();
		setInitValue();
		onMyViewClick();
	}

	public void onMyViewClick() {
		// Clicking the row containing the name opens the material picker
		((View) findViewById(R.id.hpName).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					selectItem(view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Clicking the row containing the warehouse name opens the warehouse picker
		((View) findViewById(R.id.ckName).getParent()).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					selectCK(view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		// Shows the warehouse row only while the first auto-deduct option is checked; the second
		// option hides it again.
		atuodelkc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if (checkedId==R.id.atuodelkc1) {
					ckRowId.setVisibility(View.VISIBLE);
					// Scrolling is posted rather than called directly, so it runs after the newly
					// visible row has been laid out and the bottom includes it.
					scrollView.post(new Runnable() {
						@Override
						public void run() {
							scrollView.fullScroll(ScrollView.FOCUS_DOWN);
						}
					});
				} else if (checkedId==R.id.atuodelkc0){
					ckRowId.setVisibility(View.GONE);
				}
			}
		});
		OnMyFocusChangeListener(slUse);
	}

	/**
	 * Clicking the field opens the numeric `BottomPop` keyboard bound to the clicked view instead
	 * of relying on normal typing.
	 */
	public void OnMyFocusChangeListener(EditText editText) {

		editText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				TextView textView = (TextView) view;
				new BottomPop.Builder(CybItemHpEditActivity.this).createNumberKeyoard().show(textView);

			}
		});
	}

	private void getInitValue() {

		hpId = (TextView) findViewById(R.id.hpId);
		hpCode = (TextView) findViewById(R.id.hpCode);
		hpName = (TextView) findViewById(R.id.hpName);
		ggType = (TextView) findViewById(R.id.ggType);
		unit = (TextView) findViewById(R.id.unit);
		
		slUse = (EditText) findViewById(R.id.slUse);
		ckId = (TextView) findViewById(R.id.ckId);
		ckName = (TextView) findViewById(R.id.ckName);
		itemHpkind = (SpinnerTextView) findViewById(R.id.itemHpkind);
		ckRowId = (TableRow) findViewById(R.id.ckRowId);	
		scrollView = (ScrollView)findViewById(R.id.scrollViewID);
		atuodelkc = (RadioGroup) findViewById(R.id.atuodelkc);

		itemHpkind.setArrayContent(ARR_STATUS);
		itemHpkind.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
			@Override
			public void OnSingleChoiceClick(View view, int which) {
				// The tag keeps the code, not the label: choosing index 1 stores "2".
				itemHpkind.setTag(ARR_STATUS_VALUE[which]);
			}
		});
	}

	private void setInitValue() {

		voInfo = (CybItemHp) getIntent().getSerializableExtra(CybItemHpListActivity.VOINFO);

		// With no record passed, a new one is built for the item id from the list screen;
		// `getOrgId()` must hold digits or `parseInt` throws. The default quantity is 0.0 and
		// auto-deduct is off.
		if (voInfo == null) {
			String pkId = (String) getIntent().getSerializableExtra(CybItemHpListActivity.PKID);
			voInfo = new CybItemHp();
			voInfo.setItemid(pkId);
			voInfo.setOrgid(Integer.parseInt(getOrgId()));
			voInfo.setSlUse(0.0);
			voInfo.setAtuodelkc(0);
		}

		ckId.setText(voInfo.getCkId());
		ckName.setText(voInfo.getCkName());
		
		hpId.setText(voInfo.getHpId());
		hpCode.setText(voInfo.getHpCode());
		hpName.setText(voInfo.getHpName());
		ggType.setText(voInfo.getGgType());
		unit.setText(voInfo.getUnit());
		
		slUse.setText(NumUtil.numToStr(voInfo.getSlUse()));
		// A null kind becomes "" so the later `toString()` calls work and `save` rejects the empty
		// kind.
		itemHpkind.setTag(voInfo.getItemHpkind() == null ? "" : voInfo.getItemHpkind());
		itemHpkind.setText(voInfo.getItemHpkindName());
		atuodelkc.check(voInfo.getAtuodelkc()==1?R.id.atuodelkc1:R.id.atuodelkc0);
		// Needed because the radio listener is only attached later in `onMyViewClick`, so this
		// `check` call does not toggle the row by itself.
		if (atuodelkc.getCheckedRadioButtonId()==R.id.atuodelkc1) {
			ckRowId.setVisibility(View.VISIBLE);
		}
	}

	private CybItemHp getNewInfo() throws Exception {

		// Works on a clone so the baseline in `voInfo` keeps its loaded values for `isUpdate`.
		CybItemHp returnObj = (CybItemHp) ParamUtil.cloneObject(voInfo);

		returnObj.setHpId(hpId.getText().toString());
		returnObj.setHpCode(hpCode.getText().toString());
		returnObj.setHpName(hpName.getText().toString());
		returnObj.setGgType(ggType.getText().toString());
		returnObj.setUnit(unit.getText().toString());

		returnObj.setSlUse(StringUtil.txtToNum(slUse.getText().toString()));
		// Converts the tag code to a number, e.g. "3" becomes 3.
		returnObj.setItemHpkind(StringUtil.txtToInt(itemHpkind.getTag().toString()));  
		returnObj.setAtuodelkc(atuodelkc.getCheckedRadioButtonId()==R.id.atuodelkc1?1:0);
		
		// The warehouse is kept only when auto-deduct is on; otherwise both warehouse fields are
		// sent as empty strings.
		if (atuodelkc.getCheckedRadioButtonId()==R.id.atuodelkc1) {
			returnObj.setCkId(ckId.getText().toString());
			returnObj.setCkName(ckName.getText().toString());
		}else {
			returnObj.setCkId("");
			returnObj.setCkName("");
		}
		return returnObj;
	}

	/**
	 * Checks run in order: name, then kind, then a warehouse only when auto-deduct is on. The
	 * first failure shows a toast and stops before any request.
	 */
	public void save(View view) throws Exception {
		if (Validation.isEmpty(hpName.getText().toString())) {
			showToast("名称不能为空");
			return;
		}
		if (Validation.isEmpty(itemHpkind.getTag().toString())) {
			showToast("类型不能为空");
			return;
		}
		if (atuodelkc.getCheckedRadioButtonId()==R.id.atuodelkc1&&Validation.isEmpty(ckId.getText().toString())) {
			showToast("请选择仓库");
			return;
		}
		showProgressBarDialog();
		List<NameValuePair> paramList = ParamUtil.getParamList(getNewInfo(), PERFIX);

		// Item, warehouse and material ids are also sent under nested keys, each read from a
		// freshly built copy of the form.
		paramList.add(new BasicNameValuePair("cybItemHp.cybItem.itemid", ""+getNewInfo().getItemid()));
		paramList.add(new BasicNameValuePair("cybItemHp.ck.ckId", ""+getNewInfo().getCkId()));
		paramList.add(new BasicNameValuePair("cybItemHp.kcBaseHp.hpId", ""+getNewInfo().getHpId()));

		// The call's outcome arrives in `doRefresh` under `UPDATA`.
		service.doMyExcute(UPDATA, paramList, CybItemHp.class);
	}

	@Override
	public void doRefresh(BaseMessage message) {
		Acitivity_This.hideProgressDialog();
		dismissProgressBarDialog();
		// On failure the screen stays open so the user can retry.
		if (!message.isSuccess()) {
			showToast("操作失败:\n"+message.getMsg());
			return;
		}

		String requestCode = message.getRequestCode();

		if (UPDATA.equals(requestCode)) {
			voInfo = (CybItemHp) message.getData();
			Intent intent = new Intent();
			intent.putExtra(CybItemHpListActivity.VOINFO, voInfo);
			// Result code 100 is the value the list screen checks before reading `VOINFO`.
			this.setResult(100, intent);
			finish();
		} 
	}

	public void selectItem(View view) throws Exception {
		Intent intent = new Intent(CybItemHpEditActivity.this, KcBaseHpSelectActivity.class);
		intent.putExtra("adapterModel", 2);
		// Request code 0 ties the picker's answer to the material branch of `onActivityResult`.
		startActivityForResult(intent, 0);
	}
	
	public void selectCK(View view) throws Exception {
		Intent intent = new Intent(CybItemHpEditActivity.this, CkListActivity.class);
		intent.putExtra("ISSELECT", "YES");
		// Request code 4 with the picker's result code (REQUEST_CODE_SELECTCK) is handled in onActivityResult.
		startActivityForResult(intent, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		try {
			if (requestCode == 0) {
				if (resultCode == 1) {
					// The picker returns a list and only its first entry is used; the numeric id
					// is turned into text with `+ ""`.
					ArrayList<KcBaseHp> list = (ArrayList<KcBaseHp>) data.getSerializableExtra("KcBaseHpList");
					KcBaseHp obj = list.get(0);
					
					hpId.setText(obj.getHpId()+"");
					hpCode.setText(obj.getHpCode());
					hpName.setText(obj.getHpName());
					unit.setText(obj.getUnit());
					ggType.setText(obj.getGgType());
					
					
				}
			}else if (requestCode == 4) {
				if (resultCode == CkListActivity.REQUEST_CODE_SELECTCK) {
					// This local shadows the field, so the baseline record is not replaced by the
					// warehouse.
					CkInfo voInfo = (CkInfo) data.getSerializableExtra("voInfo");
					ckId.setText(voInfo.getCkId() +"");
					ckName.setText(voInfo.getCkName());
				}
			}

		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}

	@Override
	public boolean isUpdate() {
		try {
			// Reports a change only when one of the `PROPERTY` fields differs; if building or
			// comparing throws, it reports no change.
			return !ObjectUtil.isObjEqual(voInfo, this.getNewInfo(), PROPERTY);
		} catch (Exception e) {
		}
		return false;
	}


}
