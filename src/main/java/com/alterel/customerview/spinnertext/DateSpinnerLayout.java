/*
 * Inflates a spinner and start and end date fields into itself. When created from an Activity, it
 * fills the spinner with preset range codes, shows today's date in both fields and lets each field
 * open a date picker dialog. A spinner pick goes to a registered DateSpinnerLayoutInterface; when
 * none is set, calcuDateIntervals turns the item's code into yyyy-MM-dd start and end strings and
 * writes them into the two fields. Callers read the chosen range back as text through the getters.
 */
package com.alterel.customerview.spinnertext;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.common.util.DateFunc;
import com.alterel.customerview.dialog.datedialog.DateWidget;
import com.alterel.customerview.dialog.datedialog.DateWidgetDialog;
import com.alterel.customerview.dialog.datedialog.DateWidgetDialog.onSelectDateable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DateSpinnerLayout extends LinearLayout implements
        OnItemSelectedListener {
    private Spinner dateSpinner;
    private TextView searchStartDateBaseTV;
    private TextView searchEndDateBaseTV;
    private Context context;
    private BaseAdapter spinnerAdapter;
    private DateSpinnerLayoutInterface dateSpinnerLayoutInterface;
    public static interface DateSpinnerLayoutInterface{
        public void doMoreOnItemSelect(int position);
    }


    public DateSpinnerLayout(Context context ) {
        this(context,null);
    }

    public DateSpinnerLayout(Context context, AttributeSet attrs ) {
        super(context, attrs);
        this.context=context;
        init();
    }

    /**
     * Inflating with attachToRoot true adds the layout's views as children of this layout, so
     * findViewById on the returned view finds them here.
     */
    private void init() {
        View view = LayoutInflater.from(context).inflate(R.layout.date_spinner_layout, this,true);
        dateSpinner=(Spinner) view.findViewById(R.id.sp_spinner);
        searchStartDateBaseTV=(TextView) view.findViewById(R.id.et_searchstartdatebase);
        searchEndDateBaseTV= (TextView) view.findViewById(R.id.et_searchenddatebase);
        
        // Everything below is skipped when the context is not an Activity, which leaves the
        // spinner without adapter or listener and the fields without click handlers.
        if (context instanceof Activity){
            // spinnerAdapter is always null here because init runs from the constructor, so the
            // default adapter is always installed; a custom one needs setSpinnerAdapter
            // afterwards.
            if (spinnerAdapter==null)
                spinnerAdapter=getDefaultAdapter();
            dateSpinner.setAdapter(spinnerAdapter);
            dateSpinner.setOnItemSelectedListener(this);
            setDateView(searchStartDateBaseTV);
            setDateView(searchEndDateBaseTV);
        }

    }
    /**
     * Seeds the field with today's date and makes a tap open a DateWidgetDialog that starts from
     * the field's current text and writes the picked date back into the same field. A null field
     * is left alone.
     */
    public void setDateView(final TextView dateV){
    	if(dateV!=null&& dateV instanceof TextView){
    	    dateV.setText(DateWidget.getCurrentDate());
    		dateV.setOnClickListener(new OnClickListener(){

				@Override
				public void onClick(View v) {
					DateWidgetDialog dateDialog=new DateWidgetDialog(context,dateV.getText().toString());
					dateDialog.setSelectDateable(new onSelectDateable() {
						
						@Override
						public void onSelectDate(Dialog dialog, String result) {
							dateV.setText(result);
							
						}
					});
    				dateDialog.show();
				}});
    	}
    }

    /**
     * A registered interface fully replaces the default handling, so a selection then does not
     * update the date fields.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position,
            long id) {
        if (dateSpinnerLayoutInterface!=null)
            dateSpinnerLayoutInterface.doMoreOnItemSelect(position);
        else
            defaultOnItemSelect(position);
    }

    public BaseAdapter getDefaultAdapter(){
        SimpleAdapter dateSpinnerAdapter=
        new SimpleAdapter(context, defaultDateSpinnerData(),
                android.R.layout.simple_spinner_item,
                new String[] {"text1"},
                new int[] {android.R.id.text1} );
        dateSpinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return dateSpinnerAdapter;
    }
    /**
     * Assumes each adapter item is a Map with a "value" entry, as the default adapter supplies; a
     * replacement adapter used without an interface must keep that shape or the cast fails.
     */
    public void defaultOnItemSelect(int position){
        Map<String,String> selectItem=(Map<String, String>) dateSpinner.getAdapter().getItem(position);
        calcuDateIntervals(selectItem.get("value"));
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
        
    }
    /**
     * Each row maps "text1", the label bound to android.R.id.text1 by getDefaultAdapter, and
     * "value", the code read by calcuDateIntervals. Codes do not follow position: position 5
     * carries "7" and positions 6 and 7 carry "5" and "6", so a selection is resolved through its
     * code, never its position.
     */
    public List<Map<String,String>> defaultDateSpinnerData(){
        List<Map<String,String>> rxDataMaps=new ArrayList<Map<String,String>>();
        
        
        Map<String,String> dataMap=new HashMap<String, String>();
        dataMap.put("text1", "日期");
        dataMap.put("value", "0");
        rxDataMaps.add(dataMap);
        
        dataMap=new HashMap<String, String>();
        dataMap.put("text1", "今日");
        dataMap.put("value", "1");
        rxDataMaps.add(dataMap);
        
        dataMap=new HashMap<String, String>();
        dataMap.put("text1", "昨日");
        dataMap.put("value", "2");
        rxDataMaps.add(dataMap);
        
        dataMap=new HashMap<String, String>();
        dataMap.put("text1", "本周");
        dataMap.put("value", "3");
        rxDataMaps.add(dataMap);
        
        dataMap=new HashMap<String, String>();
        dataMap.put("text1", "本月");
        dataMap.put("value", "4");
        rxDataMaps.add(dataMap);
        
        dataMap=new HashMap<String, String>();
        dataMap.put("text1", "上月");
        dataMap.put("value", "7");
        rxDataMaps.add(dataMap);
        
        dataMap=new HashMap<String, String>();
        dataMap.put("text1", "本季");
        dataMap.put("value", "5");
        rxDataMaps.add(dataMap);
        
        dataMap=new HashMap<String, String>();
        dataMap.put("text1", "本年");
        dataMap.put("value", "6");
        rxDataMaps.add(dataMap);
        return rxDataMaps;
    }

    /**
     * Codes "1" to "7" each produce a start and end date formatted as yyyy-MM-dd in the default
     * time zone, using DateFunc for most ranges; "0" and any unknown code leave both strings
     * empty, which clears the fields.
     */
    private void calcuDateIntervals(String situation) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date(System.currentTimeMillis());
        String startDate = "";
        String endDate = "";
        if (situation.equals("0")) { // 日期: no range, both fields cleared
        } else if (situation.equals("1")) { // 当天
            startDate = sdf.format(currentDate);
            endDate = sdf.format(currentDate);
        } else if (situation.equals("2")) { // 昨天
            startDate = sdf.format(DateFunc.getDateFromNow(-1));
            endDate = sdf.format(DateFunc.getDateFromNow(-1));
        } else if (situation.equals("3")) { // 本周
            startDate = sdf.format(DateFunc.getFirstDateOfWeek());
            endDate = sdf.format(DateFunc.getLastDateOfWeek());
        } else if (situation.equals("4")) { // 本月
            startDate = sdf.format(DateFunc.getFirstDayOfMonth());
            endDate = sdf.format(DateFunc.getLastDayOfMonth());
        } else if (situation.equals("5")) { // 本季
            startDate = sdf.format(DateFunc.getFirstDateOfQuarter());
            endDate = sdf.format(DateFunc.getLastDateOFQuarter());
        } else if (situation.equals("6")) { // 本年
            startDate = sdf.format(DateFunc.getFirstDateOfYear());
            endDate = sdf.format(DateFunc.getLastDateOfYear());
        } else if (situation.equals("7")) { // 上月
            // Moving to day 1 before stepping back one month makes the start the first of the
            // previous month whatever today's day is; getActualMaximum then gives that month's
            // length, so after a 30-day month the end is day 30.
            Calendar cal = Calendar.getInstance();
            cal.setTime(currentDate);
            cal.set(Calendar.DAY_OF_MONTH, 1);
            cal.add(Calendar.MONTH, -1);
            startDate = sdf.format(cal.getTime());
            cal.set(Calendar.DAY_OF_MONTH, cal.getActualMaximum(Calendar.DAY_OF_MONTH));
            endDate = sdf.format(cal.getTime());
        }

        searchStartDateBaseTV.setText(startDate);
        searchEndDateBaseTV.setText(endDate);
    }

    public Spinner getDateSpinner() {
        return dateSpinner;
    }

    public void setDateSpinner(Spinner dateSpinner) {
        this.dateSpinner = dateSpinner;
    }

    public TextView getSearchStartDateBaseTV() {
        return searchStartDateBaseTV;
    }

    public void setSearchStartDateBaseTV(TextView searchStartDateBaseTV) {
        this.searchStartDateBaseTV = searchStartDateBaseTV;
    }

    public TextView getSearchEndDateBaseTV() {
        return searchEndDateBaseTV;
    }

    public void setSearchEndDateBaseTV(TextView searchEndDateBaseTV) {
        this.searchEndDateBaseTV = searchEndDateBaseTV;
    }

    public void setDateSpinnerLayoutInterface(
            DateSpinnerLayoutInterface dateSpinnerLayoutInterface) {
        this.dateSpinnerLayoutInterface = dateSpinnerLayoutInterface;
    }
    
    /**
     * Returns whatever the field shows: empty after code "0", or any date the user picked in the
     * dialog.
     */
    public String getSearchStartDateBaseTxt (){
        return searchStartDateBaseTV.getText().toString();
    }
    public String getSearchEndDateBaseTxt (){
        return searchEndDateBaseTV.getText().toString();
    }

    /**
     * Replaces the spinner's adapter at once; the item listener set in init stays attached.
     */
    public void setSpinnerAdapter(BaseAdapter spinnerAdapter) {
        this.spinnerAdapter = spinnerAdapter;
        dateSpinner.setAdapter(this.spinnerAdapter);
    }


}
