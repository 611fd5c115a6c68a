/*
 * Stand-in for ZXing's Barcode Scanner CaptureActivity (com.google.zxing.client.android), not the
 * real library, which no registry serves. No camera decoding: the screen asks for the code to be
 * typed in; OK returns it as "scan_result" with RESULT_OK, back returns no result (RESULT_CANCELED).
 */
package com.google.zxing.client.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

public class CaptureActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView hint = new TextView(this);
        hint.setText("无法使用相机扫码，请输入条码");
        final EditText code = new EditText(this);
        code.setSingleLine(true);
        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = code.getText().toString().trim();
                if (text.length() > 0) {
                    setResult(RESULT_OK, new Intent().putExtra("scan_result", text));
                }
                finish();
            }
        });
        layout.addView(hint);
        layout.addView(code);
        layout.addView(ok);
        setContentView(layout);
    }
}
