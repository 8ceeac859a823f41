/*
 * Fetches playback info for a live session and broadcasts it on the default EventBus.
 * getPlaybackInfo posts a loading event, asks the HTTP manager for the session by live id, and
 * parses the response JSON into a PlayBackEntity. When parsing gives an object, it posts a
 * MiniEvent tagged "playback" that carries the title, the URL and the live id. The failure and
 * error callbacks do nothing here.
 */
package com.evrirex.parentsmeeting.modules.xesmall.business;

import android.content.Context;
import android.util.Log;

import com.evrirex.common.base.BaseBll;
import com.evrirex.common.event.MiniEvent;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.LoggerFactory;
import com.evrirex.lib.log.logger.Logger;
import com.evrirex.parentsmeeting.module.videoplayer.entity.VideoSectionEntity;
import com.evrirex.parentsmeeting.modules.xesmall.entity.PlayBackEntity;
import com.evrirex.parentsmeeting.modules.xesmall.http.CourseSelectHttpManager;
import com.evrirex.parentsmeeting.modules.xesmall.http.CourseSelectHttpResponseParser;
import com.evrirex.ui.dataload.DataLoadEntity;

import org.greenrobot.eventbus.EventBus;

public class CourseSelectBll extends BaseBll {
    private static Logger logger = LoggerFactory.getLogger(CourseSelectBll.class.getSimpleName());
    String TAG = "CourseSelectBll";
    CourseSelectHttpManager mHttpManager;
    CourseSelectHttpResponseParser mHttpResponseParser;

    public CourseSelectBll(Context context) {
        super(context);
        mHttpManager = new CourseSelectHttpManager(context);
        mHttpResponseParser = new CourseSelectHttpResponseParser();
    }

    public void getPlaybackInfo(final VideoSectionEntity videoSectionEntity,final String liveId){
        // A new load entity is made for each call. Its beginLoading state is posted before the
        // request is sent, and the same entity is passed to the callback's constructor.
        final DataLoadEntity dataLoadEntity = new DataLoadEntity(mContext);
        postDataLoadEvent(dataLoadEntity.beginLoading());
        mHttpManager.getPlaybackInfo(liveId,new HttpCallBack(dataLoadEntity){
            @Override
            public void onPmSuccess(final ResponseEntity responseEntity) {
                Log.e("DevTag","responseEntity:"+responseEntity);
                // The whole response JSON object is turned back into a string and mapped onto
                // PlayBackEntity.
                PlayBackEntity item = JsonUtil.getEntityFromJson(responseEntity.getJsonObject().toString(),PlayBackEntity.class);
                // No event is posted when the response does not map to a PlayBackEntity, so
                // listeners hear nothing in that case.
                if(item != null){
                    EventBus.getDefault().post(new MiniEvent("playback",item.getTitle(),item.getUrl(),liveId));
                }
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {

            }
        });
    }

}
