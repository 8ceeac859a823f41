/*
 * Shows a volume bar that hides itself. It starts GONE, and each setVolume call makes it visible,
 * updates the bar and schedules a hide two seconds later. The visible flag mirrors the visibility
 * set through setVisible, which lets that method skip changes that would do nothing.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.record.widget.recordview.controller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.evrirex.parentsmeeting.modules.happyexplore.R;

/**
 * description：音量改变的悬浮view*
 */

public class VolumeFloatView extends FrameLayout {

    ImageView icon;

    ProgressBar volumeBar;

    /**
     * Milliseconds, as passed to postDelayed.
     */
    public final static int DEFAULT_DISMISS_DURATION = 2000;
    private boolean visible;

    public VolumeFloatView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public VolumeFloatView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VolumeFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public VolumeFloatView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context) {
        // Hidden until the first setVolume call.
        View.inflate(context, R.layout.custom_view_player_volume, this);
        setVisibility(GONE);
        icon = (ImageView) findViewById(R.id.icon);
        volumeBar = (ProgressBar) findViewById(R.id.volumeBar);
    }

    public void setMax(int max) {
        volumeBar.setMax(max);
    }

    /**
     * Removing the pending dismiss before reposting means rapid calls keep the view shown until
     * 2000 ms after the last one. Both the remove and the post use volumeBar, so they act on the
     * same queue.
     */
    public void setVolume(int volume) {
        setVisible(true);
        volumeBar.removeCallbacks(dismissAction);
        volumeBar.setProgress(volume);
        volumeBar.postDelayed(dismissAction, DEFAULT_DISMISS_DURATION);
    }

    /**
     * The flag changes only here, so visibility set directly through setVisibility is not seen by
     * it.
     */
    public void setVisible(boolean visible) {
        if (this.visible == visible) {
            return;
        }
        this.visible = visible;
        setVisibility(visible ? VISIBLE : GONE);
    }

    private Runnable dismissAction = new Runnable() {
        @Override
        public void run() {
            setVisible(false);
        }
    };
}
