/*
 * Activity whose only work is showing the find_psw layout after the base activity's own onCreate
 * runs.
 */
package com.alterel;

import android.os.Bundle;

import cn.icyt.android.R;

import com.alterel.framework.activity.BaseActivity;

/**
 * 找回密码：说明由单位管理员在【用户管理】中重置密码(系统没有自助找回的接口)
 */
public class FindPswActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.find_psw);
    }
}
