/*
 * Exam playback bottom bar that shows the current playback speed as the label of the first entry
 * in the inherited tab list.
 */
package com.evrirex.parentsmeeting.modules.happyexplore.widget.video;

import android.content.Context;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerBottom;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.play.ui.widget.BasePlayVideoView;

/**
 * 考试播放，显示当前倍速
 */

public class ExamMediaControllerBottom extends NewCtMediaControllerBottom {

    public ExamMediaControllerBottom(Context context, NewCtMediaControllerView mediaControllerView, BasePlayVideoView controller) {
        super(context, mediaControllerView, controller);
    }

    /**
     * Only the first entry is renamed. A speed of 1.5f shows "1.5X" and 1f shows "1.0X". An empty
     * list leaves everything unchanged.
     */
    public void setCurrentSpeed(float speed) {
        if (XesEmptyUtils.isNotEmpty(allList)) {
            allList.get(0).setName(speed + "X");
            if (tabAdapter != null) {
                tabAdapter.notifyDataSetChanged();
            }
        }
    }
}
