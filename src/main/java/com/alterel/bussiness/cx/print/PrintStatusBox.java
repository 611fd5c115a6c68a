/*
 * Shows print progress on the print button itself. Show disables the button and puts the status
 * text on it; Close enables it and restores the text captured when this object was built. A null
 * button turns both calls into no-ops.
 */
package com.alterel.bussiness.cx.print;

import android.content.Context;
import android.widget.Button;

/**
 * 打印状态：打印期间打印按钮显示状态文字并禁用，结束后还原
 */
public class PrintStatusBox {
	private Context context;
	private Button button;
	private CharSequence text;

	public PrintStatusBox(Context context, Button button) {
		this.context = context;
		this.button = button;
		// The label is taken once at construction, so a label changed later is overwritten when
		// Close runs.
		this.text = button == null ? null : button.getText();
	}

	public void Show(String status) {
		if (button != null) {
			button.setEnabled(false);
			// Disabled while printing, so a second tap cannot start another print job.
			button.setText(status);
		}
	}

	public void Close() {
		if (button != null) {
			button.setEnabled(true);
			button.setText(text);
		}
	}
}
