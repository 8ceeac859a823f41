/*
 * Covers a card with a dark scrim and switches between two centred children by status: setStatus
 * shows only the ask button for STATUS_ASKING, only the tip-and-recall group for STATUS_UNLIKED,
 * and neither for STATUS_NORMAL. setStatus does not change the layer's own visibility; the caller
 * shows the layer, and hideLayout both resets the status and hides it. Each of the three click
 * paths updates the view state first and then reports to the optional OnUnlikeClickListener.
 */
package com.evrirex.parentsmeeting.modules.contentcenter.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * Layer over a home card for "not interested". Status 2 asks (a button to drop the card; a tap
 * elsewhere cancels); status 3 shows that the card was dropped, with a button to take it back;
 * status 1 is the plain card.
 */
public class UnlikeLayer extends FrameLayout {

    public static final int STATUS_NORMAL = 1;
    public static final int STATUS_ASKING = 2;
    public static final int STATUS_UNLIKED = 3;

    private final TextView tvUnlike;
    private final LinearLayout llUnliked;
    /**
     * Read by the root click listener and by hideLayout's guard; it changes only through
     * setStatus.
     */
    private int status = STATUS_NORMAL;
    private OnUnlikeClickListener onUnlikeClickListener;

    public UnlikeLayer(Context context) {
        this(context, null);
    }

    public UnlikeLayer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public UnlikeLayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setBackgroundColor(Color.parseColor("#B3000000"));

        tvUnlike = createButton(context, "不感兴趣");
        addView(tvUnlike, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tvUnlike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state changes before the listener runs, so a listener that reads or resets
                // the layer finds the card already dropped.
                setStatus(STATUS_UNLIKED);
                if (onUnlikeClickListener != null) {
                    onUnlikeClickListener.onUnlikeClick();
                }
            }
        });

        llUnliked = new LinearLayout(context);
        llUnliked.setOrientation(LinearLayout.VERTICAL);
        llUnliked.setGravity(Gravity.CENTER_HORIZONTAL);
        TextView tvTip = new TextView(context);
        tvTip.setText("将减少此类内容推荐");
        tvTip.setTextColor(Color.WHITE);
        tvTip.setTextSize(13);
        llUnliked.addView(tvTip);
        TextView tvRecall = createButton(context, "撤销");
        LinearLayout.LayoutParams recallParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        recallParams.topMargin = XesDensityUtils.dp2px(10f);
        llUnliked.addView(tvRecall, recallParams);
        addView(llUnliked, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tvRecall.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The recall button is visible only in STATUS_UNLIKED, so the guard passes, and
                // the layer resets and hides before onRecallClick runs.
                hideLayout(STATUS_UNLIKED);
                if (onUnlikeClickListener != null) {
                    onUnlikeClickListener.onRecallClick();
                }
            }
        });

        // A tap outside the buttons while asking cancels; while dropped the layer keeps the card
        // covered.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the buttons go to their own listeners, so this runs only for taps on the
                // scrim; the status check makes it do nothing in the other states.
                if (status == STATUS_ASKING) {
                    hideLayout(STATUS_ASKING);
                    if (onUnlikeClickListener != null) {
                        onUnlikeClickListener.onCancleClick();
                    }
                }
            }
        });
        // Called last because both children are added visible; this hides them, so a new layer
        // starts as the plain card.
        setStatus(STATUS_NORMAL);
    }

    /**
     * Builds the white, rounded-corner label style shared by the ask button and the recall button.
     */
    private static TextView createButton(Context context, String text) {
        TextView button = new TextView(context);
        button.setText(text);
        button.setTextColor(Color.parseColor("#212831"));
        button.setTextSize(13);
        int horizontal = XesDensityUtils.dp2px(16f);
        int vertical = XesDensityUtils.dp2px(6f);
        button.setPadding(horizontal, vertical, horizontal, vertical);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(XesDensityUtils.dp2px(16f));
        button.setBackground(background);
        return button;
    }

    public void setStatus(int status) {
        this.status = status;
        tvUnlike.setVisibility(status == STATUS_ASKING ? VISIBLE : GONE);
        llUnliked.setVisibility(status == STATUS_UNLIKED ? VISIBLE : GONE);
    }

    /**
     * Hides the layer and returns it to the plain state, but only when it is in the given status.
     */
    public void hideLayout(int status) {
        // A mismatch means the state has already moved on. For example, hideLayout(STATUS_ASKING)
        // does nothing after the user tapped the ask button, since the status is then
        // STATUS_UNLIKED.
        if (this.status != status) {
            return;
        }
        setStatus(STATUS_NORMAL);
        setVisibility(GONE);
    }

    public void setOnUnlikeClickListener(OnUnlikeClickListener onUnlikeClickListener) {
        this.onUnlikeClickListener = onUnlikeClickListener;
    }

    public interface OnUnlikeClickListener {
        /**
         * The card was dropped.
         */
        void onUnlikeClick();

        /**
         * The question was dismissed without dropping the card.
         */
        void onCancleClick();

        /**
         * A dropped card was taken back.
         */
        void onRecallClick();
    }
}
