/*
 * Form for creating or editing one time-price item: an item chosen from another screen, a special
 * price, begin and end times, an in-use flag and seven weekday flags. onCreate order matters:
 * initIntentVal makes or receives the entity, initWidgets finds the views that initControl and
 * initWidgetVals both use. save copies and checks the form through setTimePriceItemVal, then sends
 * the entity through the service. doRefresh answers 303 so the list reloads. isUpdate compares the
 * edited entity with the clone taken on entry.
 */
package com.alterel.bussiness.reception.cycxtimepriceitem.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitem.activity.CybItemListActivity;
import com.alterel.bussiness.cyb.cybitem.entity.CybItem;
import com.alterel.bussiness.reception.cycxtimepriceitem.entity.CyCxTimePriceItem;
import com.alterel.bussiness.reception.cycxtimepriceitem.service.CyCxTimePriceItemService;
import com.alterel.common.util.ObjectUtil;
import com.alterel.common.util.StringUtil;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * CyCxTimePriceItem修改/新增Activity
 *
 */
public class CyCxTimePriceItemUpdateActivity extends BaseActivity {
	/**
	 * Intent extra key the list screen uses to pass the item being edited.
	 */
	public static final String CYCXTIMEPRICEITEM = "CyCxTimePriceItem";

	private TextView itemNameTV, timeBeginTV, timeEndTV;
	private EditText specialPriceET;
	private RadioButton isUseRB, notUseRB;
	private CheckBox checkAllCB, week1CB, week2CB, week3CB, week4CB, week5CB,
			week6CB, week7CB;

	/**
	 * Snapshot taken only when an existing item is passed in; it is the baseline for isUpdate.
	 */
	private CyCxTimePriceItem oldCyCxTimePriceItem;
	private CyCxTimePriceItem cyCxTimePriceItem;
	private CyCxTimePriceItemService service;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.reception_cycxtimepriceitem_timepriceitem_update);
		
		initIntentVal();
		initWidgets();
		initControl();
		initWidgetVals();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		// Request 7 matches startToCybItemListActivity. The chosen item's id, code and name go
		// straight into the entity. The name is shown too, because setTimePriceItemVal later reads
		// the name back from this TextView.
		if (requestCode == 7
				&& resultCode == 1098) {
			CybItem item = (CybItem) intent
					.getSerializableExtra("voInfo");
			cyCxTimePriceItem.setItemid(item.getItemid());
			cyCxTimePriceItem.setItemcode(item.getItemcode());
			cyCxTimePriceItem.setItemname(item.getItemname());
			itemNameTV.setText(item.getItemname());
		}
	}

	public void save(View view) {
		// If validation fails a toast has already been shown and no request is sent.
		if (setTimePriceItemVal()) {
			showProgressBarDialog();
			service.requestSaveOrUpdateTimePriceItem(cyCxTimePriceItem);
		}
	}

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		dismissProgressBarDialog();
		if (!baseMessage.isSuccess()) {
			showToast("加载异常！");
		} else if (baseMessage.getRequestCode().equals("cyCxTimePriceItem_saveorupdate")) {
			showToast("保存特价品项：" + cyCxTimePriceItem.getItemname() + "成功");

			// 303 is the code the list screen waits for under request codes 0 and 1 before it
			// reloads.
			setResult(303);
			finish();
		}
	}

	@Override
	public boolean isUpdate() {
		// A new item, with no tpItemId, never counts as changed.
		if (cyCxTimePriceItem.getTpItemId() == null) {
			return false;
		} else {
			// Form values are pushed into the entity before comparing. Its return value is not
			// used, so if validation fails the comparison runs on the values last stored. Only the
			// named fields are compared.
			setTimePriceItemVal();
			return !ObjectUtil
					.isObjEqual(
							cyCxTimePriceItem,
							oldCyCxTimePriceItem,
							new String[] { "ifUse", "specialPrice",
									"timeBegin", "timeEnd", "week1", "week2",
									"week3", "week4", "week5", "week6",
									"week7","itemname" });
		}
	}

	private void initIntentVal() {
		Intent intent = getIntent();
		Serializable objectExtra = intent.getSerializableExtra(CYCXTIMEPRICEITEM);
		if (objectExtra == null) {
			// A new item gets its orgid from the logged-in user; no snapshot is taken on this
			// path.
			cyCxTimePriceItem = new CyCxTimePriceItem();
			cyCxTimePriceItem.setOrgid(Integer.valueOf(getUserInfo().getOrgId()));
		} else {
			cyCxTimePriceItem = (CyCxTimePriceItem) objectExtra;
			doClone();
		}
	}

	private void initControl() {
		service = new CyCxTimePriceItemService(Acitivity_This);
		ViewOnClickListener l1 = new ViewOnClickListener();
		// One listener serves all four views and routes by view id.
		itemNameTV.setOnClickListener(l1);
		specialPriceET.setOnClickListener(l1);
		timeBeginTV.setOnClickListener(l1);
		timeEndTV.setOnClickListener(l1);

		CheckBoxChangeListener l2 = new CheckBoxChangeListener();
		checkAllCB.setOnCheckedChangeListener(l2);
		week1CB.setOnCheckedChangeListener(l2);
		week2CB.setOnCheckedChangeListener(l2);
		week3CB.setOnCheckedChangeListener(l2);
		week4CB.setOnCheckedChangeListener(l2);
		week5CB.setOnCheckedChangeListener(l2);
		week6CB.setOnCheckedChangeListener(l2);
		week7CB.setOnCheckedChangeListener(l2);
	}

	private void initWidgets() {
		itemNameTV = (TextView) findViewById(R.id.tv_itemname);
		specialPriceET = (EditText) findViewById(R.id.et_specialprice);
		timeBeginTV = (TextView) findViewById(R.id.tv_timebegin);
		timeEndTV = (TextView) findViewById(R.id.tv_timeend);
		isUseRB = (RadioButton) findViewById(R.id.rb_isuse);
		notUseRB = (RadioButton) findViewById(R.id.rb_notuse);
		checkAllCB = (CheckBox) findViewById(R.id.cb_checkall);
		week1CB = (CheckBox) findViewById(R.id.cb_week1);
		week2CB = (CheckBox) findViewById(R.id.cb_week2);
		week3CB = (CheckBox) findViewById(R.id.cb_week3);
		week4CB = (CheckBox) findViewById(R.id.cb_week4);
		week5CB = (CheckBox) findViewById(R.id.cb_week5);
		week6CB = (CheckBox) findViewById(R.id.cb_week6);
		week7CB = (CheckBox) findViewById(R.id.cb_week7);
	}

	private void initWidgetVals() {
		itemNameTV.setText(cyCxTimePriceItem.getItemname());
		// A null price shows "0.0", so the price field is never blank for a new item.
		specialPriceET.setText(cyCxTimePriceItem.getSpecialPrice() == null ? "0.0" : cyCxTimePriceItem.getSpecialPrice().toString());
		timeBeginTV.setText(cyCxTimePriceItem.getTimeBegin());
		timeEndTV.setText(cyCxTimePriceItem.getTimeEnd());

		// A null flag counts as in use, so a new item opens with "in use" selected.
		boolean isSelect = (cyCxTimePriceItem.getIfUse() == null || cyCxTimePriceItem.getIfUse() == 1) ? true
				: false;
		isUseRB.setChecked(isSelect);
		notUseRB.setChecked(!isSelect);
		
		// Because initControl runs first, each day that turns checked here fires
		// CheckBoxChangeListener and gets the checked colours.
		week1CB.setChecked(cyCxTimePriceItem.getWeek1()==1);
		week2CB.setChecked(cyCxTimePriceItem.getWeek2()==1);
		week3CB.setChecked(cyCxTimePriceItem.getWeek3()==1);
		week4CB.setChecked(cyCxTimePriceItem.getWeek4()==1);
		week5CB.setChecked(cyCxTimePriceItem.getWeek5()==1);
		week6CB.setChecked(cyCxTimePriceItem.getWeek6()==1);
		week7CB.setChecked(cyCxTimePriceItem.getWeek7()==1);
	}

	private void doClone() {
		oldCyCxTimePriceItem = (CyCxTimePriceItem) cyCxTimePriceItem.clone();
	}

	@SuppressLint({ "NewApi", "SimpleDateFormat" })
	private boolean setTimePriceItemVal() {
		String itemName = itemNameTV.getText().toString();
		String specialPrice = specialPriceET.getText().toString();
		String timeBegin = timeBeginTV.getText().toString();
		String timeEnd = timeEndTV.getText().toString();
		
		// Radio and checkbox states become 1 or 0, the same encoding initWidgetVals reads with
		// ==1.
		Integer ifUse = isUseRB.isChecked() ? 1 : 0;
		Integer week1 = week1CB.isChecked() ? 1 : 0;
		Integer week2 = week2CB.isChecked() ? 1 : 0;
		Integer week3 = week3CB.isChecked() ? 1 : 0;
		Integer week4 = week4CB.isChecked() ? 1 : 0;
		Integer week5 = week5CB.isChecked() ? 1 : 0;
		Integer week6 = week6CB.isChecked() ? 1 : 0;
		Integer week7 = week7CB.isChecked() ? 1 : 0;

		// Both checks finish before any setter runs, so a failed validation leaves the entity
		// untouched.
		if (StringUtil.isBlank(itemName) || 
				StringUtil.isBlank(specialPrice) || 
				StringUtil.isBlank(timeBegin) ||
				StringUtil.isBlank(timeEnd)) {
			showToast("请填写完整特价信息后再保存！");
			return false;
		}
		
		// For example, begin "09:00" and end "08:30" give false here and the save is refused.
		if(!compareTime()){
			showToast("开始时间不能大于结束时间，请修改！");
			return false;
		}

		cyCxTimePriceItem.setItemname(itemName);
		// The price field is filled through the numeric keypad popup, and this string is parsed as
		// a Double.
		cyCxTimePriceItem.setSpecialPrice(Double.valueOf(specialPrice));
		cyCxTimePriceItem.setTimeBegin(timeBegin);
		cyCxTimePriceItem.setTimeEnd(timeEnd);
		cyCxTimePriceItem.setIfUse(ifUse);
		
		cyCxTimePriceItem.setWeek1(week1);
		cyCxTimePriceItem.setWeek2(week2);
		cyCxTimePriceItem.setWeek3(week3);
		cyCxTimePriceItem.setWeek4(week4);
		cyCxTimePriceItem.setWeek5(week5);
		cyCxTimePriceItem.setWeek6(week6);
		cyCxTimePriceItem.setWeek7(week7);

		return true;
	}

	private void startToCybItemListActivity() {
		Intent intent = new Intent(Acitivity_This, CybItemListActivity.class);
		// "ISSELECT"="YES" opens the item list for picking; its reply comes back to
		// onActivityResult as request 7.
		intent.putExtra("ISSELECT", "YES");
		startActivityForResult(intent, 7);
	}
	
	/**
	 * 比较时间大小，如果开始时间大于结束时间，则返回false
	 */
	@SuppressLint("SimpleDateFormat")
	private boolean compareTime(){
		String begin = timeBeginTV.getText().toString();
		String end = timeEndTV.getText().toString();
		
		// Only hours and minutes are parsed, so both times fall on the same base day and compare
		// as times of day. Equal times pass, since <= is used.
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		Date beginDate = new Date();
		Date endDate = new Date();
		
		try {
			beginDate=sdf.parse(begin);
			endDate=sdf.parse(end);
		} catch (ParseException e) {
		}
		
		return beginDate.getTime()<=endDate.getTime();
	}

	/**
	 * click事件监听器
	 */
	class ViewOnClickListener implements View.OnClickListener {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.tv_itemname:
				startToCybItemListActivity();
				break;
			case R.id.et_specialprice:
				new BottomPop.Builder(CyCxTimePriceItemUpdateActivity.this)
						.createNumberKeyoard().show((EditText) v);
			break;
			case R.id.tv_timebegin:
			// Begin and end share one time wheel, which writes into whichever TextView was tapped.
			case R.id.tv_timeend:
				new BottomPop.Builder(CyCxTimePriceItemUpdateActivity.this)
				.createWheelTimeViewOnlTime().show((TextView) v);
			break;
			default:
				break;
			}
		}
	}

	/**
	 * checkbox监听器
	 */
	class CheckBoxChangeListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// Check-all sets the seven days. Each day whose state changes fires this listener
			// again with its own id and takes the colour branch below.
			if (buttonView.getId() == R.id.cb_checkall) {
				CompoundButton[] cbs = new CompoundButton[] { week1CB, week2CB,
						week3CB, week4CB, week5CB, week6CB, week7CB };
				cbSetCheck(cbs, isChecked);
			} else {
				Resources resources = getResources();
				@SuppressLint("NewApi")
				int backgroundColor = resources.getColor(isChecked ? R.color.light_blue2 : android.R.color.white);
				@SuppressLint("NewApi")
				int textColor = resources.getColor(isChecked ? android.R.color.black : R.color.grey);
				buttonView.setBackgroundColor(backgroundColor);
				buttonView.setTextColor(textColor);
			}
		}

		private void cbSetCheck(CompoundButton[] cbs, boolean isCheck) {
			// Does nothing for a null or empty array.
			if (cbs == null || cbs.length == 0) {
				return;
			}

			for (CompoundButton cb : cbs) {
				cb.setChecked(isCheck);
			}
		}
	}
}
