/*
 * Base for class-PK pages that plays sound effects through a SoundPoolHelper by position in
 * TeamPKConstants.SOUND_RES_ARRAY, and keeps them silent while the page is in the background.
 * onPause sets the background flag and sets every sound's volume to 0. onResume clears the flag
 * and restores the levels through resumeNormalMusic(false). Each play helper maps a fixed array
 * position to a volume level and a loop flag.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.signin.entityclasspk.pager;

import android.content.Context;

import com.evrirex.base.live.framework.plugin.pluginview.BaseLivePluginView;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.constant.TeamPKConstants;
import com.evrirex.parentsmeeting.modules.livebusiness.util.SoundPoolHelper;

/**
 * 实体班pk页面基类
 */
public abstract class ClassPkBasePage extends BaseLivePluginView {
    /**
     * 是否处于后台
     */
    public boolean isBackgroundState = false;
    /**
     * 资源数组
     */
    public int[] soundResArray = TeamPKConstants.SOUND_RES_ARRAY;
    /**
     * 音效播放助手
     */
    public SoundPoolHelper soundPoolHelper = new SoundPoolHelper(mContext, 2, 3);
    /**
     * 音量 -- 背景音
     */
    public static float SOUND_VOLUME_BG = 0.3f;
    /**
     * 音量 -- 正常音
     */
    public static float SOUND_VOLUME_NORMAL = 1;
    /**
     * 音量 -- 前景音
     */
    public static float SOUND_VOLUME_FRONT = 0.6f;

    public ClassPkBasePage(Context context) {
        super(context);
    }

    /**
     * 暂停
     */
    public void onPause() {
        isBackgroundState = true;
        pauseMusic();
    }

    /**
     * 继续
     */
    public void onResume() {
        isBackgroundState = false;
        resumeMusic();
    }

    /**
     * 恢复播放音乐的音量
     */
    public void resumeMusic() {
        resumeNormalMusic(false);
    }

    /**
     * Sets volume to 0 instead of stopping, so looping sounds keep running silently and become
     * audible again when the volume is restored.
     */
    public void pauseMusic() {
        if (soundPoolHelper != null) {
            for (int i = 0; i < soundResArray.length; i++) {
                soundPoolHelper.setVolume(soundResArray[i], 0);
            }
        }
    }

    public void releaseSoundRes() {
        if (soundPoolHelper != null) {
            soundPoolHelper.release();
        }
    }

    public void playWarBgMusic() {
        playMusic(0, false, true);
    }

    public void playCheeringMusic() {
        playMusic(2);
    }

    public void playInputEffectMusic() {
        playMusic(3, true, true);
    }

    public void playWelcomeMusic() {
        playMusic(4);
    }

    public void playWinMusic() {
        playMusic(6);
    }

    public void playLoseMusic() {
        playMusic(7);
    }

    public void playPkAnswerBgMusic() {
        playMusic(8, false, false);
    }

    public void playOpenBoxMusic() {
        playMusic(9);
    }

    public void playMusic(int soundRes) {
        playMusic(soundRes, true, false);
    }

    /**
     * true selects the front level (0.6) and false the background level (0.3). For example,
     * playWarBgMusic plays position 0 at 0.3, looping; in the background every level becomes 0.
     */
    private void playMusic(int soundRes, boolean isNormalVolumn, boolean isLoop) {
        float soundVolume;
        if (isNormalVolumn) {
            soundVolume = SOUND_VOLUME_FRONT;
        } else {
            soundVolume = SOUND_VOLUME_BG;
        }
        //在后台时播放音乐音量保持为0
        soundVolume = isBackgroundState ? 0 : soundVolume;
        // soundRes here is a position in soundResArray, while stopMusic takes the resource value
        // itself, which is why the stop helpers index the array first.
        soundPoolHelper.playMusic(soundResArray[soundRes], soundVolume, isLoop);
    }

    public void stopWelcomeMusic() {
        stopMusic(soundResArray[4]);
    }

    public void stopWarBgMusic() {
        stopMusic(soundResArray[0]);
    }

    public void stopPkAnswerResultBgMusic() {
        stopMusic(soundResArray[8]);
    }

    public void stopMusic(int soundRes) {
        if (soundPoolHelper != null) {
            soundPoolHelper.stopMusic(soundRes);
        }
    }

    /**
     * true sets every sound to 1; false restores the levels that playMusic uses.
     */
    public void resumeNormalMusic(boolean isNormalVolumn) {
        if (soundPoolHelper != null) {
            for (int soundRes : soundResArray) {
                float soundVolume;
                if (isNormalVolumn) {
                    soundVolume = SOUND_VOLUME_NORMAL;
                } else {
                    soundVolume = SOUND_VOLUME_FRONT;
                    // On the non-normal path the war and answer backgrounds stay at the background level and
                    // every other sound is at the front level. The normal path sets all of them to
                    // 1.
                    if (soundRes == R.raw.war_bg || soundRes == soundResArray[8]) {
                        soundVolume = SOUND_VOLUME_BG;
                    }
                }
                soundPoolHelper.setVolume(soundRes, soundVolume);
            }
        }
    }
}
