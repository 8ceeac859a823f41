/*
 * Builds a titleless dialog in code: a rounded, translucent dark panel with a spinner and, below
 * it, an optional white message. The constructor lays the panel out and ends by handing its
 * message to progress. progress can be called again later to change or hide the text.
 */
package com.evrirex.ui.dataload;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A small dialog with a loading sign and a text, shown while a piece of work runs.
 */
public class DataLoadDialog extends Dialog {

    private final TextView mTvMsg;

    public DataLoadDialog(Context context) {
        this(context, null);
    }

    public DataLoadDialog(Context context, String msg) {
        super(context);
        // Must come before setContentView, because the platform rejects window features requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER);
        root.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(context, 8));
        root.setBackground(background);
        root.addView(new ProgressBar(context), new LinearLayout.LayoutParams(dp(context, 36), dp(context, 36)));
        mTvMsg = new TextView(context);
        mTvMsg.setTextColor(Color.WHITE);
        mTvMsg.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = dp(context, 10);
        root.addView(mTvMsg, params);
        setContentView(root);
        // Clears the window's own background, so only the rounded panel shows and no rectangle
        // around it.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // Called last, once the text view exists, because progress writes to it.
        progress(msg);
    }

    /**
     * @param msg the text under the loading sign, none when empty
     */
    public void progress(String msg) {
        mTvMsg.setText(msg);
        // Null and empty both hide the text view, so the panel holds just the spinner, e.g.
        // progress("") hides it.
        mTvMsg.setVisibility(msg == null || msg.isEmpty() ? TextView.GONE : TextView.VISIBLE);
    }

    /**
     * Converts dp to pixels and truncates the result, e.g. 36 dp at density 1.5 gives 54 px.
     */
    private static int dp(Context context, float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.getResources().getDisplayMetrics());
    }
}
