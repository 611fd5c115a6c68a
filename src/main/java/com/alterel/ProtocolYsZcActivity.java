/*
 * Reuses the protocol screen, overriding both hooks so that the privacy_title and privacy_content
 * strings are shown.
 */
package com.alterel;

import cn.icyt.android.R;

/**
 * 隐私政策
 */
public class ProtocolYsZcActivity extends ProtocolActivity {

    @Override
    protected int getTitleRes() {
        return R.string.privacy_title;
    }

    @Override
    protected int getContentRes() {
        return R.string.privacy_content;
    }
}
