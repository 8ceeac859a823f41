/*
 * Plays the voice clips of paper-test questions through the static AudioPlayer and reports their
 * state to the UI over EventBus. A play-or-pause request first settles the current URL and
 * releases the player if that URL changed. It then pauses, resumes a prepared clip, or starts one
 * of four start paths chosen by correctType. Each start path plays a cached MP3 when one exists in
 * the voice directory; otherwise it streams the web URL while downloading the clip into that cache
 * for later plays. mVoiceIndex and mCurrentPlayVoiceUrl carry the current clip between these calls
 * and the player callbacks.
 */
package com.evrirex.parentsmeeting.modules.homeworkpapertest.bussiness;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.config.FileConfig;
import com.evrirex.common.http.DownloadCallBack;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.file.XesSDCardUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.audio.AudioPlayer;
import com.evrirex.parentsmeeting.module.audio.AudioPlayerListening;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.R;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.event.QuestionEvent;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.http.HomeWorkApis;
import com.evrirex.parentsmeeting.modules.homeworkpapertest.widget.textview.span.QuestionAudioBusiness;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.xutils.xutils.common.util.MD5;

public class PaperTestObjectVoiceBll {
    private Context mContext;

    /**
     * 正在下载的语音地址
     */

    private HashMap<String, String> mHmapCancelable = new HashMap<String, String>();

    /**
     * Index of the question whose voice is current, sent with the status events. It stays -1 until
     * a start method or setCurrentVoiceIndex sets it.
     */
    private int mVoiceIndex = -1;

    /**
     * URL of the clip last asked for. An empty URL passed to playOrPause keeps the previous one,
     * and releasePlayVoice clears it.
     */
    private String mCurrentPlayVoiceUrl;

    /**
     * Set and read only through setTopVoicePlaying and isTopVoicePlaying; playback in this class
     * does not change it.
     */
    private boolean isTopVoicePlaying = false;


    /**
     * Length reported by the player for the clip being played, kept so that completion can post a
     * progress event with the full length.
     */
    private int mPlayVoiceTotal = 0;

    public PaperTestObjectVoiceBll(Context context, int voiceType) {
        this.mContext = context;
    }

    public void setCurrentVoiceIndex(int index) {
        mVoiceIndex = index;
    }

    /**
     * Pauses only when the player is playing, then posts a status event with the paused flag true,
     * the same as the pause branch of playOrPause.
     */
    public void pauseVoice() {
        if (AudioPlayer.isPlaying()) {
            //停止播放
            AudioPlayer.pause();
            EventBus.getDefault().post(new QuestionEvent.OnVoicePlayStatusEvent(mVoiceIndex, true, AudioPlayer.isPlaying()));
        }
    }

    /**
     * Clearing the URL first means a later request with an empty URL finds nothing to play instead
     * of restarting the released clip.
     */
    public void releasePlayVoice() {
        mCurrentPlayVoiceUrl = null;
        AudioPlayer.releaseAudioPlayer(mContext);
    }

    /**
     * Entry point for the UI with audio type 0. If the clip is not prepared, correctType picks the
     * start path: 0 playTotalCorrectVoice, 1 playCorrectVoice, 2 playCorrectTeacherVoice, 3
     * playCorrectStudentVoice.
     */
    public void playOrPause(final String voiceUrl, int correctType) {
        playOrPause(voiceUrl, 0, correctType);
    }

    private void playOrPause(final String voiceUrl, int audioType, int correctType) {
        if (!TextUtils.isEmpty(voiceUrl)) {
            mCurrentPlayVoiceUrl = voiceUrl;
        }
        // A player holding a different clip is released before deciding, so the play-or-pause step
        // below acts on the requested clip.
        if (!AudioPlayer.isSameVoiceUrl(voiceUrl)) {
            //切换了语音，释放之前的播放器
            AudioPlayer.releaseAudioPlayer(mContext);
        }
        //有播放内容，判定播放或者暂停
        playOrPause(audioType, correctType);
    }


    /**
     * 自定义播放/暂停
     */
    private void playOrPause(int audioType, int correctType) {
        // Toggle: a playing clip is paused, and the status event carries paused = true with the
        // player's current state.
        if (AudioPlayer.isPlaying()) {
            //停止播放
            AudioPlayer.pause();
            EventBus.getDefault().post(new QuestionEvent.OnVoicePlayStatusEvent(mVoiceIndex, true, AudioPlayer.isPlaying()));
        } else {
            if (!TextUtils.isEmpty(mCurrentPlayVoiceUrl)) {
                //开始播放 判定是否 已缓冲/缓冲后转为在线
                if (AudioPlayer.isCanPlaying()) {
                    AudioPlayer.play();
                    EventBus.getDefault().post(new QuestionEvent.OnVoicePlayStatusEvent(mVoiceIndex, false, AudioPlayer.isPlaying()));
                } else {
                    // A correctType outside 0..3 starts nothing and posts no event.
                    switch (correctType) {
                        case 0:
                            playTotalCorrectVoice(mCurrentPlayVoiceUrl, mVoiceIndex, true, audioType);
                            break;
                        case 1:
                            playCorrectVoice(mCurrentPlayVoiceUrl, mVoiceIndex, true, audioType);
                            break;
                        case 2:
                            playCorrectTeacherVoice(mCurrentPlayVoiceUrl, mVoiceIndex, true, audioType);
                            break;
                        case 3:
                            playCorrectStudentVoice(mCurrentPlayVoiceUrl, mVoiceIndex, true, audioType);
                            break;
                    }
                }
            }
        }
    }

    /**
     * 播放点评
     */

    private void playTotalCorrectVoice(final String playVoiceUrl, final int voiceIndex, boolean isNeedCache, int audioType) {
        // Uses the asynchronous player call and reports only the total length once the clip is
        // prepared. currentDuration is left empty, so this path posts no running progress.
        mVoiceIndex = voiceIndex;
        boolean isPlaySuccess = AudioPlayer.audioAsyncPlayerControl(getPlayCorrectVoiceUrl(playVoiceUrl), mContext, 1000, new AudioPlayerListening() {
            @Override
            public void playComplete(int duration) {//播放完成
                EventBus.getDefault().post(new QuestionEvent.OnVoicePlayStatusEvent(voiceIndex, true, false));
            }

            @Override
            public void prepared(int duration) {
                EventBus.getDefault().post(new QuestionEvent.OnVoicePlayStatusEvent(voiceIndex, false, AudioPlayer.isPlaying()));
                EventBus.getDefault().post(new QuestionEvent.OnVoicePlayingCurrentProgressEvent(duration));
            }

            @Override
            public void currentDuration(int currentPosition, int duration) {
            }
        }, isNeedCache, audioType, true);

        // A true result posts a status right away, and prepared posts another once the clip is
        // ready. A false result shows a retry toast and posts no status.
        if (isPlaySuccess){
            EventBus.getDefault().post(new QuestionEvent.OnVoicePlayStatusEvent(voiceIndex, false, AudioPlayer.isPlaying()));
        }else {
            XesToastUtils.showToast("播放失败，重试");
        }
    }

    /**
     * Public so callers can start a clip directly with their own index. Besides status events it
     * posts OnVoicePlayingCurrentsProgressEvent with position and length, so a progress bar can
     * follow playback.
     */
    public  void playCorrectVoice(final String playVoiceUrl, final int voiceIndex, boolean isNeedCache, int audioType) {
        mVoiceIndex = voiceIndex;
        boolean isPlaySuccess = AudioPlayer.audioPlayerControl(getPlayCorrectVoiceUrl(playVoiceUrl), mContext, 1000, new AudioPlayerListening() {
            @Override
            public void playComplete(int duration) {//播放完成
                EventBus.getDefault().post(new QuestionEvent.OnVoicePlayStatusEvent(voiceIndex, true, false));
                // Completion posts position 0 with the stored length, which moves the bar back to
                // its start and keeps its scale.
                EventBus.getDefault().post(new QuestionEvent.OnVoicePlayingCurrentsProgressEvent(0, mPlayVoiceTotal));
            }

            @Override
            public void prepared(int duration) {
                mPlayVoiceTotal = duration;
                EventBus.getDefault().post(new QuestionEvent.OnVoicePlayStatusEvent(voiceIndex, false, AudioPlayer.isPlaying()));
                EventBus.getDefault().post(new QuestionEvent.OnVoicePlayingCurrentsProgressEvent(0, duration));
            }

            @Override
            public void currentDuration(int currentPosition, int duration) {
                // Ticks that arrive while the player is not playing are dropped, so the bar stays
                // where the pause left it.
                if (AudioPlayer.isPlaying()) {
                    mPlayVoiceTotal = duration;
                    EventBus.getDefault().post(new QuestionEvent.OnVoicePlayingCurrentsProgressEvent(currentPosition, duration));
                }
            }

        }, isNeedCache, audioType, true);

        if (isPlaySuccess){
            EventBus.getDefault().post(new QuestionEvent.OnVoicePlayStatusEvent(voiceIndex, false, AudioPlayer.isPlaying()));
        }else {
            XesToastUtils.showToast("播放失败，重试");
        }
    }

    /**
     * Teacher clips post their own event types. QuestionAudioBusiness play stays disabled from a
     * successful start until completion, and is enabled again if the start fails.
     */
    private void playCorrectTeacherVoice(final String playVoiceUrl, final int voiceIndex, boolean isCache, int audioType) {
        mVoiceIndex = voiceIndex;
        boolean isPlaySuccess = AudioPlayer.audioPlayerControl(getPlayCorrectVoiceUrl(playVoiceUrl), mContext, 1000, new AudioPlayerListening() {
            @Override
            public void playComplete(int duration) {//播放完成
                EventBus.getDefault().post(new QuestionEvent.OnTeacherVoicePlayStatusEvent(voiceIndex, true, false));
                QuestionAudioBusiness.getInstance(mContext).setEnablePlay(true);
            }

            @Override
            public void prepared(int duration) {
                mPlayVoiceTotal = duration;
                // This prepared event carries the URL rather than the index, so listeners match
                // the clip by its address.
                EventBus.getDefault().post(new QuestionEvent.OnTeacherVoicePlayingCurrentsProgressEvent(playVoiceUrl, duration));
                QuestionAudioBusiness.getInstance(mContext).setEnablePlay(false);
            }

            @Override
            public void currentDuration(int currentPosition, int duration) {
                if (AudioPlayer.isPlaying()) {
                    QuestionAudioBusiness.getInstance(mContext).setEnablePlay(false);
                }
            }

        }, isCache, audioType, true);
        if (isPlaySuccess){
            EventBus.getDefault().post(new QuestionEvent.OnTeacherVoicePlayStatusEvent(voiceIndex, false, AudioPlayer.isPlaying()));
            QuestionAudioBusiness.getInstance(mContext).setEnablePlay(false);
        }else {
            XesToastUtils.showToast("播放失败，重试");
            QuestionAudioBusiness.getInstance(mContext).setEnablePlay(true);
        }
    }

    /**
     * Same flow as the teacher path, using the student event types.
     */
    private void playCorrectStudentVoice(final String playVoiceUrl, final int voiceIndex, boolean isCache, int audioType) {
        mVoiceIndex = voiceIndex;
        boolean isPlaySuccess = AudioPlayer.audioPlayerControl(getPlayCorrectVoiceUrl(playVoiceUrl), mContext, 1000, new AudioPlayerListening() {
            @Override
            public void playComplete(int duration) {//播放完成
                EventBus.getDefault().post(new QuestionEvent.OnStudentVoicePlayStatusEvent(voiceIndex, true, false));
                QuestionAudioBusiness.getInstance(mContext).setEnablePlay(true);
            }

            @Override
            public void prepared(int duration) {
                mPlayVoiceTotal = duration;
                EventBus.getDefault().post(new QuestionEvent.OnStudentVoicePlayingCurrentsProgressEvent(playVoiceUrl, duration));
                QuestionAudioBusiness.getInstance(mContext).setEnablePlay(false);
            }

            @Override
            public void currentDuration(int currentPosition, int duration) {
                if (AudioPlayer.isPlaying()) {
                    QuestionAudioBusiness.getInstance(mContext).setEnablePlay(false);
                }
            }

        }, isCache, audioType, true);

        if (isPlaySuccess){
            EventBus.getDefault().post(new QuestionEvent.OnStudentVoicePlayStatusEvent(voiceIndex, false, AudioPlayer.isPlaying()));
            QuestionAudioBusiness.getInstance(mContext).setEnablePlay(false);
        }else {
            XesToastUtils.showToast("播放失败，重试");
            QuestionAudioBusiness.getInstance(mContext).setEnablePlay(true);
        }
    }

    /**
     * Example: if the cached MP3 for a URL is absent, the download is started and the web URL is
     * returned, so this play streams; once the file exists, later plays get the local path.
     */
    public String getPlayCorrectVoiceUrl(String voiceUrl) {
        String localCorrectVoice = getLocalCorrectVoice(voiceUrl);
        File localFile = new File(localCorrectVoice);
        if (!localFile.exists()) {
            downloadVoiceFile(voiceUrl, localCorrectVoice);
            return voiceUrl;
        } else {
            return localCorrectVoice;
        }
    }


    /**
     * Starts at most one download per URL. It is skipped for an empty URL, for a file that already
     * exists, and for a URL already in mHmapCancelable.
     */
    private void downloadVoiceFile(final String webVoiceUrl, String localVoice) {
        if (!TextUtils.isEmpty(webVoiceUrl)) {
            if (!new File(localVoice).exists()) {
                if (!mHmapCancelable.containsKey(webVoiceUrl)) {
                    //下载语音文件到本地缓存
                    HomeWorkApis.getInstance(mContext).download(webVoiceUrl, localVoice, new DownloadCallBack() {

                        @Override
                        public void onDownloadSuccess() {
                            downloadOverVoice(webVoiceUrl);
                        }

                        @Override
                        public void onDownloadFailed() {
                            // A failed download is also taken out of the map, so a later play can
                            // try again, and a network error toast is shown.
                            downloadOverVoice(webVoiceUrl);
                            XesToastUtils.showToast(mContext.getResources().getString(R.string
                                    .net_download_voice_error));
                        }
                    });
                    // The URL is recorded after the request is issued; downloadOverVoice removes
                    // it in both callbacks.
                    mHmapCancelable.put(webVoiceUrl, webVoiceUrl);
                }
            }
        }
    }

    private void downloadOverVoice(String voiceUrl) {
        if (mHmapCancelable.containsKey(voiceUrl)) {
            mHmapCancelable.remove(voiceUrl);
        }
    }

    /**
     * Maps a bar position to a player time: curPosition out of total, scaled to the clip length.
     * For example, 30 of 100 on a clip of length 60000 gives 18000. total must be non-zero because
     * the division is integral. With isFocus false only the progress event is posted and
     * current-position callbacks stay off; a later call with isFocus true seeks and turns them
     * back on.
     */
    public void seekToPosition(int curPosition, int total, boolean isFocus) {
        if (AudioPlayer.isCanPlaying()) {
            AudioPlayer.setIsCallbackCurrent(false);
            long position = (curPosition * AudioPlayer.getDuration()) / total;
            QuestionEvent.OnVoicePlayingCurrentsProgressEvent event = new QuestionEvent.OnVoicePlayingCurrentsProgressEvent((int) position, (int) AudioPlayer.getDuration());
            event.isUpdateProgress = isFocus;
            EventBus.getDefault().post(event);
            if (isFocus) {
                AudioPlayer.seekTo((int) position);
                AudioPlayer.setIsCallbackCurrent(true);
            }
        }
    }

    /**
     * Rewinds to 0 and pauses, then posts progress (0, 0) with isUpdateProgress true so the bar
     * resets. It ends with a status event carrying the paused flag true.
     */
    public void stopPlayVoice() {
        AudioPlayer.seekTo(0);
        if (AudioPlayer.isPlaying()) {
            AudioPlayer.pause();
        }
        QuestionEvent.OnVoicePlayingCurrentsProgressEvent event = new QuestionEvent.OnVoicePlayingCurrentsProgressEvent(0, 0);
        event.isUpdateProgress = true;
        EventBus.getDefault().post(event);
        EventBus.getDefault().post(new QuestionEvent.OnVoicePlayStatusEvent(mVoiceIndex, true, AudioPlayer.isPlaying()));
    }

    public boolean isTopVoicePlaying() {
        return isTopVoicePlaying;
    }

    public void setTopVoicePlaying(boolean topVoicePlaying) {
        isTopVoicePlaying = topVoicePlaying;
    }

    /**
     * 在语音缓存目录中按地址的 MD5 查找本地语音文件
     *
     * @return 返回播放路径
     */
    private static String getLocalCorrectVoice(String voiceUrl) {
        // The file name is the MD5 of the whole URL with .mp3 appended, so each URL maps to one
        // cache file. An empty URL yields an empty path.
        if (TextUtils.isEmpty(voiceUrl)) {
            return "";
        } else {
            String voiceMD5 = MD5.md5(voiceUrl);
            if (!voiceMD5.contains(".mp3")) {
                voiceMD5 = voiceMD5 + ".mp3";
            }
            // The directory is created if needed before the path is built, so a download has a
            // folder to write into.
            XesFileUtils.createOrExistsSDCardDir(FileConfig.savePathVoiceDir);
            String voiceAddress = XesSDCardUtils.getSDCardPath(FileConfig.savePathVoiceDir) + voiceMD5;
            return voiceAddress;
        }
    }

}
