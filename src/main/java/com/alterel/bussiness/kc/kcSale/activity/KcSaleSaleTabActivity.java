/*
 * Lets the user pick goods for a sales outbound order for one customer and then save the order.
 * Two tabs share this activity's lists: a goods list filled from the server into chooseList, and a
 * picked list held in selectedList. Picking or editing a row goes through
 * KcSaleSelectHpEditActivity, and the reply lands in onActivityResult, where chanVo turns it into
 * a detail row. After each list change the activity sends the INTENT_ACTION_MYLIST_TO_DONE
 * broadcast so the tabs can redraw. Saving sends the order header plus comma-joined detail
 * columns, and a successful reply opens KcSaleSaleEditActivity and closes this screen.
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleDInfo;
import com.alterel.bussiness.kc.kcSale.entity.KcSaleSaleInfo;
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

public class KcSaleSaleTabActivity extends BaseActivity {

	/**
	 * Request code for the goods query; doRefresh uses it to tell that reply apart from the save
	 * reply.
	 */
	protected static final String CHOOSE_QUERY = "kcBaseHp_list";
	KCServiceImpl service = new KCServiceImpl(this);
	private List<KcBaseHp> chooseList;
	private List<KcSaleSaleDInfo> selectedList;
	protected static final int TABLAYOUT = R.layout.select_hp_tabs;
	public static final String TAG = "KcSaleSaleTabsActivity";
	private TextView title;
	private EditText searchTxt;
	/**
	 * Row being edited; edit sets it, and onActivityResult fills it and then clears it to null, so
	 * a later pick starts a new row.
	 */
	private KcSaleSaleDInfo selectObj;
	protected static final String PERFIX = "kcSaleSale";
	private KcSaleSaleInfo kcSaleSale;
	private KcSaleSaleDInfo kcSaleSaleD;
	private EditText djPo;
	private EditText slPo;
	private EditText jePo;
	private AlertDialog.Builder builder;
	public static final String INTENT_ACTION_MYLIST_TO_DONE = "getHp_List";
	public static final String VOINFO = "voInfo";
	public static final String KHID = "khId";
	/**
	 * Customer id from the starting intent; getOrderInfo uses it as the order's wldwId.
	 */
	private String khId;
	/**
	 * Request code for the save call; doRefresh uses it to recognise the saved order.
	 */
	protected static final String UPDATA = "kcsalesale_updata";
	private KcBaseKh khVo;
	

	/** 页签标题 */
	private static final String[] CONTENT = new String[] { "货品列表", "已选货品" };

	TabPageIndicator indicator;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before inintValue, which looks up the title and search views,
		// and the indicator must be bound before the first goods reply calls setCurrentItem.
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);// 布局
		chooseList = new ArrayList<KcBaseHp>();
		selectedList = new ArrayList<KcSaleSaleDInfo>();
		FragmentPagerAdapter adapter = new GoogleMusicAdapter(
				getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);
		inintValue();
	}

	/** 初始化数据 */
	@SuppressWarnings("unchecked")
	public void inintValue() {
		title = (TextView) findViewById(R.id.hp_titleId);
		searchTxt = (EditText) findViewById(R.id.txt_earch);
		// The starting intent must carry the customer object under VOINFO; the next line
		// dereferences it without a null check.
		khId = (String) this.getIntent().getSerializableExtra(KHID);
		khVo = (KcBaseKh) this.getIntent().getSerializableExtra(VOINFO);
		title.setText(Html.fromHtml(khVo.getWldwName() + "<br>")
				+ "销售出库->选择货品");
		getDataList();
	}

	@Override
	public void doRefresh(BaseMessage msg) {
		// Both progress dialogs are closed first, so a failed reply does not leave the screen
		// blocked.
		hideProgressDialog();
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			Toast toast = Toast.makeText(getApplicationContext(), "加载异常!"
					+ msg.getMsg(), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			return;
		}
		// 货品列表返回
		if (CHOOSE_QUERY.equals(msg.getRequestCode())) {
			chooseList = (List<KcBaseHp>) msg.getData();
			Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
			intent.putExtra("whose", TAG);
			this.sendBroadcast(intent);
			indicator.setCurrentItem(0);
		} else if (UPDATA.equals(msg.getRequestCode())) {
			Acitivity_This.hideProgressDialog();
			// The saved order's wldwName is set from khVo before it is handed to the edit screen,
			// and finish then closes this picker.
			KcSaleSaleInfo saved = (KcSaleSaleInfo) msg.getData();
			Intent intent = new Intent(this, KcSaleSaleEditActivity.class);
			saved.setWldwName(khVo.getWldwName());
			intent.putExtra(VOINFO, saved);
			startActivityForResult(intent, 4);
			finish();
		}

	}

	/** 获取货品信息 */
	public void getDataList() {
		// The search box text goes out twice: as hpName inside the kcBaseHp-prefixed fields and as
		// a separate name parameter.
		showProgressBarDialog();
		KcBaseHp params = new KcBaseHp();
		params.setHpName(searchTxt.getText().toString());
		List<NameValuePair> paramList = ParamUtil.getParamList(params,
				"kcBaseHp");
		paramList.add(new BasicNameValuePair("name", searchTxt.getText()
				.toString()));
		service.doMyExcute(CHOOSE_QUERY, paramList, KcBaseHp.class);
	}

	// 查找
	public void search(View source) throws Exception {
		getDataList();
	}

	// 选择货品
	public void selectHP(KcBaseHp kcBaseHp) {
		Intent intent = new Intent(this, KcSaleSelectHpEditActivity.class);
		// Copies the sale price into djPo, so the edit screen opens with the sale price as the
		// unit price. Request code 0 marks the reply as a new pick.
		kcBaseHp.setDjPo(kcBaseHp.getDjSale());
		intent.putExtra(VOINFO, kcBaseHp);
		startActivityForResult(intent, 0);
	}

	// 初始化
	private KcSaleSaleInfo getNewInfo() throws Exception {
		if (kcSaleSale == null)
			kcSaleSale = new KcSaleSaleInfo();
		khVo = (KcBaseKh) this.getIntent().getSerializableExtra(VOINFO);

		KcSaleSaleInfo vo = (KcSaleSaleInfo) ParamUtil
				.cloneObject(this.kcSaleSale);
		vo.setOrgid(Integer.parseInt(getOrgId()));
		vo.setStatus(0);
		vo.setWldwName(khVo.getWldwName());
		vo.setWldwId(khVo.getWldwId() + "");
		return vo;
	}

	// 删除
	public void delete(final KcSaleSaleDInfo kcSaleSaleD) {
		showMyConfirmDialog("提示", "您确定删除吗？",
				new ConfirmDialog.DialogClickListener() {

					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						// Removal relies on the row's equals; if no row matches, nothing is
						// removed but the broadcast still goes out.
						selectedList.remove(kcSaleSaleD);

						Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
						intent.putExtra("kcBaseGys", khVo);
						intent.putExtra("whose", TAG);
						KcSaleSaleTabActivity.this.sendBroadcast(intent);
					}
				});
	}

	// 出库
	public void loadTitle(View source) throws Exception {

		// An empty selection stops here, before the confirm dialog, so saveForm only runs with at
		// least one row.
		if (Validation.isEmptyList(selectedList)) {
			showToast("请选择货品!");
			return;
		}

		showMyConfirmDialog("提示", "您确定出库吗？",
				new ConfirmDialog.DialogClickListener() {

					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						try {
							// A failure while building the request is only printed. No toast is
							// shown, and the progress dialog opened by saveForm may stay up.
							saveForm();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
	}

	// 金额字段
	@SuppressWarnings("unused")
	public void OnMyFocusChange(EditText myEditText) {
		// 绑定文本改变监听器
		myEditText.addTextChangedListener(new TextWatcher() {
			// 获取编辑框文本并赋值
			@Override
			public void afterTextChanged(Editable s) {
				setAccunt();
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}
		});
	}

	// 计算金额
	public void setAccunt() {

		// Text that fails to parse counts as 0, so an empty price or quantity gives an amount of
		// 0.0; for example 2.5 and 4 give "10.0".
		double dj = 0;
		try {
			dj = new Double(djPo.getText().toString().toString());
		} catch (NumberFormatException e) {

		}

		double sl = 0;
		try {
			sl = new Double(slPo.getText().toString().toString());
		} catch (NumberFormatException e) {

		}

		jePo.setText(dj * sl + "");
	}

	// 初始化
	private KcSaleSaleInfo getOrderInfo() throws Exception {
		// Builds the order header from khId, the org, and the current user as both handler and
		// creator, with both dates set to now and status 0. parseInt fails if the org or user id
		// is not numeric.
		KcSaleSaleInfo vo = new KcSaleSaleInfo();
		vo.setWldwId(this.khId);
		vo.setOrgid(Integer.parseInt(getOrgId()));
		vo.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));
		vo.setCreateUserId(Integer.parseInt(getUserInfo().getUserId()));
		vo.setCreateDate(DateFunc.getNowString());
		vo.setSsdate(DateFunc.getNowString());
		vo.setStatus(0);
		return vo;
	}

	// 保存出库单
	public void saveForm() throws Exception {
		showProgressBarDialog();
		List<NameValuePair> paramList = ParamUtil.getParamList(
				getOrderInfo(), PERFIX);

		// getOrderInfo is called again here; it rebuilds the header from the same khId, so this
		// wldwId matches the one in the prefixed fields.
		paramList.add(new BasicNameValuePair("kcSaleSale.kcBaseKh.wldwId",
				getOrderInfo().getWldwId()));
		paramList.add(new BasicNameValuePair("kcSaleSale.ckId", this
				.getUserInfo().getCkId()));

		paramList.add(new BasicNameValuePair("saveType", "loadSave"));

		String hpIdArr = "";
		String slSoArr = "";
		String djSoArr = "";
		String jeSoArr = "";
		String slPackageArr = "";
		// Each detail column is joined in selectedList order, so position i in every string
		// belongs to the same row. For example, rows with hpId 7 and 9 give "7,9". A null field is
		// written as "null".
		if (!Validation.isEmptyList(this.selectedList)) {

			for (KcSaleSaleDInfo vo : this.selectedList) {

				hpIdArr += vo.getHpId() + ",";

				slSoArr += vo.getSlQua() + ","; //赋值数量
				djSoArr += vo.getDjPrice() + ",";
				jeSoArr += vo.getJeMoney() + ",";
				slPackageArr += vo.getSlPackage() + ",";
			}
			try {
				// Each loop step adds a trailing comma, and cutting at the last comma removes it.
				// With an empty list all five strings stay "".
				hpIdArr = hpIdArr.substring(0, hpIdArr.lastIndexOf(","));
				
				slSoArr = slSoArr.substring(0, slSoArr.lastIndexOf(","));
				djSoArr = djSoArr.substring(0, djSoArr.lastIndexOf(","));
				jeSoArr = jeSoArr.substring(0, jeSoArr.lastIndexOf(","));
				slPackageArr = slPackageArr.substring(0, slPackageArr.lastIndexOf(","));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		paramList.add(new BasicNameValuePair("hpIdArr", hpIdArr));
		paramList.add(new BasicNameValuePair("slSoArr", slSoArr));
		paramList.add(new BasicNameValuePair("djSoArr", djSoArr));
		paramList.add(new BasicNameValuePair("jeSoArr", jeSoArr));
		paramList.add(new BasicNameValuePair("slPackageArr", slPackageArr));

		service.doMyExcute(UPDATA, paramList, KcSaleSaleInfo.class);
	}

	// 编辑修改列表内容
	public void edit(final KcSaleSaleDInfo kcSaleSaleD) {
		KcBaseHp kcBaseHp = new KcBaseHp();
		// hpId is kept as a String on the row and must parse as an integer here.
		kcBaseHp.setHpId(Integer.parseInt(kcSaleSaleD.getHpId()));
		kcBaseHp.setHpName(kcSaleSaleD.getHpName());
		kcBaseHp.setUnit(kcSaleSaleD.getUnit());
		kcBaseHp.setGgType(kcSaleSaleD.getGgType());
		kcBaseHp.setDjPo(kcSaleSaleD.getDjPrice());
		kcBaseHp.setSlPo(kcSaleSaleD.getSlQua());
		kcBaseHp.setJePo(kcSaleSaleD.getJeMoney());
		kcBaseHp.setPackageNum(kcSaleSaleD.getPackageNum());
		kcBaseHp.setPackageUnit(kcSaleSaleD.getPackageUnit());
		kcBaseHp.setSlPackage(kcSaleSaleD.getSlPackage());

		// Remembered so that the request-code-1 reply updates this same object in place rather
		// than adding a new row.
		this.selectObj = kcSaleSaleD;
		Intent intent = new Intent(KcSaleSaleTabActivity.this,
				KcSaleSelectHpEditActivity.class);
		intent.putExtra(VOINFO, kcBaseHp);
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

	public List<KcSaleSaleDInfo> getSelectedList() {
		return selectedList;
	}

	public void setSelectedList(List<KcSaleSaleDInfo> selectedList) {
		this.selectedList = selectedList;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// 选择货品返回
			if (requestCode == 0) {
				if (resultCode != 100) {
					return;
				}
				KcBaseHp kcBaseHp = (KcBaseHp) data.getSerializableExtra("voInfo");
				selectObj = chanVo(kcBaseHp, selectObj);
				selectedList.add(selectObj);
				selectObj = null;
				indicator.setCurrentItem(1);
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", TAG);
				this.sendBroadcast(intent);
			} else if (requestCode == 1) {// 编辑货品返回
				// A cancelled edit clears selectObj so the next pick does not overwrite the row
				// that was being edited.
				if (resultCode != 100) {
					selectObj = null;
					return;
				}
				KcBaseHp kcBaseHp = (KcBaseHp) data.getSerializableExtra("voInfo");
				// chanVo writes into the existing row object; updateItem then applies it to
				// selectedList, and its failure is only printed.
				selectObj = chanVo(kcBaseHp, selectObj);
				try {
					ListUtil.updateItem(selectedList, selectObj);
				} catch (Exception e) {
					e.printStackTrace();
				}
				selectObj = null;
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", TAG);
				this.sendBroadcast(intent);

			}
		} catch (Exception e) {
			// Any other failure, such as a null data intent, is logged and the result is dropped.
			Log.e(TAG, "", e);
		}
	}

	// 转换信息
	public KcSaleSaleDInfo chanVo(KcBaseHp kcBaseHp, KcSaleSaleDInfo kcSaleSaleD) {
		// A null target gets a new row; otherwise the given row is overwritten field by field, and
		// the org id comes from the current session.
		if (kcSaleSaleD == null) {
			kcSaleSaleD = new KcSaleSaleDInfo();
		}
		kcSaleSaleD.setSlQua(kcBaseHp.getSlPo());
		kcSaleSaleD.setDjPrice(kcBaseHp.getDjPo());
		kcSaleSaleD.setJeMoney(kcBaseHp.getJePo());
		kcSaleSaleD.setHpName(kcBaseHp.getHpName());
		kcSaleSaleD.setUnit(kcBaseHp.getUnit());
		kcSaleSaleD.setGgType(kcBaseHp.getGgType());
		kcSaleSaleD.setOrgid(Integer.valueOf(this.getOrgId()));
		kcSaleSaleD.setHpId(kcBaseHp.getHpId() + "");
		kcSaleSaleD.setSlPackage(kcBaseHp.getSlPackage());
		kcSaleSaleD.setPackageNum(kcBaseHp.getPackageNum());
		kcSaleSaleD.setPackageUnit(kcBaseHp.getPackageUnit());
		return kcSaleSaleD;
	}

	/** 绑定ViewPage适配器 */
	class GoogleMusicAdapter extends FragmentPagerAdapter {
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Positions 0 and 1 match the two CONTENT titles; getCount limits the pager to these
			// two positions.
			switch (position) {
			case 0:
				return ChooseHpFragment.newInstance();
			case 1:
				return SelectHpFragment.newInstance();
			default:
				return null;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT even for a position past its end.
			return Html.fromHtml("<font align=center>"
					+ CONTENT[position % CONTENT.length] + "</center>");
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}
}
