/*
 * The overridden CollectiveSpeechView calls set this view's state: start begins the ripples,
 * onDeny switches to the refused state, onHaveVolume and onNoVolume show timed tips, and the star
 * calls show and spin the star. The denied flag ties these together. It picks which presenter call
 * the close button makes, keeps the refusal tip from being hidden by tip timers, and is cleared by
 * start. Clicks made before setSpeechCollecPresenter do nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.view;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.config.CollspeechViewConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.entry.ViewSizeEntry;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.presenter.CollectiveSpeechPresenter;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.SoundWaveView;

import java.util.List;

/**
 * Collective speech on the ppt area: the microphone with its volume ripples, a tip above it, the
 * star once the gold microphone is earned, and a close button. A refused microphone shows a button
 * that asks for it again.
 */
public class CollectiveSpeechPager extends CollectiveSpeechView {
    /** How long a tip stays. */
    private static final long TIP_TIME = 3000;

    protected final String interactId;
    protected final BaseLivePluginDriver driver;
    protected final ILiveRoomProvider roomProvider;
    private CollectiveSpeechPresenter presenter;
    private SoundWaveView waveView;
    private ImageView ivMic;
    private ImageView ivStar;
    private TextView tvTip;
    private TextView tvOpen;
    private boolean denied;

    public CollectiveSpeechPager(Context context, String interactId, BaseLivePluginDriver driver, ILiveRoomProvider roomProvider) {
        super(context);
        this.interactId = interactId;
        this.driver = driver;
        this.roomProvider = roomProvider;
        // Sizes are applied at construction, so the views looked up in initViews must already be
        // bound once super(context) returns.
        applySize(getViewSizeConfig(false));
    }

    @Override
    public int getLayoutId() {
        return R.layout.live_group_collective_speech_pager;
    }

    @Override
    public void initViews() {
        waveView = findViewById(R.id.swv_collective_speech_wave);
        ivMic = findViewById(R.id.iv_collective_speech_mic);
        ivStar = findViewById(R.id.iv_collective_speech_star);
        tvTip = findViewById(R.id.tv_collective_speech_tip);
        tvOpen = findViewById(R.id.tv_collective_speech_open);
        findViewById(R.id.iv_collective_speech_close).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter == null) {
                    return;
                }
                // In the refused state the close is reported as a refusal close; otherwise it is a
                // normal one.
                if (denied) {
                    presenter.onDenyAudioClose();
                } else {
                    presenter.onClose();
                }
            }
        });
        tvOpen.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter != null) {
                    presenter.onRequest();
                }
            }
        });
    }

    /** Sizes (dp) of the microphone, its bottom margin and the star. */
    protected ViewSizeEntry getViewSizeConfig(boolean isFull) {
        // isFull is not read here; a subclass can override this method to size the views
        // differently.
        return CollspeechViewConfig.getDefaultViewSize();
    }

    private void applySize(ViewSizeEntry size) {
        float density = getResources().getDisplayMetrics().density;
        ViewGroup.LayoutParams mic = ivMic.getLayoutParams();
        // Image and star sizes are halved before the dp-to-px step: imgWidth 120 at density 3
        // gives 180 px. The bottom margin is not halved, so 20 at density 3 gives 60 px.
        mic.width = (int) (size.getImgWidth() / 2f * density);
        mic.height = (int) (size.getImgHeight() / 2f * density);
        ivMic.setLayoutParams(mic);
        ViewGroup.LayoutParams star = ivStar.getLayoutParams();
        star.width = (int) (size.getLottieWidth() / 2f * density);
        star.height = (int) (size.getLottieHeight() / 2f * density);
        ivStar.setLayoutParams(star);
        View box = findViewById(R.id.ll_collective_speech_mic);
        // The cast needs the box's parent to use this view's own LayoutParams type.
        LayoutParams boxParams = (LayoutParams) box.getLayoutParams();
        boxParams.bottomMargin = (int) (size.getMarginBottom() * density);
        box.setLayoutParams(boxParams);
    }

    @Override
    public void setSpeechCollecPresenter(CollectiveSpeechPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void start() {
        // Only the refusal tip is hidden here; a volume tip still showing keeps its own timer.
        if (denied) {
            tvTip.setVisibility(GONE);
        }
        // Leaving the refused state also hides the ask-again button.
        denied = false;
        tvOpen.setVisibility(GONE);
        waveView.setStart(true);
    }

    /** The speaking-volume capsule of the group-class pagers: ripples only, no close button. */
    public void startWithoutClose() {
        // The close button stays hidden on this instance, because start never shows it again.
        findViewById(R.id.iv_collective_speech_close).setVisibility(GONE);
        start();
    }

    public void setStart(boolean start) {
        waveView.setStart(start);
    }

    /** A volume on the 0..30 scale; louder voices spread wider ripples. */
    public void performVolume(int volume) {
        if (volume > 0) {
            // The level is 1 + volume/10, capped at 3: 5 gives 1, 15 gives 2, and 25 and 30 give
            // 3; 0 or below adds nothing.
            addRipple(Math.min(3, 1 + volume / 10));
        }
    }

    @Override
    public void onDeny() {
        denied = true;
        waveView.setStart(false);
        tvTip.setText(R.string.live_group_collective_speech_deny);
        // No timer hides this tip, because tip timers skip hiding while denied, so it stays until
        // start.
        tvTip.setVisibility(VISIBLE);
        tvOpen.setVisibility(VISIBLE);
    }

    @Override
    public void onHaveVolume(OnTipHide onTipHide) {
        showTip(R.string.live_group_collective_speech_tip, onTipHide);
    }

    @Override
    public void onNoVolume(OnTipHide onTipHide, String tip) {
        showTip(tip, onTipHide);
    }

    private void showTip(int text, final OnTipHide onTipHide) {
        showTip(getResources().getString(text), onTipHide);
    }

    private void showTip(CharSequence text, final OnTipHide onTipHide) {
        tvTip.setText(text);
        tvTip.setVisibility(VISIBLE);
        // Earlier timers are not cancelled, so each one hides the tip 3 s after its own call;
        // onTipHide runs even when the hide is skipped in the refused state.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!denied) {
                    tvTip.setVisibility(GONE);
                }
                if (onTipHide != null) {
                    onTipHide.hide();
                }
            }
        }, TIP_TIME);
    }

    @Override
    public void addRipple(int level) {
        waveView.addRipple(new SoundWaveView.Circle(0f, level));
    }

    @Override
    public List<SoundWaveView.Circle> getRipples() {
        return waveView.getRipples();
    }

    @Override
    public void showLottieView() {
        ivStar.setVisibility(VISIBLE);
    }

    @Override
    public boolean isLottieViewShowing() {
        // Showing is read from visibility alone, and nothing here hides the star again.
        return ivStar.getVisibility() == VISIBLE;
    }

    @Override
    public void startOrStopStarAnimation(int delay, boolean start) {
        // A running spin is cancelled first so spins do not stack; rotationBy then turns a full
        // circle from the current angle over 1 s, after delay ms.
        ivStar.animate().cancel();
        if (start) {
            ivStar.animate().setStartDelay(delay).rotationBy(360f).setDuration(1000).start();
        }
    }
}
