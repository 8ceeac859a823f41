/*
 * During playback, reacts only to type 206 messages; every other type is ignored, and any
 * exception is printed.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.stage.driver;

import android.os.Bundle;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.CheckPlayBackTimeUtils;
import com.evrirex.lib.frameutils.toast.XesToastUtils;

public class ManyUserOnStageBackDriver extends BaseLivePluginDriver {
    public ManyUserOnStageBackDriver(ILiveRoomProvider liveRoomProvider, Bundle intentData) {
        super(liveRoomProvider, intentData);
    }

    @Override
    public void onMessage(String type, String message) {
        try{
        switch (type){
            case "206":
                // If the message is at its playback start, the user is told that on-stage students
                // can only be seen live; otherwise the plugin removes itself.
                if(CheckPlayBackTimeUtils.isPlayBackMessageStart(mLiveRoomProvider,message)){
                    XesToastUtils.showToast("直播中才能看到上台的小朋友哦");
                }else{
                    destroySelf();
                }
            break;
        }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {

    }
}
