/*
 * Shows and hides the experiment courseware during playback. onMessage compares each category
 * event's beginTime and endTime with the playback position and either shows the question through
 * showQuestion or hides it. showQuestion parses the event into currentQuestion and, on the main
 * thread, lazily creates the NbCourseWareBll (passing true, where the live driver passes false) to
 * show it. Mode changes close the experiment; seeking out of range hides it and discards the Bll.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.dirver;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.bll.NbCourseWareBll;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.config.NbConifg;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.entity.NbExperimentEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.utils.LiveCrashReport;

import org.json.JSONObject;

/**
 * 直播回放上
 */

public class NbCourseWareBackDriver extends BaseLivePluginDriver {

    /**
     * Created lazily on the main thread; null until the first question and again after onDestroy,
     * hence the null checks before each use.
     */
    private NbCourseWareBll mNbcourseWareBll;

    private ILiveRoomProvider mILiveRoomProvider;
    private Context mContext;
    /**
     * Last entity built by showQuestion; hide calls pass it back to the Bll, so it stays null if
     * no question was shown yet.
     */
    private NbExperimentEntity currentQuestion;

    public NbCourseWareBackDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        mILiveRoomProvider = liveRoomProvider;
        mContext = liveRoomProvider.getWeakRefContext().get();
    }

    public void showQuestion(String body) {
        if(null == body)
            return;
        currentQuestion = new NbExperimentEntity();
        try {
            JSONObject jsonObject = new JSONObject(body);
            // getJSONObject throws when properties is missing, which the catch below absorbs; the
            // opt getters fall back to 0 or an empty string, so a missing experiType reads as
            // NB_EXPERITYPE_EXAM.
            JSONObject properties = jsonObject.getJSONObject("properties");
            int experitype = properties.optInt("experiType");
            int packageId = properties.optInt("packageId");
            String pageIds = properties.optString("pageIds");
            int coursewareId = properties.optInt("coursewareId");
            String interactId = properties.optString("interactionId");
            currentQuestion.setPackageId(packageId);
            currentQuestion.setExperitype(experitype);
            currentQuestion.setCoursewareId(coursewareId);
            currentQuestion.setInteractId(interactId);
            currentQuestion.setPageIds(pageIds);
            currentQuestion.setLiveId(mILiveRoomProvider.getDataStorage().getPlanInfo().getId());
            currentQuestion.setPlanSTime(mILiveRoomProvider.getDataStorage().getPlanInfo().getStartStampTime());
            // The runnable reads currentQuestion when it runs, so if a later showQuestion replaces
            // it first, the newer entity is shown.
            LiveMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    initNbCourseBll();
                    mNbcourseWareBll.doNbExperiment(currentQuestion,true,"liveback_show_question");
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initNbCourseBll() {
        if (mNbcourseWareBll == null) {
            mNbcourseWareBll = new NbCourseWareBll(NbCourseWareBackDriver.this, mILiveRoomProvider, true);
        }
    }

    @Override
    public void onDestroy() {
        mNbcourseWareBll=null;
    }

    @Override
    public void onMessage(String key, String msg) {
        switch (key) {
            case NbConifg.BACK_EVENT_CATEGORY_NB_EXPERIMENT:
                try {
                    JSONObject jsonObj = new JSONObject(msg);
                    long beginTime = jsonObj.optLong("beginTime");
                    long endTime = jsonObj.optLong("endTime");
                    // The play time is divided by 1000 so it matches the units of beginTime and
                    // endTime: 125400 becomes 125, which lies in [120, 180) and shows the
                    // question; the window is half-open, so exactly 180 hides it.
                    long currentTime = mLiveRoomProvider.getPlaybackProvider().getCurrentPlaytime() / 1000;
                    //如果在问题开始时间和结束时间之间，弹问题
                    if (currentTime >= beginTime && currentTime < endTime) {
                        showQuestion(msg);
                    }
                    //如果不在问题时间段，并且在答题页面，关闭答题
                    else if (currentTime<beginTime||currentTime>=endTime){
                        if (mNbcourseWareBll!=null)
                        mNbcourseWareBll.doNbExperiment(currentQuestion,false,"");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LiveCrashReport.postCatchedException(TAG, e);
                }
                break;
            case "mode":
                //模式变化时关闭双免实验
                try {
                    JSONObject jsonObject = new JSONObject(msg);
                    // Only a real change from the stored old mode closes the experiment; the
                    // posted runnable checks the field again because onDestroy may clear it before
                    // it runs.
                    if (!TextUtils.equals(mILiveRoomProvider.getDataStorage()
                            .getRoomData().getOldMode(), jsonObject.optString("mode"))) {
                        if (mNbcourseWareBll!=null){
                            LiveMainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (mNbcourseWareBll != null)
                                    mNbcourseWareBll.colseExperitment();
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

    @Override
    public void onSeekRangeOut() {
        super.onSeekRangeOut();
        // Hides the question first, then onDestroy drops the Bll so the next show creates a new
        // one.
        if(mNbcourseWareBll != null){
            mNbcourseWareBll.doNbExperiment(currentQuestion,false,"");
        }
        onDestroy();
    }
}
