/*
 * Shows a form for one KcBaseKhHp record and fills it from the launching intent. The user can copy
 * goods fields from an entry picked in a list, and the edited record is sent to KCServiceImpl.
 * onCreate binds the text fields, asks the service for the goods list under HP_QUERY, then fills
 * the form; save builds name/value parameters and sends them under UPDATA. Replies for both
 * request codes come back through doRefresh, which either stores the goods list in hpList or hands
 * the saved record back to the caller and closes the screen. The voInfo field keeps the record the
 * form started from.
 */
package com.alterel.bussiness.kc.kcbasekhhp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasehp.adapter.KcBaseHpZlListAdapter;
import com.alterel.bussiness.kc.kcbasehp.entity.KcBaseHpZlInfo;
import com.alterel.bussiness.kc.kcbasekhhp.entity.KcBaseKhHp;
import com.alterel.bussiness.kc.service.KCServiceImpl;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.framework.activity.BaseActivity;
import com.alterel.framework.entity.BaseMessage;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class KcBaseKhHpAddActivity extends BaseActivity {

    protected static final String TAG = "KcBaseKhHpAddActivity";
    /**
     * KcBaseKhHpEditActivity uses the same layout id, so both screens share these view ids.
     */
    protected static final int TABLAYOUT = R.layout.kc_kcbasekhhp_kcbasekhhp_edit;
    /**
     * Prefix for the parameter names built in save; with it the organisation id goes out as
     * kcBaseKhHp.orgid.
     */
    protected static final String PERFIX = "kcBaseKhHp";
    /**
     * doRefresh compares these request codes with message.getRequestCode() to tell the goods-list
     * reply from the save reply.
     */
    protected static final String HP_QUERY = "kcBasehp_list";
    protected static final String UPDATA = "kcbasekhhp_updata";

    private KcBaseKhHp voInfo;
    private KCServiceImpl service;
    private String pkId;
    private EditText hpCode;
    private EditText hpId;
    private EditText hpName;
    private EditText hpGgType;
    private EditText hpUnit;
    private EditText hpDJ;
    private ImageView hpIcon;
    /**
     * Stays null until an HP_QUERY reply succeeds, and selectKHHP will not open the picker while
     * it is null.
     */
    private List<KcBaseHpZlInfo> hpList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(TABLAYOUT);
        service = new KCServiceImpl(this);
        hpCode = (EditText) findViewById(R.id.ed_code);
        hpId = (EditText) findViewById(R.id.ed_hpId);
        hpName = (EditText) findViewById(R.id.ed_hpName);
        hpGgType = (EditText) findViewById(R.id.ed_ggType);
        hpUnit = (EditText) findViewById(R.id.ed_unit);
        hpDJ = (EditText) findViewById(R.id.ed_dj);
        hpIcon=(ImageView)findViewById(R.id.hp_icon);
        hpIcon.setImageResource(R.drawable.th_hanoi1);
        getHpDataList();
        setInitValue();
    }

    private void setInitValue() {

        // Both extras come from the launching intent, and either is null when its key is absent.
        pkId = (String) getIntent().getSerializableExtra("pkId");
        voInfo = (KcBaseKhHp) getIntent().getSerializableExtra("voInfo");
        // When no record is passed, the form opens for a new record built from an empty
        // KcBaseKhHp.
        if (voInfo == null)
            voInfo = new KcBaseKhHp();
        hpCode.setText(voInfo.getHpCode());
        hpId.setText(voInfo.getHpId());
        hpName.setText(voInfo.getHpName());
        hpGgType.setText(voInfo.getGgType());
        hpUnit.setText(voInfo.getUnit());
        // Concatenating with an empty string turns the price into text, so 12.5 shows as "12.5".
        hpDJ.setText(voInfo.getDjDefault() + "");
    }

    /*
     * 从界面上获取数据实体
     */
    private KcBaseKhHp getNewInfo() throws Exception {
        KcBaseKhHp nowInfo = (KcBaseKhHp) ParamUtil.cloneObject(voInfo);
        // wldwId is read from the intent's pkId extra on every call, not from the pkId field.
        nowInfo.setWldwId((String) getIntent().getSerializableExtra("pkId"));
        nowInfo.setHpCode(hpCode.getText().toString());
        nowInfo.setHpId(hpId.getText().toString());
        nowInfo.setHpName(hpName.getText().toString());
        nowInfo.setGgType(hpGgType.getText().toString());
        nowInfo.setUnit(hpUnit.getText().toString());
        // An empty or non-numeric price makes new Double throw NumberFormatException, which
        // save catches.
        nowInfo.setDjDefault(new Double(hpDJ.getText().toString()));
        return nowInfo;
    }

    /**
     * The steps run in order: name check, progress dialog, building the record, then the request.
     * doRefresh closes the dialog when the reply comes.
     */
    public void save(View v) throws Exception {
        if (Validation.isEmpty(hpName.getText().toString())) {
            showToast("客户名称不能为空");
            return;
        }
        // This dialog is shown before getNewInfo runs, so a NumberFormatException from the price
        // field hides it again.
        Acitivity_This.showProgressDialog(null, "数据处理中,请稍候...");
        // 获取数据并进行处理
        KcBaseKhHp voInfo;
        try {
            voInfo = getNewInfo();
        } catch (NumberFormatException e) {
            Acitivity_This.hideProgressDialog();
            showToast("单价格式不正确");
            return;
        }
        // 转化到map中
        List<NameValuePair> params = ParamUtil.getParamList(voInfo, PERFIX);
        // 个别字段单独设置
        params.add(new BasicNameValuePair(PERFIX + ".kcBaseKh" + ".wldwId", getNewInfo().getWldwId()));
        // The linked ids are sent again under nested names such as kcBaseKhHp.kcBaseHp.hpId. Each
        // of these values comes from a fresh getNewInfo call that rebuilds the record from the
        // current form.
        params.add(new BasicNameValuePair(PERFIX + ".kcBaseHp" + ".hpId", getNewInfo().getHpId()));
        // Of the two screens, only this one adds the organisation id as a parameter; getOrgId
        // comes from BaseActivity.
        params.add(new BasicNameValuePair(PERFIX + ".orgid", getOrgId()));
        service.doMyExcute(UPDATA, params, KcBaseKhHp.class);
    }

    @Override
    public void doRefresh(BaseMessage message) {
        // The dialog is hidden for every reply, HP_QUERY replies included.
        Acitivity_This.hideProgressDialog();
        if (!message.isSuccess()) {
            showToast("操作失败:\n" + message.getMsg());
        } else {
            if (UPDATA.equals(message.getRequestCode())) {
                Toast.makeText(this, "保存成功！", Toast.LENGTH_SHORT).show();
                // The saved record from the reply replaces voInfo and goes back to the caller in
                // the voInfo extra with result code 100 before the screen closes.
                this.voInfo = (KcBaseKhHp) message.getData();
                Intent data = new Intent();
                data.putExtra("voInfo", voInfo);
                this.setResult(100, data);
                finish();
            } else if (HP_QUERY.equals(message.getRequestCode())) {
                // 保存商品信息
                hpList = (List<KcBaseHpZlInfo>) message.getData();
            }
        }
    }

    /**
     * Sends no parameters; the list is delivered to doRefresh rather than returned here.
     */
    public void getHpDataList() {
        service.doMyExcute(HP_QUERY, null, KcBaseHpZlInfo.class);
    }

    public void selectKHHP(View v) throws Exception {

        // If the list has not arrived, the request is sent again, and the method returns unless
        // hpList was filled during that call.
        if (hpList == null) {
            showToast("获取信息中，请稍候....");
            getHpDataList();
            if (hpList == null)
                return;
        }

        KcBaseHpZlListAdapter adapter = new KcBaseHpZlListAdapter(this, hpList);
        new AlertDialog.Builder(this)
                .setTitle("选择货品")
                .setAdapter(adapter,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                    int which) {
                                // which is the tapped row's position, and the adapter was built
                                // from hpList, so it picks the matching entry. Only text fields
                                // are copied; the price field keeps its value.
                                KcBaseHpZlInfo voInfo = hpList.get(which);
                                hpId.setText(voInfo.getHpId() + "");
                                hpName.setText(voInfo.getHpName());
                                hpCode.setText(voInfo.getHpCode());
                                hpGgType.setText(voInfo.getGgType());
                                hpUnit.setText(voInfo.getUnit());
                            }
                        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        }).show();
    }
}
