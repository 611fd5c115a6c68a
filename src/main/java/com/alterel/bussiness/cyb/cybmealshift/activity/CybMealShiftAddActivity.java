/*
 * Form for creating or changing a meal shift: a name field plus start and end times chosen from a
 * bottom wheel picker. At create time, a "cybMealShift" intent extra fills the fields; without it
 * an empty shift is held. save checks that the three fields are not empty, builds a new shift from
 * the held one plus the field values and org id, flattens it under the PERFIX prefix and sends it
 * as "cybMealShift_update". doRefresh takes the reply and, on success, returns the saved shift to
 * the caller with result code 100 and closes.
 */
package com.alterel.bussiness.cyb.cybmealshift.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybmealshift.entity.CybMealShift;
import com.alterel.bussiness.cyb.cybmealshift.service.CybMealShiftServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.BottomPop;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class CybMealShiftAddActivity extends BaseActivity {
	/**
	 * Prefix put before each parameter name when the shift is flattened for the request.
	 */
	protected static final String PERFIX = "cybMealShift";
    private CybMealShift cybMealShift;
	/**
	 * Request code "cybMealShift_update" is matched in doRefresh below.
	 */
	private CybMealShiftServiceImpl cwService = new CybMealShiftServiceImpl(this);
	private TextView msenddate;
	private   EditText msname;
	private TextView msstartdate;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.cyb_cybmealshift_cybmealshift_edit);
		
		msstartdate = (TextView)findViewById(R.id.msstartdate);
		msenddate = (TextView)findViewById(R.id.msenddate);
		msname  = (EditText)findViewById(R.id.msname);
		
		// Must run after the views are looked up, since it writes into them.
		setInitValue();

		// Both time labels open the same picker; any exception is printed so a tap cannot crash
		// the screen.
		findViewById(R.id.msstartdate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					setDate(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

		findViewById(R.id.msenddate).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					setDate(v);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void setDate(View v){
		// Hands the tapped view to the picker; the cast requires the listener to sit only on
		// TextViews.
		new BottomPop.Builder(this).createWheelTimeViewOnlTime().show(((TextView) v));
	}
	private void setInitValue() {
		
		// Null when no shift was passed in, which is the create case handled in the else branch.
		cybMealShift = (com.alterel.bussiness.cyb.cybmealshift.entity.CybMealShift) getIntent().getSerializableExtra("cybMealShift");
		
		if (cybMealShift != null) {
			msstartdate.setText(cybMealShift.getMsstartdate());
			msenddate.setText(cybMealShift.getMsenddate());
			msname.setText(cybMealShift.getMsname());
		}else {
			cybMealShift = new CybMealShift();
		}
	}

	private CybMealShift getNewCybMealShiftInfo() throws Exception {
		
		if (cybMealShift == null) {
			cybMealShift = new CybMealShift();
		}
		// Only name, times and org id are set below; any other value comes from what cloneObject
		// returns for the held shift.
		CybMealShift newCybMealShift = (CybMealShift) ParamUtil.cloneObject(cybMealShift);
		
		newCybMealShift.setMsname(msname.getText().toString());

		newCybMealShift.setMsenddate(msenddate.getText().toString());
		newCybMealShift.setMsstartdate(msstartdate.getText().toString());
		// Org id is always taken from the activity, replacing whatever the held shift carried.
		newCybMealShift.setOrgid(Integer.valueOf(this.getOrgId()));
		return newCybMealShift;
		
	}
	
	
	/**
	 * Checks run in order name, end, start, and the first empty one shows its toast and stops,
	 * e.g. empty name and empty end toasts only about the name.
	 */
	public void save(View v) throws Exception {

		if (Validation.isEmpty(msname.getText().toString())) {
			Toast.makeText(getApplicationContext(), "名称不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (Validation.isEmpty(msenddate.getText().toString())) {
			Toast.makeText(getApplicationContext(), "结束不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		if (Validation.isEmpty(msstartdate.getText().toString())) {
			Toast.makeText(getApplicationContext(), "开始不能为空", Toast.LENGTH_SHORT)
					.show();
			return;
		}

		// The dialog stays up until doRefresh dismisses it on the reply, whether it succeeds or
		// fails.
		showProgressBarDialog();
		List<NameValuePair> cwInfoArr = ParamUtil.getParamList(getNewCybMealShiftInfo(),
		PERFIX);
		cwService.saveCyb("cybMealShift_update", cwInfoArr);	
		}

	@Override
	public void doRefresh(BaseMessage baseMessage) {
		dismissProgressBarDialog();

		// On failure, the server message is shown and the screen stays open, so the user can
		// retry.
		if (!baseMessage.isSuccess()) {
			Toast.makeText(CybMealShiftAddActivity.this,
					"操作失败:\n" + baseMessage.getMsg(), Toast.LENGTH_SHORT).show();
			return;
		}
		if ("cybMealShift_update".equals(baseMessage.getRequestCode())) {
			Toast.makeText(CybMealShiftAddActivity.this, "保存成功！",
					Toast.LENGTH_SHORT).show();
			// The shift from the reply replaces the held one and goes back under the same
			// "cybMealShift" key the screen read at start.
			cybMealShift = (CybMealShift) baseMessage
					.getData();
			Intent intent = new Intent();

			intent.putExtra("cybMealShift", cybMealShift);
			// Result code 100 is the value the list screen checks before it uses the returned
			// shift.
			this.setResult(100, intent);

			finish();
		}
	}



}
