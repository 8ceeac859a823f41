/*
 * Plays one audio clip through AudioPlayerManager and shows a play/pause button, a seek bar, the
 * elapsed time and the total duration. setData stores the path and starts playback at once. The
 * player reports back through the inner callback, which writes a numeric state code and updates
 * the icon, seek bar and labels. The click and seek handlers read that code to decide whether to
 * resume, pause or start again. The host's onPause/onResume calls use a saved copy of the code so
 * that only audio that was playing is resumed.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.time.XesTimerUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.studycenter.R;

public class MaterialsAudioView extends ConstraintLayout {

    private String path;

    private ImageView ivIcon;
    private ImageView ivAction;
    private SeekBar sbProgress;
    private TextView tvProgress;
    private TextView tvMaxDuration;
    private TextView tvTitle;

    //播放器
    private AudioPlayerManager audioPlayerManager;
    //最大时长
    private String maxAudioDuration = "00:00";

    //播放状态：2 准备中，4 播放中，5 暂停，6 播放完成，7 停止，8 出错
    private int state = 0;

    /**
     * True while the user drags the seek bar; onProgress then leaves the bar and label alone so
     * player ticks do not move the thumb under the finger.
     */
    private boolean trackTouch = false;
    //课件播放时间
    private String curAudioDuration;

    //播放器回调
    private AudioPlayCallback audioPlayCallback;
    /**
     * Copy of state taken in onPause and read by onResume, so returning to the screen resumes only
     * audio that was playing (4) when the host paused.
     */
    private int originState = 0;

    public MaterialsAudioView(Context context) {
        this(context, null);
    }

    public MaterialsAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MaterialsAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation has to come before initView, because findViewById only finds children of the
        // inflated layout, and the listeners and initial values need those views.
        inflate(context, getViewLayout(), this);
        initView();
        initListener();
        initPlayer();
    }

    /**
     * A subclass may supply another layout, but it must hold the same view ids, since initView
     * looks each of them up.
     */
    protected int getViewLayout() {
        return R.layout.view_materials_audio_play;
    }

    private void initListener() {
        //滑动监听
        sbProgress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only drags by the user update the label here; progress pushed by the player is
                // shown through the callback's onProgress.
                if (fromUser) {
                    tvProgress.setText(XesTimerUtils.generateTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                trackTouch = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                trackTouch = false;
                // Seek bar progress uses the same units as the duration given to setMax in
                // onGetMaxDuration, so it can be passed straight to seekTo; if the clip was paused
                // (5), releasing the thumb also resumes it.
                audioPlayerManager.seekTo(seekBar.getProgress());
                if (state == 5) {
                    audioPlayerManager.resume();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
            }

        });

        ivAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                // Paused (5) resumes and playing (4) pauses; every other code (0 before any
                // callback, 2 preparing, 6 complete, 7 stopped, 8 error) starts the stored path
                // again.
                if (state == 5) {
                    audioPlayerManager.resume();
                } else if (state == 4) {
                    audioPlayerManager.pause();
                } else {
                    if (state == 7) {
                        // After a stop (7) every player on the application-level manager is
                        // released, and initPlayer fetches a manager and a new callback before
                        // start is called.
                        AudioPlayerManager.get(ContextManager.getApplication()).releaseEveryThing();
                        initPlayer();
                    }
                    audioPlayerManager.start(path, audioPlayCallback);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);

            }
        });
    }

    private void initPlayer() {
        // Each call also creates a fresh callback object, and that new object is what the next
        // start receives.
        audioPlayerManager = AudioPlayerManager.get(getContext());
        audioPlayCallback = new AudioPlayCallback();
    }

    private void initView() {
        ivIcon = findViewById(R.id.view_materials_audio_play_icon_iv);
        ivAction = findViewById(R.id.view_materials_audio_play_action_iv);
        sbProgress = findViewById(R.id.view_materials_audio_play_progress_seek);
        tvProgress = findViewById(R.id.view_materials_audio_play_progress_tv);
        tvMaxDuration = findViewById(R.id.view_materials_audio_play_max_duration_tv);
        tvTitle = findViewById(R.id.view_materials_audio_play_title_tv);

        // Starts at zero progress with the play icon; the pause icon only appears once onPlaying
        // fires.
        sbProgress.setProgress(0);
        ivAction.setImageResource(R.drawable.icon_materials_player_btn_play);
    }

    /**
     * 设置音频地址和标题并开始播放
     */
    public void setData(String path, String title) {
        // The path is kept so the play button can start the clip again after completion, a stop or
        // an error.
        this.path = path;
        audioPlayerManager.start(path, audioPlayCallback);
        tvTitle.setText(title);
    }

    /**
     * Each override records one of the state codes from the state field's comment, and the click
     * handler, the seek handler and onPause act on that code.
     */
    private class AudioPlayCallback extends PlayerCallback {
        @Override
        public void onPreparing(Object extraData, AudioPlayerManager playerManager) {
            super.onPreparing(extraData, playerManager);
            //重置课件播放进度
            state = 2;
            // Preparing a new start rewinds the bar and the label to zero before any progress
            // arrives.
            sbProgress.setProgress(0);
            tvProgress.setText(XesTimerUtils.generateTime(0L));
        }

        @Override
        public void onCompletion(Object extraData, AudioPlayerManager playerManager) {
            state = 6;
            // On completion the bar and label go back to zero; the next click falls into the start
            // branch (state 6) and plays from the beginning.
            sbProgress.setProgress(0);
            tvProgress.setText(XesTimerUtils.generateTime(0L));
            ivAction.setImageResource(R.drawable.icon_materials_player_btn_play);
        }

        @Override
        public void onError(String msg, Object extraData, AudioPlayerManager playerManager) {
            // The player's error message is shown to the user as a toast.
            XesToastUtils.showToast(msg);
            state = 8;
            ivAction.setImageResource(R.drawable.icon_materials_player_btn_play);
        }

        @Override
        public void onPause(Object extraData, AudioPlayerManager playerManager) {
            state = 5;
            ivAction.setImageResource(R.drawable.icon_materials_player_btn_play);
        }

        @Override
        public void onStop(Object extraData, AudioPlayerManager playerManager) {
            state = 7;
            ivAction.setImageResource(R.drawable.icon_materials_player_btn_play);
        }

        @Override
        public void onPlaying(Object extraData, AudioPlayerManager playerManager) {
            state = 4;
            ivAction.setImageResource(R.drawable.icon_materials_player_btn_pause);
        }

        @Override
        public void onGetMaxDuration(int duration) {
            //设置音频播放最大时长
            maxAudioDuration = XesTimerUtils.generateTime(duration);
            // The elapsed label is reset, and setMax gives the seek bar the same range that
            // onProgress and seekTo use.
            tvProgress.setText("00:00");
            tvMaxDuration.setText(maxAudioDuration);
            sbProgress.setMax(duration);
        }

        @Override
        public void onProgress(int progress, Object extraData, AudioPlayerManager playerManager) {
            String time = XesTimerUtils.generateTime(progress);
            // Ticks whose formatted text matches the last one shown are dropped, so the bar and
            // label change only when the displayed time changes.
            if (time.equals(curAudioDuration)) {
                return;
            }
            // While dragging, curAudioDuration is not updated, so the first tick after the drag
            // ends always refreshes the view.
            if (!trackTouch) {
                curAudioDuration = time;
                tvProgress.setText(curAudioDuration);
                // The animated setProgress(int, boolean) exists only from API 24 (N); older
                // devices jump to the new position.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    sbProgress.setProgress(progress, true);
                } else {
                    sbProgress.setProgress(progress);
                }
            }
        }
    }

    public void onPause() {
        // The state is saved even when not playing, so an onResume after pausing a stopped or
        // completed clip does nothing.
        originState = state;
        if (state == 4) {
            audioPlayerManager.pause();
        }
    }

    public void onResume() {
        if (originState == 4) {
            audioPlayerManager.resume();
        }
    }

    public void release() {
        // This releases every player held by the application-level manager, not only the one this
        // view started.
        AudioPlayerManager.get(ContextManager.getApplication()).releaseEveryThing();
    }
}
