/*
 * Shows a paged list of customers and starts follow-up screens for a chosen row: edit, delete,
 * contacts, agreed prices, new order, sale or return, and a mall QR code. getList builds the query
 * from the filter fields and sends it through KCServiceImpl under QUERY. doRefresh receives each
 * reply and routes it by its request code: QUERY fills the page, DELETE removes the stored row,
 * and kcLine_list fills the line spinner. search() sends the current filters to the search screen,
 * and onActivityResult copies the returned filters back before reloading. selectObj holds the row
 * an action was started for, so the later reply or result can find it.
 */
package com.alterel.bussiness.kc.kcbasekh.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleBackTabActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleOrderTabActivity;
import com.alterel.bussiness.kc.kcSale.activity.KcSaleSaleTabActivity;
import com.alterel.bussiness.kc.kcbasekh.adapter.KcBaseKhListAdapter;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kcbasekhhp.activity.KcBaseKhHpListActivity;
import com.alterel.bussiness.kc.kcbasekhlxr.activity.KcBaseKhLxrListActivity;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.bussiness_offline_ps.cxpsdelivery.activity.UserQRMallActivity;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseKhListActivity extends PageActivity {

	protected static final String TAG = "KcBaseKhListActivity";
	/**
	 * Request code for the search screen; onActivityResult compares against the literal 109, so
	 * both must change together.
	 */
	public static final int REQUEST_SEARCH = 109;
	/**
	 * Row the last action was started for; the DELETE reply removes this object from the list and
	 * then clears it.
	 */
	private KcBaseKh selectObj;
	/**
	 * 传递实体类
	 */
	public static final String VOINFO = "voInfo";
	public static final String PKID = "pkId";
	private TextView searchTxt;

	protected static final int TABLAYOUT = R.layout.kc_kcbasekh_kcbasekh_list;
	protected static final int TABLISTVIEW = R.id.kcbasekh_lv_info;
	// 查询条件
	private String wldwName, cthp, ctline;
	private String ywyUserId, ywyUserName, ywyUser2Id, ywyUser2Name, ywyUser3Id, ywyUser3Name;

	/**
	 * Request codes echoed back in BaseMessage.getRequestCode(); doRefresh uses them to tell a
	 * list reply from a delete reply.
	 */
	protected static final String QUERY = "kcbasekh_list";
	protected static final String DELETE = "kcbasekh_delete";
	private KCServiceImpl service = new KCServiceImpl(this);

	/**
	 * Stays null until a kcLine_list reply arrives, so getLineList asks for the lines at most
	 * until the first reply has landed.
	 */
	private List<CxBaseLine> lineInfos;
	private String lineid, lineName;
	/**
	 * Sent as kcBaseKh.stopIf on every query; starts at "0" and is replaced by whatever the search
	 * screen returns.
	 */
	private String stopIf = "0";

	private Spinner lineNameSpinner;
	private ArrayAdapter<String> adapter1;
	private String payType, flId, flName;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(TABLAYOUT);
		searchTxt = (TextView) findViewById(R.id.txt_earch);
		lineNameSpinner = (Spinner) findViewById(R.id.lineName);

		TextView tv_QRCode = (TextView) findViewById(R.id.tv_QRCode);
		// The QR-code entry is shown only when the user's mall flag is non-zero.
		if (getUserInfo().getIfMallOpen() != 0) {
			tv_QRCode.setVisibility(View.VISIBLE);
		} else {
			tv_QRCode.setVisibility(View.GONE);
		}

		setListView((ListView) findViewById(TABLISTVIEW));
		setGrandtedRight();
	}

	/**
	 * Uses INVISIBLE, not GONE, so the add button keeps its space in the layout; add() repeats the
	 * rights check in case it is triggered anyway.
	 */
	protected void setGrandtedRight() {
		// 判断是否有添加权限
		if (!Rights.isGranted("/kc/kcBaseKh!input.action.add*"))
			// 添加客户
			findViewById(R.id.btn_add).setVisibility(View.INVISIBLE);
	}

	/**
	 * Supplies only the search box text; getList builds its own parameters from the filter fields.
	 */
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("wldwName", searchTxt.getText().toString());
		return map;
	}


	private void getLineList() {
		if (lineInfos == null)
			service.requestKcLineList();
	}

	/**
	 * Every branch acts only on result code 100. Request codes are 0 for add, 1 for edit, 3 for
	 * order, sale or return, and 109 for search; results for 4 and 10086 reach no branch.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 0) {
			if (resultCode != 100) {
				return;
			}
			try {
				KcBaseKh voInfo = (KcBaseKh) data.getSerializableExtra(VOINFO);
				addItem(voInfo);
				refreshListView();
			} catch (Exception e) {
				Log.e(TAG, "", e);
			}
			return;
		} else if (requestCode == 1) {
			if (resultCode != 100) {
				return;
			}
			try {
				// With no returned entity, the whole page is reloaded from the server instead of
				// patching one row.
				if (data != null) {
					KcBaseKh voInfo = (KcBaseKh) data.getSerializableExtra(VOINFO);
					if (voInfo != null) {
						updateItem(voInfo);
					}
					refreshListView();
				} else
					getPageList(true);
			} catch (Exception e) {
				Log.e(TAG, "", e);
			}
			return;
		} else if (requestCode == 109) {
			if (resultCode != 100) {
				return;
			} else {
				try {
					// Every filter field is overwritten, so an extra the search screen leaves out
					// becomes null and is sent as such on the next query.
					stopIf = (String) data.getSerializableExtra("stopIf");
					wldwName = (String) data.getSerializableExtra("wldwName");
					cthp = (String) data.getSerializableExtra("cthp");
					ctline = (String) data.getSerializableExtra("ctline");
					payType = (String) data.getSerializableExtra("payType");
					flId =(String) data.getSerializableExtra("flId");
					flName = (String) data.getSerializableExtra("flName");
					lineid = (String) data.getSerializableExtra("lineid");
					lineName = (String) data.getSerializableExtra("lineName");
					ywyUserId = (String) data.getSerializableExtra("ywyUserId");
					ywyUserName = (String) data.getSerializableExtra("ywyUserName");
					ywyUser2Id = (String) data.getSerializableExtra("ywyUser2Id");
					ywyUser2Name = (String) data.getSerializableExtra("ywyUser2Name");
					ywyUser3Id = (String) data.getSerializableExtra("ywyUser3Id");
					ywyUser3Name = (String) data.getSerializableExtra("ywyUser3Name");
					getPageList(true);
				} catch (Exception e) {
					Log.e(TAG, "", e);
				}
			}
		} else if (requestCode == 3) {
			try {
				if (resultCode == 100) {
					refreshListView();
				}
			} catch (Exception e) {
				Log.e(TAG, "", e);
			}
		}
	}

	// 删除方法
	public void delete(final KcBaseKh voInfo) {
		// The rights check runs before selectObj is set, so a refused delete leaves any earlier
		// selection in place.
		if (!Rights.isGranted("/kc/kcBaseKh!delete.action*")) {
			showToast("对不起,您没有该操作的权限!");
			return;
		}
		selectObj = voInfo;
		showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {

			@Override
			public void clickOk(ConfirmDialog dialog) {
				dialog.dismiss();
				showProgressBarDialog();
				// The whole entity is turned into request parameters, so the server receives the
				// row's key fields from voInfo itself.
				List<NameValuePair> params = ParamUtil.getParamList(voInfo, null);
				service.doMyExcute(DELETE, params, KcBaseKh.class);
			}
		});
	}

	// 编辑方法
	public void edit(KcBaseKh voInfo) {
		selectObj = voInfo;
		Intent intent = new Intent(this, KcBaseKhEditMainActivity2.class);
		intent.putExtra(VOINFO, voInfo);
		startActivityForResult(intent, 1);
	}

	/* 查联系人 */
	public void getLxr(KcBaseKh voInfo) {
		Intent intent = new Intent(this, KcBaseKhLxrListActivity.class);
		intent.putExtra("kcBaseKh", voInfo);
		startActivity(intent);
	}

	// 合约价格方法
	public void selectKHHPJG(KcBaseKh voInfo) {
		if (!Rights.isGranted("/kc/kcBaseKhHp.action*")) {
			showToast("对不起,您没有该操作的权限!");
			return;
		}
		selectObj = voInfo;
		Intent intent = new Intent(this, KcBaseKhHpListActivity.class);
		intent.putExtra(VOINFO, voInfo);
		// Concatenating with "" turns the id into a string, for example 25 becomes "25".
		intent.putExtra(PKID, "" + voInfo.getWldwId());
		startActivityForResult(intent, 4);
	}

	// 新建订单方法
	public void selectOrder(KcBaseKh voInfo) {
		if (!Rights.isGranted("/kc/kcSaleOrder!input.action.add*")) {
			showToast("对不起,您没有该操作的权限!");
			return;
		}
		selectObj = voInfo;
		Intent intent = new Intent(this, KcSaleOrderTabActivity.class);
		intent.putExtra(VOINFO, voInfo);
		intent.putExtra("khId", "" + voInfo.getWldwId());
		// Order, sale and return screens all share request code 3, whose result only redraws the
		// current items.
		startActivityForResult(intent, 3);
	}

	// 新建销售方法
	public void selectSale(KcBaseKh voInfo) {
		if (!Rights.isGranted("/kc/kcSaleSale!input.action.add*")) {
			showToast("对不起,您没有该操作的权限!");
			return;
		}
		selectObj = voInfo;
		Intent intent = new Intent(this, KcSaleSaleTabActivity.class);
		intent.putExtra(VOINFO, voInfo);
		intent.putExtra("khId", "" + voInfo.getWldwId());
		startActivityForResult(intent, 3);
	}

	// 新建退货方法
	public void selectBack(KcBaseKh voInfo) {
		if (!Rights.isGranted("/kc/kcSaleBack!input.action.add*")) {
			showToast("对不起,您没有该操作的权限!");
			return;
		}
		selectObj = voInfo;
		Intent intent = new Intent(this, KcSaleBackTabActivity.class);
		intent.putExtra(VOINFO, voInfo);
		intent.putExtra("khId", "" + voInfo.getWldwId());
		startActivityForResult(intent, 3);
	}

	// 添加客户方法
	public void add(View v) {
		if (!Rights.isGranted("/kc/kcBaseKh!input.action.add*")) {
			showToast("对不起,您没有该操作的权限!");
			return;
		}

		Intent intent = new Intent(this, KcBaseKhEditMainActivity2.class);
		startActivityForResult(intent, 0);
	}

	// 查询方法
	public void search(View view) {
		Intent intent = new Intent(this, KcBaseKhSearchActivity.class);
		intent.putExtra("wldwName", wldwName);
		intent.putExtra("stopIf", stopIf);
		intent.putExtra("payType", payType);
		intent.putExtra("cthp", cthp);
		intent.putExtra("ctline", ctline);
		intent.putExtra("flId", flId);
		intent.putExtra("flName", flName);
		intent.putExtra("lineid", lineid);
		intent.putExtra("lineName", lineName);
		intent.putExtra("ywyUserId", ywyUserId);
		intent.putExtra("ywyUserName", ywyUserName);
		intent.putExtra("ywyUser2Id", ywyUser2Id);
		intent.putExtra("ywyUser2Name", ywyUser2Name);
		intent.putExtra("ywyUser3Id", ywyUser3Id);
		intent.putExtra("ywyUser3Name", ywyUser3Name);
		startActivityForResult(intent, REQUEST_SEARCH);
	}

	/**
	 * Paging and every filter come from fields, so a filter changed on the search screen applies
	 * once onActivityResult has stored it.
	 */
	public void getList(Map params) {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("current_page", getCurrentPage() + ""));
		// Page size is fixed at 10 rows per request.
		param.add(new BasicNameValuePair("items_per_page", "10"));

		param.add(new BasicNameValuePair("kcBaseKh.lineId", lineid));
		param.add(new BasicNameValuePair("kcBaseKh.cthp", cthp));
		param.add(new BasicNameValuePair("kcBaseKh.ctline", ctline));
		param.add(new BasicNameValuePair("kcBaseKh.ywyUserId", ywyUserId));
		param.add(new BasicNameValuePair("kcBaseKh.ywyUserId2", ywyUser2Id));
		param.add(new BasicNameValuePair("kcBaseKh.ywyUserId3", ywyUser3Id));
		param.add(new BasicNameValuePair("kcBaseKh.stopIf", stopIf));
		param.add(new BasicNameValuePair("kcBaseKh.flId", flId));
		param.add(new BasicNameValuePair("kcBaseKh.payType", payType));

		param.add(new BasicNameValuePair("kcBaseKh.wldwName", wldwName));
		// The same keyword is sent under both the name key and the contact key.
		param.add(new BasicNameValuePair("kcBaseKh.wldwLxr", wldwName));

		// 没有查看全部客户的权限时追加 ifPsData 过滤条件
		if (!Rights.isGranted("/kc/kcBaseKh!all.action*")) {
			// Without the view-all right, the ifPsData filter is sent twice, once inside the
			// kcBaseKh prefix and once on its own.
			param.add(new BasicNameValuePair("kcBaseKh.ifPsData", "0"));
			param.add(new BasicNameValuePair("ifPsData", "0"));
		}

		// The progress dialog opened here is closed at the top of doRefresh, whether the reply
		// succeeds or fails.
		showProgressBarDialog();
		service.doMyExcute(QUERY, param, KcBaseKh.class);

	}

	public void refreshListView() {
		// A new adapter is built over getItems() on each call, so adds, updates and removals show
		// only after this runs.
		KcBaseKhListAdapter adapter = new KcBaseKhListAdapter(this, getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	// 商城二维码
	public void openQRCode(KcBaseKh voInfo) {
		Intent intent = new Intent(this, UserQRMallActivity.class);
		// The null check matters because "" + null would yield the text "null" as the user id.
		intent.putExtra("userId", voInfo.getRoleUserId() == null ? "" : "" + voInfo.getRoleUserId());
		CxPsDelivery cxPsDelivery = new CxPsDelivery();
		cxPsDelivery.setWldwId("" + voInfo.getWldwId());
		cxPsDelivery.setRoleUserId(voInfo.getRoleUserId());
		cxPsDelivery.setOrgid(voInfo.getOrgid());
		cxPsDelivery.setWldwName(voInfo.getWldwName());

		intent.putExtra("cxPsDelivery", cxPsDelivery);
		// No branch in onActivityResult handles 10086, so returning from the QR screen does
		// nothing here.
		startActivityForResult(intent, 10086);
	}

	/**
	 * Both progress dialogs are closed first, so a failed reply never leaves a spinner on screen.
	 */
	public void doRefresh(BaseMessage message) {
		hideProgressDialog();
		dismissProgressBarDialog();
		// A failure is only reported as a toast, whatever request it answers; the list and
		// selectObj are left as they were.
		if (!message.isSuccess()) {
			showToast("加载异常!\n" + message.getMsg());
			return;
		}
		String reqCode = message.getRequestCode();
		if (QUERY.equals(reqCode)) {
			setPageList((List) message.getData());
			refreshListView();
			refreshPageInfo(message.getTotalPage(), message.getRecords());
		} else if (DELETE.equals(reqCode)) {
			try {
				// Relies on selectObj still holding the row passed to delete(); an exception here
				// is swallowed without any toast.
				removeItem(selectObj);
				refreshListView();
				showToast("删除成功!");
				selectObj = null;
			} catch (Exception e) {
				// 忽略异常
			}
		} else if ("kcLine_list".equals(message.getRequestCode())) {
			try {
				lineInfos = (List<CxBaseLine>) message.getData();

				List<String> lineTmp = new ArrayList<String>();
				// "全部" takes spinner position 0, so every line sits one position after its index
				// in lineInfos.
				lineTmp.add("全部");
				for (int i = 0; i < lineInfos.size(); i++) {
					String id = lineInfos.get(i).getLinename();
					lineTmp.add(id);
				}
				adapter1 = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, lineTmp);
				adapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				lineNameSpinner.setAdapter(adapter1);
				// The label list is also kept as the spinner's tag so other code can read the
				// labels without the adapter.
				lineNameSpinner.setTag(lineTmp);
				lineNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
						// Position 0 clears the line filter; position 2, for example, reads
						// lineInfos.get(1) and stores its id as text in lineid.
						if (position == 0) {
							lineid = "";
						} else {
							lineid = lineInfos.get(position - 1).getLineid() + "";
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
					}

				});

			} catch (Exception e) {
				// 忽略异常
			}
		}
	}

}
