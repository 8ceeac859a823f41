/*
 * Photo-wall session that submits through the immediate-submit request instead of the regular one,
 * inheriting everything else.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.photowall.bll;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.base.AbstractBusinessDataCallBack;

public class PhotoWallImmediacyBll extends PhotoWallBll {

    public PhotoWallImmediacyBll(Context context, BaseLivePluginDriver baseLivePluginDriver, ILiveRoomProvider liveAndBackDebug) {
        super(context, baseLivePluginDriver, liveAndBackDebug);
    }

    @Override
    protected void submitPhotoWallPic(String imgPath, AbstractBusinessDataCallBack callBack) {
        // Reads the "upload" key of the init JSON rather than "submit".
        String url = LivePluginConfigUtil.getStringValue(baseLivePluginDriver.getInitModuleJsonStr(),
                "upload");
        // Sends interactId, elapsed seconds and the image only; courseware, package and page ids
        // are not part of this request.
        getHttpManager().submitPhotoWallPictureImmediacy(url, interactId,
                (totalTime - mTimeLimit), imgPath, 0, liveRoomProvider, callBack);
    }
}
