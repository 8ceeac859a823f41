package com.evrirex.parentsmeeting.module.fusionlogin.activity;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * The views the account pages (bind phone, verify identity, reset password) build alike.
 */
final class AccountPageViews {

    private AccountPageViews() {
    }

    /** The page's red confirm button, off until its input is valid. */
    static TextView confirmButton(Context context, String text, View.OnClickListener onClick) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setBackgroundColor(Color.parseColor("#F93834"));
        button.setPadding(0, dp(context, 12), 0, dp(context, 12));
        button.setEnabled(false);
        button.setOnClickListener(onClick);
        return button;
    }

    static int dp(Context context, int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
