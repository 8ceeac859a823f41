/*
 * A red, centred text button that stays hidden until setJumpPathAndShow gives it a route, a label
 * and a visibility. A tap first tells the registered listener and then opens the stored route
 * through StartPath. The listener and the route are independent, so either one can be absent.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.lib.xesrouter.route.StartPath;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness.GoLiveViewHelper;

/**
 * The "go to the live class" entry after a homework: shows the server's text and opens its scheme
 * when tapped (after telling the listener).
 */
public class GoLiveView extends AppCompatTextView {
    private String jumpPath;
    private GoLiveViewHelper.OnGoLiveClickListener onGoLiveClickListener;

    public GoLiveView(Context context) {
        this(context, null);
    }

    public GoLiveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        setBackgroundColor(Color.parseColor("#F13232"));
        setPadding(XesDensityUtils.dp2px(16), XesDensityUtils.dp2px(8), XesDensityUtils.dp2px(16), XesDensityUtils.dp2px(8));
        // Hidden from the start, so the button appears only once setJumpPathAndShow is called with
        // show true.
        setVisibility(GONE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onGoLiveClickListener != null) {
                    onGoLiveClickListener.onGoLiveClick();
                }
                // Navigation needs a non-empty path and an Activity context; with an empty path,
                // or a view built on a non-Activity context, the tap only reaches the listener.
                if (!TextUtils.isEmpty(jumpPath) && getContext() instanceof Activity) {
                    StartPath.start((Activity) getContext(), jumpPath);
                }
            }
        });
    }

    /**
     * Each call replaces the path, the text and the visibility together; passing show false hides
     * the button but still stores the path and text.
     */
    public void setJumpPathAndShow(String jumpPath, boolean show, String text) {
        this.jumpPath = jumpPath;
        setText(text);
        setVisibility(show ? VISIBLE : GONE);
    }

    public void setOnGoLiveClickListener(GoLiveViewHelper.OnGoLiveClickListener listener) {
        this.onGoLiveClickListener = listener;
    }
}
