/*
 * Draws a progress bar with a thumb view that follows the filled end. initView inflates the layout
 * and takes the track width as a fixed 300dp rather than measuring the view; setProgress then sets
 * the bar's value and moves the thumb by its left margin.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.evrirex.lib.frameutils.screen.XesDensityUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.R;

/**
 * 进度view 设置比例 0 -100
 */
public class ProgressView extends RelativeLayout {
    private ProgressBar progressBar;
    private View progressThumbView;
    private float ratio;
    private int totalWidth;

    public ProgressView(Context context) {
        this(context, null);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        LayoutInflater inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.view_group3v3_pkresult_progress, this);
        progressBar = findViewById(R.id.pb_pkresult_energy);
        totalWidth = XesDensityUtils.dp2px(300);
        ratio = totalWidth / 100f;
        progressThumbView = findViewById(R.id.progress_thumb);
    }

    /**
     * progress is expected in 0 to 100 and is not clamped. The thumb's left margin is that
     * fraction of the 300dp width minus 5dp: at 3x density, 900 px at 40 is 360, minus 15 gives
     * 345. At 0 the margin is negative 5dp.
     */
    public void setProgress(int progress) {
        int prob = (int) (totalWidth * progress / 100f);
        progressBar.setProgress(progress);
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) progressThumbView.getLayoutParams();
        layoutParams.leftMargin = prob - XesDensityUtils.dp2px(5);
        progressThumbView.setLayoutParams(layoutParams);
    }
}
