/*
 * The constructor builds a styled TextView from the entity's reward text and value and wraps it in
 * a non-focusable PopupWindow. show() then places it centered above or below an anchor and posts a
 * dismiss on the main looper after SHOW_TIME. One instance holds one popup and one handler for all
 * its shows.
 */
package com.evrirex.common.toast;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrirex.common.toast.entity.NewTaskSnackbarEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * A short note next to a view that a newcomer task step was done, with the step's reward; it
 * goes away by itself after a few seconds.
 */
public class NewTaskPopupWindow {

    /**
     * Shows above the anchor; any other position shows below it.
     */
    public static final int POSITION_ABOVE = 1;
    /**
     * Milliseconds the note stays up before the posted dismiss runs.
     */
    private static final long SHOW_TIME = 3000;

    private final PopupWindow popupWindow;
    /**
     * Bound to the main looper, so the timed dismiss runs on the main thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * @param onDismissListener told when the note is gone; may be null
     */
    public NewTaskPopupWindow(Context context, NewTaskSnackbarEntity entity,
                              PopupWindow.OnDismissListener onDismissListener) {
        TextView textView = new TextView(context);
        // Gives 12dp left and right and 6dp top and bottom, since the vertical padding is half.
        int padding = XesDensityUtils.dp2px(12);
        textView.setPadding(padding, padding / 2, padding, padding / 2);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.WHITE);
        textView.setGravity(Gravity.CENTER);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(XesDensityUtils.dp2px(16));
        textView.setBackground(background);

        SpannableStringBuilder builder = new SpannableStringBuilder();
        // A null entity or empty parts leave the text empty; the reward text gets a trailing space
        // so it stands apart from the value.
        if (entity != null && !TextUtils.isEmpty(entity.getProgressRewardText())) {
            builder.append(entity.getProgressRewardText()).append(" ");
        }
        if (entity != null && !TextUtils.isEmpty(entity.getProgressRewardValue())) {
            // start marks where the value begins, so only the value is colored; with the text
            // "Done" the builder holds "Done " and start is 5.
            int start = builder.length();
            builder.append(entity.getProgressRewardValue());
            builder.setSpan(new ForegroundColorSpan(Color.parseColor("#FFD24D")), start, builder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(builder);

        popupWindow = new PopupWindow(textView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, false);
        popupWindow.setOutsideTouchable(true);
        // The listener is called on every dismiss, the timed one included.
        popupWindow.setOnDismissListener(onDismissListener);
    }

    /**
     * @param position  {@link #POSITION_ABOVE} or below
     * @param offsetDp  distance from the anchor in dp
     */
    public void show(View anchor, Context context, int position, int offsetDp) {
        // An anchor without a window token is not attached and showing against it would throw, so
        // the call does nothing.
        if (anchor == null || anchor.getWindowToken() == null) {
            return;
        }
        View content = popupWindow.getContentView();
        // Measured without limits so the wrap-content size is known before the popup is placed.
        content.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        // Centers the note on the anchor: an anchor 200px wide and a note 120px wide give xOff 40;
        // a wider note gives a negative offset.
        int xOff = (anchor.getWidth() - content.getMeasuredWidth()) / 2;
        int offset = XesDensityUtils.dp2px(offsetDp);
        // showAsDropDown places the note under the anchor's bottom edge, so showing above moves up
        // by the anchor's height, the note's height and the gap; anchor 100, note 40 and offset 8
        // give -148.
        int yOff = position == POSITION_ABOVE ? -(anchor.getHeight() + content.getMeasuredHeight() + offset) : offset;
        popupWindow.showAsDropDown(anchor, xOff, yOff);
        // Each show posts its own dismiss; isShowing skips it when the note is already gone.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        }, SHOW_TIME);
    }
}
