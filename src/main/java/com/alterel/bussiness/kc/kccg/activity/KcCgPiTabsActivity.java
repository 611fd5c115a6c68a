/*
 * Builds a new purchase inbound document for one supplier across two pager tabs: the goods list
 * and the goods already chosen. Choosing goods, or editing a chosen line, opens
 * KcCgPiDEditActivity. Its result 100 appends to or updates kcCgPiDs, the list of pending detail
 * lines. After each change the activity sends a broadcast with action "getHp_List", whose "whose"
 * extra names the tab that should redraw. save posts the header and all pending lines under
 * "kcCgGysPiD_list", and the reply opens KcCgPiAddActivity with the returned document and closes
 * this screen. The supplier must arrive as the "kcBaseGys" intent extra, because doRefresh and
 * getNewInfo both read it from there.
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
import com.alterel.bussiness.kc.kccg.entity.KcCgPi;
import com.alterel.bussiness.kc.kccg.entity.KcCgPiD;
import com.alterel.bussiness.kc.kccg.fragment.CgPiHpFragment;
import com.alterel.bussiness.kc.kccg.fragment.CgPiSelectHpFragment;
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

/**
 * 采购入库选择进销货商品
 * <p>
 * －－－－－－－－－－－－－－－－－－－－ 说明
 * －－－－－－－－－－－－－－－－－－－－－－－－ 该文件是当前类的实现类
 * 使用指示器编写的分页面，Adapter实现。
 */
public class KcCgPiTabsActivity extends BaseActivity {

	TabPageIndicator indicator;
	/**
	 * Broadcast action shared with the tab fragments; the "whose" extra ("CgHpFragment" or
	 * "CgSelectHpFragment") says which tab the broadcast is for.
	 */
	public static final String INTENT_ACTION_MYLIST_TO_DONE = "getHp_List";
	/**
	 * Tab titles; their count also sets the number of pages the adapter reports.
	 */
	private static final String[] CONTENT = new String[] { "货品列表", "已选货品" };
	private TextView title;
	private EditText hpNameSearch;

	private EditText slPo;
	private EditText jePo;
	private EditText djPo;

	private AlertDialog.Builder builder;

	CGServiceImpl service = new CGServiceImpl(this);

	/**
	 * Goods shown in the first tab; each "kcBaseHp_list" reply replaces the whole list, and
	 * getKcBaseHps exposes it.
	 */
	protected List<KcBaseHp> kcBaseHps = new ArrayList<KcBaseHp>();
	/** 供应商信息 **/
	private KcBaseGys kcBaseGys;
	/** listView中被选中的信息 **/
	private List<KcBaseHp> selectKcBaseHps;

	private KcCgPi kcCgPi;
	/** listView中被选中的明细信息 **/
	private KcCgPiD selectKcCgPiD;

	/** 已选的入库明细信息 **/
	private List<KcCgPiD> kcCgPiDs;
	private KcCgPiD kcCgPiD;
	private TextView titleBtn;
	private KcBaseHp kcBaseHp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.kc_kccg_kccgorder_tabs);

		this.title = (TextView) findViewById(R.id.title);
		this.titleBtn = (TextView) findViewById(R.id.titleBtn);
		this.titleBtn.setText("入库");
		this.hpNameSearch = (EditText) findViewById(R.id.hpNameSearch);
		

		selectKcBaseHps = new ArrayList<KcBaseHp>();
		kcCgPiDs = new ArrayList<KcCgPiD>();

		GoogleMusicAdapter adapter = new GoogleMusicAdapter(getSupportFragmentManager());
		ViewPager pager = (ViewPager) findViewById(R.id.pager);
		pager.setAdapter(adapter);
		indicator = (TabPageIndicator) findViewById(R.id.indicator);
		indicator.setViewPager(pager);

		// The goods list is requested as soon as the views exist; the supplier title is set only
		// when that reply arrives.
		getList();
	}

	@Override
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		// 加载列表
		if (!message.isSuccess()) {// 提示错误
			Toast toast = Toast.makeText(getApplicationContext(), "加载异常!" + message.getMsg(), Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
			dismissProgressBarDialog();
		} else {
			// getList and searchHp both use this request code, so a search reply also refreshes
			// the goods tab and switches back to it.
			if ("kcBaseHp_list".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				kcBaseHps = (List) message.getData();

				kcBaseGys = (KcBaseGys) getIntent().getSerializableExtra("kcBaseGys");

				// A missing "kcBaseGys" extra makes this line throw a NullPointerException.
				title.setText("采购入库-" + kcBaseGys.getWldwName());

				Intent intent2 = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent2.putExtra("whose", "CgHpFragment");
				sendBroadcast(intent2);

				indicator.setCurrentItem(0);

			} else if ("kcCgGysPiD_list".equals(message.getRequestCode())) {
				dismissProgressBarDialog();
				kcCgPi = (KcCgPi) message.getData();
				Intent intent = new Intent(this, KcCgPiAddActivity.class);
				intent.putExtra("kcCgPi", kcCgPi);
				startActivity(intent);
				// finish takes this screen off the back stack, so pressing back in the inbound
				// editor does not return here.
				finish();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		Intent intent2;
		try {
			switch (requestCode) {
			case 0:// 新增
				if (resultCode != 100)
					return;
				KcCgPiD kcCgPiD = (KcCgPiD) intent.getSerializableExtra("kcCgPiD");
				// The returned line is appended as it is; nothing checks for goods already in the
				// list, so one goods item can appear on several lines.
				kcCgPiDs.add(kcCgPiD);

				indicator.setCurrentItem(1);
				intent2 = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent2.putExtra("kcBaseGys", kcBaseGys);
				intent2.putExtra("whose", "CgSelectHpFragment");
				sendBroadcast(intent2);

				break;

			case 1:
				if (resultCode != 100)
					return;

				KcCgPiD kcCgPiD2 = (KcCgPiD) intent.getSerializableExtra("kcCgPiD");
				// Only price, quantity and amount are copied into the line picked in edit, and the
				// other fields keep their old values; selectKcCgPiD must still point at that line.
				selectKcCgPiD.setDjPrice(kcCgPiD2.getDjPrice());
				selectKcCgPiD.setSlQua(kcCgPiD2.getSlQua());
				selectKcCgPiD.setJeMoney(kcCgPiD2.getJeMoney());
				ListUtil.updateItem(kcCgPiDs, selectKcCgPiD);
				indicator.setCurrentItem(1);
				intent2 = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent2.putExtra("kcBaseGys", kcBaseGys);
				intent2.putExtra("whose", "CgSelectHpFragment");
				sendBroadcast(intent2);

				break;
			default:
				break;
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	class GoogleMusicAdapter extends FragmentPagerAdapter {
		public GoogleMusicAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside CONTENT; toUpperCase leaves the Chinese titles
			// unchanged.
			return CONTENT[position % CONTENT.length].toUpperCase();
		}

		@Override
		public Fragment getItem(int position) {

			// Position 0 is the goods list and position 1 holds the chosen lines; getCount returns
			// 2, so the pager never asks for a position that reaches the null fallback.
			switch (position) {
			case 0:
				return CgPiHpFragment.newInstance();
			case 1:
				return CgPiSelectHpFragment.newInstance();
			default:
				break;
			}
			return null;
		}

		@Override
		public int getCount() {
			return CONTENT.length;
		}
	}

	/**
	 * 获得货品列表
	 * 
	 */
	public void getList() {
		dismissProgressBarDialog();
		List<NameValuePair> data = new ArrayList<NameValuePair>();
		// The list is requested without paging and with stopIf set to "0"; searchHp sends no
		// stopIf.
		data.add(new BasicNameValuePair("noPage", "noPage"));
		data.add(new BasicNameValuePair("stopIf", "0"));
		service.doMyExcute("kcBaseHp_list", data, KcBaseHp.class);
	}

	public void searchHp(View view) throws Exception {
		dismissProgressBarDialog();
		String name = this.hpNameSearch.getText().toString();
		KcBaseHp kcBaseHpData = new KcBaseHp();
		kcBaseHpData.setHpName(name);
		// The typed name is sent twice, inside the kcBaseHp fields and as a separate "name"
		// parameter; an empty box sends an empty name.
		List<NameValuePair> list = ParamUtil.getParamList(kcBaseHpData, "kcBaseHp");
		list.add(new BasicNameValuePair("name", name));
		list.add(new BasicNameValuePair("noPage", "noPage"));
		service.doMyExcute("kcBaseHp_list", list, KcBaseHp.class);

	}

	public void selectHP(KcBaseHp kcBaseHp) {
		Intent intent = new Intent(this, KcCgPiDEditActivity.class);
		intent.putExtra("kcBaseGys", kcBaseGys);
		intent.putExtra("kcBaseHp", kcBaseHp);
		// Passes this class's name as saveKind; the finished line comes back under request code 0
		// in the "kcCgPiD" extra.
		intent.putExtra("saveKind", "KcCgPiTabsActivity");
		startActivityForResult(intent, 0);
	}

	/**
	 * 暂存新进销存订单的信息
	 * 
	 * @return
	 * @throws Exception
	 */
	private KcCgPi getNewInfo() throws Exception {
		// A null kcCgPi is replaced with an empty one, and the values below are set on the object
		// ParamUtil.cloneObject returns rather than on the field itself.
		if (kcCgPi == null) {
			kcCgPi = new KcCgPi();
		}
		kcBaseGys = (KcBaseGys) getIntent().getSerializableExtra("kcBaseGys");
		KcCgPi order = (KcCgPi) ParamUtil.cloneObject(kcCgPi);
		// Integer.parseInt throws NumberFormatException if the org id or user id is not decimal
		// text, and save passes that exception on to its caller.
		order.setOrgid(Integer.parseInt(getOrgId()));
		order.setStatus(0);
		order.setWldwName(kcBaseGys.getWldwName());
		order.setWldwId("" + kcBaseGys.getWldwId());
		order.setJbrUserId(Integer.parseInt(getUserInfo().getUserId()));
		order.setKcBaseGys(kcBaseGys);
		return order;
	}

	/**
	 * 暂存新进销存订单明细的信息
	 * 
	 * @return
	 * @throws Exception
	 */
	private KcCgPiD getNewOrderInfo() throws Exception {
		KcCgPiD items = new KcCgPiD();
		// Each pass overwrites items, so the result is a copy of the last line (the third of
		// three, for example); with no lines it is a fresh, empty KcCgPiD.
		for (int i = 0; i < kcCgPiDs.size(); i++) {
			items = (KcCgPiD) ParamUtil.cloneObject(kcCgPiDs.get(i));

		}
		return items;
	}

	/**
	 * 保存入库单及已选明细
	 * 
	 * @param view
	 * @throws Exception
	 */
	public void save(View view) throws Exception {
		showProgressBarDialog();

		// getNewInfo must run first, because it re-reads kcBaseGys from the intent, and the next
		// line uses that value.
		List<NameValuePair> list = ParamUtil.getParamList(getNewInfo(), "kcCgPi");
		list.add(new BasicNameValuePair("kcCgPi.kcBaseGys.wldwId", "" + kcBaseGys.getWldwId()));
		list.add(new BasicNameValuePair("ckId", "" + getUserInfo().getCkId()));
		// count equals the number of indexed groups that follow: two lines give count 2 and keys
		// such as kcCgPiD.dj0 and kcCgPiD.dj1. With no lines, count is 0 and only the header is
		// sent.
		list.add(new BasicNameValuePair("count", "" + kcCgPiDs.size()));

		for (int i = 0; i < kcCgPiDs.size(); i++) {

			list.add(new BasicNameValuePair("kcCgPiD.kcBaseHp.hpId" + i, kcCgPiDs.get(i).getHpId()));
			list.add(new BasicNameValuePair("kcCgPiD.hpName" + i, kcCgPiDs.get(i).getHpName()));
			// Each number is appended to "", so a null value is sent as the text "null".
			list.add(new BasicNameValuePair("kcCgPiD.je" + i, "" + kcCgPiDs.get(i).getJeMoney()));
			list.add(new BasicNameValuePair("kcCgPiD.dj" + i, "" + kcCgPiDs.get(i).getDjPrice()));
			list.add(new BasicNameValuePair("kcCgPiD.sl" + i, "" + kcCgPiDs.get(i).getSlQua()));
		}

		service.doMyExcute("kcCgGysPiD_list", list, KcCgPi.class);

	}

	/**
	 * 删除货品明细
	 * 
	 * @param kcCgPiD
	 */
	public void delete(final KcCgPiD kcCgPiD) {
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {

			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();

				// List.remove matches with equals, removing the first line equal to the given one;
				// the broadcast then redraws the chosen tab.
				kcCgPiDs.remove(kcCgPiD);

				Intent intent2 = new Intent(INTENT_ACTION_MYLIST_TO_DONE);
				intent2.putExtra("kcBaseGys", kcBaseGys);
				intent2.putExtra("whose", "CgSelectHpFragment");
				sendBroadcast(intent2);

			}
		});
	}

	/**
	 * 编辑货品明细
	 * 
	 * @param kcCgPiD
	 */
	public void edit(KcCgPiD kcCgPiD) {
		// Stored so that the request-1 result can copy the edited values back into this exact
		// line.
		selectKcCgPiD = kcCgPiD;
		Intent intent = new Intent(this, KcCgPiDEditActivity.class);
		intent.putExtra("kcCgPiD", kcCgPiD);
		intent.putExtra("saveKind", "KcCgPiTabsActivity");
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

	public List<KcCgPiD> getKcCgPiDs() {
		return kcCgPiDs;
	}

	public void setKcCgPiDs(List<KcCgPiD> kcCgPiDs) {
		this.kcCgPiDs = kcCgPiDs;
	}

}
