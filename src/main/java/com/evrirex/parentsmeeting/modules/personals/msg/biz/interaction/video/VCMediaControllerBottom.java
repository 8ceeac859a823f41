/*
 * Extends the playback bottom bar so the first entry of its speed list can show the speed
 * currently in use.
 */
package com.evrirex.parentsmeeting.modules.personals.msg.biz.interaction.video;

import android.content.Context;

import com.evrirex.lib.frameutils.string.XesEmptyUtils;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerBottom;
import com.evrirex.parentsmeeting.module.play.ui.cont.NewCtMediaControllerView;
import com.evrirex.parentsmeeting.module.play.ui.widget.BasePlayVideoView;

/**
 * <pre>
 *     desc   : VCMediaControllerBottom  倍速UI定制
 * </pre>
 */
public class VCMediaControllerBottom extends NewCtMediaControllerBottom{

    public VCMediaControllerBottom(Context context, NewCtMediaControllerView controllerView, BasePlayVideoView mPlayVideoView) {
        super(context, controllerView, mPlayVideoView);
    }

    /**
     * Relabels entry 0 of allList as speed plus "X", for example 1.5f becomes "1.5X" and 1.0f
     * becomes "1.0X". It does nothing when the list is empty. The adapter, when present, is told
     * to redraw so the new label shows.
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
