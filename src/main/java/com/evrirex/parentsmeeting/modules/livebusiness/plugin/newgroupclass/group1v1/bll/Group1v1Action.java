/*
 * Contract that the live and playback drivers use to control the 1v1 speaking interaction. The
 * drivers call setQualityNewMode right after building an implementation, setGold and
 * setExtraGoldNum before start, and start or close as operations arrive. The live driver calls
 * changeFrame after close to decide whether to send a frame event. The drivers call onModeChange
 * when the room leaves class mode and forward the pause, resume and destroy hooks from their own
 * lifecycle.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.group1v1.bll;

import com.evrirex.base.live.rtc.constants.RtcCommand;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.entity.ReportSpeakParams;

public interface Group1v1Action {
    /**
     * 通麦上麦，下麦，开关音频视频
     */
    void executeCommand(long uid, @RtcCommand int cmd);

    void executeUserAction(long timeMillis, boolean agree, boolean isUserAction);

    void start(String interactId);

    void permissionCheck();

    void close();

    void onModeChange();

    void onPause();

    void onResume();

    void onDestroy();

    void closeCallback();

    void setQualityNewMode(boolean isNewMode);

    void setGold(int goldNum);

    void setExtraGoldNum(int extraGoldNum);

    void reportSpeak(ReportSpeakParams reportSpeakParams, HttpCallBack httpCallBack);

    void finishSpeak(boolean finishSpeakAll);

    void startRecord();

    void showVideoSuccess();

    boolean changeFrame();

    void moveView();

}
