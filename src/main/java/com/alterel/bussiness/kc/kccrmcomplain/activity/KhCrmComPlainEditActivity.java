/*
 * Shows one complaint for viewing or editing, or starts a new one, and posts it to the server
 * through the service. setInitValue fills the form from the intent's "kcCrmComplain" extra. If
 * that complaint is already checked, the form is read-only and save is hidden. save runs
 * checkData, then sends the form fields as the "saveOrUpdate" request. doRefresh handles the
 * reply: on success it sets result 100 and copies the returned id into kcCrmComplain, so a later
 * save reuses that id.
 */
package com.alterel.bussiness.kc.kccrmcomplain.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kccrmcomplain.entity.KcCrmComplain;
import com.alterel.bussiness.kc.kccrmcomplain.service.KcCrmComplainService;
import com.alterel.common.util.DateFunc;
import com.alterel.common.util.Validation;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KhCrmComPlainEditActivity extends BaseActivity {
	private TextView txt_date;
	private SpinnerTextView txt_complain;
	private EditText et_remark;
	private TableRow tableRow_complainCheck;
	private TextView txt_complainCheck;
	private View view_complainCheck;
	private TableRow tableRow_results;
	private TextView text_remark;
	private TextView text_results;
	/**
	 * The complaint being edited, or a new one.
	 */
	private KcCrmComplain kcCrmComplain;
	/**
	 * The service gets this activity, and doRefresh matches replies on the same request code that
	 * save passes to doMyExcute.
	 */
	private KcCrmComplainService service = new KcCrmComplainService(this);

	// Complaint type names, in the same order as ARR_COMPLIAIN_VALUE
	private static final String[] ARR_COMPLIAIN = { "\u9001\u8d27\u4e0d\u53ca\u65f6",
			"\u6001\u5ea6\u6076\u52a3",
			"\u9910\u5177\u4e0d\u536b\u751f",
			"\u5305\u88c5\u7834\u635f",
			"\u5176\u4ed6",
	};

	/**
	 * Codes match ARR_COMPLIAIN by index. The chosen code is kept as txt_complain's tag and sent
	 * as kcCrmComplain.states. For example, picking index 2 sets the tag to "3".
	 */
	private static final String[] ARR_COMPLIAIN_VALUE = { "1",
			"2",
			"3",
			"4",
			"5",
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.kc_kccrmcomplain_edit);

		this.txt_date = (TextView) findViewById(R.id.txt_date);
		this.txt_complain = (SpinnerTextView) findViewById(R.id.txt_complain);
		this.text_remark = (TextView) findViewById(R.id.text_remark);
		this.text_results = (TextView) findViewById(R.id.text_results);
		this.txt_complainCheck = (TextView) findViewById(R.id.txt_complainCheck);
		this.et_remark = (EditText) findViewById(R.id.et_remark);
		this.tableRow_complainCheck = (TableRow) findViewById(R.id.tableRow_complainCheck);
		this.tableRow_results = (TableRow) findViewById(R.id.tableRow_results);
		this.view_complainCheck = (View) findViewById(R.id.view_complainCheck);

		// setInitValue writes into the views, so it must run after all the findViewById lookups
		// above.
		setInitValue();
	}

	private void setInitValue() {
		// The list activity puts this key when a row is opened and leaves it out for "add", so
		// null here means a new complaint.
		kcCrmComplain = (KcCrmComplain) getIntent().getSerializableExtra(
				"kcCrmComplain");
		if (kcCrmComplain != null) {
			this.txt_date.setText(kcCrmComplain.getComplaintime());
			this.txt_complain.setText(kcCrmComplain.getComplainT());
			this.text_remark.setText(kcCrmComplain.getRemark());
			this.text_results.setText(kcCrmComplain.getResults());
			this.et_remark.setText(kcCrmComplain.getRemark());
			// save reads the type code from the tag, so the tag is set from the stored complaint.
			// Saving then works without picking the type again.
			this.txt_complain.setTag(kcCrmComplain.getComplain());

			// An already checked complaint is shown read-only
			if (kcCrmComplain.getComplaincheck() > 0) {
				this.et_remark.setVisibility(View.GONE);
				this.text_remark.setVisibility(View.VISIBLE);
				this.tableRow_complainCheck.setVisibility(View.VISIBLE);
				this.view_complainCheck.setVisibility(View.VISIBLE);
				this.tableRow_results.setVisibility(View.VISIBLE);
				this.txt_complainCheck.setText(kcCrmComplain.getComplainCheck());
				this.findViewById(R.id.btn_save).setVisibility(View.GONE);
			} else {

				// An unchecked complaint stays editable. The text keeps the stored type name until
				// the user picks another one, and the pick only updates the tag.
				this.setDateView(this.txt_date);
				this.txt_complain.setArrayContent(ARR_COMPLIAIN);
				this.txt_complain
						.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
							@Override
							public void OnSingleChoiceClick(View v,
									final int choiceIndex) {
								txt_complain
										.setTag(ARR_COMPLIAIN_VALUE[choiceIndex]);
							}

						});

			}
		} else {
			// The new entity's crmcomplainid goes into the first save. doRefresh then replaces it
			// with the id the server returns.
			kcCrmComplain = new KcCrmComplain();

			this.setDateView(this.txt_date);
			this.txt_date.setText(DateFunc.getNowString());
			// Text and tag default to the first type together, so save has a tag even if the user
			// never opens the choice list.
			this.txt_complain.setText(ARR_COMPLIAIN[0]);
			this.txt_complain.setTag(ARR_COMPLIAIN_VALUE[0]);
			this.txt_complain.setArrayContent(ARR_COMPLIAIN);
			this.txt_complain
					.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
						@Override
						public void OnSingleChoiceClick(View v,
								final int choiceIndex) {
							txt_complain
									.setTag(ARR_COMPLIAIN_VALUE[choiceIndex]);
						}

					});
		}

	}

	/**
	 * Saves the complaint.
	 * 
	 * @param view
	 */
	public void save(View view) {
		// checkData shows its own toasts. If it fails, no progress dialog is shown and no request
		// is sent.
		if (checkData()) {
			showProgressBarDialog();
			List<NameValuePair> nvps = new ArrayList<NameValuePair>();

			// A date-only value of 10 characters is shorter than 12, so it becomes 19 characters
			// with " HH:mm:ss" of the current time added. A value that already has a time is sent
			// as it is.
			String complainTime = this.txt_date.getText().toString();
			// A date without a time part gets the current time appended
			if (this.txt_date.getText().toString().length() < 12) {
				SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss");
				complainTime = this.txt_date.getText().toString() + " "
						+ sdf.format(new Date());
			}
			nvps.add(new BasicNameValuePair("kcCrmComplain.vid", this
					.getUserInfo().getCtId()));
			// The empty-string prefix turns the id into text whatever its type.
			nvps.add(new BasicNameValuePair("kcCrmComplain.crmcomplainid", ""
					+ kcCrmComplain.getCrmcomplainid()));
			nvps.add(new BasicNameValuePair("kcCrmComplain.complainTime",
					complainTime));
			nvps.add(new BasicNameValuePair("kcCrmComplain.states",
					txt_complain.getTag().toString()));
			nvps.add(new BasicNameValuePair("kcCrmComplain.remark", et_remark
					.getText().toString()));

			service.doMyExcute("saveOrUpdate", nvps,
					KcCrmComplain.class);

		}
	}

	/**
	 * Returns true only when the date is not empty, a type is shown, and a remark is present for
	 * the "other" type. A missing date and a type problem can both show toasts in one call.
	 */
	private boolean checkData() {
		boolean flag = false;
		boolean dateValid;
		if (Validation.isEmpty(this.txt_date.getText().toString())) {
			this.showToast("\u65e5\u671f\u4e0d\u80fd\u4e3a\u7a7a!");
			dateValid = false;
		} else {
			dateValid = true;
		}
		if (Validation.isEmpty(this.txt_complain.getText().toString())
				|| this.txt_complain.getText().toString().length() <= 0) {
			this.showToast("\u6295\u8bc9\u7c7b\u578b\u4e0d\u80fd\u4e3a\u7a7a!");
		} else {
			// The "other" type requires a remark
			if (this.txt_complain.getText().toString().equals("\u5176\u4ed6")
					&& this.et_remark.getText().toString().length() <= 0) {
				this.showToast("\u8bf7\u586b\u5199\u6295\u8bc9\u5185\u5bb9\uff01");
			} else {
				// The flag takes dateValid, so an empty date still fails after the type checks
				// pass.
				flag = dateValid;
			}
		}
		return flag;
	}

	@Override
	public void doRefresh(BaseMessage messge) {
		Acitivity_This.hideProgressDialog();
		// On failure the server message is shown and the result and id are left unchanged.
		if (!messge.isSuccess()) {
			this.dismissProgressBarDialog();
			this.showToast("\u64cd\u4f5c\u5931\u8d25:\n" + messge.getMsg() + "\n\u8bf7\u91cd\u65b0\u64cd\u4f5c\uff01");
			return;
		}
		if ("saveOrUpdate".equals(messge
				.getRequestCode())) {
			this.dismissProgressBarDialog();
			this.showToast("\u4fdd\u5b58\u6210\u529f");
			// The list screen reloads only when it receives result code 100.
			setResult(100);
			// A new complaint takes the saved id, so a further save updates it.
			kcCrmComplain.setCrmcomplainid(((KcCrmComplain) messge.getData()).getCrmcomplainid());
		}

	}

}
