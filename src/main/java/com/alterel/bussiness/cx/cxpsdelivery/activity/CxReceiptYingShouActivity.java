/*
 * Screen listing receivable bills page by page, with running totals of amount due, received and
 * unpaid. The filter fields are edited on a search screen, read back in onActivityResult and sent
 * by getList as two service requests, one for the page and one for the totals. doRefresh tells the
 * replies apart by request code. A per-bill dialog offers a server push reminder or a WeChat
 * mini-program share, and a bill whose push last succeeded is refused until another bill is
 * pushed.
 */
package com.alterel.bussiness.cx.cxpsdelivery.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsdelivery.adapter.CxReceiptYingShouAdapter;
import com.alterel.bussiness.cx.cxpsdelivery.entity.CxReceipt;
import com.alterel.bussiness.cx.cxpsdelivery.service.CXServiceImpl;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.NumUtil;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 应收查询
 */
public class CxReceiptYingShouActivity extends PageActivity {

	private TextView title; // 标题
	private TextView yingshou; // 应收
	private TextView yishou; // 已收
	private TextView weishou; // 未收
	/**
	 * The request codes matched in doRefresh identify the replies to calls made through this
	 * service.
	 */
	private CXServiceImpl service = new CXServiceImpl(this);
	/**
	 * Filter values sent with both list requests and returned by getSearchParamMap; all of them
	 * are overwritten when the search screen returns result 100.
	 */
	private String status = "";

	private String moveIf = "";
	/**
	 * Passed to the search screen as the preselected bad-debt option, so its first value is "0".
	 */
	private String baddebt = "0";

	private String startDate = "";
	private String endDate = "";
	/**
	 * The delivery date range starts from the values of these DateFunc helpers and is prefilled
	 * into the search screen.
	 */
	private String psStartDate = DateFunc.getLastMothFirstDay();
	private String psEndDate = DateFunc.getLastMothLastDay();
	private String wldwName = "";
	private String driverId = "";

	private String djName = "";
	private String lineid = "";

	private String takePeriod = "";
	private String ywyUserId = "";

	//微信推送 main
    IWXAPI api;
    /**
     * Id of the bill whose push last succeeded; comparing it with an int unboxes it, so the check
     * is by value, and 0 is the value before any success.
     */
    private Integer oldPushDjId=0;
    private Integer pushingDjId=0;// the bill being pushed; it becomes oldPushDjId once the push succeeds
	private boolean ifPushBtn=true;
	// app在微信开放平台申请到的appid
	String appId = "YOUR_WX_APP_ID"; // 填应用AppId

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_cxreceipt_cxreceipt_list);
		title = (TextView) findViewById(R.id.title);
		yingshou = (TextView) findViewById(R.id.tv_yings_sum);
		yishou = (TextView) findViewById(R.id.tv_yis_sum);
		weishou = (TextView) findViewById(R.id.tv_ws_sum);


		title.setText("应收查询");
		// Hands the list to PageActivity, which drives paging through getList and refreshListView.
		setListView((ListView) findViewById(R.id.lv_kcusehp));

		//微信推送 第二步注册
		regToWx();
	}

	/**
	 * Creates the WeChat API object used by shareMessage and registers the app id now and again on
	 * every refresh broadcast.
	 */
	private void regToWx() {
		// 通过WXAPIFactory工厂，获取IWXAPI的实例
		api = WXAPIFactory.createWXAPI(this, appId, true);
		// 将应用的appId注册到微信
		api.registerApp(appId);
		//动态监听微信启动广播进行注册到微信
		registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {

				// 将该app注册到微信
				api.registerApp(appId);
			}
		}, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

	}

	@Override
	public void doRefresh(BaseMessage msg) {
		// The progress dialog is hidden before any branch, even for unrecognised request codes.
		super.hideProgressDialog();
		// A failed reply only shows its message and leaves the current list and totals unchanged.
		if (!msg.isSuccess()) {
			showToast("加载异常!" + msg.getMsg());
			dismissProgressBarDialog();
		} else if ("cxReceiptYingShou_list".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			List<CxReceipt> cxReceipts = new ArrayList<CxReceipt>();
			JSONArray array = (JSONArray) msg.getData();
			CxReceipt receiptTemp;
			try {
				// The getters throw JSONException for a missing key, which ends the loop; rows
				// parsed before that are still shown because setPageList runs after the catch.
				for (int i = 0, len = array.length(); i < len; i++) {
					JSONObject temp = array.getJSONObject(i);

					receiptTemp = new CxReceipt(temp.getInt("DJ_ID"),
							temp.getString("PAY_STATUSNAME"),
							temp.getInt("DJ_KIND"), temp.getString("DJ_NAME"),
							temp.getString("DJ_CODE"),
							temp.getString("DJ_DATE"),
							temp.getString("WLDW_NAME"),
							temp.getString("PS_DATE"),
							temp.getDouble("JE_ACCOUNT"),
							temp.getDouble("JE_PAY"),
							temp.getDouble("JE_NOPAY"),temp.getDouble("JEDIS"));
					// WLDW_ID and ORGID are optional and are set only when present; shareMessage
					// puts them into the mini-program path for bills whose kind is not 1.
					if(temp.has("WLDW_ID")) {
						receiptTemp.setWldwId(temp.getInt("WLDW_ID"));
					}
					if(temp.has("ORGID")) {
						receiptTemp.setOrgid(temp.getInt("ORGID"));
					}
					cxReceipts.add(receiptTemp);
				}

			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
				showToast("加载异常!" + e.getMessage());
			}
			setPageList(cxReceipts);
			refreshListView();
			refreshPageInfo(msg.getTotalPage(), msg.getRecords());

		} else if ("cxReceiptYingShouHJ_list".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			List<CxReceipt> cxReceipts = new ArrayList<CxReceipt>();
			JSONArray array = (JSONArray) msg.getData();
			try {
				// Totals come from the first array element only, and a JSON null shows as 0, so a
				// null JE_PAY displays "已收：\n" plus numToStr(0).
				JSONObject temp = array.getJSONObject(0);

				yingshou.setText("应收：\n"
						+ NumUtil.numToStr(temp.isNull("JE_ACCOUNT") ? 0
								: temp.getDouble("JE_ACCOUNT")));
				yishou.setText("已收：\n"
						+ NumUtil.numToStr(temp.isNull("JE_PAY") ? 0 : temp
								.getDouble("JE_PAY")));
				weishou
						.setText("未收：\n"
								+ NumUtil
										.numToStr(temp.isNull("JE_NOPAY") ? 0
												: temp.getDouble("JE_NOPAY")));

			} catch (JSONException e) {
				Log.e("doRefresh", e.getMessage());
			}
		} else if ("ps_pust".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			// pushingDjId becomes the blocked id only here, after the server confirms, so a failed
			// push leaves the bill pushable.
			ifPushBtn = false;
			oldPushDjId = pushingDjId;
			showToast("催账成功！");
		}else if ("sj_pust".equals(msg.getRequestCode())) {
			dismissProgressBarDialog();
			ifPushBtn = false;
			oldPushDjId = pushingDjId;
			showToast("催账成功！");
		}
	}

	@Override
	public void refreshListView() {
		// A new adapter is built over the current items on each refresh.
		CxReceiptYingShouAdapter adapter = new CxReceiptYingShouAdapter(this,
				getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	/**
	 * 查询弹出框
	 */
	public void search(View v) {
		// Request code 4 routes the result to the filter branch of onActivityResult; the current
		// delivery dates and selections prefill the search form.
		Intent intent = new Intent(this, CxYingFuSearchActivity.class);
		intent.putExtra("wldwNameTitle", "show");
		intent.putExtra("ifShowPsDate", "show");
		intent.putExtra("psStartDate", psStartDate);
		intent.putExtra("psEndDate", psEndDate);
		intent.putExtra("moveIfSelected", moveIf);
		intent.putExtra("baddebtSelected", baddebt);
		startActivityForResult(intent, 4);
	}

	public void print(CxReceipt cxReceipt){
		Intent intent = new Intent(CxReceiptYingShouActivity.this, CxPsDeliveryListPrintActivity.class);
		intent.putExtra("cxReceipt", cxReceipt);
		// Request code 1 reloads the list only if the print screen returns result code 100.
		startActivityForResult(intent, 1);
	}

	public void printPsMx(CxReceipt cxReceipt){
		Intent intent = new Intent(CxReceiptYingShouActivity.this, CxPsDeliveryMxListPrintActivity.class);
		intent.putExtra("cxReceipt", cxReceipt);
		startActivityForResult(intent, 1);
	}

	/**
	 * 接口  微信功能
	 * 话术催账
	 */
	public void pushMessage(CxReceipt cxReceipt){

		int djKindTemp = (int) cxReceipt.getDjKind();
		int djId = (int)cxReceipt.getSjmId();
		// After a successful push of bill 57, oldPushDjId is 57, so pushing 57 again only shows a
		// toast while bill 58 goes through.
		if(djId==oldPushDjId) {
			showToast("不要一直推送同个账单");
			return;
		}
		// Stored before the request so the success branch of doRefresh can promote it to
		// oldPushDjId.
		pushingDjId = djId;
		// Kind 1 bills are pushed with type 1 and every other kind with type 2.
		if(djKindTemp==1) {
			service.push(djId+"",  "", 1);
		}else {
			service.push(djId+"",  "", 2);

		}
	}

	/**
	 * 分享
	 */
	public void shareMessage(CxReceipt cxReceipt){
		int djKindTemp = (int) cxReceipt.getDjKind();
		int djId = (int)cxReceipt.getSjmId();
		// Uses the same repeat check as pushMessage but sets neither field, so a share never
		// changes which bill is blocked.
		if(djId==oldPushDjId) {
			showToast("不要一直推送同个账单");

		}else {
		WXMiniProgramObject miniProgramObj = new WXMiniProgramObject();

		miniProgramObj.webpageUrl = "http://www.vendor.example"; // 兼容低版本的网页链接
		miniProgramObj.miniprogramType = WXMiniProgramObject.MINIPTOGRAM_TYPE_RELEASE;// 正式版:0，测试版:1，体验版:2
		miniProgramObj.userName = "YOUR_MINIPROGRAM_ID";     // 小程序原始id
			// Kind 1 opens a page keyed by psId; other kinds open a page keyed by wldwId, orgId
			// and djId. Both paths carry the user's server number and applet-pay flag.
			if(djKindTemp==1) {

				miniProgramObj.path = "/pages/pushDeliveryDetails/pushDeliveryDetails?serverNo="+getUserInfo().getServerNo()+"&psId="+djId+"&isAppletPay="+getUserInfo().getIsAppletPay();            //小程序页面路径
			}
			else {
				miniProgramObj.path = "/pages/pushYingFuDetails/pushYingFuDetails?serverNo="+getUserInfo().getServerNo()+"&wldwId="+cxReceipt.getWldwId()+"&orgId="+cxReceipt.getOrgid()+"&djId="+cxReceipt.getSjmId()+"&isAppletPay="+getUserInfo().getIsAppletPay();            //小程序页面路径
			}
		WXMediaMessage msg = new WXMediaMessage(miniProgramObj);
		msg.description = "小程序消息Desc";               // 小程序消息desc

		SimpleDateFormat sdf=new SimpleDateFormat("MM");
		String month= "";

		// substring(5,7) takes two characters, the month when the string begins with a yyyy-MM
		// date; a string shorter than seven characters throws.
		if(cxReceipt.getPsStartToEndDate()!= null) {

			month=cxReceipt.getPsStartToEndDate().substring(5,7);
		}
		// Kind 1 titles show the whole date range; other kinds show only the extracted month
		// followed by 月份.
		if(djKindTemp==1) {
			msg.title = "【" + cxReceipt.getWldwName() + "】" +cxReceipt.getPsStartToEndDate()+ "账单";
		}
		else {
			msg.title = "【" + cxReceipt.getWldwName() + "】" +month+"月份"+ "账单";
		}

		Bitmap bmp = BitmapFactory.decodeResource(getResources(), R.drawable.icyt_share);
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// The thumbnail is the share drawable encoded as PNG, which ignores the quality argument.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
		msg.thumbData = baos.toByteArray();                      // 小程序消息封面图片

		SendMessageToWX.Req req = new SendMessageToWX.Req();
		req.transaction = "miniProgram";
		req.message = msg;
		// WXSceneSession sends the card to a chat picked by the user rather than to moments.
		req.scene = SendMessageToWX.Req.WXSceneSession;
		api.sendReq(req);
	}
	}

		/**
         * 微信推送  加 选择
         * @param cxReceipt
         */
	public void push(final CxReceipt cxReceipt){

		// Runs the repeat check before showing the dialog, and pushMessage and shareMessage run it
		// again when a button is pressed.
		int djKindTemp = (int) cxReceipt.getDjKind();
		int djId = (int)cxReceipt.getSjmId();
		if(djId==oldPushDjId) {
			showToast("不要一直推送同个账单");
		}else {
		//获取填写内容的弹出框并显示框
		AlertDialog.Builder edtBuilder = new AlertDialog.Builder(
				CxReceiptYingShouActivity.this);
		edtBuilder.setView(LayoutInflater.from(CxReceiptYingShouActivity.this)
				.inflate(R.layout.alert_dialog2_layout, null));
		// The negative button sends the server push and the positive button shares to WeChat; the
		// dialog can be dismissed without either.
		edtBuilder.setNegativeButton("推送",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				pushMessage(cxReceipt);
			}
		});
		edtBuilder.setPositiveButton("分享",new DialogInterface.OnClickListener(){
			@Override
			public void onClick(DialogInterface dialog, int which) {
				shareMessage(cxReceipt);
			}
		});
		edtBuilder.setCancelable(true);
		edtBuilder.show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 1:
			if (resultCode == 100) {
				getPageList(true);
			}
			break;
			case 4:
				if (resultCode == 100) {
					// Every filter is replaced, and an extra that is absent becomes null because
					// getSerializableExtra returns null for missing keys.
					status = (String) intent.getSerializableExtra("status");
					moveIf = (String) intent.getSerializableExtra("moveIf");
					baddebt = (String) intent.getSerializableExtra("baddebt");
					startDate = (String) intent.getSerializableExtra("startDate");
					endDate = (String) intent.getSerializableExtra("endDate");
					psStartDate = (String) intent.getSerializableExtra("psStartDate");
					psEndDate = (String) intent.getSerializableExtra("psEndDate");
					wldwName = (String) intent.getSerializableExtra("wldwName");
					lineid = (String) intent.getSerializableExtra("lineid");
					driverId = (String) intent.getSerializableExtra("driverId");
					ywyUserId = (String) intent.getSerializableExtra("ywyUserId");
					djName = (String) intent.getSerializableExtra("djName");
					takePeriod = (String) intent.getSerializableExtra("takePeriod");
					getPageList(true);
				}
				break;
		}
	}

	@Override
	public Map getSearchParamMap() {
		// A raw map mirroring the current filter fields, rebuilt on each call.
		Map map = new HashMap();
		map.put("status", status);
		map.put("moveIf", moveIf);
		map.put("baddebt", baddebt);
		map.put("startDate", startDate);
		map.put("endDate", endDate);
		map.put("psStartDate", psStartDate);
		map.put("psEndDate", psEndDate);
		map.put("wldwName", wldwName);
		map.put("lineid", lineid);
		map.put("djName", djName);
		map.put("driverId", driverId);
		map.put("ywyUserId", ywyUserId);
		map.put("takePeriod", takePeriod);
		return map;
	}

	@Override
	public void getList(Map searchParamMap) {
		// The map argument is not read; both requests take the fields directly. The list reply and
		// the totals reply each dismiss the progress bar.
		showProgressBarDialog();
		this.service.getYingShouList(status, lineid, wldwName, driverId,
				startDate, endDate, djName, psStartDate, psEndDate, takePeriod,
				ywyUserId, moveIf, baddebt);
		this.service.getYingShouHJList(status, lineid, wldwName, driverId,
				startDate, endDate, djName, psStartDate, psEndDate, takePeriod,
				ywyUserId, moveIf, baddebt);
	}
}
