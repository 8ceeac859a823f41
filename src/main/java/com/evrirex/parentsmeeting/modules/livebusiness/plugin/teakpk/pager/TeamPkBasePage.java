/*
 * Base for team PK pagers that adds sound on top of DestoryPluginView. A SoundPoolHelper plays
 * clips picked by index from TeamPKConstants.SOUND_RES_ARRAY. Volume depends on the background
 * flag: onPause mutes every clip, onResume restores front-level volume with the war background
 * kept lower, and clips started while in the background begin at zero. Subclasses use the named
 * play and stop helpers; releaseSoundRes frees the helper.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.pager;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.constant.TeamPKConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;

/**
 * * Description：直播抽象父类
 * 抽离了音频播放功能
 * <p/>
 */
public abstract class TeamPkBasePage extends DestoryPluginView {
    protected ILiveRoomProvider mLiveRoomProvider;
    /**
     * These volume levels are static and not final, so a change made through one pager affects
     * every pager.
     */
    public static float SOUND_VOLUME_BG = 0.3f;//背景普通音量
    public static float SOUND_VOLUME_FRONT = 0.6f;//前景普通音量
    public static float SOUND_VOLUME_NORMAL = 1f;//正常使用的音量
    public boolean isBackgroundState = false;
    public SoundPoolHelper soundPoolHelper;
    /**
     * Index 9 is the highest one used by the play helpers, so the array must hold at least ten
     * entries.
     */
    public int[] soundResArray = TeamPKConstants.SOUND_RES_ARRAY;//音效全量

    /**
     * 构造函数
     *
     * @param liveRoomProvider
     */
    public TeamPkBasePage(ILiveRoomProvider liveRoomProvider) {
        super(liveRoomProvider.getWeakRefContext().get());
        this.mLiveRoomProvider = liveRoomProvider;
        //初始化音效资源
        soundPoolHelper = new SoundPoolHelper(mContext, 2, 3);

    }

    //============================================生命周期方法================================================

    public void onPause() {
        // The flag is set before muting, so clips started while paused also begin at volume zero.
        isBackgroundState = true;
        pauseMusic();
    }

    public void onResume() {
        isBackgroundState = false;
        resumeMusic();
    }

    //==============================================音频处理===================================================


    public void pauseMusic() {
        // Clips are set to zero volume rather than stopped, which lets resumeMusic restore them
        // later through setVolume.
        if (soundPoolHelper != null) {
            for (int i = 0; i < soundResArray.length; i++) {
                soundPoolHelper.setVolume(soundResArray[i], 0f);
            }
        }
    }

    //恢复除播放音效以外的全量音效
    public void resumeMusic() {
        resumeNormalMusic(false);
    }

    /**
     * @param excWarBg true:不调整战斗背景音量
     */
    public void resumeNormalMusic(boolean excWarBg) {
        // Example: with false, every clip is set to 0.6 except teampk_war_bg_new, which is set to
        // 0.3; with true, every clip is set to 1.0.
        if (soundPoolHelper != null) {
            for (int soundRes : soundResArray) {
                float volume = SOUND_VOLUME_FRONT;
                if (excWarBg) {//全部都是正常音量
                    volume = SOUND_VOLUME_NORMAL;
                } else {//除背景音乐外的恢复正常音量,背景音量调低
                    if (soundRes == R.raw.teampk_war_bg_new) {
                        volume = SOUND_VOLUME_BG;
                    }
                }
                soundPoolHelper.setVolume(soundRes, volume);
            }
        }
    }

    /**
     * 停止音效播放
     *
     * @param soundRes 音效资源
     */
    public void stopMusic(int soundRes) {
        if (soundPoolHelper != null) {
            soundPoolHelper.stopMusic(soundRes);
        }
    }

    public void releaseSoundRes() {
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
        }
    }

    //战争开战背景音
    public void playWarBgMusic() {
        playMusic(0, false, true);
    }

    //战争欢呼鼓舞音
    public void playCheeringMusic() {
        playMusic(2);
    }

    //播放输入框能量滑动音效
    public void playInputEffectMusic() {
        playMusic(3, true, true);
    }

    //欢迎官出现音
    public void playWelcomeMusic() {
        playMusic(4);
    }

    //获胜音
    public void playWinMusic() {
        playMusic(6);
    }

    //失败音
    public void playLoseMusic() {
        playMusic(7);
    }

    //进入等答题结果界面的背景音乐
    public void playPkAnswerBgMusic() {
        playMusic(8, false, false);
    }

    //开启宝盒
    public void playOpenBoxMusic() {
        playMusic(9);
    }

    private void playMusic(int index) {
        playMusic(index, true, false);
    }

    /**
     * isFront picks 0.6 or 0.3 and the background flag overrides either with 0. Example:
     * playWarBgMusic uses index 0, not front, so it plays at 0.3, or 0 while in the background.
     */
    private void playMusic(int index, boolean isFront, boolean isOffet) {
        float defaultVolume = SOUND_VOLUME_FRONT;
        if (!isFront) {
            defaultVolume = SOUND_VOLUME_BG;
        }
        float volume = isBackgroundState ? 0f : defaultVolume;
        // isOffet is passed through to the helper unchanged; this method only chooses the resource
        // and the volume.
        soundPoolHelper.playMusic(soundResArray[index], volume, isOffet);
    }

    /**
     * 停止欢迎官出现音
     */
    public void stopWelcomeMusic() {
        stopMusic(soundResArray[4]);
    }

    /**
     * 停止战争开战背景音
     */
    public void stopWarBgMusic() {
        stopMusic(soundResArray[0]);
    }

    /**
     * 停止获取最终结果的背景音乐
     */
    public void stopPkAnswerResultBgMusic() {
        stopMusic(soundResArray[8]);
    }
}
