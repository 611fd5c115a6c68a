/*
 * Runs the same form flow as the add screen for a KcBaseKhHp record. onCreate binds the fields,
 * requests the goods list under HP_QUERY and fills the form from the intent; save sends the edited
 * record under UPDATA; doRefresh either stores hpList or returns the saved record with result code
 * 100. Unlike the add screen, it checks the price before any dialog appears and gives a new record
 * the organisation id from getOrgId. It also keeps the passed record's wldwId when no pkId extra
 * is given and shows a progress bar dialog. Both screens use the same layout and request codes.
 */
package com.alterel.bussiness.kc.kcbasekhhp.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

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

public class KcBaseKhHpEditActivity extends BaseActivity {

    protected static final String TAG = "KcBaseKhHpEditActivity";
    protected static final int TABLAYOUT = R.layout.kc_kcbasekhhp_kcbasekhhp_edit;
    protected static final String PERFIX = "kcBaseKhHp";
    protected static final String HP_QUERY = "kcBasehp_list";
    protected static final String UPDATA = "kcbasekhhp_updata";

    private KcBaseKhHp voInfo;
    private KCServiceImpl service;
    private String pkId;
    //货品编码
    private EditText hpCode;
    //货品系统编号
    private EditText hpId;
    //货品名称
    private EditText hpName;
    //规格型号
    private EditText hpGgType;
    //计量单位
    private EditText hpUnit;
    //默认单价
    private EditText hpDJ;
    //货品图像
    private ImageView hpIcon;
    /**
     * Null until an HP_QUERY reply succeeds; selectKHHP checks it before building the picker.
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
        hpIcon = (ImageView) findViewById(R.id.hp_icon);
        hpIcon.setImageResource(R.drawable.th_hanoi1);
        getHpDataList();
        setInitValue();
    }

    private void setInitValue() {
        // pkId keeps the intent's extra for getNewInfo and is null when the launcher passed none.
        pkId = (String) getIntent().getSerializableExtra("pkId");
        voInfo = (KcBaseKhHp) getIntent().getSerializableExtra("voInfo");
        if (voInfo == null) {
            voInfo = new KcBaseKhHp();
            // A new record takes its organisation id from getOrgId, parsed as an int. Text that is
            // not a whole number, such as "12a", makes parseInt throw NumberFormatException here,
            // inside onCreate.
            voInfo.setOrgid(Integer.parseInt(getOrgId()));
        }
        hpCode.setText(voInfo.getHpCode());
        hpId.setText(voInfo.getHpId());
        hpName.setText(voInfo.getHpName());
        hpGgType.setText(voInfo.getGgType());
        hpUnit.setText(voInfo.getUnit());
        // A price of 12.5 shows as "12.5", and save later parses this text.
        hpDJ.setText(voInfo.getDjDefault() + "");
    }

    /*
     * 从界面上获取数据实体
     */
    private KcBaseKhHp getNewInfo() throws Exception {
        // Fields the form does not show, such as orgid, are carried over from the object
        // ParamUtil.cloneObject builds from voInfo; the fields below are overwritten from the
        // form.
        KcBaseKhHp nowInfo = (KcBaseKhHp) ParamUtil.cloneObject(voInfo);
        // wldwId comes from the pkId field set in setInitValue when one was passed, so
        // setInitValue must run before any save.
        if (pkId != null) {
            nowInfo.setWldwId(pkId);
        }
        nowInfo.setHpCode(hpCode.getText().toString());
        nowInfo.setHpId(hpId.getText().toString());
        nowInfo.setHpName(hpName.getText().toString());
        nowInfo.setGgType(hpGgType.getText().toString());
        nowInfo.setUnit(hpUnit.getText().toString());
        // An empty or non-numeric price throws NumberFormatException here; save checks the price
        // before calling this.
        nowInfo.setDjDefault(new Double(hpDJ.getText().toString()));
        return nowInfo;
    }

    public void save(View v) throws Exception {
        // The name and price fields are checked before the request is built.
        if (Validation.isEmpty(hpName.getText().toString())) {
            showToast("客户名称不能为空");
            return;
        }
        try {
            // This parse only validates: the value is discarded and parsed again in getNewInfo.
            // For example, "12.5" passes while "12,5" is rejected.
            Double.parseDouble(hpDJ.getText().toString());
        } catch (NumberFormatException e) {
            showToast("默认单价格式不正确");
            return;
        }
        // This progress bar is shown after the price has been checked and before getNewInfo runs.
        showProgressBarDialog();
        // 获取数据并进行处理
        KcBaseKhHp voInfo = getNewInfo();
        // 转化到map中
        List<NameValuePair> params = ParamUtil.getParamList(voInfo, PERFIX);
        // 个别字段单独设置
        params.add(new BasicNameValuePair(PERFIX + ".kcBaseKh" + ".wldwId", getNewInfo().getWldwId()));
        // Nested names such as kcBaseKhHp.kcBaseHp.hpId repeat the linked ids, and each value
        // comes from a fresh getNewInfo call over the current form. Unlike the add screen, no
        // orgid parameter is added here.
        params.add(new BasicNameValuePair(PERFIX + ".kcBaseHp" + ".hpId", getNewInfo().getHpId()));
        // The reply reaches doRefresh with request code UPDATA.
        service.doMyExcute(UPDATA, params, KcBaseKhHp.class);
    }

    @Override
    public void doRefresh(BaseMessage message) {
        // Every reply closes both the progress dialog and the progress bar dialog, whichever is
        // open, HP_QUERY replies included.
        Acitivity_This.hideProgressDialog();
        dismissProgressBarDialog();
        if (!message.isSuccess()) {
            showToast("操作失败:\n" + message.getMsg());
        } else {
            if (UPDATA.equals(message.getRequestCode())) {
                showToast("保存成功！");
                // The record in the reply replaces voInfo and goes back to the caller in the
                // voInfo extra with result code 100.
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

    public void getHpDataList() {
        // Passes no parameters; the list is delivered to doRefresh rather than returned.
        service.doMyExcute(HP_QUERY, null, KcBaseHpZlInfo.class);
    }

    public void selectKHHP(View v) throws Exception {
        // If the list has not come in yet, the request is repeated, and the picker opens only if
        // hpList is filled by the time that call returns.
        if (hpList == null) {
            showToast("获取信息中....");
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
                                // which is the tapped position in the adapter built from hpList,
                                // so it picks the matching entry. Only text fields are copied, and
                                // the price keeps what the user typed.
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
