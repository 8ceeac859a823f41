/*
 * Bridges a page's speech requests to SpeechAiUtils and to a single MediaPlayer, and reports back
 * by calling the page's JS functions. Evaluator callbacks arrive in mEvaluatorListener, which
 * passes them to the *Js methods. Every *Js method ends in callJs, which posts a javascript: URL
 * load to the main thread. The player state (mPlayer, mPlayingUrl, mPrepared) changes only inside
 * runnables posted to the main handler, so bridge threads never touch it directly. Each
 * translateVoice call records its arguments so reTranslateVoice can repeat it, and onDestroy stops
 * evaluation, drops pending posts and frees the player.
 */
package com.evrirex.parentsmeeting.module.browser.provider;

import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import com.evrirex.parentsmeeting.module.browser.provider.speech.H5SpeechInterface;
import com.evrirex.parentsmeeting.module.browser.provider.speech.SpeechAiUtils;
import com.garrora.speech.delegate.EvaluatorDelegateListener;
import com.tencent.smtt.sdk.WebView;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The "xesAppSpeechAssessment" object of a page: speech evaluation of a text the page gives, and
 * playback of recordings. Results go back to the page's JS functions onBeginOfSpeech(),
 * onVolumeUpdate(volume), onResult(status, data), onPlay() and onPlayStop().
 */
public class SpeechFunctionProvider implements H5SpeechInterface {

    private final WebView mWebView;
    /**
     * Main-looper handler: every player change and every page call goes through it, in posting
     * order.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private MediaPlayer mPlayer;
    private String mPlayingUrl;
    /**
     * True once the current player has finished preparing. playVoice resumes a player only after
     * this, and releasePlayer resets it.
     */
    private boolean mPrepared;
    /**
     * These hold the arguments of the last translateVoice call, kept for reTranslateVoice.
     * mLastPath holds the generated cache path when none was given, so a retry writes to the same
     * file.
     */
    private String mLastText;
    private int mLastSilSec;
    private boolean mLastEnglish;
    private String mLastPath;
    private int mLastPauseSec;
    /**
     * Set by onDestroy. Any callJs runnable that still runs checks it and skips loading into the
     * page.
     */
    private boolean mDestroyed;

    public SpeechFunctionProvider(WebView webView) {
        this.mWebView = webView;
    }

    private final EvaluatorDelegateListener mEvaluatorListener = new EvaluatorDelegateListener() {
        @Override
        public void onBeginOfSpeech() {
            onBeginOfSpeechJs();
        }

        @Override
        public void onVolumeUpdate(int volume) {
            onVolumeUpdateJs(volume);
        }

        @Override
        public void onResult(String resultJson) {
            // Status stays 0 when the result is not JSON or has no numeric "status" (optInt gives
            // 0), but the raw text is still sent to the page.
            int status = 0;
            try {
                status = new JSONObject(resultJson).optInt("status");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            onResultJs(status, resultJson);
        }
    };

    @Override
    public void onResultJs(int status, String data) {
        // quote turns the result into a JS string literal with its quotes escaped, e.g. status 1
        // with {"status":1} becomes onResult(1,"{\"status\":1}"). Null data is sent as the empty
        // string literal.
        callJs("onResult", status + "," + JSONObject.quote(data == null ? "" : data));
    }

    @Override
    public void onBeginOfSpeechJs() {
        callJs("onBeginOfSpeech", "");
    }

    @Override
    public void onVolumeUpdateJs(int volumeValue) {
        callJs("onVolumeUpdate", String.valueOf(volumeValue));
    }

    @JavascriptInterface
    @Override
    public String translateVoice(String strEvaluator, int vadStSilSec, boolean isEnglish, String localPath) {
        // The four-argument form uses the start-silence seconds as the pause seconds too, e.g. 3
        // gives vadStSilSec 3 and vadPauseSec 3.
        return translateVoice(strEvaluator, vadStSilSec, isEnglish, localPath, vadStSilSec);
    }

    /**
     * Starts evaluating the text against what the user says; the recording is saved at localPath
     * (a file of the app's cache when none is given).
     *
     * @return where the recording is saved
     */
    @JavascriptInterface
    @Override
    public String translateVoice(String strEvaluator, int vadStSilSec, boolean isEnglish, String localPath, int vadPauseSec) {
        String path = localPath;
        if (TextUtils.isEmpty(path)) {
            // When the page gives no path, the recording goes to a file under cache/h5speech named
            // by System.currentTimeMillis() with a .pcm ending.
            File dir = new File(mWebView.getContext().getCacheDir(), "h5speech");
            dir.mkdirs();
            path = new File(dir, System.currentTimeMillis() + ".pcm").getPath();
        }
        // Stored before the evaluator starts, so a retry has the arguments even if the start call
        // throws.
        mLastText = strEvaluator;
        mLastSilSec = vadStSilSec;
        mLastEnglish = isEnglish;
        mLastPath = path;
        mLastPauseSec = vadPauseSec;
        // The evaluator reports through mEvaluatorListener, whose callbacks reach the page via
        // callJs.
        SpeechAiUtils.startEnglishEvaluator(mWebView.getContext(), strEvaluator, isEnglish, path,
                vadStSilSec, vadPauseSec, mEvaluatorListener);
        return path;
    }

    /**
     * Evaluates the last text again.
     */
    @JavascriptInterface
    @Override
    public void reTranslateVoice() {
        // Nothing happens before the first translateVoice. The running evaluation is cancelled
        // first so the repeated start does not overlap it.
        if (mLastText != null) {
            SpeechAiUtils.cancel();
            translateVoice(mLastText, mLastSilSec, mLastEnglish, mLastPath, mLastPauseSec);
        }
    }

    @JavascriptInterface
    @Override
    public void stopTranslateVoice() {
        SpeechAiUtils.stop();
    }

    @JavascriptInterface
    @Override
    public void playVoice(final String voiceUrl) {
        // Bridge calls may arrive off the main thread, so all of the player logic runs in a
        // main-thread post.
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Same URL as the current player: if it is prepared (e.g. after pauseVoice) it
                // resumes and reports onPlay. If it is still preparing, the call returns, because
                // onPrepared will start it.
                if (mPlayer != null && TextUtils.equals(voiceUrl, mPlayingUrl)) {
                    if (mPrepared) {
                        mPlayer.start();
                        onPlayJs();
                    }
                    return;
                }
                // Any other URL replaces the old player. Releasing it here sends no onPlayStop for
                // the old URL.
                releasePlayer();
                mPlayer = new MediaPlayer();
                mPlayingUrl = voiceUrl;
                mPlayer.setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_MEDIA)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        mPrepared = true;
                        mp.start();
                        onPlayJs();
                    }
                });
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Finished playback frees the player, so replaying the same URL builds a
                        // new one.
                        releasePlayer();
                        onPlayStopJs();
                    }
                });
                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        releasePlayer();
                        onPlayStopJs();
                        // Returning true marks the error as handled, so MediaPlayer does not also
                        // call the completion listener.
                        return true;
                    }
                });
                try {
                    mPlayer.setDataSource(voiceUrl);
                    // Preparing asynchronously keeps the main thread free; playback starts in
                    // onPrepared.
                    mPlayer.prepareAsync();
                } catch (IOException | IllegalArgumentException | IllegalStateException e) {
                    releasePlayer();
                    onPlayStopJs();
                }
            }
        });
    }

    @JavascriptInterface
    @Override
    public void pauseVoice(final String voiceUrl) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Only a playing player of that URL is paused. The player and mPrepared stay, so
                // playVoice with the same URL resumes it. No JS event is sent.
                if (mPlayer != null && TextUtils.equals(voiceUrl, mPlayingUrl) && mPlayer.isPlaying()) {
                    mPlayer.pause();
                }
            }
        });
    }

    @JavascriptInterface
    @Override
    public void stopVoice(final String voiceUrl) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                // A stop for any URL other than the current one is ignored.
                if (mPlayer != null && TextUtils.equals(voiceUrl, mPlayingUrl)) {
                    releasePlayer();
                    onPlayStopJs();
                }
            }
        });
    }

    @Override
    public void onPlayJs() {
        callJs("onPlay", "");
    }

    @Override
    public void onPlayStopJs() {
        callJs("onPlayStop", "");
    }

    /**
     * Ends evaluation and playback when the page goes away.
     */
    public void onDestroy() {
        mDestroyed = true;
        SpeechAiUtils.onDestory();
        // Drops queued player runnables and page calls; mDestroyed covers those posted later.
        mMainHandler.removeCallbacksAndMessages(null);
        releasePlayer();
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
            mPlayingUrl = null;
            // Clearing the URL and mPrepared makes the next playVoice build a fresh player, even
            // for the same URL.
            mPrepared = false;
        }
    }

    /**
     * args is inserted as raw JS argument text, so callers pass literals already formatted
     * (numbers, quoted strings). An empty string gives a call with no arguments, e.g. onPlay().
     */
    private void callJs(final String function, final String args) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDestroyed) {
                    mWebView.loadUrl("javascript:" + function + "(" + args + ")");
                }
            }
        });
    }
}
