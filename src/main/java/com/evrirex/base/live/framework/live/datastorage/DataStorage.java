/*
 * Holds the data of one live or playback room session: the enter response, the RoomData built from
 * it, metadata, group-class share data, chapter data and temporary room data. setEnterResp is the
 * main input. It stores the response, creates RoomData on the first call and refreshes it on every
 * call, and caches the plan info. Many getters read the stored response and wrap parts of it in
 * proxy objects, returning null or an empty list while no response is stored. The pattern checks
 * compare the plan's pattern number with fixed values, and clean() drops the cached plan info.
 */
package com.evrirex.base.live.framework.live.datastorage;

import android.app.Activity;

import com.evrirex.base.live.framework.event.LiveRoomTempData;
import com.evrirex.base.live.framework.http.bean.CounselorInfoProxy;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.http.bean.EnterConfigProxy;
import com.evrirex.base.live.framework.http.bean.EnterXeslideProxy;
import com.evrirex.base.live.framework.http.bean.ExtraInfoProxy;
import com.evrirex.base.live.framework.http.bean.LiveStatus;
import com.evrirex.base.live.framework.http.bean.PlanInfo;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.TeacherInfoProxy;
import com.evrirex.base.live.framework.http.bean.UrlConfig;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.http.response.EnterEntity;
import com.evrirex.base.live.framework.http.response.MetaDataEntity;
import com.evrirex.base.live.framework.livelogger.DLLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 直播间数据存储
 */

public class DataStorage {

    private int dramaId;
    private int chapterLogicId;
    private String sectionLogicId;
    /**
     * Filled from the first enter response only and kept until clean() sets it back to null;
     * getPlanInfo falls back to it when no response is stored.
     */
    private PlanInfo planInfo;

    /**
     * The playback flag is stored first, so a RoomData created here gets the same flag. RoomData
     * is created only when none exists yet, either from an earlier call or from setRoomData. Later
     * calls update the existing RoomData, which re-anchors its server clock. planInfo is cached
     * only while it is null, so a later response does not replace it, although getPlanInfo still
     * prefers the current response's plan.
     */
    public void setEnterResp(EnterEntity enterResp, boolean isPlayback) {
        this.isPlayback = isPlayback;
        mEnterEntity = enterResp;
        //进入直播间成功时创建
        if (mRoomData == null) {
            mRoomData = new RoomData(isPlayback);
        }
        mRoomData.updateWithEnter(enterResp, enterResp.getRequestDuration());
        if (mEnterEntity != null) {
            if (planInfo == null) {
                planInfo = mEnterEntity.getPlanInfo();
            }
        }
        // Chapter data is replaced only when the response carries drama info; otherwise any
        // previously set chapter data stays.
        if(mEnterEntity.getDramaInfo()!=null) {
            setChaptersSectionsData(mEnterEntity.getDramaInfo());
        }
    }

    /**
     * Logs once when the logger is attached, recording only whether plan info is already cached.
     * The log therefore shows whether setEnterResp ran before this call.
     */
    public void setDLLogger(DLLogger mDLLogger) {
        this.mDLLogger = mDLLogger;
        if (this.mDLLogger != null) {
            Map map = new HashMap<>();
            map.put("type", "DataStorage");
            map.put("method", "setDLLogger");
            map.put("planInfo", planInfo != null ? "not null" : "is null");
            this.mDLLogger.log2Huatuo("DataStorage",map);
        }
    }
    public int getDramaId() {
        return dramaId;
    }

    public void setDramaId(int dramaId) {
        this.dramaId = dramaId;
    }

    public int getChapterLogicId() {
        return chapterLogicId;
    }

    public void setChapterLogicId(int chapterLogicId) {
        this.chapterLogicId = chapterLogicId;
    }

    public String getSectionLogicId() {
        return sectionLogicId;
    }

    public void setSectionLogicId(String sectionLogicId) {
        this.sectionLogicId = sectionLogicId;
    }


    private EnterEntity mEnterEntity;
    private RoomData mRoomData;
    private boolean isPlayback;
    private MetaDataEntity mMetadataEntity;
    private GroupClassShareData groupClassShareData;
    /**
     * Created with the storage and never reassigned, so getTempData always returns the same
     * non-null instance.
     */
    private LiveRoomTempData tempData = new LiveRoomTempData();
    ChaptersSectionsData chaptersSectionsData;

    /**
     * 初始化直播间信息。
     */
    public void init(Activity activity) {
        // Needs RoomData to exist, so setEnterResp or setRoomData must have run first; otherwise
        // this throws a NullPointerException.
        mRoomData.init(activity);
    }

    public List<String> getLoadingTips() {
        if (mEnterEntity == null) {
            return Collections.emptyList();
        }
        // Returns the response's own list; both null and empty map to the shared immutable empty
        // list.
        List<String> tips = mEnterEntity.loadingTips;
        if (tips == null || tips.isEmpty()) {
            return Collections.emptyList();
        }
        return tips;
    }


    public UserInfoProxy getUserInfo() {
        if (mEnterEntity == null) {
            return null;
        }
        return new UserInfoProxy(mEnterEntity.stuInfo);
    }

    public PlanInfoProxy getPlanInfo() {
        if (mEnterEntity == null) {
            // Without a stored response, the plan info cached by setEnterResp is wrapped instead,
            // if there is one.
            if(planInfo!=null){
                return new PlanInfoProxy(planInfo);
            }
            return null;
        }
        // With a response present, its current plan info is wrapped rather than the cached one.
        return new PlanInfoProxy(mEnterEntity.getPlanInfo());
    }

    public CounselorInfoProxy getCounselorInfo() {
        if (mEnterEntity == null) {
            return null;
        }
        return new CounselorInfoProxy(mEnterEntity.getCounselorInfo());
    }

    public TeacherInfoProxy getTeacherInfo() {
        if (mEnterEntity == null) {
            return null;
        }
        return new TeacherInfoProxy(mEnterEntity.getTeacherInfo());
    }

    public EnterConfigProxy getEnterConfig() {
        if (mEnterEntity == null) {
            return null;
        }
        return new EnterConfigProxy(mEnterEntity.getConfigs());
    }

    public ExtraInfoProxy getExtraInfo() {
        if (mEnterEntity == null) {
            return null;
        }
        return new ExtraInfoProxy(mEnterEntity.getExtraInfo());
    }

    public UrlConfig getUrls() {
        if (mEnterEntity == null) {
            return null;
        }
        return mEnterEntity.getUrlConfig();
    }

    public LiveStatus getLiveStatus() {
        if (mEnterEntity == null) {
            return null;
        }
        return mEnterEntity.getLiveStatus();
    }

    public CourseInfoProxy getCourseInfo() {
        CourseInfoProxy courseInfo = null;
        // Unlike the other wrappers, this also returns null when the response has no course info,
        // instead of wrapping a null value.
        if (mEnterEntity != null && mEnterEntity.getCourseInfo() != null) {
            courseInfo = new CourseInfoProxy(mEnterEntity.getCourseInfo());
        }
        return courseInfo;
    }

    public void setRoomData(RoomData roomData) {
        mRoomData = roomData;
    }

    public RoomData getRoomData() {
        return mRoomData;
    }

    public EnterXeslideProxy getEnterXeslide() {
        if (mEnterEntity == null) {
            return null;
        }
        // Playback rooms read the xeslide data from the configs block and return null when configs
        // is missing; live rooms wrap the response's own xeslide field.
        if (isPlayback) {
            if (mEnterEntity.getConfigs() == null) {
                return null;
            }
            return new EnterXeslideProxy(mEnterEntity.getConfigs().getXeslide());
        }
        return new EnterXeslideProxy(mEnterEntity.getEnterXeslide());
    }

    public String getEnterJson() {
        if (mEnterEntity == null) {
            return null;
        }
        return mEnterEntity.getEnterJson();
    }

    public ArrayList<String> getTeamStuIds() {
        if (mEnterEntity == null) {
            return null;
        }
        return mEnterEntity.getTeamStuIds();
    }

    public boolean isPlayback() {
        return isPlayback;
    }

    public void setMetaDataResp(MetaDataEntity metaDataResp) {
        mMetadataEntity = metaDataResp;
    }

    public MetaDataEntity getMetadataEntity() {
        return mMetadataEntity;
    }

    public GroupClassShareData getGroupClassShareData() {
        return groupClassShareData;
    }

    public void setGroupClassShareData(GroupClassShareData groupClassShareData) {
        this.groupClassShareData = groupClassShareData;
    }

    public void setChaptersSectionsData(ChaptersSectionsData chaptersSectionsData){
        this.chaptersSectionsData =chaptersSectionsData;
    }
    public ChaptersSectionsData getChaptersSectionsData() {
        return chaptersSectionsData;
    }
    public void clean() {
        if (mDLLogger != null) {
            Map map = new HashMap<>();
            map.put("type", "DataStorage");
            map.put("method", "clean");
            mDLLogger.log2Huatuo("DataStorage",map);
        }
        // Only the cached plan info is cleared. The response, RoomData and the other fields
        // remain, so the getters keep answering from the last response.
        if (planInfo != null) {
            planInfo = null;
        }
    }

    /**
     * 是否竖屏
     */
    public boolean isVerticalLive(int modePattern) {
        // True only when both the response and its plan info exist and the pattern equals the
        // given value exactly.
        if (mEnterEntity != null && mEnterEntity.getPlanInfo() != null && mEnterEntity.getPlanInfo().getPattern() == modePattern) {
            return true;
        }
        return false;
    }

    public boolean isRecordLive() {
        // updateWithEnter sets the mode to "in-class" when the stream mode is 1, and only then is
        // the plan's recorded-live flag consulted. This needs RoomData and plan info to be
        // present.
        if ("in-class".equals(getRoomData().getMode())) {
            return getPlanInfo().isRecordedLiveType();
        }
        return false;
    }

    public LiveRoomTempData getTempData() {
        return tempData;
    }

    public boolean isUnifyPlayBack() {
        if (mEnterEntity == null) {
            // Without a response the playback flag alone decides; with one, the response must also
            // be marked as simplified playback.
            return isPlayback;
        }
        return isPlayback && mEnterEntity.isSimplifyPlayback();
    }

    /**
     * Starts at 0 and changes only through setUnifyPattern.
     */
    int unifyPattern = 0;

    public void setUnifyPattern(int unifyPattern) {
        this.unifyPattern = unifyPattern;
    }

    public int getUnifyPattern() {
        return unifyPattern;
    }

    DLLogger mDLLogger;
    /**
     * 是否新模式精品直播
     */
    public boolean isNewModeQualityLive() {
        // Matches plan pattern 38 or 39. It returns false when no response or no plan info is
        // stored, and isOldQuality1V6Live, isHalf3v3Live and isOldGroup1V6Live follow the same
        // shape with their own pair of values.
        if (mEnterEntity != null && mEnterEntity.getPlanInfo() != null
                && (mEnterEntity.getPlanInfo().getPattern() == 38 || mEnterEntity.getPlanInfo().getPattern() == 39)) {
            return true;
        }
        return false;
    }

    /**
     * 是否老的1v6精品直播
     */
    public boolean isOldQuality1V6Live() {
        if (mEnterEntity != null && mEnterEntity.getPlanInfo() != null
                && (mEnterEntity.getPlanInfo().getPattern() == 32 || mEnterEntity.getPlanInfo().getPattern() == 33)) {
            return true;
        }
        return false;
    }

    /**
     * 是否半身3v3直播
     */
    public boolean isHalf3v3Live() {
        if (mEnterEntity != null && mEnterEntity.getPlanInfo() != null
                && (mEnterEntity.getPlanInfo().getPattern() == 11 || mEnterEntity.getPlanInfo().getPattern() == 15)) {
            return true;
        }
        return false;
    }

    /**
     * 是否老的1v6小组直播
     */
    public boolean isOldGroup1V6Live() {
        if (mEnterEntity != null && mEnterEntity.getPlanInfo() != null
                && (mEnterEntity.getPlanInfo().getPattern() == 14 || mEnterEntity.getPlanInfo().getPattern() == 16)) {
            return true;
        }
        return false;
    }

    /**
     * 是否是2023新的录播
     */
    public boolean isNewRecord2023(){
        // Goes through getPlanInfo, so the cached plan info is used when no response is stored.
        PlanInfoProxy informationData = getPlanInfo();
        if (informationData != null) {
            return informationData.isNewRecord2023();
        }
        return false;
    }

    /**
     * 是否显示2023新的结果页UI
     */
    public boolean isShowNewResultView() {
        // Shares the condition of isNewRecord2023, so the two results always agree.
        return isNewRecord2023();
    }
}
