/*
 * Opens and closes one experiment page at a time over the courseware region, and acts as that
 * page's presenter. doNbExperiment stamps the entity with the playback flag and with the business
 * and plan ids from the room's plan info, then builds the pager, adds it to the room and starts
 * its load. The pager calls back into getTestInfo and submitResult, which build request bodies
 * from the stored entity and post them to URLs read from the driver's module config. mPager is
 * non-null only while a page is in the room. mEntity is read by both requests and by the close
 * log, so doNbExperiment must run before any pager callback.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.bll;

import android.content.Context;
import android.text.TextUtils;

import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.bean.LiveViewRegion;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.NbExperimentLog;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.config.NbConifg;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.entity.NbExperimentEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.entity.NbExperimentInfoParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.entity.NbResultSubmitParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.http.NbHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.nbcourseware.pager.NbCourseWarePager;

/**
 * The NB (virtual lab) experiment of a live class or its playback: a published experiment opens
 * its page over the courseware ({@link NbCourseWarePager}, view level "nb_experiment"); closing it
 * (the teacher's close, a mode change, leaving the experiment's time in playback) removes it. The
 * page's URL and the answer go through the module's URLs ("experimentInfo", "submitExperiment").
 */
public class NbCourseWareBll implements INbCourseWarePresenter {

    private final BaseLivePluginDriver mDriver;
    private final ILiveRoomProvider mLiveRoomProvider;
    private final boolean isPlayback;
    private final NbHttpManager mHttpManager;
    /**
     * Last opened experiment; it is set before the pager is built, and colseExperitment leaves it
     * in place.
     */
    private NbExperimentEntity mEntity;
    /**
     * Non-null only while a page is in the room; colseExperitment destroys it and sets it back to
     * null.
     */
    private NbCourseWarePager mPager;

    public NbCourseWareBll(BaseLivePluginDriver driver, ILiveRoomProvider liveRoomProvider, boolean isPlayback) {
        mDriver = driver;
        mLiveRoomProvider = liveRoomProvider;
        this.isPlayback = isPlayback;
        // Every request of this class goes through this wrapper around the room's HTTP manager.
        mHttpManager = new NbHttpManager(liveRoomProvider.getHttpManager());
    }

    /**
     * @param pub        true opens the experiment, false closes it
     * @param signalType what started it (the live notice or the playback event), for the log
     */
    public void doNbExperiment(NbExperimentEntity entity, boolean pub, String signalType) {
        // A close signal ignores the entity and is harmless when nothing is open, because
        // colseExperitment returns at once on a null pager.
        if (!pub) {
            colseExperitment();
            return;
        }
        // A repeated publish of the interact id already on screen returns here, so the page is not
        // reloaded. A different id, or the same id after a close, opens a new page.
        // TextUtils.equals counts two null ids as equal.
        if (entity == null || (mPager != null && mEntity != null
                && TextUtils.equals(mEntity.getInteractId(), entity.getInteractId()))) {
            return;
        }
        // The old page is closed before mEntity is replaced, because the close log reads the old
        // entity's interact id and type.
        colseExperitment();
        mEntity = entity;
        entity.setPlayback(isPlayback);
        entity.setBizId(mLiveRoomProvider.getDataStorage().getPlanInfo().getBizId());
        // The plan id string is parsed to an int, with 0 when it is not a number: "12345" gives
        // 12345, "abc" gives 0.
        entity.setPlanId(XesConvertUtils.tryParseInt(mLiveRoomProvider.getDataStorage().getPlanInfo().getId(), 0));
        boolean free = entity.getExperitype() == NbConifg.NB_EXPERITYPE_FREE;
        NbExperimentLog.nbExpriStart(mLiveRoomProvider.getDLLogger(), true, entity.getInteractId(), signalType, free);
        Context context = mLiveRoomProvider.getWeakRefContext().get();
        mPager = new NbCourseWarePager(context, this, entity, mLiveRoomProvider.getDLLogger());
        // The page joins the room before load starts, so the info request fills a view that is
        // already shown.
        mLiveRoomProvider.addView(mDriver, mPager, "nb_experiment", new LiveViewRegion("ppt"));
        NbExperimentLog.nbExpriShow(mLiveRoomProvider.getDLLogger(), true, entity.getInteractId(), true, free);
        // load calls back into getTestInfo, which reads the mEntity set above.
        mPager.load();
    }

    @Override
    public boolean onBack() {
        // The back key is not consumed here.
        return false;
    }

    @Override
    public void getTestInfo(HttpCallBack ajaxCallBack) {
        NbExperimentInfoParams params = new NbExperimentInfoParams();
        // The body is copied from the stored entity; the URL comes from the "experimentInfo" key
        // of the module config.
        params.setBizId(mEntity.getBizId());
        params.setPlanId(mEntity.getPlanId());
        params.setInteractionId(mEntity.getInteractId());
        params.setCourseWareId(mEntity.getCoursewareId());
        params.setPackageId(mEntity.getPackageId());
        params.setPageIds(mEntity.getPageIds());
        mHttpManager.nbTestInfoGet(url("experimentInfo"), params, ajaxCallBack);
    }

    @Override
    public void submitResult(String result, int time, long duration, HttpCallBack callBack) {
        NbResultSubmitParams params = new NbResultSubmitParams();
        params.setBizId(mEntity.getBizId());
        params.setPlanId(mEntity.getPlanId());
        params.setInteractionId(mEntity.getInteractId());
        // The student id is parsed like the plan id and becomes 0 when it is not numeric.
        params.setStuId(XesConvertUtils.tryParseInt(mLiveRoomProvider.getDataStorage().getUserInfo().getId(), 0));
        params.setUserResult(result);
        // isForce is always sent as 0 from here.
        params.setIsForce(0);
        params.setCourseWareId(mEntity.getCoursewareId());
        params.setPackageId(mEntity.getPackageId());
        params.setPageId(mEntity.getPageIds());
        // The pager passes the duration in whole seconds.
        params.setAnswerTimeDuration(duration);
        // The pager passes 1 for time when the experiment was already answered, so the last log
        // flag marks a repeat submission.
        NbExperimentLog.nbExperiSubmit(mLiveRoomProvider.getDLLogger(), true, mEntity.getInteractId(), "" + duration,
                mEntity.getExperitype() == NbConifg.NB_EXPERITYPE_FREE, System.currentTimeMillis(), time == 1);
        mHttpManager.submitResult(url("submitExperiment"), params, callBack);
    }

    private String url(String key) {
        // Reads the key from the driver's init-module JSON string, so the URL is exactly what that
        // config holds.
        return LivePluginConfigUtil.getStringValue(mDriver.getInitModuleJsonStr(), key);
    }

    @Override
    public void colseExperitment() {
        // With no page there is nothing to log or remove.
        if (mPager == null) {
            return;
        }
        NbExperimentLog.nbExperiUIClose(mLiveRoomProvider.getDLLogger(), true, mEntity.getInteractId(),
                mEntity.getExperitype() == NbConifg.NB_EXPERITYPE_FREE);
        // The web view is destroyed before the pager leaves the room. Clearing mPager afterwards
        // lets the same interact id open again.
        mPager.onDestroy();
        mLiveRoomProvider.removeView(mPager);
        mPager = null;
    }
}
