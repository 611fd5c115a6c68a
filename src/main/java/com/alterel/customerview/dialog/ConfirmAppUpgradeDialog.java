/*
 * Builds a confirm dialog from an inflated layout with a title, an optional HTML message, OK and
 * cancel buttons, and a checkbox that saves or removes a hideVersion flag through
 * ClientApplication. The layout is built in the constructor but attached only in onCreate. Each
 * button dismisses the dialog first and then notifies the DialogClickListener, if there is one.
 */
package com.alterel.customerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.framework.application.ClientApplication;

public class ConfirmAppUpgradeDialog extends AlertDialog {
    /**
     * Self reference used by the button handlers and passed to the listener.
     */
    public ConfirmAppUpgradeDialog dialog_this = this;
    private DialogClickListener listener;
    private View view;
    private LinearLayout dialogContent;

    public Button btn_ok, btn_cancel;
    public TextView tv_show_title;
    private CheckBox hideVersion;


    public ConfirmAppUpgradeDialog(Context context, String title, String message, int theme, DialogClickListener li) {
        super(context, theme);
        // The content view is always null here, so extra content comes only from later
        // putContentView calls.
        init(context, title, message, null, li);
    }

    public ConfirmAppUpgradeDialog(Context context, String title, String message, DialogClickListener li) {
        super(context);
        init(context, title, message, null, li);
    }

    private void init(Context context, String title, String message, View contentView, DialogClickListener li) {
        view = LayoutInflater.from(context).inflate(R.layout.confirm_app_upgrade_dialog, null);
        dialogContent = (LinearLayout) view.findViewById(R.id.dialog_content);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        hideVersion = (CheckBox)view.findViewById(R.id.hide_version);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        tv_show_title = (TextView) view.findViewById(R.id.tv_show_text);
        tv_show_title.setText(title);

        this.listener = li;
        // A null, empty or whitespace-only message adds no text view; any other message is
        // rendered through Html.fromHtml.
        if (message != null && !message.trim().equals("")) {
            TextView tv = new TextView(context);
            tv.setText(Html.fromHtml(message));
            tv.setTextSize(18);
            tv.setPadding(16, 16, 16, 16);
            dialogContent.addView(tv);
        }
        putContentView(contentView);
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

        hideVersion.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checking writes the value "1" under hideVersion and unchecking removes the key,
                // so the flag exists only while the box is checked.
                if (isChecked) {
                    ClientApplication.writeValuetoFile("hideVersion", "1");
                } else {
                    ClientApplication.removeValueFromFile("hideVersion");
                }

            }
        });

    }

    //确定
    public void fireClickOk() {
        // The hook runs before dismissal, and the listener receives the already dismissed dialog.
        befroeClickOk();
        dialog_this.dismiss();
        if (listener != null) {
            listener.clickOk(dialog_this);
        }
    }

    //取消
    public void fireClickCancel() {

        dialog_this.dismiss();
        // Cancel also dismisses first; the listener's clickCancel does nothing unless overridden.
        if (listener != null) {
            listener.clickCancel(dialog_this);
        }
    }

    /**
     * 加入内容布局
     *
     * @param contentView
     */
    public void putContentView(View contentView) {
        if (contentView == null)
            return;
        dialogContent.addView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Attaches the view prepared in init; its child views exist from construction, so fields
        // such as btn_ok can be changed before the dialog is shown.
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
        // Always null here; subclasses may override it to supply a result.
        return null;
    }

    /**
     * Shows or hides the hideVersion checkbox; GONE also frees its layout space.
     */
    public void showTip(boolean ishow){
        if (ishow){
            hideVersion.setVisibility(View.VISIBLE);
        } else{
            hideVersion.setVisibility(View.GONE);
        }

    }

    /**
     * Only clickOk must be implemented; clickCancel defaults to doing nothing.
     */
    public static abstract class DialogClickListener {
        public abstract void clickOk(ConfirmAppUpgradeDialog confirmDialog);

        public void clickCancel(ConfirmAppUpgradeDialog confirmDialog) {
        }

    }


}
