/*
 * Plays one audio file with the platform MediaPlayer and reports start, stop, completion and error
 * to a single listener. start prepares the player asynchronously, begins playback when preparation
 * completes, then registers a receiver and broadcasts a stop action. Other instances that receive
 * that action stop themselves, while the isOwn flag stops this instance from reacting to its own
 * broadcast. stop releases the player and unregisters the receiver.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.voicecard;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.net.Uri;

import com.evrirex.common.base.BaseApplication;

public class VCMediaPlayer {
    /**
     * Shared action string: each started player both listens for it and sends it, and
     * AudioRecordPlayer sends it before recording.
     */
    public static String VC_STOP_VOICE = "android.intent.action.stopVoice";
    private Context context;
    /**
     * 播放语音路径
     */
    private String voicePath;
    private MediaPlayer mediaPlayer;
    private OnPlayListener onPlayListener;
    /**
     * 停止广播是否由自己发出
     */
    private boolean isOwn;

    public VCMediaPlayer(Context context, String voicePath) {
        this.context = context;
        this.voicePath = voicePath;
    }

    /**
     * Any previous player is released first. Playback begins later in onPrepared. Setup exceptions
     * release the player, so start reports onError instead of onStart.
     */
    private void init() {
        try {
            if (mediaPlayer != null) {
                mediaPlayer.reset();
                mediaPlayer.release();
                mediaPlayer = null;
            }

            mediaPlayer = new MediaPlayer();
            //设置声音文件
            mediaPlayer.setDataSource(BaseApplication.getContext(), Uri.parse(voicePath));
            //播放完成后的触发
            mediaPlayer.setOnCompletionListener(mp -> {
                if (onPlayListener != null) {
                    onPlayListener.onCompletion();
                }
            });
            //准备完成后的触发
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer player) {
                    // Playback begins here, after start has already returned and reported onStart.
                    player.start();
                }
            });

            mediaPlayer.setOnErrorListener((mp, what, extra) -> {
                if (onPlayListener != null) {
                    onPlayListener.onError();
                }
                // Returning false tells MediaPlayer the error was not handled, so the completion
                // listener also runs and the listener gets onError followed by onCompletion.
                return false;
            });
            mediaPlayer.prepareAsync();
        } catch (Exception e) {
            e.printStackTrace();
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
        }

    }

    /**
     * onStart means setup succeeded, not that audio is audible yet, since preparation finishes
     * asynchronously.
     */
    public void start() {
        init();
        if (mediaPlayer == null) {
            if (onPlayListener != null) {
                onPlayListener.onError();
            }
            return;
        }
        if (onPlayListener != null) {
            onPlayListener.onStart();
        }
        // Must be set before the broadcast goes out so that this instance's own receiver ignores
        // it.
        isOwn = true;
        registerReceiverStopVoice(true);
        context.sendBroadcast(new Intent(VC_STOP_VOICE));
    }

    /**
     * Reports onStop even when no player exists, so callers may get onStop from a plain release.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }

        if (onPlayListener != null) {
            onPlayListener.onStop();
        }
        registerReceiverStopVoice(false);

    }

    private void registerReceiverStopVoice(boolean isRegister) {
        if (context == null) {
            return;
        }
        if (isRegister) {
            if (receiver == null) {
                // Together with the null check, prevents registering a second receiver when start
                // is called again on the same instance.
                if (!hasRegister) {
                    receiver = new VoiceReceiver();
                    filter = new IntentFilter();
                    filter.addAction(Intent.ACTION_SCREEN_OFF);
                    filter.addAction(VC_STOP_VOICE);
                    context.registerReceiver(receiver, filter);
                    hasRegister = true;
                }
            }
        } else {
            // Unregistering a receiver that the platform no longer holds throws; that is swallowed
            // so stop always completes.
            try {
                if (receiver != null && hasRegister) {
                    context.unregisterReceiver(receiver);
                    receiver = null;
                    hasRegister = false;
                }
            } catch (Exception e) {

            }

        }
    }


    private VoiceReceiver receiver;

    /**
     * 注册广播
     */
    private IntentFilter filter;

    private boolean hasRegister;

    private class VoiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Screen-off and the stop action are handled the same way: stop only if actually
            // playing and the broadcast did not come from this instance's own start.
            if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    if (!isOwn) {
                        stop();
                    }
                }
                // The own-broadcast exemption is used up by the first broadcast received, so the
                // next one from another player stops this one.
                isOwn = false;
            } else if (intent.getAction().equals(VC_STOP_VOICE)) {
                if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                    if (!isOwn) {
                        stop();
                    }
                }
                isOwn = false;
            }

        }
    }

    /**
     * Asks the platform player directly, so it is false while preparing and after completion or
     * stop.
     */
    public boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    public OnPlayListener getOnPlayListener() {
        return onPlayListener;
    }

    public void setOnPlayListener(OnPlayListener onPlayListener) {
        this.onPlayListener = onPlayListener;
    }

    public interface OnPlayListener {
        void onStart();

        void onStop();

        void onCompletion();

        void onError();
    }
}
