/*
 * Works out which group the current student belongs to in a grouped live class, keeps that
 * grouping and the group honor data in a per-plan cache, and joins the group's IRC child room. The
 * constructor schedules a forced grouping relative to class start (reporting the student's info
 * first when class is more than 30 seconds away), and the timer, an IRC message or a
 * "divide_group" event can also trigger it. forceGroup either rebuilds the grouping from the cache
 * or requests it from the server; the server path goes through parseGroups, which marks the
 * student's group, the opponent group and single-person mode and persists the raw response, and
 * then afterGetGroupSuccess requests honor data, handled by onGetGroupHonourSuccess. State is
 * shared through the DataStorage's GroupClassShareData and the ShareDataManager entry keyed by
 * GROUP3V3_GROUP_CLASS_SHARE_CACHE plus the plan id. Subclasses supply startTeamCeremony and may
 * override the mode-change and honor-request hooks.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.CourseInfoProxy;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.http.bean.UserInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.live.entity.MedalEntity;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.base.live.rtc.config.ShareDataConfig;
import com.evrirex.common.config.AppConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GetGroupHonorParams;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GroupExtra;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GroupInfo3v3;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GroupStudent;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.Groups3v3;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.LiveAppUserInfo;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.ReportStudentInfoParmas;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.http.DivideGroupHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.http.MainClassParser;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.config.GroupClassConfig;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.frame.util.GoldLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class DivideGroupDriver extends BaseLivePluginDriver implements Observer<PluginEventData> {

    /**
     * Runs on the main looper and only ever carries the force-group time point message; onDestroy
     * removes any pending one.
     */
    protected Handler mTimeHandler;

    /**
     * 上报学生信息失败时重试次数
     */
    private int reportStudentInfoRetryCount = 0;
    /**
     * Ensures the group's IRC child room is joined at most once per driver instance, even if honor
     * data arrives several times.
     */
    private boolean hasJoinIrc = false;
    /**
     * The what value shared by dealGroup, TimerHandler and onDestroy to identify the scheduled
     * forced grouping.
     */
    private static int MESAGE_WHAT_FORCE_GROUP_TIMEPOINT = 112;


    /**
     * Stays null until a grouping has been parsed; the timer and the "101" message use the null
     * check to decide whether forceGroup still needs to run.
     */
    protected Groups3v3 mGroups;
    /**
     * Fed back into parseHonorGroups as the previous value on each honor response, then stored in
     * the shared data.
     */
    private GroupHonorGroups3v3 mGroupsInfo;
    protected ILiveRoomProvider mLiveRoomProvider;
    private final DivideGroupHttpManager mDivideGroupHttpManager;
    private final ShareDataManager mShareDataManager;
    private final MainClassParser mMainClassParser;
    private final DLLoggerToDebug mLogtf;

    /**
     * 当前课前课中训突
     */
    private String mode;
    /**
     * Keeps the debug-only "testDivideGroup" observer from being registered more than once.
     */
    private boolean register = false;
    protected DataStorage dataStorage;

    /**
     * The handler has to be created before dealGroup, because dealGroup may post the delayed
     * message to it. Accompany rooms skip the scheduled grouping entirely, and an "in-class" room
     * additionally calls forceGroup right away.
     */
    public DivideGroupDriver(ILiveRoomProvider liveRoomProvider, Bundle bundle) {
        super(liveRoomProvider, bundle);
        mLiveRoomProvider = liveRoomProvider;
        dataStorage = liveRoomProvider.getDataStorage();
        mDivideGroupHttpManager = new DivideGroupHttpManager(liveRoomProvider.getHttpManager(), mInitModuleJsonStr);
        mShareDataManager = ShareDataManager.getInstance();
        mMainClassParser = new MainClassParser(liveRoomProvider.getWeakRefContext().get());
        mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), TAG);

        // Events on the "divide_group" channel arrive in onChanged.
        PluginEventBus.register(this, "divide_group", this);

        mTimeHandler = new TimerHandler(Looper.getMainLooper());
        hasJoinIrc = false;
        if (!dataStorage.getRoomData().isAccompany()) {
            dealGroup();
        }
        mode = dataStorage.getRoomData().getMode();
        if ("in-class".equals(mode)) {
            forceGroup();
        }
    }

    @Override
    public void onDestroy() {
        // Stops the scheduled grouping; TimerHandler also checks isDestroy in case the message was
        // already dequeued.
        if (mTimeHandler != null) {
            mTimeHandler.removeMessages(MESAGE_WHAT_FORCE_GROUP_TIMEPOINT);
        }
        try {
            // Tokens are cleared and the data written back under the plan-id key, so the next read
            // of the cache sees it without tokens; any exception, such as missing plan info, is
            // only printed.
            GroupClassShareData groupClassShareData = mLiveRoomProvider.getDataStorage().getGroupClassShareData();
            groupClassShareData.clearAllToken();
            mShareDataManager.put(ShareDataConfig.GROUP3V3_GROUP_CLASS_SHARE_CACHE + dataStorage.getPlanInfo().getId(),
                    JsonUtil.toJson(groupClassShareData), 1);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Handles two IRC keys, "mode" and "101"; a message that is not valid JSON raises
     * JSONException, which is printed and otherwise ignored.
     */
    @Override
    public void onMessage(String ircTypeKey, String message) {
        try {
            mLogtf.d("ircTypeKey==" + ircTypeKey, " message==" + message);
            JSONObject jsonObject = new JSONObject(message);
            if ("mode".equals(ircTypeKey)) {
                // The new mode is read from the field named by the key itself, that is "mode".
                String newMode = jsonObject.optString(ircTypeKey);
                /**上课前训突切换到上课中**/
                if ("in-training".equals(mode) && "in-class".equals(newMode)) {
                  /**展示开场**/
                    if (mGroups != null && !mGroups.isSinglePersonMode()) {
                        // Moving from "in-training" to "in-class" plays the team ceremony only
                        // when a grouping is loaded and it has more than the student alone.
                        startTeamCeremony();
                    }else {
                        // With no grouping or in single-person mode, the ceremony flag for this
                        // plan is stored as true instead of playing it.
                        ShareDataManager.getInstance().put(GroupClassConfig.SP_LIVE_3V3_GROUP_ISDISPLAY_CEREMONY + dataStorage.getPlanInfo().getId(), true, 1);
                    }
                    /**上课中切换到训突**/
                } else if ("in-class".equals(mode) && "in-training".equals(newMode)) {
                    onModeChangeToTraining(mode,newMode);
                }
                // The stored mode is updated only after both comparisons, so they test the
                // previous mode against the new one.
                mode = newMode;
            } else if ("101".equals(ircTypeKey)) {
                // A "101" message with open true triggers grouping only when none is loaded yet;
                // open false or a missing field does nothing.
                boolean open = jsonObject.optBoolean("open", false);
                if (open && mGroups == null) {
                    forceGroup();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Both times arrive in seconds and are multiplied by 1000L so the arithmetic is done in long
     * milliseconds. Example: server now 1000 s and start 1120 s give timeDiff 120000 ms, so
     * reportInfo runs; with a getDelayMS result of 64000 the delayed message fires after 56000 ms.
     * Once class has started timeDiff is zero or negative, delayTime is negative and forceGroup
     * runs at once.
     */
    private void dealGroup() {
        //服务器时间
        long serveNowTimeMs = dataStorage.getRoomData().getServeNowTime() * 1000L;
        // 差值,距离开课的时间
        long timeDiff = dataStorage.getPlanInfo().getStartStampTime() * 1000L - serveNowTimeMs;
        if (timeDiff > 30 * 1000) { // 半分钟
            reportInfo();
        }
        long delayTime = timeDiff - getDelayMS(); //配置延迟时间
        if (delayTime > 0) {
            Message message = Message.obtain();
            message.what = MESAGE_WHAT_FORCE_GROUP_TIMEPOINT;
            mTimeHandler.sendMessageDelayed(message, delayTime);
        } else {
            forceGroup();
        }


    }

    /**
     * Fires forceGroup at the scheduled time unless a grouping was already loaded by another path
     * or the driver has been destroyed.
     */
    private class TimerHandler extends Handler {

        public TimerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MESAGE_WHAT_FORCE_GROUP_TIMEPOINT) {
                mLogtf.d("group timepoint mGroups=" + mGroups);
                if (mGroups == null && !isDestroy) {
                    forceGroup();
                }
            }

        }
    }

    /**
     * Adds the configured "startPullBeforePlan" offset and a random jitter in [0,
     * pullGroupDelayMaxMS) so clients do not all request grouping at the same moment. Example:
     * "60000" and "10000" give a value between 60000 and 69999. If the first value is missing or
     * not a number the result is 0; if only the second fails, or it is zero or negative so nextInt
     * throws, the result is just the offset.
     */
    private int getDelayMS() {
        String startPullBeforePlan = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "startPullBeforePlan");
        String pullGroupDelayMaxMS = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "pullGroupDelayMaxMS");
        int delay = 0;
        try {
            delay += Integer.parseInt(startPullBeforePlan);
            int i = Integer.parseInt(pullGroupDelayMaxMS);
            Random random = new Random();
            delay += random.nextInt(i);
        } catch (Exception e) {
            mLogtf.d("getDelayMS error startPullBeforePlan: " + startPullBeforePlan + ", pullGroupDelayMaxMS: " + pullGroupDelayMaxMS);
        }
        return delay;
    }

    /**
     * Sends the student's identity and display names to the grouping report URL ahead of class.
     * The URL comes from "groupingReportURL" in the init config, falling back to the default when
     * the key is absent or the config is not valid JSON.
     */
    public void reportInfo() {
        ReportStudentInfoParmas reportStudentInfoParmas = new ReportStudentInfoParmas();
        reportStudentInfoParmas.setPlanId(Integer.valueOf(dataStorage.getPlanInfo().getId()));
        reportStudentInfoParmas.setStuId(Integer.valueOf(dataStorage.getUserInfo().getId()));
        reportStudentInfoParmas.setBizId(dataStorage.getPlanInfo().getBizId());
        reportStudentInfoParmas.setCourseId(Integer.valueOf(dataStorage.getCourseInfo().getCourseId()));
        reportStudentInfoParmas.setTeamId(Integer.valueOf(dataStorage.getCourseInfo().getTeamId()));
        reportStudentInfoParmas.setType(1);

        GroupExtra groupExtra = new GroupExtra();
        groupExtra.setEnglishName(GroupUtils.getNameForEnglishClass(mLiveRoomProvider));
        groupExtra.setChineseName(GroupUtils.getNameForChineseClass(mLiveRoomProvider));
        groupExtra.setIconUrl(dataStorage.getUserInfo().getAvatar());
        reportStudentInfoParmas.setExtra(groupExtra);
        mLogtf.d("reportInfo start" + JsonUtil.toJson(reportStudentInfoParmas));
        String reportUrl = null;
        try {
            JSONObject jsonObject = new JSONObject(mInitModuleJsonStr);
            reportUrl = jsonObject.optString("groupingReportURL",
                    GroupClassConfig.GROUP_3V3_REPORT_STUDENT_INFO_URL);
        } catch (JSONException e) {
            reportUrl = GroupClassConfig.GROUP_3V3_REPORT_STUDENT_INFO_URL;
        }
        mDivideGroupHttpManager.reportInfo(reportUrl,
                reportStudentInfoParmas, new HttpCallBack() {
                    @Override
                    public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                        mLogtf.d("reportInfo onPmSuccess");
                    }


                    @Override
                    public void onPmFailure(Throwable error, String msg) {
                        mLogtf.d("reportInfo onPmFailure msg=" + msg);
                        // The retry counter lives for the whole driver, so at most three retries
                        // are made across all reportInfo calls, and success does not reset it.
                        if (reportStudentInfoRetryCount < 3) {
                            reportStudentInfoRetryCount++;
                            reportInfo();
                        }
                    }
                });
    }


    /**
     * Needs a cached grouping with a pkId other than 0 or -1 to take the cached path; otherwise it
     * asks the server, and returns silently when plan info is not available yet.
     */
    public void forceGroup() {
        /**先从sp存储中取分组数据**/
        GroupClassShareData groupClassShareData = getGroupClassShareData();
        if (groupClassShareData == null || groupClassShareData.getPkId() == 0 || groupClassShareData.getPkId() == -1) {
            DataStorage dataStorage = mLiveRoomProvider.getDataStorage();
            PlanInfoProxy planInfo = dataStorage.getPlanInfo();
            if (planInfo == null) {
                return;
            }
            UserInfoProxy userInfo = dataStorage.getUserInfo();
            CourseInfoProxy courseInfo = dataStorage.getCourseInfo();
            ReportStudentInfoParmas reportStudentInfoParmas = new ReportStudentInfoParmas();
            reportStudentInfoParmas.setPlanId(Integer.parseInt(planInfo.getId()));
            reportStudentInfoParmas.setStuId(Integer.parseInt(userInfo.getId()));
            reportStudentInfoParmas.setBizId(planInfo.getBizId());
            reportStudentInfoParmas.setCourseId(courseInfo.getCourseId());
            reportStudentInfoParmas.setTeamId(courseInfo.getTeamId());
            reportStudentInfoParmas.setType(1);

            GroupExtra groupExtra = new GroupExtra();
            groupExtra.setEnglishName(GroupUtils.getNameForEnglishClass(mLiveRoomProvider));
            groupExtra.setChineseName(GroupUtils.getNameForChineseClass(mLiveRoomProvider));
            groupExtra.setIconUrl(LiveAppUserInfo.getInstance().getHeadImg(dataStorage));
            reportStudentInfoParmas.setExtra(groupExtra);
            mLogtf.d("forceGroup start" + JsonUtil.toJson(reportStudentInfoParmas));
            mDivideGroupHttpManager.forceGroup(reportStudentInfoParmas, new HttpCallBack(false) {

                @Override
                public void onPmSuccess(ResponseEntity responseEntity) {
                    // The server path parses and persists the grouping first, because
                    // afterGetGroupSuccess reads the group and pk ids from the in-memory share
                    // data that parseGroups fills.
                    parseGroups(responseEntity.getJsonObject().toString());
                    afterGetGroupSuccess();
                }

                @Override
                public void onPmError(ResponseEntity responseEntity) {
                    super.onPmError(responseEntity);
                    mLogtf.d("forceGroup onPmError " + responseEntity.getErrorMsg());
                }


                @Override
                public void onPmFailure(Throwable error, String msg) {
                    // Failures are only logged; a later timer message, "101" message or
                    // "getDivideGroup" event can call forceGroup again.
                    mLogtf.d("forceGroup onPmFailure " + msg);
                }
            });
        } else {
            // The cached branch does not request honor data itself; that happens through the
            // "getGroupHonor" event in onChanged.
            GroupClassShareData local = dataStorage.getGroupClassShareData();
            //copy到内存数据，防止污染
            if (local == null) {
                dataStorage.setGroupClassShareData(groupClassShareData);
            } else {
                local.copy(groupClassShareData);
            }
            /**暂停后回来重新设置群id**/
            MessageActionBridge.updateGroupId(getClass(), groupClassShareData.getGroupId());
            /**分组成功事件通知**/
            PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(getClass(), "getDivideGroupOnSuccess"));
            String forceGroupStr = groupClassShareData.getForceGroupStr();
            // If the cached string does not parse, mGroups stays null and the method returns after
            // the success event was already posted.
            mGroups = JsonUtil.jsonToObject(forceGroupStr, Groups3v3.class);
            /**是否单人**/

            if (mGroups == null) {
                return;
            }
            // A non-numeric user id becomes -1, so no student is marked as the current one.
            int mStundentId = XesConvertUtils.tryParseInt(dataStorage.getUserInfo().getId(), -1);
            List<GroupInfo3v3> groups = mGroups.getGroups();
            List<GroupStudent> temp = new ArrayList<>();
            if (groups != null && !groups.isEmpty()) {
                // For each group, collects its students, marks the current student and remembers
                // it on that group. The group whose id equals the top-level group id is the
                // student's own; every other group is written as the opponent in turn, so with
                // more than two groups the last one in list order wins.
                for (int j = 0; j < groups.size(); j++) {
                    GroupInfo3v3 group = groups.get(j);
                    List<GroupStudent> studentList = group.getList();

                    if (studentList != null && !studentList.isEmpty()) {
                        temp.addAll(studentList);
                        for (int k = 0; k < studentList.size(); k++) {
                            GroupStudent groupStudent = studentList.get(k);
                            if (mStundentId == groupStudent.getStuId()) {
                                groupStudent.setMe(true);
                                group.setMyGroupStudent(groupStudent);
                                break;
                            }
                        }
                    }
                    if (group.getGroupId() == mGroups.getGroupId()) {
                        group.setMyGroup(true);
                        mGroups.setMyGroup(group);
                    } else {
                        mGroups.setOpponentGroup(group);
                    }
                }

            }
            // Single-person mode means exactly one student across all groups and that student is
            // the current one. Example: groups [A:{me}, B:{}] collect one student, so true;
            // [A:{me}, B:{x}] collect two, so false.
            if (temp.size() == 1&&temp.get(0).getStuId()==mStundentId){
                mGroups.setSinglePersonMode(true);
            }else {
                mGroups.setSinglePersonMode(false);
            }
            // Moves the current student to the front of their own group's list, e.g. [x, me, y]
            // becomes [me, x, y].
            GroupInfo3v3 group = mGroups.getMyGroup();
            if (group != null) {
                GroupStudent groupStudent = group.getMyGroupStudent();
                if (groupStudent != null) {
                    group.getList().remove(groupStudent);
                    group.getList().add(0, groupStudent);
                }
            }
        }
    }

    /**
     * Does the same marking as the cached branch of forceGroup, but for a fresh server response;
     * here a non-numeric user id throws NumberFormatException instead of falling back.
     */
    protected void parseGroups(String response) {
        mLogtf.d("parseGroups=" + response);
        int mStundentId = Integer.parseInt(mLiveRoomProvider.getDataStorage().getUserInfo().getId());
        mGroups = JsonUtil.jsonToObject(response, Groups3v3.class);
        if (mGroups != null) {
            List<GroupInfo3v3> groups = mGroups.getGroups();
            List<GroupStudent> temp = new ArrayList<>();
            if (groups != null && !groups.isEmpty()) {
                for (int j = 0; j < groups.size(); j++) {
                    GroupInfo3v3 group = groups.get(j);
                    List<GroupStudent> studentList = group.getList();
                    if (studentList != null && !studentList.isEmpty()) {
                        temp.addAll(studentList);
                        for (int k = 0; k < studentList.size(); k++) {
                            GroupStudent groupStudent = studentList.get(k);
                            if (mStundentId == groupStudent.getStuId()) {
                                groupStudent.setMe(true);
                                group.setMyGroupStudent(groupStudent);
                                break;
                            }
                        }
                    }
                    if (group.getGroupId() == mGroups.getGroupId()) {
                        group.setMyGroup(true);
                        mGroups.setMyGroup(group);
                    } else {
                        mGroups.setOpponentGroup(group);
                    }
                }

            }
            if (temp.size() == 1 && temp.get(0).getStuId()==mStundentId){
                mGroups.setSinglePersonMode(true);
            }else {
                mGroups.setSinglePersonMode(false);
            }
            GroupInfo3v3 group = mGroups.getMyGroup();
            if (group != null) {
                GroupStudent groupStudent = group.getMyGroupStudent();
                if (groupStudent != null) {
                    group.getList().remove(groupStudent);
                    group.getList().add(0, groupStudent);
                }
            }
            // After marking, the group id is pushed to the message bridge and the raw response is
            // persisted, so a later forceGroup can rebuild the same grouping from the cache.
            MessageActionBridge.updateGroupId(getClass(), mGroups.getGroupId());
            updateGroupClassShareData(response);
        }
    }


    /**
     * Writes the group and pk ids, narrowed to int, plus the raw response into the in-memory share
     * data and caches it; without plan info the key ends in "0".
     */
    private void updateGroupClassShareData(String response) {
        GroupClassShareData groupClassShareData = mLiveRoomProvider.getDataStorage().getGroupClassShareData();
        groupClassShareData.setGroupId((int) mGroups.getGroupId());
        groupClassShareData.setPkId((int) mGroups.getPkId());
        groupClassShareData.setForceGroupStr(response);
        String planId = "0";
        if (this.dataStorage != null && this.dataStorage.getPlanInfo() != null) {
            planId = this.dataStorage.getPlanInfo().getId();
        }
        mShareDataManager.put(ShareDataConfig.GROUP3V3_GROUP_CLASS_SHARE_CACHE + planId,
                JsonUtil.toJson(groupClassShareData), 1);

    }

    /**
     * Returns a new empty object when there is no DataStorage, and null when nothing is cached for
     * the plan or the cached JSON does not parse. Every honor student of both the own and rival
     * groups is tagged with this method as its source, and only on the first call is each
     * student's gold also logged with -1 as the previous value. firstSet is cleared after the
     * first call even when nothing was cached, so that logging happens at most once per instance.
     * Exceptions while tagging are printed and the parsed data is still returned.
     */
    public GroupClassShareData getGroupClassShareData() {
        DataStorage dataStorage = mLiveRoomProvider.getDataStorage();
        if (dataStorage == null) {
            return new GroupClassShareData();
        }
        String planId = "";
        if (mLiveRoomProvider.getDataStorage().getPlanInfo() != null) {
            planId = mLiveRoomProvider.getDataStorage().getPlanInfo().getId();
        }
        String s = mShareDataManager.getString(ShareDataConfig.GROUP3V3_GROUP_CLASS_SHARE_CACHE + planId, "", 1);
        GroupClassShareData groupClassShareData = null;
        if (!TextUtils.isEmpty(s)) {
            groupClassShareData = JsonUtil.jsonToObject(s, GroupClassShareData.class);
        }
        if (groupClassShareData != null) {
            try {
                GroupHonorGroups3v3 groupInfo = groupClassShareData.getGroupInfo();
                if (groupInfo != null) {
                    GroupHonorInfo3v3 selfGroup = groupInfo.getSelfGroup();
                    if (selfGroup != null) {
                        List<GroupHonorStudent> list = selfGroup.getList();
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                GroupHonorStudent groupHonorStudent = list.get(i);
                                groupHonorStudent.setWhere("DivideGroupDriver:getGroupClassShareData");
                                if (firstSet) {
                                    GoldLog.setGold(groupHonorStudent.getStuId(), -1, groupHonorStudent.getGold(), groupHonorStudent.hashCode(), "DivideGroupDriver:getGroupClassShareData");
                                }
                            }
                        }
                    }
                    GroupHonorInfo3v3 rival = groupInfo.getRival();
                    if (rival != null) {
                        List<GroupHonorStudent> list = rival.getList();
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                GroupHonorStudent groupHonorStudent = list.get(i);
                                groupHonorStudent.setWhere("DivideGroupDriver:getGroupClassShareData");
                                if (firstSet) {
                                    GoldLog.setGold(groupHonorStudent.getStuId(), -1, groupHonorStudent.getGold(), groupHonorStudent.hashCode(), "DivideGroupDriver:getGroupClassShareData");
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        firstSet = false;
        return groupClassShareData;
    }

    /**
     * True until the first getGroupClassShareData call.
     */
    boolean firstSet = true;

    /**
     * Group and pk ids are read from the in-memory share data, so this must run after parseGroups
     * or after the cached data was copied in onChanged. A parse failure inside the try leaves the
     * later fields unset, but the request is still sent.
     */
    protected void afterGetGroupSuccess() {
        DataStorage dataStorage = mLiveRoomProvider.getDataStorage();
        PlanInfoProxy planInfo = dataStorage.getPlanInfo();
        UserInfoProxy userInfo = dataStorage.getUserInfo();
        CourseInfoProxy courseInfo = dataStorage.getCourseInfo();
        GroupClassShareData groupClassShareData = dataStorage.getGroupClassShareData();
        GetGroupHonorParams mGetGroupHonorParams = new GetGroupHonorParams();
        mGetGroupHonorParams.setBizId(planInfo.getBizId());
        try {
            mGetGroupHonorParams.setPlanId(Integer.parseInt(planInfo.getId()));
            mGetGroupHonorParams.setStuId(Integer.parseInt(userInfo.getId()));
            mGetGroupHonorParams.setClassId(courseInfo.getClassId());
            mGetGroupHonorParams.setTeamId(courseInfo.getTeamId());
            mGetGroupHonorParams.setStuCouId(planInfo.getStuCouIdInt());
        } catch (Exception e) {
            e.printStackTrace();
        }
        mGetGroupHonorParams.setGroupId(groupClassShareData.getGroupId());
        /**来源*/
        mGetGroupHonorParams.setSourceId(1);
        mGetGroupHonorParams.setPkId(groupClassShareData.getPkId());
        mGetGroupHonorParams.setIsPlayback(0);
        // The hook runs before the request is sent, so a subclass sees the finished parameters.
        ongetGroupHonor(mGetGroupHonorParams);
        mDivideGroupHttpManager.getGroupHonor(mGetGroupHonorParams, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                onGetGroupHonourSuccess(responseEntity);
            }

            // Transport failures and server-side errors both post the same "getGroupHonorOnError"
            // event.
            @Override
            public void onFailure(String url, Exception error, String msg) {
                super.onFailure(url, error, msg);
                onGetGroupHonourError();

            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                super.onPmError(responseEntity);
                onGetGroupHonourError();

            }
        });
    }

    /**
     * Called when the mode changes from "in-class" to "in-training"; does nothing by default.
     */
    protected void onModeChangeToTraining(String mode, String newMode){

    }

    /**
     * Called with the honor request parameters just before the request is sent; does nothing by
     * default.
     */
    protected void ongetGroupHonor(GetGroupHonorParams params) {

    }

    /**
     * Tells "divide_group" listeners that honor data could not be fetched.
     */
    private void onGetGroupHonourError(){
        PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(getClass(), "getGroupHonorOnError"));
    }


    /**
     * Parses the honor response with the previous mGroupsInfo, a non-numeric student id becoming
     * 0, and attaches the room's medal to the current student's honor entry when both exist. The
     * result is stored in the shared data and cache before the success event is posted. The
     * group's IRC room is joined only once, recorded as the team IRC room, and the join's return
     * code is only logged.
     */
    public void onGetGroupHonourSuccess(ResponseEntity responseEntity) {
        String stuId = mLiveRoomProvider.getDataStorage().getUserInfo().getId();
        mGroupsInfo = mMainClassParser.parseHonorGroups(responseEntity.getJsonObject().toString(),
                XesConvertUtils.tryParseInt(stuId, 0), mGroupsInfo, false);

        if (mGroupsInfo != null && mGroupsInfo.getGroupHonorStudent(XesConvertUtils.tryParseInt(stuId, 0)) != null) {
            if (mLiveRoomProvider.getDataStorage().getRoomData() != null) {
                MedalEntity medalInfo = mLiveRoomProvider.getDataStorage().getRoomData().getMedal();
                if (medalInfo != null) {
                    mGroupsInfo.getGroupHonorStudent(XesConvertUtils.tryParseInt(stuId, 0)).setMedal(medalInfo);
                }

            }
        }

        GroupClassShareData groupClassShareData = mLiveRoomProvider.getDataStorage().getGroupClassShareData();
        groupClassShareData.setGroupInfo(mGroupsInfo);
        mShareDataManager.put(ShareDataConfig.GROUP3V3_GROUP_CLASS_SHARE_CACHE + dataStorage.getPlanInfo().getId(),
                JsonUtil.toJson(groupClassShareData), 1);

        PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(getClass(), "getGroupHonorOnSuccess"));
        mLogtf.d("onGetGroupHonourSuccess");
        if (mGroups != null) {
            MessageActionBridge.updateGroupId(getClass(), mGroups.getGroupId());
        }
        if(!hasJoinIrc && mGroupsInfo != null && !TextUtils.isEmpty(mGroupsInfo.getIrcRoomId())){
            hasJoinIrc = true;
            List<String> ircList = new ArrayList<>();
            ircList.add(mGroupsInfo.getIrcRoomId());
            int code = mLiveRoomProvider.getIrcControllerProvider().joinChildRooms(ircList);
            if(mLiveRoomProvider.getDataStorage().getEnterConfig()!=null){
                mLiveRoomProvider.getDataStorage().getEnterConfig().setTeamIrcRooms(mGroupsInfo.getIrcRoomId());
            }
            if(mLogtf!=null){
                mLogtf.d("joinChildRooms IrcRoomId=" + mGroupsInfo.getIrcRoomId()+" ,code="+code);
            }

        }

        // Debug builds register one extra observer: a "testDivideGroup" event resets the ceremony
        // flag for the plan to false and replays the ceremony, if a grouping is loaded.
        if (AppConfig.DEBUG && !register) {
            register = true;
            PluginEventBus.register(this, "divide_group", new Observer<PluginEventData>() {
                @Override
                public void onChanged(PluginEventData pluginEventData) {
                    if ("testDivideGroup".equals(pluginEventData.getOperation())) {

                        if (mGroups != null) {
                            ShareDataManager.getInstance().put(GroupClassConfig.SP_LIVE_3V3_GROUP_ISDISPLAY_CEREMONY + dataStorage.getPlanInfo().getId(), false, 1);

                            startTeamCeremony();
                        }

                    }
                }
            });
        }
    }

    /**
     * "getDivideGroup" runs forceGroup. "getGroupHonor" refetches honor from cached data when its
     * pkId is positive, otherwise it falls back to forceGroup, whose server path fetches honor
     * after grouping. Other operations are ignored.
     */
    @Override
    public void onChanged(PluginEventData pluginEventData) {
        String operstion = pluginEventData.getOperation();
        switch (operstion) {
            case "getDivideGroup":
                forceGroup();
                break;
            case "getGroupHonor":
                GroupClassShareData groupClassShareData = getGroupClassShareData();
                if (groupClassShareData != null && groupClassShareData.getPkId() > 0) {
                    GroupClassShareData local = dataStorage.getGroupClassShareData();
                    //copy到内存数据，防止污染
                    if (local == null) {
                        dataStorage.setGroupClassShareData(groupClassShareData);
                    } else {
                        local.copy(groupClassShareData);
                    }
                    afterGetGroupSuccess();
                } else {
                    forceGroup();
                }
                break;
        }
    }

    /**
     * Called when the mode changes to "in-class" with a loaded multi-student grouping, and from
     * the debug "testDivideGroup" event.
     */
    protected abstract void startTeamCeremony();

}
