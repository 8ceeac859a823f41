/*
 * Configures a donut-shaped upload progress view found inside a given view tree, then moves it
 * through upload states. The constructor converts the sp and dp sizes to pixels and sets colors,
 * finish texts and the success image. It also starts the view at 0 out of 100, with its "100"
 * label hidden. setProgress feeds updates until progress reaches max. setUploadScuess and
 * setUploadError both jump to max and mark the view done, which freezes later updates until
 * restProgress returns it to zero.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.dialog;

import android.content.Context;
import android.view.View;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.englishmorningread.R;

public class EnglishMorningReadUpLoadingHelper {

    private MorningReadDonutProgress donutProgress;
    private float fTextSzie = 20;
    private float watingTextSize = 18;
    private float strokeWidth = 6;

    /**
     * Overwrites the default sizes with pixel values once per instance. The listener is passed
     * straight to the view.
     */
    public EnglishMorningReadUpLoadingHelper(View original, MorningReadDonutProgressListener listener) {
        fTextSzie = XesDensityUtils.sp2px(fTextSzie);
        watingTextSize = XesDensityUtils.sp2px(watingTextSize);
        strokeWidth = XesDensityUtils.dp2px(strokeWidth);
        donutProgress = original.findViewById(R.id.hpt_dp_homework_uploading);
        donutProgress.setProgressListener(listener);
        donutProgress.setMax(100);
        donutProgress.setProgress(0);
        int color = original.getResources().getColor(R.color.COLOR_333333);
        donutProgress.setTextColor(color);
        donutProgress.setTextSize(watingTextSize);
        donutProgress.setfTextSzie(fTextSzie);
        donutProgress.setfImageRecouse(R.drawable.ic_homework_success);
        donutProgress.setFinishedStrokeColor(color);
        donutProgress.setfTextColor(color);
        donutProgress.setfTextContext(original.getContext().getString(R.string.dount_ftext));
        donutProgress.setFinishedStrokeWidth(strokeWidth);
        donutProgress.setUnfinishedStrokeWidth(strokeWidth);
        donutProgress.setShow100(false);
    }

    public void setUploadScuess() {
        donutProgress.setShow100(true);
        donutProgress.setProgress(donutProgress.getMax());
        donutProgress.setDone(true);
    }

    /**
     * Swaps the finish text to the error string but leaves the "100" label setting as it was.
     */
    public void setUploadError(Context context) {
        donutProgress.setfTextContext(context.getString(R.string.dount_fetext));
        donutProgress.setProgress(donutProgress.getMax());
        donutProgress.setDone(true);
    }


    public void restProgress() {
        donutProgress.setShow100(false);
        donutProgress.setProgress(0);
        donutProgress.setDone(false);
    }


    /**
     * Skipped whenever current progress equals max, so updates arriving after success or error do
     * not move the ring. Progress is applied before the new max.
     */
    public void setProgress(float progress, float max) {
        if (donutProgress.getProgress() != donutProgress.getMax()) {
            donutProgress.setProgress(progress);
            donutProgress.setMax(max);
        }

    }

    /**
     * Only zeroes the progress; unlike restProgress it leaves the done flag and the "100" label
     * unchanged.
     */
    public void closeProgressView() {
        donutProgress.setProgress(0);
    }


    public MorningReadDonutProgress getDonutProgress() {
        return donutProgress;
    }

    public void setDonutProgress(MorningReadDonutProgress donutProgress) {
        this.donutProgress = donutProgress;
    }
}
