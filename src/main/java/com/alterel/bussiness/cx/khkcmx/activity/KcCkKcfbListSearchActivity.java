/*
 * Search form for the customer stock list, prefilled from the caller's extras. The route line is
 * picked in CxBaseLineSelectActivity, and its id is kept as the tag of the line-name view. search
 * returns all four values as RESULT_OK extras and finishes.
 */
package com.alterel.bussiness.cx.khkcmx.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.cx.cxpsship.activity.CxBaseLineSelectActivity;
import com.alterel.bussiness.kc.kclinemanage.entity.CxBaseLine;
import com.alterel.framework.activity.BaseActivity;

/**
 * 客户存盘
 */
public class KcCkKcfbListSearchActivity extends BaseActivity implements View.OnClickListener{

    /**
     * khName and hpName hold EditText views, and lineNameTv is a plain TextView whose tag carries
     * the line id.
     */
    private TextView khName,hpName,lineNameTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.kc_ckkc_list_search);

        khName = (EditText) findViewById(R.id.et_rst_name);
        hpName = (EditText) findViewById(R.id.et_hpname);
        lineNameTv = (TextView) findViewById(R.id.tv_linename);

        Intent intent =this.getIntent();
        lineNameTv.setText(intent.getStringExtra("lineName"));
        // The tag keeps the line id next to the shown name, and search reads it back.
        lineNameTv.setTag(intent.getStringExtra("lineId"));
        lineNameTv.setOnClickListener(this);
        khName.setText(intent.getStringExtra("khName"));
        hpName.setText(intent.getStringExtra("hpName"));
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()){
            case R.id.tv_linename:
                intent = new Intent(Acitivity_This, CxBaseLineSelectActivity.class);
                break;
        }
        // Request code 7 is not checked on return; onActivityResult recognises the line picker by
        // result code 100 alone.
        startActivityForResult(intent, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a result code of 100 with data counts as a line selection, and the data is expected
        // to carry a "cxBaseLine" extra.
        if (data != null && resultCode == 100) {
            //路线
            CxBaseLine cxBaseLine = (CxBaseLine) data.getSerializableExtra("cxBaseLine");
            lineNameTv.setText(cxBaseLine.getLinename());
            lineNameTv.setTag(cxBaseLine.getLineid());
        }
    }

    public void search(View view) {
        Intent intent = new Intent();
        //关键参数客户名称，货品名称，路线ID
        intent.putExtra("khName", khName.getText().toString());
        intent.putExtra("hpName", hpName.getText().toString());
        // With no line chosen and no lineId passed in, the tag is null and an empty string is
        // returned.
        intent.putExtra("lineId", lineNameTv.getTag()!=null?lineNameTv.getTag().toString():"");
        intent.putExtra("lineName", lineNameTv.getText().toString());
        setResult(RESULT_OK, intent);
        finish();
    }
}
