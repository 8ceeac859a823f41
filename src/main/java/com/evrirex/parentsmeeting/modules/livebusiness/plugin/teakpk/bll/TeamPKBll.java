/*
 * Holds the team PK state of one live room: the groups, set only by a successful forceGroup, and a
 * lazily built achievement. The request methods build their parameters afresh from DataStorage
 * (plan, user and course info), send them through TeamPKHttpManager and pass parsed answers to
 * TeamPKMainPager. getPKResult needs forceGroup to have succeeded first, because it uses the
 * stored pkId. An answer that doesn't parse changes no state and shows nothing.
 */
package com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.bll;

import com.evrirex.base.live.framework.http.bean.PlanInfoProxy;
import com.evrirex.base.live.framework.interfaces.ILiveRoomProvider;
import com.evrirex.base.live.framework.live.datastorage.DataStorage;
import com.evrirex.base.live.framework.livelogger.DLLoggerToDebug;
import com.evrirex.base.live.framework.plugin.BaseLivePluginDriver;
import com.evrirex.common.http.HttpCallBack;
import com.evrirex.common.http.ResponseEntity;
import com.evrirex.lib.framework.utils.JsonUtil;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.Groups;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.PKResultParmas;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.PkResultEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.ReportInfoParmas;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.entity.TeamPkEntity;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.http.TeamPKHttpManager;
import com.evrirex.parentsmeeting.modules.livebusiness.plugin.teakpk.pager.TeamPKMainPager;

import org.json.JSONObject;

/**
 * The team PK's requests and state: it reports the student for grouping, has the groups forced,
 * asks for the PK result (in class or final) and hands each answer to the main pager; after the
 * group ceremony it shows the energy bar.
 */
public class TeamPKBll {
    private final ILiveRoomProvider mLiveRoomProvider;
    private final BaseLivePluginDriver pluginDriver;
    private final TeamPkEntity teamPkEntity;
    private final DataStorage dataStorage;
    private final TeamPKHttpManager httpManager;
    private final TeamPKMainPager mainPager;
    private final DLLoggerToDebug mLogtf;
    /**
     * Null until forceGroup gets a parsable answer; a later successful forceGroup replaces it.
     */
    private Groups groups;
    /**
     * Built on the first getAchievement call and reused afterwards.
     */
    private TeamPKAchievement achievement;

    public TeamPKBll(ILiveRoomProvider liveRoomProvider, BaseLivePluginDriver pluginDriver, TeamPkEntity teamPkEntity) {
        this.mLiveRoomProvider = liveRoomProvider;
        this.pluginDriver = pluginDriver;
        this.teamPkEntity = teamPkEntity;
        this.dataStorage = liveRoomProvider.getDataStorage();
        // The http manager gets the module's init JSON string along with the room's shared http
        // manager.
        this.httpManager = new TeamPKHttpManager(liveRoomProvider.getHttpManager(), teamPkEntity.getInitModuleJsonStr());
        this.mLogtf = new DLLoggerToDebug(liveRoomProvider.getDLLogger(), "teampk");
        // The pager is created last and receives this bll.
        this.mainPager = new TeamPKMainPager(liveRoomProvider, pluginDriver, this, teamPkEntity);
    }

    public Groups getGroups() {
        return groups;
    }

    private ReportInfoParmas reportInfoParmas() {
        // Built fresh on each call, so the values reflect DataStorage at request time.
        PlanInfoProxy planInfo = dataStorage.getPlanInfo();
        ReportInfoParmas params = new ReportInfoParmas();
        params.setBizId(planInfo.getBizId());
        // Integer.parseInt throws NumberFormatException if the plan id or the user id isn't a
        // plain decimal integer, and then no request is sent.
        params.setPlanId(Integer.parseInt(planInfo.getId()));
        params.setStuId(Integer.parseInt(dataStorage.getUserInfo().getId()));
        params.setStuCouId(planInfo.getStuCouId());
        params.setClassId(dataStorage.getCourseInfo().getClassId());
        params.setTeamId(dataStorage.getCourseInfo().getTeamId());
        params.setStuName(dataStorage.getUserInfo().getShowName());
        params.setIconUrl(dataStorage.getUserInfo().getAvatar());
        return params;
    }

    /**
     * Reports the student for the grouping.
     */
    public void reportInfo() {
        // Only success is logged; the answer isn't read and no state changes.
        httpManager.reportInfo(reportInfoParmas(), new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                mLogtf.d("reportInfo onPmSuccess");
            }
        });
    }

    /**
     * Has the groups formed and keeps them; with showCeremony the group ceremony follows, with
     * startInClass the in-class page facing the rival group.
     */
    public void forceGroup(final boolean showCeremony, final boolean startInClass) {
        httpManager.forceGroup(reportInfoParmas(), new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                // The whole JSON answer is mapped onto Groups; when JsonUtil returns null the
                // stored groups and the pages are left untouched.
                Groups result = JsonUtil.jsonToObject(responseEntity.getJsonObject().toString(), Groups.class);
                mLogtf.d("forceGroup onPmSuccess groups=" + result);
                if (result == null) {
                    return;
                }
                // Stored before the pager calls, so getGroups and getPKResult already see the new
                // groups.
                groups = result;
                // Both flags may be set: the ceremony starts first, then the in-class page, both
                // with the same groups.
                if (showCeremony) {
                    mainPager.startTeamCeremony(groups);
                }
                if (startInClass) {
                    mainPager.startInClass(groups);
                }
            }
        });
    }

    /**
     * Asks for the PK result: the final one shows the end-of-class result, an interim one the
     * contribution page.
     */
    public void getPKResult(final boolean isFinal) {
        // Without groups there is no pkId to ask about, so nothing is sent until forceGroup has
        // succeeded.
        if (groups == null) {
            return;
        }
        PKResultParmas params = new PKResultParmas();
        PlanInfoProxy planInfo = dataStorage.getPlanInfo();
        params.setBizId(planInfo.getBizId());
        params.setPlanId(Integer.parseInt(planInfo.getId()));
        params.setStuId(Integer.parseInt(dataStorage.getUserInfo().getId()));
        params.setClassId(dataStorage.getCourseInfo().getClassId());
        params.setTeamId(dataStorage.getCourseInfo().getTeamId());
        // interactionId is left unset here.
        params.setPkId(groups.getPkId());
        params.setFinal(isFinal);
        httpManager.getPKResult(params, new HttpCallBack() {
            @Override
            public void onPmSuccess(ResponseEntity responseEntity) {
                PkResultEntity result = JsonUtil.jsonToObject(
                        ((JSONObject) responseEntity.getJsonObject()).toString(), PkResultEntity.class);
                if (result == null) {
                    return;
                }
                // The groups field is read when the answer arrives, so if forceGroup succeeded in
                // the meantime the newer groups are passed on.
                if (isFinal) {
                    mainPager.displayFinalPkResult(result, groups);
                } else {
                    mainPager.displayContribute(result, groups);
                }
            }
        });
    }

    /**
     * Shows the team PK energy bar (built once), with the groups' state if they are known.
     */
    public TeamPKAchievement getAchievement() {
        // Lazily created here; every later call returns this same instance.
        if (achievement == null) {
            achievement = new TeamPKAchievement(mLiveRoomProvider, pluginDriver, teamPkEntity);
        }
        return achievement;
    }
}
