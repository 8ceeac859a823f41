/*
 * Builds the tip popup, places it beside an anchor, and schedules its removal through one handler
 * and one shared dismissRunnable. The three-argument showEnergyTip posts onto LiveMainHandler and
 * then runs the four-argument form with the default delay. That form first dismisses any current
 * window and cancels its pending dismissal, so an earlier timer cannot close the new tip early.
 * When the timer fires, closeSpeechTip dismisses the window and clears the field, which later
 * calls check before dismissing again.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.common.base.XrsCrashReport;
import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveException;

import java.util.Locale;

/**
 * Shows a small "+N" energy tip beside an anchor view and hides it after the given delay (2000 ms
 * by default). At most one tip window is kept at a time.
 */
public class MotivateGroup3v3Pop {

    private Context mContext;
    private PopupWindow energyWindow;
    private static final int TIPS_ENERGY_DURATION_DEFAULT = 2000;
    private String TAG = "MotivateGroup3v3Pop";
    /**
     * This one handler both posts and cancels dismissRunnable, and removeCallbacks only matches
     * callbacks queued on this same handler.
     */
    private Handler mainHandler;
    public MotivateGroup3v3Pop(Context mContext){
        this.mContext = mContext;
        mainHandler = LiveMainHandler.createMainHandler();
    }
    public void showEnergyTip(final View archView, final int gravity, final int incrMotivate){
        LiveMainHandler.post(new Runnable() {
            @Override
            public void run() {
                showEnergyTip(archView,gravity,incrMotivate,TIPS_ENERGY_DURATION_DEFAULT);
            }
        });
    }
    public void showEnergyTip(View archView, int gravity, int incrMotivate, int delayed) {
        if (energyWindow != null) {
            energyWindow.dismiss();
            if (energyWindow.getContentView() != null) {
                mainHandler.removeCallbacks(dismissRunnable);
            }
            mainHandler.removeCallbacks(dismissRunnable);
        }
        View rootView = View.inflate(mContext, R.layout.pop_group3v3_layout_energy_tips, null);
        View background = rootView.findViewById(R.id.group3v3_energy_tips_bg);
        TextView tvtips = rootView.findViewById(R.id.group3v3_speech_toggle_tips);
        energyWindow = new PopupWindow(rootView, XesDensityUtils.dp2px(170), XesDensityUtils.dp2px(60), false);
        energyWindow.setOutsideTouchable(false);
        energyWindow.setFocusable(false);
        energyWindow.setContentView(rootView);
        tvtips.setText(String.format(Locale.getDefault(),"+%d", incrMotivate));

        int[] location = new int[2];
        if(archView!=null){
            archView.getLocationInWindow(location);
            // Centres the tip vertically on the anchor: with the anchor at y 400, 100 px tall, and
            // a 180 px window, y is 400 + 50 - 90 = 360.
            int y = location[1] + archView.getHeight() / 2 - energyWindow.getHeight() / 2;
            // Left gravity puts the tip's right edge at the anchor's left edge. Right gravity
            // swaps the background and starts the tip at the anchor's right edge. Any other
            // gravity, like a null anchor, leaves the window created but never shown.
            if (Gravity.LEFT == gravity || Gravity.START == gravity) {
                energyWindow.showAtLocation(archView.getRootView(), Gravity.NO_GRAVITY, location[0] - energyWindow.getWidth(), y);
            } else if (Gravity.RIGHT == gravity || Gravity.END == gravity) {
                background.setBackground(mContext.getDrawable(R.drawable.bg_energy_left_tips));
                energyWindow.showAtLocation(archView.getRootView(), Gravity.NO_GRAVITY, location[0] + archView.getWidth(), y);
            }
        }

        // The dismissal is posted even when nothing was shown, so closeSpeechTip still runs and
        // drops the unshown window.
        mainHandler.postDelayed(dismissRunnable, delayed);
    }

    private Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            closeSpeechTip();
        }
    };

    public void closeSpeechTip() {
        if (energyWindow != null) {
            try {
                energyWindow.dismiss();
            }catch (Exception e){
                XrsCrashReport.postCatchedException(new LiveException(TAG, e));
            }
            energyWindow = null;
        }
    }
}
