/*
 * Creates a CybItemKind from a single name field. onCreate seeds cybItemKind from the optional
 * cybItemKind extra, and save checks the name, turns a copy of that object into request parameters
 * and sends cybItemKind_add. On success doRefresh returns the server's object under the
 * cybItemKind extra with result code 100, which CybItemKindListActivity reads for request code 0.
 */
package com.alterel.bussiness.cyb.cybitemkind.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybitemkind.entity.CybItemKind;
import com.alterel.bussiness.cyb.service.CybServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class CybItemKindAddActivity extends BaseActivity{

    private CybItemKind cybItemKind;

    CybServiceImpl cybServiceImpl = new CybServiceImpl(this);

    private EditText itemKindName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cyb_cybitemkind_cybitemkind_edit);
        itemKindName = (EditText) findViewById(R.id.itemKind_name);
        setInitValue();
    }


    /**
     * With no extra, the field gets an empty CybItemKind, so getNewCybItemKind has an object to
     * copy.
     */
    private void setInitValue() {
        CybItemKind cybItemKind = (CybItemKind) getIntent().getSerializableExtra(
                "cybItemKind");
        this.cybItemKind = cybItemKind;
        if (cybItemKind != null) {
            itemKindName.setText(cybItemKind.getIkName());
        } else {
            this.cybItemKind = new CybItemKind();
        }
    }

    private CybItemKind getNewCybItemKind() throws Exception {
        if (cybItemKind == null) {
            cybItemKind = new CybItemKind();
        }

        // Name and org id are written to the object ParamUtil.cloneObject returns, not to the
        // field.
        CybItemKind sKind = (CybItemKind) ParamUtil.cloneObject(cybItemKind);

        sKind.setIkName(itemKindName.getText().toString());
        sKind.setOrgid(Integer.valueOf(getOrgId()));
        return sKind;

    }


    public void save(View view) throws Exception {
        boolean flag = true;
        // name
        String name = itemKindName.getText().toString();
        // An empty name only marks the field with an error; nothing is sent and no progress dialog
        // shows.
        if (Validation.isEmpty(name)) {
            itemKindName.setError("名称不能为空");
            flag = false;
        }
        if (flag) {
            showProgressBarDialog();
            List<NameValuePair> params = ParamUtil.getParamList(getNewCybItemKind(),
                    "cybItemKind");
            cybServiceImpl.doMyExcute("cybItemKind_add", params,
                    CybItemKind.class);
        }

    }


    @Override
    public void doRefresh(BaseMessage msg) {
        hideProgressDialog();
        // A failure keeps the screen open with the typed name, so save can be retried.
        if (!msg.isSuccess()) {
            Toast.makeText(this, "操作失败:" + "\n" + msg.getMsg(),
                    Toast.LENGTH_SHORT).show();
            dismissProgressBarDialog();
            return;
        }

        if ("cybItemKind_add".equals(msg.getRequestCode())) {
            dismissProgressBarDialog();
            cybItemKind = (CybItemKind) msg.getData();
            Intent intent = new Intent();
            intent.putExtra("cybItemKind", cybItemKind);
            // 100 is the result code the list screen checks before it reads the extra.
            setResult(100, intent);
            finish();
        }

    }



}
