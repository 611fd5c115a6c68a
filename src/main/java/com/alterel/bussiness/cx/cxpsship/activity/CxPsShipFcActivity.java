/*
 * Collects per-serving quantities for one loading line and returns their total plus the line's own
 * quantity. onCreate builds ten rows numbered 1 to 10 with an empty slPackage. setInitValue then
 * reads the position and line passed in and draws the list through the adapter. The addTimes view
 * appends more rows, and save sends the position and the summed quantity back with result code
 * 100.
 */
package com.alterel.bussiness.cx.cxpsship.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.adapter.CxPsShipFcAdapter;
import com.alterel.bussiness.cx.cxpsship.entity.CxPsShipD;
import com.alterel.common.util.StringUtil;
import com.alterel.common.util.ViewUtil;
import com.alterel.framework.activity.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类描述：按饭菜添加装车信息
 */
public class CxPsShipFcActivity extends BaseActivity implements View.OnClickListener {

	private TextView hpName;
	private TextView hpSl;
	private TextView packageUnit;
	private TextView addTimes;	
	private ListView detailLV;
	private Button btn_save;
	private Button btn_cancel;
	private CxPsShipFcAdapter adapter;
	CxPsShipD cxPsShipD;
	private boolean edited = false; //是否编辑过
	/**
	 * Each map row holds times, its 1-based serving number, and slPackage, a Double that is null
	 * when empty.
	 */
	private List<Map> cxPsShipDs = new ArrayList<Map>();
	private Map map;
	Integer position=0;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_ps_cxpsship_fc_edit);
		hpName = (TextView)findViewById(R.id.hpName);
		hpSl = (TextView)findViewById(R.id.hpSl);
		packageUnit = (TextView)findViewById(R.id.packageUnit);		
		addTimes = (TextView)findViewById(R.id.addTimes);
		btn_save = (Button)findViewById(R.id.btn_save);
		btn_cancel = (Button)findViewById(R.id.btn_cancel);
		btn_save.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		
		addTimes.setOnClickListener(this);
		detailLV = (ListView)findViewById(R.id.cxpsshid_lv_info);
		for (int i = 1; i < 11; i++) {//默认加10次
			map=new HashMap();
			map.put("times", i);
			map.put("slPackage", null);
			cxPsShipDs.add(map);
		}
		setInitValue();
		
	}
	
	//初始化值
	private void setInitValue() {
		// position is sent back unchanged on save, so the caller can match the sum to one of its
		// lines.
		position=(Integer)(getIntent().getSerializableExtra("position"));
		cxPsShipD = (CxPsShipD) getIntent().getSerializableExtra("cxPsShipD");
		if(cxPsShipD!=null){
			hpName.setText(cxPsShipD.getHpName());
			hpSl.setText(""+cxPsShipD.getSlPackage());
			packageUnit.setText(cxPsShipD.getPackageUnit());	
		}
		refreshMXListView();
	}
		
	public void resetListViewHeight(){
		ViewUtil.resetListViewHeight(detailLV);
	}
	
	/**
	 * 刷新分餐信息列表
	 */
	protected void refreshMXListView() {
		// The adapter is rebuilt over the same row list each time, and ViewUtil then recomputes
		// the list view height.
		adapter = new CxPsShipFcAdapter(Acitivity_This,cxPsShipDs);
		detailLV.setAdapter(adapter);
		resetListViewHeight();
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:
			try {
				// Example: servings of 2.0 and 3.0 with a line quantity of 5 give 10.0, returned
				// under the sum extra.
				double sum = StringUtil.add(getSum(), cxPsShipD.getSlPackage());
				Intent intent = new Intent();
				intent.putExtra("position", position);
				intent.putExtra("sum", sum);
				setResult(100, intent);
				finish();
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.addTimes:
			//用map来保存分餐信息
			 map= new HashMap();
			 // The new row number follows the current count, so with ten rows the added row gets
			 // times 11.
			 map.put("times", cxPsShipDs.size()+1);
			 map.put("slPackage", null);
			 cxPsShipDs.add(map);
			 refreshMXListView();
			break;
		default:
			break;
		}
	}
	
	
	public double getSum(){

		double sum=0;
		for (int i = 0; i < cxPsShipDs.size();i++) {
			Double slPackage=(Double) cxPsShipDs.get(i).get("slPackage");
			// Empty rows count as 0.0, so an untouched list sums to 0 through StringUtil.add.
			sum = StringUtil.add(sum, slPackage==null?0.0:slPackage.doubleValue());
		}
		return sum;
	}
	
	@Override
	public boolean isUpdate() {
		double sum = getSum();
		// Any non-zero serving total marks the screen as changed.
		if(sum!=0){
		  return true;
		  }else{
		    return false;
		  }
	}

	public void setSum(){
		double sum = StringUtil.add(getSum(), cxPsShipD.getSlPackage());
		hpSl.setText(""+sum);
	}
	
	
}
