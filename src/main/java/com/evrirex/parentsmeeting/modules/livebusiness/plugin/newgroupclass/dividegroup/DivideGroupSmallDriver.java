/*
 * Keeps the list of students reported in a small class and publishes it as shared group data for
 * other plugins. Construction registers an observer on the "divide_group" bus and requests the
 * class report. parseGroup turns the response into a student-info map and the self-group list,
 * then writes them to GroupClassShareData and the plan-keyed ShareDataManager cache before
 * broadcasting "getGroupHonorOnSuccess". Later 10177 messages add newly reported students, and
 * "getGroupHonor" events either fetch the report or schedule a delayed re-fetch. The delayed
 * re-fetches are posted on the main handler and tracked so that onDestroy can cancel them.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup;

import android.os.Bundle;
import android.os.Handler;

import androidx.lifecycle.Observer;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorGroups3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.base.live.rtc.config.ShareDataConfig;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.common.sharedata.ShareDataManager;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.AppMainHandler;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.GroupInfo3v3;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.Groups3v3;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.http.DivideGroupHttpManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @描述 小班分组逻辑
 */
public class DivideGroupSmallDriver extends BaseLivePluginDriver {
    /**
     * Holds the pk id from the latest report, with the group id fixed at 1. It is created on the
     * first parse and reused afterwards.
     */
    protected Groups3v3 mGroups;
    protected DataStorage dataStorage;
    protected long myStuId;
    /**
     * Stays null until the first successful report. The getGroupHonor handler relies on that null
     * to choose between an immediate fetch and a delayed re-check.
     */
    private GroupHonorGroups3v3 mGroupsInfo;
    /**
     * Maps a student id, as a string, to that student's info. Each parse merges new entries in,
     * replacing any with the same key, and nothing is ever removed.
     */
    private HashMap<String, GroupHonorStudent> groupHonorStudentHashMap = new HashMap<>();
    /**
     * Every reported student id whose info is known, without duplicates. It only grows while the
     * driver lives.
     */
    private ArrayList<Long> stuReportArr = new ArrayList<>();
    /**
     * Delayed re-fetch runnables that are still pending. Each one removes itself when it runs, and
     * onDestroy cancels the rest.
     */
    private ArrayList<Runnable> userRuns = new ArrayList<>();
    private Handler handler;
    /**
     * Set to true while a report request is in flight and cleared by all three callbacks. Only the
     * no-data branch of getGroupHonor checks it.
     */
    private boolean isRequest = false;
    private final DivideGroupHttpManager mDivideGroupHttpManager;
    private final ShareDataManager mShareDataManager;

    /**
     * myStuId falls back to 0 when the user id cannot be parsed.
     */
    public DivideGroupSmallDriver(ILiveRoomProvider provider, Bundle bundle) {
        super(provider, bundle);
        mDivideGroupHttpManager = new DivideGroupHttpManager(provider.getHttpManager(), mInitModuleJsonStr);
        mShareDataManager = ShareDataManager.getInstance();
        dataStorage = provider.getDataStorage();
        myStuId = XesConvertUtils.tryParseLong(dataStorage.getUserInfo().getId(), 0L);
        // The request starts inside the constructor, so its callbacks may arrive at any time after
        // this point.
        initData();
    }

    private void initData() {
        // The handler must exist before any getGroupHonor event can post delayed runnables on it.
        handler = AppMainHandler.createMainHandler();
        PluginEventBus.register(this, "divide_group", new DivideGroup());
        qualitySmallClassReport();

    }

    /**
     * Requests only the first page, with up to 20 entries. The plan id must be a numeric string,
     * or Integer.parseInt throws before the request is sent.
     */
    private void qualitySmallClassReport() {
        isRequest = true;
        DataStorage dataStorage = mLiveRoomProvider.getDataStorage();
        PlanInfoProxy planInfo = dataStorage.getPlanInfo();
        HashMap<String, Object> map = new HashMap<>();
        map.put("bizId", dataStorage.getPlanInfo().getBizId());
        map.put("pageNum", 1);
        map.put("pageSize", 20);
        map.put("planId", Integer.parseInt(planInfo.getId()));
        mDivideGroupHttpManager.qualitySmallClassReport(map, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) throws Exception {
                isRequest = false;
                JSONObject json = (JSONObject) responseEntity.getJsonObject();
                XesLog.dt(TAG, "ClassReport:onPmSuccess:json=" + json);
                // The response object is expected to hold pkId, classStuInfos and stuReportIds.
                parseGroup(json);
            }

            @Override
            public void onPmError(ResponseEntity responseEntity) {
                isRequest = false;
                super.onPmError(responseEntity);
                XesLog.dt(TAG, "ClassReport:onPmError:error=" + responseEntity.getErrorMsg());
            }

            @Override
            public void onPmFailure(Throwable error, String msg) {
                isRequest = false;
                super.onPmFailure(error, msg);
                XesLog.dt(TAG, "ClassReport:onPmFailure:msg=" + msg);
            }
        });
    }


    /**
     * The first call builds empty self and rival groups. Later calls reuse the self group, but its
     * list is rebuilt from this response alone. For example, stuReportIds [5,7,9] with info known
     * for 5 and 9 gives the list [5,9] and records 5 and 9 as reported.
     */
    private void parseGroup(JSONObject json) {
        if (mGroups == null) {
            mGroups = new Groups3v3();
        }

        GroupHonorInfo3v3 shopGroup;
        if (mGroupsInfo == null) {
            mGroupsInfo = new GroupHonorGroups3v3();
            shopGroup = new GroupHonorInfo3v3();
            shopGroup.setList(new ArrayList<>());
            GroupHonorInfo3v3 shopEliminate = new GroupHonorInfo3v3();
            shopEliminate.setList(new ArrayList<>());
            mGroupsInfo.setSelf(shopGroup);
            mGroupsInfo.setRival(shopEliminate);
        } else {
            shopGroup = mGroupsInfo.getSelfGroup();
        }
        // A fresh GroupInfo3v3 with group id 1 is made on every parse.
        GroupInfo3v3 shopme = new GroupInfo3v3();
        shopme.setGroupId(1L);

        int pkId = json.optInt("pkId");
        mGroups.setPkId(pkId);
        mGroups.setGroupId(1L);
        mGroups.setMyGroup(shopme);

        JSONObject classStuInfos = json.optJSONObject("classStuInfos");
        // Keys are student ids as strings, matching the later lookups that use "" + id.
        if (classStuInfos != null) {
            Iterator<String> iterator1 = classStuInfos.keys();
            while (iterator1.hasNext()) {
                String key = iterator1.next();
                JSONObject jsonObject1 = classStuInfos.optJSONObject("" + key);
                if (jsonObject1 != null) {
                    GroupHonorStudent groupHonorStudent = JsonUtil.jsonToObject(jsonObject1.toString(), GroupHonorStudent.class);
                    groupHonorStudentHashMap.put(key, groupHonorStudent);
                }
            }
        }

        shopGroup.getList();
        // The new list replaces the old one, so students from earlier responses are dropped if
        // they are missing from this one.
        ArrayList<GroupHonorStudent> list = new ArrayList<>();
        JSONArray stuReportIds = json.optJSONArray("stuReportIds");
        if (stuReportIds != null) {
            for (int i = 0; i < stuReportIds.length(); i++) {
                long UID = stuReportIds.optLong(i);
                // contains is a linear scan, and this check keeps stuReportArr free of duplicates.
                if (!stuReportArr.contains(UID) && groupHonorStudentHashMap.get("" + UID) != null) {
                    stuReportArr.add(UID);
                }

                // Ids without student info are neither recorded as reported nor listed, so a later
                // 10177 message or getGroupHonor event can still add them.
                GroupHonorStudent groupHonorStudent = groupHonorStudentHashMap.get("" + UID);
                if (groupHonorStudent != null) {
                    // Marks the entry for the current user so that consumers can single it out.
                    if (UID == myStuId) {
                        groupHonorStudent.setMe(true);
                    }
                    list.add(groupHonorStudent);
                }
            }
        }
        shopGroup.setList(list);
        // Passes an empty force-group string, which overwrites any value stored before.
        updateGroupClassShareData("");

        onGetGroupHonourSuccess();
    }

    /**
     * Writes the group id and pk id, cast to int, into the shared data and caches its JSON under
     * the constant plus the plan id. When no plan info exists, the key suffix is "0".
     */
    private void updateGroupClassShareData(String mForceGroupStr) {
        GroupClassShareData groupClassShareData = mLiveRoomProvider.getDataStorage().getGroupClassShareData();
        groupClassShareData.setGroupId((int) mGroups.getGroupId());
        groupClassShareData.setPkId((int) mGroups.getPkId());
        groupClassShareData.setForceGroupStr(mForceGroupStr);
        String planId = "0";
        if (dataStorage != null && dataStorage.getPlanInfo() != null) {
            planId = dataStorage.getPlanInfo().getId();
        }
        mShareDataManager.put(ShareDataConfig.GROUP3V3_GROUP_CLASS_SHARE_CACHE +
                planId, JsonUtil.toJson(groupClassShareData), 1);
    }

    /**
     * Runs after each parse and after each 10177 message that adds students. The shared data and
     * cache are updated before the event is posted, so listeners of "getGroupHonorOnSuccess" read
     * the new group info.
     */
    public void onGetGroupHonourSuccess() {
        GroupClassShareData groupClassShareData = mLiveRoomProvider.getDataStorage().getGroupClassShareData();
        groupClassShareData.setGroupInfo(mGroupsInfo);

        mShareDataManager.put(ShareDataConfig.GROUP3V3_GROUP_CLASS_SHARE_CACHE +
                dataStorage.getPlanInfo().getId(), JsonUtil.toJson(groupClassShareData), 1);
        PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(getClass(), "getGroupHonorOnSuccess"));
        if (mGroups != null) {
            MessageActionBridge.updateGroupId(getClass(), mGroups.getGroupId());
        }
    }

    @Override
    public void onDestroy() {
        // Cancels only the runnables tracked in userRuns.
        for (int i = 0; i < userRuns.size(); i++) {
            handler.removeCallbacks(userRuns.get(i));
        }
        userRuns.clear();
    }

    /**
     * Handles only 10177. A missing body or stuReportIds makes getJSONObject or getJSONArray
     * throw, and the catch block swallows that. Ids that are already reported or have no info are
     * skipped. The event fires only when at least one student is added.
     */
    @Override
    public void onMessage(String ircTypeKey, String message) {
        XesLog.dt(TAG, "onMessage:ircTypeKey=" + ircTypeKey + ",message=" + message);
        switch (ircTypeKey) {
            case "10177":
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    JSONObject body = jsonObject.getJSONObject("body");
                    JSONArray stuReportIds = body.getJSONArray("stuReportIds");
                    boolean change = false;
                    for (int i = 0; i < stuReportIds.length(); i++) {
                        long stuId = stuReportIds.getLong(i);
                        if (!stuReportArr.contains(stuId)) {
                            // The map is filled only by parseGroup, which creates mGroupsInfo
                            // first, so a student can be added here only after mGroupsInfo exists.
                            GroupHonorStudent groupHonorStudent = groupHonorStudentHashMap.get("" + stuId);
                            if (groupHonorStudent != null) {
                                if (stuId == myStuId) {
                                    groupHonorStudent.setMe(true);
                                }
                                mGroupsInfo.getSelfList().add(groupHonorStudent);
                                stuReportArr.add(stuId);
                                change = true;
                            }
                        }
                    }
                    if (change) {
                        onGetGroupHonourSuccess();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Reacts to "getGroupHonor" requests that arrive on the "divide_group" bus.
     */
    private class DivideGroup implements Observer<PluginEventData> {

        @Override
        public void onChanged(PluginEventData pluginEventData) {
            String s = pluginEventData.getOperation();
            switch (s) {
                case "getGroupHonor":
                    if (mGroupsInfo != null) {
                        long uid = pluginEventData.getLong("divide_group_UID");
                        // When the uid is not yet reported, the report is fetched again after 2 s,
                        // but only if the uid is still unknown by then. Each such event schedules
                        // its own runnable, so repeated events can queue several re-fetches.
                        if (!stuReportArr.contains(uid)) {
                            Runnable userRun = new Runnable() {
                                @Override
                                public void run() {
                                    userRuns.remove(this);
                                    if (!stuReportArr.contains(uid)) {
                                        qualitySmallClassReport();
                                    }
                                }
                            };
                            userRuns.add(userRun);
                            handler.postDelayed(userRun, 2000);
                        }
                    } else {
                        // With no data yet, a request already in flight makes this event
                        // redundant.
                        if (isRequest) {
                            return;
                        }
                        qualitySmallClassReport();
                    }
                    break;
                default:
            }

        }
    }
}
