/*
 * Collects the filters for a customer delivery report and returns them to the screen that opened
 * it. onCreate fills the fields from the launching intent's extras. Tapping the line label opens
 * CxBaseLineSelectActivity, and onActivityResult writes the chosen line back into that label.
 * search packs the current values into a RESULT_OK intent and finishes. The line id and the status
 * code are kept in view tags, separate from the visible text, and search reads them from there.
 */
package com.alterel.bussiness.cx.cxpsreport.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TableRow;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;
import com.alterel.framework.activity.BaseActivity;

public class KhPsQkTjSearchActivity extends BaseActivity implements View.OnClickListener{

    private TextView khName, hpName, lineNameTv;
    private SpinnerTextView ifStopSpinner;
    /**
     * Labels for the status spinner. Index i pairs with ARR_IFSTOP_VALUE[i], so the two arrays
     * must keep the same length and order.
     */
    private final static String[] ARR_IFSTOP = new String[]{"全部", "开启", "禁用"};
    /**
     * Status codes that search returns. The empty string pairs with the first label.
     */
    private final static String[] ARR_IFSTOP_VALUE = new String[]{"", "0", "1"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_ckkc_list_search);

        // Both fields are cast to EditText, but only TextView methods are used on them later.
        khName = (EditText) findViewById(R.id.et_rst_name);
        hpName = (EditText) findViewById(R.id.et_hpname);
        lineNameTv = (TextView) findViewById(R.id.tv_linename);
        ifStopSpinner = (SpinnerTextView) findViewById(R.id.ifStopSpinner);
        // The goods-name row and its divider are hidden and the status row is shown, so this
        // activity can reuse the shared search layout.
        findViewById(R.id.v_hp).setVisibility(View.GONE);
        ((TableRow)findViewById(R.id.tr_hp)).setVisibility(View.GONE);

        findViewById(R.id.v_ifStop).setVisibility(View.VISIBLE);
        ((TableRow)findViewById(R.id.tr_ifStop)).setVisibility(View.VISIBLE);
        ifStopSpinner.setArrayContent(ARR_IFSTOP);
        ifStopSpinner.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View view, int posi) {
                // Stores the code for the picked index in the tag, not the label. For example,
                // position 2 stores "1", and search returns that code.
                ifStopSpinner.setTag(KhPsQkTjSearchActivity.ARR_IFSTOP_VALUE[posi]);
            }
        });

        Intent intent = getIntent();
        lineNameTv.setText(intent.getStringExtra("lineName"));
        // The tag carries the line id, so search can return it next to the visible name.
        lineNameTv.setTag(intent.getStringExtra("lineId"));
        lineNameTv.setOnClickListener(this);
        khName.setText(intent.getStringExtra("khName"));
        hpName.setText(intent.getStringExtra("hpName"));
        String ifStop = intent.getStringExtra("ifStop");
        // A missing ifStop extra becomes "", so the tag is never null when search calls toString
        // on it.
        ifStopSpinner.setTag(ifStop==null?"":ifStop);
        ifStopSpinner.setText(statusValToName(ifStop));
    }

    @Override
    public void onClick(View view) {
        Intent intent = null;
        switch (view.getId()) {
            case R.id.tv_linename:
                intent = new Intent(Acitivity_This, CxBaseLineSelectActivity.class);
                break;
            default:
                break;
        }
        // Request code 7 is not checked on return. onActivityResult relies on resultCode 100
        // instead.
        startActivityForResult(intent, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only resultCode 100 with data counts as a choice. Any other result leaves the current
        // line untouched.
        if (data != null && resultCode == 100) {
            CxBaseLine cxBaseLine = (CxBaseLine) data.getSerializableExtra("cxBaseLine");
            lineNameTv.setText(cxBaseLine.getLinename());
            lineNameTv.setTag(cxBaseLine.getLineid());
        }
    }

    public void search(View view){
        Intent intent = new Intent();
        intent.putExtra("khName", khName.getText().toString());
        // A null tag, which happens when no lineId extra arrived and nothing was picked, is sent
        // as "".
        intent.putExtra("lineId", lineNameTv.getTag()!=null?lineNameTv.getTag().toString():"");
        intent.putExtra("lineName", lineNameTv.getText().toString());
        intent.putExtra("ifStop", ifStopSpinner.getTag().toString());
        setResult(Activity.RESULT_OK, intent);
        this.finish();
    }

    /**
     * Walks ARR_IFSTOP_VALUE to find the label. For example, "0" matches index 1 and returns the
     * second label, while null or an unknown code matches nothing and returns "".
     */
    private String statusValToName(String statusVal){
        String name = "";
        for(int i=0;i<ARR_IFSTOP_VALUE.length; ++i){
            if(ARR_IFSTOP_VALUE[i].equals(statusVal)){
                name = ARR_IFSTOP[i];
                break;
            }
        }
        return name;
    }

}
