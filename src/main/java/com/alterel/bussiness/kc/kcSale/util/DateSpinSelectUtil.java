/*
 * Links a spinner of preset date ranges to a begin and an end text view, with all the wiring done
 * in the constructor. Picking an entry stores that entry's code in the spinner's tag, then fills
 * both views with the matching range from DateFunc.
 */
package com.alterel.bussiness.kc.kcSale.util;

import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.common.util.DateFunc;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

public class DateSpinSelectUtil {
	
	//设置默认视图
	protected static final int TABLAYOUT = R.layout.kc_kcsale_search;
	//下拉的日期动态选择
	public static final String[] ARR_STATUS = new String[]{"日期","今日","昨日","本周","本月","上月","本季","本年"};
	/**
	 * Parallel to ARR_STATUS by index, but the codes are not in display order: index 5 (上月) gives
	 * "7" and index 6 (本季) gives "5".
	 */
	public static final String[] ARR_STATUS_VALUE = new String[]{"0","1","2","3","4","7","5","6"};//7是上月
	
	private BaseActivity activity=null;
	
	//初始化对象
	private SpinnerTextView dateSpinner;
	private TextView dataBegin;
	private TextView dataEnd;
	
	//初始化值
	private String dataBeginStr;
	private String dataEndStr;
	
	/**
	* @param activity 当前上下文
	*/
	public DateSpinSelectUtil(final BaseActivity activity
			,SpinnerTextView dateSpinner 
			,TextView dataBegin
			,TextView dataEnd) {
		this.activity = activity;
		
		this.dateSpinner = dateSpinner;
		this.dataBegin = dataBegin;
		this.dataEnd = dataEnd;
		
		//初始化
		PickDateOnClick();
	}
	
	//下拉列表框的内容赋值
	private void PickDateOnClick(){
		dateSpinner.setArrayContent(ARR_STATUS);
		dateSpinner.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
		@Override
		public void OnSingleChoiceClick(View view, int checkedArrIndex) {
			// The tag keeps the chosen range code so other code can read the selection from the
			// spinner.
			dateSpinner.setTag(ARR_STATUS_VALUE[checkedArrIndex]);
			AfterOnClick(checkedArrIndex);
			}
		});
	}
	
	//下拉框选定后动作
	private void AfterOnClick(int indexId){
		// Only one of the two views has to exist; each is checked again below before its text is
		// set.
		if (dataBegin!=null||dataEnd!=null) {
			String status = ARR_STATUS_VALUE[indexId];
			//开始时间赋值
			if ("0".equals(status)) {//日期
				// Code "0" clears both strings, so picking the first entry empties the date views.
				dataBeginStr = "";
				dataEndStr = "";
			}else if ("1".equals(status)) {//本日
				dataBeginStr = DateFunc.getNowString();
				dataEndStr = DateFunc.getNowString();
			}else if ("2".equals(status)) {//昨日
				dataBeginStr = DateFunc.getYesterday();
				dataEndStr = DateFunc.getYesterday();
	        }else if ("3".equals(status)) {//本周
				dataBeginStr = DateFunc.getThisWeekFirstDay();
				dataEndStr = DateFunc.getThisWeekLastDay();
	        }else if ("4".equals(status)) {//本月
				dataBeginStr = DateFunc.getThisMothFirstDay();
				dataEndStr = DateFunc.getThisMothLastDay();
	        }else if ("5".equals(status)) {//本季
	        	dataBeginStr = DateFunc.getThisQuarterFirstDay();
	        	dataEndStr = DateFunc.getThisQuarterLastDay();
	        }else if ("6".equals(status)) {//本年
				dataBeginStr = DateFunc.getThisYearFirstDay();
				dataEndStr = DateFunc.getThisYearLastDay();
	        }else if ("7".equals(status)) {//上月
				dataBeginStr = DateFunc.getLastMothFirstDay();
				dataEndStr = DateFunc.getLastMothLastDay();
	        }
			
			// The strings are fields, so they keep the last chosen range until the next selection.
			if (dataBegin!=null) {
				dataBegin.setText(dataBeginStr);
			}
			if (dataEnd!=null) {
				dataEnd.setText(dataEndStr);
			}
		}
	}	
}
