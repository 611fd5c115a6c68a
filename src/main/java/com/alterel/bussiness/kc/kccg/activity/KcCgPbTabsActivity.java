/*
 * Builds a new purchase-return order for one supplier in two tabs: a goods list and the goods
 * already chosen. The supplier arrives as the kcBaseGys intent extra, and the goods list is
 * requested in onCreate. Chosen lines collect in kcCgPbDs after each KcCgPbDEditActivity round
 * trip. Tabs are asked to redraw through a broadcast of INTENT_ACTION_MYLIST_TO_DONE whose "whose"
 * extra names the target fragment. save posts the header and every chosen line in one request, and
 * its reply opens KcCgPbAddActivity with the returned order and closes this screen.
 */
package com.alterel.bussiness.kc.kccg.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.bussiness.kc.kccg.entity.KcCgPb;
import com.alterel.bussiness.kc.kccg.entity.KcCgPbD;
import com.alterel.bussiness.kc.kccg.fragment.CgPbHpFragment;
import com.alterel.bussiness.kc.kccg.fragment.CgPbSelectHpFragment;
import com.alterel.bussiness.kc.kccg.service.CGServiceImpl;
import com.alterel.common.util.ListUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcCgPbTabsActivity extends BaseActivity {

	/**
	 * Action string of every refresh broadcast sent from this activity.
	 */
	public static final String INTENT_ACTION_MYLIST_TO_DONE = "getHp_List";

	CGServiceImpl service = new CGServiceImpl(this);

	/**
	 * 新增采购Info
	 */
	private KcCgPb kcCgPb;

	/**
	 * 供应商信息
	 */
	private KcBaseGys kcBaseGys;

	/**
	 * 货品信息
	 */
	private KcBaseHp kcBaseHp;

	private TextView title;
	private TextView titleBtn;

	private AlertDialog.Builder builder;
	private List<KcBaseHp> selectKcBaseHps;
	/**
	 * Lines chosen so far, in selection order; save sends them with indexes in this order, and the
	 * edit and delete paths change this list directly.
	 */
	private List<KcCgPbD> kcCgPbDs;

	/**
	 * Replaced wholesale by each kcBaseHp_list reply and exposed through getKcBaseHps.
	 */
	protected List<KcBaseHp> kcBaseHps = new ArrayList<KcBaseHp>();

	// 货品名称查询
	private EditText hpNameSearch;
	private KcCgPbD kcCgPbD;
	private KcCgPbD selectKcCgPbD;

	// 数量
	private EditText slPo;
	// 单价
	private EditText djPo;
	// 金额
	private EditText jePo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kc_kccg_kccgorder_tabs);

		title = (TextView) findViewById(R.id.title);
		titleBtn = (TextView) findViewById(R.id.titleBtn);

		titleBtn.setText("退货");

		hpNameSearch = (EditText) findViewById(R.id.hpNameSearch);

		selectKcBaseHps = new ArrayList();
		kcCgPbDs = new ArrayList();

		GoogleMusicAdapter adapter = new GoogleMusicAdapter(
				getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		getList();
	}

	/**
	 * getCount returns CONTENT.length (2), so only indexes 0 and 1 reach getItem; adding a tab
	 * needs both a CONTENT entry and a case here.
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter {
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int index) {

			switch (index) {
			case 0:
				return CgPbHpFragment.newInstance();
			case 1:
				return CgPbSelectHpFragment.newInstance();
			default:
				return null;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps any position inside CONTENT; position 1 yields the second title.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}

	TabPageIndicator indicator;

	private static final String[] CONTENT = new String[] { "货品列表", "已选货品" };

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		hideProgressDialog();
		if (!baseMessage.isSuccess()) {
			Toast toast = Toast.makeText(getApplicationContext(), "加载异常!"
					+ baseMessage.getMsg(), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			dismissProgressBarDialog();
		} else {

			if ("kcBaseHp_list".equals(baseMessage.getRequestCode())) {
				dismissProgressBarDialog();
				// kcBaseGys is first read from the intent here or in getNewInfo, so before this
				// reply it stays null and selectHP would pass null on to the edit screen.
				kcBaseHps = (List<KcBaseHp>) baseMessage.getData();
				kcBaseGys = (KcBaseGys) getIntent().getSerializableExtra(
						"kcBaseGys");
				title.setText("采购退货-" + kcBaseGys.getWldwName());
				// 监听分发消息 给显示选项
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("whose", "CgHpFragment");
				sendBroadcast(intent);

				// Both the initial load and name searches reply with kcBaseHp_list, so each one
				// switches back to the goods tab.
				indicator.setCurrentItem(0);

			}

			if ("kcCgGysPbD_list".equals(baseMessage.getRequestCode())) {
				dismissProgressBarDialog();
				// The returned order goes to the add screen via startActivity, not for a result,
				// and this screen finishes so back does not return to it.
				kcCgPb = (KcCgPb) baseMessage.getData();
				Intent intent = new Intent(this, KcCgPbAddActivity.class);
				intent.putExtra("kcCgPb", kcCgPb);
				startActivity(intent);
				KcCgPbTabsActivity.this.finish();
			}

		}
	}

	/**
	 * 重写onActivityResult 用于重新刷新
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		try {
			// 判断调用 onActivityResult 目标
			switch (requestCode) {
			// 新增
			case 0:
				if (resultCode != 100) {
					return;
				}
				// rst is appended without checking for an equal line, so choosing the same goods
				// twice gives two lines.
				KcCgPbD rst = (KcCgPbD) data
						.getSerializableExtra("kcCgPbD");

				kcCgPbDs.add(rst);
				indicator.setCurrentItem(1);
				// 监听分发消息 给显示选项
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("kcBaseGys", kcBaseGys);
				intent.putExtra("whose", "CgSelectHpFragment");
				sendBroadcast(intent);

				break;
			// 编辑
			case 1:
				if (resultCode != 100) {
					return;
				}

				rst = (KcCgPbD) data
						.getSerializableExtra("kcCgPbD");

				// 更新 数量 单价 金额
				selectKcCgPbD.setDjPrice(rst.getDjPrice());
				selectKcCgPbD.setSlQua(rst.getSlQua());
				selectKcCgPbD.setJeMoney(rst.getJeMoney());

				ListUtil.updateItem(kcCgPbDs, selectKcCgPbD);

				indicator.setCurrentItem(1);
				// 监听分发消息 给显示选项
				intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("kcBaseGys", kcBaseGys);
				intent.putExtra("whose", "CgSelectHpFragment");
				sendBroadcast(intent);
				break;

			}

		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	/**
	 * 获取货品列表
	 */
	public void getList() {
		// No progress bar is shown here, unlike save; noPage and stopIf=0 are fixed parameters,
		// and the reply comes back as kcBaseHp_list.
		dismissProgressBarDialog();
		List params = new ArrayList();
		params.add(new BasicNameValuePair("noPage", "noPage"));
		params.add(new BasicNameValuePair("stopIf", "0"));

		service.doMyExcute("kcBaseHp_list", params, KcBaseHp.class);
	}

	/**
	 * 查询货品名称
	 * 
	 * @param view
	 * @throws Exception
	 */
	public void searchHp(View view) throws Exception {
		dismissProgressBarDialog();

		String name = hpNameSearch.getText().toString();

		KcBaseHp kcBaseHp = new KcBaseHp();
		kcBaseHp.setHpName(name);

		// The typed name is sent twice, as hpName under the kcBaseHp prefix and as name; stopIf is
		// not sent, unlike getList.
		List<NameValuePair> params = ParamUtil.getParamList(kcBaseHp, "kcBaseHp");

		params.add(new BasicNameValuePair("name", name));
		params.add(new BasicNameValuePair("noPage", "noPage"));

		service.doMyExcute("kcBaseHp_list", params, KcBaseHp.class);
	}

	/**
	 * 编辑窗口填写数据window
	 * 
	 * @param kcBaseHp
	 */
	public void selectHP(KcBaseHp kcBaseHp) {

		// Request code 0 makes the returned line an addition in onActivityResult; saveKind names
		// this activity to the edit screen.
		Intent intent = new Intent(this, KcCgPbDEditActivity.class);
		intent.putExtra("kcBaseGys", kcBaseGys);
		intent.putExtra("kcBaseHp", kcBaseHp);
		intent.putExtra("saveKind", "KcCgPbTabsActivity");

		startActivityForResult(intent, 0);
	}

	/**
	 * Builds the header from ParamUtil.cloneObject(kcCgPb) rather than kcCgPb itself and sets
	 * status 0; the org and user ids go through Integer.parseInt, so non-numeric ids throw
	 * NumberFormatException out through save.
	 */
	private KcCgPb getNewInfo() throws Exception {
		if (kcCgPb == null) {
			kcCgPb = new KcCgPb();
		}

		kcBaseGys = (KcBaseGys) getIntent().getSerializableExtra("kcBaseGys");

		KcCgPb newKcCgPb = (KcCgPb) ParamUtil.cloneObject(kcCgPb);
		newKcCgPb.setOrgid(Integer.parseInt((getOrgId())));
		newKcCgPb.setStatus(0);
		newKcCgPb.setWldwName(kcBaseGys.getWldwName());
		newKcCgPb.setWldwId(kcBaseGys.getWldwId() + "");
		newKcCgPb.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));
		newKcCgPb.setKcBaseGys(kcBaseGys);

		return newKcCgPb;

	}

	/**
	 * Returns a clone of the last chosen line, or a fresh empty KcCgPbD when none is chosen; each
	 * earlier clone in the loop is overwritten.
	 */
	private KcCgPbD getNewOrderInfo() throws Exception {
		KcCgPbD newKcCgPbD = new KcCgPbD();

		for (int i = 0; i < kcCgPbDs.size(); i++) {
			newKcCgPbD = (KcCgPbD) ParamUtil.cloneObject(kcCgPbDs.get(i));
		}

		return newKcCgPbD;
	}

	public void save(View view) throws Exception {

		showProgressBarDialog();

		// getNewInfo runs first because it reloads kcBaseGys from the intent, which the next
		// parameter reads.
		List params = ParamUtil.getParamList(getNewInfo(), "kcCgPb");
		params.add(new BasicNameValuePair("kcCgPb.kcBaseGys.wldwId",
				kcBaseGys.getWldwId() + ""));
		params.add(new BasicNameValuePair("ckId", getUserInfo().getCkId() + ""));

		// Lines are flattened with an index suffix: with two lines count is 2 and the keys run
		// kcCgPbD.kcBaseHp.hpId0, kcCgPbD.hpName0, kcCgPbD.je0, kcCgPbD.dj0, kcCgPbD.sl0, then the
		// same ending in 1; an empty list still posts with count 0.
		params.add(new BasicNameValuePair("count", kcCgPbDs.size()+""));

		for (int i = 0; i < kcCgPbDs.size(); i++) {
			params.add(new BasicNameValuePair("kcCgPbD.kcBaseHp.hpId" + i,
					kcCgPbDs.get(i).getHpId()));
			params.add(new BasicNameValuePair("kcCgPbD.hpName" + i, kcCgPbDs
					.get(i).getHpName()));
			params.add(new BasicNameValuePair("kcCgPbD.je" + i, kcCgPbDs
					.get(i).getJeMoney()
					+ ""));
			params.add(new BasicNameValuePair("kcCgPbD.dj" + i, kcCgPbDs.get(i)
					.getDjPrice() + ""));
			params.add(new BasicNameValuePair("kcCgPbD.sl" + i, kcCgPbDs.get(i)
					.getSlQua() + ""));

		}

		service.doMyExcute("kcCgGysPbD_list", params, KcCgPb.class);

	}

	/**
	 * 删除已选货品
	 * 
	 * @param kcCgPbD
	 */
	public void delete(final KcCgPbD kcCgPbD) {
		showMyConfirmDialog("提示", "您确定删除吗？",
				new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog confirmDialog) {
						confirmDialog.dismiss();

						// remove(Object) drops the first element equal to kcCgPbD according to the
						// entity's equals.
						kcCgPbDs.remove(kcCgPbD);
						// 监听分发消息 给显示选项
						Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
						intent.putExtra("kcBaseGys", kcBaseGys);
						intent.putExtra("whose", "CgSelectHpFragment");
						sendBroadcast(intent);
					}
				});
	}

	/**
	 * 编辑已选货品
	 * 
	 * @param kcCgPbD
	 */
	public void edit(KcCgPbD kcCgPbD) {
		// The line is remembered so that case 1 of onActivityResult can copy the edited values
		// onto it.
		selectKcCgPbD = kcCgPbD;
		Intent intent = new Intent(this, KcCgPbDEditActivity.class);
		intent.putExtra("kcCgPbD", kcCgPbD);
		intent.putExtra("saveKind", "KcCgPbTabsActivity");

		startActivityForResult(intent, 1);
	}

	public List<KcBaseHp> getKcBaseHps() {
		return kcBaseHps;
	}

	public void setKcBaseHps(List<KcBaseHp> kcBaseHps) {
		this.kcBaseHps = kcBaseHps;
	}

	public KcBaseGys getKcBaseGys() {
		return kcBaseGys;
	}

	public void setKcBaseGys(KcBaseGys kcBaseGys) {
		this.kcBaseGys = kcBaseGys;
	}

	public List<KcBaseHp> getSelectKcBaseHps() {
		return selectKcBaseHps;
	}

	public void setSelectKcBaseHps(List<KcBaseHp> selectKcBaseHps) {
		this.selectKcBaseHps = selectKcBaseHps;
	}

	public List<KcCgPbD> getKcCgPbDs() {
		return kcCgPbDs;
	}

	public void setKcCgPbDs(List<KcCgPbD> kcCgPbDs) {
		this.kcCgPbDs = kcCgPbDs;
	}

}
