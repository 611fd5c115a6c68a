/*
 * Paged list of members that can also work as a picker. The search fields are filled by
 * HyMemberSearchActivity, request code 4. getSearchParamMap exposes them, and getList turns them
 * into a HyMember query sent through HyMemberService. doRefresh handles the replies. A list reply
 * fills the page and redraws, and a delete reply reloads from the first state. When started with
 * ISSELECT set to YES, the add button is hidden and a clear button is shown. A choice is then
 * returned with SELECT_HYMEMBER_SUCCESS through selectObj.
 */
package com.alterel.bussiness.hy.hymember.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import cn.icyt.android.R;

import com.alterel.bussiness.hy.hymember.adapter.HyMemberListAdapter;
import com.alterel.bussiness.hy.hymember.entity.HyMember;
import com.alterel.bussiness.hy.hymember.service.HyMemberService;
import com.alterel.framework.activity.PageActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HyMemberListActivity extends PageActivity {

	/**
	 * Its value of -1 equals Activity.RESULT_OK, so a child that sets RESULT_OK also triggers a
	 * reload here.
	 */
	public static final int RESPONSE_CODE_REFRESH = -1;	
	public static final int SELECT_HYMEMBER_SUCCESS = 3644;

	public static final String ISSELECT = "ISSELECT";
	public static final String YES = "YES";

	public static final String VOINFO = "voInfo";
	public static final String HYMEMBER = "HyMember";
	
	/**
	 * Passed to the member search request as the page size.
	 */
	public static final int ITEMS_PER_PAGE = 10;

	private ListView hymemberLV;
	
	private HyMemberService hyMemberService = new HyMemberService(Acitivity_This);
	private String mCode;
	private String mName;
	private String mQuickCode;
	private String mMtid;
	private String mCardKind;
	private String mIntegral;
	private String mSign;
	/** 选择模式标志(true-是；fasle-否) */
	private boolean selected = false; 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hy_hymember_list);
		String isSelect = (String)this.getIntent().getSerializableExtra(HyMemberListActivity.ISSELECT);
		// YES.equals also covers an intent without the extra, in which case selection mode stays
		// off.
		selected = YES.equals(isSelect);
		if (selected){
			findViewById(R.id.btn_Add).setVisibility(View.GONE);
			findViewById(R.id.btn_Clear).setVisibility(View.VISIBLE);
		}
		hymemberLV = (ListView) findViewById(R.id.lv_hymember);
		setListView(hymemberLV);
	}
	
	@Override
	public void refreshListView(){
		// A new adapter is built on every refresh so it takes the current page items and the
		// selection flag.
		HyMemberListAdapter ml = new HyMemberListAdapter(Acitivity_This, getItems(), selected);
		getListView().setAdapter(ml);
		// 加上page分页数据
		this.refreshPageInfo();
	}
	
	@Override
	public Map getSearchParamMap() {
		Map map = new HashMap();
		map.put("mCode", mCode);
		map.put("mName", mName);
		map.put("mQuickCode", mQuickCode);
		map.put("mMtid", mMtid);
		map.put("mCardKind", mCardKind);
		map.put("mIntegral", mIntegral);
		map.put("mSign", mSign);
		return map;
	}

	@Override
	public void getList(Map searchMap) {
		this.showProgressBarDialog();
		HyMember hymember = new HyMember();
		hymember.setMcode((String) searchMap.get("mCode"));
		hymember.setMname((String) searchMap.get("mName"));
		hymember.setQuickCode((String) searchMap.get("mQuickCode"));
		hymember.setMtId((String) searchMap.get("mMtid"));
		// A missing filter becomes -1L. A present value must parse as an integer, such as "1",
		// which becomes 1.
		hymember.setCardKind( searchMap.get("mCardKind") == null ? -1L: Integer.valueOf((String)searchMap.get("mCardKind")) );
		hymember.setIfIntegral( searchMap.get("mIntegral") == null ? -1L: Integer.valueOf((String)searchMap.get("mIntegral")) );
		hymember.setIfSign( searchMap.get("mSign") == null ? -1L: Integer.valueOf((String)searchMap.get("mSign")) );
		hyMemberService.requestSearchHyMemberList(hymember,getCurrentPage(),ITEMS_PER_PAGE);
	}

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		this.dismissProgressBarDialog();
		// 如果请求是否成功
		if (!baseMessage.isSuccess()) {
			this.showToast("加载异常！" + baseMessage.getMsg());
		}else{
			String requestCode = baseMessage.getRequestCode();
			// Only the two reply codes below are handled, and any other successful reply is
			// ignored.
			if (requestCode.equals("hymember_list")){
				// 设置数据
				this.setPageList((List<Object>)baseMessage.getData());
				// 加载列表
				this.refreshListView();
				// 设置页数
				this.refreshPageInfo(baseMessage.getTotalPage(), baseMessage.getRecords());
			}else if(requestCode.equals("hymember_delete")){
				this.showToast("删除成功！");
				// After a delete, the list is fetched again so the removed member disappears.
				this.getPageList(true);
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request codes 4, 1 and 0 are set by tosearch, edit and add. Only code 4 copies new
		// filters from the returned intent before reloading.
		switch (requestCode) {
		case 4:
			switch (resultCode) {
			case RESPONSE_CODE_REFRESH:
				mCode = data.getStringExtra("code");
				mName = data.getStringExtra("name");
				mQuickCode =data.getStringExtra("quickCode");
				mMtid = data.getStringExtra("mtid");
				mCardKind = data.getStringExtra("cardKind");
				mIntegral = data.getStringExtra("ifintegral");
				mSign = data.getStringExtra("sign") ;
				this.getPageList(true);
				break;
			}
			break;
		case 1:
			switch (resultCode) {
			case RESPONSE_CODE_REFRESH:
				this.getPageList(true);
				break;
			}
			break;
		case 0:
			switch (resultCode) {
			case RESPONSE_CODE_REFRESH:
				this.getPageList(true);
				break;
			}
			break;
		}
	}
	
	/**
	 * The current filters are sent to the search screen so it opens with them filled in. The extra
	 * keys match the SEARCH_* constants there.
	 */
	public void tosearch(View v){
		Intent intent = new Intent(this, HyMemberSearchActivity.class);
		intent.putExtra("code", mCode);
		intent.putExtra("name", mName);
		intent.putExtra("quickCode", mQuickCode);
		intent.putExtra("mtid", mMtid);
		intent.putExtra("cardKind", mCardKind);
		intent.putExtra("ifintegral", mIntegral);
		intent.putExtra("sign", mSign);
		startActivityForResult(intent, 4);
	}
	
	public void add(View view) {
		Intent intent = new Intent(this,HyMemberUpdateActivity.class);
		this.startActivityForResult(intent, 0);
	}

	public void edit(HyMember data) {
		Intent intent = new Intent(this,HyMemberUpdateActivity.class);
		intent.putExtra(HYMEMBER, data);
		this.startActivityForResult(intent, 1);
	}

	public void delete(HyMember data) {
		this.showProgressBarDialog();
		// The delete reply arrives in doRefresh as hymember_delete.
		hyMemberService.requestDeleteHyMember(data.getMid().toString());
	}
	
	public void clearSelect(View view){
		// Returning an empty member lets the caller clear an earlier choice.
		HyMember obj = new HyMember();
		this.selectObj(obj);
	}
	
	/**
	 * The caller receives the chosen member under VOINFO with result code SELECT_HYMEMBER_SUCCESS,
	 * and this screen closes.
	 */
	public void selectObj(HyMember obj){
		Intent intent = new Intent();
		intent.putExtra(VOINFO, obj);
		this.setResult(SELECT_HYMEMBER_SUCCESS, intent);
		this.finish();
	}

}
