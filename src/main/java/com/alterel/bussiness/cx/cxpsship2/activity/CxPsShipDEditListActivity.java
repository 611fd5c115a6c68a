/*
 * Shows an editable list of shipment detail lines and lets the user add goods to it. onCreate
 * binds the views, starts loading the detail list and wires the row around the text view to open
 * the goods picker. doRefresh handles the load result tagged cxpsshipd_list by appending the
 * lines, and onActivityResult appends picked goods not yet listed; both feed the same cxPsShipDs
 * list and then rebuild the adapter through refreshListView.
 */
package com.alterel.bussiness.cx.cxpsship2.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.bussiness.cx.cxpsship.service.CxPsShipServiceImpl;
import com.alterel.bussiness.cx.cxpsship2.adapter.CxPsShipDEditListAdapter;
import com.alterel.bussiness.kc.kcbasehp.activity.KcBaseHpSelectActivity;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHp;
import com.alterel.common.util.ViewUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

public class CxPsShipDEditListActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Must match the code checked in onActivityResult, or the picker result is ignored.
	 */
	public static final int REQUEST_CODE_SELECTHP = 95;
	CxPsShipDEditListAdapter adapter = null;
	private ListView cxPsShipDLV;
	private TextView text;
	private CxPsShipServiceImpl cxPsShipServiceImpl;
	/**
	 * The one list every adapter built here shows; it is only appended to, so contents keep load
	 * order followed by pick order.
	 */
	private List<CxPsShipD> cxPsShipDs = new ArrayList<CxPsShipD>();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_cxpsshipd_edit_list);
		cxPsShipDLV=(ListView)findViewById(R.id.lv_kcuse);
		text=(TextView)findViewById(R.id.text);
		cxPsShipServiceImpl = new CxPsShipServiceImpl(this);
		// getList shows a progress dialog that doRefresh dismisses on both success and failure.
		getList();
		onMyViewClick();
	}

	/**
	 * The listener goes on the text view's parent, so a tap anywhere on that surrounding row opens
	 * the picker.
	 */
	public void onMyViewClick(){
		((View)text.getParent()).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				selectHP(text);
			}
		});
		
	}
	
	
	/**
	 * 
	 *功能描述：选择货品
	 *参数：@param v
	 */
	public void selectHP(View v) {
		Intent intent = new Intent(this, KcBaseHpSelectActivity.class);
		intent.putExtra("ifSale","1");
		intent.putExtra("adapterModel", 1);
		startActivityForResult(intent, REQUEST_CODE_SELECTHP);
	}
	
	public void refreshListView() {
		// A new adapter is made on every refresh, so state held by the previous one, such as the
		// expanded row index, is dropped.
		adapter=new CxPsShipDEditListAdapter(Acitivity_This,cxPsShipDs,this);
		
		
		
		//是否货位库存判断
		adapter.setKcIfCheck(!getUserInfo().getKcIfCheck().equals("0"));
		cxPsShipDLV.setAdapter(adapter);
		// Recomputes the list height after the new adapter so it follows the current row count.
		resetListViewHeight();
	}
	
	public void resetListViewHeight(){
		ViewUtil.resetListViewHeight(cxPsShipDLV);
	}
	
	/**
	 * 根据单头ID获取单身列表
	 */
	public void getList(){
		showProgressBarDialog();
		cxPsShipServiceImpl.getCxPsShipDs("4932"); 	
	}
	
	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		// On failure the error text is shown and the list stays as it was.
		if(!msg.isSuccess()){
			showToast("加载异常！"+msg.getMsg());
			return;
		}
		if(msg.getRequestCode().equals("cxpsshipd_list")){	
			// Rows are appended rather than replaced, so a second successful load would list every
			// line twice.
			cxPsShipDs.addAll((List<CxPsShipD>)msg.getData());
			refreshListView();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only result code 1 counts as a pick; any other code, or missing data, changes nothing.
		if (requestCode == REQUEST_CODE_SELECTHP && resultCode == 1) {
			if (data == null) {
				return;
			}
			ArrayList<KcBaseHp> lists = (ArrayList<KcBaseHp>)data.getSerializableExtra("KcBaseHpList");
			
			// Matching is by hpId; e.g. with A already listed, picking A and B adds only B. Since
			// each new line joins cxPsShipDs before the next pick is checked, a goods id repeated
			// inside one batch is also added once.
			for (KcBaseHp k : lists) {
				
				boolean hpIs = false;
				//判断是否已存在列表
				for (CxPsShipD d:CxPsShipDEditListActivity.this.cxPsShipDs) {
					if(d.getHpId().equals(k.getHpId())){
						hpIs = true;
					}
				}
				
				if(!hpIs){
					CxPsShipD cxPsShipD = new CxPsShipD();
					cxPsShipD.setHpCode(k.getHpCode());
					cxPsShipD.setHpId(k.getHpId());
					cxPsShipD.setHpName(k.getHpName());
					cxPsShipD.setGgType(k.getGgType());
					cxPsShipD.setPackageUnit(k.getPackageUnit());
					cxPsShipD.setBarcode(k.getBarcode());
					cxPsShipD.setPackges(k.getPackageNum());
					CxPsShipDEditListActivity.this.cxPsShipDs.add(cxPsShipD);
		        }
			}

			refreshListView();
		}
	}
	
	@Override
	public void onClick(View v) {
		
		}
}
