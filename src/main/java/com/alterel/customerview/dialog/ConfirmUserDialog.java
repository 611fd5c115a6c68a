/*
 * Dialog that asks the user to pick a user from a spinner and enter a password, then reports the
 * chosen user id and password to a listener. userIds and userNames are parallel arrays: the
 * spinner shows the names and stores the id at the same index as its tag. OK passes the tag and
 * password to the listener without dismissing, so the listener decides when to close. Cancel only
 * dismisses.
 */
package com.alterel.customerview.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.customerview.spinnertext.ListChoicePanelUtil;
import com.alterel.customerview.spinnertext.SpinnerTextView;

/**
 * <h1>确认用户对话框</h1>
 * <li>带用户选择列表</li>
 */
public class ConfirmUserDialog extends Dialog {
    public ConfirmUserDialog dialog_this = this;
    private DialogClickListener listener;
    private View view;
    private LinearLayout dialogContent;
    public Button btn_ok, btn_cancel;

    public TextView tv_show_title;
    /**
     * 用户选择列表
     */
    private SpinnerTextView sptv_userName;
    /**
     * 用户密码
     */
    private EditText et_userPwd;

    public ConfirmUserDialog(Context context, final String[] userIds, final String[] userNames, int theme,
                             DialogClickListener li) {
        super(context, R.style.MyDialog);
        init(context, userIds, userNames, null, li);
    }

    public ConfirmUserDialog(Context context, final String[] userIds, final String[] userNames, DialogClickListener li) {
        super(context, R.style.MyDialog);
        init(context, userIds, userNames, null, li);
    }

    private void init(Context context, final String[] userIds, final String[] userNames, View contentView, DialogClickListener li) {
        view = LayoutInflater.from(context).inflate(R.layout.confirm_user_dialog, null);
        dialogContent = (LinearLayout) view.findViewById(R.id.dialog_content);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        sptv_userName = (SpinnerTextView) view.findViewById(R.id.sptv_userName);
        et_userPwd = (EditText) view.findViewById(R.id.et_userPwd);
        // Choosing entry value stores userIds[value] as the tag; for example, with ids {"7","9"}
        // and names {"A","B"}, picking index 1 stores "9".
        sptv_userName.setArrayContent(userNames);
        sptv_userName.setSingleChoiceable(new ListChoicePanelUtil.SingleChoiceable() {
            @Override
            public void OnSingleChoiceClick(View v, int value) {
                sptv_userName.setTag(userIds[value]);
            }
        });
        this.listener = li;
        putContentView(contentView);

        // The first entry is preselected when there is at least one id, which needs userNames to
        // be non-empty as well.
        if (userIds != null && userIds.length > 0) {
            sptv_userName.setText(userNames[0]);
            sptv_userName.setTag(userIds[0]);
        }

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fireClickOk();
            }
        });

        btn_cancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                fireClickCancel();
            }
        });
    }

    //确定
    public void fireClickOk() {
        // Runs the before-OK hook; unlike cancel, OK never dismisses the dialog itself.
        befroeClickOk();
        // A tag is set only when there is at least one user id; without one there is nothing to confirm.
        Object tag = sptv_userName.getTag();
        if (tag == null)
            return;
        String userId = tag.toString();
        // The password is passed exactly as typed, possibly empty; nothing here checks it.
        String userPwd = et_userPwd.getText().toString();
        listener.clickOk(dialog_this, userId, userPwd);
    }

    //取消
    public void fireClickCancel() {

        // Cancel dismisses without notifying any listener.
        dialog_this.dismiss();
    }

    /**
     * 加入内容布局
     *
     * @param contentView
     */
    public void putContentView(View contentView) {
        // Null is ignored; any other view is appended to the content area.
        if (contentView == null)
            return;
        dialogContent.addView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view built in the constructor is attached only here, when the dialog is first
        // created.
        setContentView(view);

    }


    /**
     * 点击确定前的事件
     */
    public void befroeClickOk() {
    }

    /**
     * 获取选中结果
     *
     * @return
     */
    public Object getResult() {
        // Always null here; subclasses may override it.
        return null;
    }


    /**
     * Receives the selected user id and the raw password; closing the dialog is left to the
     * listener.
     */
    public interface DialogClickListener {
        public void clickOk(ConfirmUserDialog dialog, String userId, String userPwd);
    }


}
