/*
 * Lets the exam player show its current speed. setCurrentSpeed writes the value with an X suffix
 * as the name of the first entry in the inherited allList, so 1.5f becomes "1.5X" and 1.0f becomes
 * "1.0X". An empty list makes the call do nothing, and without tabAdapter the name changes but the
 * list is not redrawn.
 */
package com.evrirex.parentsmeeting.modules.studycenter.widget.video;

import android.content.Context;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerBottom;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.play.ui.widget.BasePlayVideoView;

public class ExamMediaControllerBottom extends NewCtMediaControllerBottom {
    public ExamMediaControllerBottom(Context context, NewCtMediaControllerView titleHeadView, BasePlayVideoView videoView) {
        super(context, titleHeadView, videoView);
    }

    public void setCurrentSpeed(float currentSpeed) {
        if (XesEmptyUtils.isNotEmpty(allList)) {
            allList.get(0).setName(currentSpeed + "X");
            if (tabAdapter != null) {
                tabAdapter.notifyDataSetChanged();
            }
        }
    }
}
