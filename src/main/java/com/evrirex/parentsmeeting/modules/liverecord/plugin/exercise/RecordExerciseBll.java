/*
 * Handles messages from the recorded-exercise H5 page. Every message is first passed to the base
 * class. When the message body's own "type" field is "submitDone", it reports the section as
 * finished through SectionsBridge with the value -5. It also marks itself as running in recorded
 * playback.
 */
package com.evrirex.parentsmeeting.modules.liverecord.plugin.exercise;

import android.content.Context;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.sections.SectionsBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.NewCommonH5Pager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.commonh5.newCommonH5.subbll.NewBaseSubBll;

import org.json.JSONObject;

public class RecordExerciseBll extends NewBaseSubBll {

    public RecordExerciseBll(Context context) {
        super(context);
    }

    public RecordExerciseBll(Context context, NewCommonH5Pager newCommonH5Pager, ILiveRoomProvider mLiveRoomProvider) {
        super(context, newCommonH5Pager, mLiveRoomProvider);
    }

    @Override
    public void onMessageFromH5(String type, JSONObject data, String interactId) {
        super.onMessageFromH5(type, data, interactId);
        // Reads the type from the JSON body, not from the type parameter; a body without "type"
        // gives "" from optString, so nothing is reported.
        if ("submitDone".equals(data.optString("type"))) {
            SectionsBridge.uploadSectionsFinish(getClass(), -5);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    //是否录播回放
    @Override
    protected boolean isRecordedLive() {
        return true;
    }
}
