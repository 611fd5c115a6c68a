/*
 * Builds a new KcCgOrder for the KcBaseGys supplier passed in the starting intent. Two tabs show
 * all KcBaseHp items and the detail rows chosen so far, and the activity keeps both lists and
 * exposes them through getters. After each change it sends an INTENT_ACTION_MYLIST_TO_DONE
 * broadcast whose "whose" extra names the tab to refresh. Picking an item or editing a row opens
 * KcCgOrderDEditActivity, and the returned KcCgOrderD is appended to or merged into kcCgOrderDs.
 * save sends the header and all rows in one request; on success it opens KcCgOrderAddActivity with
 * the server's order and finishes.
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
import com.alterel.bussiness.kc.kccg.entity.KcCgOrder;
import com.alterel.bussiness.kc.kccg.entity.KcCgOrderD;
import com.alterel.bussiness.kc.kccg.fragment.CgOrderHpFragment;
import com.alterel.bussiness.kc.kccg.fragment.CgOrderSelectHpFragment;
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

public class KcCgOrderTabsActivity extends BaseActivity {

	/**
	 * Tab titles. getCount takes the tab count from this array, so adding a title needs a matching
	 * case in getItem.
	 */
	private static final String[] CONTENT = new String[] { "货品列表", "已选货品" };
	/**
	 * Action of the refresh broadcast; broadcasts are told apart by their "whose" extra.
	 */
	public static final String INTENT_ACTION_MYLIST_TO_DONE = "getHp_List"; // 到完成的过滤器

	CGServiceImpl service = new CGServiceImpl(this);
	private TextView title;

	private EditText hpNameSearch;

	private KcBaseHp kcBaseHp;
	private KcBaseGys kcBaseGys;
	private List<KcBaseHp> selectKcBaseHps;

	private KcCgOrder kcCgOrder;
	private KcCgOrderD kcCgOrderD;
	private KcCgOrderD selectKcCgOrderD;// 当前被操作的对象
	/**
	 * Detail rows in the order they were picked. save sends them with index suffixes.
	 */
	private List<KcCgOrderD> kcCgOrderDs;

	private EditText jePo;// 金额

	private EditText djPo;// 单价

	private EditText slPo;// 数量

	private AlertDialog.Builder builder;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccg_kccgorder_tabs);

		title = (TextView) findViewById(R.id.title);

		hpNameSearch = (EditText) findViewById(R.id.hpNameSearch);

		selectKcBaseHps = new ArrayList<KcBaseHp>();
		kcCgOrderDs = new ArrayList<KcCgOrderD>();

		GoogleMusicAdapter adapter = new GoogleMusicAdapter(
				getSupportFragmentManager());

		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);

		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		// The item list is requested as soon as the tabs are set up.
		getList();
	}

	@Override
	public void doRefresh(BaseMessage aMessage) {
		hideProgressDialog();
		if (aMessage.isSuccess()) {
			if ("kcBaseHp_list".equals(aMessage.getRequestCode())) {
				dismissProgressBarDialog();
				// Replaces the item list, then re-reads the supplier from the intent before
				// setting the title.
				kcBaseHps = (List<KcBaseHp>) aMessage.getData();
				kcBaseGys = (KcBaseGys) getIntent().getSerializableExtra(
						"kcBaseGys");
				title.setText("采购订单-" + kcBaseGys.getWldwName());
				// 到这里完成进度显示
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				// Names the first tab as the target, then switches to it.
				intent.putExtra("whose", "CgHpFragment");
				sendBroadcast(intent);

				indicator.setCurrentItem(0);
			} else if ("kcCgGysOrderD_list".equals(aMessage.getRequestCode())) {
				dismissProgressBarDialog();
				// The save reply carries the stored order, which opens in KcCgOrderAddActivity.
				// This activity then finishes, so back does not return here.
				kcCgOrder = (KcCgOrder) aMessage.getData();
				// 跳转详情
				Intent intent = new Intent(this, KcCgOrderAddActivity.class);
				intent.putExtra("kcCgOrder", kcCgOrder);
				startActivity(intent);
				this.finish();
			}
		} else {
			Toast toast = Toast.makeText(getApplicationContext(),
					"加载异常!" + aMessage.getMsg(), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			dismissProgressBarDialog();
		}
	}

	public void getList() {
		showProgressBarDialog();
		List<NameValuePair> list = new ArrayList<NameValuePair>();
		list.add(new BasicNameValuePair("noPage", "noPage"));
		// Requests all items without paging. stopIf "0" is sent here but not by searchHp.
		list.add(new BasicNameValuePair("stopIf", "0"));
		service.doMyExcute("kcBaseHp_list", list, KcBaseHp.class);
	}

	public void searchHp(View view) throws Exception {
		showProgressBarDialog();
		String hpBs = hpNameSearch.getText().toString();
		KcBaseHp kcBaseHp = new KcBaseHp(); // 通过KcBaseHp把hpName传递到service里通过反射获取值
		kcBaseHp.setHpName(hpBs);
		// ParamUtil builds the parameters from the KcBaseHp under the "kcBaseHp" prefix, and the
		// search text is also sent as "name".
		List<NameValuePair> list = ParamUtil.getParamList(kcBaseHp, "kcBaseHp");
		list.add(new BasicNameValuePair("name", hpBs));
		list.add(new BasicNameValuePair("noPage", "noPage"));

		service.doMyExcute("kcBaseHp_list", list, KcBaseHp.class);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Result code 100 marks a saved detail. Request 0 is a new pick from selectHP, and request
		// 1 is an edit started by edit.
		if (requestCode == 0) {
			if (resultCode != 100)
				return;
			try {

				KcCgOrderD vo = (KcCgOrderD) data
						.getSerializableExtra("kcCgOrderD");

				// The row is appended without a duplicate check, so picking the same item twice
				// gives two rows.
				kcCgOrderDs.add(vo);
				indicator.setCurrentItem(1);

				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("kcBaseGys", kcBaseGys);
				intent.putExtra("whose", "CgSelectHpFragment");
				sendBroadcast(intent);

			} catch (Exception e) {
				Log.e("e", "", e);
			}
		} else if (requestCode == 1) {
			if (resultCode != 100)
				return;
			try {

				KcCgOrderD vo = (KcCgOrderD) data
						.getSerializableExtra("kcCgOrderD");

				// Only price, quantity and amount are copied onto the row stored by edit, so edit
				// must run before this result arrives.
				selectKcCgOrderD.setDjPo(vo.getDjPo());
				selectKcCgOrderD.setSlPo(vo.getSlPo());
				selectKcCgOrderD.setJePo(vo.getJePo());

				// ListUtil.updateItem puts the changed row back into kcCgOrderDs.
				ListUtil.updateItem(kcCgOrderDs, selectKcCgOrderD);

				// 更新之后需要刷新已选货品页
				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("kcBaseGys", kcBaseGys);
				intent.putExtra("whose", "CgSelectHpFragment");
				sendBroadcast(intent);

			} catch (Exception e) {
				Log.e("e", "", e);
			}
		}

	}

	public void selectHP(KcBaseHp vo) {
		Intent intent = new Intent(this, KcCgOrderDEditActivity.class);
		intent.putExtra("kcBaseHp", vo);
		intent.putExtra("kcBaseGys", kcBaseGys);
		// saveKind names this activity as the caller.
		intent.putExtra("saveKind", "KcCgOrderTabsActivity");
		startActivityForResult(intent, 0);
	}

	/**
	 * Tab strip bound to the pager in onCreate. It is used to switch tabs after loads and picks.
	 */
	private TabPageIndicator indicator;

	/**
	 * Position 0 is the item list and position 1 is the chosen rows. Other positions return null,
	 * but getCount limits positions to two.
	 */
	class GoogleMusicAdapter extends FragmentPagerAdapter {
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			switch (position) {
			case 0:
				return CgOrderHpFragment.newInstance();
			case 1:
				return CgOrderSelectHpFragment.newInstance();
			default:
				return null;
			}
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}

	/**
	 * Replaced by each "kcBaseHp_list" reply.
	 */
	protected List<KcBaseHp> kcBaseHps = new ArrayList<KcBaseHp>();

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

	public List<KcCgOrderD> getKcCgOrderDs() {
		return kcCgOrderDs;
	}

	public void setKcCgOrderDs(List<KcCgOrderD> kcCgOrderDs) {
		this.kcCgOrderDs = kcCgOrderDs;
	}

	/**
	 * Clones kcCgOrder, creating it first if null. It then sets the organisation, status 0, the
	 * current user as jbrUserId, and the supplier read again from the intent. Integer.parseInt
	 * throws if the org or user id is not numeric.
	 */
	private KcCgOrder getNewInfo() throws Exception {
		if (kcCgOrder == null)
			kcCgOrder = new KcCgOrder();
		kcBaseGys = (KcBaseGys) getIntent().getSerializableExtra("kcBaseGys");
		KcCgOrder vo = (KcCgOrder) ParamUtil.cloneObject(kcCgOrder);
		vo.setOrgid(Integer.parseInt(getOrgId()));
		vo.setStatus(0);
		vo.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));
		// 往货品的这个采购订单里赋值供应商的一些信息
		vo.setWldwName(kcBaseGys.getWldwName());
		vo.setWldwId(kcBaseGys.getWldwId() + "");
		vo.setKcBaseGys(kcBaseGys);
		return vo;
	}

	/**
	 * Returns a clone of the last row in kcCgOrderDs, or an empty KcCgOrderD when the list is
	 * empty.
	 */
	private KcCgOrderD getNewOrderInfo() throws Exception {
		KcCgOrderD vo = null;
		vo = new KcCgOrderD();
		for (int i = 0; i < kcCgOrderDs.size(); i++) {
			vo = (KcCgOrderD) ParamUtil.cloneObject(kcCgOrderDs.get(i));
		}
		return vo;
	}

	public void save(View view) throws Exception {
		showProgressBarDialog();
		List<NameValuePair> list = ParamUtil
				.getParamList(getNewInfo(), "kcCgOrder");

		// The supplier id is added separately from the header fields built by ParamUtil.
		list.add(new BasicNameValuePair("kcCgOrder.kcBaseGys.wldwId", ""
				+ kcBaseGys.getWldwId()));

		// With two rows, the request holds count=2 and keys such as kcCgOrderD.hpName0 and
		// kcCgOrderD.hpName1, so count and the suffixes must agree.
		list.add(new BasicNameValuePair("count", kcCgOrderDs.size() + "")); // 明细数量
		for (int i = 0; i < kcCgOrderDs.size(); i++) {
			list.add(new BasicNameValuePair("kcCgOrderD.kcBaseHp.hpId" + i,
					kcCgOrderDs.get(i).getHpId()));
			list.add(new BasicNameValuePair("kcCgOrderD.hpName" + i,
					kcCgOrderDs.get(i).getHpName()));
			list.add(new BasicNameValuePair("kcCgOrderD.jePo" + i, ""
					+ kcCgOrderDs.get(i).getJePo()));
			list.add(new BasicNameValuePair("kcCgOrderD.djPo" + i, ""
					+ kcCgOrderDs.get(i).getDjPo()));
			list.add(new BasicNameValuePair("kcCgOrderD.slPo" + i, ""
					+ kcCgOrderDs.get(i).getSlPo()));
		}

		// The reply arrives in doRefresh as "kcCgGysOrderD_list".
		service.doMyExcute("kcCgGysOrderD_list", list, KcCgOrder.class);
	}

	public void delete(final KcCgOrderD kcCgOrderD) {
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				// List.remove matches by equals and removes only the first matching row.
				kcCgOrderDs.remove(kcCgOrderD);

				Intent intent = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent.putExtra("kcBaseGys", kcBaseGys);
				intent.putExtra("whose", "CgSelectHpFragment");
				sendBroadcast(intent);

			}
		});
	}

	public void edit(final KcCgOrderD vo) {
		// Kept so that the edit result can be copied onto this row in onActivityResult.
		selectKcCgOrderD = vo;
		Intent intent = new Intent(this, KcCgOrderDEditActivity.class);
		intent.putExtra("kcCgOrderD", vo);
		intent.putExtra("saveKind", "KcCgOrderTabsActivity");
		startActivityForResult(intent, 1);
	}
}
