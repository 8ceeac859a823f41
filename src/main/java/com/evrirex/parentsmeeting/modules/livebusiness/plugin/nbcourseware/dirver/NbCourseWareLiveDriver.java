/*
 * Shows and hides the experiment courseware during a live class. onMessage takes two topic keys,
 * each ignored in one room mode, unwraps the payload stored under that same key and hands it to
 * onNotice. onNotice builds an NbExperimentEntity from the notice and, on the main thread, lazily
 * creates the NbCourseWareBll (passing false) and lets the pub flag decide whether to show or
 * hide. A mode change closes an open experiment, and onDestroy discards the Bll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.dirver;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.lib.framework.utils.KeyboardUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.bll.NbCourseWareBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.entity.NbExperimentEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.util.LiveBussUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播上
 */

public class NbCourseWareLiveDriver extends BaseLivePluginDriver {

    /**
     * TOPIC_KEY_WORD_T messages are dropped in training mode and TOPIC_KEY_WORD_F messages in
     * class mode; each message carries its payload under the same key.
     */
    private static final String TOPIC_KEY_WORD_T = "nbexperi_test";
    private static final String TOPIC_KEY_WORD_F = "nbexperi_test_f";

    private NbCourseWareBll mNbcourseWareBll;

    private ILiveRoomProvider mILiveRoomProvider;
    private Context mContext;

    public NbCourseWareLiveDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        mILiveRoomProvider = liveRoomProvider;
        mContext = liveRoomProvider.getWeakRefContext().get();
    }

    public void onNotice(final JSONObject jsonObject) {
        if(jsonObject == null) return;
        try {
            //发题
            boolean pub = jsonObject.optBoolean("pub");
            int experitype = jsonObject.optInt("experiType");

            if (pub) {
                // Only on publish is the keyboard hidden first, which needs mContext to be an
                // Activity; a failing cast ends up in the catch below and nothing is shown.
                KeyboardUtils.hideSoftInput((Activity) mContext);
                MessageActionBridge.questionShow(this.getClass(),1);
            }
            final NbExperimentEntity entity = new NbExperimentEntity();
            entity.setExperitype(experitype);
            String mergevalues = jsonObject.optString("resourceIds");
            // Only the first comma-separated id is kept: "12,34" gives "12", "12" stays "12",
            // ",34" gives an empty id, and "," splits into no elements so no id is set.
            if (!TextUtils.isEmpty(mergevalues)) {
                if (mergevalues.contains(",")) {
                    String[] mergeArray = mergevalues.split(",");
                    if (mergeArray.length > 0) {
                        entity.setResourceId(mergeArray[0]);
                    }
                } else {
                    entity.setResourceId(mergevalues);
                }
            }
            entity.setCoursewareId(jsonObject.optInt("coursewareId"));
            // Live notices carry the id under interactId, while playback events use interactionId
            // inside properties.
            entity.setInteractId(jsonObject.optString("interactId"));
            entity.setPackageId(jsonObject.optInt("packageId"));
            entity.setPageIds(jsonObject.optString("pageIds"));
            entity.setLiveId(mILiveRoomProvider.getDataStorage().getPlanInfo().getId());
            entity.setPlanSTime(mILiveRoomProvider.getDataStorage().getPlanInfo().getStartStampTime());
            // The entity is built fresh for each notice and captured by the runnable, so
            // overlapping notices each reach the Bll with their own data.
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    initNbCourseBll();
                    mNbcourseWareBll.doNbExperiment(entity, pub, "kv");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            LiveCrashReport.postCatchedException(TAG, e);
        }
    }

    private void initNbCourseBll() {
        if (mNbcourseWareBll == null) {
            mNbcourseWareBll = new NbCourseWareBll(NbCourseWareLiveDriver.this, mILiveRoomProvider, false);
        }
    }

    @Override
    public void onDestroy() {
        mNbcourseWareBll = null;
    }

    @Override
    public void onMessage(String key, String msg) {
        // Logs every raw message, including keys this switch ignores.
        mDLLoggerToDebug.d("NbCourseWareLiveDriver",msg);
        switch (key) {
            case TOPIC_KEY_WORD_T:
                if (LiveBussUtil.isInTraningMode(this.mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                    return;
                }
                try {
                    // Malformed JSON is caught below; a missing inner object gives null, which
                    // onNotice ignores.
                    JSONObject json = new JSONObject(msg);
                    json = json.optJSONObject(TOPIC_KEY_WORD_T);
                    onNotice(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case TOPIC_KEY_WORD_F:
                if (LiveBussUtil.isInClassMode(this.mLiveRoomProvider.getDataStorage().getRoomData().getMode())) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(msg);
                    json = json.optJSONObject(TOPIC_KEY_WORD_F);
                    onNotice(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "mode":
                //模式变化时关闭双免实验
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // Only a real change from the stored old mode closes the experiment, and the
                    // runnable rechecks the field since onDestroy may clear it first.
                    if (!TextUtils.equals(mILiveRoomProvider.getDataStorage()
                            .getRoomData().getOldMode(), jsonObject.optString("mode"))) {
                        if (mNbcourseWareBll!=null){
                            LiveMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mNbcourseWareBll != null) {
                                        mNbcourseWareBll.colseExperitment();
                                    }
                                }
                            });


                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
        }
    }

}
