/*
 * A play/pause button for one audio clip, with a title and a wave-ring or frame animation that
 * runs while audio plays. The constructor reads XML attributes, binds the child views and gets an
 * AudioPlayerManager plus a callback. The click handler picks resume, pause or start from `state`,
 * and the AudioPlayCallback keeps `state` current from player events while it swaps the button
 * icon and starts or stops the animation. The host calls setData with a path before playing, calls
 * onPause/onResume in pairs around lifecycle changes, and calls release when done.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.customwidget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness.PaperTestObjectVoiceBll;

public class HomeworkAudioView extends RelativeLayout {
    private TextView tvTitle;
    private ImageView ivAction;
    private WaveAnimView wvAnim;
    private ImageView ivAnim;
    // 2 preparing, 4 playing, 5 paused, 6 completed, 7 stopped, 8 error
    private int state = 0;
    /**
     * Snapshot of `state` taken in onPause, so onResume resumes only audio that was playing (4) at
     * that moment.
     */
    private int originState = 0;
    private AudioPlayerManager audioPlayerManager;
    private AudioPlayCallback audioPlayCallback;
    private String descText;
    /**
     * Icon resource ids; each is 0 when its attribute is absent.
     */
    private int startIconRes = 0;
    private int pauseIconRes = 0;
    private int disIconRes = 0;
    private String path;
    private boolean playEnable = true;
    /**
     * The three wave settings below are -1 when the attribute is absent, and initView then leaves
     * WaveAnimView's own values in place; waveRadiusIncrease defaults to 1.
     */
    private int maxWaveRadius;
    private int startWaveRadius;
    private int maxWaveNum;
    private float waveRadiusIncrease;
    /**
     * Set only when the animDrawable attribute is an AnimationDrawable; when it stays null,
     * animStart falls back to the wave view even if useFrameAnim is true.
     */
    private AnimationDrawable animationDrawable;
    private PaperTestObjectVoiceBll voiceBll;
    private boolean useFrameAnim = false;
    private int frameAnimRes = 0;
    /**
     * Toast text for clicks with no path or with playback disabled; null or empty means the click
     * is silently ignored.
     */
    private String emptyDataSourceTip;


    public HomeworkAudioView(Context context) {
        this(context, null);
    }

    public HomeworkAudioView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Order matters: initAttr must run before initView, which reads descText, disIconRes and the
     * wave values, and initView must run before initListener, which needs ivAction bound. voiceBll
     * is only used at click time by getPlayUrl.
     */
    public HomeworkAudioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_homework_audio, this);
        initAttr(context, attrs);
        initView();
        initListener();
        initPlayer();

        voiceBll = new PaperTestObjectVoiceBll(context, 0);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        // Attributes are copied into fields and the TypedArray is recycled at once, so nothing
        // keeps a reference to it.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.HomeworkAudioView);
        if (typedArray != null) {
            startIconRes = typedArray.getResourceId(R.styleable.HomeworkAudioView_startPlayBackground, 0);
            pauseIconRes = typedArray.getResourceId(R.styleable.HomeworkAudioView_pausePlayBackground, 0);
            disIconRes = typedArray.getResourceId(R.styleable.HomeworkAudioView_disablePlayBackground, 0);
            descText = typedArray.getString(R.styleable.HomeworkAudioView_descriptionText);
            maxWaveRadius = typedArray.getDimensionPixelSize(R.styleable.HomeworkAudioView_maxWaveRadius, -1);
            startWaveRadius = typedArray.getDimensionPixelSize(R.styleable.HomeworkAudioView_startWaveRadius, -1);
            maxWaveNum = typedArray.getInt(R.styleable.HomeworkAudioView_maxWaveNum, -1);
            waveRadiusIncrease = typedArray.getFloat(R.styleable.HomeworkAudioView_waveRadiusIncrease, 1);
            useFrameAnim = typedArray.getBoolean(R.styleable.HomeworkAudioView_useFrameAnim, false);
            Drawable animDrawable = typedArray.getDrawable(R.styleable.HomeworkAudioView_animDrawable);
            if (animDrawable != null && animDrawable instanceof AnimationDrawable) {
                animationDrawable = (AnimationDrawable) animDrawable;
            }
            typedArray.recycle();
        }
    }

    private void initListener() {
        ivAction.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every exit path calls trackViewOnClick before returning, so analytics records
                // each click, including refused ones.
                if (TextUtils.isEmpty(path) || !playEnable) {
                    if (!TextUtils.isEmpty(emptyDataSourceTip)) {
                        XesToastUtils.showToast(emptyDataSourceTip);
                    }
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (audioPlayerManager == null) {
                    initPlayer();
                }
                // Dispatch on state: 5 resumes and 4 pauses. 7 builds a fresh manager and callback
                // and then starts. Any other value (0, 2, 6, 8) falls through to start, so after
                // completion or an error the next click calls start again with the same URL.
                if (state == 5) {
                    audioPlayerManager.resume();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if (state == 4) {
                    audioPlayerManager.pause();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                } else if (state == 7) {
                    initPlayer();
                }
                audioPlayerManager.start(getPlayUrl(), audioPlayCallback);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Replaces both the manager and the callback on each call; setData and the stopped branch of
     * the click handler rely on this to begin from a new callback instance.
     */
    private void initPlayer() {
        audioPlayerManager = AudioPlayerManager.get(getContext());
        audioPlayCallback = new AudioPlayCallback();
    }

    private void initView() {
        ivAction = findViewById(R.id.view_homework_voice_iv);
        tvTitle = findViewById(R.id.view_homework_voice_tv);
        wvAnim = findViewById(R.id.view_homework_voice_wv);
        ivAnim = findViewById(R.id.view_homework_voice_anim_iv);
        // The view starts with the disabled icon, because path is null until setData is called.
        ivAction.setImageResource(disIconRes);
        if (TextUtils.isEmpty(descText)) {
            tvTitle.setVisibility(GONE);
        } else {
            tvTitle.setVisibility(VISIBLE);
            tvTitle.setText(descText);
        }
        wvAnim.setRadiusIncrease(waveRadiusIncrease);
        if (maxWaveRadius != -1) {
            wvAnim.setMaxRadius(maxWaveRadius);
        }
        if (maxWaveNum != -1) {
            wvAnim.setMaxWaveNum(maxWaveNum);

        }
        if (startWaveRadius != -1) {
            wvAnim.setStartRadius(startWaveRadius);
        }
    }

    /**
     * Does not touch `state`; the icon shows start only when playback is enabled and the path is
     * non-empty, otherwise it shows the disabled icon.
     */
    public void setData(String path) {
        this.path = path;
        initPlayer();
        ivAction.setImageResource(playEnable && !TextUtils.isEmpty(path) ? startIconRes : disIconRes);
    }

    public void onPause() {
        originState = state;
        // Pauses only when audio is playing, so a clip the user had already paused stays paused
        // after onResume.
        if (originState == 4 && audioPlayerManager != null) {
            audioPlayerManager.pause();
        }
    }

    public void onResume() {
        if (originState == 4 && audioPlayerManager != null) {
            audioPlayerManager.resume();
        }
    }

    public void release() {
        if (audioPlayerManager != null) {
            audioPlayerManager.release();
        }
    }

    /**
     * Only changes the icon and the click rule; audio that is already playing keeps playing when
     * this is set to false.
     */
    public void setPlayEnable(boolean playEnable) {
        this.playEnable = playEnable;
        ivAction.setImageResource(playEnable && !TextUtils.isEmpty(path) ? startIconRes : disIconRes);
    }


    /**
     * An empty path is returned unchanged (null or ""). A value beginning with "http", which also
     * covers "https", is passed through voiceBll.getPlayCorrectVoiceUrl. Anything else is treated
     * as a local file path and returned as is.
     */
    private String getPlayUrl() {
        if (TextUtils.isEmpty(path)) {
            return path;
        }
        if (path.startsWith("http")) {
            return voiceBll.getPlayCorrectVoiceUrl(path);
        } else {
            return path;
        }
    }


    /**
     * Each callback writes the state code listed on `state` before or after updating the icon.
     * Terminal events (pause, error, stop, completion) always end with animStop.
     */
    private class AudioPlayCallback extends PlayerCallback {
        @Override
        public void onPreparing(Object attachment, AudioPlayerManager playerManager) {
            super.onPreparing(attachment, playerManager);
            state = 2;
            animStart();
        }

        @Override
        public void onPlaying(Object attachment, AudioPlayerManager playerManager) {
            // When frame animation is in use, animStart right after this replaces the pause icon
            // with the animation drawable; an icon returns only when a later callback sets one.
            ivAction.setImageResource(pauseIconRes);
            state = 4;
            // animStart also ran in onPreparing; on the wave path each start call adds another
            // ring.
            animStart();
        }

        @Override
        public void onPause(Object attachment, AudioPlayerManager playerManager) {
            state = 5;
            ivAction.setImageResource(startIconRes);
            animStop();
        }

        @Override
        public void onError(String error, Object attachment, AudioPlayerManager playerManager) {
            if (!TextUtils.isEmpty(error)) {
                XesToastUtils.showToast(error);
            }
            state = 8;
            // Shows the start icon again so the user can retry, or the disabled icon if the path
            // has since become empty.
            ivAction.setImageResource(TextUtils.isEmpty(path) ? disIconRes : startIconRes);
            animStop();
        }

        @Override
        public void onStop(Object attachment, AudioPlayerManager playerManager) {
            // State 7 makes the next click rebuild the player and callback before starting.
            state = 7;
            ivAction.setImageResource(startIconRes);
            animStop();
        }

        @Override
        public void onCompletion(Object attachment, AudioPlayerManager playerManager) {
            state = 6;
            ivAction.setImageResource(TextUtils.isEmpty(path) ? disIconRes : startIconRes);
            animStop();
        }
    }

    /**
     * The frame animation needs both the flag and a loaded AnimationDrawable; otherwise the wave
     * view runs.
     */
    private void animStart() {
        if (useFrameAnim && animationDrawable != null) {
            ivAction.setImageDrawable(animationDrawable);
            animationDrawable.start();
        } else {
            wvAnim.start();
        }
    }

    /**
     * Stops both animations whatever animStart chose. The button image is not restored here, so
     * callers set an icon just before calling it.
     */
    private void animStop() {
        wvAnim.stop();
        if (animationDrawable != null) {
            animationDrawable.stop();
        }
    }

    public void setEmptyDataSourceTip(String emptyDataSourceTip) {
        this.emptyDataSourceTip = emptyDataSourceTip;
    }

}
