/*
 * Confirm dialog built from an inflated layout with a title, an optional plain-text message, OK
 * and cancel buttons, and a third button hidden until a listener is set for it. OK and the third
 * button report through DialogClickListener, and cancel reports through a separate
 * DialogClickCancelListener. Every button dismisses the dialog before calling its listener. The
 * layout is inflated in the constructor but attached in onCreate, so button texts and visibility
 * can be changed before the dialog is shown.
 */
package com.alterel.customerview.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.icyt.android.R;

import com.alterel.common.util.Validation;

import java.util.List;

public class ConfirmDialog extends AlertDialog {
    public ConfirmDialog dialog_this = this;
    /**
     * Public and replaceable after construction; fireClickOk reads it at click time.
     */
    public DialogClickListener listener;
    public DialogClickListener otherListener;
    /**
     * Null when the dialog is built without a cancel listener, in which case cancel only
     * dismisses.
     */
    public DialogClickCancelListener cancelListener;
    private View view;
    private LinearLayout dialogContent;
    public Button btn_ok, btn_cancel, btn_other;

    public TextView tv_show_title;

    public ConfirmDialog(Context context, String title, String message, int theme, DialogClickListener li) {
        super(context, theme);
        init(context, title, message, null, li);
    }

    public ConfirmDialog(Context context, String title, String message, int theme, DialogClickListener li,
                         DialogClickCancelListener cancelListener) {
        super(context, theme);
        init(context, title, message, null, li, cancelListener);
    }

    public ConfirmDialog(Context context, String title, String message, DialogClickListener li) {
        super(context);
        init(context, title, message, null, li);
    }

    public ConfirmDialog(Context context, String title, String message, DialogClickListener li,
                         DialogClickCancelListener cancelListener) {
        super(context);
        init(context, title, message, null, li, cancelListener);
    }

    /**
     * Custom button texts replace the layout's labels only when Validation.isEmpty reports them
     * non-empty; otherwise the default labels stay.
     */
    public ConfirmDialog(Context context, String title, String message, DialogClickListener li, DialogClickCancelListener cancelListener,
                         String okBtnTxt, String cancelBtnTxt) {
        super(context);
        init(context, title, message, null, li, cancelListener);
        if (!Validation.isEmpty(okBtnTxt)) {
            btn_ok.setText(okBtnTxt);
        }
        if (!Validation.isEmpty(cancelBtnTxt)) {
            btn_cancel.setText(cancelBtnTxt);
        }
    }

    /**
     * Shared setup for all constructors; they always pass a null contentView, so extra content is
     * added only through putContentView.
     */
    private void init(Context context, String title, String message, View contentView, DialogClickListener li) {
        view = LayoutInflater.from(context).inflate(R.layout.confirm_dialog, null);
        dialogContent = (LinearLayout) view.findViewById(R.id.dialog_content);
        btn_ok = (Button) view.findViewById(R.id.btn_ok);
        btn_cancel = (Button) view.findViewById(R.id.btn_cancel);
        btn_other = (Button) view.findViewById(R.id.btn_other);
        tv_show_title = (TextView) view.findViewById(R.id.tv_show_text);
        tv_show_title.setText(title);

        this.listener = li;
        // A null, empty or whitespace-only message adds nothing; any other message is shown as
        // plain text at size 18 with 16 padding on each side.
        if (message != null && !message.trim().equals("")) {
            TextView tv = new TextView(context);
            tv.setText(message);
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

    }

    /**
     * Runs the base setup first, then keeps the cancel listener that fireClickCancel reads.
     */
    private void init(Context context, String title, String message, View contentView, DialogClickListener li, DialogClickCancelListener cancelListener) {
        init(context, title, message, contentView, li);
        this.cancelListener = cancelListener;
    }

    //确定
    public void fireClickOk() {
        // The before-OK hook runs before dismissal; the listener then receives the dismissed
        // dialog.
        befroeClickOk();
        dialog_this.dismiss();
        if (listener != null) {
            listener.clickOk(dialog_this);
        }
    }

    //取消
    public void fireClickCancel() {

        dialog_this.dismiss();
        if (cancelListener != null) {
            cancelListener.clickCancel(dialog_this);
        }
    }

    /**
     * 加入内容布局
     *
     * @param contentView
     */
    public void putContentView(View contentView) {
        // Null is ignored; each non-null call appends a view below the message, so calling it
        // twice adds both views.
        if (contentView == null)
            return;
        dialogContent.addView(contentView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(view);

    }

    /**
     * 设置另一按钮事件
     *
     * @param otherListener
     */
    public void setOtherBtnListener(DialogClickListener otherListener) {
        // The third button reuses DialogClickListener, so its clickOk is called too; only the
        // listener instance tells the two buttons apart.
        this.otherListener = otherListener;
        btn_other.setVisibility(View.VISIBLE);
        btn_other.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog_this.dismiss();
                // The field is read at click time, so a null otherListener only dismisses.
                if (ConfirmDialog.this.otherListener != null) {
                    ConfirmDialog.this.otherListener.clickOk(dialog_this);
                }
            }
        });
    }

    /**
     * 隐藏取消的按钮
     */
    public void hiddenCancelBtn() {
        // GONE removes the button and its space; no method in this class makes it visible again.
        btn_cancel.setVisibility(View.GONE);
    }

    /**
     * 隐藏确定按钮
     */
    public void hiddenOkBtn() {
        btn_ok.setVisibility(View.GONE);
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
        // Each of these result getters returns null here; subclasses may override them.
        return null;
    }

    public List getResults() {
        return null;
    }

    /**
     * 获取未选择的结果
     *
     * @return
     */
    public Object getUnCheckObj() {
        return null;
    }

    /**
     * 获取选择的结果
     *
     * @return
     */
    public Object getcheckObj() {
        return null;
    }

    public interface DialogClickListener {
        public void clickOk(ConfirmDialog dialog);
    }

    public interface DialogClickCancelListener {
        public void clickCancel(ConfirmDialog dialog);
    }
}
