/*
 * Reads a code and a name filter from two text fields and returns them as the extras mtCode and
 * mtName with result code -1, which the list screen handles under request code 4. add opens the
 * update screen without waiting for a result.
 */
package com.alterel.bussiness.hy.hymembertype.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import cn.icyt.android.R;

import com.alterel.framework.activity.BaseActivity;

public class HyMemberTypeSearchActivity extends BaseActivity {

    private EditText mtNameET, mtCodeET;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hy_hymembertype_search);
        mtCodeET = (EditText) findViewById(R.id.et_mtcode);
        mtNameET = (EditText) findViewById(R.id.et_mtname);

    }


    public void search(View v){
        // The extras go onto the intent that started this screen, and that same intent is returned
        // as the result.
        getIntent().putExtra("mtCode", mtCodeET.getText().toString());
        getIntent().putExtra("mtName", mtNameET.getText().toString());
        setResult(-1, getIntent());
        finish();
    }

    public void add(View v) {
        Intent intent = new Intent(this, HyMemberTypeUpdateActivity.class);
        startActivity(intent);
    }
}
