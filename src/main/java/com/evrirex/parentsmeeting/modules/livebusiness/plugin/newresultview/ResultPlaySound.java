package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newresultview;

import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.parentsmeeting.modules.livebasics.R;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.programencourage.LiveSoundManager;

/**
 * 播放结果页的声音
 */

public class ResultPlaySound {
    private final boolean canPlaySound;
    private final LiveSoundManager liveSoundManager;

    /**
     * The sound switch is fixed when the object is built. It is on only if the section's
     * subjectType config is exactly "1"; a null value turns it off.
     */
    public ResultPlaySound(String vSectionID) {
        liveSoundManager = new LiveSoundManager();
        String subjectType = LivePluginConfigUtil.getStringValue(vSectionID, "subjectType");
        canPlaySound = "1".equals(subjectType);
    }

    /**
     * pageStyle 0 to 3 picks all-right, part-right, wrong or no-answer. Any other value leaves
     * sound at -1 and nothing plays. For example, pageStyle 2 plays the wrong-answer clip only
     * when subjectType was "1".
     */
    public void playSound(int pageStyle) {
        int sound = -1;
        switch (pageStyle) {
            case 0:
                sound = R.raw.result_page_all_right;
                break;
            case 1:
                sound = R.raw.result_page_part_right;
                break;
            case 2:
                sound = R.raw.result_page_wrong;
                break;
            case 3:
                sound = R.raw.result_page_no_answer;
                break;
        }
        if (sound != -1 && canPlaySound) {
            liveSoundManager.playVoice(sound);
        }
    }

    /**
     * Releases the LiveSoundManager created in the constructor.
     */
    public void release() {
        liveSoundManager.release();
    }
}
