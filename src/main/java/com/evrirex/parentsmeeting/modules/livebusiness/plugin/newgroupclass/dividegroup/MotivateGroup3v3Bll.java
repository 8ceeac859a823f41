/*
 * Handles live-room messages for group motivation. For 10146 energy messages, it posts a chat
 * notice and, 3 s later, compares the server totals with the local totals, storing whether they
 * match in same. Gold gains of other students from 10150 and continue-rights updates from 10200
 * are forwarded on "group_tcp_event". The 10200 updates are also applied to matching students in
 * the shared group info. When the last comparison differed, syncEnergy schedules a "getGroupHonor"
 * event on "divide_group" after a configured or default delay, and onDestroy drops all pending
 * handler work.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import com.evrirex.base.live.framework.event.PluginEventBus;
import com.evrirex.base.live.framework.event.PluginEventData;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.GroupClassShareData;
import com.evrirex.base.live.framework.live.entity.GroupHonorInfo3v3;
import com.evrirex.base.live.framework.live.entity.GroupHonorStudent;
import com.evrirex.base.live.framework.utils.LiveMainHandler;
import com.evrirex.base.live.framework.utils.LivePluginConfigUtil;
import com.evrirex.lib.frameutils.string.XesConvertUtils;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.lib.log.XesLog;
import com.evrirex.parentsmeeting.modules.livebusiness.eventkeys.message.MessageActionBridge;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.MotivateTcpEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.entity.TcpAudioStateChange;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.newgroupclass.dividegroup.utils.GroupUtils;
import com.evrirex.parentsmeeting.modules.livebusiness.util.BusinessDataUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class MotivateGroup3v3Bll extends BaseMotivateGroup {

    /**
     * Holds the latest 10146 entity. statisticsEnergy reads it 3 s later, so it checks whichever
     * message arrived last, not necessarily the one that scheduled it.
     */
    private MotivateTcpEntity motivateTcpEntity;

    private Handler mainHandler;
    private volatile boolean isTcpConnected;

    public MotivateGroup3v3Bll(ILiveRoomProvider iLiveRoomProvider, Bundle bundle) {
        super(iLiveRoomProvider,bundle);
        dataStorage = iLiveRoomProvider.getDataStorage();
        mainHandler = LiveMainHandler.createMainHandler();
    }
    /**
     * Forwards another student's gold gain on "group_tcp_event" as an "updateGoldByIrc" event
     * carrying the student id and the increment.
     */
    private void updateOtherGold(int goldcount, int updateStuId) {
        mLogtf.d("MotivateGroup3v3Bll updateOtherGold" + " goldcount=" + goldcount + ",updateStuId=" + updateStuId);
        PluginEventData build = PluginEventData.obtainData(getClass(), "updateGoldByIrc");
        build.putInt("stuid", updateStuId);
        build.putInt("incrGold", goldcount);
        PluginEventBus.onEvent("group_tcp_event", build);

    }
    /**
     * Starts as true and is set by each delayed comparison. syncEnergy reads it to decide whether
     * to re-sync.
     */
    boolean same = true;


    /**
     * Because isRobotRival returns false, robot messages are never compared. For energy type 1 the
     * server's group total is checked against the local group total. Every other type compares the
     * student's own total. The flag is only ever set to true, so the caller must pass a fresh
     * false value.
     */
    private void statisticsEnergy(AtomicBoolean atomicBoolean) {
        if (!isRobotRival()) {
            if (motivateTcpEntity.isRobot()) {
                mLogtf.d("statisticsEnergy" + " isRobotMessage recive");
                return;
            }
        }
        if (motivateTcpEntity.getEnergyType() == 1) {
            int tcpGroupTotalEnergy = motivateTcpEntity.getGroupTotalEnergy();
            int localGroupTotalEnergy = GroupUtils.getTeamTotalEnergy(dataStorage, motivateTcpEntity.getGroupId());
            if (tcpGroupTotalEnergy != localGroupTotalEnergy) {
                mLogtf.d("statisticsEnergy" + " " + " tcpGroupTotalEnergy=" + tcpGroupTotalEnergy + ",localGroupTotalEnergy=" + localGroupTotalEnergy);
                atomicBoolean.set(true);
            }
        } else {
            int tcpStuTotalEnergy = motivateTcpEntity.getStuTotalEnergy();
            int localStudentEnery = GroupUtils.getStudentEnery(dataStorage, motivateTcpEntity.getStuId());
            if (tcpStuTotalEnergy != localStudentEnery) {
                mLogtf.d("statisticsEnergy" + " " + " tcpStuTotalEnergy=" + tcpStuTotalEnergy + ",localStudentEnery=" + localStudentEnery);
                atomicBoolean.set(true);
            }
        }
    }


    /**
     * Returns false for every group id, and is used only in the log line of updateEnergy.
     */
    public boolean isTeammate(long groupIdKv) {
        return false;
    }
    private boolean isRobotRival() {

        return false;
    }
    /**
     * Only energy types 1 to 3 update energy and build a notice. Other types do neither, but the
     * entity is still stored for the delayed comparison. A notice is shown only when the increment
     * is positive.
     */
    private void updateEnergy(MotivateTcpEntity motivateTcpEntity) {
        this.motivateTcpEntity = motivateTcpEntity;
        int energyType = motivateTcpEntity.getEnergyType();
        int incrEnergy = motivateTcpEntity.getIncrEnergy();
        int updateStuId = motivateTcpEntity.getStuId();
        mLogtf.d("MotivateGroup3v3Bll" + " updateEnergy original data=" + getLogInfo(motivateTcpEntity.getStuId(), motivateTcpEntity.getGroupId()) + ",energyType=" + energyType + ",incrEnergy=" + incrEnergy + ","
                + "isTeammate=" + isTeammate(motivateTcpEntity.getGroupId()));
        String content = "";
        String userName1 = getStudentName(updateStuId);
        BusinessDataUtil.isMe(dataStorage, updateStuId);
        switch (energyType) {
            case 1:
                content = "缺少队员获得能量补偿" + incrEnergy;
                updateEneryByTcp(motivateTcpEntity);
                break;
            case 2:
                content = userName1 + "，持续学习，能量增加" + incrEnergy;
                updateEneryByTcp(motivateTcpEntity);
                break;
            case 3:
                content = userName1 + "，参与互动，能量值+" + incrEnergy;
                updateEneryByTcp(motivateTcpEntity);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(content) && incrEnergy > 0) {
            MessageActionBridge.showMsgInChat(getClass(), "系统通知", content, 3);
        }
    }

    @Override
    public void onMessage(String ircTypeKey, String message) {
        XesLog.d("jjjjjjj   接受..... ",getClass().getSimpleName(),"  continueRights = "+ircTypeKey);
        if ("10146".equals(ircTypeKey)) {
            try {
                // A null entity is logged and skipped. Parse errors are caught below, so a bad
                // message does not stop later ones.
                MotivateTcpEntity motivateTcpEntity = JsonUtil.getEntityFromJson(message, MotivateTcpEntity.class);
                if (motivateTcpEntity != null) {
                    XesLog.d("jjjjjjj ",getClass().getSimpleName()," motivateTcpEntity = "+motivateTcpEntity.toString(),"message = "+message);
                    updateEnergy(motivateTcpEntity);

                    // Each 10146 message schedules its own comparison, and the last one to run
                    // decides the value of same.
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            AtomicBoolean atomicBoolean = new AtomicBoolean(false);
                            statisticsEnergy(atomicBoolean);
                            same = !atomicBoolean.get();
                        }
                    },3000);
                } else {
                    mLogtf.d("MotivateGroup3v3Bll" + " update energy fail:entity is null");
                }
            } catch (Exception e) {
                e.printStackTrace();
                mLogtf.d("MotivateGroup3v3Bll" + " parse message fail");
            }
        } else if ("10150".equals(ircTypeKey)) {
            try {

                JSONObject jsonObject = new JSONObject(message);
                TcpAudioStateChange tcpAudioStateChange = JsonUtil.getEntityFromJson(jsonObject.getString("body"), TcpAudioStateChange.class);
                int goldupStuId = Integer.parseInt(tcpAudioStateChange.data.id);
                int goldType = tcpAudioStateChange.data.type;
                int goldcount = tcpAudioStateChange.data.goldcount;
                if (goldType == TcpAudioStateChange.STATE_TYPE_3 ||
                        goldType == TcpAudioStateChange.STATE_TYPE_2) {
                    if (goldupStuId > 0
                            && !BusinessDataUtil.isMe(dataStorage, goldupStuId)
                            && goldcount > 0) {
                        updateOtherGold(goldcount, goldupStuId);
                    }

                }
            } catch (Exception e) {
                mLogtf.d("parse gold erro=" + e.getMessage());
                e.printStackTrace();
            }

        } else if (TextUtils.equals("10200", ircTypeKey)) {
            try {
                JSONObject jsonObject = new JSONObject(message);
                JSONObject body = jsonObject.optJSONObject("body");
                if (body != null) {
                    int continueRights = body.optInt("continueRights");
                    String continueName = body.optString("continueName");
                    String stuId = body.optString("stuId");

                    XesLog.d("jjjjjjj ",getClass().getSimpleName(),"  continueRights = "+continueRights," continueName = "+continueName, " stuId = "+stuId);

                    GroupClassShareData groupClassShareData = dataStorage.getGroupClassShareData();
                    if (groupClassShareData != null && groupClassShareData.getGroupInfo() != null) {
                        GroupHonorInfo3v3 selfGroup = groupClassShareData.getGroupInfo().getSelfGroup();
                        List<GroupHonorStudent> all = new ArrayList<>();
                        if (selfGroup != null) {
                            List<GroupHonorStudent> selfList = selfGroup.getList();
                            if (selfList != null) {
                                all.addAll(selfList);
                            }
                        }
                        GroupHonorInfo3v3 groupHonorInfo3v3 = groupClassShareData.getGroupInfo().getRival();
                        if (groupHonorInfo3v3 != null) {
                            List<GroupHonorStudent> rivalList = groupHonorInfo3v3.getList();
                            if (rivalList != null) {
                                all.addAll(rivalList);
                            }
                        }
                        for (GroupHonorStudent groupHonorStudent : all) {
                            if (groupHonorStudent != null && groupHonorStudent.getStuId() == XesConvertUtils.parseInteger(stuId)) {
                                groupHonorStudent.setContinueRights(continueRights);
                                groupHonorStudent.setContinueName(continueName);
                                break;
                            }
                        }
                    }
                    //LivePlugin 回调
                    PluginEventData build = PluginEventData.obtainData(getClass(), "updateContinueNameByIrc");
                    build.putString("stuIdStr", stuId);
                    build.putInt("continueRights", continueRights);
                    build.putString("continueName", continueName);
                    PluginEventBus.onEvent("group_tcp_event", build);

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void syncEnergy(final String interactionId) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                String getGroupHonorMaxWaitMS = null;
                int minValue = 5;
                int maxValue = 15;
                int repeatHandlerReportDelay = 1000 * 10;//默认10s
                if (mInitModuleJsonStr != null) {
                    getGroupHonorMaxWaitMS = LivePluginConfigUtil.getStringValue(mInitModuleJsonStr, "getGroupHonorMaxWaitMS");//ms
                    if (!TextUtils.isEmpty(getGroupHonorMaxWaitMS)) {
                        int groupHonorMaxWaitMS = maxValue;
                        try {
                            int configuredMaxWait = Integer.valueOf(getGroupHonorMaxWaitMS) / 1000;
                            if (configuredMaxWait >= minValue) {
                                groupHonorMaxWaitMS = configuredMaxWait;
                            }
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        Random rd = new Random();
                        int randomgroupHonorMaxWaitMS = groupHonorMaxWaitMS - minValue + 1;
                        repeatHandlerReportDelay = (minValue + rd.nextInt(randomgroupHonorMaxWaitMS)) * 1000;
                    }
                }
                mLogtf.d("syncEnergy:"+ "same=" + same + ",i=" + interactionId+",dealy="+repeatHandlerReportDelay);

                // A re-sync is requested only when the last comparison found a mismatch, and same
                // is not reset here.
                if (!same) {
                    mainHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            PluginEventBus.onEvent("divide_group", PluginEventData.obtainData(getClass(), "getGroupHonor"));
                        }
                    }, repeatHandlerReportDelay);
                }
            }
        });
    }


    @Override
    public void onDestroy() {
        // Passing null removes every pending callback on this handler, including queued
        // comparisons and getGroupHonor posts.
        mainHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


}
