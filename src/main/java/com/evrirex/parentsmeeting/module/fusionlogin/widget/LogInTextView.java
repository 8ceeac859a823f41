/*
 * Text view that becomes selected whenever it is disabled and unselected whenever it is enabled.
 */
package com.evrirex.parentsmeeting.module.fusionlogin.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;

public class LogInTextView extends AppCompatTextView {

    public LogInTextView(Context context) {
        this(context, null);
    }

    public LogInTextView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LogInTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Runs after super.setEnabled, so both states change together; a manual setSelected call
        // is overridden by the next setEnabled call.
        setSelected(!enabled);
    }

}
