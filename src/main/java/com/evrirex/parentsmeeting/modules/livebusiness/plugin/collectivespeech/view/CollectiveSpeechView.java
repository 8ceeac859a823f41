package com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.view;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.collectivespeech.presenter.CollectiveSpeechPresenter;
import com.evrirex.parentsmeeting.modules.livebusiness.widgets.SoundWaveView;

import java.util.List;

/**
 * The collective speech view as CollectiveSpeechBll drives it: microphone, volume ripples, the
 * gold-microphone star, and the tips for no volume and a refused microphone.
 */
public abstract class CollectiveSpeechView extends BaseLivePluginView {

    /** Told when a tip the view showed goes away. */
    public interface OnTipHide {
        void hide();
    }

    public CollectiveSpeechView(Context context) {
        super(context);
    }

    public abstract void setSpeechCollecPresenter(CollectiveSpeechPresenter presenter);

    /** Recognition started: the ripples run. */
    public abstract void start();

    /** The microphone permission was refused. */
    public abstract void onDeny();

    /** Shows the "speak now" tip until volume is heard. */
    public abstract void onHaveVolume(OnTipHide onTipHide);

    /** Shows the given tip while nothing was recognised. */
    public abstract void onNoVolume(OnTipHide onTipHide, String tip);

    public abstract void addRipple(int level);

    public abstract List<SoundWaveView.Circle> getRipples();

    public abstract void showLottieView();

    public abstract boolean isLottieViewShowing();

    public abstract void startOrStopStarAnimation(int delay, boolean start);
}
