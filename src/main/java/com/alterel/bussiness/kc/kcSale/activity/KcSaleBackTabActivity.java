/*
 * Lets the user choose goods for a sales return to the customer passed in the Intent, as a
 * KcBaseKh under VOINFO plus its id under KHID. A two-tab ViewPager shows ChooseHpFragment
 * (available goods) and SelectHpFragment (chosen goods), backed by chooseList and selectedList.
 * Picking or editing a good opens KcSaleSelectHpEditActivity, and its result is turned into a
 * KcSaleBackD by chanVo. After each list change, a broadcast with action
 * INTENT_ACTION_MYLIST_TO_DONE and whose=TAG is sent. loadTitle confirms and then saveForm posts
 * the return header with comma-joined details. On the UPDATA reply, the saved record is opened in
 * KcSaleBackEditActivity and this screen finishes.
 */
package com.alterel.bussiness.kc.kcSale.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.entity.KcSaleBack;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleBackD;
import com.alterel.bussiness.kc.kcSale.fragment.ChooseHpFragment;
import com.alterel.bussiness.kc.kcSale.fragment.SelectHpFragment;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * @Description 销售退货选择货品Activity
 */
public class KcSaleBackTabActivity extends BaseActivity {
	/**
	 * Tab titles. The array length is also the page count returned by the pager adapter.
	 */
	private static final String[] CONTENT = new String[] { "货品列表", "已选货品" };
	public static final String TAG = "KcSaleBackTabsActivity";
	protected static final int TABLAYOUT = R.layout.select_hp_tabs;
	/**
	 * This action is broadcast after chooseList is reloaded and after any add, edit or removal in
	 * selectedList.
	 */
	public static final String INTENT_ACTION_MYLIST_TO_DONE = "getHp_List";
	protected final static String CHOOSE_QUERY = "kcBaseHp_list";
	protected final static String UPDATA = "kcsaleback_updata";
	/**
	 * Holds the detail being edited between edit() and the request-code-1 result, so that the same
	 * object is updated.
	 */
	private KcSaleBackD selectObj;
	private AlertDialog.Builder builder;
	private KcBaseKh khVo;
	/**
	 * Replaced whole on each CHOOSE_QUERY reply. It is exposed through a getter and setter.
	 */
	private List<KcBaseHp> chooseList;
	/**
	 * Holds the chosen return details that saveForm serialises. It is also exposed through a
	 * getter and setter.
	 */
	private List<KcSaleBackD> selectedList;
	/**
	 * Read from the KHID extra. getOrderInfo sends it as the return's customer id.
	 */
	private String khId;
	public static final String KHID = "khId";
	private KcSaleBack kcSaleBack;
	TabPageIndicator indicator;

	private Button btn_load;
	private EditText searchTxt;
	private TextView title;
	private EditText djPo;
	private EditText slPo;
	private EditText jePo;
	private KcSaleBackD kcSaleBackD;
	public static final String VOINFO = "voInfo";

	KCServiceImpl service = new KCServiceImpl(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		chooseList = new ArrayList<KcBaseHp>();
		selectedList = new ArrayList<KcSaleBackD>();
		// The indicator is bound to the pager, so indicator.setCurrentItem switches between the
		// two tabs.
		GoogleMusicAdapter adapter = new GoogleMusicAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		// This must run after setContentView, because it looks up views from the layout.
		inintValue();
	}

	public void inintValue() {
		title = (TextView) findViewById(R.id.hp_titleId);
		btn_load = (Button) findViewById(R.id.btn_load); // 提交按钮
		btn_load.setText("退货");
		searchTxt = (EditText) findViewById(R.id.txt_earch);
		khId = (String) getIntent().getSerializableExtra(KHID);
		khVo = (KcBaseKh) getIntent().getSerializableExtra(VOINFO);
		// The caller must supply the KcBaseKh extra, or getWldwName throws. Html.fromHtml turns
		// the <br> into a line break before the text is joined.
		title.setText(Html.fromHtml(khVo.getWldwName() + "<br>") + "销售退货->选择货品");
		getDataList();
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		hideProgressDialog();
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			Toast tampPopUp = Toast.makeText(getApplicationContext(), "加载异常!" + msg.getMsg(), Toast.LENGTH_LONG);
			tampPopUp.setGravity(Gravity.CENTER, 0, 0);
			tampPopUp.show();
		} else if (CHOOSE_QUERY.equals(msg.getRequestCode())) {
			// The unchecked cast replaces the list. The broadcast and the switch to tab 0 then
			// show the new results.
			chooseList = (List<KcBaseHp>) msg.getData();
			Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
			intent.putExtra("whose", TAG);
			sendBroadcast(intent);
			// 跳转到货品列表
			indicator.setCurrentItem(0);
		} else if (UPDATA.equals(msg.getRequestCode())) {
			Acitivity_This.hideProgressDialog();
			KcSaleBack p = (KcSaleBack) msg.getData();
			Intent intent = new Intent(KcSaleBackTabActivity.this, KcSaleBackEditActivity.class);
			// The reply record gets the customer name from khVo before being passed on. This
			// activity finishes right after starting the edit screen.
			p.setWldwName(khVo.getWldwName());
			intent.putExtra(VOINFO, p);
			startActivityForResult(intent, 4);
			this.finish();

		}
	}

	public void getDataList() {
		showProgressBarDialog();
		KcBaseHp p = new KcBaseHp();
		// The search text is sent twice: inside the KcBaseHp parameters built by ParamUtil, and
		// again as a separate "name" parameter. Empty text is sent too.
		p.setHpName(searchTxt.getText().toString());
		List<NameValuePair> params = ParamUtil.getParamList(p, "kcBaseHp");
		params.add(new BasicNameValuePair("name", searchTxt.getText().toString()));
		service.doMyExcute(CHOOSE_QUERY, params, KcBaseHp.class);
	}

	public void search(View v) throws Exception {
		getDataList();
	}

	public void selectHP(KcBaseHp hp) {
		Intent intent = new Intent(this, KcSaleSelectHpEditActivity.class);
		// The return unit price starts as the good's sale price before the edit screen opens.
		hp.setDjPo(hp.getDjSale());
		intent.putExtra(VOINFO, hp);
		startActivityForResult(intent, 0);
	}

	private KcSaleBack getNewInfo() throws Exception {
		if (kcSaleBack == null) {
			kcSaleBack = new KcSaleBack();
		}
		khVo = (KcBaseKh) getIntent().getSerializableExtra(VOINFO);
		KcSaleBack objInfo = (KcSaleBack) ParamUtil.cloneObject(kcSaleBack);
		objInfo.setOrgid(Integer.parseInt(getOrgId()));
		objInfo.setStatus(0);
		objInfo.setWldwName(khVo.getWldwName());
		objInfo.setWldwId(khVo.getWldwId() + "");
		return objInfo;
	}

	/**
	 * 从列表中删除退货明细
	 * 
	 * @param kcSaleBackD
	 */
	public void delete(final KcSaleBackD kcSaleBackD) {
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				// The detail is removed using the list's equals matching. The broadcast also
				// carries khVo under the key "kcBaseGys".
				selectedList.remove(kcSaleBackD);
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("kcBaseGys", khVo);
				intent.putExtra("whose", TAG);
				sendBroadcast(intent);

			}
		});
	}

	public void loadTitle(View v) throws Exception {
		// An empty selection stops here, before the confirm dialog, so saveForm only runs with at
		// least one detail.
		if (Validation.isEmptyList(selectedList)) {
			showToast("请选择货品!");
			return;
		}
		showMyConfirmDialog("提示", "您确定退货吗？", new ConfirmDialog.DialogClickListener() {
			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				try {
					// Exceptions from saveForm are only printed.
					saveForm();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void OnMyFocusChange(EditText search_txt) {
		// After every text change, the amount field is recalculated.
		search_txt.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				setAccunt();
			}
		});
	}

	/**
	 * 计算金额
	 */
	public void setAccunt() {
		// Empty or unparsable text counts as 0. For example, price "2.5" and quantity "4" give
		// "10.0", and an empty quantity gives "0.0".
		Double dj = 0D;
		Double sl = 0D;
		try {
			dj = new Double(djPo.getText().toString().toString());
		} catch (NumberFormatException e) {
			dj = 0D;
		}
		try {
			sl = new Double(slPo.getText().toString().toString());
		} catch (NumberFormatException e) {
			sl = 0D;
		}
		jePo.setText(dj * sl + "");
	}

	/**
	 * A new header is built on each call. Customer id comes from khId, org and user ids come from
	 * the session, both dates are set to now, and status is 0. Non-numeric ids make
	 * Integer.parseInt throw.
	 */
	private KcSaleBack getOrderInfo() throws Exception {
		KcSaleBack jkd = new KcSaleBack();
		jkd.setWldwId(khId);
		jkd.setOrgid(Integer.parseInt(getOrgId()));
		jkd.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));
		jkd.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
		jkd.setCreateDate(DateFunc.getNowString());
		jkd.setSbdate(DateFunc.getNowString());
		jkd.setStatus(0);
		return jkd;
	}

	public void saveForm() throws Exception {
		showProgressBarDialog();
		List<NameValuePair> params = ParamUtil.getParamList(getOrderInfo(), "kcSaleBack");
		// getOrderInfo is called again only to read wldwId, which is khId.
		params.add(new BasicNameValuePair("kcSaleBack.kcBaseKh.wldwId", getOrderInfo().getWldwId()));
		params.add(new BasicNameValuePair("kcSaleBack.ckId", getUserInfo().getCkId()));
		params.add(new BasicNameValuePair("saveType", "loadSave"));
		String hpIdArr = "";
		String slSoArr = "";
		String djSoArr = "";
		String jeSoArr = "";
		String slPackageArr = "";
		if (!Validation.isEmptyList(selectedList)) {
			// Each detail adds one value plus a comma to each of the five strings, so the same
			// position in every string refers to the same detail. For example, goods 5 and 7 give
			// hpIdArr "5,".
			for (KcSaleBackD p : selectedList) {
				hpIdArr += p.getHpId() + ",";
				slSoArr += p.getSlQua() + ",";
				djSoArr += p.getDjPrice() + ",";
				jeSoArr += p.getJeMoney() + ",";
				slPackageArr += p.getSlPackage() + ",";
			}
			try {
				// This drops the trailing comma, so "5,7," becomes "5,7". The loop ran at least
				// once, so every string contains a comma.
				hpIdArr = hpIdArr.substring(0, hpIdArr.lastIndexOf(","));
				slSoArr = slSoArr.substring(0, slSoArr.lastIndexOf(","));
				djSoArr = djSoArr.substring(0, djSoArr.lastIndexOf(","));
				jeSoArr = jeSoArr.substring(0, jeSoArr.lastIndexOf(","));
				slPackageArr = slPackageArr.substring(0, slPackageArr.lastIndexOf(","));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		params.add(new BasicNameValuePair("hpIdArr", hpIdArr));
		params.add(new BasicNameValuePair("slSoArr", slSoArr));
		params.add(new BasicNameValuePair("djSoArr", djSoArr));
		params.add(new BasicNameValuePair("jeSoArr", jeSoArr));
		params.add(new BasicNameValuePair("slPackageArr", slPackageArr));
		service.doMyExcute(UPDATA, params, KcSaleBack.class);
	}

	public void edit(KcSaleBackD vo) {
		KcBaseHp hp = new KcBaseHp();
		// The detail's hpId string is parsed back to an int, and a non-numeric value throws.
		hp.setHpId(Integer.parseInt(vo.getHpId()));
		hp.setHpName(vo.getHpName());
		hp.setUnit(vo.getUnit());
		hp.setGgType(vo.getGgType());
		hp.setDjPo(vo.getDjPrice());
		hp.setSlPo(vo.getSlQua());
		hp.setJePo(vo.getJeMoney());
		hp.setPackageNum(vo.getPackageNum());
		hp.setPackageUnit(vo.getPackageUnit());
		hp.setSlPackage(vo.getSlPackage());
		// Kept so that the request-code-1 result overwrites this same detail rather than adding a
		// new one.
		selectObj = vo;
		Intent intent = new Intent(this, KcSaleSelectHpEditActivity.class);
		intent.putExtra(VOINFO, hp);
		startActivityForResult(intent, 1);
	}

	public KcBaseKh getKcBaseKh() {
		return khVo;
	}

	public void setKcBaseKh(KcBaseKh kcBaseKh) {
		this.khVo = kcBaseKh;
	}

	public List<KcBaseHp> getChooseList() {
		return chooseList;
	}

	public void setChooseList(List<KcBaseHp> chooseList) {
		this.chooseList = chooseList;
	}

	public List<KcSaleBackD> getSelectedList() {
		return selectedList;
	}

	public void setSelectedList(List<KcSaleBackD> selectedList) {
		this.selectedList = selectedList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// Request code 0 comes from selectHP (add) and 1 from edit. The edit screen reports
			// success with result code 100.
			if (requestCode == 0) {
				if (resultCode == 100) {
					KcBaseHp hp = (KcBaseHp) data.getSerializableExtra(VOINFO);
					// The add path always has chanVo create a new detail. It is
					// cleared afterwards so the next add does not reuse it.
					selectObj = chanVo(hp, null);
					selectedList.add(selectObj);
					selectObj = null;
					// 跳转到已选列表
					indicator.setCurrentItem(1);
					Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
					intent.putExtra("whose", TAG);
					sendBroadcast(intent);
				}
			} else if (requestCode == 1) {
				if (resultCode == 100) {
					KcBaseHp hp = (KcBaseHp) data.getSerializableExtra(VOINFO);
					// chanVo overwrites the fields of the existing selectObj. ListUtil.updateItem
					// then writes it back into selectedList.
					selectObj = chanVo(hp, selectObj);
					try {
						ListUtil.updateItem(selectedList, selectObj);
					} catch (Exception e) {
						e.printStackTrace();
					}
					selectObj = null;
					Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
					intent.putExtra("whose", TAG);
					sendBroadcast(intent);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "", e);
		}
	}

	/**
	 * Copies quantity, price, amount, name, unit, spec, goods id and package fields from hp, and
	 * sets orgid from the session. A null target creates a new detail, while a non-null one is
	 * changed in place and returned.
	 */
	public KcSaleBackD chanVo(KcBaseHp hp, KcSaleBackD kcSaleBackD) {
		if (kcSaleBackD == null) {
			kcSaleBackD = new KcSaleBackD();
		}
		kcSaleBackD.setSlQua(hp.getSlPo());
		kcSaleBackD.setDjPrice(hp.getDjPo());
		kcSaleBackD.setJeMoney(hp.getJePo());
		kcSaleBackD.setHpName(hp.getHpName());
		kcSaleBackD.setUnit(hp.getUnit());
		kcSaleBackD.setGgType(hp.getGgType());
		kcSaleBackD.setOrgid(Integer.valueOf(getOrgId()));
		kcSaleBackD.setHpId(hp.getHpId() + "");
		kcSaleBackD.setSlPackage(hp.getSlPackage());
		kcSaleBackD.setPackageNum(hp.getPackageNum());
		kcSaleBackD.setPackageUnit(hp.getPackageUnit());
		return kcSaleBackD;
	}

	/**
	 * GoogleMusic's adapter
	 * 
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter {
		/**
		 * Page 0 is the available-goods fragment and page 1 the chosen-goods fragment.
		 */
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return ChooseHpFragment.newInstance();
			case 1:
				return SelectHpFragment.newInstance();
			default:
				break;
			}
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT for any position.
			return Html.fromHtml("<font align=center>" + CONTENT[position % CONTENT.length] + "</center>");
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}
}
