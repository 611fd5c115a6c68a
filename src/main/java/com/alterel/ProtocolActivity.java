/*
 * Shows a titled text page: onCreate inflates the protocol layout, then fills its title and
 * content views from two overridable string-resource hooks, so subclasses can reuse the screen
 * with other text.
 */
package com.alterel;

import android.os.Bundle;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.activity.BaseActivity;

/**
 * 用户协议
 */
public class ProtocolActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must run before the findViewById lookups below, which would otherwise find no
        // views.
        setContentView(R.layout.protocol);
        ((TextView) findViewById(R.id.tv_protocol_title)).setText(getTitleRes());
        ((TextView) findViewById(R.id.tv_protocol_content)).setText(getContentRes());
    }

    protected int getTitleRes() {
        return R.string.protocol_title;
    }

    protected int getContentRes() {
        return R.string.protocol_content;
    }
}
