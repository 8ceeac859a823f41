/*
 * Offers static entry points for starting a live video service with no argument, a preloaded
 * notice entity or a list of live notice entities.
 */
package com.evrirex.parentsmeeting.modules.studycenter.mvp.utils;

import com.evrirex.parentsmeeting.modules.studycenter.mvp.entity.LiveNoticeEntity;
import com.evrirex.parentsmeeting.share.business.biglive.entity.NoticePreLoadLiveVideoEntity;

import java.util.List;

public class OtherMoudleUtil {

    public static void startLiveVideoService() {

    }

    public static void startLiveVideoService(NoticePreLoadLiveVideoEntity entity) {

    }

    public static void startLiveVideoServiceByLiveNoticeEntitys(List<LiveNoticeEntity> liveNoticeEntityList) {
    }

}
