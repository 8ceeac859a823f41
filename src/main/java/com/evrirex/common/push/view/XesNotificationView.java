/*
 * Shows a PushEntity as a white rounded card added at the top of the content view of the current
 * top activity, sliding in from above and removed after SHOW_TIME by mDismissRunnable. A click
 * hands the entity to the ViewHandler, which may turn it into an intent for startIntent. mParent
 * and mPoppedView remember the last banner, so removePoppedViewAndClear can take it away and
 * cancel the pending timed dismissal.
 */
package com.evrirex.common.push.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.common.activitymanager.ActivityManager;
import com.evrirex.common.push.entity.PushEntity;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;

/**
 * A push shown inside the app while it is in front: a banner over the top of the current page,
 * gone after a few seconds or on a click (which the handler turns into the push's page).
 */
public class XesNotificationView {

    /**
     * Milliseconds a banner stays before it is removed by itself.
     */
    private static final long SHOW_TIME = 4000;

    private final Context mContext;
    /**
     * Main-looper handler, so the timed dismissal touches views on the UI thread.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private ViewHandler mViewHandler;
    private View mPoppedView;
    private ViewGroup mParent;
    /**
     * Only this timed path calls onViewDismiss; calling removePoppedViewAndClear directly removes
     * the banner without telling the handler.
     */
    private final Runnable mDismissRunnable = new Runnable() {
        @Override
        public void run() {
            removePoppedViewAndClear();
            if (mViewHandler != null) {
                mViewHandler.onViewDismiss();
            }
        }
    };

    public XesNotificationView(Context context) {
        mContext = context;
    }

    public void setViewHandler(ViewHandler viewHandler) {
        mViewHandler = viewHandler;
    }

    public void show(final PushEntity pushEntity) {
        Activity activity = ActivityManager.getInstance().getTopActivity(true);
        // No banner when there is no live top activity or no entity; nothing is remembered then.
        if (activity == null || activity.isFinishing() || pushEntity == null) {
            return;
        }
        // The content frame holds the page's layout, so the banner is laid over the page with
        // FrameLayout parameters.
        mParent = activity.findViewById(android.R.id.content);
        if (mParent == null) {
            return;
        }
        int padding = XesDensityUtils.dp2px(12);
        LinearLayout banner = new LinearLayout(activity);
        banner.setOrientation(LinearLayout.VERTICAL);
        banner.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(XesDensityUtils.dp2px(8));
        banner.setBackground(background);
        banner.setElevation(XesDensityUtils.dp2px(4));

        TextView title = new TextView(activity);
        title.setText(pushEntity.getTitle());
        title.setTextColor(Color.parseColor("#212831"));
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        // An empty title is hidden, so the content starts at the top of the card without a blank
        // line.
        title.setVisibility(TextUtils.isEmpty(pushEntity.getTitle()) ? View.GONE : View.VISIBLE);
        banner.addView(title);
        TextView content = new TextView(activity);
        content.setText(pushEntity.getContent());
        content.setTextColor(Color.parseColor("#5F6870"));
        content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        // Longer content is cut to two lines.
        content.setMaxLines(2);
        banner.addView(content);
        banner.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mViewHandler != null) {
                    mViewHandler.onViewClick(pushEntity);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP);
        lp.setMargins(padding, padding, padding, 0);
        mPoppedView = banner;
        mParent.addView(banner, lp);
        // The banner starts 100 dp above its place and slides down over 250 ms.
        banner.setTranslationY(-XesDensityUtils.dp2px(100));
        banner.animate().translationY(0).setDuration(250).start();
        // The dismissal timer starts when the banner is added, not when the slide-in ends.
        mHandler.postDelayed(mDismissRunnable, SHOW_TIME);
    }

    /**
     * Opens the page a click on the push leads to; nothing when there is none.
     */
    public void startIntent(Intent intent) {
        if (intent == null) {
            return;
        }
        // mContext is the constructor's context, not necessarily an activity; any other context
        // needs FLAG_ACTIVITY_NEW_TASK for startActivity to succeed.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        mContext.startActivity(intent);
    }

    public void removePoppedViewAndClear() {
        // Cancelling first stops the pending runnable from later calling onViewDismiss for a
        // banner removed here.
        mHandler.removeCallbacks(mDismissRunnable);
        if (mParent != null && mPoppedView != null) {
            mParent.removeView(mPoppedView);
        }
        mPoppedView = null;
        mParent = null;
    }

    /**
     * onViewClick comes on each click and does not remove the banner; onViewDismiss comes only
     * when SHOW_TIME ends.
     */
    public interface ViewHandler {
        void onViewDismiss();

        void onViewClick(PushEntity pushEntity);
    }
}
