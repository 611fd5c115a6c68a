/*
 * Lets the user write a short message with a title, recipients and content, then store it or send
 * it. If the launching intent carries a "tServiceMes" extra, the form is prefilled from it;
 * otherwise it starts from a blank message. Tapping the recipient row opens
 * TSysUserInfoSelectActivity, and the users picked there come back through onActivityResult as
 * comma-separated names and ids. save and send run the same checks and build the same parameters
 * from a clone of the message, then pass a flag to tmService.save. The answer arrives in
 * doRefresh, which closes the progress dialog opened before the request.
 */
package com.alterel.bussiness.systemservice.shortMes.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.bussiness.systemservice.shortMes.entity.TServiceMes;
import com.alterel.bussiness.systemservice.shortMes.service.TServiceMesServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;

public class TServiceMesUserSendActivity extends BaseActivity {
	/**
	 * Prefix given to ParamUtil.getParamList when the message object is flattened into request
	 * parameters.
	 */
	protected static final String PERFIX = "tserviceMes";
	/**
	 * Matched in onActivityResult to recognise the return from the user picker started in
	 * selectreceiveUser.
	 */
	public static final int REQUEST_CODE_SELECTUSER = 99;
	private TextView receiveUser;
	/**
	 * receiveUser shows the recipient names; receiveUserId holds the matching ids, which are what
	 * is submitted with the request.
	 */
	private EditText mesTitle, mesContent, receiveUserId;

	private TServiceMesServiceImpl tmService = new TServiceMesServiceImpl(this);

	/**
	 * Template message: each save or send works on a clone of it, so the form values never write
	 * back into this object.
	 */
	private TServiceMes tServiceMes;

	private TSysUserInfo selectUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.systemservice_tservicemesuser_tservicemesuser_send);

		mesTitle = (EditText) findViewById(R.id.mesTitle);
		receiveUser = (TextView) findViewById(R.id.receiveUser);
		mesContent = (EditText) findViewById(R.id.mesContent);
		receiveUserId = (EditText) findViewById(R.id.receiveUserId);

		// The form is filled before the listener is attached, so a prefilled recipient is already
		// shown when the row becomes tappable.
		setInitValue();
		onMyViewClick();

	}

	public void onMyViewClick() {
		((View) receiveUser.getParent()).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				selectreceiveUser(receiveUser);
			}
		});
	}

	private void setInitValue() {
		tServiceMes = (TServiceMes) this.getIntent().getSerializableExtra("tServiceMes");
		// When no message was passed in, a blank one is made so getNewTServiceMesInfo always has
		// something to clone.
		if (tServiceMes != null) {
			mesTitle.setText(Html.fromHtml(tServiceMes.getMesTitle()));
			// The recipient ids are read from createUserId, and getNewTServiceMesInfo writes them
			// back to the same field.
			receiveUserId.setText(tServiceMes.getCreateUserId());
			receiveUser.setText(Html.fromHtml(tServiceMes.getReceiveUser()));
			mesContent.setText(Html.fromHtml(tServiceMes.getMesContent()));
		} else {
			tServiceMes = new TServiceMes();
		}
	}

	public void selectreceiveUser(View v) {

		Intent intent = new Intent(this, TSysUserInfoSelectActivity.class);
		// adapterModel 1 opens the picker in selection mode, with its confirm panel visible.
		intent.putExtra("adapterModel", 1);
		this.startActivityForResult(intent, REQUEST_CODE_SELECTUSER);
	}

	private TServiceMes getNewTServiceMesInfo() throws Exception {
		if (tServiceMes == null) {
			tServiceMes = new TServiceMes();
		}
		// Cloning first keeps the fields the form does not show (those carried over from the
		// passed-in message), and only the four edited fields are replaced.
		TServiceMes vo = (TServiceMes) ParamUtil.cloneObject(tServiceMes);

		vo.setMesTitle(mesTitle.getText().toString());
		vo.setMesContent(mesContent.getText().toString());
		vo.setReceiveUser(receiveUser.getText().toString());
		vo.setCreateUserId(receiveUserId.getText().toString());

		return vo;
	}

	public void save(View v) throws Exception {
		// A blank title or recipient stops the request before the progress dialog appears, so no
		// dialog is left open.
		if (mesTitle.getText().length() < 1) {
			Toast.makeText(this.getApplicationContext(), "标题不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (receiveUser.getText().length() < 1) {
			Toast.makeText(this.getApplicationContext(), "收件人不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressBarDialog();

		List<NameValuePair> list = ParamUtil.getParamList(this.getNewTServiceMesInfo(), PERFIX);

		// The third argument "1" marks a stored draft; send passes "0" with the same request code
		// and parameters.
		tmService.save("tServiceMes_save", list, "1", receiveUserId.getText().toString());

	}

	public void send(View v) throws Exception {
		if (mesTitle.getText().length() < 1) {
			Toast.makeText(this.getApplicationContext(), "标题不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (receiveUser.getText().length() < 1) {
			Toast.makeText(this.getApplicationContext(), "收件人不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		showProgressBarDialog();

		List<NameValuePair> list = ParamUtil.getParamList(this.getNewTServiceMesInfo(), PERFIX);

		tmService.save("tServiceMes_save", list, "0", receiveUserId.getText().toString());

	}

	@Override
	public void doRefresh(BaseMessage msg) {
		dismissProgressBarDialog();
		// A failed request shows the server message and returns before any success toast.
		if (!msg.isSuccess()) {
			Toast.makeText(this, "操作失败:\n" + msg.getMsg(), Toast.LENGTH_SHORT).show();
			return;
		}

		// Only the shared save request code triggers the success toast, so save and send show the
		// same confirmation.
		if ("tServiceMes_save".equals(msg.getRequestCode())) {
			Toast.makeText(this, "操作成功！", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == REQUEST_CODE_SELECTUSER) {
			switch (resultCode) {
			case TSysUserInfoSelectActivity.RESULT_CODE_SELECT:
				if (requestCode == REQUEST_CODE_SELECTUSER) {
					// Example: picking users with ids 3 and 7 named A and B gives ids "3,7," and
					// names "A,B," (each entry keeps its trailing comma).
					ArrayList<TSysUserInfo> tl = (ArrayList<TSysUserInfo>) data.getSerializableExtra("TSysUserInfoList");
					String userIdList = "";
					String userNameList = "";
					for (int i = 0; i < tl.size(); i++) {
						TSysUserInfo tb = tl.get(i);
						userIdList += tb.getUserId() + ",";
						userNameList += tb.getUserFullName() + ",";
						// Both fields are rewritten on every pass, so after the last pass they
						// hold the full lists.
						receiveUserId.setText(userIdList);
						receiveUser.setText(userNameList);
					}
				}
			}
		}
	}
}
