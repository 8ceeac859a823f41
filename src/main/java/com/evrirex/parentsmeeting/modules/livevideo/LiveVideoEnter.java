/*
 * Launches the stand-alone playback player for a recorded live session. intentToBigPlayBack takes
 * a VideoLivePlayBackEntity out of the caller's bundle, copies its video path and display name
 * into an Intent for AppAloneVideoActivity, sets the isFixLand and showNewSpeed flags to true, and
 * starts that activity from the given one.
 */
package com.evrirex.parentsmeeting.modules.livevideo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoLivePlayBackEntity;
import com.evrirex.parentsmeeting.module.videoplayer.media.AppAloneVideoActivity;
import com.evrirex.parentsmeeting.modules.livebusiness.config.LiveVideoConfig;

/**
 * 直播间启动 启动者.
 *
 */
public class LiveVideoEnter {
    /**
     * 打开回放视频播放页
     *
     * @return 始终返回 true
     */
    public static boolean intentToBigPlayBack(Activity activity, Bundle bundle, String tag) {
        // Precondition: the bundle must hold the parcelable under this key, because its getters
        // are called directly below.
        VideoLivePlayBackEntity videoLivePlayBackEntity = bundle.getParcelable(LiveVideoConfig.videoliveplayback);
        Intent intent = new Intent(activity, AppAloneVideoActivity.class);
        intent.putExtra("videoUrl", videoLivePlayBackEntity.getVideoPath());
        intent.putExtra("isFixLand", true);
        intent.putExtra("showNewSpeed", true);
        intent.putExtra("videoName", videoLivePlayBackEntity.getPlayVideoName());
        activity.startActivity(intent);
        return true;
    }
}
