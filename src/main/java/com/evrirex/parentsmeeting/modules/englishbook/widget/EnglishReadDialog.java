/*
 * Dialog that shows one text and a single action view that closes it; touches outside the dialog
 * do not close it.
 */
package com.evrirex.parentsmeeting.modules.englishbook.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.parentsmeeting.modules.englishbook.R;

/**
 * 显示文本内容的Dialog
 **/

public class EnglishReadDialog extends Dialog {
    private String contentStr;
    private TextView contentTextView;
    private View actionTextView;

    /**
     * Must be called before the dialog is first shown, because onCreate copies the string into the
     * text view once and later calls have no visible effect.
     */
    public void setContentStr(String contentStr) {
        this.contentStr = contentStr;
    }

    public EnglishReadDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_dialog_english_book);
        setCanceledOnTouchOutside(false);
        contentTextView = findViewById(R.id.tv_content);
        contentTextView.setText(contentStr);
        actionTextView = findViewById(R.id.btn_action);
        actionTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, then reports the click to the Sensors Data tracker.
                EnglishReadDialog.this.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
}
