/*
 * Bottom sheet with one button whose label is set on each show. Tapping it dismisses the sheet and
 * calls DetailCallback.onWorkValid. oldText tracks the label currently shown, so changeButtonText
 * can be given both the old and the new text.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.community.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.evrirex.lib.frameutils.listener.OnUnDoubleClickListener;
import com.evrirex.parentsmeeting.modules.contentcenter.community.callback.DetailCallback;
import com.evrirex.ui.dialog.BottomSelectionDialog;

@SuppressLint({"ResourceType"})
public class ValidDialog extends BottomSelectionDialog {

    private Context context;
    private DetailCallback detailCallback;
    // Starts empty to match the empty label the button is created with in onCreate.
    private String oldText = "";

    public ValidDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public void setDetailCallback(DetailCallback detailCallback) {
        this.detailCallback = detailCallback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addButton("", new OnUnDoubleClickListener() {
            @Override
            public void onUnDoubleClick(View v) {
                dismiss();
                detailCallback.onWorkValid();
            }
        });
    }

    public void show(String text) {
        // show() runs first so onCreate has added the button. oldText is updated only after the
        // rename, since the rename needs the current label.
        show();
        changeButtonText(oldText,text);
        oldText = text;
    }
}
