/*
 * Drives a MorningReadDonutProgress ring for the homework upload dialog. The constructor finds the
 * ring or adds one, forwards the ring's callbacks to the caller's DonutProgressListener, and
 * applies one colour and the text sizes. setProgress then reports upload progress until the ring
 * is full, and setUploadScuess switches it to the finished look with the success image and text.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.dialog;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.englishmorningread.dialog.MorningReadDonutProgress;
import com.evrirex.parentsmeeting.modules.englishmorningread.dialog.MorningReadDonutProgressListener;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;

/**
 * Drives the upload ring of the homework upload dialog: counts up while uploading, then shows the
 * finished state. The ring is the view hpt_dp_homework_uploading of the dialog layout; a layout
 * without it gets one added.
 */
public class HomeWorkUpLoadingHelper {
    private final MorningReadDonutProgress donutProgress;

    public HomeWorkUpLoadingHelper(View original, final DonutProgressListener listener) {
        // findViewById searches original itself and all of its descendants.
        MorningReadDonutProgress progress = original.findViewById(R.id.hpt_dp_homework_uploading);
        if (progress == null && original instanceof ViewGroup) {
            progress = new MorningReadDonutProgress(original.getContext());
            progress.setId(R.id.hpt_dp_homework_uploading);
            // A ring that has to be added is 96dp square, centred horizontally, with 24dp above
            // and below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(XesDensityUtils.dp2px(96), XesDensityUtils.dp2px(96));
            params.gravity = Gravity.CENTER_HORIZONTAL;
            params.topMargin = XesDensityUtils.dp2px(24);
            params.bottomMargin = XesDensityUtils.dp2px(24);
            ((ViewGroup) original).addView(progress, params);
        }
        donutProgress = progress;
        if (listener != null) {
            // The ring's callbacks are forwarded one to one, so callers depend only on
            // DonutProgressListener. When listener is null, no listener is set on the ring.
            donutProgress.setProgressListener(new MorningReadDonutProgressListener() {
                @Override
                public void precent100() {
                    listener.precent100();
                }

                @Override
                public void shoutDown() {
                    listener.shoutDown();
                }
            });
        }
        // This single colour is used for the main text, the secondary text and the finished
        // stroke.
        int color = original.getResources().getColor(R.color.COLOR_333333);
        // Each upload starts at 0 of 100. setShow100(false) here and setShow100(true) in
        // setUploadScuess toggle between the uploading and finished looks.
        donutProgress.setMax(100);
        donutProgress.setProgress(0);
        donutProgress.setTextColor(color);
        donutProgress.setTextSize(XesDensityUtils.sp2px(18));
        donutProgress.setfTextSzie(XesDensityUtils.sp2px(14));
        donutProgress.setfTextColor(color);
        donutProgress.setfTextContext(original.getContext().getString(R.string.dount_ftext));
        donutProgress.setfImageRecouse(R.drawable.ic_homework_success);
        donutProgress.setFinishedStrokeColor(color);
        donutProgress.setShow100(false);
    }

    public void setProgress(float progress, float max) {
        // Once full, later updates wait for a new upload.
        if (donutProgress.getProgress() != donutProgress.getMax()) {
            donutProgress.setMax(max);
            donutProgress.setProgress(progress);
        }
    }

    public void setProgress(int progress, int max) {
        // Int values are widened, so 3 of 4 parts still shows as three quarters.
        setProgress((float) progress, (float) max);
    }

    public void setUploadScuess() {
        donutProgress.setShow100(true);
        donutProgress.setfTextContext(donutProgress.getContext().getString(R.string.dount_fetext));
        // Filling the ring to max also makes any later setProgress call a no-op.
        donutProgress.setProgress(donutProgress.getMax());
        donutProgress.setDone(true);
    }
}
