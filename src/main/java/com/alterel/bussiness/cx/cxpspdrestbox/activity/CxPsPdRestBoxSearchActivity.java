/*
 * Collects search filters for the delivery list: a customer and a user, each chosen in a selector
 * screen, plus a start date and an end date. A chosen ID is kept as its TextView's tag, and the
 * displayed name is kept as its text. search() returns both tags and both date texts with
 * RESULT_OK, under the same keys that CxPsPdRestBoxListActivity reads in onActivityResult.
 */
package com.alterel.bussiness.cx.cxpspdrestbox.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.bussiness.kc.kcbasekh.activity.KcBaseKhSelectActivity;
import com.alterel.bussiness.kc.kcbasekh.entity.KcBaseKh;
import com.alterel.bussiness.system.user.activity.TSysUserSelectActivity;
import com.alterel.bussiness.system.user.entity.TSysUserInfo;
import com.alterel.framework.activity.BaseActivity;

public class CxPsPdRestBoxSearchActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The two name views carry the chosen ID in their tag; the date views are wired up by
     * setDateView.
     */
    private TextView endDateTv, startDateTv, restNameTv, jbrUserNameTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cx_cxpspdrestbox_cxpspdrestbox_search);

        restNameTv = (TextView) findViewById(R.id.tv_rst_name);
        jbrUserNameTv = (TextView) findViewById(R.id.tv_jbrusername);
        startDateTv = (TextView) findViewById(R.id.tv_search_startdatebase);
        endDateTv = (TextView) findViewById(R.id.tv_search_enddatebase);

        restNameTv.setOnClickListener(this);
        jbrUserNameTv.setOnClickListener(this);

        // After the date views are set up, their text is cleared, so an unpicked date comes back
        // from search() as an empty string.
        setDateView(startDateTv);
        setDateView(endDateTv);
        startDateTv.setText(null);
        endDateTv.setText(null);
    }

    public void search(View view) {
        Intent intent = new Intent();
        // The tag holds the ID string stored by onActivityResult; search() calls toString on it.
        intent.putExtra("restId", restNameTv.getTag().toString());
        intent.putExtra("jbrUserId", jbrUserNameTv.getTag().toString());
        intent.putExtra("startDate", startDateTv.getText().toString());
        intent.putExtra("endDate", endDateTv.getText().toString());

        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.tv_rst_name:
                intent = new Intent(Acitivity_This, KcBaseKhSelectActivity.class);
                break;
            case R.id.tv_jbrusername:
                intent = new Intent(Acitivity_This, TSysUserSelectActivity.class);
                break;
            default:
                break;
        }
        // Both selectors share request code 7. onActivityResult tells them apart by resultCode
        // instead.
        startActivityForResult(intent, 7);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data != null) {
            // Only resultCode is checked: 100 carries a KcBaseKh under "kcBaseKh", and 7 carries a
            // TSysUserInfo under "TSysUserInfo". The request code is ignored.
            if (resultCode == 100) { // KcBaseKhSelectActivity 返回客户信息
                KcBaseKh kcbasekh = (KcBaseKh) data.getSerializableExtra("kcBaseKh");
                restNameTv.setText(kcbasekh.getWldwName());
                // The ID is stored as a String so that search() can return it with toString.
                restNameTv.setTag(kcbasekh.getWldwId().toString());
            } else if (resultCode == 7) { //TSysUserSelectActivity 返回用户信息
                TSysUserInfo tSysUserInfo = (TSysUserInfo) data.getSerializableExtra("TSysUserInfo");
                jbrUserNameTv.setText(tSysUserInfo.getUserFullName());
                jbrUserNameTv.setTag(tSysUserInfo.getUserId().toString());
            }
        }
    }
}
