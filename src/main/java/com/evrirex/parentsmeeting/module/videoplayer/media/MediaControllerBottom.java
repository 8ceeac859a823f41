/*
 * Builds the bottom bar in code and wires its buttons to the owning MediaController and the
 * BackMediaPlayerControl. Play/pause goes through the controller's doPauseResume, the speed label
 * steps the player through a fixed list of speeds, and the full-screen icon asks the player to
 * switch orientation. The controller pushes duration and position in through setProgress.
 * setProgress stores the duration, which the seek listener later uses to turn the bar's 0 to 1000
 * range back into milliseconds, so a drag seeks to a real position only after setProgress has run
 * with a positive duration. The key-tip and key-point layers are created empty here.
 */
package com.evrirex.parentsmeeting.module.videoplayer.media;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.parentsmeeting.module.player.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

/**
 * The bottom bar of a MediaController: play/pause, played time, the seek bar (with a layer for
 * the question marks of a playback over it and the tips of the marks above it), total time, speed
 * and full screen. The seek bar counts in thousandths of the video.
 */
public class MediaControllerBottom extends LinearLayout {

    /**
     * nextSpeed visits these in order and wraps from 0.8 back to 1.0; index 0 is normal speed and
     * matches the initial mSpeedIndex.
     */
    private static final float[] SPEEDS = {1.0f, 1.25f, 1.5f, 2.0f, 0.8f};

    private final MediaController mController;
    private final BackMediaPlayerControl mPlayer;
    private final ImageView mPauseButton;
    private final TextView mTimeCurrent;
    private final SeekBar mProgress;
    private final TextView mTimeTotal;
    private final TextView mSpeed;
    private final ImageView mAllView;
    /**
     * Index into SPEEDS of the speed last chosen on this bar; it starts at 0, which is 1.0.
     */
    private int mSpeedIndex;
    /**
     * Milliseconds from the last setProgress call; it stays 0 until then, so a drag before that
     * seeks to 0.
     */
    private long mDuration;

    public MediaControllerBottom(Context context, MediaController controller, BackMediaPlayerControl player) {
        super(context);
        mController = controller;
        mPlayer = player;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.parseColor("#80000000"));

        // Added before the control row in this vertical layout, so the tip layer sits above the
        // buttons and the seek bar.
        RelativeLayout keyTip = new RelativeLayout(context);
        keyTip.setId(R.id.rl_video_mediacontroller_keytip);
        addView(keyTip, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(8);
        row.setPadding(padding, padding, padding, padding);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mPauseButton = new ImageView(context);
        mPauseButton.setId(R.id.iv_video_mediacontroller_controls_playpause);
        mPauseButton.setImageResource(R.drawable.ic_playcontroller_play_66);
        mPauseButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mController.doPauseResume();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        row.addView(mPauseButton, new LayoutParams(dp(32), dp(32)));

        mTimeCurrent = createText(context);
        mTimeCurrent.setId(R.id.tv_video_mediacontroller_controls_timecurrent);
        row.addView(mTimeCurrent);

        RelativeLayout seekLayout = new RelativeLayout(context);
        mProgress = new SeekBar(context);
        mProgress.setId(R.id.sbar_video_mediacontroller_controls_seekbar);
        // The bar counts thousandths of the video, not milliseconds: a position of 30000 in a
        // 120000 ms video shows as 250.
        mProgress.setMax(1000);
        mProgress.setOnSeekBarChangeListener(mSeekListener);
        seekLayout.addView(mProgress, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        RelativeLayout keyPoints = new RelativeLayout(context);
        keyPoints.setId(R.id.rl_video_mediacontroller_keypoints);
        // Added after the SeekBar in the same RelativeLayout and centred vertically, so this 16dp
        // layer is drawn over the bar's track.
        seekLayout.addView(keyPoints, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(16)));
        ((RelativeLayout.LayoutParams) keyPoints.getLayoutParams()).addRule(RelativeLayout.CENTER_VERTICAL);
        row.addView(seekLayout, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));

        mTimeTotal = createText(context);
        mTimeTotal.setId(R.id.tv_video_mediacontroller_controls_timetotal);
        row.addView(mTimeTotal);

        mSpeed = createText(context);
        mSpeed.setId(R.id.tv_video_mediacontroller_controls_speed);
        // Default label for normal speed; nextSpeed puts it back whenever the speed returns to
        // 1.0.
        mSpeed.setText("倍速");
        // Hidden until setSetSpeedVisable(true).
        mSpeed.setVisibility(GONE);
        mSpeed.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                nextSpeed();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        row.addView(mSpeed);

        mAllView = new ImageView(context);
        mAllView.setId(R.id.iv_video_mediacontroller_controls_allview);
        mAllView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mPlayer.changeLOrP();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        row.addView(mAllView, new LayoutParams(dp(32), dp(32)));
    }

    private TextView createText(Context context) {
        TextView textView = new TextView(context);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setPadding(dp(6), 0, dp(6), 0);
        return textView;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private void nextSpeed() {
        // With five speeds, index 4 (0.8) plus one is 5, and 5 % 5 gives 0, back to 1.0.
        mSpeedIndex = (mSpeedIndex + 1) % SPEEDS.length;
        float speed = SPEEDS[mSpeedIndex];
        mPlayer.setSpeed(speed);
        // Speeds other than 1.0 show as the float followed by X: 1.25 shows "1.25X" and 2.0 shows
        // "2.0X".
        mSpeed.setText(speed == 1.0f ? "倍速" : speed + "X");
        // Restarts the controller's hide timer, so the bars stay up while the user taps through
        // the speeds.
        mController.show();
    }

    public void setProgress(long duration, long position) {
        mDuration = duration;
        // Skips the division while the length is unknown (0), so the bar keeps its last value; the
        // time labels are still set.
        if (duration > 0) {
            // 1000L makes the product a long, so long positions don't overflow int: position 45000
            // of 90000 gives 500.
            mProgress.setProgress((int) (1000L * position / duration));
        }
        mTimeCurrent.setText(XesTimerUtils.generateTime(position));
        mTimeTotal.setText(XesTimerUtils.generateTime(duration));
    }

    public void updatePausePlay(boolean isPlaying) {
        mPauseButton.setImageResource(isPlaying ? R.drawable.ic_playcontroller_pause_66 : R.drawable.ic_playcontroller_play_66);
    }

    /**
     * Shows the full-screen button.
     */
    public void setAutoOrientation(boolean show) {
        mAllView.setVisibility(show ? VISIBLE : GONE);
    }

    public void setSetSpeedVisable(boolean show) {
        mSpeed.setVisibility(show ? VISIBLE : GONE);
    }

    private final SeekBar.OnSeekBarChangeListener mSeekListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            if (fromUser) {
                // Only drags by the user preview the target time here; a duration of 120000 and
                // progress 250 show 30000 ms. Updates made in code already set this label through
                // setProgress.
                mTimeCurrent.setText(XesTimerUtils.generateTime(mDuration * progress / 1000L));
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // An hour-long timeout keeps the bars up while the thumb is held; show(int) also
            // removes any pending hide.
            mController.show(3600000);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek happens only on release, turning thousandths back into milliseconds. show()
            // then brings back the normal timeout.
            mPlayer.seekTo(mDuration * seekBar.getProgress() / 1000L);
            mController.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
        }
    };
}
