/*
 * Collects order search criteria: customer name, a date range, a status and a meal shift. On open
 * it fills the fields from a SearchBookVo passed under VOINFO, or starts blank. search builds the
 * result from the form and returns it with result code 100 before finishing. The shift is picked
 * by starting CybMealShiftListActivity for result with request code 7. The status spinner keeps
 * the chosen value code in its tag and shows the label as its text.
 */
package com.alterel.bussiness.cybook.cybookbill.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cyb.cybmealshift.activity.CybMealShiftListActivity;
import com.alterel.bussiness.cyb.cybmealshift.entity.CybMealShift;
import com.alterel.bussiness.cybook.cybookbill.entity.SearchBookVo;
import com.alterel.bussiness.kc.kcSale.util.DateSpinSelectUtil;
import com.alterel.common.util.ParamUtil;
import com.alterel.common.util.Validation;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

/**
 *
 * 类描述：订单查询
 */
public class CyBookBillSearchActivity extends BaseActivity {


    /**
     * The same key is used for the incoming extra and for the result sent back by search.
     */
    public static final String VOINFO = "searchVo";
    /*--------------自定义控件--------------*/
    private EditText name;//客户名称
    private TextView dateBegin;
    private TextView dateEnd;
    private SpinnerTextView spinnerId;
    private SpinnerTextView status;
    private TextView msId;//班次
    private TextView msName;//班次

    /**
     * These two arrays are parallel: the label at an index maps to the value at the same index.
     * For example, choosing index 2 stores "1" in the status tag, and index 0 stores "". Both
     * arrays must stay the same length, or the choice callback indexes past the end of
     * ARR_STATUS_VALUE.
     */
    private static final String[] ARR_STATUS = {"全部", "新建", "有效", "完成", "取消"};
    private static final String[] ARR_STATUS_VALUE = {"", "0", "1", "2", "-1"};
    /*--------------对象--------------*/
    private SearchBookVo searchVo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cybook_search);
        //初始化控件信息
        this.name = (EditText) this.findViewById(R.id.search_name);
        this.msId = (TextView) this.findViewById(R.id.msId);
        this.msName = (TextView) this.findViewById(R.id.msName);
        this.dateBegin = (TextView) this.findViewById(R.id.search_dateBegin);
        this.dateEnd = (TextView) this.findViewById(R.id.search_dateEnd);
        this.setDateView(dateBegin);
        this.setDateView(dateEnd);
        this.spinnerId = (SpinnerTextView) this.findViewById(R.id.spinner);
        this.status = (SpinnerTextView) this.findViewById(R.id.search_status);
        //监听器
        ((View) this.findViewById(R.id.msName).getParent()).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    selectItem(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        this.status.setArrayContent(ARR_STATUS);
        this.status.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View view, int index) {
                status.setTag(ARR_STATUS_VALUE[index]);
            }
        });
        //设置初始值
        DateSpinSelectUtil dateSpinSelectUtil = new DateSpinSelectUtil(this,
                spinnerId, dateBegin,
                dateEnd);
        // This runs last, after every field has been looked up, because it writes to all of them.
        this.setInitValue();
    }

    public void setInitValue() {

        this.searchVo = (SearchBookVo) this.getIntent().getSerializableExtra(VOINFO);
        // Without the extra, a fresh SearchBookVo is used. The status tag is set to "" so that
        // getInfo's getTag().toString() has a non-null tag.
        if (this.searchVo == null) {
            this.searchVo = new SearchBookVo();
            this.status.setTag("");
            this.dateBegin.setText("");
            this.dateEnd.setText("");
            this.msId.setText("");
            this.msName.setText("");
        } else {
            this.name.setText(this.searchVo.getName());
            this.dateBegin.setText(this.searchVo.getDateBegin());
            this.dateEnd.setText(this.searchVo.getDateEnd());
            // A null status becomes "" for the same reason: getInfo calls toString on this tag.
            this.status.setTag(this.searchVo.getStatus() == null ? ""
                    : this.searchVo.getStatus());
            this.status.setText(this.searchVo.getStatusName());
            this.msId.setText(Validation.isEmpty(this.searchVo.getMsid()) ? ""
                    : this.searchVo.getMsid());
            this.msName.setText(this.searchVo.getMsName());
        }
    }

    private SearchBookVo getInfo() throws Exception {
        // Every criterion the form shows is overwritten from its current field values. firstTime
        // is set to "false" on the returned object.
        SearchBookVo vo = (SearchBookVo) ParamUtil.cloneObject(this.searchVo);
        vo.setName(this.name.getText().toString());
        vo.setDateBegin(this.dateBegin.getText().toString());
        vo.setDateEnd(this.dateEnd.getText().toString());
        // This depends on the status tag never being null. setInitValue, clearV and the choice
        // callback each set it.
        vo.setStatus(this.status.getTag().toString());
        vo.setStatusName(this.status.getText().toString());
        vo.setMsid(this.msId.getText().toString());
        vo.setMsName(this.msName.getText().toString());
        vo.setFirstTime("false");
        return vo;
    }

    /**
     * 查询
     *
     * @param view
     */
    public void search(View view) throws Exception {
        Intent intent = new Intent();
        intent.putExtra(VOINFO, this.getInfo());
        // The caller receives result code 100 and must read the criteria back under VOINFO.
        this.setResult(100, intent);
        this.finish();
    }

    /**
     * 清空
     *
     * @param view
     */
    public void clearV(View view) {
        this.name.setText("");
        this.dateBegin.setText("");
        this.dateEnd.setText("");
        this.spinnerId.setTag("");
        this.spinnerId.setText("");
        // Resetting the tag to "" rather than null keeps a later search from failing in getInfo.
        this.status.setTag("");
        this.status.setText("");
        this.msId.setText("");
        this.msName.setText("");
    }

    /***************************************************************************
     * 班次选择
     *
     * @param view
     * @throws Exception
     */
    public void selectItem(View view) throws Exception {
        Intent intent = new Intent(this, CybMealShiftListActivity.class);
        intent.putExtra("ISSELECT", "YES");
        // Request code 7 is the one onActivityResult checks when the picked shift comes back.
        this.startActivityForResult(intent, 7);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a reply to request 7 carrying the shift list's success code fills the fields. Any
        // other result leaves them unchanged. An error while reading the extra is logged and the
        // fields keep their old values.
        if (requestCode == 7 && resultCode == CybMealShiftListActivity.SELECT_MEALSHIFT_SUCCESS) {
            try {
                CybMealShift pbp = (CybMealShift) data.getSerializableExtra("voInfo");
                this.msId.setText(pbp.getMsid() + "");
                this.msName.setText(pbp.getMsname());
            } catch (Exception e) {
                Log.e("CyBookBillSearchActivity", "", e);
            }
        }
    }
}
