/*
 * Edits the receipt list filters: customer name, delivery line, two date ranges and a data-scope
 * choice. onCreate binds the views, clears the four date fields, then calls setSearchVal, which
 * refills every field from the extras the list screen sent. Tapping the line row opens a line
 * picker (request 4), and its result sets lineId and lineName. search reads the fields back,
 * writes them onto the launching intent and returns it with result code 4 before finishing. The
 * scope row is made visible only when the user info's ifMoveCon is 1.
 */
package com.alterel.bussiness.cw.cwrecrec.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

/** 
 *
 * Activity - 客户配货搜索
 */
public class CxReceiptListSearchActivity extends BaseActivity {
		
	private SpinnerTextView sptv_date;
	private TextView tv_startdatebase;
	private TextView tv_enddatebase;
	
	private SpinnerTextView sptv_sj_date;
	private TextView tv_sj_startdatebase;
	private TextView tv_sj_enddatebase;
	private SpinnerTextView ifMoveConSpinner;
	
	private EditText tv_wldwName;
	private TextView tv_lineName;
	
	/**
	 * This default is overwritten in setSearchVal by the incoming extra, which may be null.
	 */
	private String moveIf = "0";//0当前数据,1历史数据,-1全部数据
	private CxBaseLine cxBaseLine;
	private String wldwName;// 客户
	private String lineId;// 线路
	private String lineName;// 
	// 销售配货日期
	private String psStartDate; 
	private String psEndDate; 
	//销售日期
	private String sjStartDate;
	private String sjEndDate;	
	/**
	 * The two arrays are parallel: label i pairs with value i, so they must keep the same length
	 * and order. For example, choosing index 1 stores "1" as the spinner's tag.
	 */
	private static final String[] ARR_MOVECON = { "当前数据", "历史数据", "全部数据" };
	private static final String[] ARR_MOVECON_VALUE = { "0", "1", "-1" };
	// --------------------------------------------------------- Methods
	
	/**
	 * 初始化
	 * 
	 * @return void
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.cx_receipt_search_list);	
		
		// 日期控件
		sptv_date = (SpinnerTextView) findViewById(R.id.sptv_date);
		ifMoveConSpinner=(SpinnerTextView)findViewById(R.id.ifMoveConSpinner);
		tv_startdatebase = (TextView) findViewById(R.id.tv_startdatebase);
		tv_enddatebase = (TextView) findViewById(R.id.tv_enddatebase);				

		sptv_sj_date = (SpinnerTextView) findViewById(R.id.sptv_sj_date);
		tv_sj_startdatebase = (TextView) findViewById(R.id.tv_sj_startdatebase);
		tv_sj_enddatebase = (TextView) findViewById(R.id.tv_sj_enddatebase);				
		
		tv_wldwName = (EditText) findViewById(R.id.tv_wldwName);
		tv_lineName = (TextView) findViewById(R.id.tv_lineName);	
		
		//日期控件初始化，默认清空
		setDateView(tv_startdatebase);
		// setDateView prepares each date field, and the texts are then cleared. setSearchVal runs
		// later and overwrites them with the incoming dates.
		setDateView(tv_enddatebase);

		setDateView(tv_sj_startdatebase);
		setDateView(tv_sj_enddatebase);

		tv_startdatebase.setText("");
		tv_enddatebase.setText("");
		
		tv_sj_startdatebase.setText("");
		tv_sj_enddatebase.setText("");
		
		// 日期选择工具类
		new DateSpinSelectUtil(Acitivity_This, sptv_date, tv_startdatebase,
				tv_enddatebase);

		// Each DateSpinSelectUtil ties one spinner to a start and end text pair: the first to the
		// ps delivery dates, this one to the sj dates.
		new DateSpinSelectUtil(Acitivity_This, sptv_sj_date, tv_sj_startdatebase,
				tv_sj_enddatebase);
				
		//线路选择
		((View)tv_lineName.getParent()).setOnClickListener(new View.OnClickListener()
		{
				@Override
				public void onClick(View v) 
				{
					// The whole row around the line text is clickable; the view passed to
					// selectLine is not used by it.
					selectLine(tv_wldwName);
				}
		});
		
		
		//数据范围选择(当前/历史/全部)
		ifMoveConSpinner.setArrayContent(ARR_MOVECON);
		ifMoveConSpinner.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() 
		{
				@Override
				public void OnSingleChoiceClick(View v, int id) {
					// Only the value string is kept in the tag, and search reads it back with
					// getTag().toString().
					ifMoveConSpinner.setTag(ARR_MOVECON_VALUE[id]);
					
				}
		});
		// Appending "" turns a null or numeric ifMoveCon into a string. Otherwise the rows keep
		// whatever visibility the layout gives them.
		if("1".equals((getUserInfo().getIfMoveCon()+"" )))
		{
			findViewById(R.id.ifMoveCon_rowId).setVisibility(View.VISIBLE);	
			findViewById(R.id.ifMoveCon_View).setVisibility(View.VISIBLE);	
		}
		// Must run after every view above is bound, because it writes into them.
		setSearchVal();								
	}			
	/**
	 * 配货线路选择
	 * 
	 * @param v 控件对象
	 * @return void
	 */
	public void selectLine(View v) {		
		Intent intent = new Intent(this, CxBaseLineSelectActivity.class);
		// Request code 4, which onActivityResult handles.
		startActivityForResult(intent, 4);

	}
	
	/**
	*onActivityResult(页面刷新)
	*
	* @param requestCode 
	* @param resultCode  
	* @param data  
	* @return void
	*/
	@Override
	protected void onActivityResult(int requestCode,int resultCode, Intent data) {
		try{
			if(requestCode==4){//选择配送线路
				// If the picker returns without data, data is null and this line throws; the
				// exception is caught below and the line stays as before.
				cxBaseLine = (CxBaseLine) data.getSerializableExtra("cxBaseLine");
				if(cxBaseLine!=null){
					// The numeric line id is kept as a string and sent back as the "lineId" extra.
					lineId=cxBaseLine.getLineid()+"";
					lineName=cxBaseLine.getLinename();
					tv_lineName.setText(lineName);
				}
			}
			
		}catch (Exception e) {
			Log.e("e", "", e);
		}
	}
	/**
	 *设置上次查询条件 
	 * 
	 * @return void
	 */
	public void setSearchVal() {
		Intent intent = getIntent();
		wldwName= intent.getStringExtra("wldwName");
		lineId= intent.getStringExtra("lineId");
		lineName= intent.getStringExtra("lineName");
		sjStartDate = intent.getStringExtra("sjStartDate");
		sjEndDate = intent.getStringExtra("sjEndDate");
		psStartDate = intent.getStringExtra("psStartDate");
		psEndDate = intent.getStringExtra("psEndDate"); 
		
		moveIf = intent.getStringExtra("moveIf"); 
		// A null moveIf is stored as "" so that getTag().toString() in search cannot fail.
		// moveIfValToName(null) also gives "", because no value equals null.
		ifMoveConSpinner.setTag(moveIf == null ? "" : moveIf);
		ifMoveConSpinner.setText(moveIfValToName(moveIf));
		
		tv_wldwName.setText(wldwName);
		tv_lineName.setText(lineName);
		tv_startdatebase.setText(psStartDate);
		tv_enddatebase.setText(psEndDate );
		tv_sj_startdatebase.setText(sjStartDate );
		tv_sj_enddatebase.setText(sjEndDate );
	}
	
	/**
	 * 条件搜索
	 * 
	 * @return void
	 */

	public void search(View v) {
		// Appending "" converts the CharSequence from getText into a String.
		wldwName = tv_wldwName.getText()+"";
		sjStartDate = tv_sj_startdatebase.getText()+"";
		sjEndDate = tv_sj_enddatebase.getText()+"";
		psStartDate = tv_startdatebase.getText()+"";
		psEndDate = tv_enddatebase.getText()+"";
		moveIf = ifMoveConSpinner.getTag().toString();
		// Reuses the intent that launched this screen, so these extras replace the ones the list
		// screen sent in.
		Intent intent = getIntent();
		intent.putExtra("wldwName", wldwName);
		intent.putExtra("moveIf", moveIf);
		intent.putExtra("sjStartDate", sjStartDate);
		intent.putExtra("sjEndDate", sjEndDate);
		intent.putExtra("psStartDate", psStartDate);
		intent.putExtra("psEndDate", psEndDate);
		intent.putExtra("lineId", lineId);
		intent.putExtra("lineName", lineName);
		// Result code 4 is the value CxReceiptListActivity checks for search results.
		setResult(4, intent);
		finish();
	}

	/**
	 * 权限数据转名称数据
	 * 
	 * @return String
	 */
	private String moveIfValToName(String moveIf) {
		// Linear lookup by value that returns "" when nothing matches. For example, "-1" matches
		// index 2 and returns its label.
		String name = "";
		for (int i = 0; i < ARR_MOVECON_VALUE.length; i++) {
			if (ARR_MOVECON_VALUE[i].equals(moveIf)) {
				name = ARR_MOVECON[i];
				break;
			}
		}
		return name;
	}
	
}
