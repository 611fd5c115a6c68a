/*
 * Renames an existing CybItemKind that arrives in the cybItemKind extra. save checks that the name
 * is not empty, copies the passed object with the new name into request parameters and sends
 * cybItemKind_edit. On success doRefresh hands the server's object back under the same extra with
 * result code 100, which CybItemKindListActivity handles for request code 1.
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

public class CybItemKindEditActivity extends BaseActivity{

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


    private void setInitValue() {
        // The extra must be present, because its name is read at once to fill the field.
        cybItemKind = (CybItemKind) getIntent().getSerializableExtra(
                "cybItemKind");
        itemKindName.setText(cybItemKind.getIkName());
    }

    private CybItemKind getNewCybItemKind() throws Exception {
        // Read again from the intent on every save, so what is sent is the launch object with only
        // the name changed.
        cybItemKind = (CybItemKind) getIntent().getSerializableExtra(
                "cybItemKind");

        CybItemKind sKind = (CybItemKind) ParamUtil.cloneObject(cybItemKind);

        sKind.setIkName(itemKindName.getText().toString());

        return sKind;

    }


    public void save(View view) throws Exception {
        boolean flag = true;
        // name
        String name = itemKindName.getText().toString();
        // An empty name only marks the field; no request is sent.
        if (Validation.isEmpty(name)) {
            itemKindName.setError("名称不能为空");
            flag = false;
        }
        if (flag) {
            showProgressBarDialog();
            List<NameValuePair> params = ParamUtil.getParamList(getNewCybItemKind(),
                    "cybItemKind");
            cybServiceImpl.doMyExcute("cybItemKind_edit", params,
                    CybItemKind.class);
        }

    }


    @Override
    public void doRefresh(BaseMessage msg) {
        hideProgressDialog();
        // A failed save keeps the screen open for another attempt.
        if (!msg.isSuccess()) {
            Toast.makeText(this, "操作失败:" + "\n" + msg.getMsg(),
                    Toast.LENGTH_SHORT).show();
            dismissProgressBarDialog();
            return;
        }

        if ("cybItemKind_edit".equals(msg.getRequestCode())) {
            dismissProgressBarDialog();
            cybItemKind = (CybItemKind) msg.getData();
            Intent intent = new Intent();
            intent.putExtra("cybItemKind", cybItemKind);
            setResult(100, intent);
            finish();
        }

    }



}
