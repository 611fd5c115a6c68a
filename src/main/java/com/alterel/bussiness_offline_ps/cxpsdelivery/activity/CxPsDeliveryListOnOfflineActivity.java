/*
 * Lists delivery records, merging records kept on the device with records fetched from the server,
 * and drives delete, edit, print and search from that list. When the user's offline-delivery
 * setting is "1", getList reads local records through server and, if a connection exists, also
 * asks service for the online page. Replies to service requests come back through doRefresh, which
 * branches on the request code. Printing a record is a chain of replies (record, detail lines,
 * month total), and the ticket is built at the last step. The fields offList, localDataSize,
 * removeNum and sumCxPsDelivery carry local counts and totals from getList into the reply
 * handling.
 */
package com.alterel.bussiness_offline_ps.cxpsdelivery.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDelivery;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxPsDeliveryD;
import com.alterel.bussiness.cx.print.PrintDataUtil;
import com.alterel.bussiness_offline_ps.cxpsdelivery.adapter.CxPsDeliveryListOnOfflineAdapter;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServer;
import com.alterel.bussiness_offline_ps.cxpsdelivery.service.CXOnOfflineServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.FileUtil;
import com.alterel.common.util.HttpUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Rights;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CxPsDeliveryListOnOfflineActivity extends PageActivity {

	/**
	 * service sends requests whose results arrive later in doRefresh; server answers most
	 * offline-record calls directly, since input, getList and getDetailList return their values.
	 */
	private CXOnOfflineServiceImpl service = new CXOnOfflineServiceImpl(this);
	private CXOnOfflineServer server = new CXOnOfflineServer(this);

	/**
	 * The list shown on screen; after a page-1 merge it is the same object as offList, so a change
	 * to one shows in the other.
	 */
	List<CxPsDelivery> list = new ArrayList<CxPsDelivery>();
	/**
	 * Local records for the current filters; on page 1, entries whose psId matches an online
	 * record's appPsId are taken out.
	 */
	List<CxPsDelivery> offList = new ArrayList<CxPsDelivery>(); // 离线数据
	private TextView deliverySumTv;
	private TextView recycleSumTv;
	private TextView backPkgSumTv;
	private TextView backSumTv;
	/**
	 * Count of local records as loaded, before duplicates are removed; combined with removeNum to
	 * correct the total record count.
	 */
	private int localDataSize = 0;
	/**
	 * Number of local records dropped as duplicates of online ones; page-1 handling only adds to
	 * it, so callers set it to 0 before each reload.
	 */
	private int removeNum = 0;

	/**
	 * Totals of the local records from getList, added to the server totals in the cxPsDelivery_sum
	 * reply; null until getList runs in offline mode.
	 */
	private CxPsDelivery sumCxPsDelivery;

	/**
	 * These filter fields are filled from the search screen's result and sent with each list and
	 * sum request; the name fields are only passed to and from that screen.
	 */
	String status = "";
	/** 开始时间 */
	String startDate = DateFunc.getThisMothFirstDay();
	/** 结束时间 */
	String endDate = DateFunc.getThisMothLastDay();
	/*** 往来单位名称 */
	String wldwName = "";
	/*** 路线编号 */
	String lineid = "";
	/*** 路线编号2 */
	String lineid2 = "";
	/**** 司机编号 */
	String driverUserId = "";
	/****
	 * 搬货标志
	 */
	String moveIf = "";
	/*** 路线名称 */
	String lineName = "";
	/*** 路线名称2 */
	String lineName2 = "";
	/**** 司机名称 */
	String driverUserName = "";

	String flId = "";

	String flName = "";

	String psType = "";

	/**
	 * Signature drawn under the printed ticket, from a local image file or the getSignNameImg
	 * reply.
	 */
	private Bitmap signBitmap;

	/**
	 * Tells the cxPsDelivery_input reply whether to go on printing or to open the editor.
	 */
	private boolean print = false;
	/**
	 * Detail lines of the record being printed, from the local store or from the
	 * cxPsDeliveryD_list reply.
	 */
	private List<CxPsDeliveryD> cxPsDeliveryDs = new ArrayList<CxPsDeliveryD>();

	/**
	 * False while an online list request made alongside local data is pending, so that a failure
	 * falls back to the local records instead of a toast.
	 */
	private boolean ifShowFailMsg = true;

	/**
	 * Record being printed, kept across the chain of print replies.
	 */
	private CxPsDelivery cxPsDelivery;

	/**
	 * Record chosen for delete or edit; the cxPsDelivery_delete reply reads it.
	 */
	private CxPsDelivery selectCxPsDelivery;

	private String ifOfflineIngMsg = "该配送任务正在进行离线配送，您无权进行此操作";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxpsdelivery_cxpsdelivery_list);
		// With document review off ("0"), the status column is hidden.
		if ("0".equals(getUserInfo().getKcIfCheck())) {
			findViewById(R.id.statusTV).setVisibility(View.GONE);
		}
		deliverySumTv = (TextView) findViewById(R.id.tv_sum_ps);
		recycleSumTv = (TextView) findViewById(R.id.tv_sum_hs);
		backPkgSumTv = (TextView) findViewById(R.id.tv_back_pkg_sum);
		backSumTv = (TextView) findViewById(R.id.tv_back_sum);

		setListView((ListView) findViewById(R.id.kcbaseorder_lv_info));
	}

	/**
	 * Checks run in order: permission, offline delivery in progress, review status, then a confirm
	 * dialog before anything is deleted.
	 */
	public void delete(final CxPsDelivery voInfo) {
		if (Rights.isGranted("/cx/cxPsDelivery!delete.action*")) {

			// 判断配送状态
			if (voInfo.getIfOfflineIng() == 1) {
				showToast(ifOfflineIngMsg);
				return;
			}

			selectCxPsDelivery = voInfo;
			final String kcIfCheck = getUserInfo().getKcIfCheck(); // 是否启用单据审核

			// With review on, only status -1 or 0 may be deleted; status 1 stops here, and a null
			// status becomes the string "null" and is blocked too.
			if ("1".equals(kcIfCheck) && !"-1".equals("" + voInfo.getStatus())
					&& !"0".equals("" + voInfo.getStatus())) {
				showToast("【已提交】、【已审核】状态不允许删除!");
				return;
			}

			showMyConfirmDialog("提示", "您确定删除吗？", new ConfirmDialog.DialogClickListener() {

				@Override
				public void clickOk(ConfirmDialog confirmDialog) {
					confirmDialog.dismiss();

					List<NameValuePair> params = ParamUtil.getParamList(voInfo, null);

					// 前提是数据已经上传至服务器，离线数据并未保存至服务器
					if (voInfo.isIfOnline()) {
						params.add(new BasicNameValuePair("psId", voInfo.getPsId().toString()));
						// The kcIfCheck flag is sent only when review is off.
						if ("0".equals(kcIfCheck)) {
							params.add(new BasicNameValuePair("kcIfCheck", "0"));
						}
						service.doMyExcute("cxPsDelivery_delete", params, CxPsDelivery.class);
					} else {
						server.delete(voInfo);

						selectCxPsDelivery = null;
						removeNum = 0;
						getPageList(true);

					}
				}
			});
		} else {
			showToast("您没有权限");
		}
	}

	public void edit(CxPsDelivery vo) {

		// 判断配送状态
		if (vo.getIfOfflineIng() == 1) {
			showToast(ifOfflineIngMsg);
			return;
		}

		selectCxPsDelivery = vo;
		print = false;

		// A local record is read again in full by psId and handed to the editor with request code
		// 1; an online record is fetched first, and print is false so the reply opens the editor.
		if (!vo.isIfOnline()) {
			selectCxPsDelivery = server.input(selectCxPsDelivery.getPsId());

			Intent intent = new Intent(Acitivity_This, CxPsDeliveryAddOnOfflineActivity.class);
			intent.putExtra("cxPsDelivery", selectCxPsDelivery);
			startActivityForResult(intent, 1);

		} else {
			showProgressBarDialog();
			List<NameValuePair> params = ParamUtil.getParamList(vo, "cxPsDelivery");
			params.add(new BasicNameValuePair("psId", vo.getPsId() + ""));

			service.doMyExcute("cxPsDelivery_input", params, CxPsDelivery.class);
		}
	}

	public void add(View view) {
		Intent intent = new Intent(CxPsDeliveryListOnOfflineActivity.this, CxPsDeliveryDListOnOfflineActivity.class);

		// This list is finished before the detail-list screen starts, so it is not left underneath
		// it.
		finish();
		startActivity(intent);
	}

	public void print(CxPsDelivery vo) {

		// 判断配送状态
		if (vo.getIfOfflineIng() == 1) {
			showToast(ifOfflineIngMsg);
			return;
		}

		showProgressBarDialog();

		print = true;
		// Cleared so a previous record's signature is not printed on this ticket.
		signBitmap = null;

		// The local path runs only when offline delivery is on and the record has not been sent
		// online.
		if ("1".equals(getUserInfo().getIfOffLinePs()) && !vo.isIfOnline()) {
			cxPsDelivery = server.input(vo.getPsId());
			cxPsDelivery.setPsDateStr(cxPsDelivery.getPsDate());
			cxPsDelivery.setOrgName(getUserInfo().getOrgName());
			cxPsDelivery.setOrgTel(getUserInfo().getOrgTel());

			File file = FileUtil.getLocalSignImage(cxPsDelivery.getPsId());
			if (file != null) {
				signBitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
			}
			cxPsDeliveryDs = server.getDetailList(cxPsDelivery.getPsId());

			// With a connection, printing waits for the month total reply; without one, the ticket
			// prints now and slPs is not set here.
			if (HttpUtil.checkConnection(Acitivity_This)) {
				server.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(), cxPsDelivery.getWldwId(),
						cxPsDelivery.getPsId().toString());
			} else {
				dismissProgressBarDialog();
				// 打印小票
				addPrintContent(PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery, cxPsDeliveryDs).getContent()
						.replace("@", "\n"));
				addPrintContent(signBitmap);
				addPrintLine(3);
				print();
				server.updatePrintNum(cxPsDelivery);

			}

		} else {
			// Online path: the record is requested (the reply continues printing since print is
			// true), and the signature image is requested separately.
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("psId", vo.getPsId() + ""));
			service.doMyExcute("cxPsDelivery_input", params, CxPsDelivery.class);

			service.getSignNameImg("getSignNameImg", vo.getPsId());

		}

	}

	@Override
	public void doRefresh(BaseMessage message) {
		dismissProgressBarDialog();

		if (!message.isSuccess()) {
			// When the flag is off, this failure is silenced, the local records are shown, and the
			// flag is set back to true for later requests.
			if (ifShowFailMsg) {
				if (!"404".equals(message.getStatusCode())) {
					showToast("加载异常！" + message.getMsg());
				}

			} else {
				ifShowFailMsg = true;
				setPageList(offList);
				refreshPageInfo(1, localDataSize);
				refreshListView();
			}

			dismissProgressBarDialog();
		} else if ("cxPsDelivery_list".equals(message.getRequestCode())) {
			dismissProgressBarDialog();

			List<CxPsDelivery> cxPsDeliverys = (List<CxPsDelivery>) message.getData();

			if (getCurrentPage() == 1) {

				list.clear();

				for (CxPsDelivery psDelivery : cxPsDeliverys) {
					for (int i = 0; i < offList.size(); i++) {
						if (offList.get(i).getPsId().equals(psDelivery.getAppPsId())) {
							offList.remove(i);
							removeNum++;
						}
					}
				}
				list = offList;

				for (CxPsDelivery psDelivery : cxPsDeliverys) {
					list.add(psDelivery);
				}

			} else {
				// Later pages show only online records.
				list = (List<CxPsDelivery>) message.getData();
			}

			setPageList(list);

			refreshListView();

			// Total shown is server count plus local minus duplicates, e.g. 40 + 5 − 2 = 43.
			refreshPageInfo(message.getTotalPage(), message.getRecords() + localDataSize - removeNum);

			if ("1".equals(getUserInfo().getIfOffLinePs())) {
				// 删除服务器端已删除数据
				server.deletecxPsDeliveryDel();
			}

			ifShowFailMsg = true;

			// Sums are requested after the list, when getList has already set the local totals.
			getSum();

		} else if ("cxPsDelivery_delete".equals(message.getRequestCode())) {

			try {
				// The deleted record leaves the list, then its local copy goes too, then page 1 is
				// reloaded.
				removeItem(selectCxPsDelivery);
				refreshListView();

				showToast("删除成功");

				// A non-empty appPsId names the local copy of this record; psId is switched to it
				// so server.delete removes that copy.
				if (!Validation.isEmpty(selectCxPsDelivery.getAppPsId())) {
					selectCxPsDelivery.setPsId(selectCxPsDelivery.getAppPsId());
					server.delete(selectCxPsDelivery);
				}

				selectCxPsDelivery = null;
				removeNum = 0;
				getPageList(true);
			} catch (Exception e) {

			}

		} else if ("slpackage_ps_offline".equals(message.getRequestCode())) {

			// The reply is the month figure as text, read as 0 when empty, and each local detail's
			// slPackagePs is added: "120" with details 5 and 3 gives slPs "128.0".
			double monthSumPs = Double
					.parseDouble(TextUtils.isEmpty((String) message.getData()) ? "0.0" : (String) message.getData());
			// 获取离线的本月配送
			for (CxPsDeliveryD d : cxPsDeliveryDs) {
				monthSumPs += d.getSlPackagePs();

			}
			cxPsDelivery.setSlPs(monthSumPs + "");

			// 打印
			addPrintContent(
					PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery, cxPsDeliveryDs).getContent().replace("@", "\n"));
			addPrintContent(signBitmap);
			addPrintLine(3);
			print();
			server.updatePrintNum(cxPsDelivery);

		} else if ("delivery_month_sum".equals(message.getRequestCode())) {
			dismissProgressBarDialog();
			// Online print path; an empty month figure prints as "--".
			String monthSum = "--";
			if (!TextUtils.isEmpty((String) message.getData())) {
				monthSum = (String) message.getData();
			}

			cxPsDelivery.setSlPs(monthSum);
			cxPsDelivery.setOrgName(getUserInfo().getOrgName());
			cxPsDelivery.setOrgTel(getUserInfo().getOrgTel());

			addPrintContent(
					PrintDataUtil.SetDeliveryPrintData5_8(cxPsDelivery, cxPsDeliveryDs).getContent().replace("@", "\n"));
			addPrintContent(signBitmap);
			addPrintLine(3);
			print();
			// The print count of an online record is updated through service, not the local store.
			service.updatePrintNum(cxPsDelivery);
		} else if ("cxPsDeliveryD_list".equals(message.getRequestCode())) {
			dismissProgressBarDialog();

			// Detail lines are replaced, then the month total is requested, which leads to the
			// delivery_month_sum step.
			cxPsDeliveryDs.clear();
			cxPsDeliveryDs.addAll((List<CxPsDeliveryD>) message.getData());

			showProgressBarDialog();
			service.fetchDeliveryMonthSum(cxPsDelivery.getPsDate(), cxPsDelivery.getWldwId());

		} else if ("getSignNameImg".equals(message.getRequestCode())) {

			// Kept for the print step that builds the ticket.
			signBitmap = (Bitmap) message.getData();
		} else if ("cxPsDelivery_input".equals(message.getRequestCode())) {

			dismissProgressBarDialog();

			if (print) {
				cxPsDelivery = (CxPsDelivery) message.getData();
				showProgressBarDialog();
				// 获取配送明细
				List<NameValuePair> params2 = new ArrayList<NameValuePair>();
				params2.add(new BasicNameValuePair("psId", cxPsDelivery.getPsId().toString()));
				service.doMyExcute("cxPsDeliveryD_list", params2, CxPsDeliveryD.class);

			} else {

				selectCxPsDelivery = (CxPsDelivery) message.getData();

				Intent intent = new Intent(this, CxPsDeliveryAddOnOfflineActivity.class);
				intent.putExtra("cxPsDelivery", selectCxPsDelivery);
				this.startActivityForResult(intent, 1);
			}

		} else if ("cxPsDelivery_sum".equals(message.getRequestCode())) { // 派送、回收等汇总合计数据
			dismissProgressBarDialog();
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			CxPsDelivery sumData;
			try {
				JSONArray jArray = (JSONArray) message.getData();
				sumData = new CxPsDelivery();
				if (null != jArray && jArray.length() > 0) {
					JSONObject jsonObj = jArray.getJSONObject(0);
					sumData.setSlPackagePsThis(jsonObj.getDouble("SL_PACKAGE_PS_THIS"));
					sumData.setSlPackageReturnThis(jsonObj.getDouble("SL_PACKAGE_RETURN_THIS"));
					sumData.setSlPackageBackThis(jsonObj.getDouble("SL_PACKAGE_BACK_THIS"));
					sumData.setSlBackThis(jsonObj.getDouble("SL_BACK_THIS"));
				}
				double slPackagePsThis = sumData.getSlPackagePsThis();
				double slPackageReturnThis = sumData.getSlPackageReturnThis();
				double slPackageBackThis = sumData.getSlPackageBackThis();
				double slBackThis = sumData.getSlBackThis();
				// Local totals from getList are added, so unsent local records count in the
				// footer.
				if (null != sumCxPsDelivery) {

					slPackagePsThis += sumCxPsDelivery.getSlPackagePsThis();
					slPackageReturnThis += sumCxPsDelivery.getSlPackageReturnThis();
					slPackageBackThis += sumCxPsDelivery.getSlPackageBackThis();
					slBackThis += sumCxPsDelivery.getSlBackThis();
				}

				// Values are cut to whole numbers, e.g. 15.7 shows as 15.
				deliverySumTv.setText("配送：" + (int) slPackagePsThis);
				recycleSumTv.setText("回收：" + (int) slPackageReturnThis);
				backPkgSumTv.setText("退箱：" + (int) slPackageBackThis);
				backSumTv.setText("退数：" + (int) slBackThis);
				
			} catch (JSONException e) {
				e.printStackTrace();
			}

		}
	}

	@Override
	public void refreshListView() {
		// A new adapter over the current items is built on each refresh.
		CxPsDeliveryListOnOfflineAdapter adapter = new CxPsDeliveryListOnOfflineAdapter(this, this.getItems());

		this.getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	public void search(View view) {

		// Current filters go to the search screen, whose result comes back with request code 4.
		Intent intent = new Intent(CxPsDeliveryListOnOfflineActivity.this,
				CxPsDeliverySearchListOnOfflineActivity.class);
		intent.putExtra("wldwNameTitle", "餐厅");
		intent.putExtra("psDelivery", "psDelivery");

		intent.putExtra("status", status);
		intent.putExtra("psType", psType);

		intent.putExtra("startDate", startDate);
		intent.putExtra("endDate", endDate);

		intent.putExtra("wldwName", wldwName);
		intent.putExtra("lineid", lineid);
		intent.putExtra("lineid2", lineid2);

		intent.putExtra("driverUserId", driverUserId);
		intent.putExtra("lineName", lineName);

		intent.putExtra("lineName2", lineName2);
		intent.putExtra("driverUserName", driverUserName);
		
		intent.putExtra("flId", flId);
		intent.putExtra("moveIf", moveIf);
		intent.putExtra("flName", flName);

		startActivityForResult(intent, 4);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		try {
			// From the editor, result 100 with no record reloads page 1; with a record, that item
			// is replaced in place.
			if (requestCode == 1) {
				if (resultCode == 100) {
					CxPsDelivery addVo = (CxPsDelivery) intent.getSerializableExtra("cxPsDelivery");

					if (addVo == null) {
						removeNum = 0;
						getPageList(true);
					} else {
						updateItem(addVo);

						refreshListView();
					}
				}

			} else if (requestCode == 4) {
				if (resultCode == 100) {
					status = (String) intent.getSerializableExtra("status");
					psType = (String) intent.getSerializableExtra("psType");

					startDate = (String) intent.getSerializableExtra("startDate");
					endDate = (String) intent.getSerializableExtra("endDate");

					wldwName = (String) intent.getSerializableExtra("wldwName");
					lineid = (String) intent.getSerializableExtra("lineid");
					lineid2 = (String) intent.getSerializableExtra("lineid2");
					driverUserId = (String) intent.getSerializableExtra("driverUserId");

					lineName = (String) intent.getSerializableExtra("lineName");
					lineName2 = (String) intent.getSerializableExtra("lineName2");
					driverUserName = (String) intent.getSerializableExtra("driverUserName");
					flId = (String) intent.getSerializableExtra("flId");
					flName = (String) intent.getSerializableExtra("flName");
					moveIf = (String) intent.getSerializableExtra("moveIf");
					removeNum = 0;
					getPageList(true);
				}

			}

			else if (requestCode == 20 && resultCode == RESULT_OK) {
				showProgressBarDialog();
				removeNum = 0;
				getCurrentPageList();
			}
		} catch (Exception e) {
			Log.e("e", "", e);
		}
	}

	@Override
	public Map getSearchParamMap() {

		// Only filter values go in; the name fields are display labels for the search screen.
		Map map = new HashMap();
		map.put("status", status);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("wldwName", wldwName);
		map.put("lineid", lineid);
		map.put("lineid2", lineid2);
		map.put("psType", psType);
		map.put("driverUserId", driverUserId);
		map.put("flId", flId);
		map.put("moveIf", moveIf);

		return map;
	}

	@Override
	public void getList(Map map) {
		showProgressBarDialog();
		if ("1".equals(getUserInfo().getIfOffLinePs())) { // 启用离线配送，需同取离线数据与在线数据

			offList.clear();
			// offList is replaced by the list server.getList returns for the current filters and
			// the user's org.
			offList = server.getList(status, startDate, endDate, wldwName, getUserInfo().getOrgId(), psType);

			dismissProgressBarDialog();
			// Counted before any merge removes duplicates.
			localDataSize = offList.size();
			if (HttpUtil.checkConnection(Acitivity_This)) {
				showProgressBarDialog();
				// A failed online request will then show the local records.
				ifShowFailMsg = false;

				service.getPsList(status, startDate, endDate, wldwName, lineid, lineid2, driverUserId, flId, psType,
						null, moveIf);

			} else {
				setPageList(offList);
				refreshPageInfo(1, localDataSize);
				refreshListView();
			}

			// Local totals are shown at once; the sum reply later shows them added to the server
			// totals.
			sumCxPsDelivery = new CxPsDelivery();
			double slPackagePsThis = 0.0;
			double slPackageReturnThis = 0.0;
			double slPackageBackThis = 0.0;
			double slBackThis = 0.0;
			for (CxPsDelivery cx : offList) {
				// Online, a record already sent up (IF_SYNC 1) is in the server's sums, to which these are added.
				if (Integer.valueOf(1).equals(cx.getIfSync()) && HttpUtil.checkConnection(Acitivity_This)) continue;
				slPackagePsThis += cx.getSlPackagePsThis();
				slPackageReturnThis += cx.getSlPackageReturnThis();
				slPackageBackThis += cx.getSlPackageBackThis();
				slBackThis += cx.getSlBackThis();
			}
			sumCxPsDelivery.setSlPackagePsThis(slPackagePsThis);
			sumCxPsDelivery.setSlPackageReturnThis(slPackageReturnThis);
			sumCxPsDelivery.setSlPackageBackThis(slPackageBackThis);
			sumCxPsDelivery.setSlBackThis(slBackThis);
			deliverySumTv.setText("配送：" + (int) sumCxPsDelivery.getSlPackagePsThis());
			recycleSumTv.setText("回收：" + (int) sumCxPsDelivery.getSlPackageReturnThis());
			backPkgSumTv.setText("退箱：" + (int) sumCxPsDelivery.getSlPackageBackThis());
			backSumTv.setText("退数：" + (int) sumCxPsDelivery.getSlBackThis());

		} else {
			// With offline delivery off, only online records are requested and sumCxPsDelivery is
			// left as it was.
			service.getPsList(status, startDate, endDate, wldwName, lineid, lineid2, driverUserId, flId, psType, null,
					moveIf);
		}

	}

	/**
	 * Uses the same filters as the list; the result is handled in the cxPsDelivery_sum branch.
	 */
	public void getSum() {

		service.getPsSum(status, startDate, endDate, wldwName, lineid, lineid2, driverUserId, flId, psType, null,
				moveIf);

	}

}
