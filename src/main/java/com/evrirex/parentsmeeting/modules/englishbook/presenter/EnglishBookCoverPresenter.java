/*
 * Plays cover audio through the AudioPlayerManager obtained from the application context, and
 * forwards pause, stop, resume and release to it. None of the methods use the Context passed in.
 * play starts a file only if it exists on disk. Only completion reaches the view, carrying the
 * path that finished. Every other player callback just calls PlayerCallback's own handling.
 */
package com.evrirex.parentsmeeting.modules.englishbook.presenter;

import android.content.Context;

import com.evrirex.lib.framework.are.ContextManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.AudioPlayerManager;
import com.evrirex.parentsmeeting.module.audio.safeaudioplayer.PlayerCallback;
import com.evrirex.parentsmeeting.modules.englishbook.contract.EnglishBookCoverContract;

import java.io.File;

public class EnglishBookCoverPresenter implements EnglishBookCoverContract.Presenter {

    private EnglishBookCoverContract.View mView;

    public EnglishBookCoverPresenter(EnglishBookCoverContract.View mView) {
        this.mView = mView;
    }

    @Override
    public void play(Context context, String audioFilePath) {
        // A missing file returns silently, so the view never gets onPlayCompleted for that path.
        if (!new File(audioFilePath).exists()) {
            return;
        }
        // The manager is fetched from the application context, not the caller's context, so
        // playback is not tied to the caller's lifetime.
        AudioPlayerManager.get(ContextManager.getApplication()).start(audioFilePath, 100, new PlayerCallback() {

            @Override
            public void onPlaying(Object holder, AudioPlayerManager audioPlayer) {
                super.onPlaying(holder, audioPlayer);
            }

            @Override
            public void onGetMaxDuration(int duration) {
                super.onGetMaxDuration(duration);
            }

            @Override
            public void onProgress(int progress, Object holder, AudioPlayerManager audioPlayer) {
                super.onProgress(progress, holder, audioPlayer);
            }

            // This is the only callback with its own behaviour. The path captured from play tells
            // the view which audio finished.
            @Override
            public void onCompletion(Object holder, AudioPlayerManager audioPlayer) {
                mView.onPlayCompleted(audioFilePath);
            }

            @Override
            public void onPause(Object holder, AudioPlayerManager audioPlayer) {
                super.onPause(holder, audioPlayer);
            }

            @Override
            public void onStop(Object holder, AudioPlayerManager audioPlayer) {
                super.onStop(holder, audioPlayer);
            }

            @Override
            public void onError(String message, Object holder, AudioPlayerManager audioPlayer) {
                super.onError(message, holder, audioPlayer);
            }
        });
    }

    @Override
    public void pause(Context context) {
        AudioPlayerManager.get(ContextManager.getApplication()).pause();
    }

    @Override
    public void stop(Context context) {
        AudioPlayerManager.get(ContextManager.getApplication()).stop();
    }

    @Override
    public void release(Context context) {
        AudioPlayerManager.get(ContextManager.getApplication()).release();
    }

    @Override
    public void resume(Context context) {
        AudioPlayerManager.get(ContextManager.getApplication()).resume();
    }
}
