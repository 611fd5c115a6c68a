/*
 * A chat screen with no members of its own beyond BaseActivity.
 */
package com.alterel.bussiness.systemservice.im.activity;

import com.alterel.framework.activity.BaseActivity;

public class ChatActivity extends BaseActivity {
}
