/*
 * Shows a paged, searchable list of suppliers and their amounts, loaded through
 * CwPayPreYuEServiceImpl. search and getList both send the typed name and a page size of 10, but
 * search resets paging first. doRefresh parses the reply's JSON "data" array into KcBaseGys items
 * made from WLDW_NAME and JE_PRE, then redraws the list. A button opens CwPayPreListActivity, and
 * it is hidden unless right "8412" is granted.
 */
package com.alterel.bussiness.cw.cwpaypre.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.cw.cwpaypre.adapter.CwPayPreYuEListAdapter;
import com.alterel.bussiness.cw.cwpaypre.service.CwPayPreYuEServiceImpl;
import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.common.util.Rights;
import com.alterel.framework.activity.BasePageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CwPayPreYuEListActivity
extends BasePageActivity<KcBaseGys>
{

    //*********数据定义*************
    private CwPayPreYuEServiceImpl service = new CwPayPreYuEServiceImpl(this);

    //*********控件定义*************
	private EditText wldwName;// 供应商

	//*********自定义控件定义*************
	private KcBaseGys gys;//供应商信息

    //*********回调事件*************

	/**
	 * 创建activity
	 */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
		setContentView(R.layout.cw_cwpaypre_paypreyuelist);
		wldwName = (EditText)findViewById(R.id.wldwName);
		setListView((ListView)findViewById(R.id.cwPayPreYuE_lv_info));

		// Hides the button that opens the prepayment list when the user lacks this right.
		if(!Rights.isGrantedById("8412"))findViewById(R.id.btn_yfk).setVisibility(View.GONE);
	}

	/**
	 * 搜索钮
	 */
	public void search(View v) {
		showProgressBarDialog();
		// Clears paging so a new search starts at the first page. The clear is skipped when
		// nothing has been loaded yet.
		if (getItems() != null) clearPageInfo();
		List<NameValuePair> modelParams = new ArrayList<NameValuePair>();
		// Search and getList() both send the typed name as a filter along with paging.
		modelParams.add(new BasicNameValuePair("wldwName",wldwName.getText().toString()));
		modelParams.add(new BasicNameValuePair("current_page",getCurrentPage()+""));
		modelParams.add(new BasicNameValuePair("items_per_page","10"));
		service.getCwPayPretYuEList(modelParams);
	}

	/**
	 * 获取列表
	 */
	@Override
	public void getList() {
		showProgressBarDialog();
		List<NameValuePair> modelParams = new ArrayList<NameValuePair>();
		// The name is read from the text box on every page request, so a later page uses whatever
		// text is typed now.
		modelParams.add(new BasicNameValuePair("wldwName",wldwName.getText().toString()));
		modelParams.add(new BasicNameValuePair("current_page",getCurrentPage()+""));
		modelParams.add(new BasicNameValuePair("items_per_page","10"));
		service.getCwPayPretYuEList(modelParams);
	}


	/**
	 * 回调
	 */
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		if(!msg.isSuccess()){
			showToast("加载异常!"+msg.getMsg());
		}else {
			if(msg.getRequestCode().equals("cwPayPreYuE_list")){
				JSONObject data = msg.getJsonObject();
				List<KcBaseGys> list = new ArrayList<KcBaseGys>();
				try {
					// If parsing fails partway through, the entries read so far are kept and still
					// shown. For example, if the third entry lacks JE_PRE, only the first two
					// appear.
					JSONArray ll = (JSONArray)data.get("data");
					int len = ll.length();
					for(int i=0;i<len;i++){
						JSONObject object = ll.getJSONObject(i);
						// Each row keeps only the name and the amount read as a double.
						list.add(new KcBaseGys(object.getString("WLDW_NAME"),object.getDouble("JE_PRE")));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				setPageList(list);
				refreshListView();
				refreshPageInfo( msg.getTotalPage(), msg.getRecords());
			}
		}
	}

	/**
	 * 刷新列表
	 */
	@Override
	public void refreshListView(){
		CwPayPreYuEListAdapter adapter = new CwPayPreYuEListAdapter(this,getItems());
		getListView().setAdapter(adapter);
		refreshPageInfo();
	}

	/**
	 *预付款单列表
	 */
	public void yfkd(View v){
		// Opens the prepayment list under request code 4.
		startActivityForResult(new Intent(this,CwPayPreListActivity.class), 4);
	}
	
}
