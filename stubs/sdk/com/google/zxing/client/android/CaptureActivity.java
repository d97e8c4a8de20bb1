/*
 * Stand-in for the camera scanner CaptureActivity the app imports from
 * com.google.zxing.client.android (a device, not served): instead of a camera it takes the scanned
 * text as typed in, and returns it to the caller in the "result" extra (RESULT_OK), as the scanner
 * does. Back returns nothing (RESULT_CANCELED).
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
    private EditText scanned;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView label = new TextView(this);
        label.setText("扫描内容");
        scanned = new EditText(this);
        scanned.setSingleLine(true);
        Button done = new Button(this);
        done.setText("完成");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                returnScanned(scanned.getText().toString());
            }
        });
        layout.addView(label);
        layout.addView(scanned);
        layout.addView(done);
        setContentView(layout);
    }

    /** hands the scanned text back to the caller and closes */
    void returnScanned(String text) {
        setResult(RESULT_OK, new Intent().putExtra("result", text));
        finish();
    }
}
