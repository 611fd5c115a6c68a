/*
 * Collects the filter choices for the item-category summary and sends them back to the screen that
 * opened it. onCreate requests the meal-shift list, builds a spinner of preset date ranges and
 * sets up the two date fields. The spinner fills the date texts from DateSelectUtil, the
 * date-picker listeners fill them as well, and tapping the shift text opens a dialog over whatever
 * shift list has arrived by then. filter returns the two date texts and the chosen shift id with
 * result code 100 and closes the screen.
 */
package com.alterel.bussiness.reception.cybitemtypesum.activity;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybmealshift.entity.CybMealShift;
import com.alterel.bussiness.reception.cybitemtypesum.service.CybItemTypeSumService;
import com.alterel.common.util.DateSelectUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.dialog.ConfirmDialog;
import com.alterel.customerview.dialog.SelectDialog;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;

/**
 * 筛选界面
 */
public class CybItemTypeSumFilterActivity extends BaseActivity{
	/**
	 * Used here only to fetch meal shifts under cybMealShift_list; doRefresh receives the reply.
	 */
	private CybItemTypeSumService service=new CybItemTypeSumService(this);
	private Spinner timeSpinner;
	private TextView startDate;
	private TextView endDate;
	private TextView banCiTextView;
	/**
	 * Starts empty and is replaced by the reply list, so the shift dialog offers no choices if it
	 * is opened before the reply arrives.
	 */
	private List<CybMealShift> cybMealShiftInfo =new ArrayList<CybMealShift>();
	/**
	 * The chosen shift's id as text; it stays null until a shift is picked and is returned that
	 * way.
	 */
	private String banci;

	private int mYear1;
	private int mMonth1;
	private int mDay1;
	private int mYear2;
	private int mMonth2;
	private int mDay2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reception_cybitemtypesumfilter);
		startDate=(TextView) findViewById(R.id.startDate);
		endDate=(TextView) findViewById(R.id.endDate);
		banCiTextView=(TextView) findViewById(R.id.banciTextView);

		timeSpinner=(Spinner) findViewById(R.id.timeSpinner);
		List<Map<String,String>> list=new ArrayList<Map<String,String>>();
		Map<String,String> map=null;

        getCybInfo();

        this.findViewById(R.id.banciTextView).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try
                {
                    showCKDialog("营业市别");
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });

		// Each entry holds a label under text1 and a value key, but only text1 is bound. The
		// listener passes the spinner position to DateSelectUtil, not the value, so e.g. the sixth
		// entry sends 5 although its value is 7.
		map=new HashMap<String,String>();
		map.put("text1", "日期");
		map.put("value", "0");
		list.add(map);
		map=new HashMap<String,String>();
		map.put("text1", "今日");
		map.put("value", "1");
		list.add(map);
		map=new HashMap<String,String>();
		map.put("text1", "昨日");
		map.put("value", "2");
		list.add(map);
		map=new HashMap<String,String>();
		map.put("text1", "本周");
		map.put("value", "3");
		list.add(map);
		map=new HashMap<String,String>();
		map.put("text1", "本月");
		map.put("value", "4");
		list.add(map);
		map=new HashMap<String,String>();
		map.put("text1", "上月");
		map.put("value","7");
		list.add(map);
		map=new HashMap<String,String>();
		map.put("text1", "本季");
		map.put("value", "5");
		list.add(map);
		map=new HashMap<String,String>();
		map.put("text1", "本年");
		map.put("value", "6");
		list.add(map);
		
		SimpleAdapter adapter=new SimpleAdapter(Acitivity_This, list, android.R.layout.simple_spinner_item, new String[]{"text1"}, new int[]{android.R.id.text1});
	    adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		timeSpinner.setAdapter(adapter);
		timeSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				arg0.setVisibility(View.VISIBLE);
				// Position 0 is the placeholder entry and clears both dates; any other position
				// takes element 0 of DateSelectUtil's result as the start and element 1 as the
				// end.
				if(arg2==0){//请选择
					startDate.setText("");
					endDate.setText("");
				}else{
					startDate.setText(DateSelectUtil.selected(arg2)[0]);
					endDate.setText(DateSelectUtil.selected(arg2)[1]);
				}
				
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
		Calendar c = Calendar.getInstance();
		
		String startTime=startDate.getText().toString();
		String endTime=endDate.getText().toString();

		// Non-empty date text is split on hyphens into year, month and day and needs at least
		// three numeric parts; empty text falls back to today's date from Calendar.
		if(!Validation.isEmpty(startTime)){
			String[] starttimes = startTime.split("-");
			mYear1=Integer.parseInt(starttimes[0]);
			mMonth1=Integer.parseInt(starttimes[1]);
			mDay1=Integer.parseInt(starttimes[2]);
		}else{
			mYear1 = c.get(Calendar.YEAR);
			mMonth1 = c.get(Calendar.MONTH);
			mDay1 = c.get(Calendar.DAY_OF_MONTH);
		}
		if(!Validation.isEmpty(endTime)){
			String[] endtimes = endTime.split("-");
			mYear2=Integer.parseInt(endtimes[0]);
			mMonth2=Integer.parseInt(endtimes[1]);
			mDay2=Integer.parseInt(endtimes[2]);

		}else{
			mYear2 = c.get(Calendar.YEAR);
			mMonth2 = c.get(Calendar.MONTH);
			mDay2 = c.get(Calendar.DAY_OF_MONTH);
		}
		setDateView(startDate);
		setDateView(endDate);
	}

    public void getCybInfo(){
        List<NameValuePair> params=new ArrayList<NameValuePair>();
        service.getList("cybMealShift_list", params, CybMealShift.class);
    }

    /**
     * 显示餐段选择列表
     */
    public void showCKDialog(final String title){
        // Lists each shift by its msname field; on confirm, the chosen shift's id is stored as
        // text in banci and its name is shown in the shift field.
        new SelectDialog(Acitivity_This, title, cybMealShiftInfo, "msname", new ConfirmDialog.DialogClickListener() {

            @Override
            public void clickOk(ConfirmDialog dialog) {
                CybMealShift result=(CybMealShift)dialog.getResult();
                banci=result.getMsid()+"";
                banCiTextView.setText(result.getMsname());
            }
        })
                .show();
    }


    private DatePickerDialog.OnDateSetListener mDateSetListener1 =
            new DatePickerDialog.OnDateSetListener() {

                // monthOfYear is zero-based, and updateDisplay1 adds 1 when writing the text, so
                // month 0 is written as 1.
                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear1 = year;
                    mMonth1 = monthOfYear;
                    mDay1 = dayOfMonth;
                    updateDisplay1();
                }
            };

    private DatePickerDialog.OnDateSetListener mDateSetListener2 =
            new DatePickerDialog.OnDateSetListener() {

                public void onDateSet(DatePicker view, int year,
                                      int monthOfYear, int dayOfMonth) {
                    mYear2 = year;
                    mMonth2 = monthOfYear;
                    mDay2 = dayOfMonth;
                    updateDisplay2();
                }
            };


    private void updateDisplay1() {
        // The text has the form year-month-day with no zero padding and a trailing space; e.g.
        // month index 2 and day 7 give year-3-7 followed by a space.
        StringBuilder sb=new StringBuilder();
        sb.append(mYear1).append("-")
                .append(mMonth1 + 1).append("-")
                .append(mDay1).append(" ");
        startDate.setText(sb);
    }

    private void updateDisplay2() {
        StringBuilder sb=new StringBuilder();
        sb.append(mYear2).append("-")
                .append(mMonth2 + 1).append("-")
                .append(mDay2).append(" ");
        endDate.setText(sb);
    }
	
	//刷列表--回调
	@Override
	public void doRefresh(BaseMessage message) {
		// A failed reply shows its message and keeps the earlier shift list; only a successful
		// cybMealShift_list reply replaces it.
		dismissProgressBarDialog();
		if(!message.isSuccess()){
			showToast("操作失败:\n"+message.getMsg());
		}else{
			if("cybMealShift_list".equals(message.getRequestCode())){
                cybMealShiftInfo =(List) message.getData();
            }
		}
		
	}

	
	
	/**
	 * 返回筛选条件
	 */
	public void filter(View view){
		// The dates are returned as the text shown in the fields, including any trailing space
		// from the pickers, and are empty when the placeholder entry is selected.
		Intent data = new Intent();
		data.putExtra("startDate", startDate.getText().toString());
		data.putExtra("endDate", endDate.getText().toString());
		data.putExtra("banci",banci);
		// 100 is the result code that the summary screen's onActivityResult checks before it reads
		// these extras.
		setResult(100, data);
		finish();
	}
}
