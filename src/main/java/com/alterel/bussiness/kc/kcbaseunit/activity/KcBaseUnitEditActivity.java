/*
 * Lets the user create or change one measurement unit and sends it to the server. onCreate binds
 * the two inputs and fills them from a unit passed in the intent under PERFIX, or starts from an
 * empty unit when none is passed. save checks the name, shows a progress dialog and sends the
 * fields. doRefresh receives the reply, and on success returns the server's unit to the caller
 * with result code 100.
 */
package com.alterel.bussiness.kc.kcbaseunit.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbaseunit.entity.KcBaseUnit;
import com.alterel.bussiness.kc.kcbaseunit.service.KcBaseUnitServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;

public class KcBaseUnitEditActivity extends BaseActivity {
    /**
     * Used both as the intent extra key and as the prefix for the request parameter names; the
     * list activity reads the returned extra under the same string.
     */
    protected static final String PERFIX = "kcBaseUnit";
    private KcBaseUnit kcBaseUnit;
    private EditText unitName;//计量单位
    private EditText remark;//备注


    private KcBaseUnitServiceImpl service = new KcBaseUnitServiceImpl(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.kc_kcbaseunit_kcbaseunit_edit);

        this.unitName = (EditText) this.findViewById(R.id.unitName);//计量单位

        this.remark = (EditText) this.findViewById(R.id.remark);//备注

        this.setInitValue();

    }

    /**
     * 初始化界面数据
     */
    private void setInitValue() {
        // No extra means the screen was opened to add a unit, as the list's add does.
        kcBaseUnit = (KcBaseUnit) this.getIntent().getSerializableExtra(PERFIX);

        if (kcBaseUnit != null) {
            this.unitName.setText(kcBaseUnit.getUnitName());
            this.remark.setText(kcBaseUnit.getRemark());

        } else {
            kcBaseUnit = new KcBaseUnit();
        }
    }


    /**
     * 更新KcBaseUnit对象数据并返回
     *
     * @return
     * @throws Exception
     */
    private KcBaseUnit getNewKcBaseUnitInfo() throws Exception {
        // A null unit is replaced so the clone below always has a source.
        if (kcBaseUnit == null) {
            kcBaseUnit = new KcBaseUnit();
        }
        // Edits are written onto the object returned by cloneObject; the kcBaseUnit field is only
        // reassigned in doRefresh, from the server's reply.
        KcBaseUnit newKcBaseUnit = (KcBaseUnit) ParamUtil
                .cloneObject(kcBaseUnit);
        newKcBaseUnit.setUnitName(this.unitName.getText().toString());
        newKcBaseUnit.setRemark(this.remark.getText().toString());
        newKcBaseUnit.setOrgid(Integer.valueOf(getOrgId()));
        return newKcBaseUnit;
    }

    /**
     * 保存按钮事件
     *
     * @param v
     * @throws Exception
     */
    public void save(View v) throws Exception {
        // Only an empty name is rejected; a name made of spaces passes.
        if (unitName.getText().length() < 1) {
            Toast.makeText(getApplicationContext(), "计量单位不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        this.showProgressBarDialog();
        List<NameValuePair> paramList = ParamUtil.getParamList(this
                .getNewKcBaseUnitInfo(), PERFIX);
        this.service.saveCyb("kcBaseUnit_update", paramList);
    }

    @Override
    public void doRefresh(BaseMessage msg) {
        this.dismissProgressBarDialog();
        if (!msg.isSuccess()) {
            Toast.makeText(this, "操作失败:\n" + msg.getMsg(),
                    Toast.LENGTH_SHORT).show();
            return;
        }

        if ("kcBaseUnit_update".equals(msg.getRequestCode())) {
            Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();

            // The server's copy, not the edited clone, is sent back, so the list receives what the
            // server returned.
            kcBaseUnit = (KcBaseUnit) msg.getData();

            Intent secondIntent = new Intent();
            secondIntent.putExtra(PERFIX, this.kcBaseUnit);
            this.setResult(100, secondIntent);

            this.finish();
        }

    }
}
