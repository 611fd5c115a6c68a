/*
 * Shows the detail rows of one KcPd in a ListView. onCreate binds the views, then dealIntentData
 * checks for a "KcPd" extra. With the extra, it hides the search view, shows the record number and
 * the creator, and requests "kcpd_content_list" for that mid. Without it, the search view is
 * shown. doRefresh handles two reply codes: "kcpd_detail_list" delivers a JSONArray that
 * fillObject maps into KcPdD objects by reflection, and "kcpd_content_list" delivers the list
 * directly. Either reply rebuilds the adapter through updateListView.
 */
package com.alterel.bussiness.kc.kcpd.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcpd.adapter.KcPdDetailAdapter;
import com.alterel.bussiness.kc.kcpd.entity.KcPd;
import com.alterel.bussiness.kc.kcpd.entity.KcPdD;
import com.alterel.bussiness.kc.kcpd.service.KcPdSeriviceImpl;
import com.alterel.common.util.JsonUtil;
import com.alterel.common.util.LogUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class KcPdDetailListActivity extends BaseActivity{

	private ListView mKcPdDListView;
	private TextView mPdIdTextView;
	private TextView mPdUserTextView;

	private KcPdDetailListActivity mContext = this;
	private List<KcPdD> mKcPdDList = new ArrayList<KcPdD>();
	/**
	 * Built in a field initializer with this activity as its context, before onCreate runs.
	 */
	private KcPdSeriviceImpl mPdSeriviceImpl = new KcPdSeriviceImpl(mContext);
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kcpd_kcpddeatillist_layout);
		initView();
		dealIntentData();
	}
	private void dealIntentData() {
		KcPd pd = (KcPd) getIntent().getSerializableExtra("KcPd");
		if (pd != null) {
			findViewById(R.id.search).setVisibility(View.INVISIBLE);
			mPdIdTextView.setText("盘点单号："+pd.getMid());
			mPdUserTextView.setText("经办人："+pd.getCreateUserName());
			mPdSeriviceImpl.getKcPDetailList("kcpd_content_list", pd.getMid()+"");
		} else {
			findViewById(R.id.search).setVisibility(View.VISIBLE);
		}
		
	}
	private void initView() {
		mKcPdDListView = (ListView) findViewById(R.id.lv_pd_detail);
		mPdIdTextView = (TextView) findViewById(R.id.tv_pd_id);
		mPdUserTextView = (TextView) findViewById(R.id.tv_pd_user);
	}
	private void updateListView() {
		// A new adapter is created on every reply instead of the existing one being notified of
		// the change.
		KcPdDetailAdapter adapter = new KcPdDetailAdapter(mContext, mKcPdDList);
		mKcPdDListView.setAdapter(adapter);
	}
	@Override
	public void doRefresh(BaseMessage msg) {
		super.doRefresh(msg);
		dismissProgressBarDialog();
		if (!msg.isSuccess()) {
			Toast.makeText(getApplicationContext(), "加载数据失败", Toast.LENGTH_SHORT).show();
		}else {
			if ("kcpd_detail_list".equals(msg.getRequestCode())) {
				JSONArray array = (JSONArray) msg.getData();
				int count = array.length();
				// The list is cleared before refilling. On the first element that fails to parse,
				// the loop stops and keeps the rows parsed so far.
				mKcPdDList.clear();
				KcPdD pdD = null;
				for (int i = 0; i < count; i++) {
					try {
						JSONObject jsonObject = array.getJSONObject(i);
						pdD = new KcPdD();
						fillObject(pdD, jsonObject);
						mKcPdDList.add(pdD);
					} catch (Exception e) {
						e.printStackTrace();
						break;
					}
				}
				updateListView();
			} else if ("kcpd_content_list".equals(msg.getRequestCode())) {
				// Replaces the list reference rather than filling the existing list, so a later
				// detail reply clears and refills this delivered list.
				mKcPdDList = (List<KcPdD>) msg.getData();
				updateListView();
			}
		}
		
	}
	public void search(View view) {
		
	}
	/**
	 * For each field declared on the object's class, builds the setter name and reads the JSON key
	 * as the upper-cased field name. For example, field "slPd" uses setter "setSlPd" and key
	 * "SLPD". getDeclaredMethod searches only that class, so inherited setters are not found.
	 * Fields whose type is named "Class" are skipped. Each field's errors are logged, so the
	 * remaining fields are still filled.
	 */
	public void fillObject(Object obj, JSONObject json) throws Exception {
		Class cal = obj.getClass();
		Field[] fields  = cal.getDeclaredFields();
		
		for (int i = 0; i < fields.length; i++) {
			Field field = fields[i];
			String key = field.getName();
			String methodName = "set"+key.substring(0, 1).toUpperCase();
			if (key.length() > 1) {
				methodName += key.substring(1);
			}
			Class cls = field.getType();
			String clsName = cls.getSimpleName();
			if (clsName.equals("Class")) {
				continue;
			}
			
			try {
				Method method = cal.getDeclaredMethod(methodName, cls);
				if (method != null)
					JsonUtil.setValue(obj,method, field,json,key.toUpperCase());
			} catch (NoSuchMethodException e) {
				LogUtil.e("NoSuchMethodException",e.getMessage(),e);
			}catch (Exception e) {
				LogUtil.e("Exception",e.getMessage(),e);
			}
		}
	}
}
