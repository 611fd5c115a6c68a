/*
 * Form for adding or editing one contact of a supplier. It expects the supplier in the "kcBaseGys"
 * extra and, in edit mode, the contact in "kcBaseGysLxr". The radio buttons write sex and
 * ifPrimary straight into the working contact as they change, while the text fields are read only
 * at save time, into a clone. save checks that the contact name is filled in and posts the clone
 * as "kcBaseGysLxr_edit". On success, doRefresh returns the saved contact with result code 100,
 * the code KcBaseGysLxrListActivity waits for before reloading.
 */
package com.alterel.bussiness.kc.kcbasegyslxr.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasegys.entity.KcBaseGys;
import com.alterel.bussiness.kc.kcbasegyslxr.entity.KcBaseGysLxr;
import com.alterel.bussiness.kc.kcbasegyslxr.service.KcBaseGysLxrServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 供应商联系人编辑activity
 */
public class KcBaseGysLxrEditActivity extends BaseActivity implements CompoundButton.OnCheckedChangeListener {

    /*联系-供应商*/
    private KcBaseGys kcBaseGys;
    /*供应商客户联系人*/
    private KcBaseGysLxr kcBaseGysLxr;

    /*联系人*/
    private EditText wldwLxr;
    /*职位*/
    private EditText position;
    /*座机*/
    private EditText wldwTel;
    /*手机*/
    private EditText wldwMobile;
    /*传真*/
    private EditText wldwFax;
    /*qq*/
    private EditText qq;
    /*邮箱*/
    private EditText EMail;
    /**
     * sex0 stands for sex value 0 and sex1 for value 1, as mapped in onCheckedChanged.
     */
    private RadioButton sex0;
    private RadioButton sex1;
    /*ifPrimary1 主要联系人*/
    private RadioButton ifPrimary1;
    /*ifPrimary0  不主要联系人*/
    private RadioButton ifPrimary0;
    /*标题*/
    private TextView title;


    /**
     * The service is created during field initialisation with this activity, which receives the
     * replies in doRefresh.
     */
    private KcBaseGysLxrServiceImpl kcBaseGysLxrService = new KcBaseGysLxrServiceImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_kcbasekhlxr_kcbasekhlxr_edit);
        wldwLxr = (EditText) findViewById(R.id.wldwLxr);
        position = (EditText)findViewById(R.id.position);
        wldwTel = (EditText)findViewById(R.id.wldwTel);
        wldwMobile = (EditText)findViewById(R.id.wldwMobile);
        wldwFax = (EditText)findViewById(R.id.wldwFax);
        qq = (EditText) findViewById(R.id.qq);
        EMail = (EditText) findViewById(R.id.EMail);
        title = (TextView) findViewById(R.id.title);
        title.setText("供应商联系人");
        sex0 = (RadioButton)findViewById(R.id.sex0);
        sex1 = (RadioButton)findViewById(R.id.sex1);
        ifPrimary1 = (RadioButton)findViewById(R.id.ifPrimary1);
        ifPrimary0 = (RadioButton)findViewById(R.id.ifPrimary0);
        // Listeners are registered before setInitValue, so the setChecked calls there run
        // onCheckedChanged and write the loaded values back into the contact.
        sex0.setOnCheckedChangeListener(this);
        sex1.setOnCheckedChangeListener(this);
        ifPrimary1.setOnCheckedChangeListener(this);
        ifPrimary0.setOnCheckedChangeListener(this);
        // This must run after the lookups above because it writes into those widgets.
        setInitValue();
    }

    private void setInitValue() {
        // The supplier extra is required: getNewKcBaseGysLxr and save read its id and name, and a
        // missing extra throws a NullPointerException only when the user saves.
        kcBaseGys = (KcBaseGys) this.getIntent().getSerializableExtra("kcBaseGys");
        kcBaseGysLxr = (KcBaseGysLxr)this.getIntent().getSerializableExtra("kcBaseGysLxr");

        // A missing contact means add mode: a new contact starts with sex 0 and ifPrimary 0, and
        // no radio button is set from code.
        if(kcBaseGysLxr == null) {
            kcBaseGysLxr = new KcBaseGysLxr();
            /*默认*/
            kcBaseGysLxr.setSex(0);
            /*默认*/
            kcBaseGysLxr.setIfPrimary(0);
        } else {
            wldwLxr.setText(kcBaseGysLxr.getWldwLxr());
            position.setText(kcBaseGysLxr.getPosition());
            wldwTel.setText(kcBaseGysLxr.getWldwTel());
            wldwMobile.setText(kcBaseGysLxr.getWldwMobile());
            wldwFax.setText(kcBaseGysLxr.getWldwFax());
            qq.setText(kcBaseGysLxr.getQq());
            EMail.setText(kcBaseGysLxr.getEMail());

            // A stored value other than 0 or 1 leaves both buttons as the layout has them, while
            // the contact keeps that value.
            if(kcBaseGysLxr.getSex() == 1) {
                sex1.setChecked(true);
            } else if(kcBaseGysLxr.getSex() == 0) {
                sex0.setChecked(true);
            }

            if(kcBaseGysLxr.getIfPrimary() == 1) {
                ifPrimary1.setChecked(true);
            } else if(kcBaseGysLxr.getIfPrimary() == 0) {
                ifPrimary0.setChecked(true);
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton coButton, boolean b) {
        // The listener fires for buttons being unchecked as well as checked; the isChecked tests
        // make sure only the newly checked button writes its value.
        switch (coButton.getId()) {
            case R.id.sex0:
                if(sex0.isChecked()) {
                    kcBaseGysLxr.setSex(0);
                }
                break;
            case R.id.sex1:
                if(sex1.isChecked()) {
                    kcBaseGysLxr.setSex(1);
                }
                break;
            case R.id.ifPrimary1:
                if(ifPrimary1.isChecked()) {
                    kcBaseGysLxr.setIfPrimary(1);
                }
                break;
            case R.id.ifPrimary0:
                if (ifPrimary0.isChecked()) {
                    kcBaseGysLxr.setIfPrimary(0);
                }
                break;
        }
    }

    /**
     * Working on a clone keeps the text-field edits out of kcBaseGysLxr until the server replies;
     * the radio choices are already in it and are copied along.
     */
    private KcBaseGysLxr getNewKcBaseGysLxr() throws Exception {
        KcBaseGysLxr newkcBaseGysLxr = (KcBaseGysLxr)ParamUtil.cloneObject(kcBaseGysLxr);
        newkcBaseGysLxr.setWldwLxr(wldwLxr.getText().toString());
        newkcBaseGysLxr.setPosition(position.getText().toString());
        newkcBaseGysLxr.setWldwTel(wldwTel.getText().toString());
        newkcBaseGysLxr.setWldwMobile(wldwMobile.getText().toString());
        newkcBaseGysLxr.setWldwFax(wldwFax.getText().toString());
        newkcBaseGysLxr.setQq(qq.getText().toString());
        newkcBaseGysLxr.setEMail(EMail.getText().toString());
        // Integer.valueOf accepts either an int or a numeric String; if getOrgId yields a
        // non-numeric String, it throws NumberFormatException.
        newkcBaseGysLxr.setOrgid(Integer.valueOf(getOrgId()));
        // Concatenating with "" turns the supplier id into text, so a null id is sent as the text
        // "null".
        newkcBaseGysLxr.setWldwId(kcBaseGys.getWldwId()+"");
        newkcBaseGysLxr.setWldwName(kcBaseGys.getWldwName());

        return newkcBaseGysLxr;
    }

    public void save(View view) throws Exception {
        boolean isValidate = true;
        // The contact name is the only required field; an empty name marks that field with an
        // error and nothing is sent.
        if(Validation.isEmpty(wldwLxr.getText().toString())) {
            wldwLxr.setError("联系人不能为空");
            isValidate = false;
        }

        if(isValidate) {
            // The dialog opened here is closed in doRefresh on both the success and the failure
            // path.
            showProgressBarDialog();
            List<NameValuePair> params = ParamUtil.getParamList(getNewKcBaseGysLxr(), "kcBaseGysLxr");
            /*添加父级ID*/
            params.add(new BasicNameValuePair("kcBaseGysLxr.kcBaseGys.wldwId", kcBaseGys.getWldwId()+""));
            // The KcBaseGysLxr class is passed as the result class, matching the cast of the reply
            // data in doRefresh.
            kcBaseGysLxrService.doMyExcute("kcBaseGysLxr_edit", params, KcBaseGysLxr.class);
        }
    }

    @Override
    public void doRefresh(BaseMessage baseMessage) {
        Acitivity_This.hideProgressDialog();
        // On failure the activity stays open with the input intact, so the user can correct it and
        // save again.
        if(!baseMessage.isSuccess()) {
            showToast("操作失败:\n"+baseMessage.getMsg());
            dismissProgressBarDialog();
        } else {
            // Only the edit reply is handled; any other successful request code is ignored and
            // leaves the screen open.
            if("kcBaseGysLxr_edit".equals(baseMessage.getRequestCode())) {
                dismissProgressBarDialog();
                kcBaseGysLxr = (KcBaseGysLxr)baseMessage.getData();
                Intent intent = new Intent();
                intent.putExtra("kcBaseGysLxr",kcBaseGysLxr );
                // Result code 100 is the value KcBaseGysLxrListActivity.onActivityResult checks
                // before reloading its list.
                setResult(100, intent);
                finish();
            }
        }
    }
}
