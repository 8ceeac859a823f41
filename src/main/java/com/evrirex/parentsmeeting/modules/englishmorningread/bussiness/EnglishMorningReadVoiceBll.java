/*
 * Plays, pauses and caches the voice clips of English morning reading on the shared static
 * AudioPlayer, and reports each state change on EventBus so views can update. A call to the
 * four-argument playOrPause stores the address and releases the player if it holds another
 * address, then the index overload pauses, resumes or prepares a new clip through
 * playTotalCorrectVoice or playRecordVoice. Both resolve the path with getPlayCorrectVoiceUrl,
 * which plays a cached local mp3 if present or else streams the web address while a one-time
 * download fills the cache. A HomeWatcher, started and stopped by startHomeWatch and
 * stopHomeWatch, pauses playback when Home is pressed.
 */
package com.evrirex.parentsmeeting.modules.englishmorningread.bussiness;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.common.broadcast.HomeWatcher;
import com.evrirex.common.config.FileConfig;
import com.evrirex.common.http.DownloadCallBack;
import com.evrirex.lib.analytics.umsagent.UmsAgentManager;
import com.evrirex.lib.frameutils.file.XesFileUtils;
import com.evrirex.lib.frameutils.file.XesSDCardUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;
import com.evrirex.parentsmeeting.module.audio.AudioPlayer;
import com.evrirex.parentsmeeting.module.audio.AudioPlayerListening;
import com.evrirex.parentsmeeting.modules.englishmorningread.R;
import com.evrirex.parentsmeeting.modules.englishmorningread.config.EngMorReadConstant;
import com.evrirex.parentsmeeting.modules.englishmorningread.event.EnglishMorningReadEvent;
import com.evrirex.parentsmeeting.modules.englishmorningread.http.EnglishMorningReadHttpManager;

import java.io.File;
import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class EnglishMorningReadVoiceBll {


    private Context mContext;

    /**
     * Address of the current clip; set only from non-empty values by initPlayInfo or the
     * four-argument playOrPause, and cleared by releasePlayVoice, after which the index overload
     * does nothing while nothing is playing.
     */
    private String mCurrentPlayVoiceUrl;

    private EnglishMorningReadHttpManager mEnglishMorningReadHttpManager;

    /**
     * Used as a set of web addresses whose download is in flight, with key and value both the
     * address, so repeated plays of an uncached clip start only one download.
     */
    private HashMap<String,String> mHmapCancelable=new HashMap<>();


    /**
     * Index of the clip last prepared, -1 until one is prepared or set; the toggle reports it in
     * its status events.
     */
    private int mVoiceIndex=-1;

    private HomeWatcher mHomeWatcher;

    private int mType;//0 标准音  1 自己录音

    private int mQuestionType;//0 材料  1 单词

    /**
     * Written only by playRecordVoice's listener; there is no getter for it.
     */
    private int mPlayVoiceTotal=0;

    /**
     * Position of the recording being played, updated only while the player is playing, so a pause
     * keeps the last position.
     */
    private int mPlayVoiceCurrent=0;

    /**
     * Checked only by the four-argument playOrPause; the index overload ignores it, and
     * releasePlayVoice resets it to true.
     */
    private boolean enablePlay=true;//是否可以播放

    public EnglishMorningReadVoiceBll(Context mContext,int type,int questionType) {
        this.mContext = mContext;
        mEnglishMorningReadHttpManager=new EnglishMorningReadHttpManager(mContext);
        mHomeWatcher=new HomeWatcher(mContext);
        this.mType=type;
        this.mQuestionType=questionType;

        // Because the player is playing, the toggle takes its pause branch, using the type and
        // question type given to the constructor.
        mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {
            @Override
            public void onHomePressed() {
                if(AudioPlayer.isPlaying()){
                    playOrPause(mType,mQuestionType);
                }
            }

            @Override
            public void onHomeLongPressed() {

            }
        });
    }

    /**
     * An empty address keeps the previous one, so a toggle can still resume the earlier clip.
     */
    public void initPlayInfo(String voiceUrl){
        //预先将地址全局记录
        if(!TextUtils.isEmpty(voiceUrl)){
            mCurrentPlayVoiceUrl=voiceUrl;
        }
    }




    /**播放或者暂停
     */
    public void playOrPause(int type,int questionType){
        // Passes 0 as the start position, which is only used if a new clip has to be prepared.
        playOrPause(0,type,questionType);
    }



    public void stopHomeWatch(){
        if(mHomeWatcher!=null){
            mHomeWatcher.stopWatch();
        }
    }

    public void startHomeWatch(){
        if(mHomeWatcher!=null){
            mHomeWatcher.startWatch();
        }
    }


    public int getCurrentVoiceIndex(){
        return mVoiceIndex;
    }

    public void setCurrentVoiceIndex(int index){
        this.mVoiceIndex=index;
    }

    public int getPlayVoiceCurrent() {
        return mPlayVoiceCurrent;
    }

    public void pauseVoice(){
        if(AudioPlayer.isPlaying()){
            EngMorReadConstant.logger.i("pause():");
            AudioPlayer.pause();
        }
    }
    public void releasePlayVoice(){
        // Clearing the address afterwards means the next index-only toggle needs initPlayInfo or
        // the four-argument call first.
        AudioPlayer.releaseAudioPlayer(mContext);
        mCurrentPlayVoiceUrl="";
        setEnablePlay(true);
    }


    public void setEnablePlay(boolean enablePlay) {
        this.enablePlay = enablePlay;
    }

    /**停止播放
     *
     */
    public void stopVoice(){
        AudioPlayer.stop();
    }


    /**根据提供的语音路径，播放语音
     * @param voiceUrl  语音地址
     * @param index  起始播放位置
     */
    public void playOrPause(String voiceUrl,int index,int type,int questionType){

        if(!enablePlay){
            XesToastUtils.showToast("语音现在不能播放哦~");
            return;
        }

        if(!TextUtils.isEmpty(voiceUrl)){
            mCurrentPlayVoiceUrl=voiceUrl;
        }
        //读取地址不同，立马释放原有资源，重新准备
        if(!AudioPlayer.isSameVoiceUrl(mCurrentPlayVoiceUrl)){
            AudioPlayer.releaseAudioPlayer(mContext);
        }
        playOrPause(index,type,questionType);
    }



    public void playOrPause(int index,int type,int questionType){

        // The status events read isPlaying after the pause, so the views get the player's actual
        // state rather than an assumed one.
        if(AudioPlayer.isPlaying()){
            AudioPlayer.pause();
            if(questionType==0){
                EventBus.getDefault().post(new EnglishMorningReadEvent.OnMaterialVoicePlayStatusEvent(mVoiceIndex,true,AudioPlayer.isPlaying()));
            }else if(questionType==1){
                EventBus.getDefault().post(new EnglishMorningReadEvent.OnWordVoicePlayStatusEvent(mVoiceIndex,true,AudioPlayer.isPlaying()));
            }


        }else{
            if(!TextUtils.isEmpty(mCurrentPlayVoiceUrl)){

                // If the player can resume, only play is called; otherwise a new clip is prepared.
                // Type 0 is the standard voice and 1 is the user's recording, and any other value
                // does nothing. The argument index becomes the start position, while mVoiceIndex
                // stays the clip index.
                if(AudioPlayer.isCanPlaying()){
                    AudioPlayer.play();
                    if(questionType==0){
                        EventBus.getDefault().post(new EnglishMorningReadEvent.OnMaterialVoicePlayStatusEvent(mVoiceIndex,false,AudioPlayer.isPlaying()));
                    }else if(questionType==1){
                        EventBus.getDefault().post(new EnglishMorningReadEvent.OnWordVoicePlayStatusEvent(mVoiceIndex,false,AudioPlayer.isPlaying()));
                    }
                }else{
                    if(type==0){//播放标准音
                        playTotalCorrectVoice(mCurrentPlayVoiceUrl,mVoiceIndex,true,index,questionType);
                    }else if(type==1){//播放自己录音
                        playRecordVoice(mCurrentPlayVoiceUrl,mVoiceIndex,true,index);
                    }
                }



            }
        }


    }


    /**根据标准音地址，播放语音
     * @param voiceUrl  标准音地址
     * @param index
     * @param autoPlay
     */
    public void playTotalCorrectVoice(final String voiceUrl,final int index, boolean autoPlay, int startPosition,final int questionType){
        // Stored before preparing, so later toggles report this clip's index.
        mVoiceIndex=index;

        //根据服务器提供的在线语音播放地址，查找本地音频库资源是否存在，没有转换到本地落地，防流量
        String playPath=getPlayCorrectVoiceUrl(voiceUrl);
        // A true return means setup succeeded and a status event is posted at once; prepared posts
        // another when the player is ready. On false, only a retry toast is shown.
        boolean isSuccess= AudioPlayer.audioPlayerControl(playPath, mContext, 1000, new AudioPlayerListening() {
            @Override
            public void prepared(int totalDuration) {
                if(questionType==0){
                    EventBus.getDefault().post(new EnglishMorningReadEvent.OnMaterialVoicePlayStatusEvent(index,false,AudioPlayer.isPlaying()));

                }else if(questionType==1){
                    EventBus.getDefault().post(new EnglishMorningReadEvent.OnWordVoicePlayStatusEvent(index,false,AudioPlayer.isPlaying()));
                }

            }

            @Override
            public void playComplete(int totalDuration) {
                // Completion always reports not playing, whatever the player state is.
                if(questionType==0){
                    EventBus.getDefault().post(new EnglishMorningReadEvent.OnMaterialVoicePlayStatusEvent(index,true,false));
                }else if(questionType==1){
                    EventBus.getDefault().post(new EnglishMorningReadEvent.OnWordVoicePlayStatusEvent(index,true,false));
                }


            }

            @Override
            public void currentDuration(int currentDuration, int totalDuration) {
                // Progress is posted only while playing, so a paused clip does not send progress
                // events.
                if(AudioPlayer.isPlaying()){
                    EventBus.getDefault().post(new EnglishMorningReadEvent.OnVoicePlayingCurrentProgressEvent(currentDuration));
                }

            }
        },autoPlay,startPosition,true);

        if(isSuccess){
           if(questionType==0){
                EventBus.getDefault().post(new EnglishMorningReadEvent.OnMaterialVoicePlayStatusEvent(index,false,AudioPlayer.isPlaying()));

            }else if(questionType==1){
                EventBus.getDefault().post(new EnglishMorningReadEvent.OnWordVoicePlayStatusEvent(index,false,AudioPlayer.isPlaying()));
            }

        }else{
            XesToastUtils.showToast("播放失败，重试");
        }




    }

    /**根据用户录音地址，播放语音
     * @param voiceUrl  用户录音地址
     * @param index
     * @param autoPlay
     */
    public void playRecordVoice(final String voiceUrl, final int index, boolean autoPlay, int startPosition){
        // Stored before preparing, as in playTotalCorrectVoice.
        mVoiceIndex=index;

        //用户的语音播放
        String playPath = getPlayCorrectVoiceUrl(voiceUrl);

        // Recordings always post OnMyRecordVoicePlayStatusEvent and keep progress in fields
        // instead of posting it.
        boolean isSuccess= AudioPlayer.audioPlayerControl(playPath, mContext, 1000, new AudioPlayerListening() {
            @Override
            public void prepared(int totalDuration) {
                mPlayVoiceTotal = totalDuration;
                EventBus.getDefault().post(new EnglishMorningReadEvent.OnMyRecordVoicePlayStatusEvent(index,false,AudioPlayer.isPlaying()));
            }

            @Override
            public void playComplete(int totalDuration) {
                EventBus.getDefault().post(new EnglishMorningReadEvent.OnMyRecordVoicePlayStatusEvent(index,true,false));
            }

            @Override
            public void currentDuration(int currentDuration, int totalDuration) {
                if(AudioPlayer.isPlaying()){
                    mPlayVoiceCurrent=currentDuration;
                    mPlayVoiceTotal=totalDuration;
                }
            }
        },autoPlay,startPosition,true);

        if(isSuccess){
            EventBus.getDefault().post(new EnglishMorningReadEvent.OnMyRecordVoicePlayStatusEvent(index,false,AudioPlayer.isPlaying()));
        }else{
            XesToastUtils.showToast("播放失败，重试");
        }

    }







    /**
     * Returns the cached file path when it exists; otherwise it returns the web address and starts
     * a download so that a later play uses the cache. An empty address gives an empty local path
     * and an empty result, and no download starts.
     */
    public String getPlayCorrectVoiceUrl(String webUrl){
        String playPath="";
        String savePath=getLocalCorrectVoice(webUrl);
        File file=new File(savePath);
        if(file.exists()){//如果有，直接取本地
            playPath= savePath;
        }else{//如果没有，进行下载用于缓存,本次直接取网络播放地址

            playPath= webUrl;
            downloadVoiceFile(webUrl,savePath);
        }
        return playPath;
    }



    private void downloadVoiceFile(final String webVoiceUrl, String downPath){


        // Three guards apply: a non-empty address, no cached file yet, and no download of that
        // address already in flight.
        if(!TextUtils.isEmpty(webVoiceUrl)&&!new File(downPath).exists()&&!mHmapCancelable.containsKey(webVoiceUrl)){
            mEnglishMorningReadHttpManager.download(webVoiceUrl, downPath, new DownloadCallBack() {
                @Override
                public void onDownloadSuccess() {
                    downloadOverVoice(webVoiceUrl);
                }

                @Override
                public void onDownloadFailed() {
                    // Failure also clears the in-flight entry, so a later play can retry the
                    // download.
                    downloadOverVoice(webVoiceUrl);
                    XesToastUtils.showToast(mContext.getResources().getString(R.string.net_download_voice_error));
                }
            });
            // The address is marked in flight only when a download was started.
            mHmapCancelable.put(webVoiceUrl,webVoiceUrl);
        }
    }


    /**
     * Removes the in-flight mark for this address.
     */
    public void downloadOverVoice(String webUrl){
        if(mHmapCancelable.containsKey(webUrl)){
            mHmapCancelable.remove(webUrl);
        }
    }


    /**
     * Only read and written through its accessors; no playback code uses it.
     */
    private boolean isTopVoicePlaying;

    public boolean isTopVoicePlaying() {
        return isTopVoicePlaying;
    }

    public void setTopVoicePlaying(boolean topVoicePlaying) {
        isTopVoicePlaying = topVoicePlaying;
    }

    /**
     * 获取本地音频文件路径
     *
     * @param webVoiceUrl 在线语音地址
     * @return 本地路径，失败时为空串
     */
    public String getLocalCorrectVoice(String webVoiceUrl) {
        String voiceName = "";
        try {
            if(TextUtils.isEmpty(webVoiceUrl)){
                UmsAgentManager.umsAgentDebug(mContext, "englishmorningread_webVoiceUrl", "webVoiceUrl is null"+webVoiceUrl);
                return "";
            }
            // Takes the text between the last slash and the last dot: an address ending in
            // /audio/hello.mp3 gives hello. If the last dot comes before the last slash or there
            // is none, substring throws, and the catch returns an empty string.
            String fileName = webVoiceUrl.substring(webVoiceUrl.lastIndexOf('/') + 1, webVoiceUrl.lastIndexOf("."));
            String format = "";
            // The extension was already stripped, so .mp3 is usually added; for a.mp3.wav the name
            // is a.mp3, which already contains .mp3 and is kept as is.
            if (!fileName.contains(".mp3")) {
                format = ".mp3";
            }
            fileName = fileName + format;
            // Creates the voice directory if needed before building the path, so the download has
            // a place to write.
            XesFileUtils.createOrExistsSDCardDir(FileConfig.savePathVoiceDir);
            voiceName = XesSDCardUtils.getSDCardPath(FileConfig.savePathVoiceDir) + fileName;
        } catch (Exception e) {
            // The failure is only logged; voiceName stays empty and is returned.
            UmsAgentManager.umsAgentDebug(mContext, "englishmorningread_webVoiceUrl", "webVoiceUrl is error"+webVoiceUrl);
        }
        return voiceName;
    }



}
