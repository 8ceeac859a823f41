/*
 * Connects the shared audio player to the evaluation screen's view. playAudio starts a URL and
 * forwards each player event to the matching view method. stop and release act on the same player
 * instance, which is reached through the application from ContextManager rather than through the
 * passed Context. After release clears mView, the null checks drop any player callback that
 * arrives later instead of calling into a gone view.
 */
package com.evrirex.parentsmeeting.modules.englishbook.presenter;

import android.content.Context;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.englishbook.contract.EvaluationFragmentContract;

public class EvalutionFragmentPresenter implements EvaluationFragmentContract.Presenter {
    /**
     * Cleared in release, which is why every callback tests it for null first.
     */
    private EvaluationFragmentContract.View mView;

    public EvalutionFragmentPresenter(EvaluationFragmentContract.View view){
        mView=view;
    }

    @Override
    public void playAudio(Context context, String audioUrl) {
        // The callback reads mView when each event fires, not when playback starts, so an event
        // that arrives after release finds null and is ignored.
        AudioPlayerManager.get(ContextManager.getApplication()).start(audioUrl, 100, new PlayerCallback() {
            @Override
            public void onPlaying(Object id, AudioPlayerManager audioPlayer) {
                super.onPlaying(id, audioPlayer);
                if (mView != null) {
                    mView.onPlaying();
                }
            }

            @Override
            public void onGetMaxDuration(int maxDuration) {
                super.onGetMaxDuration(maxDuration);
                if (mView != null) {
                    mView.getMaxDuration(maxDuration);
                }
            }

            @Override
            public void onProgress(int progress, Object id, AudioPlayerManager audioPlayer) {
                super.onProgress(progress, id, audioPlayer);
                if (mView != null) {
                    mView.onPlayProgress(progress);
                }
            }

            // Reports the end of playback to the view without calling the base callback first.
            @Override
            public void onCompletion(Object id, AudioPlayerManager audioPlayer) {
                if (mView != null) {
                    mView.onPlayCompleted();
                }
            }

            @Override
            public void onPause(Object id, AudioPlayerManager audioPlayer) {
                super.onPause(id, audioPlayer);
                if (mView != null) {
                    mView.onPlayPause();
                }
            }

            @Override
            public void onStop(Object id, AudioPlayerManager audioPlayer) {
                super.onStop(id, audioPlayer);
                if (mView != null) {
                    mView.onPlayStop();
                }
            }

            @Override
            public void onError(String msg, Object id, AudioPlayerManager audioPlayer) {
                super.onError(msg, id, audioPlayer);
                if (mView != null) {
                    mView.onPlayError();
                }
            }
        });
    }

    @Override
    public void stop(Context context) {
        AudioPlayerManager.get(ContextManager.getApplication()).stop();
    }

    @Override
    public void release(Context context) {
        // The player is released before the view reference is dropped, so the view is still set
        // while release runs.
        AudioPlayerManager.get(ContextManager.getApplication()).release();
        mView=null;
    }
}
