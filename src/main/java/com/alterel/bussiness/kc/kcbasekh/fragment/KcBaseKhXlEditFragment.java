/*
 * Edits which delivery lines are linked to one customer, keeping changes in memory until they are
 * saved. init copies the customer from KcBaseKhEditMainActivity2 and, when it has a wldwId,
 * getList loads its lines; doRefresh then parses the reply into list. A line picked in
 * CxBaseLineSelectActivity is added through onActivityResult, and delete moves a line from list to
 * tempRemoveList; both set the activity's isXlEdit flag. save sends the kept and the removed line
 * ids, and a successful save reply clears the flag and tempRemoveList.
 */
package com.alterel.bussiness.kc.kcbasekh.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhEditMainActivity2;
import com.alterel.bussiness.kc.kcbasekh.adapter.KcBaseKhXlListFragmentAdapter;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.framework.entity.BaseMessage;
import com.alterel.framework.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KcBaseKhXlEditFragment extends BaseFragment  {
	protected static final String TAG = "KcBaseKhXlEditActivity";
	protected static String QUERY = "kcbasekhxl_list";
	protected static final String SAVE = "kcbasekhxl_save";
	private ListView listView;
	private LinearLayout saveBtn;

	/**
	 * Static, so every instance shares it; init overwrites it from the activity, and getList and
	 * save read its wldwId.
	 */
	public static KcBaseKh voInfo;
	private CxBaseLine selectObj;
	private List<CxBaseLine> list = new ArrayList<CxBaseLine>();//线路信息列表
	private List<CxBaseLine> tempRemoveList = new ArrayList<CxBaseLine>();//待移除的线路列表
	public static final int REQUEST_CODE_SELECTLINE = 99;

	private CybServiceImpl service = new CybServiceImpl(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.kc_kcbasekhhp_kcbasekhxl_list);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		listView = (ListView) v.findViewById(R.id.kcbasekhhp_lv_info);
		// The listener is set on the parent of btn_newmx, so the whole container around the button
		// opens the line picker.
		View btnNewMx = (View)v.findViewById(R.id.btn_newmx).getParent();
		btnNewMx.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					addItemObj(view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		saveBtn = (LinearLayout) v.findViewById(R.id.l_hj_02);
		saveBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					save(view);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		return v;
	}

	public void addItemObj(View v) {
		Intent intent = new Intent(getActivity(), CxBaseLineSelectActivity.class);
		startActivityForResult(intent, REQUEST_CODE_SELECTLINE);
	}

	/**
	 * Nothing is sent to the server here: the line leaves list at once and is only reported as
	 * removed when save posts tempRemoveList.
	 */
	public void delete(final CxBaseLine voInfo) {
		this.selectObj = voInfo;
		showMyConfirmDialog("提示", "您确定删除吗？",
				new ConfirmDialog.DialogClickListener() {
					@Override
					public void clickOk(ConfirmDialog dialog) {
						dialog.dismiss();
						list.remove(voInfo);
						tempRemoveList.add(voInfo);
						KcBaseKhEditMainActivity2.isXlEdit=true;
						refreshListView();
					}

				});
	}
	public void refreshListView() {
		KcBaseKhXlListFragmentAdapter adapter = new KcBaseKhXlListFragmentAdapter(this, list);
		listView.setAdapter(adapter);// 设置适配器
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the request code is checked; the line comes from the cxBaseLine extra, and any
		// exception while reading it is logged, leaving list unchanged.
		if (requestCode == REQUEST_CODE_SELECTLINE) {
			try {
				CxBaseLine cxBaseLine = (CxBaseLine) data.getSerializableExtra("cxBaseLine");
				boolean canAdd = true;
				for(CxBaseLine line :list){
					if((line.getLineid()+"").equals((cxBaseLine.getLineid()+"")) ){
						showToast("【"+line.getLinename() +"】已经存在！");
						canAdd = false;
					}
				}
				if(canAdd){
					list.add(cxBaseLine);
					// Set only when the picked line is actually added.
					KcBaseKhEditMainActivity2.isXlEdit=true;
				}
				refreshListView();
			} catch (Exception e) {
				Log.e(TAG, "", e);
			}
		}
	}
	/**
	 * @Title: doRefresh
	 * @Description: UI更新
	 * @param baseMessage
	 *            服务器响应消息返回类
	 */
	@Override
	public void doRefresh(BaseMessage baseMessage) {
		this.hideProgressDialog();
		this.dismissProgressBarDialog();
		if (!baseMessage.isSuccess()) {
			showToast("加载异常!\n" + baseMessage.getMsg());
		} else {
			String url = baseMessage.getRequestCode();
			if (QUERY.equals(url)) {
				// list is cleared before parsing, so a JSONException part-way leaves only the rows
				// parsed so far, and the adapter is not refreshed in that case.
				list.clear();
				try {
					JSONArray array = (JSONArray) baseMessage.getData();
					for (int i = 0 ; i < array.length() ; i++) {
						JSONObject object = array.getJSONObject(i);
						CxBaseLine cxBaseLine = new CxBaseLine();
						cxBaseLine.setLinename(object.getString("LINENAME"));
						cxBaseLine.setStationcount(object.getInt("STATIONCOUNT"));
						cxBaseLine.setCarnumber(object.getString("CARNUMBER"));
						cxBaseLine.setUserName(object.getString("USER_FULL_NAME"));
						cxBaseLine.setLineid(object.getInt("LINEID"));
						cxBaseLine.setLineKhId(object.getString("LINEKH_ID"));
						list.add(cxBaseLine);
					}
					refreshListView();
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (SAVE.equals(url)) {
					// The server now holds what list shows, so the pending removals and the
					// unsaved-change flag are reset.
					showToast("保存成功");
					KcBaseKhEditMainActivity2.isXlEdit=false;
					tempRemoveList.clear();
			}
		}
	}
	public void init() {
		KcBaseKhXlEditFragment.voInfo = KcBaseKhEditMainActivity2.voInfo;
		// Without a wldwId there is nothing to load, and list keeps its current contents.
		if (voInfo != null && voInfo.getWldwId() != null) {
			getList();
		}

	}

	public void getList() {
		showProgressBarDialog();
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		// 9999 rows per page asks for every line of the customer in one reply.
		paramList.add(new BasicNameValuePair("items_per_page", "9999"));
		paramList.add(new BasicNameValuePair("type", "list"));
		paramList.add(new BasicNameValuePair("wldwId", "" + voInfo.getWldwId()));
		service.doMyExcute(QUERY, paramList, null);
	}
	public void save(View v) {
		List<NameValuePair> paramList = new ArrayList<NameValuePair>();
		if(!Validation.isEmptyList(list) || !Validation.isEmptyList(tempRemoveList)) {
			for (CxBaseLine cxBaseLine : list) {
				paramList.add(new BasicNameValuePair("lineIds", cxBaseLine.getLineid()+""));
			}
			for (CxBaseLine cxBaseLine : tempRemoveList) {
				paramList.add(new BasicNameValuePair("removelinekhIds", cxBaseLine.getLineid()+""));
			}

		}

		// voInfo must already be set by init, since its wldwId is read here.
		paramList.add(new BasicNameValuePair("wldwId", "" + voInfo.getWldwId()));
		service.doMyExcute(SAVE, paramList, null);
	}
}
